/*
 * Shows an about screen with a tinted status bar, a title, a back button that closes the activity,
 * and the installed app's versionName.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTitleTv;
	private View mBackView;
	private Context mContext;
	private TextView versionCode;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		setContentView(R.layout.about_lay);
		// Tints the status bar with the primary colour so it matches the title bar.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.primary);
		initViews();
	}

	private void initViews() {
		mTitleTv=(TextView)findViewById(R.id.title_txt);
		mTitleTv.setText(getResources().getString(R.string.about_title));
		mBackView=findViewById(R.id.btn_back);
		mBackView.setOnClickListener(this);
		versionCode = (TextView) findViewById(R.id.versionCode);
		// The version label is filled once when the screen is created.
		versionCode.setText(getVersionName());

	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.btn_back==id) {
			finish();
		}
	}

	/**
	 * Reads versionName from this app's own package info. If the lookup fails, it returns an empty
	 * string, leaving the label blank.
	 */
	private String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		String versionName="";
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
