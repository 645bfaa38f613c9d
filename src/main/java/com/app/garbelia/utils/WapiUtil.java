/*
 * Keeps the login ticket and session token in static fields shared process-wide; each save
 * overwrites the previous value, and both read as empty strings until saved.
 */
package com.app.garbelia.utils;

public class WapiUtil extends WAPI {

    private static final String TAG = "WapiUtil";
    private static String mSessionToken = "";
    private static String TGT = "";

    // save
    public static void saveTGT(String tgt_){
         TGT = tgt_;
    }
    public static String getTGT(){
        return TGT ;
    }

    // save
    public static void saveSessionToken(String token_){
        mSessionToken = token_;
    }
    public static String getSessionToken(){
        return mSessionToken ;
    }


}
