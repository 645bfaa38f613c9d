package com.app.garbelia.beans;

/**
 * One point of a BriefingRecord data series.
 */
public class BriefingRecordData {
}
