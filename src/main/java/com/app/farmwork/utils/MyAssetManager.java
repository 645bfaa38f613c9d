/*
 * Reads text files bundled in the app's assets into a single string. The two named getters just
 * pick a file name for getJson.
 */
package com.app.farmwork.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class MyAssetManager {

    public static String getTaskModelList(Context context) {
        return getJson("task_model_list.json", context);
    }

    public static String getTaskList(Context context) {
        return getJson("task_list.json", context);
    }

    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
                String line;
                // readLine drops line terminators, so the lines are joined with no newlines
                // between them. If opening or reading fails, the stack trace is printed and
                // whatever was read so far is returned, possibly an empty string.
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
