package app.service;

import android.os.Handler;
import android.os.Message;

import com.mytv.service.DLService;

public class ServiceHandler extends Handler {


    public ServiceHandler(DLService service) {

    }

    @Override
    public void dispatchMessage(Message msg) {
        // Runs the normal handler callback first. This class adds no message handling of its own.
        super.dispatchMessage(msg);
        int msgWhat=msg.what;
    }
}
