/*
 * Classifies any throwable into a ResponseThrowable with one of five codes, checking its type in a
 * fixed order. The first matching type decides the result, so the order of the checks matters. The
 * message names the category, plus detail for HTTP and unknown errors.
 */
package com.mytv.base;

import com.google.gson.JsonParseException;
import com.lzy.base.ResponseThrowable;
import com.lzy.okgo.exception.HttpException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

/**
 * Turns any throwable into a ResponseThrowable with a code by its kind.
 */
public class ExceptionHandle {

    public static final int UNKNOWN = 1000;
    public static final int NETWORK_ERROR = 1001;
    public static final int PARSE_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;
    public static final int TIMEOUT_ERROR = 1004;

    public static ResponseThrowable handleException(Throwable e) {
        // An already classified error passes through unchanged, so handling it a second time keeps
        // its first code.
        if (e instanceof ResponseThrowable) {
            return (ResponseThrowable) e;
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new ResponseThrowable(e, NETWORK_ERROR, "NETWORK_ERROR");
        }
        if (e instanceof InterruptedIOException) {
            // SocketTimeoutException is a subclass of InterruptedIOException, so read and connect
            // timeouts end up here.
            return new ResponseThrowable(e, TIMEOUT_ERROR, "TIMEOUT_ERROR");
        }
        if (e instanceof HttpException) {
            // The HTTP status goes into the message; for example a 404 gives code 1003 with the
            // message "HTTP_ERROR 404".
            return new ResponseThrowable(e, HTTP_ERROR, "HTTP_ERROR " + ((HttpException) e).code);
        }
        if (e instanceof JsonParseException) {
            return new ResponseThrowable(e, PARSE_ERROR, "PARSE_ERROR");
        }
        // Anything else, a null throwable included, gets code 1000 with its toString appended, for
        // example "UNKNOWN null".
        return new ResponseThrowable(e, UNKNOWN, "UNKNOWN " + e);
    }
}
