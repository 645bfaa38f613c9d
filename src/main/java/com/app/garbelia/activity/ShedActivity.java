package com.app.garbelia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.garbelia.BaseActivity;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceType;
import com.app.garbelia.beans.ShedInfo;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One smartgate, opened from the home list with extra "dev_uuid": its name in the title and one
 * row per component with its online state, or the relay action for controllers.
 */
public class ShedActivity extends BaseActivity implements View.OnClickListener {
	private String devUuid;
	private TextView titleTxt;
	private List<Map<String, String>> rows = new ArrayList<>();
	private SimpleAdapter adapter;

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
		adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "state" }, new int[] { android.R.id.text1, android.R.id.text2 });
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
		rows.clear();
		if (shedInfo.getComponents() != null) {
			for (Components c : shedInfo.getComponents()) {
				Map<String, String> row = new HashMap<>();
				row.put("name", nameOf(c.getDev_alias(), c.getDev_name()));
				row.put("state", stateOf(c));
				rows.add(row);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** The alias when it is set, otherwise the device name. */
	private static String nameOf(String alias, String name) {
		if (alias != null && !alias.equals("") && !alias.equals("undefined")) {
			return alias;
		}
		return name;
	}

	private static String stateOf(Components c) {
		if (!"online".equals(c.getOnline_state())) {
			return "离线";
		}
		String type = c.getDev_type();
		if (c.getStatus() != null && (DeviceType.erelay.equals(type) || DeviceType.erelay2.equals(type))) {
			return DeviceType.getActionName(type, c.getStatus());
		}
		return "在线";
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
