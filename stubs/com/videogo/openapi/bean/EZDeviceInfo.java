// Stand-in for the EZVIZ (videogo) camera cloud SDK's device bean: status 1 is online.
package com.videogo.openapi.bean;

import java.util.List;

/**
 * Keeps only status, PTZ support and cameras; the real bean holds more fields.
 */
public class EZDeviceInfo {
    private final int status;
    private final boolean supportPTZ;
    private final List<EZCameraInfo> cameraInfoList;

    public EZDeviceInfo(int status, boolean supportPTZ, List<EZCameraInfo> cameraInfoList) {
        this.status = status;
        this.supportPTZ = supportPTZ;
        this.cameraInfoList = cameraInfoList;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSupportPTZ() {
        return supportPTZ;
    }

    public List<EZCameraInfo> getCameraInfoList() {
        return cameraInfoList;
    }
}
