/*
 * Base listener that forwards start, network failure and finish to a MyNoHttpCallback. It leaves
 * onSucceed empty for subclasses, which read the raw response themselves, as the CAS listeners in
 * MyHttpJson do.
 */
package com.app.garbelia.http;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

/***
 * 不进行解析返回字符串
 */
public class MySimpleRespon<T> implements OnResponseListener<T> {
    MyNoHttpCallback myNoHttpCallback;
    public MySimpleRespon(MyNoHttpCallback myNoHttpCallback) {
        this.myNoHttpCallback = myNoHttpCallback;
    }
    @Override
    public void onStart(int what) {
        myNoHttpCallback.onStart(what);
    }
    @Override
    public void onSucceed(int what, Response<T> response) {
    }
    @Override
    public void onFailed(int what, Response<T> response) {
        myNoHttpCallback.onFailed(what,"请求失败，可能是网络不通");
    }
    @Override
    public void onFinish(int what) {
        myNoHttpCallback.onFinish(what);
    }
}
