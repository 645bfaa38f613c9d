package com.app.garbelia.beans;

/**
 * One entry of the daily briefing list.
 */
public class BriefingListItem {
}
