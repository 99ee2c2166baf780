/*
 * Robolectric tests of device authorisation. They check the toast and success log for each auth
 * code, and the walk over the remote domain list that ends either in an auth request or in a
 * domain error. Each test resets the program's static state and starts a fresh backend on a free
 * port, which tearDown stops. Tests count calls by reading the backend's request log.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.aispeech.tv.R;
import com.mytv.base.MyApplication;
import com.mytv.model.httpapi.InterfaceConfig;
import com.mytv.service.MyAccessibilityService;
import com.mytv.service.ProgramHarness;
import com.mytv.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    private BackendServer backend;
    /** A host on this machine that nothing answers on. */
    private String deadHost;

    @Before
    public void setUp() throws Exception {
        ProgramHarness.reset();
        backend = new BackendServer(0);
        // Binding port 0 picks a free port, and closing the socket right away leaves a local
        // address where connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadHost = "127.0.0.1:" + socket.getLocalPort();
        }
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private long stbauthRequests() {
        return backend.requests.stream().filter(path -> path.endsWith("/stbauth")).count();
    }

    @Test
    public void eachAuthCodeShowsItsMessageAndOnlyOneSucceeds() {
        AuthManager manager = new AuthManager();
        manager.view = Robolectric.buildService(MyAccessibilityService.class).create().get();
        AuthStatusHandler handler = new AuthStatusHandler(manager);
        // Indexed by auth code. Code 1 is the success case and has no message, so its slot holds
        // 0, while codes 0 and 2 to 6 each map to the toast they must show.
        int[] messages = {R.string.dev_unactivate, 0, R.string.dev_forbin, R.string.dev_expired,
                R.string.dev_abnormal, R.string.dev_regional_lockout, R.string.unknown};
        for (int code = 0; code < messages.length; code++) {
            int shown = ShadowToast.shownToastCount();
            handler.handleAuthCode(String.valueOf(code));
            // Success shows no toast, so the toast count must not move.
            if (code == 1) {
                assertEquals(shown, ShadowToast.shownToastCount());
            } else {
                assertEquals(MyApplication.instance.getString(messages[code]), ShadowToast.getTextOfLatestToast());
            }
        }
        // Across all seven codes exactly one success is logged, and it comes from code 1.
        assertEquals(1, ShadowLog.getLogs().stream().filter(item -> item.msg.equals("onAuthSuccess")).count());
    }

    @Test
    public void remoteWalkSkipsALocalDuplicateAndAuthenticatesOnTheNextHost() throws Exception {
        // The saved list already names the unreachable host, which the remote list also puts
        // first, and the walk must still end on the backend.
        backend.remoteHosts.addAll(List.of(deadHost, backend.address()));
        ServiceController<MyAccessibilityService> controller = ProgramHarness.start(backend,
                BackendServer.domainList(List.of(deadHost), List.of(backend.address())));
        ProgramHarness.settle(() -> ShadowToast.shownToastCount() > 0, 20000);

        assertEquals(backend.address(), InterfaceConfig.HOST.HOST_MAIN);
        assertEquals(MyApplication.instance.getString(R.string.dev_unactivate), ShadowToast.getTextOfLatestToast());
        assertEquals(1, stbauthRequests());
        // After the walk, the saved domain list is replaced by the remote one.
        assertEquals(backend.remoteDomainList(), SharedPreferencesUtils.getJavaDomain(MyApplication.instance));
        controller.destroy();
    }

    @Test
    public void unchangedRemoteListEndsInTheDomainError() throws Exception {
        backend.remoteHosts.add(deadHost);
        // The saved and remote lists are the same, and the remote list holds only the unreachable
        // host.
        ServiceController<MyAccessibilityService> controller = ProgramHarness.start(backend, backend.remoteDomainList());
        ProgramHarness.settle(() -> ProgramHarness.logged("showError:Domain "), 20000);
        // After the domain error shows, the looper keeps running until two quiet seconds pass, so
        // a late auth attempt would still be seen.
        ProgramHarness.settle(backend, 10000);

        assertTrue(ProgramHarness.logged("JDomain is same"));
        assertTrue(ProgramHarness.logged("showError:Domain NETWORK_ERROR"));
        assertFalse(ProgramHarness.logged("showError:Token "));
        assertEquals(0, stbauthRequests());
        assertFalse(ProgramHarness.logged("showError:" + MyApplication.instance.getString(R.string.dev_unactivate)));
        controller.destroy();
    }
}
