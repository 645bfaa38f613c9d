/*
 * Stores one time window as int milliseconds from midnight; for example, 08:30 is 30600000. A full
 * day, 86400000, fits well within int.
 */
package com.app.garbelia.beans;

/**
 * One time window; startTime and endTime are milliseconds from midnight.
 */
public class TimeCondition {
    private int timeId;
    private int startTime;
    private int endTime;

    public void setTimeId(int timeId) {
        this.timeId = timeId;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
