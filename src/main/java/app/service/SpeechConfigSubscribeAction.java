/*
 * Runs when the speech config request is subscribed. It logs through DLService.logger and shows
 * the listener's loading view when asked to, before the request starts.
 */
package app.service;

import app.base.LoadView;

import com.mytv.service.DLService;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SpeechConfigSubscribeAction implements Consumer<Disposable> {

    public final LoadView listener;
    public final boolean closeOnDone;

    /**
     * The service argument is not stored. Loading is shown on subscribe only with a listener and
     * closeOnDone set.
     */
    public SpeechConfigSubscribeAction(DLService serviceNetwork, LoadView listener, boolean closeOnDone) {
        this.listener = listener;
        this.closeOnDone = closeOnDone;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        // DLService passes itself as the service argument, but nothing here reads it.
        DLService.logger.log("accept");
        if (listener != null && closeOnDone) {
            listener.showLoading();
        }
    }
}
