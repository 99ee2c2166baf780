/*
 * Final step after every remote entry has been tried or skipped: a returned key authenticates, and
 * a failure only logs the index, which ends the walk.
 */
package app.auth;

import com.lzy.base.ResponseThrowable;

import app.callback.ResultCallback;

public class DomainNextCallback implements ResultCallback {

    public final AuthManager manager;

    public DomainNextCallback(AuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String result) {
        AuthManager.authenticate(manager, result);
    }

    @Override
    public void onError(ResponseThrowable t) {
        manager.logger.log(new StringBuilder("onError:").append(manager.domainIndex).toString());
    }
}
