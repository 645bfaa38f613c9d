/*
 * Takes an email address, checks its format locally, asks the server whether it is registered, and
 * only then requests a reset email. Control runs onClick, then isEmailExist, then ResetPsdEmail.
 * The email field holds the last submitted text, and both requests read it. On failure the
 * existence check's wait dialog is dismissed in its onFailed. On success it is left for
 * ResetPsdEmail, which shows its own dialog and dismisses it in onFinish.
 */
package com.app.garbelia.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.adds.MyTextUtil;
import com.app.adds.MyTextWatcher;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MyNoHttpCallback;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.regex.Pattern;

public class ResetPsdEmailActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext;
	private EditText emailET;
	private String email = "";
	private View mBackView;
	private Button sureBtn;
	Pattern pattern = Pattern
			.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password_email_lay);
		SystemBarTintManager mTintManager = new SystemBarTintManager(this);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.primary);//通知栏所需颜色
		mContext = this;
		mBackView = findViewById(R.id.btn_back);
		mBackView.setOnClickListener(this);
		sureBtn = (Button) findViewById(R.id.sms_code_ok);
		sureBtn.setOnClickListener(this);
		emailET = (EditText) findViewById(R.id.email);
		emailET.addTextChangedListener(new MyTextWatcher(emailET, 1));
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.sms_code_ok:
			email = emailET.getText().toString();
			// Blank input is caught before the pattern so it gets its own message; whitespace-only
			// text passes this check and then fails the pattern.
			if (email.equals("")) {
				showToast("请填写邮箱！");
			} else if (!pattern.matcher(email).matches()) {
				MyTextUtil.setErrorColor(emailET);
				showToast("邮箱格式不正确！");
			} else {
				isEmailExist();
				//发送邮件
			}
			break;
		default:
			break;
		}

	}

	/**
	 *重置密码邮件
	 */
	public void ResetPsdEmail() {
		MyNoHttp.resetPsdEmail(this, email,
				new MyNoHttpCallback<String>() {

					@Override
					public void onStart(int what) {
						showWaitDialog("邮件发送中");
					}

					@Override
					public void onSucceed(int what, String result) {
						showToast("邮件发送成功");
					}

					@Override
					public void tokenExpire(int what, String error) {

					}

					@Override
					public void onFailed(int what, String errorMessage) {
						showToast(errorMessage);
					}

					@Override
					public void onFinish(int what) {
						dismissWaitDialog();
					}
				});
	}

	/**
	 * 检查邮箱是否被注册
	 * */
	public void isEmailExist() {
		MyNoHttp.isExist(this, "email", email,
				new MyNoHttpCallback<String>() {
					@Override
					public void onStart(int what) {
						showWaitDialog("正在检查邮箱");
					}

					@Override
					public void onSucceed(int what, String result) {
						// Only the exact string "not found" counts as unregistered, and any other
						// success result goes on to send the email. Calling onFailed reuses its
						// dismiss-and-toast path.
						if (result.equals("not found")) {
							MyTextUtil.setErrorColor(emailET);
							onFailed(what,"未查到该邮箱的注册信息");
						} else {
							MyTextUtil.setNormalColor(emailET);
							ResetPsdEmail();
						}
					}

					@Override
					public void onFailed(int what, String errorMessage) {
						dismissWaitDialog();
						showToast(errorMessage);
					}

					// This empty onFinish does nothing, so on success the wait dialog is closed
					// only by ResetPsdEmail's onFinish.
					@Override
					public void onFinish(int what) {
					}

					@Override
					public void tokenExpire(int what, String error) {
					}

				});
	}
}
