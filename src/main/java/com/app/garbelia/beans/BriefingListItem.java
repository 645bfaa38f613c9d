/*
 * A briefing summary with only getters, apart from isRead. setIsRead lets the app change the read
 * state locally without touching the other fields.
 */
package com.app.garbelia.beans;

/**
 * One entry of the daily briefing list. Times are epoch milliseconds; type is "sunrise" or
 * "sunset".
 */
public class BriefingListItem {
    private int id;
    private String title;
    private String brief;
    private String type;
    /**
     * A primitive boolean, so it is false unless set.
     */
    private boolean isRead;
    /**
     * Stored as long because epoch milliseconds exceed the int range after about 24.8 days from
     * the epoch.
     */
    private long createTime;
    private long startTime;
    private long endTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getType() {
        return type;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
