/*
 * Builds NoHttp listeners, one for each kind of server reply, and each wraps the caller's
 * MyNoHttpCallback. Most extend a parsing base class and override onGsonSucceed to check the
 * parsed value before calling onSucceed or onFailed. The CAS listeners extend MySimpleRespon and
 * read the raw response instead. Every factory returns a new anonymous listener that captures the
 * given callback, and the request's what id is passed unchanged to every callback call.
 */
package com.app.garbelia.http;

import android.util.Log;

import com.app.adds.MyLog;
import com.app.commons.BaseBean;
import com.app.commons.User;
import com.app.commons.Version;
import com.app.commons.WXToken;
import com.app.farmwork.Beans.BaseMessage;
import com.app.garbelia.BaseActivity;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.Map;

public class MyHttpJson {

    /**
     * Passes the body through unparsed after logging it; a network failure gets a fixed message.
     */
    public static OnResponseListener<String> stringRespon(final MyNoHttpCallback<String> myNoHttpCallback){
        return new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                myNoHttpCallback.onStart(what);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                MyLog.err(response.get());
                myNoHttpCallback.onSucceed(what,response.get());
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                myNoHttpCallback.onFailed(what,"请求失败，可能是网络不通");
            }

            @Override
            public void onFinish(int what) {
                myNoHttpCallback.onFinish(what);
            }
        };
    }
    /**
     * This factory and the next three run the base class's onGsonSucceed first, then deliver the
     * parsed value to the callback.
     */
    public static OnResponseListener<String> mapRespon(final MyNoHttpCallback<Map<String,Object>> myNoHttpCallback){
        return new MapRespon(myNoHttpCallback){
            @Override
            public void onGsonSucceed(int what, Map<String,Object> data) {
                super.onGsonSucceed(what, data);
                myNoHttpCallback.onSucceed(what, data);
            }
        };
    }
    public static <T>OnResponseListener<String> baseRespon(final MyNoHttpCallback<T> myNoHttpCallback,Type t){
        return new MyBaseRespon<T>(myNoHttpCallback,t){
            @Override
            public void onGsonSucceed(int what, T data) {
                super.onGsonSucceed(what, data);
                myNoHttpCallback.onSucceed(what, data);
            }
        };
    }
    /**
     * Result codes are checked in YSBaseRespon, which calls onGsonSucceed only for code 200.
     */
    public static <T>OnResponseListener<String> ysRespon(final MyNoHttpCallback<T> myNoHttpCallback,Type t){
        return new YSBaseRespon<T>(myNoHttpCallback,t){
            @Override
            public void onGsonSucceed(int what, T data) {
                super.onGsonSucceed(what, data);
                myNoHttpCallback.onSucceed(what, data);
            }
        };
    }

    public static OnResponseListener<String> baseMsgRespon(final MyNoHttpCallback<Object> myNoHttpCallback){
        return new BaseMsgRespon(myNoHttpCallback){
            @Override
            public void onGsonSucceed(int what, Object data) {
                super.onGsonSucceed(what, data);
                myNoHttpCallback.onSucceed(what, data);
            }
        };
    }
    /* 登录 */
    public static OnResponseListener<String> loginJson(final MyNoHttpCallback<User> myNoHttpCallback){
        // The body is a BaseBean wrapping a User. Only a null session token fails here; an empty
        // token is delivered.
        return new MyBaseBeanRespon<User>(myNoHttpCallback,new TypeToken<BaseBean<User>>(){}.getType()){
            @Override
            public void onGsonSucceed(int what, User user) {
                super.onGsonSucceed(what,user);
                if (user.getSession_token() != null){
                    myNoHttpCallback.onSucceed(what,user);

                } else {
                    myNoHttpCallback.onFailed(what,"token null");
                }
            }
        };
    }

    public static OnResponseListener<String> loginThirdJson(final MyNoHttpCallback<User> myNoHttpCallback){
        // Parses the body as a bare User with no BaseBean wrapper. The override replaces the base
        // hook with the same direct delivery, so no field is checked.
        return new MyGsonRespon<User>(myNoHttpCallback,new TypeToken<User>(){}.getType()){
            @Override
            public void onGsonSucceed(int what, User user) {
                myNoHttpCallback.onSucceed(what,user);
            }
        };
    }
    /* 登录CAS认证-->获取CAS ST 地址*/
    public static OnResponseListener<String> casSTURLJson(final MyNoHttpCallback<String> myNoHttpCallback){
        // Reads no body. Success needs status 201 and a non-empty Location header, and that header
        // value is delivered. Any other status fails with the code appended, so a 401 gives a
        // message ending in 401.
        return new MySimpleRespon<String>(myNoHttpCallback){
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e("keke",response.get());
                if (response.responseCode() == 201) {
                    // The ticket URL comes from the Location header of the reply, not from the
                    // body.
                    String stURL = response.getHeaders().getLocation(); // 获取返回头中的Location地址
                    if (stURL != null && !stURL.equals("")) {
                        myNoHttpCallback.onSucceed(what,stURL);
                    } else {
                        myNoHttpCallback.onFailed(what,"登录失败 未获取到 CAS ST URL");
                    }
                } else {
                    myNoHttpCallback.onFailed(what,"登录失败 请检查用户名和密码  " + response.responseCode());
                }
            }
        };
    }
    /* 登录CAS认证-->获取CAS ST */
    public static OnResponseListener<String> casSTJson(final MyNoHttpCallback<String> myNoHttpCallback){
        // The raw body itself is the ticket, so a null or empty body fails.
        return new MySimpleRespon<String>(myNoHttpCallback){
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e("keke",response.get());

                String st = response.get();
                if (st != null && !st.equals("")) {

                    myNoHttpCallback.onSucceed(what,st);
                } else {
                    myNoHttpCallback.onFailed(what,"登录失败 未获取到 CAS ST");
                }
            }
        };
    }
    /* 获取微信Token*/
    public static OnResponseListener<String> weixinTokenJson(final MyNoHttpCallback<WXToken> myNoHttpCallback){
        // The access token is checked before openid, so a reply missing both reports only the
        // token message.
        return new MyGsonRespon<WXToken>(myNoHttpCallback,WXToken.class){
            @Override
            public void onGsonSucceed(int what, WXToken data) {
                if(data.getAccess_token()==null){
                    myNoHttpCallback.onFailed(what,"登录失败 微信Token为空");
                }
                else if(data.getOpenid() ==null){
                    myNoHttpCallback.onFailed(what,"登录失败 微信openid为空");
                }
                else {
                    myNoHttpCallback.onSucceed(what,data);
                }
            }
        };
    }

    public static OnResponseListener<String> registerJson(final MyNoHttpCallback<User> myNoHttpCallback){
        return new MyBaseBeanRespon<User>(myNoHttpCallback,new TypeToken<BaseBean<User>>(){}.getType()){
            @Override
            public void onGsonSucceed(int what, User data) {
                super.onGsonSucceed(what,data);
                // Unlike loginJson, both a null and an empty session token fail here;
                // registerThirdJson applies the same rule.
                if(data.getSession_token() !=null && !data.getSession_token().equals("")){
                    myNoHttpCallback.onSucceed(what,data);

                }
                else {
                    myNoHttpCallback.onFailed(what,"登录失败  token null");
                }
            }
        };
    }
    public static OnResponseListener<String> registerThirdJson(final MyNoHttpCallback<User> myNoHttpCallback){
        return new MyBaseBeanRespon<User>(myNoHttpCallback,new TypeToken<BaseBean<User>>(){}.getType()){
            @Override
            public void onGsonSucceed(int what, User data) {
                super.onGsonSucceed(what,data);
                if(data.getSession_token() !=null && !data.getSession_token().equals("")){
                    myNoHttpCallback.onSucceed(what,data);

                }
                else {
                    myNoHttpCallback.onFailed(what,"登录失败  token null");
                }

            }
        };
    }
    public static OnResponseListener<String> isExist(final MyNoHttpCallback<String> myNoHttpCallback){
        return new MyBaseBeanRespon<String>(myNoHttpCallback,new TypeToken<BaseBean<String>>(){}.getType()){
            @Override
            public void onGsonSucceed(int what, String data) {
                super.onGsonSucceed(what, data);
                // Only a non-empty data string counts as a result; an empty string becomes a
                // failure.
                if(!data.equals("")){
                    myNoHttpCallback.onSucceed(what,data);
                }
                else myNoHttpCallback.onFailed(what,"检查失败，结果为空");
            }
        };
    }
    public static OnResponseListener<String> smsCode(final MyNoHttpCallback<String> myNoHttpCallback) {
        return new MyBaseBeanRespon<String>(myNoHttpCallback, new TypeToken<BaseBean<String>>() {
        }.getType()) {
            @Override
            public void onGsonSucceed(int what, String data) {
                super.onGsonSucceed(what, data);
                // Success requires this exact server text; any other data fails with that text
                // appended to the message.
                if (data.equals("sms code already send")) {
                    myNoHttpCallback.onSucceed(what, data);
                } else myNoHttpCallback.onFailed(what, "获取验证码遇到问题  "+data);
            }
        };
    }
    /**
     * The parsed User is not checked; it is delivered once the base handling returns.
     */
    public static OnResponseListener<String> resetPsd(final MyNoHttpCallback<User> myNoHttpCallback){
        return new MyBaseBeanRespon<User>(myNoHttpCallback,new TypeToken<BaseBean<User>>(){}.getType()){
            @Override
            public void onGsonSucceed(int what, User data) {
                super.onGsonSucceed(what, data);
                myNoHttpCallback.onSucceed(what,data);

            }
        };
    }

    /**
     * 找回密码-邮箱连接
     */
    public static OnResponseListener<String> resetPsdEmail(final MyNoHttpCallback<String> myNoHttpCallback) {
        // Works like resetPsd, except that the wrapped data is a string.
        return new MyBaseBeanRespon<String>(myNoHttpCallback, new TypeToken<BaseBean<String>>() {}.getType()) {
            @Override
            public void onGsonSucceed(int what, String data) {
                super.onGsonSucceed(what,data);
                myNoHttpCallback.onSucceed(what,data);
            }
        };
    }
    public static OnResponseListener<String> getVersion(final MyNoHttpCallback<Version> myNoHttpCallback){
        // Version is parsed from the whole body with no wrapper and delivered unchecked.
        return new MyGsonRespon<Version>(myNoHttpCallback,Version.class){
            @Override
            public void onGsonSucceed(int what, Version data) {
                myNoHttpCallback.onSucceed(what,data);
            }
        };
    }
    public static OnResponseListener<String> adviceJson(final MyNoHttpCallback<String> myNoHttpCallback){
        // The data string is delivered with no check, including an empty one.
        return new MyBaseBeanRespon<String>(myNoHttpCallback,new TypeToken<BaseBean<String>>(){}.getType()){
            @Override
            public void onGsonSucceed(int what, String data) {
                super.onGsonSucceed(what, data);
                myNoHttpCallback.onSucceed(what, data);
            }
        };
    }
    /**
     * The status inside the parsed BaseMessage chooses the outcome. Status 200 unwraps and
     * delivers getData(). Status 307 asks MyNoHttp.anewGetToken for a new token, using the
     * activity and tokenExpireCallback held by the base listener. Any other status fails with the
     * message and status joined, so message x with status 500 gives the error prefix followed by
     * x500.
     */
    public static<T> OnResponseListener<String> baseMessageJson(final MyNoHttpCallback<T> myNoHttpCallback,Type t,
                                                                TokenExpireCallback callback,BaseActivity baseActivity){
        return new MyBaseMessageRespon<T>(myNoHttpCallback,t,callback,baseActivity){
            @Override
            public void onGsonSucceed(int what, BaseMessage<T> data) {
                super.onGsonSucceed(what, data);
                if(data.getStatus( )==200){
                    T t = data.getData();
                    myNoHttpCallback.onSucceed(what,t);
                }
                else if(data.getStatus()==307){
                    // On 307 this method makes no onSucceed or onFailed call.
                    MyNoHttp.anewGetToken(activity,tokenExpireCallback);
                }
                else myNoHttpCallback.onFailed(what,"请求出错 "+data.getMessage() + data.getStatus());
            }
        };
    }
    public static OnResponseListener<String> casTokenJson(final MyNoHttpCallback<String> myNoHttpCallback){
        // Parses the BaseMessage directly and does not call super, whose default would pass the
        // whole BaseMessage to this String callback. Status 200 with non-empty data delivers only
        // the token text; anything else fails.
        return new MyGsonRespon<BaseMessage<String>>(myNoHttpCallback,new TypeToken<BaseMessage<String>>(){}.getType()){
            @Override
            public void onGsonSucceed(int what, BaseMessage<String> data) {
                if(data.getStatus()==200){
                    String msg = data.getData();
                    if(msg==null || msg.equals("")){
                        myNoHttpCallback.onFailed(what,"溯源 Token为空");
                    }
                    else myNoHttpCallback.onSucceed(what,msg);
                }
                else {
                    myNoHttpCallback.onFailed(what,"登录失败 "+data.getMessage());
                }
            }
        };

}

}
