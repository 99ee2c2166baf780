package app.service;

import android.os.Handler;
import android.os.Message;

import com.mytv.service.DLService;

public class ServiceHandler extends Handler {


    public final DLService service;

    public ServiceHandler(DLService service) {
        this.service = service;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Runs the normal handler callback first. On 65290, the network has changed: the config is
        // loaded again.
        super.dispatchMessage(msg);
        int msgWhat=msg.what;
        if (msgWhat == 65290) {
            service.loadConfig(null, false, true, false);
        }
    }
}
