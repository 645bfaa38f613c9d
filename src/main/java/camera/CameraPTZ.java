/*
 * Drives a camera's pan, tilt and zoom through the EZOpenSDK and reports successful movement and
 * stop commands to a ControlPTZDialog as a numeric state. The public direction and zoom methods
 * store a speed and queue a named command. ptz runs every command in submission order on a single
 * background thread: it sets lastCommand, calls controlPTZ with a START action, and updates the
 * dialog only when the call returns true. Stop and return reuse lastCommand with a STOP action, so
 * they do nothing unless a movement has run first. A failed stop requeues itself through stop
 * until the retry counter reaches five.
 */
package camera;

import android.util.Log;

import com.app.garbelia.views.ControlPTZDialog;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 萤石控制摄像头的类
 */

public class CameraPTZ {

    private EZOpenSDK ezOpenSDK;
    private int cameraId;//摄像头保存位置
    private String sn;//摄像头设备序列号
    /**
     * Set by each direction or zoom command before its SDK call, even if that call fails, and
     * cleared only by a successful stop; stop and return send STOP for this command.
     */
    private EZConstants.EZPTZCommand lastCommand;
    /**
     * Stored on the caller's thread and copied when the command is queued, so the background
     * thread sends the speed given with that command.
     */
    private int speed;
    /**
     * Retry counter for failed stops; toStop resets it to 0 on the caller's thread, while stop
     * increments it on the background thread.
     */
    private int times = 0;
    private ControlPTZDialog controlPTZDialog;
    /**
     * A single worker thread, so queued commands never overlap and run in the order they were
     * submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();


    public CameraPTZ(EZOpenSDK ezOpenSDK, String sn, int cameraId, ControlPTZDialog controlPTZDialog) {
        this.ezOpenSDK = ezOpenSDK;
        this.cameraId = cameraId;
        this.sn = sn;
        this.controlPTZDialog = controlPTZDialog;
    }

    //left    向左指令
    public void toLeft(int speed) {
        this.speed = speed;
        ptz("left");
    }

    //right    向右指令
    public void toRight(int speed) {
        this.speed = speed;
        ptz("right");
    }

    //up    向上指令
    public void toTop(int speed) {
        this.speed = speed;
        ptz("top");
    }

    //down    向下指令
    public void toBottom(int speed) {
        this.speed = speed;
        ptz("down");
    }

    // 停止失败时重试，最多5次
    private void stop() {
        // Trace after toStop: times starts at 0, and each failure raises it by one and queues
        // another try. Once times reaches 5 no more tries are queued, so at most six stop calls
        // reach the SDK.
        if (times < 5) {
            times++;
            ptz("stop");
        }

    }

    //停止遥控
    public void toStop() {
        times = 0;
        ptz("stop");
    }

    //变倍放大    放大指令
    public void zoomIn(int speed) {
        this.speed = speed;
        ptz("in");
    }

    //变倍缩小    缩小指令
    public void zoomOut(int speed) {
        this.speed = speed;
        ptz("out");
    }

    //停止当前指令，失败时转为停止遥控
    public void toReturn() {
        ptz("return");

    }

    /**
     * Every command runs in order on one background thread, so the SDK call and the dialog update
     * never run on the caller's thread.
     */
    private void ptz(final String ptz) {
        final int speed = this.speed;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean b = false;
                // The dialog receives 1 for up, 2 for down, 3 for left, 4 for right, 5 for zoom
                // in, 6 for zoom out, and 0 after a successful stop. Any other string matches no
                // case, and the task does nothing.
                switch (ptz) {
                    case "left":
                        lastCommand = EZConstants.EZPTZCommand.EZPTZCommandLeft;
                        try {
                            b = ezOpenSDK.controlPTZ(sn, cameraId, lastCommand, EZConstants.EZPTZAction.EZPTZActionSTART, speed);
                        } catch (BaseException e) {
                            e.printStackTrace();
                        }
                        if (b) {
                            controlPTZDialog.setPtz_new(3);
                        }
                        break;

                    case "right":
                        lastCommand = EZConstants.EZPTZCommand.EZPTZCommandRight;
                        try {
                            b = ezOpenSDK.controlPTZ(sn, cameraId, lastCommand, EZConstants.EZPTZAction.EZPTZActionSTART, speed);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("keke", e.toString());
                        }

                        if (b) {
                            controlPTZDialog.setPtz_new(4);
                        }
                        break;

                    case "top":
                        lastCommand = EZConstants.EZPTZCommand.EZPTZCommandUp;
                        try {
                            b = ezOpenSDK.controlPTZ(sn, cameraId, lastCommand, EZConstants.EZPTZAction.EZPTZActionSTART, speed);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (b) {
                            controlPTZDialog.setPtz_new(1);
                        }

                        break;
                    case "down":
                        lastCommand = EZConstants.EZPTZCommand.EZPTZCommandDown;
                        try {
                            b = ezOpenSDK.controlPTZ(sn, cameraId, lastCommand, EZConstants.EZPTZAction.EZPTZActionSTART, speed);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (b) {
                            controlPTZDialog.setPtz_new(2);
                        }
                        break;
                    case "stop":
                        // With no movement recorded there is nothing to stop, so the dialog is not
                        // updated and no retry is queued.
                        if (lastCommand == null) {
                            return;
                        }
                        try {
                            b = ezOpenSDK.controlPTZ(sn, cameraId, lastCommand, EZConstants.EZPTZAction.EZPTZActionSTOP, speed);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (b) {
                            controlPTZDialog.setPtz_new(0);
                            // Clearing lastCommand makes further stop or return requests do
                            // nothing until a new movement has been sent.
                            lastCommand = null;
                        } else {
                            // Each retry is queued on the same background thread.
                            stop();
                        }
                        break;
                    case "in":
                        lastCommand = EZConstants.EZPTZCommand.EZPTZCommandZoomIn;
                        try {
                            b = ezOpenSDK.controlPTZ(sn, cameraId, lastCommand, EZConstants.EZPTZAction.EZPTZActionSTART, speed);
                            Log.e("keke-in", "b:" + b);
                        } catch (BaseException e) {
                            Log.e("keke-in", e.toString());
                            e.printStackTrace();
                        }

                        if (b) {
                            controlPTZDialog.setPtz_new(5);
                        }
                        break;
                    case "out":
                        lastCommand = EZConstants.EZPTZCommand.EZPTZCommandZoomOut;
                        try {
                            b = ezOpenSDK.controlPTZ(sn, cameraId, lastCommand, EZConstants.EZPTZAction.EZPTZActionSTART, speed);
                            Log.e("keke-out", "b:" + b);
                        } catch (BaseException e) {
                            Log.e("keke-out", e.toString());
                            e.printStackTrace();
                        }

                        if (b) {
                            controlPTZDialog.setPtz_new(6);
                        }
                        break;
                    case "return":
                        if (lastCommand == null) {
                            return;
                        }
                        try {
                            b = ezOpenSDK.controlPTZ(sn, cameraId, lastCommand, EZConstants.EZPTZAction.EZPTZActionSTOP, speed);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A failed STOP here falls back to toStop, which resets the retry counter
                        // and starts the stop sequence of up to six attempts. A successful one
                        // leaves lastCommand set and the dialog unchanged, so a later stop sends
                        // STOP again.
                        if (!b) {
                            toStop();
                        }
                        break;
                }
            }
        });

    }

    /**
     * Sets the dialog state to 0, the same value a successful stop sends.
     */
    private void resetPtzState() {
        controlPTZDialog.setPtz_new(0);
    }

}
