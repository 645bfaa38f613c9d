// Stand-in for the EZVIZ (videogo) camera cloud SDK entry point: the SDK is not in this build.
package com.videogo.openapi;

import android.app.Application;

public class EZOpenSDK {

    /** Returns false: there is no camera SDK to start. */
    public static boolean initLib(Application application, String appKey, String loadLibraryAbsPath) {
        return false;
    }
}
