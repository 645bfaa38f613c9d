/*
 * Shows an events screen with a back button and a tab strip over swipeable pages supplied by
 * MyEventTabAdapter. TabLayout is bound to the ViewPager so that tabs and pages stay in step.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.MyEventTabAdapter;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class MyEventActivity extends BaseActivity implements View.OnClickListener {

    private static String TAG = "MyEventActivity";

    //views
    private View mBackView;
    private TextView mTitle;

    //tool
    private Context mContext;


    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏
        SystemBarTintManager tintManager = new SystemBarTintManager(MyEventActivity.this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.primary);
        // Sets a translucent pixel format for the window before the layout is inflated.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mContext=this;
        setContentView(R.layout.myevent_layout);
        // Must come after setContentView, since initViews looks up views inside the inflated
        // layout.
        initViews();
    }

    private void initViews() {
        mBackView = findViewById(R.id.btn_back);
        mBackView.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title_txt);
        mTitle.setText("我的事件");
        ViewPager vp = (ViewPager) findViewById(R.id.viewPager);
        // Uses the support fragment manager, so each page is a fragment that the adapter provides.
        MyEventTabAdapter vs = new MyEventTabAdapter(getSupportFragmentManager(), this);
        vp.setAdapter(vs);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // setupWithViewPager builds one tab per adapter page from the adapter's page titles and
        // keeps the tab selection and the page in sync.
        tabLayout.setupWithViewPager(vp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }
}
