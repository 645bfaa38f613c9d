package com.app.linkdotter.list;

/**
 * Durations of recordings as the playback screen shows them.
 */
public class RemoteListUtil {
    /** Seconds as HH:mm:ss. */
    public static String convToUIDuration(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
