/*
 * Every test starts with reset(), then uses start() or direct calls, and waits with one of the
 * settle() forms. Both forms step the main looper in 50 ms slices, so background network threads
 * and looper tasks both advance. logged() lets tests check progress through the app's log lines.
 */
package com.mytv.service;

import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import com.mytv.base.MyApplication;
import com.mytv.base.MyMemCache;
import com.mytv.model.httpapi.HttpServerApi;
import com.mytv.model.httpapi.InterfaceConfig;
import com.mytv.util.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.auth.TimeSync;
import backend.BackendServer;

/**
 * Starts the program against the stand-in backend, as the system would, and runs the main looper
 * while the work goes on. The program keeps its state in static fields, which the sandbox keeps
 * from one test to the next: reset() clears them.
 */
public final class ProgramHarness {

    public static void reset() {
        InterfaceConfig.HOST.HOST_MAIN = "";
        InterfaceConfig.HOST.PTJ_MAIN = "";
        InterfaceConfig.HOST.HOST_APK = "";
        InterfaceConfig.livelist = null;
        DLService.httpDnsMap.clear();
        DLService.config = null;
        DLService.speechConfig = null;
        MyAccessibilityService.isUpdate = false;
        MyAccessibilityService.isLiveListLoaded = false;
        MyAccessibilityService.netChanged = false;
        // A new cache drops any time token cached by the previous test.
        TimeSync.cache = new MyMemCache<>();
    }

    /** Whether the app has logged a line that starts with prefix. */
    public static boolean logged(String prefix) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.startsWith(prefix));
    }

    /** Runs the main looper, its clock moving with real time, until done or maxMs have passed. */
    public static void settle(BooleanSupplier done, long maxMs) throws InterruptedException {
        // The condition is checked before each step. One that is already true runs no step; one
        // that is never true runs maxMs / 50 steps, which is 10 for 500 ms.
        for (long waited = 0; waited < maxMs && !done.getAsBoolean(); waited += 50) {
            shadowMainLooper().idleFor(Duration.ofMillis(50));
            // The real sleep lets background threads, such as network calls, progress between
            // looper steps.
            Thread.sleep(50);
        }
        shadowMainLooper().idle();
    }

    /** Runs the main looper until neither it nor the backend has had work for two seconds. */
    public static void settle(BackendServer backend, long maxMs) throws InterruptedException {
        // quiet[0] counts quiet milliseconds and quiet[1] holds the last request count. Starting
        // at -1 means the first check can never count as quiet.
        long[] quiet = {0, -1};
        settle(() -> {
            long requests = backend.requests.size();
            // A check adds 50 ms only when no new request arrived and the looper is idle. Anything
            // else restarts the count, so 40 quiet checks in a row are needed.
            quiet[0] = requests == quiet[1] && shadowMainLooper().isIdle() ? quiet[0] + 50 : 0;
            quiet[1] = requests;
            return quiet[0] >= 2000;
        }, maxMs);
    }

    /**
     * Saves the domain list, points DNS-over-HTTPS at the backend, then creates and connects the
     * accessibility service.
     */
    public static ServiceController<MyAccessibilityService> start(BackendServer backend, String savedDomainList) {
        // The domain list is saved before the service is created, so it is already stored when the
        // service starts.
        SharedPreferencesUtils.saveJavaDomain(MyApplication.instance, savedDomainList);
        HttpServerApi.httpDnsUrl = backend.url("/resolve?type=A&name=");
        ServiceController<MyAccessibilityService> controller = Robolectric.buildService(MyAccessibilityService.class).create();
        // Robolectric's create() runs only onCreate, so the connection callback is called by hand.
        controller.get().onServiceConnected();
        return controller;
    }
}
