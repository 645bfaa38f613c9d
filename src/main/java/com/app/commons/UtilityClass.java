package com.app.commons;

import java.util.Date;
import java.util.TimeZone;

public class UtilityClass {

	/**
	 * Reads the clock time of date as a time in oldZone and returns the same clock time moved to
	 * newZone. For example 08:00 GMT becomes 16:00 in Asia/Shanghai. Null gives null.
	 */
	public static Date changeTimeZone(Date date, TimeZone oldZone, TimeZone newZone) {
		if (date == null) {
			return null;
		}
		long time = date.getTime();
		return new Date(time - oldZone.getOffset(time) + newZone.getOffset(time));
	}
}
