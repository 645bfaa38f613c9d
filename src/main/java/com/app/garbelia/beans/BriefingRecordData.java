package com.app.garbelia.beans;

/**
 * One point of a BriefingRecord data series: a reading and its time in epoch milliseconds (null
 * when the server gave none).
 */
public class BriefingRecordData {
    private Long time;
    private double value;

    public Long getTime() {
        return time;
    }

    public double getValue() {
        return value;
    }
}
