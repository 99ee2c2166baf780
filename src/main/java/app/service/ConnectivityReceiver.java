/*
 * Broadcast receiver that passes connectivity changes to the accessibility service; other actions
 * are only logged.
 */
package app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.mytv.service.MyAccessibilityService;

/**
 *  网络变化广播
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public final MyAccessibilityService service;

    public ConnectivityReceiver(MyAccessibilityService service) {

        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent with no action makes equals throw; the catch prints the exception and the
        // broadcast is dropped.
        try {
            String action = intent.getAction();
            Log.e("AAAA", "---==net_change广播=" + MyAccessibilityService.netChanged + ",update="+MyAccessibilityService.isUpdate);
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                MyAccessibilityService.onNetworkChanged(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
