package com.app.garbelia.beans;

import java.util.List;

/**
 * One step of a delay (batch control) strategy: the step's place in the chain (serialNumber, from
 * 0), the controllers it switches (devices, by sn) and how long it lasts (duration, milliseconds;
 * null until set).
 */
public class DelayTask {
    private int serialNumber;
    private List<String> devices;
    private Long duration;

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public List<String> getDevices() {
        return devices;
    }

    public void setDevices(List<String> devices) {
        this.devices = devices;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
