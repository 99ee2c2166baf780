/*
 * A bound service whose only work is one check when it is created. It reads the active network off
 * the main thread and, if none is connected, posts NetworkToastTask to the main thread to tell the
 * user.
 */
package com.mytv.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

import com.mytv.util.Logger;

import app.exec.ThreadManager;
import app.service.NetworkToastTask;

/**
 * Checks the network when it starts, and tells the user when there is none.
 */
public class NetService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        ThreadManager.getInstance().executeInBackground(() -> {
            // getActiveNetworkInfo returns null when there is no default network, so null counts
            // as disconnected.
            NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            boolean connected = info != null && info.isConnected();
            Logger.getInstance().log("NetService connected:" + connected);
            if (!connected) {
                // Inside the lambda, this still refers to the service; the task goes to the main
                // thread because a toast needs a Looper.
                ThreadManager.getInstance().postToMainThread(new NetworkToastTask(this));
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    public static Context getContext(NetService service) {
        return service;
    }
}
