/*
 * Application entry point that starts the app's third-party services once per process. onCreate
 * runs init, which sets up, in order: LeakCanary, Umeng analytics, NoHttp's global configuration,
 * the WeChat and QQ share keys, the AVOSCloud push service, the WeChat API (stored in AppManager),
 * Baidu Map, the EZOpen SDK and Bugly. attachBaseContext installs MultiDex before onCreate, so
 * classes in secondary dex files can be loaded when init needs them. The other lifecycle overrides
 * only log the call and then defer to the superclass.
 */
package com.app.garbelia;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.Toast;

import com.app.adds.MyLog;
import com.avos.avoscloud.AVOSCloud;
import com.baidu.mapapi.SDKInitializer;
import com.garbelia.shed.R;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.Bugly;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.videogo.constant.Config;
import com.videogo.openapi.EZOpenSDK;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;

/**
 * 应用入口函数
 */
public class MineApplication extends Application {

    @Override
    public void onCreate() {
        MyLog.err("MineApplication", "app creat");
        super.onCreate();
        init();

    }

    @Override
    public void onLowMemory() {
        MyLog.err("MineApplication", "onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        MyLog.err("MineApplication", "onTerminate");
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        MyLog.err("MineApplication", "onTrimMemory");
        super.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MyLog.err("MineApplication", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    public void init() {
        // Started first, so leak detection covers the rest of the setup.
        LeakCanary.install(this);

        // Reports under the channel name "garbelia".
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, this.getString(R.string.umeng_api_key),
                "garbelia"));

        // A read timeout of 30 * 1000 = 30000 ms, or 30 seconds. It applies to every NoHttp queue,
        // including the ones each BaseActivity creates.
        NoHttp.initialize(InitializationConfig.newBuilder(this)
                .readTimeout(30 * 1000)
                .build());
        Logger.setDebug(true);
        Logger.setTag("NoHttp");

        // If configuring the share platforms fails, the stack trace is printed and startup
        // continues.
        try {
            PlatformConfig.setWeixin(this.getString(R.string.weixin_api_id), this.getString(R.string.weixin_api_key));
            PlatformConfig.setQQZone(this.getString(R.string.qq_api_id), this.getString(R.string.qq_api_key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initAVIPush();
        initWeChat();
        initBaiduMap();

        // Catching Throwable also catches Errors such as a failed native library load, so a broken
        // EZOpen SDK setup does not stop the app from starting.
        try {
            Config.LOGGING = true;
            EZOpenSDK.initLib(this, getString(R.string.ezopen_id), "");
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("myInfo", e.toString());
        }

        Bugly.init(this, "YOUR_BUGLY_APP_ID", true);
    }

    private void initAVIPush() {
        AVOSCloud.initialize(this,
                this.getString(R.string.avoscloud_api_id),
                this.getString(R.string.avoscloud_api_key));
    }

    private void initWeChat() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, this.getString(R.string.weixin_api_id), false);
        // The toast is only a notice; the API is registered either way.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "监测到您未安装微信，微信注册不可用.", Toast.LENGTH_SHORT).show();
        }
        api.registerApp(this.getString(R.string.weixin_api_id));
        // Stores the API in AppManager so other code can reach the registered WeChat API.
        AppManager.setApi(api);
    }

    private void initBaiduMap() {
        // Catching Throwable keeps a Baidu Map initialisation failure from crashing the app; the
        // stack trace is only printed.
        try {
            SDKInitializer.initialize(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }
}
