/*
 * Turns a server reply into a list of alarm events. The reply must be a JSON object whose "result"
 * is "OK" and whose "msg" field holds a JSON array encoded as a string. Each array element becomes
 * one DBAlarmEvent marked unread, with each known key copied when it is present. Any other result
 * gives an empty list, as does a parse failure before the first element. A parse error partway
 * through returns the events built so far.
 */
package com.app.garbelia.http;

import com.app.garbelia.beans.DBAlarmEvent;
import com.app.garbelia.utils.TAUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmEventJson {

    public static List<DBAlarmEvent> JSONStr2List(String jsonStr) {
        List<DBAlarmEvent> backList = new ArrayList<>();
        try {
            JSONObject resultjson = new JSONObject(jsonStr);
            // optString with a default means a missing "result" key reads as "", so the list stays
            // empty and no exception is thrown.
            String result = resultjson.optString("result", "");

            if (result.equals("OK")) {
                String msg = resultjson.optString("msg", "");
                // "msg" is read as text and parsed again, because the array arrives as a string
                // rather than a nested array. A missing "msg" yields "", which JSONArray rejects,
                // so the catch below returns an empty list.
                JSONArray jsonArray = new JSONArray(msg);
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    DBAlarmEvent dbEvent = new DBAlarmEvent();
                    JSONObject one = jsonArray.getJSONObject(i);
                    // Every parsed event starts unread (0), whatever the server sent.
                    dbEvent.setBeread((byte) 0);
                    // Each field is copied only when its key exists, so absent keys leave the
                    // bean's own default.
                    if (one.has("event_state")) {
                        dbEvent.setEvent_state(one.getString("event_state"));
                    }
                    if (one.has("detail")) {
                        dbEvent.setDetail(one.getString("detail"));
                    }
                    if (one.has("event_id")) {
                        dbEvent.setEvent_id(one.getString("event_id"));
                    }
                    if (one.has("event_level")) {
                        dbEvent.setEvent_level(one.getString("event_level"));
                    }
                    if (one.has("event_type")) {
                        dbEvent.setEvent_type(one.getString("event_type"));
                    }
                    if (one.has("event_name")) {
                        dbEvent.setEvent_name(one.getString("event_name"));
                    }
                    if (one.has("sn")) {
                        dbEvent.setSn(one.getString("sn"));
                    }
                    if (one.has("device_sn")) {
                        dbEvent.setDevice_sn(one.getString("device_sn"));
                    }
                    if (one.has("smartgate_sn")) {
                        dbEvent.setSmartgate_sn(one.getString("smartgate_sn"));
                    }
                    if (one.has("smartgate_name")) {
                        dbEvent.setSmartgate_name(one.getString("smartgate_name"));
                    }
                    if (one.has("user_name")) {
                        dbEvent.setUser_name(one.getString("user_name"));
                    }
                    if (one.has("event_date")) {
                        // The date goes through TAUtils.isoTimeFormatTrans first, so the stored
                        // value is in whatever format that helper returns, not the raw server
                        // text.
                        dbEvent.setEvent_date(TAUtils.isoTimeFormatTrans(one.getString("event_date")));
                    }
                    backList.add(dbEvent);
                }
            }
        } catch (JSONException e) {
            // The exception is swallowed, so events added before the failing element stay in the
            // returned list.
            e.printStackTrace();
        }
        return backList;
    }

}
