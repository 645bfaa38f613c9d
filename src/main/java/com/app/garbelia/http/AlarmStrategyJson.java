/*
 * Converts alarm strategies in two steps, from JSON array text to database rows and from those
 * rows to AlarmStrategy objects. Default and custom strategies have parallel methods. A row keeps
 * the strategy_id and the whole element as JSON text, and the conversion back rebuilds each
 * strategy from that text and tags it with a type constant. Every method creates its list only
 * when it meets the first element, so empty input yields null rather than an empty list.
 */
package com.app.garbelia.http;

import com.app.garbelia.beans.AlarmStrategy;
import com.app.garbelia.beans.DBAlarmStrategyCustom;
import com.app.garbelia.beans.DBAlarmStrategyDefault;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmStrategyJson {
    //策略类型
    public static final String DEFAULT_STRATEGY_TYPE = "default";
    /**
     * The tag for custom strategies is "customer", not "custom". DBStratCusList2StrategyList
     * applies it.
     */
    public static final String CUSTOM_STRATEGY_TYPE = "customer";
    public static final String TEMP_STRATEGY_TYPE = "temp";


    public static List<DBAlarmStrategyDefault> JSONStr2DBStrategyDefList(String jsonStr) {

        // The list is created lazily in the loop, so a null jsonStr or "[]" both return null.
        // Callers must check for null.
        List<DBAlarmStrategyDefault> li = null;
        if (jsonStr != null) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (li == null) {
                        li = new ArrayList<>();
                    }
                    JSONObject jo = jsonArray.getJSONObject(i);
                    DBAlarmStrategyDefault row =new DBAlarmStrategyDefault();
                            row.setStrategy_id( jo.getString("strategy_id"));
                    // The content is the whole element serialized back to JSON, including
                    // strategy_id, so the strategy can later be rebuilt with
                    // AlarmStrategy.fromJSONString.
                    row.setContent( jo.toString());
                    li.add(row);
                }
            } catch (JSONException e) {
                // After an error the rows parsed before the bad element are returned, or null if
                // the first element failed.
                e.printStackTrace();
            }
        }
        return li;
    }
    /**
     * Same as the default variant, except that jsonStr is parsed directly, without the null guard
     * that variant has.
     */
    public static List<DBAlarmStrategyCustom> JSONStr2DBStrategyCusList(String jsonStr) {
        List<DBAlarmStrategyCustom> li = null;

            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (li == null) {
                        li = new ArrayList<>();
                    }
                    JSONObject jo = jsonArray.getJSONObject(i);
                    DBAlarmStrategyCustom row =new DBAlarmStrategyCustom();
                                    row.setStrategy_id( jo.getString("strategy_id"));
                                    row.setContent( jo.toString());
                    li.add(row);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        return li;

    }

    public static List<AlarmStrategy> DBStratDefList2StrategyList(List<DBAlarmStrategyDefault> dbAlarmStrategyDefaultList) {
        List<AlarmStrategy> li = null;
        // The input list must be non-null. An empty list returns null, for example when the stored
        // default table has no rows.
        for (int i = 0; i < dbAlarmStrategyDefaultList.size(); i++) {
            if (li == null) {
                li = new ArrayList<>();
            }
            String tempStr =dbAlarmStrategyDefaultList.get(i).getContent();
            AlarmStrategy alST = new AlarmStrategy();
            // The type is set before fromJSONString, so every result from this method carries the
            // "default" tag for the table it came from.
            alST.setStrategy_type(DEFAULT_STRATEGY_TYPE);
            alST.fromJSONString(tempStr);
            li.add(alST);
        }

        return li;
    }

    public static List<AlarmStrategy> DBStratCusList2StrategyList(List<DBAlarmStrategyCustom> dbAlarmStrategyDefaultList) {
        List<AlarmStrategy> li = null;
        for (int i = 0; i < dbAlarmStrategyDefaultList.size(); i++) {
            if (li == null) {
                li = new ArrayList<>();
            }
            String tempStr =dbAlarmStrategyDefaultList.get(i).getContent();
            AlarmStrategy alST = new AlarmStrategy();
            // Gives each rebuilt strategy the "customer" tag, so callers can tell it apart from
            // the default ones.
            alST.setStrategy_type(CUSTOM_STRATEGY_TYPE);
            alST.fromJSONString(tempStr);
            li.add(alST);
        }

        return li;
    }
}
