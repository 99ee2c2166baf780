/*
 * Handles the result of fetching the remote domain list. It ties the subscription to the view,
 * then either restarts host selection or reports a network error. When the request itself fails,
 * it falls back to a time fetch on the current host.
 */
package app.auth;

import com.lzy.base.ResponseThrowable;
import com.mytv.base.ExceptionHandle;
import com.mytv.bean.http.JDomain;

import app.base.LoadView;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives the mapped domain list. A value other than UNCHANGED means a changed list was stored,
 * so selection restarts over the remote entries.
 */
public class DomainObserver implements Observer<JDomain> {

    public final AuthManager manager;
    public final LoadView view;
    public final boolean dismissOnComplete;

    public DomainObserver(AuthManager manager, LoadView view, boolean dismissOnComplete) {
        this.manager = manager;
        this.view = view;
        this.dismissOnComplete = dismissOnComplete;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (view != null) {
            view.attachDisposable(d);
        }
        manager.logger.log("onSubscribe");
    }

    @Override
    public void onNext(JDomain data) {
        manager.logger.log("onNext:" + data);
        // Identity check against the shared sentinel, not equals, so only the exact UNCHANGED
        // object counts as unchanged.
        if (data != DomainResponseMapper.UNCHANGED) {
            // The reset is needed because the local walk left the shared index at the end of the
            // local list.
            manager.domainIndex = 0;
            AuthManager.restartDomainSelection(manager);
        } else {
            if (view != null) {
                // An unchanged list adds no new host to try, so it is reported as a network error
                // and no retry follows.
                view.showError("Domain ", new ResponseThrowable(new IllegalStateException("NETWORK_ERROR"), ExceptionHandle.NETWORK_ERROR));
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        manager.logger.log("onError:");
        t.printStackTrace();

        ResponseThrowable handledThrowable = ExceptionHandle.handleException(t);
        if (view != null) {
            view.showError("Domain ", handledThrowable);
        }

        // Fallback
        manager.taskRunner.fetchTime(new DomainFallbackCallback(this), manager.view, false, false,  true);
    }

    @Override
    public void onComplete() {
        manager.logger.log("onComplete");
        if (view != null && dismissOnComplete) {
            view.hideLoading();
        }
    }
}
