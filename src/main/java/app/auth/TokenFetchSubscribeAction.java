/*
 * Subscription hook for token fetches: it logs, and shows the loading indicator when dismiss is
 * true and a view exists; the matching observers hide it on completion.
 */
package app.auth;

import app.base.LoadView;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class TokenFetchSubscribeAction implements Consumer<Disposable> {

    public final TimeSync manager;
    public final LoadView view;
    public final boolean dismiss;

    public TokenFetchSubscribeAction(TimeSync manager, LoadView view, boolean dismiss) {
        this.manager = manager;
        this.view = view;
        this.dismiss = dismiss;
    }

    @Override
    public void accept(final Disposable disposable) throws Exception {
        TimeSync.logOf(manager).log("accept");
        if (dismiss && view != null)
            view.showLoading();
    }
}
