package com.app.linkdotter.camera;

import com.app.garbelia.camera.CameraInfo;

/**
 * The platform's reply for one camera: result "OK" with the camera in msg.
 */
public class CameraInfoResult {
    private String result;
    private CameraInfo msg;

    public String getResult() {
        return result;
    }

    public CameraInfo getMsg() {
        return msg;
    }
}
