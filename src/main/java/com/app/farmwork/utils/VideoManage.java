/*
 * Keeps a list of VideoCacheAndPlay tasks; addTask takes a VideoBean and changes no state.
 */
package com.app.farmwork.utils;

import com.app.farmwork.Beans.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class VideoManage {

    private List<VideoCacheAndPlay> videoTaskList = new ArrayList<>();
    public VideoManage(){

    }

    public void addTask(VideoBean videoBean){

    }
}
