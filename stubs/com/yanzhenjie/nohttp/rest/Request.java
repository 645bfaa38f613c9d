// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.RequestMethod;

import java.net.HttpURLConnection;

/**
 * A request whose body is turned into a T by parseResponse.
 */
public abstract class Request<T> extends BasicRequest {
    private CacheMode cacheMode = CacheMode.ONLY_REQUEST_NETWORK;

    public Request(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    /** Kept for the caller's sake; requests always go to the network. */
    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    protected abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception;

    /** Runs the request on the calling thread. */
    Response<T> execute() {
        HttpURLConnection conn = null;
        try {
            conn = connect();
            Headers headers = new Headers(conn.getHeaderFields());
            byte[] body = readBody(conn);
            return new Response<>(conn.getResponseCode(), headers, parseResponse(headers, body), null);
        } catch (Exception e) {
            Logger.e(e);
            return new Response<>(-1, new Headers(null), null, e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
