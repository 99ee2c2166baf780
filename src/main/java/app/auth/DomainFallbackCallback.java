/*
 * Used when fetching the remote domain list fails: a key obtained on the current host goes
 * straight to authentication, and a failure only logs the domain index.
 */
package app.auth;

import com.lzy.base.ResponseThrowable;

import app.callback.ResultCallback;

public class DomainFallbackCallback implements ResultCallback {

    public final DomainObserver taskHolder;

    public DomainFallbackCallback(DomainObserver taskHolder) {
        this.taskHolder = taskHolder;
    }

    @Override
    public void onSuccess(String result) {
        AuthManager.authenticate(taskHolder.manager, result);
    }

    @Override
    public void onError(ResponseThrowable t) {
        // No further host is tried from here.
        taskHolder.manager.logger.log(new StringBuilder("onError:").append(taskHolder.manager.domainIndex).toString());
    }
}
