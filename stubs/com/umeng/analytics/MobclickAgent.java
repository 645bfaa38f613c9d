// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): no analytics backend, nothing is reported.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    /** The app key and channel the app would report under. */
    public static class UMAnalyticsConfig {
        public final Context context;
        public final String appKey;
        public final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.context = context;
            this.appKey = appKey;
            this.channelId = channelId;
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }
}
