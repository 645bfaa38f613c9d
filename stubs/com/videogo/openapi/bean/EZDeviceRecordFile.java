// Stand-in for the EZVIZ (videogo) camera cloud SDK's recording (on the device) bean.
package com.videogo.openapi.bean;

import java.util.Calendar;

public class EZDeviceRecordFile {
    private Calendar startTime, stopTime;

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getStopTime() {
        return stopTime;
    }

    public void setStopTime(Calendar stopTime) {
        this.stopTime = stopTime;
    }
}
