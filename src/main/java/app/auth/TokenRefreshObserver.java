/*
 * Observer for a token fetch that hands non-empty tokens to the callback and routes failures
 * either to one HTTP DNS lookup for the current host or to the view. The lookup happens only when
 * retryDomain is set and httpDnsMap has no entry for HOST_MAIN; TokenRefreshCallback then repeats
 * the fetch.
 */
package app.auth;

import android.text.TextUtils;

import com.lzy.base.ResponseThrowable;
import com.mytv.base.ExceptionHandle;
import com.mytv.model.httpapi.InterfaceConfig;
import com.mytv.service.DLService;

import app.base.LoadView;
import app.callback.ResultCallback;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class TokenRefreshObserver implements Observer<String> {

    public final TimeSync manager;
    public final LoadView view;
    public final ResultCallback callback;
    public final boolean retryDomain;
    public final boolean dismissOnComplete;
    public final boolean refresh;

    public TokenRefreshObserver(TimeSync manager, LoadView view, ResultCallback callback, boolean retryDomain, boolean dismissOnComplete, boolean refresh) {
        this.manager = manager;
        this.view = view;
        this.callback = callback;
        this.retryDomain = retryDomain;
        this.dismissOnComplete = dismissOnComplete;
        this.refresh = refresh;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (view != null) {
            view.attachDisposable(d);
        }
        TimeSync.logOf(manager).log("onSubscribe");
    }

    @Override
    public void onNext(String data) {
        // token
        TimeSync.logOf(manager).log("onNext:");
        // Null or empty tokens never reach the callback.
        if (callback != null && !TextUtils.isEmpty(data)) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
        // Unlike DLTokenObserver, this does not hide loading here, and the callback never hears of
        // the failure; only the view is told.
        String s = DLService.httpDnsMap.get(InterfaceConfig.HOST.HOST_MAIN);
        TimeSync.logOf(manager).log("onError:" + s + " " + retryDomain);
        // Example: with retryDomain true and the host missing from the map, the lookup starts;
        // otherwise the error is shown straight away.
        if (retryDomain && TextUtils.isEmpty(s)) {
            DLService.requestHttpDns(new TokenRefreshCallback(this), null, false, false, InterfaceConfig.HOST.HOST_MAIN);
        } else {
            ResponseThrowable handledThrowable = ExceptionHandle.handleException(t);
            if (view != null) {
                view.showError("Token ", handledThrowable);
            }
        }
    }

    @Override
    public void onComplete() {
        TimeSync.logOf(manager).log("onComplete");
        // Runs only when the stream finishes without an error.
        if (view != null && dismissOnComplete) {
            view.hideLoading();
        }
    }
}
