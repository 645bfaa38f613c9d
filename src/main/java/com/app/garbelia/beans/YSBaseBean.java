package com.app.garbelia.beans;

/**
 * Envelope of the Ys7 (EZVIZ) open API replies: a string code ("200" on success) and data.
 */
public class YSBaseBean<T> {
    private String code;
    private T data;

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
