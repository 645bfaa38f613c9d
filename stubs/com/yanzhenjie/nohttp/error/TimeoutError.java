// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp.error;

/**
 * Connecting or reading took longer than the timeout.
 */
public class TimeoutError extends Exception {
    public TimeoutError(String message) {
        super(message);
    }
}
