package com.app.garbelia.beans;

/**
 * One day of the LDWeather forecast.
 */
public class DailyForecast {
}
