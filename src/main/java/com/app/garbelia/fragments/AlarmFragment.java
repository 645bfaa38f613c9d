/*
 * Shows and applies the alarm strategy (threshold plan) for one device, whose uuid arrives through
 * the fragment arguments. Loading runs as a chain of three requests: default strategies, then
 * custom strategies, then the strategy the device currently uses, each started from the previous
 * one's onFinish. mAllAlarmStrategys and spinnerList are kept in the same order, so a spinner
 * position is also an index into the strategy list, with position 0 being the "no strategy"
 * placeholder. Picking a spinner entry draws that strategy's high and low thresholds. The action
 * button then clears the device's strategy or applies the selected one.
 */
package com.app.garbelia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.commons.SpinnerBean;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.SpinnerAdapter;
import com.app.garbelia.beans.AlarmStrategy;
import com.app.garbelia.beans.DBAlarmStrategyCustom;
import com.app.garbelia.beans.DBAlarmStrategyDefault;
import com.app.garbelia.http.AlarmStrategyJson;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Bundle key under which newInstance stores the device uuid that onCreate reads back into
	 * devUuid.
	 */
	public final static String ARGS_PAGE = "AlarmFragment";
	final int LOAD_CONTENT = 1100;
	private ScrollView mAlarmSetLL;
	private LinearLayout mAlarmView;

	private BaseActivity activity;
	private SpinnerAdapter spinnerAdapter;
	private List<SpinnerBean> spinnerList;
	private View mView;

	private LinearLayout lltemperature;

	private Spinner spinner;
	private String devUuid = "";
	/**
	 * Order is always the placeholder at index 0, then default strategies, then custom ones;
	 * spinnerList is rebuilt from this list in the same order, so spinner positions index it
	 * directly.
	 */
	List<AlarmStrategy> mAllAlarmStrategys = null;
	private String mSeletorStrategyName = "";
	/**
	 * Holds the selected spinner position, not a server strategy id; onClick uses it as the index
	 * into mAllAlarmStrategys, and 0 means the placeholder.
	 */
	private int mSeletorStrategyId = 0;
	/**
	 * Only records a hint that arrived before onCreate set activity, so onCreateView can start the
	 * load once the views exist.
	 */
	private boolean isVisibleToUser = false;
	private Button actionB, refreshB;

	/**
	 * Loads at once when the activity is known and the page becomes visible. Otherwise it stores
	 * the flag. For example, a true hint before onCreate leaves activity null, so true is stored
	 * and onCreateView calls initAlram.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (activity != null && isVisibleToUser) {
			initAlram();
		} else {
			this.isVisibleToUser = isVisibleToUser;
		}
	}

	/**
	 * The argument is the device uuid; the fragment must be created this way, because onCreate
	 * reads getArguments() without a null check.
	 */
	public static AlarmFragment newInstance(String args) {
		Bundle bundle = new Bundle();
		bundle.putString(ARGS_PAGE, args);
		AlarmFragment sf = new AlarmFragment();
		sf.setArguments(bundle);
		return sf;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (BaseActivity) this.getActivity();
		devUuid = this.getArguments().getString(ARGS_PAGE);
	}

	/**
	 * Views must be bound by initViews before initAlram, because the request callbacks write into
	 * spinnerList, spinnerAdapter and spinner.
	 */
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.alarm_lay, container, false);
		initViews(mView);
		if (this.isVisibleToUser) {
			initAlram();
		}
		return mView;
	}

	private void initViews(View view) {
		mAlarmView = (LinearLayout) view.findViewById(R.id.alarm_view);
		mAlarmSetLL = (ScrollView) view.findViewById(R.id.alarm_set_ll);
		spinner = (Spinner) view.findViewById(R.id.alram_setting_spinner);
		actionB = (Button) view.findViewById(R.id.actionB);
		actionB.setOnClickListener(this);
		refreshB = (Button) view.findViewById(R.id.refreshB);
		refreshB.setOnClickListener(this);
		lltemperature = (LinearLayout) view.findViewById(R.id.alram_setting);

		// Seeds the list with the placeholder so position 0 exists even before any request
		// returns; onStart of the defaults request repeats this on every reload.
		mAllAlarmStrategys = new ArrayList<AlarmStrategy>();

		AlarmStrategy nullStrategy = new AlarmStrategy();
		nullStrategy.setStrategy_name("未设置报警策略");
		mAllAlarmStrategys.add(nullStrategy);

		spinnerList = new ArrayList<SpinnerBean>();
		spinnerAdapter = new SpinnerAdapter(activity, spinnerList);
		spinner.setAdapter(spinnerAdapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				SpinnerBean item = (SpinnerBean) spinnerAdapter
						.getItem(position);

				// Recorded before the bounds check, so onClick still sees the position even when
				// no strategy content is drawn.
				mSeletorStrategyId = position;

				// The spinner can lag the strategy list. During a reload, onStart cuts
				// mAllAlarmStrategys back to just the placeholder while spinnerList still has the
				// old entries, so a selection at position 3 would be out of range.
				if (position < mAllAlarmStrategys.size()) {
					AlarmStrategy selectdStrategy = mAllAlarmStrategys
							.get(position);
					loadStrategyContent(selectdStrategy);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Starts the full reload chain: defaults, then customs, then the device's current strategy.
	 */
	private void initAlram() {
		getDefaultAlarmStrategies();
	}

	/**
	 * onStart resets the list to the placeholder and shows the wait dialog. onSucceed appends
	 * parsed defaults only when both conversion steps return non-null. onFinish starts the custom
	 * request whether or not this one succeeded, so the chain continues after a failure.
	 */
	public void getDefaultAlarmStrategies() {
		MyNoHttp.getDefaultAlarmStrategies(activity,
				new MySimpleResult<String>(activity) {
					@Override
					public void onStart(int what) {
						super.onStart(what);
						activity.showWaitDialog("正在获取报警预案");

						mAllAlarmStrategys.clear();
						AlarmStrategy nullStrategy = new AlarmStrategy();
						nullStrategy.setStrategy_name("未设置报警策略");
						mAllAlarmStrategys.add(nullStrategy);
					}

					@Override
					public void onSucceed(int what, String strategyStr) {
						super.onSucceed(what, strategyStr);
						List<DBAlarmStrategyDefault> defaultStrategys = AlarmStrategyJson
								.JSONStr2DBStrategyDefList(strategyStr);
						if (defaultStrategys != null) {
							List<AlarmStrategy> strategyList = AlarmStrategyJson
									.DBStratDefList2StrategyList(defaultStrategys);
							if (strategyList != null) {
								mAllAlarmStrategys.addAll(strategyList);
							}
						}
					}

					@Override
					public void onFinish(int what) {
						super.onFinish(what);
						getCustomAlarmStrategies();
					}
				});
	}

	/**
	 * Appends custom strategies after the defaults. onFinish closes the dialog that the defaults
	 * request opened, then mirrors every strategy into spinnerList, keeping order and so keeping
	 * positions aligned.
	 */
	public void getCustomAlarmStrategies() {
		MyNoHttp.getCustomAlarmStrategies(activity,
				new MySimpleResult<String>(activity) {
					@Override
					public void onSucceed(int what, String strategyStr) {
						super.onSucceed(what, strategyStr);
						List<DBAlarmStrategyCustom> customStrategys = AlarmStrategyJson
								.JSONStr2DBStrategyCusList(strategyStr);
						if (customStrategys != null) {
							List<AlarmStrategy> strategyList = AlarmStrategyJson
									.DBStratCusList2StrategyList(customStrategys);
							if (strategyList != null) {
								mAllAlarmStrategys.addAll(strategyList);
							}
						}
					}

					@Override
					public void onFinish(int what) {
						super.onFinish(what);
						activity.dismissWaitDialog();

						spinnerList.clear();
						for (AlarmStrategy strategy : mAllAlarmStrategys) {
							SpinnerBean spinneritem = new SpinnerBean(
									strategy.getStrategy_name(),
									strategy.getStrategy_id(), false);
							spinnerList.add(spinneritem);
						}
						spinnerAdapter.notifyDataSetChanged();

						// Must run after the spinner list is rebuilt, because it matches ids and
						// selects positions within spinnerList.
						getShedStrategy();
					}
				});
	}

	/**
	 * Asks which strategy the device uses and reflects it in the spinner. setSelection fires
	 * onItemSelected when the position changes, which draws that strategy's thresholds.
	 */
	public void getShedStrategy() {
		MyNoHttp.getShedStrategy(activity, devUuid,
				new MySimpleResult<String>(activity) {
					@Override
					public void onStart(int what) {
						super.onStart(what);
					}

					@Override
					public void onSucceed(int what, String strategyStr) {
						super.onSucceed(what, strategyStr);
						// A reply that is not JSON, or lacks the "result" or "strategy" key,
						// throws JSONException; it is only printed, and the spinner keeps its
						// previous marks.
						try {
							JSONObject obj = new JSONObject(strategyStr);
							Log.e("keke--", strategyStr);
							if (obj.getString("result").equals("OK")) {
								String strategJS = obj.getString("strategy");
								AlarmStrategy realShedStrategy = new AlarmStrategy();
								realShedStrategy.fromJSONString(strategJS);
								// Marks exactly the entries whose id equals the device's strategy
								// id and clears the rest. The placeholder's id is never set here,
								// so the null check skips it.
								for (int i = 0; i < spinnerList.size(); i++) {
									SpinnerBean item = spinnerList.get(i);
									if (item.getId() != null
											&& item.getId().equals(
													realShedStrategy
															.getStrategy_id())) {
										item.setUse(true);
										spinner.setSelection(i);
									} else {
										item.setUse(false);
									}
								}
								spinnerAdapter.notifyDataSetChanged();
							} else {
								// Any result other than "OK" is treated as no strategy: index 0
								// (the placeholder) is marked and selected, and the rest are
								// cleared. An empty list skips the loop.
								for (int i = 0; i < spinnerList.size(); i++) {
									SpinnerBean item = spinnerList.get(i);
									if (i == 0) {
										spinnerList.get(0).setUse(true);
										spinner.setSelection(0);
									} else {
										item.setUse(false);
									}
								}
								spinnerAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish(int what) {
						super.onFinish(what);
					}
				});
	}

	/**
	 * Rebuilds the threshold panel from scratch on each selection; removeAllViews stops rows of
	 * the previous strategy from stacking up.
	 */
	private void loadStrategyContent(AlarmStrategy strategy) {
		lltemperature.removeAllViews();
		// The panel is only shown here, never hidden, so after selecting the placeholder with no
		// items the previous visibility remains.
		if (strategy.getStrategyitems().size() > 0) {
			mAlarmView.setVisibility(View.VISIBLE);
		}
		// Each item has one type, so at most one branch matches. For example
		// air_temperature_config gives the air temperature title with a " ℃" unit. Types not
		// listed add no row.
		for (int i = 0; i < strategy.getStrategyitems().size(); i++) {
			AlarmStrategy.AlarmStrategyItem item = strategy.getStrategyitems()
					.get(i);
			if (AlarmStrategy.AlarmType.charge_config == item.getType()) {
				loadStrategyTemperature(lltemperature, item, "电量报警门限设置",
						"高电量", "低电量", " %");
			}
			if (AlarmStrategy.AlarmType.air_temperature_config == item.getType()) {
				loadStrategyTemperature(lltemperature, item, "空气温度报警门限设置",
						"高温", "低温", " ℃");
			}
			if (AlarmStrategy.AlarmType.air_humidity_config == item.getType()) {
				loadStrategyTemperature(lltemperature, item, "空气湿度报警门限设置",
						"高湿度", "低湿度", " RH");
			}
			if (AlarmStrategy.AlarmType.co_ppm_config == item.getType()) {
				loadStrategyTemperature(lltemperature, item, "co浓度报警门限设置",
						"高co浓度", "低co浓度", " ppm");
			}
			if (AlarmStrategy.AlarmType.co2_ppm_config == item.getType()) {
				loadStrategyTemperature(lltemperature, item, "co2浓度报警门限设置",
						"高co2浓度", "低co2浓度", " ppm");
			}
			if (AlarmStrategy.AlarmType.lux_config == item.getType()) {
				loadStrategyTemperature(lltemperature, item, "光照强度报警门限设置",
						"高光照强度", "低光照强度", " lux");
			}
			if (AlarmStrategy.AlarmType.soil_temperature_config == item.getType()) {
				loadStrategyTemperature(lltemperature, item, "土壤温度报警门限设置",
						"高土壤温度", "低土壤温度", " ℃");
			}
			if (AlarmStrategy.AlarmType.soil_humidity_config == item.getType()) {
				loadStrategyTemperature(lltemperature, item, "土壤湿度报警门限设置",
						"高土壤湿度", "低土壤湿度", " RH");
			}
			if (AlarmStrategy.AlarmType.soil_moisture_config == item.getType()) {
				loadStrategyTemperature(lltemperature, item, "土壤水分报警门限设置",
						"高土壤水分", "低土壤水分", " %");
			}
			if (AlarmStrategy.AlarmType.rain_config == item.getType()) {
				loadStrategyTemperature(lltemperature, item, "降雨量报警门限设置",
						"高降雨量", "低降雨量", " mm");
			}
			if (AlarmStrategy.AlarmType.windvelocity_config == item.getType()) {
				loadStrategyTemperature(lltemperature, item, "风速报警门限设置",
						"高风速", "低风速", " m/s");
			}
			if (AlarmStrategy.AlarmType.pm2_5_ppm_config == item.getType()) {
				loadStrategyTemperature(lltemperature, item, "pm2.5报警门限设置",
						"高pm2.5", "低pm2.5", " ppm");
			}
			if (AlarmStrategy.AlarmType.smoke_ppm_config == item.getType()) {
				loadStrategyTemperature(lltemperature, item, "烟雾浓度报警门限设置",
						"高烟雾浓度", "低烟雾浓度", " ppm");
			}
			if (AlarmStrategy.AlarmType.pm10_ppm_config == item.getType()) {
				loadStrategyTemperature(lltemperature, item, "pm10报警门限设置",
						"高pm10", "低pm10", " ppm");
			}
		}
		mView.invalidate();
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncation. For example, 20dp at density
	 * 2.0 gives 40.5, which becomes 40; 5dp at density 1.5 gives 8.0, which becomes 8.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Inflates one card per strategy item and attaches it to parent. The card gets a high section
	 * and a low section. Each section lists numbered levels with trigger values, followed by
	 * companyChat, which is the unit suffix.
	 */
	private void loadStrategyTemperature(LinearLayout parent,
			AlarmStrategy.AlarmStrategyItem item, String title,
			String itemTitleHigh, String itemTitleLow, String companyChat) {
		AlarmStrategy.Alarm[] highSets = item
				.getAlarms(AlarmStrategy.HighLowAlarm.High);
		AlarmStrategy.Alarm[] lowSets = item
				.getAlarms(AlarmStrategy.HighLowAlarm.Low);
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alarm_lay_item, null);
		parent.addView(layout);
		TextView titleV = (TextView) layout.findViewById(R.id.title);
		titleV.setText(title);
		ImageView titleImg = (ImageView) layout.findViewById(R.id.itemImage);
		titleImg.setImageResource(getAlarmIcoByType(item.getType().name()));
		LinearLayout highItem = (LinearLayout) layout.findViewById(R.id.highItem);
		LinearLayout lowItem = (LinearLayout) layout.findViewById(R.id.lowItem);
		// the battery item has no high thresholds
		if (!item.getType().name()
				.equals(AlarmStrategy.AlarmType.charge_config.name())) {
			// The high section becomes visible only when the first high level is enabled, because
			// the rows below stop at the first disabled level.
			if (highSets.length > 0 && highSets[0].enable) {
				highItem.setVisibility(View.VISIBLE);
			}
			TextView itemTitle = (TextView) layout.findViewById(R.id.itemTitle);
			itemTitle.setText(itemTitleHigh);

			LinearLayout highvalueItem = (LinearLayout) layout
					.findViewById(R.id.valueItem);
			// A vertical container indented 20dp inside valueItem, which holds one horizontal row
			// per enabled level.
			LinearLayout highvalueItemRegion = new LinearLayout(activity);
			highvalueItemRegion.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams highvalueItemRegionParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			highvalueItemRegionParam.setMargins(dip2px(activity, 20), 0, 0, 0);
			highvalueItem.addView(highvalueItemRegion,
					highvalueItemRegionParam);

			// Stops at the first disabled level, so only a leading run is shown. With enable flags
			// true, true, false, true, rows 1 and 2 appear and the fourth is never drawn.
			for (int k = 0; k < highSets.length; k++) {
				if (highSets[k].enable == false) {
					break;
				}
				LinearLayout lowValueItemTopping = new LinearLayout(activity);
				lowValueItemTopping.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams toppingLayoutParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				highvalueItemRegion.addView(lowValueItemTopping,
						toppingLayoutParam);

				TextView levelName = new TextView(activity);
				levelName.setGravity(Gravity.LEFT);
				int padding1 = dip2px(activity, 5);
				levelName.setPadding(padding1, padding1, padding1, padding1);
				levelName.setSingleLine(true);
				levelName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				// Level numbers start at 1: k = 0 is labelled "1级".
				levelName.setText(k + 1 + "级");
				lowValueItemTopping.addView(levelName);

				TextView levelValue = new TextView(activity);
				levelValue.setGravity(Gravity.LEFT);
				int padding2 = dip2px(activity, 5);
				levelValue.setPadding(padding2, padding2, padding2, padding2);
				levelValue.setSingleLine(true);
				levelValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				// Value and unit are joined as text. For example a trigger value of 30 with " ℃"
				// shows as "30 ℃".
				levelValue
						.setText(highSets[k].alarmTriggerVal + companyChat);
				lowValueItemTopping.addView(levelValue);
			}
		}

		// The low section runs for every type, including the battery item, and uses the same
		// visibility and first-disabled cutoff rules as the high section.
		if (lowSets.length > 0 && lowSets[0].enable) {
			lowItem.setVisibility(View.VISIBLE);
		}
		TextView itemTitle = (TextView) layout.findViewById(R.id.itemTitle2);
		itemTitle.setText(itemTitleLow);

		LinearLayout lowvalueItem = (LinearLayout) layout
				.findViewById(R.id.valueItem2);
		LinearLayout lowValueItemRegion = new LinearLayout(activity);
		lowValueItemRegion.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lowValueRegionLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lowValueRegionLayoutParam.setMargins(dip2px(activity, 20), 0, 0, 0);
		lowvalueItem.addView(lowValueItemRegion, lowValueRegionLayoutParam);
		for (int k = 0; k < lowSets.length; k++) {
			if (lowSets[k].enable == false) {
				break;
			}
			LinearLayout lowValueItemTopping = new LinearLayout(activity);
			lowValueItemTopping.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams toppingLayoutParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lowValueItemRegion.addView(lowValueItemTopping, toppingLayoutParam);

			TextView levelName = new TextView(activity);
			levelName.setGravity(Gravity.LEFT);
			int padding1 = dip2px(activity, 5);
			levelName.setPadding(padding1, padding1, padding1, padding1);
			levelName.setSingleLine(true);
			levelName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			levelName.setText(k + 1 + "级");
			lowValueItemTopping.addView(levelName);

			TextView levelValue = new TextView(activity);
			levelValue.setGravity(Gravity.LEFT);
			int padding2 = dip2px(activity, 5);
			levelValue.setPadding(padding2, padding2, padding2, padding2);
			levelValue.setSingleLine(true);
			levelValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			levelValue.setText(lowSets[k].alarmTriggerVal + companyChat);
			lowValueItemTopping.addView(levelValue);
		}
	}

	/**
	 * Maps the enum name to an icon. The soil temperature and soil humidity types reuse the air
	 * icons, and every type not listed, such as rain or wind, gets the unknown icon.
	 */
	private int getAlarmIcoByType(String str) {
		if (str.equals(AlarmStrategy.AlarmType.charge_config.name())) {
			return R.drawable.alarm_battery;
		} else if (str.equals(AlarmStrategy.AlarmType.air_temperature_config
				.name())) {
			return R.drawable.alarm_air_t;
		} else if (str.equals(AlarmStrategy.AlarmType.air_humidity_config.name())) {
			return R.drawable.alarm_air_h;
		} else if (str.equals(AlarmStrategy.AlarmType.co2_ppm_config.name())) {
			return R.drawable.alarm_co2;
		} else if (str.equals(AlarmStrategy.AlarmType.co_ppm_config.name())) {
			return R.drawable.alarm_co;
		} else if (str.equals(AlarmStrategy.AlarmType.lux_config.name())) {
			return R.drawable.alarm_lux;
		} else if (str.equals(AlarmStrategy.AlarmType.soil_temperature_config
				.name())) {
			return R.drawable.alarm_air_t;
		} else if (str.equals(AlarmStrategy.AlarmType.soil_humidity_config
				.name())) {
			return R.drawable.alarm_air_h;
		} else {
			return R.drawable.unknown;
		}
	}

	/**
	 * The action button either clears or applies the strategy. After a success, both paths
	 * re-query the device strategy so the in-use mark follows the change. The refresh button
	 * reruns the whole load chain.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionB:
			// index 0 is the "no strategy" placeholder, so clear the shed's strategy
			if (mSeletorStrategyId == 0) {
				MyNoHttp.delShedStrategy(activity, devUuid,
						new MySimpleResult<String>(activity) {
							@Override
							public void onStart(int what) {
								super.onStart(what);
								activity.showWaitDialog("正在清除应用的报警预案");
							}

							@Override
							public void onSucceed(int what, String strategyStr) {
								super.onSucceed(what, strategyStr);
								activity.showToast("清除成功");
								getShedStrategy();
							}

							@Override
							public void onFinish(int what) {
								super.onFinish(what);
								activity.dismissWaitDialog();
							}
						});
			} else {

				// Safe to index here only while spinner positions and mAllAlarmStrategys stay
				// aligned, which the reload chain keeps after it finishes.
				AlarmStrategy useableStrategy = mAllAlarmStrategys
						.get(mSeletorStrategyId);

				String type = useableStrategy.getStrategy_type();
				// A strategy with no type, or an empty one, is sent as "default".
				if (type == null || type.equals("")) {
					type = "default";
				}
				MyNoHttp.addOrUpdateShedStrategy(activity, devUuid, type,
						useableStrategy, new MySimpleResult<String>(activity) {
							@Override
							public void onStart(int what) {
								super.onStart(what);
								activity.showWaitDialog("正在设置报警预案");
							}

							@Override
							public void onSucceed(int what, String strategyStr) {
								super.onSucceed(what, strategyStr);
								activity.showToast("设置成功");
								getShedStrategy();
							}

							@Override
							public void onFinish(int what) {
								super.onFinish(what);
								activity.dismissWaitDialog();
							}
						});
			}
			break;
		case R.id.refreshB:
			Log.e("keke", "refreshb");
			initAlram();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a short toast for messages whose what is 1; obj must then be a String, since it is
	 * cast without checking.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (message.what == 1) {
				String content = (String) message.obj;
				Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
			}
		}
	};
}
