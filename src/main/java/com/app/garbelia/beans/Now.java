package com.app.garbelia.beans;

/**
 * Current-weather part of LDWeather.
 */
public class Now {
}
