/*
 * Handles a NoHttp string response by decoding the body into a plain Map instead of a typed bean.
 * Start, finish and network failures go straight to MyNoHttpCallback. A body that decodes is
 * checked for a "result" key whose text is "OK". On success the whole map goes to the overridable
 * onGsonSucceed, and otherwise onFailed receives a fixed message, with the server's msg appended
 * when it is non-empty.
 */
package com.app.garbelia.http;

import com.app.adds.MyLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Map;

public class MapRespon implements OnResponseListener<String> {
    MyNoHttpCallback myNoHttpCallback;

    public MapRespon(MyNoHttpCallback myNoHttpCallback) {
        this.myNoHttpCallback = myNoHttpCallback;
    }

    public void onStart(int what) {
        myNoHttpCallback.onStart(what);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        String result = response.get().toString();
        MyLog.err(getClass(), response.get());
        Gson gson = new Gson();
        try {

            // With Object values Gson turns JSON numbers into Double, so any numeric field in the
            // map arrives as Double.
            Map<String, Object> map = gson.fromJson(result, new TypeToken<Map<String, Object>>() {
            }.getType());
            if (map == null) {
                myNoHttpCallback.onFailed(what, "返回数据为空！");
            } else {
                Object blobj = map.get("result");
                // A missing "result" key gets the same failure message as an empty body.
                if (blobj != null) {
                    String reStr =blobj.toString();
                    if (reStr == null) {
                        myNoHttpCallback.onFailed(what, "请求失败  result null ");
                    } else {

                        // The comparison is on toString(). For example {"result":"OK","msg":[]}
                        // succeeds, but {"result":1} gives "1.0" and fails.
                        if (reStr.equals("OK")) {
                            onGsonSucceed(what, map);
                        } else {
                            Object errorObj =map.get("msg");
                            // The msg value is appended only when its text has at least one
                            // character. A missing or empty msg falls back to the generic message.
                            if(errorObj!=null&&errorObj.toString().length()>=1){
                                myNoHttpCallback.onFailed(what, "请求失败 "+errorObj.toString());
                            }else{
                                myNoHttpCallback.onFailed(what, "请求失败 未知原因");
                            }

                        }
                    }
                } else {
                    myNoHttpCallback.onFailed(what, "返回数据为空！");
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            myNoHttpCallback.onFailed(what, "返回数据格式有误！");
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        myNoHttpCallback.onFailed(what, "请求失败，可能是网络不通");
    }

    @Override
    public void onFinish(int what) {
        myNoHttpCallback.onFinish(what);
    }

    /**
     * Receives the full decoded map, including the "result" key, so subclasses read "msg" or other
     * keys themselves.
     */
    public void onGsonSucceed(int what, Map<String, Object> jsoBean) {

    }

}
