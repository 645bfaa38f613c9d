// Stand-in for the EZVIZ (videogo) camera cloud SDK's access token bean.
package com.videogo.openapi.bean;

public class EZAccessToken {
    private final String accessToken;

    public EZAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
