/*
 * Continuation after TokenRefreshObserver has requested an HTTP DNS lookup. On success it reruns
 * fetchTime with the same callback, view and flags but false as the last argument; on failure it
 * shows the converted error on the view.
 */
package app.auth;

import com.lzy.base.ResponseThrowable;
import com.mytv.base.ExceptionHandle;

import app.callback.ResultCallback;

public class TokenRefreshCallback implements ResultCallback {

    public final TokenRefreshObserver tokenTask;

    public TokenRefreshCallback(TokenRefreshObserver tokenTask) {
        this.tokenTask = tokenTask;
    }

    @Override
    public void onSuccess(String result) {
        TimeSync.logOf(tokenTask.manager).log("onSuccess:" + result);
        tokenTask.manager.fetchTime(tokenTask.callback, tokenTask.view, tokenTask.dismissOnComplete, tokenTask.refresh, false);
    }

    @Override
    public void onError(ResponseThrowable t) {
        TimeSync.logOf(tokenTask.manager).log(new StringBuilder("onError:").append(t.message).toString());

        // Unlike DLTokenCallback, this sends errors to the view, not to the callback.
        ResponseThrowable handledThrowable = ExceptionHandle.handleException(t);
        if (tokenTask.view != null) {
            tokenTask.view.showError("Token ", handledThrowable);
        }
    }
}
