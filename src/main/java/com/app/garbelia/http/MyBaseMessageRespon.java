/*
 * Decodes a NoHttp string response into a BaseMessage<T> using the type supplied by the caller.
 * The decoded object goes straight to the overridable onGsonSucceed, with no check of its content.
 * Only a JSON syntax error, or a network-level failure, becomes an onFailed call on
 * MyNoHttpCallback. Start and finish events are forwarded unchanged.
 */
package com.app.garbelia.http;

import com.app.adds.MyLog;
import com.app.farmwork.Beans.BaseMessage;
import com.app.garbelia.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;

public class MyBaseMessageRespon<T> implements OnResponseListener<String> {
    /**
     * This must describe the whole BaseMessage<T> envelope so that Gson fills the generic payload
     * with T.
     */
    Type typeOfT;
    MyNoHttpCallback myNoHttpCallback;
    TokenExpireCallback tokenExpireCallback;
    BaseActivity activity;
    public MyBaseMessageRespon(MyNoHttpCallback myNoHttpCallback, Type typeOfT, TokenExpireCallback tokenExpireCallback,BaseActivity activity) {

        this.myNoHttpCallback = myNoHttpCallback;
        this.typeOfT = typeOfT;
        this.tokenExpireCallback = tokenExpireCallback;
        this.activity = activity;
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

            // No result or null check happens here. Whatever Gson returns, including null for an
            // empty body, goes to onGsonSucceed, so overrides must judge success themselves.
            BaseMessage<T> baseBean = gson.fromJson(result, typeOfT);
                onGsonSucceed(what, baseBean);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            myNoHttpCallback.onFailed(what, "返回数据格式有误！");
        }
    }

    public void onFailed(int what, Response<String> response) {
        myNoHttpCallback.onFailed(what, "请求失败，可能是网络不通");
    }

    public void onFinish(int what) {
        myNoHttpCallback.onFinish(what);
    }

    /**
     * The first parameter is the request's what value under another name.
     */
    public void onGsonSucceed(int e, BaseMessage<T> baseBean) {

    }

}
