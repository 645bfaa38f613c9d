package com.app.adds;

import com.app.garbelia.beans.DeviceType;

/**
 * One reading shown on a home row: the reading tag (DeviceType's underscore tags) and its text.
 */
public class Sensor {
    private String tag;
    private String value;

    public Sensor(String tag, String value) {
        this.tag = tag;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The icon for tag, from DeviceType.getSensorIcon.
     */
    public int getIco() {
        return DeviceType.getSensorIcon(tag);
    }
}
