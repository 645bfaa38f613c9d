/*
 * Adapts a NoHttp string response to MyNoHttpCallback by decoding the body as a BaseBean envelope.
 * The start, finish and network-failure events are forwarded to the callback directly. A
 * successful body is checked for a "result" equal to "OK", and only then is its msg handed to
 * onGsonSucceed, which does nothing here and is meant to be overridden. Every other outcome
 * becomes an onFailed call with a fixed message.
 */
package com.app.garbelia.http;

import com.app.adds.MyLog;
import com.app.commons.BaseBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

public class BaseMsgRespon implements OnResponseListener<String> {
    MyNoHttpCallback myNoHttpCallback;

    public BaseMsgRespon(MyNoHttpCallback myNoHttpCallback) {
        this.myNoHttpCallback = myNoHttpCallback;
    }

    public void onStart(int what) {
        myNoHttpCallback.onStart(what);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // The raw body is logged before parsing, so malformed replies still show up in the log.
        String result = response.get().toString();
        MyLog.err(getClass(), response.get());
        Gson gson = new Gson();
        try {

            // The anonymous TypeToken keeps the generic type BaseBean<Object>, so Gson builds msg
            // from generic maps, lists, strings and Double values.
            BaseBean baseBean = gson.fromJson(result, new TypeToken<BaseBean<Object>>() {
            }.getType());
            // Gson returns null for an empty body, which is reported here rather than raising an
            // error.
            if (baseBean == null) {
                myNoHttpCallback.onFailed(what, "返回数据为空！");

            } else {

                if (baseBean.getResult() == null) {
                    myNoHttpCallback.onFailed(what, "请求失败  result null ");
                } else {
                    // The match is case-sensitive. Only the exact string "OK" counts as success.
                    if (baseBean.getResult().equals("OK")) {
                        onGsonSucceed(what, baseBean.getMsg());
                    } else {


                        myNoHttpCallback.onFailed(what, "请求失败  " + baseBean.getMsg());
                    }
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
     * This hook receives msg as Gson decoded it into Object, so subclasses must cast or convert it
     * themselves.
     */
    public void onGsonSucceed(int what, Object jsoBean) {

    }
}
