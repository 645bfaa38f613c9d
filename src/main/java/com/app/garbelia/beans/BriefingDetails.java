package com.app.garbelia.beans;

import java.util.List;

/**
 * Details of one daily briefing: the smartgate, the hours that split day and night, and one
 * BriefingContent for each measured type. endTime is epoch milliseconds.
 */
public class BriefingDetails {
    private int id;
    private boolean isRead;
    private String sgName;
    private String title;
    private String type;
    private long endTime;
    private int sunrise;
    private int sunset;
    private int daySplit;
    private int nightSplit;
    private List<BriefingContent> contents;

    public int getId() {
        return id;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public String getSgName() {
        return sgName;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getSunrise() {
        return sunrise;
    }

    public int getSunset() {
        return sunset;
    }

    public int getDaySplit() {
        return daySplit;
    }

    public int getNightSplit() {
        return nightSplit;
    }

    public List<BriefingContent> getContents() {
        return contents;
    }
}
