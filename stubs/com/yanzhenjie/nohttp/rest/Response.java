// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

/**
 * Outcome of one request: the parsed body, status code and headers, or the failure.
 */
public class Response<T> {
    private final int code;
    private final Headers headers;
    private final T result;
    final Exception exception;

    Response(int code, Headers headers, T result, Exception exception) {
        this.code = code;
        this.headers = headers;
        this.result = result;
        this.exception = exception;
    }

    /** The parsed body; null when the request failed. */
    public T get() {
        return result;
    }

    /** HTTP status, or -1 when no response arrived. */
    public int responseCode() {
        return code;
    }

    public Headers getHeaders() {
        return headers;
    }
}
