package com.app.farmwork.Beans;

/**
 * Envelope of the trace server replies. status 200 is success and 307 an expired token; data
 * may be null.
 */
public class BaseMessage<T> {
    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
