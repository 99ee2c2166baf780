/*
 * Stand-in for OkGo's HttpException: an answer whose HTTP status is not a success.
 */
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {

    public final int code;

    /**
     * This one is built from a bare status code with a public field, while OkGo's is built from
     * the OkHttp response and gives the code through code().
     */
    public HttpException(int code) {
        super("HTTP " + code);
        this.code = code;
    }
}
