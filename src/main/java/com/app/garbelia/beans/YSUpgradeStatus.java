package com.app.garbelia.beans;

/**
 * Ys7 upgrade state: status 0 upgrading (progress in percent), 1 rebooting, 2 done, 3 failed.
 */
public class YSUpgradeStatus {
    private int status;
    private int progress;

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }
}
