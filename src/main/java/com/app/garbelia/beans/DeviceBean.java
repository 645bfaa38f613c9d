/*
 * Wraps one Components as its device property, stored and returned as given, null included.
 */
package com.app.garbelia.beans;

public class DeviceBean {


    public Components getDevice()
    {
        return device;
    }

    public void setDevice(Components device)
    {
        this.device = device;
    }

    private Components device;
}
