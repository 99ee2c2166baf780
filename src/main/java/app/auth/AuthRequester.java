/*
 * Builds and runs the device auth request against the host currently in
 * InterfaceConfig.HOST.HOST_MAIN, so it must run after domain selection has set that field.
 */
package app.auth;

import com.mytv.model.httpapi.HttpServerApi;
import com.mytv.model.httpapi.InterfaceConfig;
import com.mytv.util.Logger;

import app.base.LoadView;
import app.callback.DomainListener;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AuthRequester {
    public Logger logger = Logger.getInstance();
    public void requestAuth(DomainListener listener, LoadView view, boolean dismiss, String key, boolean sticky) {
        // The URL is plain concatenation: the HTTP prefix, then the host, then
        // "/api5/desktop/v5/stbauth?", with the key passed as a separate argument.
        Observable observable = HttpServerApi.getStbAuth(InterfaceConfig.HTTP + InterfaceConfig.HOST.HOST_MAIN
                + "/api5/desktop/v5/stbauth?", key);
        if (sticky) {
            observable.as(view.bindLifecycle());
        }
        // The network call runs on the io scheduler, mapping runs on computation, and view
        // callbacks run on the main thread, where AuthObserver receives the code.
        observable.subscribeOn(Schedulers.io())
                .doOnSubscribe(new AuthSubscribeAction(this, view, dismiss))
                .observeOn(Schedulers.computation())
                .map(new AuthResponseMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AuthObserver(this, view, listener, dismiss));
    }
}
