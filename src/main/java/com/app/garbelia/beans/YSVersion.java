package com.app.garbelia.beans;

/**
 * Ys7 camera firmware versions; isNeedUpgrade is 1 when an upgrade is available.
 */
public class YSVersion {
    private String currentVersion;
    private String latestVersion;
    private int isNeedUpgrade;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public int getIsNeedUpgrade() {
        return isNeedUpgrade;
    }
}
