/*
 * Drives the sign-in screen: it fills the user name and password fields from saved preferences,
 * runs an update check whose callback decides whether to sign in automatically, and handles manual
 * sign-in through a chain of three server requests. Each request's success callback starts the
 * next one, ending with a session token that is stored before push registration and the switch to
 * the home screen. Third-party sign-in results arrive through onActivityResult, the SDK listener
 * or a code left in AppManager, and each ends in loginThird, which either signs in or opens
 * ThirdSelectActivity to bind an account. Back presses open a shared confirmation dialog instead
 * of closing the screen.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.adds.MyLog;
import com.app.commons.User;
import com.app.commons.WXToken;
import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.UpdateUtils;
import com.app.linkdotter.dialog.AlarmDialog;
import com.app.linkdotter.dialog.AlarmSimpleCallBack;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MyNoHttpCallback;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.msgpush.PushClass;
import com.app.garbelia.utils.MyUser;
import com.app.garbelia.utils.TAPreferenceUtil;
import com.app.garbelia.utils.TAUtils;
import com.app.garbelia.utils.WapiUtil;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.SaveCallback;
import com.garbelia.shed.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private Button mLogin;
	private EditText mUserName;

	private EditText mPsd;
	private TextView mRegisterAction;
	private TextView mForgetPsd;
	private BaseActivity activity;

	private View mQQ;
	private View mWeixin;
	/**
	 * Shared by all instances and created lazily by getHandler.
	 */
	private static Handler handler;

	private TAPreferenceUtil preferenceUtil;
	/**
	 * Trimmed credentials captured by doLoginRequest; the request chain and getToken read these
	 * fields rather than the EditTexts, so they keep the values from submit time.
	 */
	private String psd = "";
	private String username = "";
	/**
	 * Set from the isOffline intent extra; when true, onCreate shows the offline dialog once the
	 * views exist.
	 */
	private Boolean isOffline = false;

	UpdateUtils updateUtils;
	public static Tencent mTencent;

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity = this;
		isOffline = this.getIntent().getBooleanExtra("isOffline", false);

		setContentView(R.layout.login_lay);
		initViews();
		// Must follow initViews, since the update callback writes into mUserName and mPsd.
		checkUpdate();
		if (isOffline) {
			popOfflineDialog();
		}

	}

	protected void onResume() {
		super.onResume();
		Log.e("keke", "----------");
		// A code found under wx-code is exchanged for a token on this resume, then removed so a
		// later resume does not submit it again; the removal runs even when no code was present.
		Object obj = AppManager.getValue("wx-code");
		if (obj != null && obj.toString().length() > 0) {
			Log.e("keke", "**********");
			weixinToken(obj.toString());
		}
		AppManager.removeValue("wx-code");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Exchanges the code for a WXToken and passes its openid and access token to loginThird with
	 * type weixin.
	 */
	public void weixinToken(String code) {
		MyNoHttp.weixinToken(LoginActivity.this, code,
				new MySimpleResult<WXToken>(LoginActivity.this) {

					@Override
					public void onSucceed(int what, WXToken wxToken) {
						super.onSucceed(what, wxToken);
						Log.e("keke",
								wxToken.getOpenid() + "---"
										+ wxToken.getAccess_token());

						loginThird("weixin", wxToken.getOpenid(),
								wxToken.getAccess_token());
					}
				});
	}

	private void checkUpdate() {
		updateUtils = new UpdateUtils(this, new UpdateUtils.DownloadCallBack() {
			@Override
			public void next(String msg, int errno, int whatCase) {
				// A message is shown only when it is non-empty and errno is 0.
				if (msg != null && !msg.equals("")) {
					if (errno == 0) {
						showToast(msg);
					}

				}
				// whatCase 0 lets auto sign-in submit the saved credentials; any other value only
				// refills the fields.
				if (whatCase == 0) {

					checkforAutoLogin(true);
				} else {
					checkforAutoLogin(false);
				}

			}

		});

		updateUtils.checkVersion();
	}

	private void checkforAutoLogin(boolean needLogin) {
		// Also sets the field that later steps such as getToken use.
		preferenceUtil = TAPreferenceUtil.getInstance(this);
		boolean is_autologin = preferenceUtil
				.getBoolean("is_autologin", false);
		if (is_autologin) {
			mUserName.setText(preferenceUtil.getUser());
			mPsd.setText(preferenceUtil.getPsd());
			if (needLogin) {
				doLoginRequest();
			}

		}
	}

	private void saveConfig(String user, String psd) {

		// Needed because initViews uses a local variable, so the field stays null until
		// checkforAutoLogin or this method sets it.
		if (preferenceUtil == null) {
			preferenceUtil = TAPreferenceUtil.getInstance(this);
		}
		preferenceUtil.saveUser(user);

		preferenceUtil.savePsd(psd);
		preferenceUtil.saveBoolean("is_autologin", true);

	}

	private void initViews() {
		mLogin = (Button) findViewById(R.id.login_btn);
		mLogin.setOnClickListener(this);
		mUserName = (EditText) findViewById(R.id.username);
		mPsd = (EditText) findViewById(R.id.psd);
		mRegisterAction = (TextView) findViewById(R.id.registerAction);
		mRegisterAction.setOnClickListener(this);
		mForgetPsd = (TextView) findViewById(R.id.forget_psd);
		mForgetPsd.setOnClickListener(this);

		mQQ = findViewById(R.id.qq);
		mQQ.setOnClickListener(this);

		mWeixin = findViewById(R.id.weixin);
		mWeixin.setOnClickListener(this);

		// This local shadows the field; the inputs are prefilled from saved values whether or not
		// auto sign-in is on.
		TAPreferenceUtil preferenceUtil = TAPreferenceUtil
				.getInstance(activity);
		String user = preferenceUtil.getUser();
		mUserName.setText(user);

		String psd = preferenceUtil.getPsd();
		mPsd.setText(psd);

	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.login_btn:
			String username = mUserName.getText().toString();
			username = username.trim();
			// An empty trimmed user name or an empty password gets a toast and sends no request.
			if (username.equals("")||mPsd.getText().toString().equals("")) {
				showToast( "请输入正确的用户名和密码");
				return;
			}

			doLoginRequest();

			break;

		case R.id.forget_psd:
			// Forgot-password finishes this screen, while register leaves it on the back stack.
			activity.nextActivity(ResetPasswordActivity.class);
			finish();
			break;
		case R.id.qq:
			// The QQ and WeChat buttons only show a notice here; they start no sign-in.
			showToast("系统升级三方登录暂不可用,耐心等待后续版本");
			break;

		case R.id.weixin:
			showToast("系统升级三方登录暂不可用,耐心等待后续版本");
			break;
		case R.id.registerAction:
			activity.nextActivity(RegisterActivity.class);
			break;

		}

	}

	private void doLoginRequest() {
		username = mUserName.getText().toString().trim();
		psd = mPsd.getText().toString().trim();
		getCAS_ST_URL();
	}

	/**
	 * First step of the chain: onStart opens the wait dialog, and the returned value is stored as
	 * the TGT and handed to getCAS_ST. On failure the dialog closes and the error is shown, ending
	 * the chain.
	 */
	public void getCAS_ST_URL() {
		MyNoHttp.casSTURL(this, username, psd,
				new MySimpleResult<String>(this) {
					@Override
					public void onStart(int what) {
						LoginActivity.this.showWaitDialog(R.string.logining_tip);
					}

					@Override
					public void onSucceed(int what, String st) {
						WapiUtil.saveTGT(st);
						getCAS_ST(st);
					}

					@Override
					public void onFailed(int what, String error) {
						LoginActivity.this.dismissWaitDialog();
						showToast(error);
					}
				});
	}

	public void getCAS_ST(String st) {
		// Second step; it does not reopen the dialog, which stays up from the first step until a
		// failure or getToken finishes.
		MyNoHttp.casPhoneST(this, st, new MySimpleResult<String>(this) {
			public void onSucceed(int what, String st) {
				getToken(st);
			}

			@Override
			public void onFailed(int what, String error) {
				LoginActivity.this.dismissWaitDialog();
				showToast(error);
			}
		});
	}

	public void getToken(String st) {
		MyNoHttp.login2(this, st, new MySimpleResult<User>(this) {

		public void onSucceed(int what, User user) {
				dismissWaitDialog();
				// A null token stops here with the dialog already closed and nothing saved.
				if (user.getToken() == null) {
					showToast("token null");
					return;
				}

				WapiUtil.saveSessionToken(user.getToken());
				// Runs before the saveBoolean below because it fills preferenceUtil when that is
				// still null, as it is if the update callback has not yet come.
				saveConfig(username, psd);
				preferenceUtil.saveBoolean("is_autologin", true);
				// Session state is set up before push and navigation; finishing means back from
				// the home screen does not return here.
				MyUser.getInstance().init();
				pushInit(username);
				dismissWaitDialog();
				AppManager.setUserName(username);
				activity.nextActivity(HomeActivity.class);
				LoginActivity.this.finish();
			}

			@Override
			public void onFailed(int what, String error) {
				LoginActivity.this.dismissWaitDialog();
				showToast(error);
			}
		});
	}

	private void pushInit(String username) {
		// The installation save runs in the background, and only after it succeeds is the id given
		// to PushClass and sent to the server; the subscription below starts at once without
		// waiting for it.
		AVInstallation.getCurrentInstallation().saveInBackground(
				new SaveCallback() {
					public void done(AVException e) {
						if (e == null) {
							String id = AVInstallation.getCurrentInstallation()
									.getInstallationId();
							PushClass.init(id);
							SetUserInstallationIdClass(id);
							Log.e("keke-re", id);

						}
					}
				});

		PushClass.startSubscribeAVI(this.getApplicationContext());
	}

	private void SetUserInstallationIdClass(String id) {
		MyNoHttp.setUserInstallationId(LoginActivity.this, id,
				new MySimpleResult<String>(LoginActivity.this) {

					@Override
					public void onSucceed(int what, String res) {
						super.onSucceed(what, res);

					}

				});
	}

	private void loginWithWeixin() {

		// Stops with a toast when the WeChat client is absent; otherwise sends an auth request
		// with the userinfo scope and a fixed state.
		if (!AppManager.getApi().isWXAppInstalled()) {
			showToast("您还未安装微信客户端");
			return;
		}
		SendAuth.Req req = new SendAuth.Req();

		req.scope = "snsapi_userinfo";
		req.state = "diandi_wx_login";
		AppManager.getApi().sendReq(req);
		return;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.e("keke--", requestCode + "--" + resultCode + "--" + data);
		Tencent.onActivityResultData(requestCode, resultCode, data,
				loginListener);

		// Tencent SDK login result (request 10100, result 11101)
		if (requestCode == 10100) {
			if (resultCode == 11101) {
				Tencent.handleResultData(data, loginListener);
			}
		}
		// Request 1 is the ThirdSelectActivity launch from loginThird; result 1 carries result,
		// openid and token and signs in as qq, while result 2 carries its own type with openid and
		// access_token.
		if (requestCode == 1) {
			if (resultCode == 1) {
				String result = data.getStringExtra("result");
				String openid = data.getStringExtra("openid");
				String token = data.getStringExtra("token");
				loginThird("qq", openid, token);
				TAUtils.showResultDialog(activity, result + " opendid:" + openid
						+ "  token: " + token, "腾讯微博授权信息");
			} else if (resultCode == 2) {
				String type = data.getStringExtra("type");
				String openid = data.getStringExtra("openid");
				String access_token = data.getStringExtra("access_token");
				MyLog.err(getClass(), "qq login");
				loginThird(type, openid, access_token);
			}
		}

	}

	/**
	 * The no-argument Handler binds to the calling thread's Looper, so the first caller's thread
	 * decides where posted work runs.
	 */
	public static Handler getHandler() {
		if (handler == null)
			handler = new Handler();
		return handler;
	}

	/**
	 * Overrides the doComplete hook so a non-empty SDK response goes to initOpenidAndToken.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			Log.d("SDKQQAgentPref",
					"AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			initOpenidAndToken(values);
		}
	};

	private void qqLogin() {
		// A fresh login starts either way; a valid session is logged out first.
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
			Log.d("SDKQQAgentPref",
					"FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
		} else {
			mTencent.logout(this);

			mTencent.login(this, "all", loginListener);
			return;
		}
	}

	public void initOpenidAndToken(JSONObject jsonObject) {
		// getString throws when a key is missing, which lands in the catch and is only logged;
		// sign-in goes ahead only when all three values are non-empty, after the SDK is given the
		// token and openid.
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
				loginThird("qq",openId,token);
			}
		} catch (Exception e) {
			Log.e("keke_err",e.toString());
		}
	}

	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// Null and empty responses both end in a failure dialog and never reach doComplete.
			if (response == null) {
				TAUtils.showResultDialog(LoginActivity.this.activity, "返回为空", "登录失败");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (jsonResponse != null && jsonResponse.length() == 0) {
				TAUtils.showResultDialog(LoginActivity.this.activity, "返回为空", "登录失败");
				return;
			}
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			// Errors and cancels only close the dialog; no sign-in follows.
			TAUtils.dismissDialog();
		}

		@Override
		public void onCancel() {
			TAUtils.dismissDialog();
		}
	}

	/**
	 * A non-empty session token means the identity is linked: the user name is saved when present,
	 * the token goes to both preferences and WapiUtil, and the home screen opens. Otherwise
	 * ThirdSelectActivity opens with request code 1 to bind an account, and its result comes back
	 * through onActivityResult.
	 */
	private void loginThird(final String type, final String openid,
			final String access_token) {
		MyNoHttp.loginThird(LoginActivity.this, type, openid, access_token,
				new MyNoHttpCallback<User>() {

					@Override
					public void onSucceed(int what, User user) {
						if (user.getSession_token() != null
								&& user.getSession_token().length() > 0) {
							TAPreferenceUtil preferenceUtil = TAPreferenceUtil
									.getInstance(activity);
							String username = user.getUsername();
							if (username != null) {
								preferenceUtil.saveUser(username);
							}
							String session_token = user.getSession_token();
							// 保存 session_token
							preferenceUtil.saveSessionToken(session_token);
							WapiUtil.saveSessionToken(session_token);

							pushInit(username);
							LoginActivity.this.dismissWaitDialog();
							MyUser.getInstance().init();
							AppManager.setUserName(username);
							activity.nextActivity(HomeActivity.class);
							LoginActivity.this.finish();

						} else {
							LoginActivity.this.dismissWaitDialog();
							showToast("没有注册信息，请先绑定账号！");
							Intent intent = new Intent(activity,
									ThirdSelectActivity.class);
							intent.putExtra("type", type);
							intent.putExtra("openid", openid);
							intent.putExtra("access_token", access_token);
							activity.startActivityForResult(intent, 1);
						}
					}

					@Override
					public void onFailed(int what, String error) {
						LoginActivity.this.dismissWaitDialog();
						showToast(error);
					}

					@Override
					public void tokenExpire(int path, String type) {

					}

					@Override
					public void onFinish(int what) {

					}

					@Override
					public void onStart(int what) {
						LoginActivity.this
								.showWaitDialog(R.string.logining_tip);
					}
				});
	}

	AlarmDialog alarmDialog;

	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only the down event opens the dialog, so one press shows it once; the up event is still
		// consumed below.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			exitApp();
		}
		// Back keys stop here, so the exit dialog is the only answer to them.
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}

	private void exitApp() {

		// The right button runs editApp and then AppManager.editLogin with this activity.
		getAlarmDialog()
				.setAlarmCallBack(new AlarmSimpleCallBack() {
					@Override
					public boolean rightClick(int what) {
						editApp();
						AppManager.editLogin(activity);

						return true;
					}

				}).typeWithHint().setMessage(R.string.exit_app_tip)
				.setWhat(1).show();
	}

	private void popOfflineDialog() {

		getAlarmDialog()
				.setAlarmCallBack(new AlarmSimpleCallBack() {
					// The offline prompt's right button does nothing beyond returning true.
					@Override
					public boolean rightClick(int what) {

						return true;
					}

				}).typeWithAlarm().setMessage(R.string.other_login_tip)
				.setWhat(2).show();

	}

	private AlarmDialog getAlarmDialog() {
		// One dialog instance serves both the exit and offline prompts; setWhat 1 or 2 marks which
		// prompt it is showing.
		return alarmDialog == null ? alarmDialog = new AlarmDialog(this)
				: alarmDialog;
	}

	@Override
	public void finish() {
		super.finish();
	}

}
