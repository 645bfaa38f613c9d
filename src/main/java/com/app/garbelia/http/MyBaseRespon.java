/*
 * Decodes a NoHttp string response into a BaseBean of a caller-supplied type, judging success by
 * the envelope's code rather than its result. A null body, or a missing or empty code, is reported
 * through onFailed. Otherwise the code goes to MyErrorCode.result, and only a true return passes
 * data, cast to T, to the overridable onGsonSucceed.
 */
package com.app.garbelia.http;

import com.app.adds.MyLog;
import com.app.commons.BaseBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;

public class MyBaseRespon<T> implements OnResponseListener<String> {
    MyNoHttpCallback myNoHttpCallback;
    Type typeOfT;
    public MyBaseRespon(MyNoHttpCallback myNoHttpCallback,Type typeOfT) {
        this.myNoHttpCallback = myNoHttpCallback;
        this.typeOfT = typeOfT;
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

            BaseBean baseBean = gson.fromJson(result, typeOfT);
            if (baseBean == null) {
                myNoHttpCallback.onFailed(what, "返回数据为空！");
            } else {
                // The check is on code, not result. A null or empty code fails before MyErrorCode
                // is consulted.
                if (baseBean.getCode() == null || baseBean.getCode().equals("")) {
                    myNoHttpCallback.onFailed(what, "返回数据为空！！");
                } else {
                    // MyErrorCode.result is handed the callback and what. When it returns false,
                    // this class reports nothing further itself.
                    if(MyErrorCode.result(myNoHttpCallback,what, baseBean.getCode())){
                        // Here the payload comes from getData(), not getMsg(), and the cast to T
                        // is unchecked, relying on typeOfT.
                        onGsonSucceed(what, (T)baseBean.getData());
                    }
                }
            }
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

    public void onGsonSucceed(int what, T jsoBean) {

    }

}
