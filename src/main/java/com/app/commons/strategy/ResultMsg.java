package com.app.commons.strategy;

/** The code/data envelope of the strategy routes; code "1" is success. */
public class ResultMsg<T> {
    private String code;
    private T data;

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
