/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" text through one shared formatter, returning
 * "--" when formatting throws, for example on null.
 */
package com.app.garbelia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String getDateString(Long date) {
        try {
            return sdf.format(new Date(date));
        } catch (Exception e) {
            e.printStackTrace();
            return "--";
        }
    }
}
