// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp;

/**
 * HTTP methods. GET sends its parameters in the query string, the others in the body.
 */
public enum RequestMethod {
    GET, POST, PUT, DELETE;

    boolean allowRequestBody() {
        return this != GET;
    }
}
