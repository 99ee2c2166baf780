/*
 * Robolectric tests of the accessibility service's handler. Message 1010 loads the live list and
 * checks for an update, 65282 stops the service, and the connectivity receiver flags a network
 * change and queues 1010. Each test resets static state, starts a fresh backend and creates the
 * service without connecting it.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.mytv.base.MyApplication;
import com.mytv.model.httpapi.InterfaceConfig;
import com.mytv.service.MyAccessibilityService;
import com.mytv.service.ProgramHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityHandlerTest {

    private BackendServer backend;
    private MyAccessibilityService service;

    @Before
    public void setUp() throws Exception {
        ProgramHarness.reset();
        backend = new BackendServer(0);
        service = Robolectric.buildService(MyAccessibilityService.class).create().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private long liveListRequests() {
        // Matches the exact path, so only live list requests are counted.
        return backend.requests.stream().filter(path -> path.equals("/api5/live/list")).count();
    }

    @Test
    public void liveListIsPostedOnceAndStored() throws Exception {
        InterfaceConfig.livelist = backend.url("/api5/live/list");
        service.handler.sendEmptyMessage(1010);
        ProgramHarness.settle(() -> MyAccessibilityService.isLiveListLoaded, 5000);
        // Three channels must be in the table once loading is done.
        assertEquals(3, MyAccessibilityService.getDbUtil(service).countLiveList());

        service.handler.sendEmptyMessage(1010);
        // A condition that is never true just runs the looper for the full 500 ms, giving a second
        // request time to show up.
        ProgramHarness.settle(() -> false, 500);
        // Once the list is loaded, another 1010 must not ask for it again.
        assertEquals(1, liveListRequests());
    }

    @Test
    public void nonHttpLiveListUrlSendsNothing() throws Exception {
        // Only http URLs are fetched, so the ftp scheme must send nothing and leave the loaded
        // flag false.
        InterfaceConfig.livelist = "ftp://" + backend.address() + "/api5/live/list";
        service.handler.sendEmptyMessage(1010);
        ProgramHarness.settle(() -> false, 500);
        assertEquals(0, liveListRequests());
        assertFalse(MyAccessibilityService.isLiveListLoaded);
    }

    @Test
    public void onlyANewerVersionIsHandedToTheInstaller() throws Exception {
        InterfaceConfig.HOST.HOST_APK = backend.address();
        backend.apkVersion = 1;
        service.handler.sendEmptyMessage(1010);
        ProgramHarness.settle(() -> ProgramHarness.logged("step:update latest"), 5000);
        // Runs 300 ms more so that an installer start, if one came, would be seen.
        ProgramHarness.settle(() -> false, 300);
        assertNull(shadowOf(MyApplication.instance).getNextStartedActivity());

        // The update flag is cleared before the second round, as reset() does between tests.
        MyAccessibilityService.isUpdate = false;
        backend.apkVersion = 2;
        service.handler.sendEmptyMessage(1010);
        // peek leaves the intent in place for the getNextStartedActivity call that follows.
        ProgramHarness.settle(() -> shadowOf(MyApplication.instance).peekNextStartedActivity() != null, 5000);
        Intent install = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void autoStopStopsTheService() throws Exception {
        service.handler.sendEmptyMessage(65282);
        ProgramHarness.settle(() -> false, 100);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void onlyAConnectivityBroadcastReportsANetworkChange() {
        ConnectivityReceiver receiver = new ConnectivityReceiver(service);
        // An intent with no action must be ignored.
        receiver.onReceive(service, new Intent());
        assertFalse(MyAccessibilityService.netChanged);
        receiver.onReceive(service, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(MyAccessibilityService.netChanged);
        assertTrue(service.handler.hasMessages(1010));
    }
}
