// Stand-in for the EZVIZ (videogo) camera cloud SDK's local settings: screen size and the folder for captures.
package com.videogo.util;

import android.os.Environment;

public class LocalInfo {
    private static final LocalInfo INSTANCE = new LocalInfo();
    private int screenWidth, screenHeight, navigationBarHeight;

    public static LocalInfo getInstance() {
        return INSTANCE;
    }

    public void setScreenWidthHeight(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public void setNavigationBarHeight(int height) {
        navigationBarHeight = height;
    }

    public String getFilePath() {
        return Environment.getExternalStorageDirectory().getPath() + "/EZOpenSDK";
    }
}
