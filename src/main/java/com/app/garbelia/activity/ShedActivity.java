package com.app.garbelia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.Detail_PageAdapter;
import com.app.garbelia.beans.ShedInfo;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * One smartgate, opened from the home list with extra "dev_uuid": its name in the title and its
 * components through Detail_PageAdapter (sensors one per row, relays two per row).
 */
public class ShedActivity extends BaseActivity implements View.OnClickListener {
	private String devUuid;
	private TextView titleTxt;
	private Detail_PageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shed_simple_lay);

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.primary);

		devUuid = getIntent().getStringExtra("dev_uuid");
		findViewById(R.id.btn_back).setOnClickListener(this);
		titleTxt = (TextView) findViewById(R.id.title_txt);
		titleTxt.setText(devUuid);
		adapter = new Detail_PageAdapter(this, devUuid);
		((ListView) findViewById(R.id.componentList)).setAdapter(adapter);
		getShedInfo();
	}

	private void getShedInfo() {
		MyNoHttp.getDeviceInfo(this, devUuid, new MySimpleResult<ShedInfo>(this) {
			@Override
			public void onStart(int what) {
				super.onStart(what);
				showWaitDialog("正在加载");
			}

			@Override
			public void onSucceed(int what, ShedInfo shedInfo) {
				super.onSucceed(what, shedInfo);
				showShedInfo(shedInfo);
			}

			@Override
			public void onFinish(int what) {
				super.onFinish(what);
				dismissWaitDialog();
			}
		});
	}

	private void showShedInfo(ShedInfo shedInfo) {
		if (shedInfo == null) {
			return;
		}
		if (shedInfo.getSmartgate() != null) {
			titleTxt.setText(nameOf(shedInfo.getSmartgate().getDev_alias(), shedInfo.getSmartgate().getDev_name()));
		}
		adapter.setDatas(shedInfo.getComponents());
	}

	/** The alias when it is set, otherwise the device name. */
	private static String nameOf(String alias, String name) {
		if (alias != null && !alias.equals("") && !alias.equals("undefined")) {
			return alias;
		}
		return name;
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
