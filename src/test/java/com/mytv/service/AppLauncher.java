/*
 * Saves a domain list that names the backend in both of its entries and starts the service. It
 * leaves the service running until the backend and looper go quiet, then shuts both down.
 */
package com.mytv.service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import backend.BackendServer;

/**
 * The program's start, run by the README's command: the stand-in backend on -Dport (a free one by
 * default), then the app as Android starts it, until its work settles. Surefire's own run leaves
 * it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // App log lines are echoed to standard output while the program runs.
        ShadowLog.stream = System.out;
        // Integer.getInteger reads the port system property and defaults to 0.
        BackendServer backend = new BackendServer(Integer.getInteger("port", 0));
        System.out.println("backend at " + backend.address());
        try {
            ProgramHarness.reset();
            String saved = BackendServer.domainList(List.of(backend.address()), List.of(backend.address()));
            ServiceController<MyAccessibilityService> controller = ProgramHarness.start(backend, saved);
            ProgramHarness.settle(backend, 60000);
            controller.destroy();
        } finally {
            // The backend is stopped even if starting or settling throws.
            backend.stop();
        }
    }
}
