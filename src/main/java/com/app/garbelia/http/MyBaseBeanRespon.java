/*
 * Decodes a NoHttp string response into a BaseBean of a caller-supplied type and routes the
 * outcome to MyNoHttpCallback. Success requires a "result" equal to "OK" and a non-null msg. The
 * msg is then cast to T and passed to the overridable onGsonSucceed. Otherwise onFailed receives a
 * message built from the envelope's code and result.
 */
package com.app.garbelia.http;

import com.app.adds.MyLog;
import com.app.commons.BaseBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;

public class MyBaseBeanRespon<T> implements OnResponseListener<String> {
    MyNoHttpCallback myNoHttpCallback;
    /**
     * This must be the full envelope type, such as a TypeToken for BaseBean<Foo>, so that Gson
     * builds msg as Foo. The unchecked cast to T in onSucceed relies on it.
     */
    Type typeOfT;
    public MyBaseBeanRespon(MyNoHttpCallback myNoHttpCallback,Type typeOfT) {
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
                if (baseBean.getResult() == null   ) {
                    myNoHttpCallback.onFailed(what, "请求失败  result null ");
                } else {
                    if (baseBean.getResult().equals("OK")) {
                        Object msg= baseBean.getMsg();
                        // An "OK" reply with no msg is still reported as a failure, so
                        // onGsonSucceed never receives null.
                        if(msg==null){
                            myNoHttpCallback.onFailed(what,"没有数据");
                        }else{
                            onGsonSucceed(what, (T)msg);
                        }
                    } else {
                        // The failure text joins code and result with no separator, so code "500"
                        // and result "FAIL" give "...500FAIL". Unlike BaseMsgRespon, msg is not
                        // shown.
                        if(baseBean.getCode()!=null){
                            myNoHttpCallback.onFailed(what, "请求失败  " + baseBean.getCode()+baseBean.getResult());
                        }else{
                            myNoHttpCallback.onFailed(what, "请求失败  " + baseBean.getResult());
                        }
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            myNoHttpCallback.onFailed(what, "返回数据格式有误！");
        }}

    public void onFailed(int what, Response<String> response) {
        myNoHttpCallback.onFailed(what, "请求失败，可能是网络不通");
    }

    public void onFinish(int what) {
        myNoHttpCallback.onFinish(what);
    }

    /**
     * This default does nothing. Subclasses override it to consume the decoded msg.
     */
    public void onGsonSucceed(int what, T t) {

    }

}
