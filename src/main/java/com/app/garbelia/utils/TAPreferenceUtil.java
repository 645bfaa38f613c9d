/*
 * Wraps Android SharedPreferences in a lazily created singleton. getInstance builds it once, and
 * init opens two private files: a login file for username, session token and psd, and a general
 * file for typed key/value pairs. Each save that runs calls commit, which writes synchronously
 * before returning. isFirstStart is static and uses a third file without touching the instance.
 * destroy drops the general handles and the singleton, so the next getInstance builds a fresh
 * object.
 */
package com.app.garbelia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class TAPreferenceUtil {

    public static final String  IS_AUTOLOGIN            = "is_autologin";

    private static final String PREFERENCE_NAME         = "WEIBO_SDK_DEMO";
    private static final String loginFile               = "login";
    private static final String PROFILE_NAME            = "my.config";

    /**
     * Private so instances come only from getInstance.
     */
    private TAPreferenceUtil(Context context) {
        init(context);
    }
    /**
     * Opens each file only when its handle or editor is missing. An exception from
     * getSharedPreferences or edit is swallowed, leaving that pair of fields unset.
     */
    public void init(Context context) {
        if (preferences == null || editor == null) {
            try {
                preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
                editor = preferences.edit();
            } catch (Exception ex) {

            }
        }
        // Kept in its own try block so a failure on the general file does not stop the login file
        // from opening.
        if (loginPreferences == null || loginEditor == null) {
            try {
                loginPreferences = context.getSharedPreferences(loginFile, Context.MODE_PRIVATE);
                loginEditor = loginPreferences.edit();
            } catch (Exception e) {

            }
        }
    }

    private SharedPreferences loginPreferences;
    private SharedPreferences preferences;
    private SharedPreferences.Editor loginEditor;
    private SharedPreferences.Editor editor;
    /**
     * 保存本地用户记录
     * @param user
     */
    public void saveUser(String user) {
        loginEditor.putString("username", user);
        loginEditor.commit();
    }
    public String getUser() {
        // Returns an empty string when no username was ever saved.
        return loginPreferences.getString("username", "");
    }

    /**
     * 保存本地用户的session_token
     * @param session_token
     */
    public void saveSessionToken(String session_token) {
        loginEditor.putString("session_token", session_token);
        loginEditor.commit();
    }

    public String getSessionToken() {
        return loginPreferences.getString("session_token", "");
    }
    public void savePsd(String psd) {
        loginEditor.putString("psd", psd);
        loginEditor.commit();
    }

    public String getPsd() {
        return loginPreferences.getString("psd", "");
    }

    public void saveLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void saveInt(String key, int value) {
        // Skips the write entirely when init left the editor null.
        if (editor != null) {
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * Reopens the general file from the given Context when the handles are null, so this works
     * even after destroy.
     */
    public String getString(Context c, String key, String defaultValue) {
        if (preferences == null || editor == null) {
            preferences = c.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
        if (preferences != null) {
            return preferences.getString(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    public void saveString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    public static boolean isFirstStart(Context context) {
        // A missing key defaults to 1, which marks the first launch.
        int apkisfirststart = context.getSharedPreferences(PROFILE_NAME,
                Context.MODE_PRIVATE).getInt("apkisfirststart", 1);

        // The first call reads 1, writes 0 and returns true. Every later call reads 0 and returns
        // false.
        if (apkisfirststart == 1) {
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    PROFILE_NAME, Context.MODE_PRIVATE).edit();
            editor.putInt("apkisfirststart", 0);
            editor.commit();
            return true;
        } else {
            return false;
        }
    }
    private static TAPreferenceUtil preferenceUtil;
    /**
     * The Context is used only on the first call. Later calls return the existing instance
     * whatever Context is passed.
     */
    public static TAPreferenceUtil getInstance(Context cx) {
        if (preferenceUtil == null) {
            preferenceUtil = new TAPreferenceUtil(cx);

        }
        return preferenceUtil;
    }

    /**
     * Only the general handles and the singleton are cleared; the login fields stay set on this
     * object. A later getInstance creates a new instance that reopens both files.
     */
    public void destroy() {
        preferences = null;
        editor = null;
        preferenceUtil = null;
    }
}
