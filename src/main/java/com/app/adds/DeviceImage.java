/*
 * Maps a device extend-type string, or the open/close state words, to a drawable resource id for
 * device icons. Strings with no match fall back to the unknown image.
 */
package com.app.adds;

import com.garbelia.shed.R;

public class DeviceImage {

    public static String erelay_water_valve = "erelay-water-valve";//电磁阀
    public static String erelay_ventilation = "erelay-ventilation";//送风
    public static String erelay_lamp = "erelay-lamp";//灯塔
    public static String erelay2_shutter = "erelay2-shutter";//电动帘
    public static String erelay2_roll_film = "erelay2_roll_film";//电动帘
    /**
     * Matches exact strings with equals called on the argument, so a null extendType throws
     * NullPointerException. Both curtain types share the shutter image. For example, "erelay-lamp"
     * gives R.drawable.lamp, and any other string gives R.drawable.unknown.
     */
    public static int getDefaultImageByExtendType(String extendType) {

        if (extendType.equals(erelay2_shutter)) {
            return R.drawable.shutter;
        } else if (extendType.equals(erelay2_roll_film)) {
            return R.drawable.shutter;
        } else if (extendType.equals(erelay_water_valve)) {
            return R.drawable.water_ico;
        } else if (extendType.equals(erelay_ventilation)) {
            return R.drawable.ventilation;
        } else if (extendType.equals(erelay_lamp)) {
            return R.drawable.lamp;
        } else if (extendType.equals("关闭")) {
            return R.drawable.state_close;
        } else if (extendType.equals("打开")) {
            return R.drawable.state_open;
        }

        return R.drawable.unknown;

    }

}
