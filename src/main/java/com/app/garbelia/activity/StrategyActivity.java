/*
 * Shows the automation strategy screen for one device. The device uuid arrives as the "dev_uuid"
 * intent extra and is handed to a TaskAdapter that fills a ViewPager, with a TabLayout linked to
 * the pager for the page tabs. The back button finishes the activity.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.TaskAdapter;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class StrategyActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;

    private TextView mTitleTextView;

    //设备uuid
    private String devUuid = "";

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.home_setting);

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.primary);

        devUuid = getIntent().getStringExtra("dev_uuid");

        // Without a non-empty uuid, onCreate returns before initViews. The layout is then shown
        // with no adapter on the pager and no listener on the back button.
        if (devUuid == null || devUuid.equals("")) {
            return;
        }

        initViews();
    }

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        mTitleTextView = (TextView) findViewById(R.id.title_txt);
        mTitleTextView.setText("自动化策略");

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new TaskAdapter(getSupportFragmentManager(), StrategyActivity.this, devUuid));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // setupWithViewPager builds the tabs from the pager's adapter, so the adapter must be set
        // first, as done above.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
