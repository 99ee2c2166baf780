/*
 * Delivers an HTTP-DNS answer to a ResultCallback and an optional LoadView. onNext takes the first
 * answer's data. With status 0, non-empty data and a non-empty host, it reports "host:data" to the
 * callback; any other outcome reports error code 9999. A stream error is mapped by ExceptionHandle
 * and sent to both callback and listener. onComplete hides loading only when completeOnDone is
 * set.
 */
package app.service;

import android.text.TextUtils;

import app.callback.ResultCallback;
import app.base.LoadView;

import com.lzy.base.ResponseThrowable;
import com.mytv.base.ExceptionHandle;
import com.mytv.bean.http.GDNS_Root;
import com.mytv.service.DLService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HttpDnsObserver implements Observer {
    public final LoadView listener;
    public final String host;
    public final ResultCallback callback;
    public final boolean completeOnDone;

    public HttpDnsObserver(LoadView listener, String host, ResultCallback callback, boolean completeOnDone) {
        this.listener = listener;
        this.host = host;
        this.callback = callback;
        this.completeOnDone = completeOnDone;
    }

    @Override
    public void onComplete() {
        DLService.logger.log("onComplete");
        if (listener != null && completeOnDone) {
            listener.hideLoading();
        }
    }

    @Override
    public void onError(Throwable e) {
        DLService.logger.log("onError");
        e.printStackTrace();
        ResponseThrowable rt = ExceptionHandle.handleException(e);
        if (callback != null) {
            callback.onError(rt);
        }
        if (listener != null) {
            listener.showError("HTTP_CONFIG", rt);
        }
    }

    @Override
    public void onNext(Object o) {
        GDNS_Root root = (GDNS_Root) o;
        DLService.logger.log("onNext:" + root);
        try {
            // An empty or missing answer list throws here and lands in the catch, which reports
            // "GDNS Exception" rather than the status message.
            String data = root.getAnswer().get(0).getData();
            if (root.getStatus() == 0 && !TextUtils.isEmpty(data) && !TextUtils.isEmpty(host)) {
                // Both parts are trimmed, so host "h " with data " d" yields "h:d".
                data = host.trim() + ":" + data.trim();
                DLService.logger.log("httpdns:" + data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            } else {
                if (callback!=null){
                    // The status goes into the message, so status 3 reads "GDNS ERR 3".
                    callback.onError(new ResponseThrowable(new IllegalStateException("GDNS ERR"),9999,"GDNS ERR "+root.getStatus()));
                }
            }
        } catch (Exception e) {
            if (callback!=null){
                callback.onError(new ResponseThrowable(new IllegalStateException("GDNS Exception"),9999,"GDNS Exception"));
            }
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (listener != null) {
            listener.attachDisposable(d);
        }
        DLService.logger.log("onSubscribe");
    }
}
