package com.app.garbelia.beans;

/**
 * City part of LDWeather.
 */
public class Basic {
}
