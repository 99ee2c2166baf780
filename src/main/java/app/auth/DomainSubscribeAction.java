/*
 * Subscription hook for the domain list fetch: it logs, and shows loading only when its flag is
 * true and a view exists. useLocalDomain passes false, so that fetch shows no loading.
 */
package app.auth;

import app.base.LoadView;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class DomainSubscribeAction implements Consumer<Disposable> {

    public final AuthManager manager;
    public final LoadView view;
    public final boolean dismissOnSubscribe;

    public DomainSubscribeAction(AuthManager manager, LoadView view, boolean dismissOnSubscribe) {
        this.manager = manager;
        this.view = view;
        this.dismissOnSubscribe = dismissOnSubscribe;
    }

    @Override
    public void accept(final Disposable disposable) throws Exception {
        manager.logger.log("accept");
        if (dismissOnSubscribe && view != null)
            view.showLoading();
    }
}
