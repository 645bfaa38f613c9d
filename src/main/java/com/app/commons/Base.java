package com.app.commons;

/**
 * Envelope of the ZJ server replies, read by ZJBaseRespon: a string code and the payload.
 */
public class Base<T> {
    private String code;
    private T data;

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
