/*
 * Entry screen for a password reset. It offers two routes, SMS through ResetPsdSmsActivity and
 * email through ResetPsdEmailActivity, each started on top of this screen. Leaving by the layout's
 * back button or by the system back key starts LoginActivity and finishes this screen.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class ResetPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext;
	private View mBackView;

	private Button emailBtn;
	private Button mResetPasswordBtn;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.reset_password_lay);
		SystemBarTintManager mTintManager = new SystemBarTintManager(this);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.primary);//通知栏所需颜色
		initViews();
	}

	private void initViews() {
		mBackView = findViewById(R.id.btn_back);
		mBackView.setOnClickListener(this);

		emailBtn = (Button) findViewById(R.id.emailBtn);
		emailBtn.setOnClickListener(this);
		mResetPasswordBtn = (Button) findViewById(R.id.reset_password_next);
		mResetPasswordBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.btn_back:
			// Starting LoginActivity explicitly, rather than only finishing, puts the user on the
			// login screen whichever back path is used.
			nextActivity(LoginActivity.class);
			finish();
			break;
		case R.id.reset_password_next:
			Intent intent = new Intent(mContext, ResetPsdSmsActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.emailBtn:
			Intent eIntent = new Intent(mContext, ResetPsdEmailActivity.class);
			mContext.startActivity(eIntent);
			break;

		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// The default onBackPressed already finishes the activity; the explicit login start then
		// mirrors the btn_back path.
		super.onBackPressed();
		nextActivity(LoginActivity.class);
		finish();
	}

}
