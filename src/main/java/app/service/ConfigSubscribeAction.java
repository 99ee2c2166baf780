/*
 * Runs when the config request is subscribed, before its network work starts. It logs through
 * DLService.logger and shows the listener's loading view when asked to.
 */
package app.service;

import app.base.LoadView;

import com.mytv.service.DLService;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ConfigSubscribeAction implements Consumer<Disposable> {

    public final LoadView listener;
    public final boolean closeOnDone;

    /**
     * Loading is shown on subscribe only when a listener exists and closeOnDone is true.
     */
    public ConfigSubscribeAction(LoadView listener, boolean closeOnDone) {
        this.listener = listener;
        this.closeOnDone = closeOnDone;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        DLService.logger.log("accept");
        // The listener may be null: DLService.onCreate loads with none, and then nothing is shown
        // whatever the flag says.
        if (listener != null && closeOnDone) {
            listener.showLoading();
        }
    }
}
