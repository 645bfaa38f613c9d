/*
 * Holds one gateway's briefing settings. sgID, userID and deviceList have only getters. The four
 * hours and the open flag also have setters, so the app can edit them before posting.
 */
package com.app.garbelia.beans;

import java.util.List;

/**
 * Daily briefing settings of one gateway. The boxed values are null until set, and
 * MyNoHttp.postBriefingModel unboxes all of them. Hours are 0 to 23.
 */
public class BriefingModelEntity {
    private String sgID;
    private String userID;
    /**
     * Boxed, so an unset hour is null rather than 0. Posting unboxes each of the four hours and
     * isOpen, so a null there throws NullPointerException, and all five must be set first.
     */
    private Integer sunrise;
    private Integer sunset;
    private Integer daySplit;
    private Integer nightSplit;
    private Boolean isOpen;
    private List<String> deviceList;

    public String getSgID() {
        return sgID;
    }

    public String getUserID() {
        return userID;
    }

    public Integer getSunrise() {
        return sunrise;
    }

    public Integer getSunset() {
        return sunset;
    }

    public Integer getDaySplit() {
        return daySplit;
    }

    public Integer getNightSplit() {
        return nightSplit;
    }

    /**
     * The accessors are named getOpen and setOpen, while the field is isOpen.
     */
    public Boolean getOpen() {
        return isOpen;
    }

    public List<String> getDeviceList() {
        return deviceList;
    }

    public void setSunrise(Integer sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(Integer sunset) {
        this.sunset = sunset;
    }

    public void setDaySplit(Integer daySplit) {
        this.daySplit = daySplit;
    }

    public void setNightSplit(Integer nightSplit) {
        this.nightSplit = nightSplit;
    }

    public void setOpen(Boolean open) {
        isOpen = open;
    }
}
