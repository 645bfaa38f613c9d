// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp.rest;

/**
 * There is no cache here: every request goes to the network.
 */
public enum CacheMode {
    ONLY_REQUEST_NETWORK
}
