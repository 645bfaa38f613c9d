// Stand-in for the EZVIZ (videogo) camera cloud SDK's local failure (e.g. a picture that cannot be saved).
package com.videogo.exception;

public class InnerException extends BaseException {
    public InnerException(String message, int errorCode) {
        super(message, errorCode);
    }
}
