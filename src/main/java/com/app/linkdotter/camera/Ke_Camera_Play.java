/*
 * Drives one camera tile: it binds the tile's views and plays a device's live stream or a recorded
 * segment through an EZPlayer. It reports its progress to the owner's mainHandler as numeric
 * message codes. Live play runs play, then toPlay, then rPlay. play and toPlay first detour
 * through camera-info or token requests, whose callbacks call them again. Player events arrive on
 * mHandler, which updates the tile's own views, while worker threads capture frames, read device
 * info and search recordings. Those threads share cameraInfo, myPlay, bmp and the play flags, and
 * close resets them.
 */
package com.app.linkdotter.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.adds.MyLog;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.camera.CameraInfo;
import com.app.linkdotter.dialog.EditNameDialog;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.linkdotter.list.RemoteListUtil;
import com.app.linkdotter.list.bean.ClickedListItem;
import com.app.linkdotter.list.bean.CloudPartInfoFileEx;
import com.google.gson.Gson;
import com.garbelia.shed.R;
import com.umeng.socialize.media.UMImage;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.resp.CloudPartInfoFile;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.MediaScanner;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个的摄像头标签
 */
public class Ke_Camera_Play implements View.OnClickListener {
    /**
     * Used as the Context for the gesture detector, toasts, dialogs and the HTTP helpers.
     */
    private BaseActivity activity;

    /**
     * Shared SDK instance. It creates and releases the player and holds the access token that
     * toPlay checks before every start.
     */
    private EZOpenSDK msdk;
    /**
     * 摄像头的信息
     */
    private CameraInfo cameraInfo;
    /**
     * 唯一标识 根据这个标识返回数据
     */
    private int tag = -1;
    /**
     * 是否点击的
     */
    private boolean isSel = false;
    /**
     * 是否获取了视频流
     */
    private boolean isPlay = false;
    /**
     * 是否正常播放了视频流
     */
    private boolean isSucPlay = false;
    /**
     * 是否支持云台
     */
    private boolean isPTZ = false;
    /**
     * 是否在线
     */
    private boolean isOnline = false;
    /**
     * 是否点击改变背景
     */
    private boolean bgChange = true;
    /**
     * 是否充满全屏
     */
    private boolean isFull = false;
    /**
     * 是否停止而且以后可以返回
     */
    private boolean isBackToPlay = false;
    /**
     * The single player of this tile. toPlay or startPlayBack create it, and only close releases
     * it and sets it back to null.
     */
    private EZPlayer myPlay = null;
    private SurfaceView surfaceView;
    /**
     * Shows a percentage while a stream connects. updateLoadingProgress stores the current value
     * in its view tag.
     */
    private LoadingTextView mRealPlayPlayLoading;
    private View view;
    private ImageView picIV;
    private ImageView starIV;
    private ImageButton picPlayIB;
    private ImageButton delIB;
    private SurfaceHolder myHolder;
    private RelativeLayout bgRL;
    private TextView nameTV;
    private TextView snTV;
    private TextView mRealPlayTipTv;
    private TextView flowTV;
    private GestureDetector myDetector;
    private EditNameDialog editNameDialog;
    /**
     * Owner's handler. This class sends it the tile tag and state changes as message codes, for
     * example 13 on selection, 16 on stop and 55 with recording lists.
     */
    private Handler mainHandler;

    /**
     * tag is echoed back in selection messages so the owner can tell tiles apart. When bgChange is
     * false, the star, the selection background, the delete button and the name labels are left
     * untouched.
     */
    public Ke_Camera_Play(BaseActivity activity, Handler mainHandler, View view, EZOpenSDK msdk, int tag,
                          boolean bgChange) {
        this.view = view;
        this.msdk = msdk;
        this.activity = activity;
        this.tag = tag;
        this.bgChange = bgChange;
        this.mainHandler = mainHandler;
        initView();
    }

    private void initView() {
        // The loading view and the tip text start hidden and are only shown by the loading and
        // failure setters below.
        surfaceView = (SurfaceView) view.findViewById(R.id.surfaceView1);
        myHolder = surfaceView.getHolder();
        mRealPlayPlayLoading = (LoadingTextView) view.findViewById(R.id.realplay_loading);
        mRealPlayPlayLoading.setVisibility(View.GONE);
        mRealPlayTipTv = (TextView) view.findViewById(R.id.realplay_tip_tv);
        mRealPlayTipTv.setVisibility(View.GONE);
        bgRL = (RelativeLayout) view.findViewById(R.id.bg_rl);
        picIV = (ImageView) view.findViewById(R.id.pic_IV);
        // picPlayIB overlays the frozen snapshot after a stop. Pressing it resumes live play
        // through onClick.
        picPlayIB = (ImageButton) view.findViewById(R.id.picUp_play_IB);
        picPlayIB.setOnClickListener(this);
        picPlayIB.setVisibility(View.GONE);
        flowTV = (TextView) view.findViewById(R.id.flowTV);
        // Single and double taps both mark the tile selected and send message 13. A double tap on
        // a playing tile also sends 24.
        myDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            // Returning true from onDown keeps the touch gesture alive. If it returned false, the
            // view's touch listener would give up the gesture and no tap would be detected.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            /**
             * 单击
             */
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // The selection background is not shown in full screen, so the video stays
                // uncovered.
                isSel = true;
                if (bgChange && !isFull) {
                    bgRL.setVisibility(View.VISIBLE);
                }
                if (bgChange && isPlay) {
                    delIB.setVisibility(View.VISIBLE);
                }
                // 更新数据
                Message tm = Message.obtain();
                tm.what = 13;
                tm.obj = tag;
                // arg1 tells the owner whether the tile is streaming: 1 when play has set isPlay,
                // 0 for an empty tile.
                if (isPlay) {
                    tm.arg1 = 1;
                } else {
                    tm.arg1 = 0;
                }
                mainHandler.sendMessage(tm);
                return true;
            }

            // 双击
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                isSel = true;
                if (bgChange && !isFull) {
                    bgRL.setVisibility(View.VISIBLE);
                }
                if (bgChange && isPlay) {
                    delIB.setVisibility(View.VISIBLE);
                }
                // 更新数据
                Message tm = Message.obtain();
                tm.what = 13;
                tm.obj = tag;
                if (isPlay) {
                    tm.arg1 = 1;
                } else {
                    tm.arg1 = 0;
                }
                mainHandler.sendMessage(tm);

                // 更新数据
                if (isPlay) {
                    tm = Message.obtain();
                    tm.what = 24;
                    tm.obj = tag;
                    mainHandler.sendMessage(tm);
                }
                return true;
            }

        });
        // All touches on the tile are routed through the gesture detector. Returning its result
        // makes the view consume the gesture once onDown returned true.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (myDetector != null) {
                    return myDetector.onTouchEvent(event);
                }

                return false;
            }
        });
        starIV = (ImageView) view.findViewById(R.id.imageView);
        starIV.setOnClickListener(this);
        // Tiles without bgChange never show the star button.
        if (!bgChange) {
            starIV.setVisibility(View.GONE);
        }

        delIB = (ImageButton) view.findViewById(R.id.delIB);
        delIB.setOnClickListener(this);
        nameTV = (TextView) view.findViewById(R.id.name);
        snTV = (TextView) view.findViewById(R.id.sn);
    }

    /**
     * Last frame captured from the player. The capture threads write it, getBmp exposes it, and
     * close recycles it.
     */
    private Bitmap bmp;

    /**
     * Captures the current frame on a worker thread, sends 20010 with the bitmap or 20011 to
     * mHandler, and then stops real play. stop relies on this so the tile keeps a still image
     * after the stream ends. If myPlay is null, no message is sent, but toStop still runs.
     */
    private void getBitmap() {

        new Thread(new Runnable() {

            @Override
            public void run() {
                if (myPlay != null) {
                    bmp = myPlay.capturePicture();
                    Message tm = Message.obtain();
                    if (bmp != null) {
                        tm.what = 20010;
                        tm.obj = bmp;
                    } else {
                        tm.what = 20011;
                    }
                    mHandler.sendMessage(tm);
                }
                toStop();
            }
        }).start();
    }

    /**
     * Thumbnail path of the last saved capture, sent to mainHandler with message 22.
     */
    private String thumnailPath = "";


    /**
     * Counts capture attempts in getBitmapAndUpload.
     */
    int captureNum = 0;
    /**
     * True while an upload loop is running. getBitmapAndUpload checks it so that a second call
     * does not start a second loop.
     */
    boolean bool = false;

    /**
     * Tries to grab a frame and upload it as the camera's picture. The worker thread loops until
     * an upload has been started or captureNum passes 5. With captureNum running 0 to 5, that
     * allows six attempts. Each attempt that gets no bitmap waits 5 seconds, because a freshly
     * created player may not have a frame yet.
     */
    private void getBitmapAndUpload() {
        //如果正在截图 则返回
        if (bool) {
            return;
        }
        bool = true;
        captureNum = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (bool) {
                    if (captureNum > 5) {
                        bool = false;
                        break;
                    }
                    if (myPlay != null) {
                        bmp = myPlay.capturePicture();
                        if (bmp != null) {
                            MyLog.err("------------bitmap----");
                            try {
                                //压缩
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // At JPEG quality 10 the image is re-encoded small before upload.
                                // The decoded copy is what UMImage turns into a file for
                                // uploadCameraImage.
                                bmp.compress(Bitmap.CompressFormat.JPEG, 10, baos);   //质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)
                                byte[] bb = baos.toByteArray();
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length);  //把压缩后的数据生成图片
                                UMImage image = new UMImage(activity, bitmap);
                                uploadCameraImage(image.asFileImage(), getSn());
                                // Clearing bool ends the loop after the first successful hand-off.
                                // The upload result is only logged by uploadCameraImage.
                                bool = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Thread.sleep(5000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            MyLog.err("------------null----");
                        }
                    }
                    captureNum++;
                }

            }
        }).start();
    }

    /**
     * Saves the current frame and a thumbnail under filepath, then sends 22 or 23 to mainHandler
     * from a worker thread. It requires a usable SD card with at least 10 MB free (10 × 1024 ×
     * 1024 = 10,485,760 bytes). Otherwise it only shows a toast.
     */
    public void getAndSaveBitmap(final String filepath) {

        if (!SDCardUtil.isSDCardUseable()) {
            Utils.showToast(activity, R.string.remoteplayback_SDCard_disable_use);
            return;
        }
        if (SDCardUtil.getSDCardRemainSize() < 10 * 1024 * 1024) {
            Utils.showToast(activity, R.string.remoteplayback_capture_fail_for_memory);
            return;
        }

        new Thread(new Runnable() {

            @Override
            public void run() {
                if (myPlay != null) {
                    bmp = myPlay.capturePicture();
                    Message tm = Message.obtain();

                    if (bmp != null) {

                        try {

                            // The generated names get a ".jpg" suffix below. When either generated
                            // path is empty, the bitmap is recycled and the thread ends without
                            // sending any message.
                            String filePath = EZUtils.generateCaptureFilePath(filepath,
                                    cameraInfo.getChannelNo(), cameraInfo.getDeviceSerial());
                            // 缩略图路径
                            thumnailPath = EZUtils.generateThumbnailFilePath(filePath);

                            if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(thumnailPath)) {
                                bmp.recycle();
                                bmp = null;
                                return;
                            }

                            filePath = filePath + ".jpg";

                            // 缩略图本地目录
                            thumnailPath = thumnailPath + ".jpg";

                            // 保存到sd卡
                            EZUtils.saveCapturePictrue(filePath, thumnailPath, bmp);

                            // 更新媒体库，在相册中可以找到
                            new MediaScanner(activity).scanFile(filePath, "jpg");

                            // Message 22 carries the thumbnail path and message 23 reports that no
                            // picture was captured or saved.
                            tm.what = 22;
                            tm.obj = thumnailPath;

                        } catch (InnerException e) {
                            e.printStackTrace();
                            tm.what = 23;
                        }

                    } else {
                        tm.what = 23;
                    }
                    mainHandler.sendMessage(tm);
                }
            }
        }).start();
    }

    /**
     * Entry point for showing a camera. Apart from the channel lookup, it fills the labels with
     * name, "--" and alias, then the serial, marks the tile as playing and starts a fresh player
     * through toPlay(false).
     */
    public void play(CameraInfo camera) {
        if (camera == null) {
            return;
        }
        cameraInfo = camera;
        // A channel of -1 means the channel is not known yet. Camera info is fetched with request
        // 513, whose callback calls play again with the updated object once the channel is known.
        if (camera.getChannelNo() == -1) {
            getCameraInfo(513, camera.getDeviceSerial());
            return;
        }

        String name = camera.getName();
        String sn = camera.getDeviceSerial();
        String password = camera.getAlias();
        if (bgChange) {
            nameTV.setText(name + "--" + password);
            snTV.setText(sn);
        }
        // isPlay is set before the stream actually starts, so selection messages report arg1 = 1
        // even while the stream is still connecting.
        isPlay = true;

        if (bgChange) {
            starIV.setVisibility(View.INVISIBLE);
            delIB.setVisibility(View.VISIBLE);
        }

        toPlay(false);
    }

    /**
     * Switches the tile to another camera by releasing the current player and state first, then
     * playing the new one.
     */
    public void change(CameraInfo camera) {
        close();
        play(camera);
    }

    /**
     * isResume decides whether an existing player is reused (true) or replaced with a new one
     * (false). The rest runs on a worker thread. It reads device info and reports online state (20
     * or 21) and PTZ support (14) to mainHandler. It then attaches the handler and surface and
     * starts the stream with rPlay.
     */
    private void toPlay(final boolean isResume) {
        // Without a non-empty access token, playback waits for a token request. Once a token is
        // set, its callback calls toPlay again with the same isResume value.
        if (msdk.getEZAccessToken() != null && msdk.getEZAccessToken().getAccessToken() != null && !msdk.getEZAccessToken().getAccessToken().equals("")) {
        } else {
            if (isResume) {        //恢复
                getCameraAccessToken(257);
            } else {               //开始
                getCameraAccessToken(258);
            }
            return;
        }
        MyLog.err("carm", "--= accessToken ok");
        // The frozen snapshot and its play button are hidden because the live stream will draw
        // over the surface.
        picIV.setVisibility(View.GONE);
        picPlayIB.setVisibility(View.GONE);
        if (isSel && bgChange) {
            delIB.setVisibility(View.VISIBLE);
        } else {
            delIB.setVisibility(View.INVISIBLE);
        }
        mRealPlayPlayLoading.setVisibility(View.VISIBLE);
        Runnable r = new Runnable() {
            public void run() {
                try {
                    if (isResume) {
                        if (myPlay == null) {
                            myPlay = msdk.createPlayer(cameraInfo.getDeviceSerial(),
                                    cameraInfo.getChannelNo());
                        }
                    } else {
                        myPlay = msdk.createPlayer(cameraInfo.getDeviceSerial(),
                                cameraInfo.getChannelNo());
                    }
                    try {
                        // A snapshot upload is attempted each time a player is created here. The
                        // bool flag keeps it to one running loop.
                        getBitmapAndUpload();
                        MyLog.err("----------------");
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLog.err(e.toString());
                    }
                    try {

                        // Each getDeviceInfo call is a separate SDK request. An exception here
                        // skips video level, online state and PTZ reporting, but playback still
                        // starts below.
                        isPTZ = msdk.getDeviceInfo(
                                cameraInfo.getDeviceSerial()).isSupportPTZ();
                        try {
                            EZConstants.EZVideoLevel level = ((EZCameraInfo) msdk
                                    .getDeviceInfo(cameraInfo.getDeviceSerial()).getCameraInfoList()
                                    .get(0)).getVideoLevel();
                            // SDK levels map to the indexes used by setQualityMode and
                            // getmCurrentQulityMode: fluent 0, balanced 1, HD 2, super clear 3.
                            // Any other value falls back to 0. Only the first camera in the
                            // device's list is read.
                            if (level == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET) {
                                cameraInfo.setVideoLevel(0);
                            } else if (level == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED) {
                                cameraInfo.setVideoLevel(1);
                            } else if (level == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD) {
                                cameraInfo.setVideoLevel(2);
                            } else if (level == EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR) {
                                cameraInfo.setVideoLevel(3);
                            } else {
                                cameraInfo.setVideoLevel(0);
                            }
                        } catch (BaseException e) {
                            e.printStackTrace();
                        }

                        EZDeviceInfo deviceInfo = msdk.getDeviceInfo(cameraInfo.getDeviceSerial());
                        if (deviceInfo != null) {
                            MyLog.err("carm", deviceInfo.getStatus() + "--" + cameraInfo.getDeviceSerial());
                            // Any non-zero device status counts as online.
                            if (deviceInfo.getStatus() != 0) {
                                isOnline = true;
                                mainHandler.sendEmptyMessage(20);
                            } else {
                                isOnline = false;
                                mainHandler.sendEmptyMessage(21);
                            }
                        }

                        if (isPTZ) {
                            mainHandler.sendEmptyMessage(14);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // For SDK error 400902 a new token is requested with code 259. Once that
                        // request finishes, its callback calls rPlay again if a player exists.
                        if (e instanceof BaseException && ((BaseException) e).getErrorCode() == 400902) {
                            getCameraAccessToken(259);
                        }
                        MyLog.err("ca1", e.toString());
                    }

                    // The handler and surface must be attached before rPlay, so that player events
                    // reach mHandler and frames have somewhere to render.
                    myPlay.setHandler(mHandler);
                    myPlay.setSurfaceHold(myHolder);
                    rPlay();
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLog.err("ca2", e.toString());
                }
            }
        };

        Thread thread = new Thread(r);
        thread.start();
    }

    /**
     * Starts the stream on the existing player. On success, mHandler gets 20012, which hides the
     * snapshot and starts the once-a-second flow counter, and mainHandler gets 15. Message 5 is
     * sent in every case, and it hides the star only if playing succeeded. Callers must make sure
     * myPlay is not null.
     */
    private void rPlay() {
        isSucPlay = myPlay.startRealPlay();
        if (isSucPlay()) {
            mHandler.sendEmptyMessage(20012);
            mainHandler.sendEmptyMessage(15);
        }
        mHandler.sendEmptyMessage(5);
    }

    /**
     * 停止回放
     */
    public void stopPlayBack() {
        // The progress timer is stopped even if no playback is active, so no stale 5000 ticks
        // arrive after a stop.
        stopUpdateTimer();
        if (isSucPlayBack) {
            try {
                if (myPlay != null) {
                    // stopPlayback returns true on success, so the flag becomes false once
                    // playback really stopped and stays true if stopping failed.
                    isSucPlayBack = !myPlay.stopPlayback();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public boolean isSucPlayBack() {
        return isSucPlayBack;
    }

    /**
     * True while a recorded segment is playing. pausePlayBack, resumePlayBack and stopPlayBack
     * read it and update it.
     */
    private boolean isSucPlayBack = false;
    private ClickedListItem currentClickItemFile;
    /**
     * Segment last passed to startPlayBack. resumePlayBack only works once this has been set.
     */
    EZDeviceRecordFile mDeviceRecordInfo;

    /**
     * Plays one recorded segment on this tile. Live play is stopped without a snapshot, and any
     * earlier playback is stopped before the new one starts. A player is created here if none
     * exists, which needs cameraInfo to be set. The item's begin and end times set the duration
     * label through message 59, and the file's 14-digit start and end strings become the playback
     * range.
     */
    public void startPlayBack(CloudPartInfoFile file, ClickedListItem currentClickItemFile) {
        mRealPlayPlayLoading.setVisibility(View.VISIBLE);
        picIV.setVisibility(View.GONE);
        picPlayIB.setVisibility(View.GONE);
        if (isSucPlay) {
            stopNoPic();
        }
        stopPlayBack();

        if (myPlay == null) {
            myPlay = msdk.createPlayer(cameraInfo.getDeviceSerial(), cameraInfo.getChannelNo());
            myPlay.setHandler(mHandler);
            myPlay.setSurfaceHold(myHolder);
        }

        this.currentClickItemFile = currentClickItemFile;
        timeBucketUIInit(this.currentClickItemFile.getBeginTime(), this.currentClickItemFile.getEndTime());
        EZDeviceRecordFile ezDeviceToPlayFile = new EZDeviceRecordFile();
        convertCloudPartInfoFile2EZDeviceRecordFile(ezDeviceToPlayFile, file);
        mDeviceRecordInfo = ezDeviceToPlayFile;
        isSucPlayBack = myPlay.startPlayback(mDeviceRecordInfo.getStartTime(), mDeviceRecordInfo.getStopTime());
        if (!isSucPlayBack) {
            setLoadingFail("回放失败");
        }
    }

    /**
     * Returns true while playback is still running. After a successful pause it returns false,
     * which lets resumePlayBack continue the same segment.
     */
    public boolean pausePlayBack() {
        if (isSucPlayBack) {
            try {
                if (myPlay != null) {
                    isSucPlayBack = !myPlay.pausePlayback();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        return isSucPlayBack;
    }

    /**
     * Resumes only when playback is not running and a segment was started before. It returns the
     * new playing state, and a failed resume shows the failure tip.
     */
    public boolean resumePlayBack() {
        if (!isSucPlayBack && mDeviceRecordInfo != null) {
            isSucPlayBack = myPlay.resumePlayback();
            if (!isSucPlayBack) {
                setLoadingFail("回放失败");
            }
        }

        return isSucPlayBack;
    }

    /**
     * Day to search, kept in a field so the worker thread can read it.
     */
    private Date queryDate;

    /**
     * On a worker thread, searches the device for recordings on queryDate's day and groups them
     * for the list. Files are sorted, and up to three consecutive files that start in the same
     * hour share one CloudPartInfoFileEx. The result goes to mainHandler as message 55 with the
     * list as obj and the device serial under "camera". Any exception sends 56.
     */
    public void getRecordFileFromDevice(Date startTime) {
        queryDate = startTime;

        new Thread(new Runnable() {
            public void run() {
                Calendar calendarOfTargetDate = Calendar.getInstance();
                Calendar calendar = Calendar.getInstance();
                final Date beginDate = DateTimeUtil.beginDate(queryDate);
                final Date endDate = DateTimeUtil.endDate(queryDate);
                calendarOfTargetDate.setTime(queryDate);
                calendar.setTime(queryDate);
                // The search window runs from 00:00:00 to 23:59:59 of the same day.
                calendarOfTargetDate.set(Calendar.HOUR_OF_DAY, 0);
                calendarOfTargetDate.set(Calendar.MINUTE, 0);
                calendarOfTargetDate.set(Calendar.SECOND, 0);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);

                try {
                    List<EZDeviceRecordFile> ezDeviceRecordFileList = msdk
                            .searchRecordFileFromDevice(cameraInfo.getDeviceSerial(),
                                    cameraInfo.getChannelNo(),
                                    calendarOfTargetDate,
                                    calendar);

                    List<CloudPartInfoFileEx> mCloudPartInfoFileList = new ArrayList<>();

                    List<CloudPartInfoFile> tmplist = new ArrayList<CloudPartInfoFile>();
                    // The loop index becomes each file's temporary position. Positions are
                    // rewritten as 100000 plus the sorted index further down.
                    for (int i = 0; i < ezDeviceRecordFileList.size(); ++i) {
                        EZDeviceRecordFile ezDeviceRecordFile = ezDeviceRecordFileList.get(i);
                        CloudPartInfoFile cloudPartInfoFile = new CloudPartInfoFile();
                        convertEZDeviceRecordFile2CloudPartInfoFile(cloudPartInfoFile, ezDeviceRecordFile, i);
                        tmplist.add(cloudPartInfoFile);
                    }

                    if (tmplist != null && tmplist.size() > 0) {
                        Collections.sort(tmplist);
                    }

                    // i advances inside the body rather than in the loop header. For sorted start
                    // hours 8, 8, 8, 8, 9: the first entry takes files 0, 1 and 2; file 3 is alone
                    // because file 4 starts at 9; file 4 forms the last entry.
                    for (int i = 0, j = tmplist.size(); i < j; ) {
                        CloudPartInfoFileEx cloudPartInfoFileEx = new CloudPartInfoFileEx();
                        // getCloudPartInfoFile clamps each file to the searched day in place, so
                        // times shown in the list never fall outside it.
                        CloudPartInfoFile theData = getCloudPartInfoFile(tmplist.get(i), beginDate, endDate);
                        theData.setPosition(100000 + i);
                        Calendar tempCalendar = Utils.convert14Calender(theData.getStartTime());
                        String headHour = getHour(tempCalendar.get(Calendar.HOUR_OF_DAY));
                        cloudPartInfoFileEx.setHeadHour(headHour);

                        cloudPartInfoFileEx.setDataOne(theData);

                        if ((++i) <= j - 1) {
                            CloudPartInfoFile theData2 = getCloudPartInfoFile(tmplist.get(i), beginDate, endDate);
                            Calendar tempCalendar2 = Utils.convert14Calender(theData2.getStartTime());
                            String headHour2 = getHour(tempCalendar2.get(Calendar.HOUR_OF_DAY));

                            if (headHour.equals(headHour2)) {
                                theData2.setPosition(100000 + i);
                                cloudPartInfoFileEx.setDataTwo(theData2);

                                // When the second file is the last one, the entry is added here
                                // with two files and the loop ends.
                                if ((++i) > j - 1) {
                                    mCloudPartInfoFileList.add(cloudPartInfoFileEx);
                                    continue;
                                }

                                CloudPartInfoFile theData3 = getCloudPartInfoFile(tmplist.get(i), beginDate, endDate);
                                Calendar tempCalendar3 = Utils.convert14Calender(theData3.getStartTime());
                                String headHour3 = getHour(tempCalendar3.get(Calendar.HOUR_OF_DAY));

                                if (headHour.equals(headHour3)) {
                                    theData3.setPosition(100000 + i);
                                    cloudPartInfoFileEx.setDataThree(theData3);
                                    i++;
                                }
                            }

                        }

                        mCloudPartInfoFileList.add(cloudPartInfoFileEx);

                    }

                    Message msg = Message.obtain();
                    msg.obj = mCloudPartInfoFileList;
                    Bundle bundle = new Bundle();
                    bundle.putString("camera", cameraInfo.getDeviceSerial());
                    msg.setData(bundle);
                    msg.what = 55;
                    mainHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.sendEmptyMessage(56);
                }

            }
        }).start();
    }

    /**
     * Builds the hour label used as the group header, for example 8 becomes "8点". Files are
     * grouped by comparing these labels.
     */
    private String getHour(int hour) {
        return hour + "点";
    }

    /**
     * Changes tmpdata in place and returns the same object. A start before beginDate is raised to
     * beginDate, and an end after endDate is lowered to endDate. Both are written back as 14-digit
     * yyyyMMddHHmmss strings. For example, a file running from 23:50:00 to 00:10:00 of the next
     * day ends at the day's endDate.
     */
    private CloudPartInfoFile getCloudPartInfoFile(CloudPartInfoFile tmpdata, Date beginDate, Date endDate) {
        Calendar start = Utils.convert14Calender(tmpdata.getStartTime());
        if (start.getTimeInMillis() < beginDate.getTime()) {
            start = Calendar.getInstance();
            start.setTime(beginDate);
        }

        Calendar end = Utils.convert14Calender(tmpdata.getEndTime());
        if (end.getTimeInMillis() > endDate.getTime()) {
            end = Calendar.getInstance();
            end.setTime(endDate);
        }

        tmpdata.setStartTime(new SimpleDateFormat("yyyyMMddHHmmss").format(start.getTime()));
        tmpdata.setEndTime(new SimpleDateFormat("yyyyMMddHHmmss").format(end.getTime()));

        return tmpdata;

    }

    /**
     * Copies the device record times into the 14-digit string form used by the list and the
     * playback code, along with the list index.
     */
    private void convertEZDeviceRecordFile2CloudPartInfoFile(CloudPartInfoFile cloudPartInfoFile,
                                                             EZDeviceRecordFile ezDeviceRecordFile, int position) {
        cloudPartInfoFile.setStartTime(calendar2String(ezDeviceRecordFile.getStartTime()));
        cloudPartInfoFile.setEndTime(calendar2String(ezDeviceRecordFile.getStopTime()));
        cloudPartInfoFile.setPosition(position);
    }

    private String calendar2String(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(calendar.getTime());
    }

    /**
     * Byte count from the last flow update.
     */
    private long mStreamFlow;

    /**
     * 更新视频流量大小
     */
    public void updateFlow() {
        if (myPlay != null && isSucPlay) {
            long streamFlow = myPlay.getStreamFlow();
            String infoStr = String.format("%.2f MB ", (streamFlow + 0.0f) / (1024 * 1024));
            flowTV.setText(infoStr);
            mStreamFlow = streamFlow;
        } else {
            flowTV.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The play button on the snapshot resumes live play, the delete button closes the
            // tile, and the star selects it the same way a single tap does.
            case R.id.picUp_play_IB:
                resume();
                break;
            case R.id.delIB:
                close();
                break;
            case R.id.imageView:
                isSel = true;
                if (bgChange && !isFull) {
                    bgRL.setVisibility(View.VISIBLE);
                }
                if (bgChange && isPlay) {
                    delIB.setVisibility(View.VISIBLE);
                }
                // 更新数据
                Message tm = Message.obtain();
                tm.what = 13;
                tm.obj = tag;
                if (isPlay) {
                    tm.arg1 = 1;
                } else {
                    tm.arg1 = 0;
                }
                mainHandler.sendMessage(tm);
                break;
        }
    }

    /**
     * Shows the step value right away. If no newer step has replaced the view tag after 500 ms, it
     * shows the step plus a random 0 to 19. A step of 40 can therefore read anywhere from 40% to
     * 59% until the next SDK step arrives.
     */
    private void updateLoadingProgress(final int progress) {
        mRealPlayPlayLoading.setTag(progress);
        mRealPlayPlayLoading.setText(progress + "%");
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mRealPlayPlayLoading != null) {
                    Integer tagProgress = (Integer) mRealPlayPlayLoading.getTag();
                    if (tagProgress != null && tagProgress.intValue() == progress) {
                        Random r = new Random();
                        int p = r.nextInt(20);
                        mRealPlayPlayLoading.setText((progress + p) + "%");
                    }
                }
            }
        }, 500);
    }

    /**
     * Changes the stream quality on a worker thread. The mode index follows the mapping in toPlay.
     * Message 17 is sent first, then 18 with the mode on success, or 19 with the mode on an SDK
     * error, in which case the stored level is set to 1. Without a player, only an empty 19 is
     * sent. A missing camera or network returns early, the latter with a toast.
     */
    public void setQualityMode(final int mode) {
        if (cameraInfo == null) {
            return;
        }
        if (!ConnectionDetector.isNetworkAvailable(activity)) {
            Utils.showToast(activity, R.string.realplay_set_fail_network);
            return;
        }

        if (myPlay != null) {
            mainHandler.sendEmptyMessage(17);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        msdk.setVideoLevel(cameraInfo.getDeviceSerial(),
                                cameraInfo.getChannelNo(), mode);
                        cameraInfo.setVideoLevel(mode);
                        Message msg = Message.obtain();
                        msg.what = 18;
                        msg.obj = mode;
                        mainHandler.sendMessage(msg);
                    } catch (BaseException e) {
                        cameraInfo.setVideoLevel(1);
                        e.printStackTrace();
                        Message msg = Message.obtain();
                        msg.what = 19;
                        msg.obj = mode;
                        mainHandler.sendMessage(msg);

                    }
                }
            }).start();

        } else {
            mainHandler.sendEmptyMessage(19);
        }

    }

    public void setStartloading() {
        mRealPlayTipTv.setVisibility(View.GONE);
        mRealPlayPlayLoading.setVisibility(View.VISIBLE);
    }

    public void setStopLoading() {
        mRealPlayTipTv.setVisibility(View.GONE);
        mRealPlayPlayLoading.setVisibility(View.GONE);
    }

    /**
     * Besides showing tip, this clears isSucPlay, which also ends the once-a-second flow refresh.
     */
    public void setLoadingFail(String tip) {
        mRealPlayTipTv.setVisibility(View.VISIBLE);
        mRealPlayTipTv.setText(tip);
        mRealPlayPlayLoading.setVisibility(View.GONE);
        isSucPlay = false;
    }

    private void setLoadingSuccess() {
        mRealPlayTipTv.setVisibility(View.GONE);
        mRealPlayPlayLoading.setVisibility(View.GONE);
    }

    /**
     * Restarts live play only if backPause found it playing, reusing the existing player.
     */
    public void backResume() {
        if (isBackToPlay) {
            toPlay(true);
        }
    }

    /**
     * Remembers whether the stream was playing before the stop so backResume can decide whether to
     * restart it.
     */
    public void backPause() {
        isBackToPlay = isSucPlay;
        stop();
    }

    /**
     * Reuses the existing player through toPlay(true). It does nothing after close, because close
     * clears cameraInfo.
     */
    public void resume() {
        if (cameraInfo == null) {
            return;
        }
        toPlay(true);
    }

    public void pause() {
        stop();
    }

    /**
     * 无图片
     */
    public void stopNoPic() {
        isSucPlay = false;
        setLoadingSuccess();
        mainHandler.sendEmptyMessage(16);
        toStop();
    }

    /**
     * 有图片
     */
    public void stop() {
        isSucPlay = false;
        setLoadingSuccess();
        mainHandler.sendEmptyMessage(16);
        getBitmap();
    }

    /**
     * Stops the stream but keeps the player, so resume can start it again.
     */
    private void toStop() {
        try {
            if (myPlay != null) {
                myPlay.stopRealPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets the tile to empty. All flags are cleared, the snapshot bitmap is recycled, the
     * progress timer is stopped and the player is stopped and released. After this call getSn
     * returns "0", getChannelNo returns -1 and resume does nothing until play is called again.
     */
    public void close() {
        cameraInfo = null;
        isPlay = false;
        isSucPlay = false;
        isPTZ = false;
        if (bmp != null) {
            bmp.recycle();
            bmp = null;
        }
        stopUpdateTimer();
        try {
            if (myPlay != null) {
                myPlay.stopRealPlay();
                msdk.releasePlayer(myPlay);
                myPlay = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setLoadingSuccess();
        if (bgChange) {
            starIV.setVisibility(View.VISIBLE);
            delIB.setVisibility(View.GONE);
        }

        picIV.setVisibility(View.GONE);
        picPlayIB.setVisibility(View.GONE);
        nameTV.setText("");
        snTV.setText("");
    }


    public int getTag() {
        return tag;
    }


    public boolean isSel() {
        return isSel;
    }

    public boolean isPlay() {
        return isPlay;
    }


    /**
     * Only clears the selection. Playback is not affected.
     */
    public void canelSel() {
        isSel = false;
        if (bgChange) {
            delIB.setVisibility(View.INVISIBLE);
            bgRL.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isPTZ() {
        return isPTZ;
    }

    public boolean isSucPlay() {
        return isSucPlay;
    }


    /**
     * Returns -1 when no camera is set, the same value that play treats as an unknown channel.
     */
    public int getChannelNo() {
        return cameraInfo == null ? -1 : cameraInfo.getChannelNo();
    }

    public String getSn() {
        return cameraInfo == null ? "0" : cameraInfo.getDeviceSerial();
    }

    public boolean isOnline() {
        return isOnline;
    }

    public EZPlayer getMyPlay() {
        return myPlay;
    }

    public int getmCurrentQulityMode() {
        return cameraInfo == null ? 0 : cameraInfo.getVideoLevel();
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructed this object. Player callbacks, capture results and timer ticks are handled
     * there, including view updates that worker threads cannot make themselves.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // Connection steps from the player are shown as fixed percentages: 100 gives 20,
                // 125 gives 40, 126 gives 60 and 127 gives 80.
                case 100:
                    updateLoadingProgress(20);
                    break;
                case 127:
                    updateLoadingProgress(80);
                    break;
                case 126:
                    updateLoadingProgress(60);
                    break;
                case 125:
                    updateLoadingProgress(40);
                    break;
                case 4012:
                    if (msg.arg1 != 380061) {
                        if (msg.obj != null) {
                            msg.obj.toString();
                        }
                    }
                    break;
                case 221:
                    break;
                case 103:
                    // A play error. Codes 400035 and 400036 open the verify-code dialog, and the
                    // entered code is set on the player before rPlay tries again. The failure tip
                    // is shown in every case, including while the dialog is open.
                    ErrorInfo info = (ErrorInfo) msg.obj;
                    if (info != null) {
                        MyLog.err("ca", info.errorCode + "--" + info.description);
                        if (info.errorCode == 400035) {
                            getEditNameDialog().setEditNameCallBack(new EditNameDialog.EditNameCallBack() {
                                @Override
                                public void right(String input) {
                                    editNameDialog.dismiss();
                                    myPlay.setPlayVerifyCode(input);
                                    rPlay();
                                }
                            }).setHint("请输入视频加密密码").show();
                        } else if (info.errorCode == 400036) {
                            getEditNameDialog().setEditNameCallBack(new EditNameDialog.EditNameCallBack() {
                                @Override
                                public void right(String input) {
                                    editNameDialog.dismiss();
                                    myPlay.setPlayVerifyCode(input);
                                    rPlay();
                                }
                            }).setHint("密码错误，请重新输入").show();
                        }
                    }
                    setLoadingFail("网络不给力~~");
                    break;

                // The stream is rendering, so the loading indicators are hidden and sound is
                // turned on.
                case 102: {
                    setLoadingSuccess();
                    if (myPlay != null) {
                        myPlay.openSound();
                    }
                }
                break;
                case 5:
                    if (isSucPlay) {
                        starIV.setVisibility(View.GONE);
                    }
                    break;
                case 6000:
                    break;
                // Result of getBitmap: the captured frame is shown with the play button. When
                // capture failed (20011), only the button appears.
                case 20010:
                    picPlayIB.setVisibility(View.VISIBLE);
                    picIV.setVisibility(View.VISIBLE);
                    picIV.setImageBitmap((Bitmap) msg.obj);
                    break;
                case 20011:
                    picPlayIB.setVisibility(View.VISIBLE);
                    break;
                // Starts the flow counter one second after live play begins. Each 20013
                // reschedules itself while isSucPlay stays true.
                case 20012:
                    picIV.setVisibility(View.GONE);
                    picPlayIB.setVisibility(View.GONE);
                    mHandler.sendEmptyMessageDelayed(20013, 1000);
                    break;
                case 20013:
                    updateFlow();
                    if (isSucPlay) {
                        mHandler.sendEmptyMessageDelayed(20013, 1000);
                    }
                    break;
                // Stops playback, sending 60 before it and 57 after it.
                case 201:
                    mainHandler.sendEmptyMessage(60);
                    stopPlayBack();
                    mainHandler.sendEmptyMessage(57);
                    break;

                // Logged as the first frame. The loading views are hidden and the once-a-second
                // progress timer starts, which feeds message 5000.
                case 205:
                    setLoadingSuccess();
                    startUpdateTimer();
                    MyLog.err("camera", "第一帧");
                    mainHandler.sendEmptyMessage(57);
                    break;

                // Playback error. error is read without a null check, so this case expects the
                // player to send an ErrorInfo object.
                case 206:
                    ErrorInfo error = (ErrorInfo) msg.obj;
                    setLoadingFail(error.errorCode + "回放失败" + error.description);
                    break;
                // Timer tick. The player's OSD time is turned into elapsed time and progress for
                // the owner.
                case 5000:
                    Calendar c = myPlay != null ? myPlay.getOSDTime() : null;
                    if (null != c) {
                        handlePlayProgress(c);
                    }
                    break;
                // Stops playback after sending 60, without the 57 that case 201 sends.
                case 380061:
                    mainHandler.sendEmptyMessage(60);
                    stopPlayBack();
                    break;
                default:
                    MyLog.err("ca", msg.what + "---");
                    break;
            }
        }
    };


    public Bitmap getBmp() {
        return bmp;
    }

    public void setSurfaceViewVisibility(int visibility) {
        surfaceView.setVisibility(visibility);
    }

    /**
     * In full screen the selection background is hidden, and single taps and star clicks do not
     * show it again until full screen ends.
     */
    public void setFull(boolean isFull) {
        this.isFull = isFull;
        if (isFull) {
            bgRL.setVisibility(View.INVISIBLE);
        } else {
            bgRL.setVisibility(View.VISIBLE);
        }
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    /**
     * 获取摄像头的accessToken
     *
     * @param request
     */
    public void getCameraAccessToken(final int request) {

        MyLog.err("carm", request + "---");

        // onFinish runs whether or not the request succeeded. Once a token is set it re-enters
        // toPlay for 257 and 258; for 259 it calls rPlay if a player exists. A successful reply
        // has the form {"result":"OK","msg":token}; any other result shows msg as a toast.
        MyNoHttp.getCameraAccessToken(activity,
                request,
                new MySimpleResult<String>(activity) {
                    @Override
                    public void onSucceed(int what, String response) {
                        super.onSucceed(what, response);

                        // An empty response leaves the token unchanged, so the onFinish checks
                        // below do not start playback.
                        if (response != null && !"".equals(response)) {
                            try {
                                JSONObject json = new JSONObject(response);
                                String result = json.getString("result");
                                String msg = json.getString("msg");

                                if ("OK".equals(result)) {
                                    msdk.setAccessToken(msg);
                                    MyLog.err("carm", "accessToken----set");
                                } else {
                                    activity.showToast(msg);
                                }
                            } catch (JSONException e) {
                                activity.showToast(e.toString());
                            }

                        }

                    }

                    @Override
                    public void onFinish(int what) {
                        super.onFinish(what);

                        switch (what) {

                            case 257://恢复播放
                                if (hasAccessToken()) {
                                    toPlay(true);
                                }
                                break;
                            case 258://开始播放
                                if (hasAccessToken()) {
                                    toPlay(false);
                                }
                                break;
                            case 259://从新开始
                                if (myPlay != null) {
                                    rPlay();
                                }
                                break;
                        }
                    }

                });

    }

    /**
     * Same token check as the one at the top of toPlay. It is used to avoid re-entering toPlay
     * when the request produced no usable token.
     */
    private boolean hasAccessToken() {
        return msdk.getEZAccessToken() != null && msdk.getEZAccessToken().getAccessToken() != null
                && !msdk.getEZAccessToken().getAccessToken().equals("");
    }

    /**
     * Fetches the server's record for cameraid. On an OK result it copies the channel, encryption
     * flag and video level into the current cameraInfo, so the object passed to play is updated in
     * place. Any other result shows its result text as a toast. Parsing errors and a null
     * cameraInfo are caught and shown as toasts.
     */
    public void getCameraInfo(final int request, String cameraid) {

        MyLog.err("carm", request + "---" + cameraid);

        MyNoHttp.getCameraInfo(activity, request, cameraid, new MySimpleResult<String>(activity) {


            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);

                MyLog.err("camerainfo", response);
                if (response != null && !"".equals(response)) {
                    try {
                        CameraInfoResult result = new Gson().fromJson(response, CameraInfoResult.class);
                        String r = result.getResult();
                        if (r.equals("OK")) {
                            try {
                                CameraInfo dt = result.getMsg();
                                cameraInfo.setChannelNo(dt.getChannelNo());
                                cameraInfo.setIsEncrypt(dt.getIsEncrypt());
                                cameraInfo.setVideoLevel(dt.getVideoLevel());
                            } catch (Exception e) {
                                e.printStackTrace();
                                activity.showToast(e.toString());
                            }
                        } else {   //错误信息
                            activity.showToast(result.getResult());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.showToast(e.toString());
                    }
                }
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                // If the tile was closed meanwhile, or the channel is still unknown, nothing is played.
                if (what == 513 && cameraInfo != null && cameraInfo.getChannelNo() != -1) {
                    play(cameraInfo);
                }
            }
        });

    }

    /**
     * Created once and reused, with input limited to 6 characters. Each play error sets a new
     * callback and hint on the same instance before showing it.
     */
    private EditNameDialog getEditNameDialog() {
        if (editNameDialog == null) {
            editNameDialog = new EditNameDialog(activity)
                    .setMaxLength(6)
                    .setTit("视频解密")
                    .setHint("请输入视频加密密码")
                    .setEditHint("不超过6个字符");
        }

        return editNameDialog;
    }

    /**
     * Timer that drives playback progress. startUpdateTimer and stopUpdateTimer create and clear
     * it together with its task.
     */
    private Timer mUpdateTimer = null;
    private TimerTask mUpdateTimerTask = null;

    /**
     * 启动
     */
    private void startUpdateTimer() {
        stopUpdateTimer();
        mUpdateTimer = new Timer();
        mUpdateTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 5000;
                message.arg1 = 0;
                message.arg2 = 0;
                mHandler.sendMessage(message);
            }
        };
        mUpdateTimer.schedule(mUpdateTimerTask, 0, 1000);
    }

    /**
     * 关闭
     */
    private void stopUpdateTimer() {
        if (null != mUpdateTimer) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }
        if (null != mUpdateTimerTask) {
            mUpdateTimerTask.cancel();
            mUpdateTimerTask = null;
        }

    }

    public ClickedListItem getCurrentClickItemFile() {
        return currentClickItemFile;
    }


    /**
     * The OSD time minus the segment's begin time gives the elapsed milliseconds. arg1 holds
     * progress in thousandths of the segment length. With a 600,000 ms segment and an OSD time
     * 150,000 ms after its begin, obj reads 150 seconds and arg1 is 150,000 × 1000 / 600,000 =
     * 250. It is sent as message 58 and needs currentClickItemFile, which startPlayBack sets.
     */
    private void handlePlayProgress(Calendar c) {
        long startTime = c.getTimeInMillis();
        long curTime = currentClickItemFile.getBeginTime();
        long endTime = currentClickItemFile.getEndTime();
        long curPlayTime = startTime - curTime;
        String strPlayTime = RemoteListUtil.convToUIDuration((int) (curPlayTime / 1000));

        Message message = Message.obtain();
        message.obj = strPlayTime;
        message.arg1 = (int) ((double) curPlayTime * 1000 / (endTime - curTime));
        message.what = 58;
        mainHandler.sendMessage(message);
    }

    /**
     * Parses the 14-digit start and end strings back into calendars for the player's playback
     * range.
     */
    private void convertCloudPartInfoFile2EZDeviceRecordFile(EZDeviceRecordFile ezDeviceToPlayFile,
                                                             CloudPartInfoFile file) {
        ezDeviceToPlayFile.setStartTime(Utils.convert14Calender(file.getStartTime()));
        ezDeviceToPlayFile.setStopTime(Utils.convert14Calender(file.getEndTime()));
    }

    /**
     * Sends the segment length in seconds, formatted for display, as message 59. A segment from 0
     * to 90,000 ms is sent as 90 seconds.
     */
    private void timeBucketUIInit(long beginTime, long endTime) {
        long duration = endTime - beginTime;
        String timep = RemoteListUtil.convToUIDuration((int) duration / 1000);
        Message message = Message.obtain();
        message.obj = timep;
        message.what = 59;
        mainHandler.sendMessage(message);
    }

    /**
     * Sends file as the picture for cameraId. Success and failure are only logged, and nothing is
     * reported to mainHandler.
     */
    public void uploadCameraImage(File file, String cameraId) {
        MyNoHttp.uploadCameraImage(activity,
                file,
                cameraId,
                new MySimpleResult<String>(activity) {
                    @Override
                    public void onSucceed(int what, String response) {
                        super.onSucceed(what, response);

                        MyLog.err("image", "成功");
                    }

                    @Override
                    public void onFailed(int what, String response) {

                        MyLog.err("image", "失败");
                    }

                    @Override
                    public void onFinish(int what) {
                        super.onFinish(what);

                    }
                });
    }

}
