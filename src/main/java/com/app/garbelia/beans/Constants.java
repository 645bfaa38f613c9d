package com.app.garbelia.beans;

/**
 * Names of the relay actions a group can run in one tap.
 */
public class Constants {

    /** "open", "close" for relays, "forward", "stop", "backward" for two-way relays; "" for any other. */
    public static String getActionName(String action) {
        if ("open".equals(action)) return "打开";
        if ("close".equals(action)) return "关闭";
        if ("forward".equals(action)) return "展开";
        if ("stop".equals(action)) return "停止";
        if ("backward".equals(action)) return "收拢";
        return "";
    }
}
