/*
 * Robolectric tests of DLService. Loading the config sets the update host, live list and speech
 * config, and the speech config is saved encrypted only when it changes. DNS-over-HTTPS answers
 * are recorded per host, failed loads report to the view, connectivity broadcasts close together
 * cause one reload, and NetService shows a toast when there is no network. Each test resets static
 * state, starts a fresh backend and points both the main host and DNS-over-HTTPS at it; tearDown
 * destroys any service created.
 */
package com.mytv.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.android.aispeech.tv.R;
import com.lzy.base.ResponseThrowable;
import com.mytv.base.MyApplication;
import com.mytv.bean.http.SpeechConfig;
import com.mytv.model.httpapi.HttpServerApi;
import com.mytv.model.httpapi.InterfaceConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.callback.ResultCallback;
import app.crypto.AesCrypto;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private BackendServer backend;
    private ServiceController<DLService> controller;

    @Before
    public void setUp() throws Exception {
        ProgramHarness.reset();
        // The codec has to be set up before the speech config can be saved encrypted.
        MyApplication.initJniApi();
        backend = new BackendServer(0);
        InterfaceConfig.HOST.HOST_MAIN = backend.address();
        HttpServerApi.httpDnsUrl = backend.url("/resolve?type=A&name=");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        backend.stop();
    }

    private long configRequests() {
        return backend.requests.stream().filter(path -> path.endsWith("/config")).count();
    }

    private SharedPreferences prefs() {
        // This is the same preferences file that SharedPreferencesUtils writes to.
        return MyApplication.instance.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    @Test
    public void configSetsTheUpdateHostAndLiveList() throws Exception {
        controller = Robolectric.buildService(DLService.class).create();
        // Creating the service starts the config load, and the wait ends once the config is
        // stored.
        ProgramHarness.settle(() -> DLService.config != null, 10000);
        assertEquals(backend.address(), InterfaceConfig.HOST.HOST_APK);
        assertEquals(backend.url("/api5/live/list"), InterfaceConfig.livelist);
    }

    @Test
    public void configWithoutBuffLeavesTheStoredConfigAndHosts() throws Exception {
        // The backend's config answer leaves out buff.
        backend.configHasBuff = false;
        InterfaceConfig.HOST.HOST_APK = "apk.before";
        controller = Robolectric.buildService(DLService.class).create();
        // Waits for the log line showing that the Config response arrived, since nothing else
        // changes.
        ProgramHarness.settle(() -> ProgramHarness.logged("onNext:com.mytv.bean.http.Config"), 10000);
        assertNull(DLService.config);
        assertNull(InterfaceConfig.livelist);
        // The update host keeps the value set before the load.
        assertEquals("apk.before", InterfaceConfig.HOST.HOST_APK);
    }

    @Test
    public void speechConfigIsSavedEncryptedOnlyWhenChanged() throws Exception {
        controller = Robolectric.buildService(DLService.class).create();
        ProgramHarness.settle(() -> DLService.speechConfig != null, 10000);
        SpeechConfig first = DLService.speechConfig;
        // The stored value decrypts with the byte key to the Gson JSON of the loaded speech
        // config.
        assertEquals(DLService.getGson(controller.get()).toJson(first),
                AesCrypto.decryptBytes("REPLACE_ME_KEY16", prefs().getString("speech_config", null)));

        // commit() clears the file synchronously, so any later entry must come from this reload.
        prefs().edit().clear().commit();
        controller.get().loadConfig(null, false, false, false);
        ProgramHarness.settle(() -> ProgramHarness.logged("isSame:true"), 10000);
        // An unchanged answer keeps the same object and writes nothing back.
        assertSame(first, DLService.speechConfig);
        assertNull(prefs().getString("speech_config", null));

        // Changing the wake-up word makes the next answer differ, so a new object is loaded and
        // saved.
        backend.wakeupWord = "hello again";
        controller.get().loadConfig(null, false, false, false);
        ProgramHarness.settle(() -> DLService.speechConfig != first, 10000);
        assertEquals("hello again", DLService.speechConfig.wakeupWord);
        assertTrue(prefs().contains("speech_config"));
    }

    @Test
    public void dnsOverHttpsAnswerIsRecordedAndReachesTheHostOrItsErrorTheCallback() throws Exception {
        // The host uses a name that only the backend's resolver knows, together with the backend's
        // port.
        InterfaceConfig.HOST.HOST_MAIN = "backend.test:" + backend.address().split(":")[1];
        backend.localNames.add("backend.test");
        controller = Robolectric.buildService(DLService.class).create();
        ProgramHarness.settle(() -> DLService.config != null, 10000);
        // The resolved address is recorded under the whole host, port included.
        assertEquals("127.0.0.1", DLService.httpDnsMap.get(InterfaceConfig.HOST.HOST_MAIN));
        // The update host comes from the config, which shows the request reached the backend
        // through the resolved address.
        assertEquals(backend.address(), InterfaceConfig.HOST.HOST_APK);

        List<String> errors = new CopyOnWriteArrayList<>();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                errors.add("success " + result);
            }

            @Override
            public void onError(ResponseThrowable t) {
                errors.add(t.message);
            }
        };
        DLService.requestHttpDns(callback, null, false, false, "nowhere.invalid");
        ProgramHarness.settle(() -> !errors.isEmpty(), 10000);
        // No address: the answer has no Answer list.
        assertEquals(List.of("GDNS Exception"), errors);

        errors.clear();
        DLService.requestHttpDns(callback, null, false, false, "");
        ProgramHarness.settle(() -> !errors.isEmpty(), 10000);
        // An address, but no host to record it for.
        assertEquals(List.of("GDNS ERR 0"), errors);
    }

    @Test
    public void aFailedLoadEndsWithAnErrorForItsListenerAfterTheDnsRetry() throws Exception {
        controller = Robolectric.buildService(DLService.class).create();
        RecordingView view = new RecordingView();
        // DNS-over-HTTPS has no answer: each config's lookup error reaches the listener.
        InterfaceConfig.HOST.HOST_MAIN = "nowhere.invalid";
        controller.get().loadConfig(view, true, true, true);
        ProgramHarness.settle(() -> view.count("showError") == 2, 10000);
        // Both errors carry the HTTP_CONFIG tag.
        assertEquals(2, view.count("showError HTTP_CONFIG"));

        // An answer, but nothing listens there: the reload reports to the same listener.
        view.events.clear();
        // Binding and closing a socket on a free port gives an address where the connection is
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            InterfaceConfig.HOST.HOST_MAIN = "backend.test:" + socket.getLocalPort();
        }
        backend.localNames.add("backend.test");
        controller.get().loadConfig(view, false, true, true);
        ProgramHarness.settle(() -> view.count("showError") > 0, 10000);
        assertTrue(view.count("showError HTTP_CONFIG") > 0);
    }

    @Test
    public void broadcastsCloseTogetherReloadTheConfigOnce() throws Exception {
        controller = Robolectric.buildService(DLService.class).create();
        ProgramHarness.settle(() -> DLService.config != null, 10000);
        // The requests so far come from the start-up load, and later counts are measured against
        // this one.
        long before = configRequests();

        MyApplication.instance.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The second broadcast comes 500 ms after the first, and 1400 ms of looper time pass in
        // all without a config request.
        shadowMainLooper().idleFor(Duration.ofMillis(500));
        MyApplication.instance.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowMainLooper().idleFor(Duration.ofMillis(900));
        assertEquals(before, configRequests());
        ProgramHarness.settle(() -> configRequests() > before, 5000);
        // 1.5 more seconds confirm that the two broadcasts gave one reload, not two.
        ProgramHarness.settle(() -> false, 1500);
        assertEquals(before + 1, configRequests());
    }

    @Test
    public void netServiceShowsTheToastWhenThereIsNoNetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is reported.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildService(NetService.class).create();
        ProgramHarness.settle(() -> ShadowToast.shownToastCount() > 0, 5000);
        assertEquals(MyApplication.instance.getString(R.string.network_disable), ShadowToast.getTextOfLatestToast());
    }
}
