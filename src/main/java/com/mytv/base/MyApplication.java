/*
 * The application object. It records itself in the static instance so that static helpers can
 * reach a Context. It also creates the native bridge on demand, and binds DLService and NetService
 * with auto-create so that both start and log their connection state.
 */
package com.mytv.base;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mytv.jni.JniApi;
import com.mytv.service.DLService;
import com.mytv.service.NetService;
import com.mytv.util.Logger;

public class MyApplication extends Application {

    public static MyApplication instance;

    /** The native codec bridge, made by initJniApi. */
    public static JniApi sJniApi;

    /** Logs the binding of one service. */
    private static class Connection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.getInstance().log("onServiceConnected:" + name);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.getInstance().log("onServiceDisconnected:" + name);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance stays null until onCreate runs; bindDLServices dereferences it, so it must not
        // be called before this point.
        instance = this;
    }

    public static synchronized void initJniApi() {
        // The null check inside a synchronized method makes exactly one JniApi, even when several
        // threads call at once.
        if (sJniApi == null) {
            sJniApi = new JniApi();
        }
    }

    public static void bindDLServices() {
        Logger.getInstance().log("bindDLServices");
        // Each binding gets its own Connection, and BIND_AUTO_CREATE creates the service if it is
        // not running, so binding alone triggers DLService.onCreate and its config load.
        instance.bindService(new Intent(instance, DLService.class), new Connection(), Context.BIND_AUTO_CREATE);
        instance.bindService(new Intent(instance, NetService.class), new Connection(), Context.BIND_AUTO_CREATE);
    }
}
