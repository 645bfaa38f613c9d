// Stand-in for the EZVIZ (videogo) camera cloud SDK's log helper.
package com.videogo.util;

import android.util.Log;

public class LogUtil {
    public static void debugLog(String tag, String msg) {
        Log.d(tag, msg);
    }
}
