package com.app.adds;

/**
 * A relay's daily open and close times (only the hour and minute of each count), whether each is
 * set, and the alarm id (flag) each is scheduled under, 0 when none.
 */
public class OCTime {
    private String sn;
    private boolean open;
    private boolean close;
    private long openTime;
    private long closeTime;
    private int openFlag;
    private int closeFlag;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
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
