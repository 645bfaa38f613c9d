/*
 * Keeps a history of WorkUseBean entries as one comma-separated string in private
 * SharedPreferences. Each entry is written as inputs|brand followed by a comma. addHistory puts
 * new entries at the front and skips exact duplicates, while resetHistory replaces the whole
 * string from a list.
 */
package com.app.farmwork.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.farmwork.Beans.WorkUseBean;

import java.util.List;

public class WorkUseHistoryHelper {
    private android.content.SharedPreferences sharedPreferences;
    private String spName="mySP";
    private String noteName="workusehistory";
    public WorkUseHistoryHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }
    /**
     * 获取历史列表
     */
    public String[] getHistoryArray() {
        String history = getHistory();
        // Returns null rather than an empty array when there is no history.
        if (history.equals("")) {
            return null;
        } else {
            // split drops the trailing empty piece, so "a|b,c|d," gives two entries.
            return history.split(",");
        }
    }
    public void addHistory(WorkUseBean bean){
        String data=bean.getInputs()+ "|"+bean.getBrand();
        if(data.length()<1)
            return;
        String history = getHistory();
        data+=",";
        // The leading comma lets the first entry match too, and the trailing comma on data forces
        // whole-entry matches, so "x|y," is not found inside "ax|y,".
        if(!("," + history).contains("," + data)) {
            StringBuilder builder = new StringBuilder(history);
            //插在第一个位置
            builder.insert(0, data);
            setHistory(builder.toString());
        }
    }
    public void resetHistory(List<WorkUseBean> list){
        StringBuilder builder=new StringBuilder();
        for (WorkUseBean bean:list){
            String data=bean.getInputs()+ "|"+bean.getBrand();
            builder.append(data+",");
        }
        setHistory(builder.toString());
    }
    /**
     * 删除所有历史
     */
    public void deleteAllHistory() {
        setHistory("");
    }
    private String getHistory() {
        return sharedPreferences.getString(noteName, "");
    }

    private void setHistory(String history) {
        // commit writes synchronously before returning.
        sharedPreferences.edit().putString(noteName, history).commit();

    }
}
