// Stand-in for the EZVIZ (videogo) camera cloud SDK's date helpers: the first and last second of a day.
package com.videogo.util;

import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {
    public static Date beginDate(Date date) {
        return at(date, 0, 0, 0);
    }

    public static Date endDate(Date date) {
        return at(date, 23, 59, 59);
    }

    private static Date at(Date date, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}
