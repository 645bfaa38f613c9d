/*
 * Shows a fading splash image, then after two seconds opens either the guide screen or the login
 * screen depending on a stored first-run flag. onCreate reads the flag and posts a delayed message
 * to mHandler, whose handleMessage starts the chosen activity and finishes this one. onStop drops
 * any pending message and onRestart posts it again, so the jump only happens while the splash is
 * in view.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;

@SuppressLint("NewApi")
public class SplashActivity extends BaseActivity {

    /**
     * This is the delay in milliseconds before leaving the splash. With 2000 ms against the 1200
     * ms fade, the image stays fully shown for about 0.8 s.
     */
    private final int SPLASH_DISPLAY_LENGHT = 2000;

    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;

    public static final String SHAREDPREFERENCES_NAME = "first_pref";

    /**
     * The flag is read in onCreate and reused by onRestart. No code here writes the preference, so
     * it stays true until something else stores false.
     */
    boolean isFirstIn = false;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_lay);
        SharedPreferences preferences = getSharedPreferences(
                SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        initView();
        // 取得相应的值，如果没有该值，则说明还未写入，用true作为默认值
        isFirstIn = preferences.getBoolean("isFirstIn", true);

        // 判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到登录界面
        if (!isFirstIn) {
            // 延迟2秒后跳转到登录界面
            mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DISPLAY_LENGHT);
        } else {
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DISPLAY_LENGHT);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mHandler.sendEmptyMessageDelayed(isFirstIn ? GO_GUIDE : GO_HOME, SPLASH_DISPLAY_LENGHT);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passing null removes every pending message and callback on this handler, so leaving the
        // screen cancels the delayed jump instead of opening the next screen in the background.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        ImageView iv_background = (ImageView) findViewById(R.id.iv_background);
        iv_background.setImageResource(R.drawable.splash_6);
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(1200);
        // This keeps the image at full opacity once the fade ends.
        animation.setFillAfter(true);
        iv_background.setAnimation(animation);
        animation.startNow();
    }

    @SuppressLint("NewApi")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    nextActivity(LoginActivity.class, null);
                    overridePendingTransition(0, R.anim.fade_out);
                    // Finishing keeps the splash out of the back stack, so pressing back from the
                    // next screen does not return here.
                    finish();
                    break;
                case GO_GUIDE:
                    nextActivity(GuideActivity.class, null);
                    overridePendingTransition(0, R.anim.fade_out);
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
