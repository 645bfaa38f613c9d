/*
 * Parses a device-service reply, a YSBaseBean holding a string code and data, and maps the code to
 * an outcome. Code 200 hands the data to onGsonSucceed, which subclasses override. Each listed
 * error code becomes an onFailed call with its own message. Start, network failure and finish are
 * forwarded to the MyNoHttpCallback unchanged.
 */
package com.app.garbelia.http;

import com.app.adds.MyLog;
import com.app.garbelia.beans.YSBaseBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;

public class YSBaseRespon<T> implements OnResponseListener<String> {
    MyNoHttpCallback myNoHttpCallback;
    /**
     * Gson target type; it must describe a YSBaseBean of T, since the parse result is assigned to
     * YSBaseBean<T> unchecked.
     */
    Type typeOfT;

    public YSBaseRespon(MyNoHttpCallback myNoHttpCallback, Type t) {
        this.myNoHttpCallback = myNoHttpCallback;
        typeOfT = t;
    }

    @Override
    public void onStart(int what) {
        myNoHttpCallback.onStart(what);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        String responseDatas = response.get().toString();
        // The body is logged before parsing, so malformed replies still appear in the log.
        MyLog.err(getClass(),response.get());
        try {
            YSBaseBean<T> result = new Gson().fromJson(responseDatas,typeOfT);
            // Gson returns null for an empty body. This return and the next one keep the switch
            // from running without a code.
            if(result==null){
                myNoHttpCallback.onFailed(what,"返回数据为空！");
                return;
            }
            String respCode =result.getCode();
            // A switch on a null String throws NullPointerException, so null must be caught here.
            // An empty code gets the same failure text with two exclamation marks, which tells the
            // two cases apart.
            if (respCode == null || respCode.equals("")) {
                myNoHttpCallback.onFailed(what,"返回数据为空！！");
                return;
            }
            switch (result.getCode()) // 错误信息编码
            {
                case "200":
                    onGsonSucceed(what,result.getData());
                    break;
                case "10001":
                    myNoHttpCallback.onFailed(what,"请求参数为空或格式不正确");
                    break;
                case "10002":
                    myNoHttpCallback.onFailed(what,"身份验证异常或过期");
                    break;
                case "10005":
                    myNoHttpCallback.onFailed(what,"appKey异常");
                    break;
                case "60020":
                    myNoHttpCallback.onFailed(what,"不支持该命令");
                    break;
                case "20002":
                    myNoHttpCallback.onFailed(what,"设备不存在");
                    break;
                case "20006":
                    myNoHttpCallback.onFailed(what,"网络异常");
                    break;
                case "20007":
                    myNoHttpCallback.onFailed(what,"设备不在线");
                    break;
                case "20008":
                    myNoHttpCallback.onFailed(what,"设备响应超时");
                    break;
                case "20010":
                    myNoHttpCallback.onFailed(what,"密码不正确");
                    break;
                case "20018":
                    myNoHttpCallback.onFailed(what,"权限异常");
                    break;
                case "60013":
                    myNoHttpCallback.onFailed(what,"设备版本已是最新");
                    break;
                case "60014":
                    myNoHttpCallback.onFailed(what,"设备正在升级");
                    break;
                case "60015":
                    myNoHttpCallback.onFailed(what,"设备正在重启");
                    break;
                case "60016":
                    // Code 60016 has two meanings depending on the request: id 4101 gets the
                    // upgrade-failure text, and any other id gets the encryption-switch-off text.
                    if (what == 4101) {
                        myNoHttpCallback.onFailed(what,"设备升级失败,请检查网络");
                    } else {
                        myNoHttpCallback.onFailed(what,"设备加密开关已是关闭状态");
                    }
                    break;
                case "60019":
                    myNoHttpCallback.onFailed(what,"设备加密开关已是开启状态");
                    break;
                default:
                    break;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            myNoHttpCallback.onFailed(what,"返回数据格式有误！");
        }

    }
    /**
     * Empty by default, so unless a subclass overrides it, a 200 reply reaches no callback.
     */
    public void onGsonSucceed(int what,T data){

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
