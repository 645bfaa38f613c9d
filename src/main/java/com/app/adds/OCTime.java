package com.app.adds;

/**
 * A relay's daily open and close times (only the hour and minute of each count), whether each is
 * set, and the alarm request code scheduled for each (below 1 when none).
 */
public class OCTime {
    private String sn;
    private long openTime, closeTime;
    private boolean open, close;
    private int openFlag, closeFlag;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public int getOpenFlag() {
        return openFlag;
    }

    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
    }

    public int getCloseFlag() {
        return closeFlag;
    }

    public void setCloseFlag(int closeFlag) {
        this.closeFlag = closeFlag;
    }
}
