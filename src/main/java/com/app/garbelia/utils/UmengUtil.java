package com.app.garbelia.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Custom Umeng analytics events. Each kind of action is one event id; the event carries one
 * attribute, name = value (for example "添加主机" = sn).
 */
public class UmengUtil {

    /** A server call that changes data. */
    public static void apiAction(Context context, String name, String value) {
        onEvent(context, "api_action", name, value);
    }

    public static void sensorHistory(Context context, String deviceType, String value) {
        onEvent(context, "sensor_history", deviceType, value);
    }

    public static void relayAction(Context context, String relay, String action) {
        onEvent(context, "relay_action", relay, action);
    }

    public static void relayDoubleAction(Context context, String relay, String action) {
        onEvent(context, "relay_double_action", relay, action);
    }

    public static void buttonClick(Context context, String button, String value) {
        onEvent(context, "button_click", button, value);
    }

    private static void onEvent(Context context, String eventId, String name, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(name, value);
        MobclickAgent.onEvent(context, eventId, map);
    }
}
