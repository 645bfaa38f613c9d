package com.app.garbelia.beans;

/**
 * Stored location of a weather-station gateway.
 */
public class SmartgateLocation {
}
