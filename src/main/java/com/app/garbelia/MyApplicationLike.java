/*
 * Tinker application delegate that runs the app's startup work through getApplication().
 * onBaseContextAttached installs MultiDex first and then Beta.installTinker. This order lets the
 * patch framework load classes from every dex file before onCreate runs. onCreate starts, in
 * order: LeakCanary, Umeng analytics, NoHttp with a 30-second read timeout and debug logging, the
 * WeChat and QQ share keys, AVOSCloud push, the WeChat API (kept in AppManager), Baidu Map, the
 * EZOpen SDK and Bugly. The share-key, Baidu Map and EZOpen steps are wrapped so that a failure is
 * printed and startup goes on. registerActivityLifecycleCallback forwards lifecycle callbacks to
 * the real Application object.
 */
package com.app.garbelia;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.Toast;

import com.avos.avoscloud.AVOSCloud;
import com.baidu.mapapi.SDKInitializer;
import com.garbelia.shed.R;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.videogo.constant.Config;
import com.videogo.openapi.EZOpenSDK;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;

public class MyApplicationLike extends DefaultApplicationLike {

    public MyApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed before the other SDKs, so leak detection covers the whole of startup.
        LeakCanary.install(getApplication());

        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(getApplication(), getApplication().getString(R.string.umeng_api_key),
                "garbelia"));

        NoHttp.initialize(InitializationConfig.newBuilder(getApplication())
                .readTimeout(30 * 1000)
                .build());
        Logger.setDebug(true);
        Logger.setTag("NoHttp");

        // An exception while setting the share keys is printed and does not stop the rest of
        // onCreate.
        try {
            PlatformConfig.setWeixin(getApplication().getString(R.string.weixin_api_id), getApplication().getString(R.string.weixin_api_key));
            PlatformConfig.setQQZone(getApplication().getString(R.string.qq_api_id), getApplication().getString(R.string.qq_api_key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initAVIPush();
        initWeChat();
        initBaiduMap();

        // Catching Throwable also covers native load errors from the EZOpen SDK, so a failure
        // there cannot crash startup.
        try {
            Config.LOGGING = true;
            EZOpenSDK.initLib(getApplication(), getApplication().getString(R.string.ezopen_id), "");
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("myInfo", e.toString());
        }

        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", true);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex must be installed before Tinker so that classes in secondary dex files can be
        // found while patches are loaded.
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    private void initAVIPush() {
        AVOSCloud.initialize(getApplication(),
                getApplication().getString(R.string.avoscloud_api_id),
                getApplication().getString(R.string.avoscloud_api_key));
    }

    private void initWeChat() {

        IWXAPI api = WXAPIFactory.createWXAPI(getApplication(), getApplication().getString(R.string.weixin_api_id), false);
        // Without WeChat installed, the user only sees a toast and registration still goes ahead.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getApplication(), "监测到您未安装微信，微信注册不可用.", Toast.LENGTH_SHORT).show();
        }
        api.registerApp(getApplication().getString(R.string.weixin_api_id));
        AppManager.setApi(api);
    }

    private void initBaiduMap() {
        // A Throwable from Baidu Map initialisation is printed and otherwise ignored.
        try {
            SDKInitializer.initialize(getApplication());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
