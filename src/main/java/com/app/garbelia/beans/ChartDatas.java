package com.app.garbelia.beans;

import java.util.List;

/**
 * One series of a history chart: its value key, the values (null for a gap) with one hour label
 * each, and the whole-number bounds of the values.
 */
public class ChartDatas {
    private String type;
    private List<Double> datas;
    private List<String> hours;
    private int maxValue;
    private int minValue;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Double> getDatas() {
        return datas;
    }

    public void setDatas(List<Double> datas) {
        this.datas = datas;
    }

    public List<String> getHours() {
        return hours;
    }

    public void setHours(List<String> hours) {
        this.hours = hours;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }
}
