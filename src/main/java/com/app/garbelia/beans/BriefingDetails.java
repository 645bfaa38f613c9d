package com.app.garbelia.beans;

/**
 * Details of one daily briefing.
 */
public class BriefingDetails {
}
