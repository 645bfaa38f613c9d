/*
 * String helpers for display. They replace blank or "undefined" values with defaults, reformat
 * dates to yyyy-MM-dd, build area and yield labels with Chinese units, build HTML font snippets,
 * and map Chinese weather and air-quality words to drawable resources. The date and number
 * formatters are static fields shared by every caller.
 */
package com.app.adds;

import android.text.Html;
import android.text.Spanned;

import com.garbelia.shed.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 字符串处理类
 */

public class StringUtil {
    /**
     * Matches timestamps that end in a literal Z. The UTC zone set below makes that Z read as UTC
     * rather than device time.
     */
    public static SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    static {
        sdf3.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    public static SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Always shows two decimals and at least one integer digit, so 1.5 becomes "1.50".
     */
    public static DecimalFormat df = new   DecimalFormat("##0.00");
    /**
     * 判断字符是否为空或空字符串或字符串“undefined”
     * @param str 目标字符串
     * @param defaultStr 非法字符的替代字符串 -- str为空或空字符串
     * @return 正常字符或者默认字符串
     */
    public static String isEmpty(String str, String defaultStr){
        if(str == null || str.equals("undefined") || str.equals("")) {
            return defaultStr;
        } else {
            return str;
        }
    }

    /**
     * @return 字符串非空且不为“undefined”时返回 true
     */
    public static Boolean isEmpty(String str){
        if(str == null || str.equals("undefined") || str.equals("")) {
            return false;
        } else{
            return true;
        }
    }

    /**
     * 判断字符串是否为空或字符串undefined
     * @param str 目标字符串
     * @param defaultStr 非法字符的替代字符串 -- str为空或undefined
     * @return 正常字符或者默认字符串
     */
    public static String isNull(String str, String defaultStr){
        // Unlike the two-argument isEmpty, this lets an empty string through unchanged. Only null
        // and "undefined" are replaced.
        if(str == null || str.equals("undefined"))
            return defaultStr;
        else
            return str;
    }

    public static String formatDate(String date, String defaultStr){
        String oldTime = defaultStr;
        try {
            // First tries the Date(String) parser. If that throws, it falls back to the UTC
            // pattern in sdf3, and if both fail, defaultStr is returned. The first error is logged
            // as "time" even when the fallback succeeds.
            oldTime =  sdf2.format(new Date(date));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                oldTime = sdf2.format(sdf3.parse(date));
            } catch (Exception e1) {
                e1.printStackTrace();
                MyLog.err("time2", e.toString());
            }
            MyLog.err("time", e.toString());
        }

        return oldTime;
    }

    public static String formatArea(String area){
        try {
            // isEmpty returns true here for usable text. For example, "1000" gives "1000
            // 平方米（约1.50亩）", since 1000 × 0.0015 = 1.5. Non-numeric text makes parseDouble throw,
            // and the catch then returns the raw text followed by " 平方米".
            if (StringUtil.isEmpty(area))
                return area + " 平方米（约" + df.format(Double.parseDouble(area) * 0.0015) + "亩）";
            else
                return "未知 平方米";
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.err(e.toString());
            return StringUtil.isEmpty(area, "未知") + " 平方米";
        }
    }

    public static String formatExpectation(String expectation){
        return  StringUtil.isEmpty(expectation, "未知") + " 公斤";
    }

    /**
     * The colour int is written in decimal into the font tag, and the markup is parsed into styled
     * text. formatHtmlString returns similar markup as a plain string and wraps str2 in two small
     * tags.
     */
    public static Spanned formatHtml(String str1, String str2, int color){
        return  Html.fromHtml(str1 +
                "<font color= '"+ color +"' type='bold'>"+ str2 + "</font>");
    }

    public static String formatHtmlString(String str1, String str2, int color){
        return str1 +
                "<font color= '"+ color +"' type='bold'><small><small>"+ str2 + "</small></small></font>";
    }

    public static int getWeatherQualityColor(String quality){
        // Null, "优" and any unlisted word all map to bg0. 轻度污染 and 中度污染 share bg3.
        if(quality == null)return R.drawable.weather_quality_bg0;
        switch (quality){
            case "优":return R.drawable.weather_quality_bg0;
            case "良":return R.drawable.weather_quality_bg1;
            case "重度污染":return R.drawable.weather_quality_bg2;
            case "轻度污染":return R.drawable.weather_quality_bg3;
            case "中度污染":return R.drawable.weather_quality_bg3;
            case "严重污染":return R.drawable.weather_quality_bg4;
            default:return R.drawable.weather_quality_bg0;
        }
    }
    public static int getWeatherIcon(String weatherType){
        // Null gives weather_15, while an unlisted word falls to weather_06, the same icon as 阴.
        // 小雪 and 阵雪 share weather_17. The switch matches exact strings only.
        if(weatherType == null)return R.drawable.weather_15;
        switch (weatherType){
            case "暴雪":return R.drawable.weather_01;
            case "暴雨":return R.drawable.weather_02;
            case "冰雹":return R.drawable.weather_03;
            case "大雪":return R.drawable.weather_04;
            case "大雨":return R.drawable.weather_05;
            case "多云":return R.drawable.weather_07;
            case "阴":return R.drawable.weather_06;
            case "风":return R.drawable.weather_08;
            case "雷阵雪":return R.drawable.weather_09;
            case "雷阵雨":return R.drawable.weather_10;
            case "晴":return R.drawable.weather_11;
            case "沙尘":return R.drawable.weather_12;
            case "沙尘暴":return R.drawable.weather_13;
            case "台风":return R.drawable.weather_14;
            case "雾":return R.drawable.weather_15;
            case "雾霾":return R.drawable.weather_16;
            case "小雪":return R.drawable.weather_17;
            case "阵雪":return R.drawable.weather_17;
            case "小雨":return R.drawable.weather_18;
            case "雨夹雪":return R.drawable.weather_19;
            case "中雪":return R.drawable.weather_20;
            case "中雨":return R.drawable.weather_21;
            default:return R.drawable.weather_06;
        }
    }
}
