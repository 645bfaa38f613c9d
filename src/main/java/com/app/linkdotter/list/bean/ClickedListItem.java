package com.app.linkdotter.list.bean;

/**
 * The recording tapped in the playback list: its row and its time span in milliseconds.
 */
public class ClickedListItem {
    private final int position;
    private final long beginTime, endTime;

    public ClickedListItem(int position, long beginTime, long endTime) {
        this.position = position;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public int getPosition() {
        return position;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
