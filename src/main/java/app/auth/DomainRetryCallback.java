package app.auth;

import com.lzy.base.ResponseThrowable;

import app.callback.ResultCallback2;

/**
 * Used while walking the local domain list. A failure moves on to the next local entry; success
 * does nothing further.
 */
public class DomainRetryCallback implements ResultCallback2 {

    public final AuthManager manager;

    public DomainRetryCallback(AuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onError(ResponseThrowable t) {
        manager.logger.a(new StringBuilder("onError:").append(manager.domainIndex).toString());
        manager.useLocalDomain();
    }
}
