// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp;

import android.util.Log;

/**
 * Log switch and tag for the library's own messages.
 */
public class Logger {
    private static boolean debug;
    private static String tag = "NoHttp";

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setTag(String logTag) {
        tag = logTag;
    }

    public static void d(String message) {
        if (debug) Log.d(tag, message);
    }

    public static void e(Throwable e) {
        if (debug) Log.e(tag, String.valueOf(e), e);
    }
}
