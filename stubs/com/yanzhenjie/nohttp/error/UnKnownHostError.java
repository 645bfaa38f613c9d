// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp.error;

/**
 * The host name could not be resolved.
 */
public class UnKnownHostError extends Exception {
    public UnKnownHostError(String message) {
        super(message);
    }
}
