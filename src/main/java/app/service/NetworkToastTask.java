/*
 * Runnable that shows the network_disable string as a short Toast using the NetService's context;
 * Toast needs a thread with a Looper, such as the main thread.
 */
package app.service;

import android.widget.Toast;

import com.android.aispeech.tv.R;
import com.mytv.service.NetService;

public class NetworkToastTask implements Runnable {

    public final NetService service;

    public NetworkToastTask(NetService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Toast.makeText(NetService.getContext(service), R.string.network_disable, Toast.LENGTH_SHORT).show();
    }
}
