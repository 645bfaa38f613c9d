/*
 * Receives the outcome of each request adapter, keyed by the request's what id.
 */
package com.app.garbelia.http;

public interface MyNoHttpCallback<T> {
    void onStart(int what);
    void onSucceed(int what, T t);
    void tokenExpire(int what, String errorMSG);
    void onFailed(int what, String errorMSG);
    void onFinish(int what);
}
