package com.app.garbelia.beans;

/**
 * Current air quality part of LDWeather.
 */
public class AirNowCity {
}
