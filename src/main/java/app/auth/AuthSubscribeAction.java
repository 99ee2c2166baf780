/*
 * Subscription hook for the auth chain: it logs and, when its flag is true, shows the loading
 * indicator, which AuthObserver hides again on completion under the same flag.
 */
package app.auth;

import app.base.LoadView;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AuthSubscribeAction implements Consumer<Disposable> {

    public final AuthRequester requester;
    public final LoadView view;
    public final boolean dismissOnSubscribe;

    public AuthSubscribeAction(AuthRequester requester, LoadView view, boolean dismissOnSubscribe) {
        this.requester = requester;
        this.view = view;
        this.dismissOnSubscribe = dismissOnSubscribe;
    }

    @Override
    public void accept(final Disposable disposable) throws Exception {
        requester.logger.log("accept");
        // Needs both the flag and a view; with a null view, nothing is shown.
        if (dismissOnSubscribe && view != null)
            view.showLoading();
    }
}
