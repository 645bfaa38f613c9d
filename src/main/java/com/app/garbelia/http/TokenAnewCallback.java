/*
 * Single-method callback interface that receives an int request id.
 */
package com.app.garbelia.http;

public interface TokenAnewCallback {
    void anew(int what);
}
