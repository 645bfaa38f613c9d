// Stand-in for the QQ connect SDK: the QQ app is not reachable, so login always reports an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    private String accessToken;
    private long expiresAt;
    private String openId;

    /** No QQ request is ever started, so no result is this SDK's to handle. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    /** Reports at once that QQ sign-in is not available; returns -1. */
    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ login is not available", null));
        return -1;
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
        expiresAt = 0;
    }

    /** expiresIn is in seconds from now. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
