package com.app.commons.strategy;

/** What an action does once it has run for durationTime, when active: switch the relay to status. */
public class DurationTask {
    private boolean active;
    private int durationTime;
    private String status;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(int durationTime) {
        this.durationTime = durationTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
