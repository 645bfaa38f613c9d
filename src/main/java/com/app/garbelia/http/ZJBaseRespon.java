/*
 * Adapts NoHttp's string response listener to MyNoHttpCallback. Start and finish pass straight
 * through, and a transport failure becomes one fixed message. onSucceed decodes the body with Gson
 * and then chooses between the callback's onFailed and onSucceed. When MyErrorCode.result returns
 * false, this class makes no further call itself.
 */
package com.app.garbelia.http;

import com.app.adds.MyLog;
import com.app.commons.Base;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;

/**
 * Parses a ZJ server reply into a Base envelope (typeOfT must describe Base<T>). The code is
 * checked by MyErrorCode.result; on success data goes straight to myNoHttpCallback.onSucceed.
 */
public class ZJBaseRespon<T> implements OnResponseListener<String> {
    MyNoHttpCallback myNoHttpCallback;
    /**
     * T is erased at run time, so Gson needs this full parameterized Type to build Base<T>.
     */
    Type typeOfT;

    public ZJBaseRespon(MyNoHttpCallback myNoHttpCallback, Type typeOfT) {
        this.myNoHttpCallback = myNoHttpCallback;
        this.typeOfT = typeOfT;
    }

    @Override
    public void onStart(int what) {
        myNoHttpCallback.onStart(what);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        MyLog.err(getClass(), response.get());
        try {
            // An empty body makes Gson return null rather than throw, and the null check below
            // catches that.
            Base<T> base = new Gson().fromJson(response.get(), typeOfT);
            if (base == null) {
                myNoHttpCallback.onFailed(what, "返回数据为空！");
            } else if (base.getCode() == null || base.getCode().equals("")) {
                myNoHttpCallback.onFailed(what, "返回数据为空！！");
            } else if (MyErrorCode.result(myNoHttpCallback, what, base.getCode())) {
                myNoHttpCallback.onSucceed(what, base.getData());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            myNoHttpCallback.onFailed(what, "返回数据格式有误！");
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // The response is not inspected, so every transport failure gets this same message.
        myNoHttpCallback.onFailed(what, "请求失败，可能是网络不通");
    }

    @Override
    public void onFinish(int what) {
        myNoHttpCallback.onFinish(what);
    }
}
