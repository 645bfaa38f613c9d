// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp.error;

/**
 * No connection could be made or kept with the server.
 */
public class NetworkError extends Exception {
    public NetworkError(String message) {
        super(message);
    }
}
