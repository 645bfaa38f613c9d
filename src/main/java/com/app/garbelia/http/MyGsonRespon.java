/*
 * Adapts a NoHttp string listener to a MyNoHttpCallback by parsing the body with Gson into the
 * type given at construction and passing the result to onGsonSucceed, which subclasses override. A
 * body that fails to parse is parsed again as a BaseBean<String>, and its data text chooses
 * between tokenExpire and onFailed. Start, network failure and finish are forwarded unchanged.
 */
package com.app.garbelia.http;

import com.app.adds.MyLog;
import com.app.commons.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;

public class MyGsonRespon<T> implements OnResponseListener<String> {
    MyNoHttpCallback myNoHttpCallback;
    /**
     * Gson target type; it must describe T, because the result of fromJson is assigned to T
     * unchecked.
     */
    Type type;

    public MyGsonRespon(MyNoHttpCallback myNoHttpCallback, Type type) {
        this.myNoHttpCallback = myNoHttpCallback;
        this.type = type;
    }

    @Override
    public void onStart(int what) {
        myNoHttpCallback.onStart(what);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        MyLog.warn("MyGsonRespon",response.get());
        try {
            T bean = new Gson().fromJson(response.get(), type);
            // Gson yields null for an empty body, so an empty reply fails here and never reaches
            // subclasses.
            if (bean == null) {
                myNoHttpCallback.onFailed(what, "返回数据为空！");
            }
            else {
                onGsonSucceed(what,bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                MyLog.warn("MyGsonRespon", response.get());
                // In the fallback parse, a data value equal to the login-required text triggers
                // tokenExpire. A null data makes equals throw, which ends in the format error
                // below.
                BaseBean<String> result = new Gson().fromJson(response.get(), new TypeToken<BaseBean<String>>() {}.getType());
                if(result.getData().equals("请先登录")){
                    myNoHttpCallback.tokenExpire(what,"请先登录");
                }
                else myNoHttpCallback.onFailed(what, "返回数据格式有误！");
            } catch (Exception x) {
                x.printStackTrace();
                MyLog.warn("MyGsonRespon", x.toString());
                myNoHttpCallback.onFailed(what, "返回数据格式有误！");
            }
        }
    }
    public void onGsonSucceed(int what,T data){
        myNoHttpCallback.onSucceed(what,data);
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        myNoHttpCallback.onFailed(what,"请求失败，可能是网络不通");
    }

    @Override
    public void onFinish(int what) {
        myNoHttpCallback.onFinish(what);
    }
}
