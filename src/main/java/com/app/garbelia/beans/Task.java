/*
 * Holds a task's type plus a start phase and an end phase, each given as a status and a duration.
 * Every value is a primitive int, so unset fields read as 0, and no units or valid ranges are
 * enforced here. The fields are declared below their accessors; Java resolves them by name, so
 * that order has no effect.
 */
package com.app.garbelia.beans;

public class Task {
    private int type;

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStartStatus() {
        return this.startStatus;
    }

    public void setStartStatus(int startStatus) {
        this.startStatus = startStatus;
    }

    public int getStartDurationTime() {
        return this.startDurationTime;
    }

    public void setStartDurationTime(int startDurationTime) {
        this.startDurationTime = startDurationTime;
    }

    public int getEndStatus() {
        return this.endStatus;
    }

    public void setEndStatus(int endStatus) {
        this.endStatus = endStatus;
    }

    public int getEndDurationTime() {
        return this.endDurationTime;
    }

    public void setEndDurationTime(int endDurationTime) {
        this.endDurationTime = endDurationTime;
    }

    private int startStatus;

    private int startDurationTime;

    private int endStatus;

    private int endDurationTime;
}
