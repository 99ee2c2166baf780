/*
 * Turns connectivity broadcasts into a single delayed 65290 message on DLService.handler.
 */
package app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.mytv.service.DLService;

public  class NetworkChangeReceiver extends BroadcastReceiver{

    public NetworkChangeReceiver(DLService service) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
         try {
             String action= intent.getAction();
             Log.i("Net","action:"+action+" "+DLService.handler);
            if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(action)){
                if (DLService.handler!=null) {
                    // Removing the pending message first restarts the one-second wait. A burst of
                    // broadcasts less than a second apart therefore ends in one message, sent a
                    // second after the last broadcast.
                    DLService.handler.removeMessages(65290);
                    DLService.handler.sendEmptyMessageDelayed(65290, 1000);
                }
            }
         }catch (Exception e){}
    }
}
