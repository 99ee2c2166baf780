/*
 * Wraps a failure with a numeric code and a message, which is kept both in the public field and as
 * the exception message.
 */
package com.lzy.base;

/**
 * An error with a code and a message that can be shown to the user.
 */
public class ResponseThrowable extends Exception {

    public int code;
    public String message;

    public ResponseThrowable(Throwable throwable, int code) {
        // With a null throwable the message is null as well; otherwise the cause's own message is
        // used.
        this(throwable, code, throwable == null ? null : throwable.getMessage());
    }

    public ResponseThrowable(Throwable throwable, int code, String message) {
        super(message, throwable);
        this.code = code;
        this.message = message;
    }
}
