/*
 * Passed by baseMessageJson to MyNoHttp.anewGetToken when a reply carries status 307.
 */
package com.app.garbelia.http;

public interface TokenExpireCallback {
    void expire(int what);
}
