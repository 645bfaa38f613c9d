/*
 * Groups a VideoView, the TextView used with it, a source url and the Context they belong to, all
 * fixed by the constructor and exposed only through getters. The path is the one mutable field and
 * stays null until setPath is called.
 */
package com.app.farmwork.Beans;

import android.content.Context;
import android.widget.TextView;
import android.widget.VideoView;

public class VideoBean {
    private VideoView videoView;
    private TextView textView;
    private String url;
    private Context context;
    private String path;

    public VideoBean(Context context, VideoView videoView, TextView textView, String url) {
        this.videoView = videoView;
        this.textView = textView;
        this.url = url;
        this.context = context;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public TextView getTextView() {
        return textView;
    }

    public String getUrl() {
        return url;
    }

    public Context getContext() {
        return context;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
