/*
 * Generic envelope that Gson fills with code, msg and data, where data has the type the request
 * asks for.
 */
package com.lzy.model;

/**
 * The JSON envelope of every API answer.
 */
public class LzyResponse<T> {

    public int code;
    public String msg;
    public T data;
}
