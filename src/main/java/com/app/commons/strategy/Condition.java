/*
 * A plain holder for one strategy condition, with a getter and setter for each field and no checks
 * on the values.
 */
package com.app.commons.strategy;

/** One sensor condition: the reading devType of sensor sn between low and high. */
public class Condition {
    private String sn;
    private String devType;
    /**
     * low and high start at 0. Nothing here enforces low <= high, so a caller that swaps them
     * stores them swapped.
     */
    private float low;
    private float high;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }
}
