/*
 * Reports the end of an asynchronous request once: a string on success, or a ResponseThrowable
 * carrying a code on failure.
 */
package app.callback;

import com.lzy.base.ResponseThrowable;

public interface ResultCallback {

    void onSuccess(String result);

    void onError(ResponseThrowable t);
}
