// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp.error;

/**
 * The file could not be written or read.
 */
public class StorageReadWriteError extends Exception {
    public StorageReadWriteError(String message) {
        super(message);
    }
}
