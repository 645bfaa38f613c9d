package com.app.garbelia.camera;

/**
 * Ys7 device info: status 1 is online, isEncrypt 1 means video encryption is on.
 */
public class CameraInfo {
    private String model;
    private int status;
    private int isEncrypt;

    public String getModel() {
        return model;
    }

    public int getStatus() {
        return status;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }
}
