package app.auth;

import com.lzy.base.ResponseThrowable;

import app.callback.ResultCallback;

/**
 * Used while walking the local domain list. Success authenticates with the returned key; a
 * failure moves on to the next local entry.
 */
public class DomainRetryCallback implements ResultCallback {

    public final AuthManager manager;

    public DomainRetryCallback(AuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String result) {
        AuthManager.authenticate(manager, result);
    }

    @Override
    public void onError(ResponseThrowable t) {
        manager.logger.log(new StringBuilder("onError:").append(manager.domainIndex).toString());
        manager.useLocalDomain();
    }
}
