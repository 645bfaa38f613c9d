// Stand-in for the EZVIZ (videogo) camera cloud SDK's helpers the app calls.
package com.videogo.util;

import android.content.Context;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Utils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** "yyyyMMddHHmmss" as a Calendar; now when it does not parse. */
    public static Calendar convert14Calender(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
