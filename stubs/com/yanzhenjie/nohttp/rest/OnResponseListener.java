// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp.rest;

/**
 * Called on the main thread: onStart, then onSucceed (any HTTP status) or onFailed (no response
 * at all), then onFinish. A cancelled request or a stopped queue gets no further calls.
 */
public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
