package com.app.garbelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Shown when a third-party sign-in has no account yet: bind it to an existing account or register
 * a new one. A successful bind (result 2 with type, openid and access_token) is handed back to the
 * caller as it came from ThirdBindActivity.
 */
public class ThirdSelectActivity extends BaseActivity implements View.OnClickListener {
	private static final int BIND_REQUEST = 1;
	private String type;
	private String openid;
	private String access_token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getStringExtra("type");
		openid = getIntent().getStringExtra("openid");
		access_token = getIntent().getStringExtra("access_token");
		setContentView(R.layout.third_select_lay);

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.primary);

		findViewById(R.id.btn_back).setOnClickListener(this);
		((TextView) findViewById(R.id.title_txt)).setText("第三方登录");
		findViewById(R.id.bindAccount).setOnClickListener(this);
		findViewById(R.id.registerAccount).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.bindAccount:
			Intent intent = new Intent(this, ThirdBindActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("openid", openid);
			intent.putExtra("access_token", access_token);
			startActivityForResult(intent, BIND_REQUEST);
			break;
		case R.id.registerAccount:
			nextActivity(RegisterActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 2 is a successful bind; LoginActivity then signs in again with these extras.
		if (requestCode == BIND_REQUEST && resultCode == 2) {
			setResult(2, data);
			finish();
		}
	}
}
