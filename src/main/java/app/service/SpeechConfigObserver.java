/*
 * Reports the speech-config load to an optional LoadView, using the same retry rule as
 * ConfigObserver. onSubscribe hands over the Disposable, onNext only logs the SpeechConfig, and
 * onComplete hides loading only when notifyComplete is set. On error, a set retry flag with no
 * HTTP-DNS entry for HOST_MAIN starts a lookup through SpeechDnsRetryCallback. Any other error is
 * mapped and shown under the HTTP_CONFIG tag.
 */
package app.service;

import android.text.TextUtils;

import app.callback.ResultCallback;
import app.base.LoadView;

import com.lzy.base.ResponseThrowable;
import com.mytv.base.ExceptionHandle;
import com.mytv.bean.http.SpeechConfig;
import com.mytv.model.httpapi.InterfaceConfig;
import com.mytv.service.DLService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SpeechConfigObserver implements Observer {
    public final DLService service;
    public final LoadView listener;
    public final boolean retry;
    public final boolean notifyComplete;

    public SpeechConfigObserver(DLService service, LoadView listener, boolean retry, boolean notifyComplete) {
        this.service = service;
        this.listener = listener;
        this.retry = retry;
        this.notifyComplete = notifyComplete;
    }

    @Override
    public void onComplete() {
        DLService.logger.log("onComplete");
        if (listener != null && notifyComplete) {
            listener.hideLoading();
        }
    }

    @Override
    public void onError(Throwable e) {
        DLService.logger.log("onError");
        e.printStackTrace();
        String httpDnss = DLService.httpDnsMap.get(InterfaceConfig.HOST.HOST_MAIN);
        DLService.logger.log("onError:" + httpDnss + " " + retry);
        // Only failures before a DNS entry exists trigger a lookup; once HttpDnsParser fills the
        // map for HOST_MAIN, errors are shown directly.
        if (retry && TextUtils.isEmpty(httpDnss)) {
            // On this path the retry callback tells the listener how the load ends.
            ResultCallback callback = new SpeechDnsRetryCallback(this);
            DLService.requestHttpDns(callback, null, false, false, InterfaceConfig.HOST.HOST_MAIN);
        } else {
            ResponseThrowable rt = ExceptionHandle.handleException(e);
            if (listener != null) {
                listener.showError("HTTP_CONFIG", rt);
            }
        }
    }

    @Override
    public void onNext(Object o) {
        SpeechConfig config = (SpeechConfig) o;
        DLService.logger.log("onNext:" + config);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (listener != null) {
            listener.attachDisposable(d);
        }
        DLService.logger.log("onSubscribe");
    }
}
