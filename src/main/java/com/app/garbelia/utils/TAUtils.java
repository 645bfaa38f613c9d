package com.app.garbelia.utils;

import android.app.AlertDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and number conversions, and one result dialog shared by the whole app.
 */
public class TAUtils {

    private static AlertDialog resultDialog;

    /** Formats as yyyy-MM-dd HH:mm:ss. */
    public static String dataFormatTransString(Date date) {
        return DateUtils.sdf.format(date);
    }

    /**
     * Reads an ISO 8601 time such as "2017-05-02T08:30:00.000Z" down to the second. The UTC
     * wall-clock time is kept as it is (readers shift it from GMT). Null when the text does not parse.
     */
    public static Date isoTimeFormatTrans(String isoTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(isoTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** defaultValue when str is null or no number. */
    public static double parseStrToDouble(String str, double defaultValue) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** Shows msg under title with an OK button, replacing a result dialog still showing. */
    public static void showResultDialog(Context context, String msg, String title) {
        dismissDialog();
        resultDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", null).show();
    }

    public static void dismissDialog() {
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        resultDialog = null;
    }
}
