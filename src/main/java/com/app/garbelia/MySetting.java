package com.app.garbelia;

/**
 * Holds two public integer constants, version 0 and code 1; no logic.
 */
public class MySetting {
    public final static int version = 0;
    public final static int code = 1;
}
