/*
 * Starts MyAccessibilityService under Robolectric against a local BackendServer, whose address is
 * saved as both the api and the ptj domain, and waits for startup to settle. It then checks that
 * the saved host becomes the main host, that DLService and NetService are both started and bound,
 * and that the live list is stored.
 */
package com.mytv.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.android.aispeech.tv.R;
import com.mytv.model.httpapi.InterfaceConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        ProgramHarness.reset();
        // Port 0 lets the system pick a free port, and address() then reports the port that was
        // actually bound.
        backend = new BackendServer(0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void startTakesTheSavedHostBindsBothServicesAndRunsEveryStep() throws Exception {
        String address = backend.address();
        ServiceController<MyAccessibilityService> controller =
                ProgramHarness.start(backend, BackendServer.domainList(List.of(address), List.of(address)));
        // Startup runs across HTTP threads and main-thread callbacks, so the checks wait until the
        // live list is loaded and a toast has shown, with 20000 as the limit.
        ProgramHarness.settle(() -> MyAccessibilityService.isLiveListLoaded && ShadowToast.shownToastCount() > 0, 20000);

        assertEquals(address, InterfaceConfig.HOST.HOST_MAIN);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(2, shadowOf(app).getBoundServiceConnections().size());
        // Each getNextStartedService call takes the next started intent, so the two calls read two
        // separate starts, and comparing them as sets ignores their order.
        assertEquals(Set.of(DLService.class.getName(), NetService.class.getName()),
                Set.of(shadowOf(app).getNextStartedService().getComponent().getClassName(),
                        shadowOf(app).getNextStartedService().getComponent().getClassName()));
        // The licence server refuses, the config's live list is stored.
        assertEquals(app.getString(R.string.dev_unactivate), ShadowToast.getTextOfLatestToast());
        // The expected 3 depends on the live list that BackendServer serves from livelist.json.
        assertEquals(3, MyAccessibilityService.getDbUtil(controller.get()).countLiveList());
        controller.destroy();
    }
}
