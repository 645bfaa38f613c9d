/*
 * Default MyNoHttpCallback bound to a BaseActivity. Failures show a toast and token expiry calls
 * the activity's relogin, while other events do nothing, so callers override only what they need.
 */
package com.app.garbelia.http;

import com.app.adds.MyLog;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.activity.LoginActivity;

public class MySimpleResult<T> implements MyNoHttpCallback<T> {
    BaseActivity activity;
    public MySimpleResult(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, T t) {

    }

    @Override
    public void tokenExpire(int what, String msg) {
        onFailed(what,"身份验证已失效，正在重新验证");
        MyLog.warn("MySimpleResult","relogin");
        // Skipped on LoginActivity, so an expiry there only shows the toast and starts no second
        // login.
        if(activity instanceof LoginActivity){
            return;
        }
        activity.relogin();
    }

    @Override
    public void onFailed(int what, String errorMSG) {
        activity.showToast(errorMSG);
    }

    @Override
    public void onFinish(int what) {

    }
}
