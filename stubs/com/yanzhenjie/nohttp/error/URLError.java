// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp.error;

/**
 * The URL is malformed.
 */
public class URLError extends Exception {
    public URLError(String message) {
        super(message);
    }
}
