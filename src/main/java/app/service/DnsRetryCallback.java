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
        // A failed DNS lookup is only logged, so the original config error reaches no listener.
        DLService.logger.log("onError:"+rt.message);
    }

    @Override
    public void onSuccess(String data) {
        DLService.logger.log("onSuccess:" + data);
        // Reloads the config without a listener once HTTP-DNS has an answer.
        owner.service.loadConfig(null, false, false, false);
    }
}
