/*
 * Produces JPEG thumbnails for video URLs on demand for a list adapter. getPath answers from
 * thumMap and, on a miss, records the URL with an empty path and starts a ThumbnailTask. The task
 * grabs a frame in the background and writes it under rootPath through saveBitmap. It then stores
 * the resulting path in thumMap and calls notifyDataSetChanged, so the adapter's next getPath call
 * gets the file path.
 */
package com.app.farmwork.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.BaseAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class VideoThumbnail {

    //需要处理的地址list
    private List<String> urlList;
    //<url,path>
    private Map<String,String> thumMap;
    private String rootPath;
    private BaseAdapter adapter;
    public VideoThumbnail(BaseAdapter adapter){
        this.adapter=adapter;
        urlList=new ArrayList<>();
        thumMap=new HashMap<>();
        // All thumbnails share this folder on external storage; saveBitmap creates it if absent.
        rootPath= Environment.getExternalStorageDirectory().getAbsolutePath()+"/VideoCache/thum/";
    }

    //获得存储的path
    public String getPath(String url){
        if(thumMap.containsKey(url))
            return thumMap.get(url);
        // The empty-string entry put by addUrl makes repeat calls for the same URL return ""
        // without starting a second task while one is pending.
        addUrl(url);
        new ThumbnailTask(url).execute();
        return "";
    }

    public void addUrl(String url){
        urlList.add(url);
        thumMap.put(url,"");
    }
    /**
     * Starts a task for every URL still queued in urlList, including ones getPath has already
     * started.
     */
    public void start(){
        for(String url:urlList){
            new ThumbnailTask(url).execute();
        }
    }

    public String saveBitmap(String url,Bitmap bitmap){
        // The file name comes from the URL through UrlToMD5.hashKeyFormUrl, so one URL always maps
        // to the same file and an existing file is reused without re-encoding.
        String name= UrlToMD5.hashKeyFormUrl(url)+".jpeg";
        File file=new File(rootPath);
        if(!file.exists()){
            file.mkdirs();
        }
        File file1=new File(rootPath,name);
        if(file1.exists()){
            return rootPath+name;
        }
        try (FileOutputStream OutputStream= new FileOutputStream(file1)) {
            // Quality 90 on JPEG's 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, OutputStream);
            OutputStream.flush();
            OutputStream.close();
            return rootPath+name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    class ThumbnailTask extends AsyncTask<String,Void,String> {

        private String url;
        public ThumbnailTask(String url){
            super();
            this.url=url;
        }

        @Override
        protected String doInBackground(String... params) {
            // Checks the disk before decoding, so a thumbnail saved in an earlier run costs no
            // video access.
            String name=UrlToMD5.hashKeyFormUrl(url)+".jpeg";
            File file1=new File(rootPath,name);
            if(file1.exists()){
                return rootPath+name;
            }
            FFmpegMediaMetadataRetriever media = new FFmpegMediaMetadataRetriever();
            Bitmap frame = null;
            try {
                media.setDataSource(url);
                // Takes the sync frame closest to 4000 microseconds into the video.
                frame = media.getFrameAtTime(4000L, FFmpegMediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
            } finally {
                // The retriever is released even when setDataSource throws; frame then stays null.
                media.release();
            }
            if(frame==null){
                // A failed grab stores "" in thumMap, so later getPath calls return "" without
                // retrying.
                return "";
            }
            return saveBitmap(url,frame);
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread, so thumMap, urlList and the adapter are changed there.
            thumMap.put(url,s);
            urlList.remove(url);
            adapter.notifyDataSetChanged();
        }
    }

}
