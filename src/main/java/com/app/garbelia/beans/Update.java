package com.app.garbelia.beans;

/**
 * Update-time part of LDWeather.
 */
public class Update {
}
