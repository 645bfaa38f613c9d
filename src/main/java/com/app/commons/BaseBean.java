package com.app.commons;

/**
 * Envelope of the platform replies. Older endpoints answer with result/msg, newer ones with
 * code/data; msg and data both carry the payload of type T.
 */
public class BaseBean<T> {
    private String result;
    private T msg;
    private String code;
    private T data;

    public String getResult() {
        return result;
    }

    public T getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
