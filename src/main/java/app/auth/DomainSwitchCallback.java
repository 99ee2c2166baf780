/*
 * Used while walking remote domains: a returned key authenticates, and a failure calls
 * selectDomain, which moves on to the next unused remote entry or to the final fetch.
 */
package app.auth;

import com.lzy.base.ResponseThrowable;

import app.callback.ResultCallback;

public class DomainSwitchCallback implements ResultCallback {

    public final AuthManager manager;

    public DomainSwitchCallback(AuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String result) {
        AuthManager.authenticate(manager, result);
    }

    @Override
    public void onError(ResponseThrowable t) {
        manager.logger.log(new StringBuilder("onError:").append(manager.domainIndex).toString());
        manager.selectDomain();
    }
}
