// Stand-in for the Umeng share SDK's com.umeng.socialize.PlatformConfig: no share SDK, the keys configure nothing.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
