// Stand-in for the old WeChat SDK's factory: the handle it makes sees no WeChat app, so nothing can be sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean sendReq(SendAuth.Req req) {
                return false;
            }
        };
    }
}
