/*
 * Sets up a bare screen from the test layout with a translucent window format and the primary
 * color tinted into the status bar; no views or listeners are wired beyond that.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;

import com.app.garbelia.BaseActivity;
import com.app.linkdotter.dialog.AddConditionTaskDialog;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class TestActivity extends BaseActivity {
    private Context mContext;

    private AddConditionTaskDialog addConditionTaskDialog;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.test_lay);

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.primary);
    }
}
