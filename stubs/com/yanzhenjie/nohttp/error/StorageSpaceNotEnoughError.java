// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp.error;

/**
 * Not enough free space for the file.
 */
public class StorageSpaceNotEnoughError extends Exception {
    public StorageSpaceNotEnoughError(String message) {
        super(message);
    }
}
