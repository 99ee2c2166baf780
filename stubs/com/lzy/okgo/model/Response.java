/*
 * Stand-in for OkGo's Response (OkGo is not served by Maven Central): the parsed body of an
 * OkHttp 3 response, or the exception of a failed call.
 */
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;
    private final okhttp3.Response rawResponse;
    private final Throwable exception;

    public Response(T body, okhttp3.Response rawResponse, Throwable exception) {
        this.body = body;
        this.rawResponse = rawResponse;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isSuccessful() {
        // This also requires a 2xx raw response, while OkGo's isSuccessful only checks that there
        // is no exception.
        return exception == null && rawResponse != null && rawResponse.isSuccessful();
    }

    /** True when OkHttp answered from its cache without asking the network. */
    public boolean isFromCache() {
        return rawResponse != null && rawResponse.networkResponse() == null;
    }
}
