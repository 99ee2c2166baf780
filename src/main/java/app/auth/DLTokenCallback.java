/*
 * Continuation after DLTokenObserver has asked for an HTTP DNS lookup. On success it reruns
 * fetchTimeFresh with the observer's callback, view and flags; on failure it passes the converted
 * error to that callback.
 */
package app.auth;

import com.lzy.base.ResponseThrowable;
import com.mytv.base.ExceptionHandle;

import app.callback.ResultCallback;

public class DLTokenCallback implements ResultCallback {

    public final DLTokenObserver tokenTask;

    public DLTokenCallback(DLTokenObserver tokenTask) {
        this.tokenTask = tokenTask;
    }

    @Override
    public void onSuccess(String result) {
        TimeSync.logOf(tokenTask.manager).log("onSuccess:" + result);
        // The last argument is false here, whatever the first attempt passed, so the rerun differs
        // from the original call in that flag.
        tokenTask.manager.fetchTimeFresh(tokenTask.callback, tokenTask.view, tokenTask.dismissOnComplete, tokenTask.refresh, false);
    }

    @Override
    public void onError(ResponseThrowable t) {
        TimeSync.logOf(tokenTask.manager).log(new StringBuilder("onError:").append(t.message).toString());

        ResponseThrowable handledThrowable = ExceptionHandle.handleException(t);
        if (tokenTask.callback != null) {
            tokenTask.callback.onError(handledThrowable);
        }
    }
}
