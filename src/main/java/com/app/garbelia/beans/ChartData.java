package com.app.garbelia.beans;

import org.json.JSONObject;

/**
 * One history reply of a sensor: the range asked for, the sensor and its readings by value key.
 */
public class ChartData {
    private String date;
    private String sn;
    private String device_type;
    private String scope;
    private JSONObject data;

    public void setDate(String date) {
        this.date = date;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
