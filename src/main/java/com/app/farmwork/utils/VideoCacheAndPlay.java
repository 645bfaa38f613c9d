/*
 * Plays a video in a VideoView, either straight from a local path or, for network URLs, by
 * downloading it to a cache file on external storage in a background thread while playing the
 * growing file. The constructor registers player listeners and starts playback immediately. The
 * download thread appends to the cached file, resuming with a Range header, updates readSize and
 * mediaLength and posts message codes to mHandler. The handler switches the player to the local
 * file once enough bytes are cached, reloads it after playback errors and refreshes a progress
 * text every second. The isready, iserror and downloadEnded flags are shared by listeners, thread
 * and handler.
 */
package com.app.farmwork.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.webkit.URLUtil;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.adds.MyLog;
import com.app.farmwork.Beans.VideoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//http 视频缓存
//ready->play
public class VideoCacheAndPlay {
    /**
     * Bytes that must arrive past the last mark before the player first switches to the local
     * file; 500 * 1024 = 512,000.
     */
    private static final int READY_BUFF = 500 * 1024;
    /**
     * Step for later update messages, multiplied by errorCnt + 1; after two player errors the step
     * is 1,536,000 bytes.
     */
    private static final int CACHE_BUFF = 500 * 1024;
    private static final int VIDEO_STATE_UPDATE = 0;
    private static final int CACHE_VIDEO_READY = 0x01;
    private static final int CACHE_VIDEO_UPDATE = 0x02;
    private static final int CACHE_VIDEO_END = 0x03;
    private String localUrl;
    private String remoteUrl;
    private TextView tvcache;
    private VideoView mVideoView;
    private Context mContext;
    private int curPosition = 0;
    private ProgressDialog progressDialog = null;
    private boolean isready=false;
    private boolean iserror=false;
    private boolean downloadEnded=false;

    /**
     * init runs first so the listeners are in place before playvideo starts playback.
     */
    public VideoCacheAndPlay(Context mContext, VideoView mVideoView, TextView tvcache, String remoteurl) {
        this.mContext = mContext;
        this.mVideoView = mVideoView;
        this.tvcache = tvcache;
        this.remoteUrl=remoteurl;
        init();
        playvideo();
    }

    public void toPlay(VideoBean voideurl){

    }
    /**
     * With a null remoteUrl no listeners are set.
     */
    private void init() {
        if (null == remoteUrl)
            return;
        mVideoView.setMediaController(new MediaController(mContext));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
            	dismissProgressDialog();
            	// Seeks to the position saved by the status updates, so reloading the local file
            	// resumes near where playback stopped; on the first load it is 0.
            	mVideoView.seekTo(curPosition);
                mp.start();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {// 视频播放完
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reset so that the next prepare starts from the beginning.
                curPosition = 0;
                mVideoView.pause();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                MyLog.err(this.getClass(), "error");
                iserror=true;
                errorCnt++;
                // Once the download has ended, or the source is local, returning false hands the
                // error to the VideoView's default handling. Otherwise playback pauses, a dialog
                // shows and iserror makes the next CACHE_VIDEO_UPDATE or CACHE_VIDEO_END reload
                // the local file.
                if (downloadEnded || !URLUtil.isNetworkUrl(remoteUrl)) {
                    dismissProgressDialog();
                    return false;
                }
                mVideoView.pause();
                showProgressDialog();
                return true;
            }
        });

    }
    /**
     * Posting to mHandler runs the dialog code on the handler's thread even when called from a
     * listener; the null check keeps a second dialog from opening.
     */
    private void showProgressDialog() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(mContext, "视频缓存",
                            "正在努力加载中 ...", true, false);
                }
            }
        });
    }

    private void dismissProgressDialog() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    private void playvideo() {
        if (!URLUtil.isNetworkUrl(remoteUrl)) {
            mVideoView.setVideoPath(remoteUrl);
            mVideoView.start();
        } else {
            int dot = remoteUrl.lastIndexOf(".");
            String ext="";
            if (dot != -1 && remoteUrl.length() > 0)
            {
                ext= remoteUrl.substring(dot, remoteUrl.length());
            }
            // The same remote URL always maps to the same file, which is what lets an interrupted
            // download resume.
            localUrl = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/VideoCache/"
                    + UrlToMD5.hashKeyFormUrl(remoteUrl) + ext;
            System.out.println("localUrl: " + localUrl);
            showProgressDialog();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    InputStream inputStream = null;
                    FileOutputStream fos = null;
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(
                                remoteUrl).openConnection();
                        File file = new File(localUrl);
                        /**
                         * localUrl不存在则创建
                         */
                        if (!file.exists()) {
                            file.getParentFile().mkdirs();
                            file.createNewFile();
                        }
                        // The length already cached becomes the resume offset, and the file is
                        // opened for appending.
                        readSize = file.length();
                        fos = new FileOutputStream(file,true);
                        MyLog.err(getClass(),"readsize:"+readSize);
                        conn.setRequestProperty("User-Agent", "NetFox");
                        conn.setRequestProperty("RANGE", "bytes=" + readSize
                                + "-");
                        inputStream = conn.getInputStream();
                        // If the server ignores the range and does not answer 206, the file is
                        // reopened truncated and the count restarts at 0.
                        if (readSize > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                            fos.close();
                            fos = new FileOutputStream(file, false);
                            readSize = 0;
                        }
                        // Content length covers only the remaining part. With 1,000,000 bytes
                        // cached and 4,000,000 returned, mediaLength is 5,000,000. A length of -1
                        // ends the thread before any progress message is sent and plays the
                        // remote URL directly.
                        mediaLength = conn.getContentLength();
                        MyLog.err(getClass(),"video time:"+mediaLength);
                        if (mediaLength == -1) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    downloadEnded = true;
                                    mVideoView.setVideoPath(remoteUrl);
                                    mVideoView.start();
                                }
                            });
                            return;
                        }
                        mediaLength += readSize;
                        byte[] buf = new byte[4096];
                        int len = -1;
                        long lastReadSize = 0;
                        // Starts the self-rescheduling status loop once the total length is known.
                        mHandler.sendEmptyMessage(VIDEO_STATE_UPDATE);
                        while ((len = inputStream.read(buf)) != -1) {
                            try {
                                fos.write(buf, 0, len);
                                readSize += len;
                            } catch (Exception e) {
                                e.printStackTrace();
                                throw e;
                            }
                            MyLog.err(getClass(),isready+"--lastReadSize:"+lastReadSize+"readsize:"+readSize);
                            if (!isready) {
                                // lastReadSize starts at 0 while readSize includes bytes cached
                                // earlier, so with 1,000,000 bytes already on disk the first chunk
                                // triggers ready; on a fresh download it fires after 512,000
                                // bytes.
                                if (( readSize - lastReadSize )> READY_BUFF) {
                                    lastReadSize = readSize;
                                    mHandler.sendEmptyMessage(CACHE_VIDEO_READY);
                                }
                            }else{
                                // After ready, update messages come every CACHE_BUFF * (errorCnt +
                                // 1) bytes; they reload the player only when an error is pending.
                                if (( readSize - lastReadSize) > CACHE_BUFF*(errorCnt+1)) {
                                    lastReadSize = readSize;
                                    mHandler.sendEmptyMessage(CACHE_VIDEO_UPDATE);
				                }
                            }

                        }
                        // Sent both on normal completion and from the catch block, so the handler
                        // treats a failed download the same as a finished one.
                        mHandler.sendEmptyMessage(CACHE_VIDEO_END);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLog.err(getClass(),e.toString());
                        mHandler.sendEmptyMessage(CACHE_VIDEO_END);
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                            }
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }).start();
        }
    }

	/**
	 * Counts player errors and widens the update step; nothing resets it. readSize and mediaLength
	 * below are written by the download thread and read by the handler for the percentage.
	 */
	private int errorCnt=0;
    private long mediaLength = 0;
    private long readSize = 0;
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VIDEO_STATE_UPDATE:
                    // With 1,000,000 of 5,000,000 bytes cached this shows "已缓存: [20.00%]".
                    double readProgress = readSize * 100.0 / mediaLength * 1.0;
                    String rp = String.format("已缓存: [%.2f%%]", readProgress);
                    if (mVideoView.isPlaying()) {
                        curPosition = mVideoView.getCurrentPosition();
                        int dur = mVideoView.getDuration();
                        // A zero duration is bumped to 1 so the percentage stays finite.
                        if (dur == 0) {
                            dur++;
                        }
                        double percent = curPosition * 100.0 / dur * 1.0;
                        // For curPosition 3,725,000 ms, t is 3725 and the text shows 01:02:05.
                        int t = curPosition / 1000;
                        int h = t / 3600;
                        int min = t / 60 % 60;
                        int sec = t % 60;
                        rp += String
                                .format(" 播放: %02d:%02d:%02d [%.2f%%]", h,
                                        min, sec, percent);
                    }
                    tvcache.setText(rp);
                    // Reschedules itself every second, also after the download ends, until the
                    // screen showing the video is destroyed.
                    if (!(mContext instanceof Activity && ((Activity) mContext).isDestroyed())) {
                        mHandler.sendEmptyMessageDelayed(VIDEO_STATE_UPDATE, 1000);
                    }
                    break;
                case CACHE_VIDEO_READY:
                	MyLog.err(this.getClass(), "ready:play localurl");
                	isready=true;
                    // Switches the player to the growing local file; onPrepared then seeks to
                    // curPosition.
                    mVideoView.setVideoPath(localUrl);
                    mVideoView.start();
                    break;
                case CACHE_VIDEO_UPDATE:
                	MyLog.err(this.getClass(), "ready:...");
                	if(iserror)
                	{
                		MyLog.err(this.getClass(), "ready:play local");
	                    mVideoView.setVideoPath(localUrl);
	                    mVideoView.start();
	                    iserror=false;
                	}
                    break;
                case CACHE_VIDEO_END:
                	MyLog.err(this.getClass(), "end:...");
                	downloadEnded = true;
                	// At the end the local file is loaded if an error is pending or if the ready
                	// threshold was never reached, as with a video under 512,000 bytes.
                	if(iserror || !isready)
                	{
                		MyLog.err(this.getClass(), "end:play local");
	                    mVideoView.setVideoPath(localUrl);
	                    mVideoView.start();
	                    iserror=false;
                	}
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
