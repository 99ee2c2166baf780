/*
 * Final observer of the auth request. It ties the subscription to the view, hands each returned
 * status code to the listener and reports errors through the view. Loading is hidden on completion
 * only when dismissOnComplete is set.
 */
package app.auth;

import com.lzy.base.ResponseThrowable;
import com.mytv.base.ExceptionHandle;

import app.base.LoadView;
import app.callback.DomainListener;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AuthObserver implements Observer<String> {

    public final AuthRequester requester;
    public final LoadView view;
    public final DomainListener listener;
    public final boolean dismissOnComplete;

    public AuthObserver(AuthRequester requester, LoadView view, DomainListener listener, boolean dismissOnComplete) {
        this.requester = requester;
        this.view = view;
        this.listener = listener;
        this.dismissOnComplete = dismissOnComplete;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (view != null) {
            view.attachDisposable(d);
        }
        requester.logger.log("onSubscribe");
    }

    @Override
    public void onNext(String s) {
        requester.logger.log("onNext:" + s);
        // The listener must be an AuthStatusHandler or null, since any other DomainListener fails
        // this cast.
        if (listener != null) {
            ((AuthStatusHandler) listener).handleAuthCode(s);
        }
    }

    @Override
    public void onError(Throwable e) {
        requester.logger.log("onError");
        e.printStackTrace();
        // Raw errors are converted into a ResponseThrowable before the view sees them.
        ResponseThrowable th = ExceptionHandle.handleException(e);
        if (view != null) {
            view.showError("Auth ", th);
        }
    }

    @Override
    public void onComplete() {
        requester.logger.log("onComplete");
        if (view != null && dismissOnComplete) {
            view.hideLoading();
        }
    }
}
