/*
 * Writes messages to the Android log at info, error or warning level, under tags that start with
 * "keke". Any message longer than 4000 characters is split into consecutive pieces so that each
 * piece is logged whole. All five methods check one static switch first, so turning logging off
 * through setIsLog silences every level at once.
 */
package com.app.adds;

import android.util.Log;

public class MyLog {

    /**
     * Starts true, so logging is on until setIsLog(false) is called. It is static, so the setting
     * applies to the whole process.
     */
    private static boolean isLog = true;

    public static void setIsLog(boolean isLog) {
        MyLog.isLog = isLog;
    }

    /**
     * The flag is tested before log.length(), so a null log throws NullPointerException only while
     * logging is on.
     */
    public static void out(Class clazz, String log) {
        if(!isLog)return;
        // A message of exactly 4000 characters still goes out in one call, and only longer ones
        // are split. For 9000 characters the loop logs pieces at offsets 0, 4000 and 8000, and the
        // last piece holds the remaining 1000.
        int maxLogSize = 4000;
        if (log.length() > maxLogSize){
            for (int i = 0; i <log.length() ; i+=maxLogSize) {
                int end = i+maxLogSize;
                // Once end reaches or passes the length, the else branch cuts at the end of the
                // string, so substring never runs past it.
                if (end<log.length()){
                    // The piece's start offset is appended to the tag, so the pieces of one
                    // message can be read back in order.
                    Log.i("keke_"+clazz.getName()+"----"+i, log.substring(i, end));
                }else
                    Log.i("keke_"+clazz.getName()+"----"+i, log.substring(i, log.length()));
            }
        }else
            Log.i("keke_"+clazz.getName(), log);
    }


    public static void err(Class clazz, String log) {
        if(!isLog)return;
        int maxLogSize = 4000;
        if (log.length() > maxLogSize){
            for (int i = 0; i <log.length() ; i+=maxLogSize) {
                int end = i+maxLogSize;
                if (end<log.length()){
                    Log.e("keke_"+clazz.getName()+"----"+i, log.substring(i, end));
                }else
                    Log.e("keke_"+clazz.getName()+"----"+i, log.substring(i, log.length()));
            }
        }else
            Log.e("keke_"+clazz.getName(), log);
    }

    public static void err(String tag, String log) {
        if(!isLog)return;
        int maxLogSize = 4000;
        if (log.length() > maxLogSize){
            for (int i = 0; i <log.length() ; i+=maxLogSize) {
                int end = i+maxLogSize;
                if (end<log.length()){
                    Log.e("keke_"+tag+"----"+i, log.substring(i, end));
                }else
                    Log.e("keke_"+tag+"----"+i, log.substring(i, log.length()));
            }
        }else
            Log.e("keke_"+tag, log);
    }

    /**
     * With no caller tag, the bare "keke" prefix is used, so these lines differ only by the chunk
     * offset.
     */
    public static void err(String log) {
        if(!isLog)return;
        int maxLogSize = 4000;
        if (log.length() > maxLogSize){
            for (int i = 0; i <log.length() ; i+=maxLogSize) {
                int end = i+maxLogSize;
                if (end<log.length()){
                    Log.e("keke----"+i, log.substring(i, end));
                }else
                    Log.e("keke----"+i, log.substring(i, log.length()));
            }
        }else
            Log.e("keke", log);
    }
    public static void warn(String tag, String log) {
        if(!isLog)return;
        int maxLogSize = 4000;
        if (log.length() > maxLogSize){
            for (int i = 0; i <log.length() ; i+=maxLogSize) {
                int end = i+maxLogSize;
                if (end<log.length()){
                    Log.w("keke_"+tag+"----"+i, log.substring(i, end));
                }else
                    Log.w("keke_"+tag+"----"+i, log.substring(i, log.length()));
            }
        }else
            Log.w("keke_"+tag, log);
    }
}
