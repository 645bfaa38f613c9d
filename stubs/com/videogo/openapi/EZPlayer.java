// Stand-in for the EZVIZ (videogo) camera cloud SDK's player: there is no video here, so a live view starts and plays nothing (no frames, no flow) and there is no recording to play back.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.util.Calendar;

public class EZPlayer {
    /** The SDK's message for a live view that has started. */
    public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;
    private boolean playing;

    EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
    }

    public void setPlayVerifyCode(String verifyCode) {
    }

    public boolean startRealPlay() {
        playing = true;
        if (handler != null) handler.sendEmptyMessage(MSG_REALPLAY_PLAY_SUCCESS);
        return true;
    }

    public boolean stopRealPlay() {
        playing = false;
        return true;
    }

    /** No frame to capture. */
    public Bitmap capturePicture() {
        return null;
    }

    public long getStreamFlow() {
        return 0;
    }

    public boolean openSound() {
        return true;
    }

    public Calendar getOSDTime() {
        return null;
    }

    public boolean startPlayback(Calendar startTime, Calendar stopTime) {
        return false;
    }

    public boolean stopPlayback() {
        return true;
    }

    public boolean pausePlayback() {
        return true;
    }

    public boolean resumePlayback() {
        return false;
    }

    public void seekPlayback(Calendar time) {
    }
}
