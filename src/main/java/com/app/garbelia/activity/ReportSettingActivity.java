package com.app.garbelia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.beans.BriefingModelEntity;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Daily briefing settings of the smartgate whose sn ReportActivity stores under "devuuid": whether
 * briefings are made, and the hours of sunrise and sunset with the hour that splits the day and
 * the one that splits the night, as the briefing details label their time ranges.
 */
public class ReportSettingActivity extends BaseActivity implements View.OnClickListener {
	private BaseActivity activity;
	private String devuuid;
	private BriefingModelEntity model;
	private CheckBox openCB;
	private EditText sunriseET, sunsetET, daySplitET, nightSplitET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.report_setting_lay);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.primary);
		devuuid = (String) AppManager.getValue("devuuid");
		((TextView) findViewById(R.id.title_txt)).setText("简报设置");
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.saveB).setOnClickListener(this);
		openCB = (CheckBox) findViewById(R.id.openCB);
		sunriseET = (EditText) findViewById(R.id.sunriseET);
		sunsetET = (EditText) findViewById(R.id.sunsetET);
		daySplitET = (EditText) findViewById(R.id.daySplitET);
		nightSplitET = (EditText) findViewById(R.id.nightSplitET);
		getModel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.saveB:
			save();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.removeValue("devuuid");
	}

	private void getModel() {
		MyNoHttp.getBriefingModel(activity, devuuid, AppManager.getUserName(), new MySimpleResult<BriefingModelEntity>(activity) {
			@Override
			public void onStart(int what) {
				activity.showWaitDialog("正在加载");
			}

			@Override
			public void onSucceed(int what, BriefingModelEntity m) {
				model = m;
				openCB.setChecked(Boolean.TRUE.equals(m.getOpen()));
				sunriseET.setText(String.valueOf(m.getSunrise()));
				sunsetET.setText(String.valueOf(m.getSunset()));
				daySplitET.setText(String.valueOf(m.getDaySplit()));
				nightSplitET.setText(String.valueOf(m.getNightSplit()));
			}

			@Override
			public void onFinish(int what) {
				activity.dismissWaitDialog();
			}
		});
	}

	/**
	 * Saves only after the settings were loaded. Each hour must be 0 to 23, the day split must lie
	 * between sunrise and sunset, and the night split in the night, from sunset round to sunrise.
	 */
	private void save() {
		if (model == null) {
			showToast("设置尚未加载");
			return;
		}
		Integer sunrise = hour(sunriseET), sunset = hour(sunsetET), daySplit = hour(daySplitET), nightSplit = hour(nightSplitET);
		if (sunrise == null || sunset == null || daySplit == null || nightSplit == null) {
			showToast("请填写0~23的整点");
			return;
		}
		if (!(sunrise < daySplit && daySplit < sunset)) {
			showToast("白天分界须在日出与日落之间");
			return;
		}
		if (nightSplit >= sunrise && nightSplit <= sunset) {
			showToast("夜间分界须在日落与日出之间");
			return;
		}
		model.setOpen(openCB.isChecked());
		model.setSunrise(sunrise);
		model.setSunset(sunset);
		model.setDaySplit(daySplit);
		model.setNightSplit(nightSplit);
		MyNoHttp.postBriefingModel(activity, model, new MySimpleResult<String>(activity) {
			@Override
			public void onStart(int what) {
				activity.showWaitDialog("正在保存");
			}

			@Override
			public void onSucceed(int what, String s) {
				showToast("保存成功");
				finish();
			}

			@Override
			public void onFinish(int what) {
				activity.dismissWaitDialog();
			}
		});
	}

	/** The hour typed in et, or null when it is no whole number from 0 to 23. */
	private static Integer hour(EditText et) {
		try {
			int h = Integer.parseInt(et.getText().toString().trim());
			return h >= 0 && h <= 23 ? h : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
