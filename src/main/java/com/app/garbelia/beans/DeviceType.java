/*
 * Holds string keys for device types, relay extend types and sensor value tags, plus static
 * methods that turn those keys into Android drawable ids, Chinese display labels, unit suffixes
 * and formatted range text. Callers pass a hyphenated device type such as soil-ec, a relay extend
 * type such as erelay-lamp, or an underscore value tag such as air_t or soil_ec. Each method is an
 * equality chain or switch that falls back to a default icon, an empty string or an unknown label
 * when nothing matches. No method writes any field. Every method calls equals or switch on its
 * first argument, so a null key there throws NullPointerException.
 */
package com.app.garbelia.beans;

import com.garbelia.shed.R;

import java.text.DecimalFormat;

/**
 * Every member is static and nothing reads instance state, so the class is used only through its
 * static names.
 */
public class DeviceType {
    /**
     * Reading keys in underscore form, compared by getSensorIcon and partly by getOneNetName; the
     * _value suffix is not part of the string, so soil_ec_value holds soil_ec and water_ph_value
     * holds water_ph.
     */
    public static String co2_ppm = "co2_ppm";
    public static String co_ppm = "co_ppm";
    public static String lux = "lux";
    public static String air_temperature = "air_temperature";
    public static String air_humidity = "air_humidity";
    public static String soil_temperature = "soil_temperature";
    public static String soil_humidity = "soil_humidity";
    public static String soil_ec_value = "soil_ec";
    public static String soil_temperature_single = "soil_t_single";
    public static String soil_ph_value = "soil_ph";
    public static String water_ec_value = "water_ec";
    public static String water_ec_temperature = "water_ec_temperature";
    public static String water_ph_value = "water_ph";

    /**
     * Base relay types; getIcon, getName and getComponentIcon test these first and only then read
     * the extend type, and getActionName and getAction treat erelay as one scheme and every other
     * type as a second scheme.
     */
    public static String erelay = "erelay";
    public static String erelay2 = "erelay2";

    /**
     * Each extend type is prefixed by its base relay type, and the icon and name methods only
     * match an extend type inside its own base branch, so erelay paired with erelay2-shutter gets
     * the generic switch icon.
     */
    public static String erelay_lamp = "erelay-lamp";
    public static String erelay_water_valve = "erelay-water-valve";
    public static String erelay_ventilation = "erelay-ventilation";
    public static String erelay2_shutter = "erelay2-shutter";
    public static String erelay2_roll_film = "erelay2-roll-film";
    public static String erelay2_sunshade_net = "erelay2-sunshade-net";

    /**
     * camera always maps to one icon, while cameraip is the one type whose icon in
     * getComponentIcon depends on the status argument.
     */
    public static String camera = "camera";
    public static String cameraip = "cameraip";

    /**
     * Same string as the water_t tag literal used by getIcon, getName, getUnit and getTypeByTag,
     * so the constant and the literal are interchangeable.
     */
    public static String water_t = "water_t";
    public static String smartgate = "smartgate";

    public static String smoke = "smoke";
    public static String weather_station = "weather-station";
    public static String multi_atahalst = "multi-atahalst";
    public static String sunshine_d = "sunshine_duration";


    /**
     * Hyphenated device types, matched by getComponentIcon and returned by getTypeByTag; co2, co
     * and light_Irradiance equal their tag strings, so they also match as reading keys in
     * getSensorIcon, getOneNetName and getTypeByTag.
     */
    public static final String humidity_temperature = "humidity-temperature";
    public static final String soil_th = "soil-th";
    public static final String illumination = "illumination";
    public static final String sunshineD = "sunshine-duration";
    public static final String co2 = "co2";
    public static final String co = "co";
    public static final String soil_ec = "soil-ec";
    public static final String soil_ph = "soil-ph";
    public static final String water_ec = "water-ec";
    public static final String water_ph = "water-ph";
    public static final String waterT = "water-t";
    public static final String soil_t_single = "soil-t-single";
    public static final String light_Irradiance = "light_Irradiance";

    public static String no_extend_type = "";
    /**
     * Display names for six relay extend types; getTypeByName maps each of these strings back to
     * its extend type key.
     */
    public static final String DEVICE_EXTENDTYPE_LAMP = "灯";
    public static final String DEVICE_EXTENDTYPE_WATER_VALVE = "水阀";
    public static final String DEVICE_EXTENDTYPE_VENTILATION = "通风";
    public static final String DEVICE_EXTENDTYPE_SHUTTER = "卷帘机";
    public static final String DEVICE_EXTENDTYPE_ROLL_FILM = "卷膜机";
    public static final String DEVICE_EXTENDTYPE_SUNSHADE_NET = "遮阳网";

    //大气压
    public static final String atmosphere = "atmosphere";
    /**
     * Each weather-station reading has a device type for getComponentIcon and a value key for
     * getSensorIcon; for atmosphere and rainfall both strings are identical, for the rest they
     * differ only by hyphen versus underscore.
     */
    public static final String atmosphere_value = "atmosphere";
    //风速
    public static final String wind_speed = "wind-speed";
    public static final String wind_speed_value = "wind_speed";
    //风向
    public static final String wind_direction = "wind-direction";
    public static final String wind_direction_value = "wind_direction";
    //雨雪状态
    public static final String rain_snow = "rain-snow";
    public static final String rain_snow_value = "rain_snow";
    //雨量
    public static final String rainfall = "rainfall";
    public static final String rainfall_value = "rainfall";
    public static final String solar_radiation = "solar-radiation";
    public static final String solar_radiation_value = "solar_radiation";

    /**
     * The hyphenated types feed getComponentIcon, where both get the oxygen icon; among the value
     * keys the pH one gets the water pH icon, an empty unit and its own label, while the other two
     * share the oxygen icon, mg/L and one label.
     */
    public static final String dissolved_oxygen_ph = "dissolved-oxygen-ph";
    public static String dissolved_oxygen_ph_value = "dissolved_oxygen_ph";
    public static final String dissolved_oxygen_single = "dissolved-oxygen-single";
    public static String dissolved_oxygen_single_value = "dissolved_oxygen_single";
    public static String dissolved_oxygen_value = "dissolved_oxygen";

    /**
     * At least one integer digit and up to two fraction digits with trailing zeros dropped, using
     * default HALF_EVEN rounding and default-locale symbols: 23.456f prints as 23.46 and 20.0f as
     * 20.
     */
    public static DecimalFormat df = new DecimalFormat("##0.##");
    /**
     * No fraction digits, so a value is rounded to a whole number under HALF_EVEN: 7.6f prints as
     * 8.
     */
    static DecimalFormat df2 = new DecimalFormat("##0");


    /**
     * Exact, case-sensitive match of a display name against the six extend-type names, returning
     * the matching extend type key.
     */
    public static String getTypeByName(String name) {
        if (name.equals(DEVICE_EXTENDTYPE_SHUTTER))
            return erelay2_shutter;
        else if (name.equals(DEVICE_EXTENDTYPE_ROLL_FILM))
            return erelay2_roll_film;
        else if (name.equals(DEVICE_EXTENDTYPE_WATER_VALVE))
            return erelay_water_valve;
        else if (name.equals(DEVICE_EXTENDTYPE_VENTILATION))
            return erelay_ventilation;
        else if (name.equals(DEVICE_EXTENDTYPE_LAMP))
            return erelay_lamp;
        else if (name.equals(DEVICE_EXTENDTYPE_SUNSHADE_NET))
            return erelay2_sunshade_net;
        // Any other name, including one with surrounding spaces, yields an empty string.
        return "";
    }

    /**
     * Five extend type keys get their own controller label; erelay2-sunshade-net, the base erelay
     * types and any other string fall through to the final unknown-controller label.
     */
    public static String getDefaultNameByExtendType(String extendType) {
        if (extendType.equals(erelay2_shutter))
            return "卷帘机控制器";
        else if (extendType.equals(erelay2_roll_film))
            return "卷膜机控制器";
        else if (extendType.equals(erelay_water_valve))
            return "水阀控制器";
        else if (extendType.equals(erelay_ventilation))
            return "放风机控制器";
        else if (extendType.equals(erelay_lamp))
            return "灯光控制器";
        else
            return "未知控制器";
    }

    /**
     * Maps a key to a colon-prefixed suffix, e.g. air_temperature gives :tem. Accepted keys mix
     * forms: illumination, co2, co and the soil-ec, soil-ph, water-ph, water-ec device types are
     * hyphen or plain, while air_humidity, air_temperature, soil_humidity, soil_temperature,
     * water_ec_temperature and water_t are underscore, so callers must pass exactly those strings;
     * anything else gives an empty string.
     */
    public static String getOneNetName(String tag) {
        if (tag.equals(air_humidity)) {
            return ":hum";
        } else if (tag.equals(air_temperature)) {
            return ":tem";
        } else if (tag.equals(illumination)) {
            return ":lux";
        } else if (tag.equals(co2)) {
            return ":co2";
        } else if (tag.equals(co)) {
            return ":co";
        } else if (tag.equals(soil_humidity)) {
            return ":hum_soil";
        } else if (tag.equals(soil_temperature)) {
            return ":tem_soil";
        } else if (tag.equals(soil_ec)) {
            return ":soil_ec";
        } else if (tag.equals(soil_ph)) {
            return ":soil_ph";
        } else if (tag.equals(water_ph)) {
            return ":water_ph";
        } else if (tag.equals(water_ec)) {
            return ":water_ec";
        } else if (tag.equals(water_ec_temperature)) {
            return ":water_ec_tem";
        } else if (tag.equals(water_t)) {
            return ":water_t";
        } else
            return "";
    }

    /**
     * For erelay and erelay2 the extend type picks the icon, with a per-family default when it is
     * unmatched; for every other type extendType is never read and the type is matched against
     * short and long aliases such as air_t and air_tem.
     */
    public static int getIcon(String type, String extendType) {
        if (type.equals(erelay)) {
            if (extendType.equals(erelay_water_valve))
                return R.drawable.water_ico;
            else if (extendType.equals(erelay_ventilation))
                return R.drawable.ventilation;
            else if (extendType.equals(erelay_lamp))
                return R.drawable.lamp;
            else
                return R.drawable.switch_ico;
        } else if (type.equals(erelay2)) {
            // An unmatched erelay2 extend type reuses the shutter icon, whereas the erelay branch
            // falls back to the generic switch icon.
            if (extendType.equals(erelay2_shutter))
                return R.drawable.shutter;
            else if (extendType.equals(erelay2_roll_film))
                return R.drawable.roll_film;
            else if (extendType.equals(erelay2_sunshade_net))
                return R.drawable.shadow;
            else
                return R.drawable.shutter;
        } else if (type.equals("air_t") || type.equals("air_tem")) {
            // The fully qualified R here is the same class as the imported R, so these branches
            // resolve ids the same way as the rest.
            return com.garbelia.shed.R.drawable.alarm_air_t;
        } else if (type.equals("air_h") || type.equals("air_hum")) {
            return com.garbelia.shed.R.drawable.alarm_air_h;
        } else if (type.equals("air_lux") || type.equals("lux")) {
            return com.garbelia.shed.R.drawable.alarm_lux;
        } else if (type.equals("air_co2") || type.equals("co2")) {
            return com.garbelia.shed.R.drawable.alarm_co2;
        } else if (type.equals("air_co") || type.equals("co")) {
            return com.garbelia.shed.R.drawable.alarm_co;
        } else if (type.equals("soil_t") || type.equals("soil_tem")) {
            return R.drawable.soil_t;
        } else if (type.equals("soil_h") || type.equals("soil_hum")) {
            return R.drawable.soil_h;
        } else if (type.equals("soil_ec")) {
            return R.drawable.soil_ec;
        } else if (type.equals("soil_ec_h") || type.equals("soil_ec_mositure")) {
            return R.drawable.soil_ec;
        } else if (type.equals("soil_ph")) {
            return R.drawable.soil_ph;
        } else if (type.equals("water_ec")) {
            return R.drawable.water_ec;
        } else if (type.equals("water_t")) {
            // A type of water_t stops at this branch and receives the air-temperature alarm icon.
            return R.drawable.alarm_air_t;
        } else if (type.equals("water_ec_t") || type.equals("water_ec_tem")) {
            return R.drawable.water_ec;
        } else if (type.equals("water_ph") || type.equals(dissolved_oxygen_ph_value)) {
            return R.drawable.water_ph;
        } else if (type.equals("light") || type.equals("light_Irradiance")) {
            return R.drawable.solar_radiation_icon;
        } else if (type.equals("dissolve_oxygen") || type.equals(dissolved_oxygen_value) || type.equals(dissolved_oxygen_single_value)) {
            return R.drawable.oxygen;
        } else if (type.equals("water_t")) {
            return R.drawable.water_t;
        }
        // Types that match no branch, including hyphenated device types such as soil-th, get the
        // unknown drawable.
        return R.drawable.unknown;
    }

    /**
     * Chinese display label using the same erelay/erelay2 split as getIcon, with a family label
     * when the extend type is unmatched; sensor branches accept short and long aliases, and
     * anything unmatched returns the unknown label.
     */
    public static String getName(String type, String extendType) {
        if (type.equals(erelay)) {
            if (extendType.equals(erelay_water_valve))
                return "水阀";
            else if (extendType.equals(erelay_ventilation))
                return "排风机";
            else if (extendType.equals(erelay_lamp))
                return "灯";
            else
                return "开关控制器";
        } else if (type.equals(erelay2)) {
            if (extendType.equals(erelay2_shutter))
                return "卷帘机";
            else if (extendType.equals(erelay2_roll_film))
                return "卷膜机";
            else if (extendType.equals(erelay2_sunshade_net))
                return "遮阳网";
            else
                return "双向控制器";
        } else if (type.equals("air_t") || type.equals("air_tem")) {
            return "空气温度";
        } else if (type.equals("air_h") || type.equals("air_hum")) {
            return "空气湿度";
        } else if (type.equals("air_lux") || type.equals("lux")) {
            return "光照强度";
        } else if (type.equals("sunshine_duration") || type.equals(sunshineD)) {
            return "日照时数值";
        } else if (type.equals("air_co2") || type.equals("co2")) {
            return "二氧化碳浓度";
        } else if (type.equals("air_co") || type.equals("co")) {
            return "一氧化碳浓度";
        } else if (type.equals("soil_t") || type.equals("soil_tem")) {
            return "土壤温度";
        } else if (type.equals("soil_h") || type.equals("soil_hum")) {
            return "土壤湿度";
        } else if (type.equals("soil_ec") || type.equals("soil_ec_mositure")) {
            return "土壤电导率湿度";
        } else if (type.equals("soil_ph")) {
            return "土壤酸碱度";
        } else if (type.equals("water_ec")) {
            return "水电导率";
        } else if (type.equals("water_t")) {
            return "水温度";
        } else if (type.equals("water_ec_tem")) {
            return "水电导率温度";
        } else if (type.equals("water_ph")) {
            return "水酸碱度";
        } else if (type.equals("light") || type.equals("light_Irradiance")) {
            return "光辐照";
        } else if (type.equals("dissolve_oxygen") || type.equals(dissolved_oxygen_value) || type.equals(dissolved_oxygen_single_value)) {
            return "溶解氧浓度";
        } else if (type.equals(dissolved_oxygen_ph_value)) {
            return "溶解氧酸碱度";
        }
        return "未知";
    }

    /**
     * Builds a half-open condition sentence from df-formatted bounds, e.g. air_t with 18.5f and
     * 30f gives 18.5℃ <= 空气温度 < 30℃ 时. Only the twelve short tags air_t through water_ph are
     * accepted, not aliases like air_tem, and the bounds are printed as given even when value1
     * exceeds value2.
     */
    public static String getValue2(String tag, float value1, float value2) {
        if (tag.equals("air_t")) {
            return df.format(value1) + "℃ <= 空气温度 < " + df.format(value2) + "℃ 时";
        } else if (tag.equals("air_h")) {
            return df.format(value1) + "%RH <= 空气湿度 < " + df.format(value2) + "%RH 时";
        } else if (tag.equals("air_lux")) {
            return df.format(value1) + "Lux <= 光照强度 < " + df.format(value2) + "Lux 时";
        } else if (tag.equals("air_co2")) {
            return df.format(value1) + "ppm <= CO₂浓度 < " + df.format(value2) + "ppm 时";
        } else if (tag.equals("air_co")) {
            return df.format(value1) + "ppm <= CO浓度 < " + df.format(value2) + "ppm 时";
        } else if (tag.equals("soil_t")) {
            return df.format(value1) + "℃ <= 土壤温度 < " + df.format(value2) + "℃ 时";
        } else if (tag.equals("soil_h")) {
            return df.format(value1) + "%RH <= 土壤湿度 < " + df.format(value2) + "%RH 时";
        } else if (tag.equals("soil_ec")) {
            return df.format(value1) + "mS/cm <= 土壤EC < " + df.format(value2) + "mS/cm 时";
        } else if (tag.equals("soil_ph")) {
            // pH branches carry no unit, so a space separates the number from the comparison sign.
            return df.format(value1) + " <= 土壤PH < " + df.format(value2) + " 时";
        } else if (tag.equals("water_ec")) {
            return df.format(value1) + "mS/cm <= 水EC < " + df.format(value2) + "mS/cm 时";
        } else if (tag.equals("water_t")) {
            return df.format(value1) + "℃ <= 水温度 < " + df.format(value2) + "℃ 时";
        } else if (tag.equals("water_ph")) {
            return df.format(value1) + " <= 水PH < " + df.format(value2) + " 时";
        } else {
            return "未知";
        }
    }

    /**
     * Shorter range text for the same twelve short tags as getValue2, with the unit written once
     * after the upper bound, e.g. air_h with 40f and 80.25f gives 40~80.25%RH 之间; unknown tags
     * return 未知.
     */
    public static String getValue(String tag, float value1, float value2) {
        if (tag.equals("air_t")) {
            return df.format(value1) + "~" + df.format(value2) + "℃ 之间";
        } else if (tag.equals("air_h")) {
            return df.format(value1) + "~" + df.format(value2) + "%RH 之间";
        } else if (tag.equals("air_lux")) {
            return df.format(value1) + "~" + df.format(value2) + "Lux 之间";
        } else if (tag.equals("air_co2")) {
            return df.format(value1) + "~" + df.format(value2) + "ppm 之间";
        } else if (tag.equals("air_co")) {
            return df.format(value1) + "~" + df.format(value2) + "ppm 之间";
        } else if (tag.equals("soil_t")) {
            return df.format(value1) + "~" + df.format(value2) + "℃ 之间";
        } else if (tag.equals("soil_h")) {
            return df.format(value1) + "~" + df.format(value2) + "%RH 之间";
        } else if (tag.equals("soil_ec")) {
            return df.format(value1) + "~" + df.format(value2) + "mS/cm 之间";
        } else if (tag.equals("soil_ph")) {
            return df.format(value1) + "~" + df.format(value2) + " 之间";
        } else if (tag.equals("water_ec")) {
            return df.format(value1) + "~" + df.format(value2) + "mS/cm 之间";
        } else if (tag.equals("water_t")) {
            return df.format(value1) + "~" + df.format(value2) + "℃ 之间";
        } else if (tag.equals("water_ph")) {
            return df.format(value1) + "~" + df.format(value2) + " 之间";
        } else {
            return "未知";
        }
    }


    /**
     * Accepts short and long aliases; pH keys and unknown tags both return an empty string, so an
     * empty result does not tell a unitless reading from an unmatched tag.
     */
    public static String getUnit(String tag) {
        if (tag.equals("air_t") || tag.equals("air_tem")) {
            return "℃";
        } else if (tag.equals("air_h") || tag.equals("air_hum")) {
            return "%RH";
        } else if (tag.equals("air_lux") || tag.equals("lux")) {
            return "Lux";
        } else if (tag.equals("air_co2") || tag.equals("co2")) {
            return "ppm";
        } else if (tag.equals("air_co") || tag.equals("co")) {
            return "ppm";
        } else if (tag.equals("soil_t") || tag.equals("soil_tem")) {
            return "℃";
        } else if (tag.equals("soil_h") || tag.equals("soil_hum")) {
            return "%RH";
        } else if (tag.equals("soil_ec")) {
            return "mS/cm";
        } else if (tag.equals("soil_ec_h") || tag.equals("soil_ec_mositure")) {
            return "%RH";
        } else if (tag.equals("soil_ph")) {
            return "";
        } else if (tag.equals("water_ec")) {
            return "mS/cm";
        } else if (tag.equals("water_t")) {
            return "℃";
        } else if (tag.equals("water_ec_t") || tag.equals("water_ec_tem")) {
            return "℃";
        } else if (tag.equals("water_ph")) {
            return "";
        } else if (tag.equals("light") || tag.equals("light_Irradiance")) {
            return "W/㎡";
        } else if (tag.equals("dissolve_oxygen") || tag.equals(dissolved_oxygen_value) || tag.equals(dissolved_oxygen_single_value)) {
            return "mg/L";
        } else if (tag.equals(dissolved_oxygen_ph_value)) {
            return "";
        } else if (tag.equals("sunshine_duration")) {
            return "min";
        }
        return "";
    }

    /**
     * Maps a long reading tag to the device type that reports it, so paired readings collapse to
     * one type: air_tem and air_hum both give humidity-temperature, soil_ec_mositure gives
     * soil-ec.
     */
    public static String getTypeByTag(String tag) {

        switch (tag) {
            case "air_tem":
            case "air_hum":

                return humidity_temperature;
            case "lux":
                return illumination;
            case "co2":
                return co2;
            case "co":
                return co;
            case "soil_tem":
            case "soil_hum":
                return soil_th;
            case "soil_ec":
            case "soil_ec_mositure":
                return soil_ec;
            case "soil_ph":
                return soil_ph;
            case "water_ec":
            case "water_ec_tem":
                return water_ec;
            case "water_ph":
                return water_ph;
            case "light_Irradiance":
                return light_Irradiance;
            // dissolve_oxygen maps to the dissolved-oxygen pH device type, not to
            // dissolved-oxygen-single.
            case "dissolve_oxygen":
                return dissolved_oxygen_ph;
            case "water_t":
                return waterT;
            case "sunshine_duration":
                return sunshineD;
            case "erelay":
                return erelay;
            case "erelay2":
                return erelay2;
        }
        // Unlisted tags come back unchanged, so a value that is already a device type, such as
        // soil-ec, passes through as itself.
        return tag;
    }


    /**
     * For erelay, status 0 gives one label and any other string the opposite one; for every other
     * type 0, 2 and anything else each give their own label, so an unexpected code like 5 shares
     * the third label. A null status throws on equals.
     */
    public static String getActionName(String type, String status) {
        if (type.equals(erelay)) {
            if (status.equals("0"))
                return "关闭";
            else
                return "打开";
        } else {
            if (status.equals("0"))
                return "展开";
            else if (status.equals("2"))
                return "停止";
            else
                return "收拢";
        }
    }

    /**
     * Numeric counterpart of getActionName. For erelay it returns the opposite switch state, 0
     * giving 1 and any other status 0; for other types 0 gives 0, 2 gives 1 and anything else
     * gives 2, so status 1 and status 5 both give 2.
     */
    public static int getAction(String type, int status) {
        if (type.equals(erelay)) {
            if (status == 0)
                return 1;
            else
                return 0;
        } else {
            if (status == 0)
                return 0;
            else if (status == 2)
                return 1;
            else
                return 2;
        }
    }

    //传感器图标
    public static int getSensorIcon(String tag) {
        // Keys are the underscore reading keys and constants, so sunshine_duration, the
        // weather-station keys and water_ec_temperature are covered, while short aliases such as
        // air_t are not and get the unknown drawable.
        if (tag.equals(air_humidity)) {
            return R.drawable.alarm_air_h;
        } else if (tag.equals(air_temperature)) {
            return R.drawable.alarm_air_t;
        } else if (tag.equals(lux)) {
            return R.drawable.alarm_lux;
        } else if (tag.equals(sunshine_d)) {
            return R.drawable.alarm_lux;
        } else if (tag.equals(co2)) {
            return R.drawable.alarm_co2;
        } else if (tag.equals(co)) {
            return R.drawable.alarm_co;
        } else if (tag.equals(soil_humidity)) {
            // Soil humidity reuses the air-humidity alarm icon.
            return R.drawable.alarm_air_h;
        } else if (tag.equals(soil_temperature)) {
            return R.drawable.soil_t;
        } else if (tag.equals(soil_ec_value)) {
            return R.drawable.soil_ec;
        } else if (tag.equals(soil_ph_value)) {
            return R.drawable.soil_ph;
        } else if (tag.equals(water_ec_value)) {
            return R.drawable.water_ec;
        } else if (tag.equals(water_ph_value)) {
            return R.drawable.water_ph;
        } else if (tag.equals(water_ec_temperature)) {
            // Water EC temperature uses the water-temperature icon rather than an EC icon.
            return R.drawable.water_t;
        } else if (tag.equals(atmosphere_value)) {
            return R.drawable.atmosphere_icon;
        } else if (tag.equals(wind_speed_value)) {
            return R.drawable.wind_speed_icon;
        } else if (tag.equals(wind_direction_value)) {
            return R.drawable.wind_direction_icon;
        } else if (tag.equals(rain_snow_value)) {
            return R.drawable.rain_snow_icon;
        } else if (tag.equals(rainfall_value)) {
            return R.drawable.rainfall;
        } else if (tag.equals(solar_radiation_value)) {
            return R.drawable.solar_radiation_icon;
        } else if (tag.equals(dissolved_oxygen_value)) {
            return R.drawable.oxygen;
        } else if (tag.equals(dissolved_oxygen_single_value)) {
            return R.drawable.oxygen;
        } else if (tag.equals(dissolved_oxygen_ph_value)) {
            return R.drawable.water_ph;
        } else if (tag.equals(water_t)) {
            return R.drawable.water_t;
        }
        return R.drawable.unknown;
    }

    //组件图标
    public static int getComponentIcon(String type, String extendType, String status) {
        // Keyed on the hyphenated device type; extendType is read only for erelay and erelay2 and
        // status only for cameraip, so for other types those arguments may be null.
        if (type.equals(erelay)) {
            if (extendType.equals(erelay_water_valve))
                return R.drawable.water_ico;
            else if (extendType.equals(erelay_ventilation))
                return R.drawable.ventilation;
            else if (extendType.equals(erelay_lamp))
                return R.drawable.lamp;
            else
                return R.drawable.switch_ico;
        } else if (type.equals(erelay2)) {
            if (extendType.equals(erelay2_shutter))
                return R.drawable.shutter;
            else if (extendType.equals(erelay2_roll_film))
                return R.drawable.roll_film;
            else if (extendType.equals(erelay2_sunshade_net))
                return R.drawable.shadow;
            else
                return R.drawable.shutter;
        } else if (type.equals(cameraip)) {
            // Only the exact string 1 counts as online; any other status, including 0 or an empty
            // string, shows the offline icon.
            if (status.equals("1"))
                return R.drawable.camera_online;
            else
                return R.drawable.camera_offline;
        } else if (type.equals(camera)) {
            return R.drawable.camera;
        } else if (type.equals(humidity_temperature)) {
            return R.drawable.temperature_humidity;
        } else if (type.equals(illumination)) {
            return R.drawable.illumination;
        } else if (type.equals(sunshineD)) {
            return R.drawable.illumination;
        } else if (type.equals(soil_ec)) {
            return R.drawable.soil_ec;
        } else if (type.equals(soil_ph)) {
            return R.drawable.soil_ph;
        } else if (type.equals(water_ec)) {
            return R.drawable.water_ec;
        } else if (type.equals(water_ph)) {
            return R.drawable.water_ph;
        } else if (type.equals(co)) {
            return R.drawable.alarm_co;
        } else if (type.equals(co2)) {
            return R.drawable.alarm_co2;
        } else if (type.equals(soil_th)) {
            return R.drawable.temperature_humidity;
        } else if (type.equals(soil_t_single)) {
            return R.drawable.soil_t;
        } else if (type.equals(atmosphere)) {
            return R.drawable.atmosphere_icon;
        } else if (type.equals(wind_speed)) {
            return R.drawable.wind_speed_icon;
        } else if (type.equals(wind_direction)) {
            return R.drawable.wind_direction_icon;
        } else if (type.equals(rain_snow)) {
            return R.drawable.rain_snow_icon;
        } else if (type.equals(rainfall)) {
            return R.drawable.rainfall;
        } else if (type.equals(solar_radiation)) {
            return R.drawable.solar_radiation_icon;
        } else if (type.equals(dissolved_oxygen_ph)) {
            // Both dissolved-oxygen device types share the oxygen icon here, whereas getSensorIcon
            // gives the pH value key the water pH icon.
            return R.drawable.oxygen;
        } else if (type.equals(dissolved_oxygen_single)) {
            return R.drawable.oxygen;
        } else if (type.equals(waterT)) {
            return R.drawable.water_t;
        }
        // Unmatched types, including reading keys such as air_temperature, get the unknown
        // drawable.
        return R.drawable.unknown;
    }

}
