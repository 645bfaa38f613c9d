// Stand-in for the EZVIZ (videogo) camera cloud SDK's exception: the cloud's error code.
package com.videogo.exception;

public class BaseException extends Exception {
    private final int errorCode;

    public BaseException(String message, int errorCode) {
        super(message + " (" + errorCode + ")");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
