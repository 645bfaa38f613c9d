/*
 * Shows one smartgate as a list whose header is bound to the gate, its crops, weather, unread
 * report count and first camera, and whose rows are the gate's components. getShedInfo loads the
 * device by the uuid from the intent, and showShedInfo spreads the reply over the header and
 * starts the weather and unread requests. The load runs in onCreate and again on each onRestart,
 * so coming back from a sub screen shows fresh data. Clicks open sub screens and pass the uuid
 * either as an intent extra or through AppManager values.
 */
package com.app.garbelia.activity;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commons.Smartgate;
import com.app.commons.WeatherBean;
import com.app.farmwork.views.FlowView.FlowTagLayout;
import com.app.farmwork.views.FlowView.OnTagClickListener;
import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.CommonAdapter;
import com.app.garbelia.adapters.Detail_PageAdapter;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.Crop;
import com.app.garbelia.beans.DeviceType;
import com.app.garbelia.beans.ShedInfo;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.linkdotter.activity.CameraRelayNewActivity;
import com.garbelia.shed.BR;
import com.garbelia.shed.R;
import com.garbelia.shed.databinding.ShedinfoHeadLay2Binding;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One smartgate, opened from the home list with extra "dev_uuid": its name in the title, a header
 * (ShedinfoHeadLay2Binding) with its details, crops, weather, reports and cameras, then its
 * components through Detail_PageAdapter (sensors one per row, relays two per row).
 */
public class ShedActivity extends BaseActivity implements View.OnClickListener, OnTagClickListener {
	private String devUuid;
	private TextView titleTxt;
	private Detail_PageAdapter adapter;
	private ShedinfoHeadLay2Binding head;
	private List<Crop> crops = new ArrayList<>();
	private CommonAdapter<Crop> cropAdapter;
	private Smartgate smartgate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shed_simple_lay);

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.primary);

		devUuid = getIntent().getStringExtra("dev_uuid");
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_setting).setOnClickListener(this);
		titleTxt = (TextView) findViewById(R.id.title_txt);
		// The raw uuid stays as the title until a loaded smartgate supplies its alias or name.
		titleTxt.setText(devUuid);

		head = ShedinfoHeadLay2Binding.inflate(getLayoutInflater());
		// The weather and camera cards stay hidden until getWeather or showShedInfo has data for
		// them.
		head.weatherL.setVisibility(View.GONE);
		head.camCV.setVisibility(View.GONE);
		// showShedInfo refills crops in place and notifies the adapter, so the adapter keeps the
		// same list object.
		cropAdapter = new CommonAdapter<Crop>(this, crops, R.layout.shed_head_fl_item, BR.crop);
		cropAdapter.setCallBack(new CommonAdapter.CallBack<Crop>() {
			@Override
			public void diy(ViewDataBinding mDataBinding, Crop bean) {
				((TextView) mDataBinding.getRoot()).setText(bean.getPlant_name());
			}
		});
		head.setAdapter(cropAdapter);
		head.cropFL.setOnTagClickListener(this);
		head.emptyV.setOnClickListener(this);
		head.reportLin.setOnClickListener(this);
		head.moreCamLin.setOnClickListener(this);
		head.cameraLay.setOnClickListener(this);

		ListView list = (ListView) findViewById(R.id.componentList);
		// The header is added before setAdapter, which older ListView versions require.
		list.addHeaderView(head.getRoot());
		adapter = new Detail_PageAdapter(this, devUuid);
		list.setAdapter(adapter);
		getShedInfo();
	}

	/** Back from a screen of this shed (its crops, reports, settings): shows the shed as it is now. */
	@Override
	protected void onRestart() {
		super.onRestart();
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
		// A null reply leaves whatever the screen already shows.
		if (shedInfo == null) {
			return;
		}
		smartgate = shedInfo.getSmartgate();
		if (smartgate != null) {
			titleTxt.setText(nameOf(smartgate.getDev_alias(), smartgate.getDev_name()));
			head.setSg(smartgate);
			getWeather(smartgate.getDev_location());
		}
		// The unread count is fetched on every load, even when the reply has no smartgate.
		getUnread();
		crops.clear();
		if (shedInfo.getCrops() != null) {
			crops.addAll(shedInfo.getCrops());
		}
		cropAdapter.notifyDataSetChanged();
		// With no crops the empty view appears instead of the tags, and tapping it opens the crops
		// screen.
		head.emptyV.setVisibility(crops.isEmpty() ? View.VISIBLE : View.GONE);
		Components camera = null;
		// A null component list counts as empty; only the first camera-type component fills the
		// camera card.
		for (Components c : shedInfo.getComponents() == null ? new ArrayList<Components>() : shedInfo.getComponents()) {
			if (c != null && DeviceType.cameraip.equals(c.getDev_type())) {
				camera = c;
				break;
			}
		}
		head.camCV.setVisibility(camera == null ? View.GONE : View.VISIBLE);
		if (camera != null) {
			head.tvTitle.setText(nameOf(camera.getDev_alias(), camera.getDev_name()));
		}
		// The adapter receives the list exactly as returned, camera entries included.
		adapter.setDatas(shedInfo.getComponents());
	}

	/** The weather of the shed's location in the header; the weather card stays hidden without one. */
	private void getWeather(String location) {
		MyNoHttp.getSGWeather(this, location, new MySimpleResult<String>(this) {
			@Override
			public void onSucceed(int what, String json) {
				try {
					JSONObject reply = new JSONObject(json);
					// A missing key, or a forecast with fewer than three days, throws
					// JSONException and hides the card.
					JSONObject data = reply.getJSONObject("data");
					// The WeatherBean's fields by name: today, tomorrow (tom) and the day after (ht).
					JSONObject bean = new JSONObject().put("city", reply.getString("city"))
							.put("wendu", data.getString("wendu")).put("quality", data.getString("quality"));
					JSONArray forecast = data.getJSONArray("forecast");
					String[] days = {"today", "tom", "ht"};
					for (int i = 0; i < days.length; i++) {
						JSONObject day = forecast.getJSONObject(i);
						// For day 0 with low L and high H, this puts todayType, todayWendu as
						// "L~H", todayFX, todayFL and todayAqi.
						bean.put(days[i] + "Type", day.getString("type")).put(days[i] + "Wendu", day.getString("low") + "~" + day.getString("high"))
								.put(days[i] + "FX", day.getString("fx")).put(days[i] + "FL", day.getString("fl")).put(days[i] + "Aqi", day.getString("aqi"));
					}
					// Gson fills WeatherBean from this flat object by matching field names.
					WeatherBean weather = new Gson().fromJson(bean.toString(), WeatherBean.class);
					head.setWeather(weather);
					head.weatherL.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					head.weatherL.setVisibility(View.GONE);
				}
			}

			// A failed request hides the card just as a parse error does.
			@Override
			public void onFailed(int what, String errorMSG) {
				head.weatherL.setVisibility(View.GONE);
			}
		});
	}

	/** How many of the shed's reports the user has not read, on the reports card. */
	private void getUnread() {
		MyNoHttp.getBriefingUnread(this, devUuid, AppManager.getUserName(), new MySimpleResult<Integer>(this) {
			@Override
			public void onSucceed(int what, Integer count) {
				head.unreadTV.setText(String.valueOf(count));
			}
		});
	}

	/** The alias when it is set, otherwise the device name. */
	private static String nameOf(String alias, String name) {
		// The literal "undefined" also counts as unset, so alias "undefined" with name "Shed 1"
		// yields "Shed 1".
		if (alias != null && !alias.equals("") && !alias.equals("undefined")) {
			return alias;
		}
		return name;
	}

	@Override
	public void onItemClick(FlowTagLayout parent, View view, int position) {
		// Tapping any crop tag does what the empty view does and opens the crops screen; the
		// position is ignored.
		onClick(head.emptyV);
	}

	@Override
	public void onClick(View v) {
		// type is null until a load has returned a smartgate, and is passed on as null in that
		// case.
		String type = smartgate == null ? null : smartgate.getExtend_type();
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_setting:
			startActivity(new Intent(this, HomeSettingActivity.class).putExtra("dev_uuid", devUuid).putExtra("type", type));
			break;
		case R.id.emptyV:
			// The crops screen gets the uuid through AppManager under the key devUuid rather than
			// as an intent extra.
			AppManager.addValue("devUuid", devUuid);
			nextActivity(CropsActivity.class);
			break;
		case R.id.reportLin:
			AppManager.addValue("dev_uuid", devUuid);
			// The sensors are copied into a new ArrayList, so the report screen gets its own list
			// rather than the adapter's.
			AppManager.addValue("sensors", new ArrayList<Components>(adapter.getSensors()));
			AppManager.addValue("deviceType", type);
			nextActivity(ReportActivity.class);
			break;
		case R.id.moreCamLin:
			startActivity(new Intent(this, MoreCameraActivity.class).putExtra("dev_uuid", devUuid));
			break;
		// camera_lay is the id behind head.cameraLay, wired in onCreate.
		case R.id.camera_lay:
			startActivity(new Intent(this, CameraRelayNewActivity.class).putExtra("dev_uuid", devUuid));
			break;
		default:
			break;
		}
	}
}
