// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp.error;

/**
 * The server answered with an error status.
 */
public class ServerError extends Exception {
    public ServerError(String message) {
        super(message);
    }
}
