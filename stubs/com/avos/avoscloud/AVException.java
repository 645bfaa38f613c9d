// Stand-in for the AVOS (LeanCloud) SDK's error type.
package com.avos.avoscloud;

public class AVException extends Exception {
    public static final int CONNECTION_FAILED = 100;

    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
