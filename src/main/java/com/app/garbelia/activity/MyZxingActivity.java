/*
 * Shows the logged-in user's name as a 400 by 400 QR code image, generated once in onCreate from
 * AppManager.getUserName(). The back button only finishes the activity.
 */
package com.app.garbelia.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.adds.Ke_Out2Bitmap;
import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/** 我的二维码 */
public class MyZxingActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private ImageView zxingIV;// 二维码
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myzxing_lay);

		findViewById(R.id.btn_back).setOnClickListener(this);
		((TextView) findViewById(R.id.title_txt)).setText("我的二维码");

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.primary);

		/* 以下是定义一些功能 */
		mContext = this;
		zxingIV = (ImageView) findViewById(R.id.zxingIV);
		// The name is read once at creation, so the image reflects whichever user was logged in
		// when the screen opened.
		userName = AppManager.getUserName();
		Ke_Out2Bitmap bitmap = new Ke_Out2Bitmap(400, 400);
		// The code is rendered from the user name string alone, so scanning it yields that name.
		zxingIV.setImageBitmap(bitmap.get2Bitmap(userName));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Nothing is redone on resume, and the image built in onCreate is kept.
		super.onResume();
	}
}
