/*
 * Plays the video given as the launching intent's data URI in a VideoView with playback controls,
 * under a status bar tinted with the primary colour and a back button that closes the screen.
 */
package com.app.farmwork.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Plays a farming record's video, opened from its thumbnail. The video is the intent's data URI;
 * without one the screen only says there is no video.
 */
public class RecorderActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recorder_play_lay);

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.primary);

        findViewById(R.id.btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_txt)).setText("农事视频");

        // With no data URI the method returns after a toast and leaves the video view empty; the
        // back button is already wired above, so it still works.
        Uri uri = getIntent().getData();
        if (uri == null) {
            showToast("暂无视频");
            return;
        }
        VideoView videoView = (VideoView) findViewById(R.id.recorderVideo);
        // The MediaController supplies pause and seek controls; start may be called before the
        // video is prepared, and playback begins once it is.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(uri);
        videoView.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }
}
