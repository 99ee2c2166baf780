/*
 * Stand-in for OkGo's StringCallback: told on the main thread of a request's text answer.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    /**
     * This does nothing here, while OkGo's default onError logs the response's exception.
     */
    public void onError(Response<String> response) {
    }
}
