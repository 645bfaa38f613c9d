package com.app.commons;

/**
 * WeChat oauth2 access_token reply; either field is null when WeChat omits it.
 */
public class WXToken {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
