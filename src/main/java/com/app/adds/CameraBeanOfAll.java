package com.app.adds;

/**
 * One camera of the user's camera list. owner is the gateway it is bound to, empty when unbound.
 */
public class CameraBeanOfAll {
    private String deviceSerial;
    private String name;
    private String owner;
    private String verifyCode;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwner() {
        return owner;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
