package com.app.garbelia.camera;

/**
 * Ys7 device info: status 1 is online, isEncrypt 1 means video encryption is on. As a camera of a
 * smartgate it also carries its name, alias, channel (-1 until known), video level (0 fluent, 1
 * balanced, 2 HD, 3 super clear), password and live share address.
 */
public class CameraInfo {
    private String model;
    private int status;
    private int isEncrypt;
    private String deviceSerial;
    private String name;
    private String alias;
    private int channelNo;
    private int videoLevel;
    private String passwoed;
    private String shareUrl;

    public String getModel() {
        return model;
    }

    public int getStatus() {
        return status;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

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

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public void setPasswoed(String passwoed) {
        this.passwoed = passwoed;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
