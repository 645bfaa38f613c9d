/*
 * Keeps a history of strings as one comma-terminated string, newest first, under key noteName in a
 * private SharedPreferences file. For example, adding "b" then "a" stores "a,b,".
 */
package com.app.farmwork.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * <strong>描述: </strong>历史记录帮助类<br>
 */
public class HistoryHelper {

    private String spName = "mySP";
    private String noteName = "edithistory";
    private SharedPreferences sharedPreferences;

    /**
     * The preferences file is opened here, so a later setSpName changes only the field, not the
     * file read and written; setNoteName does change the key used.
     */
    public HistoryHelper(Context context,String spName,String noteName) {
        this.spName=spName;
        this.noteName=noteName;

        sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }


    //数组形式获取历史记录
    public String[] getHistoryArray() {
        String history = getHistory();
        if (history.equals(""))
            return null;

        // split drops the trailing empty entry, so "a,b," gives two items; an entry containing a
        // comma comes back as separate items.
        return history.split(",");
    }

    //添加一条新记录
    public void addHistory(String content) {
        if (content.length() < 1) {
            return;
        }
        String history = getHistory();
        // Prefixing a comma lets every stored entry match as ",x,", so "b" is not taken as present
        // when "ab" is stored: ",ab,c," does not contain ",b,".
        String temp = "," + history;

        if (!temp.contains("," + content + ",")) {
            StringBuilder stringBuilder = new StringBuilder(history);

            stringBuilder.insert(0, content + ",");
            setHistory(stringBuilder.toString());
        }
    }

    // 以列表重新设置历史记录
    public void resetHistory(List<String> set) {
        // Writes items in list order, each followed by a comma; an empty list stores "", and
        // getHistoryArray then returns null.
        StringBuilder stringBuilder = new StringBuilder();
        for (String item : set) {
            stringBuilder.append(item + ",");
        }
        setHistory(stringBuilder.toString());
    }

    //删除所有历史记录
    public void deleteAllHistory() {
        setHistory("");
    }

    private String getHistory() {
        return sharedPreferences.getString(noteName, "");
    }

    private void setHistory(String str) {
        // commit writes synchronously on the calling thread.
        sharedPreferences.edit().putString(noteName, str).commit();
    }

}
