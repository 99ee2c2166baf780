package app.service;

import com.lzy.base.ResponseThrowable;
import com.mytv.service.DLService;

import app.callback.ResultCallback;

public class DnsRetryCallback implements ResultCallback {

    public final ConfigObserver owner;

    public DnsRetryCallback(ConfigObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onError(ResponseThrowable rt) {
        // A failed DNS lookup ends the load: the listener gets its error.
        DLService.logger.log("onError:"+rt.message);
        if (owner.listener != null) {
            owner.listener.showError("HTTP_CONFIG", rt);
        }
    }

    @Override
    public void onSuccess(String data) {
        DLService.logger.log("onSuccess:" + data);
        // Loads again for the same listener once HTTP-DNS has an answer; loading is still shown.
        owner.service.loadConfig(owner.listener, false, false, owner.notifyComplete);
    }
}
