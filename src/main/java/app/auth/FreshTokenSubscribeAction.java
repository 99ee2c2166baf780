/*
 * Runs when the token request is subscribed and optionally shows the listener's loading view, so
 * progress appears before any network work starts.
 */
package app.auth;

import app.base.LoadView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Shows the loading view when the time request is subscribed.
 */
public class FreshTokenSubscribeAction implements Consumer<Disposable> {

    public final TimeSync sync;
    public final LoadView listener;
    public final boolean closeOnDone;

    public FreshTokenSubscribeAction(TimeSync sync, LoadView listener, boolean closeOnDone) {
        this.sync = sync;
        this.listener = listener;
        this.closeOnDone = closeOnDone;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        // Logs through the logger that TimeSync.logOf gives for sync; the Disposable itself is
        // neither kept nor disposed.
        TimeSync.logOf(sync).log("accept");
        // Shows the loading view only if a listener exists and closeOnDone is true.
        if (listener != null && closeOnDone) {
            listener.showLoading();
        }
    }
}
