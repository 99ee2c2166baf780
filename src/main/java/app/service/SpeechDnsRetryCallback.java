package app.service;

import com.lzy.base.ResponseThrowable;
import com.mytv.service.DLService;

import app.callback.ResultCallback;

public class SpeechDnsRetryCallback implements ResultCallback {

    public final SpeechConfigObserver owner;

    public SpeechDnsRetryCallback(SpeechConfigObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onError(ResponseThrowable rt) {
        // A failed DNS lookup is only logged, so the speech config error reaches no listener.
        DLService.logger.log("onError:"+rt.message);
    }

    @Override
    public void onSuccess(String data) {
        DLService.logger.log("onSuccess:" + data);
        // Calls the service's loadConfig with no listener once HTTP-DNS has an answer.
        owner.service.loadConfig(null, false, false, false);
    }
}
