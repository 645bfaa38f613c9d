/*
 * Shows the strategy settings of one device: a ViewPager filled by HomeSettingTabAdapter, with
 * tabs from a TabLayout, both keyed by the "dev_uuid" and "type" extras of the launching Intent.
 * The "添加" title button opens a popup with one button per addList entry. A choice goes through
 * toSomeSel, which launches the matching add-task activity with the same dev_uuid, unless the
 * device type is "weather-station". onActivityResult only inspects an AlarmStrategy returned for
 * request 1000.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.HomeSettingTabAdapter;
import com.app.garbelia.beans.AlarmStrategy;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class HomeSettingActivity extends BaseActivity implements View.OnClickListener{
	private TextView mTitleTextView;
	private Context mContext;
	private Button rightB;
	private PopupWindow popupWindow;
	/**
	 * Filled from the "dev_uuid" extra; an absent or empty value makes onCreate call finish.
	 */
	private String devUuid = "";
	/**
	 * Read from the "type" extra and may be null, so each comparison checks null first.
	 */
	private String type="";
	private String sn="0";
	/**
	 * Each label's index is the position that toSomeSel switches on, so the order here decides
	 * which activity a button opens.
	 */
	private List<String> addList;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = HomeSettingActivity.this;
		devUuid = getIntent().getStringExtra("dev_uuid");
		type=getIntent().getStringExtra("type");
		if (devUuid == null || devUuid.equals("")) {
			// finish only schedules the close; the rest of onCreate still runs, so the layout and
			// views are still set up.
			finish();
		}
		setContentView(R.layout.home_setting);

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.primary);
		initViews();

	}
	private void initViews() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		rightB = (Button) findViewById(R.id.rightB);
		rightB.setText("添加");
		rightB.setOnClickListener(this);
		rightB.setVisibility(View.VISIBLE);
		mTitleTextView = (TextView) findViewById(R.id.title_txt);
		mTitleTextView.setText("设置");
		addList=new ArrayList<String>();
		addList.add("自动化策略");
		addList.add("批量控制策略");

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		// The adapter gets devUuid and type so that each page can load data for this device.
		HomeSettingTabAdapter homeTabAdapter = new HomeSettingTabAdapter(getSupportFragmentManager(), this,devUuid,type);
		viewPager.setAdapter(homeTabAdapter);
		TabLayout tablayout = (TabLayout) findViewById(R.id.tabLayout);
		// Creates one tab per adapter page and keeps the tab selection and the pager position in
		// step.
		tablayout.setupWithViewPager(viewPager);

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.rightB:
			showPopupWindow(rightB);
			break;

		}
	}
	/**
	 * Position 0 opens AddAutoTaskActivity2 and 1 opens AddDelayTaskActivity, both passing
	 * dev_uuid; for a "weather-station" type both show the same toast and start nothing, and any
	 * other position does nothing.
	 */
	private void toSomeSel(int position){
		switch(position){
		case 0:
			if(type!=null&&type.equals("weather-station")){
				showToast("气象站不支持自动化策略");
				break;
			}
			Intent intent2 = new Intent(mContext, AddAutoTaskActivity2.class);
			intent2.putExtra("dev_uuid", devUuid);
			((Activity) mContext).startActivity(intent2);
			break;
		case 1:
			if(type!=null&&type.equals("weather-station")){
				showToast("气象站不支持自动化策略");
				break;
			}
			Intent intent = new Intent(mContext, AddDelayTaskActivity.class);
			intent.putExtra("dev_uuid", devUuid);
			((Activity) mContext).startActivity(intent);
			break;
		}
	}

	/**
	 * A new popup is inflated on every tap, so the buttons added to to_lin never pile up across
	 * openings.
	 */
	private void showPopupWindow(View view) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
		View popupView = mLayoutInflater.inflate(R.layout.selsg, null);
		LinearLayout to_lin = (LinearLayout) popupView.findViewById(R.id.to_lin);
		for (int i = 0; i < addList.size(); i++) {
			Button b = new Button(mContext);
			b.setText((addList.get(i)));
			b.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg4));
			b.setTextColor(0xff0a0a0a);
			// Each listener captures its own copy of the index, e.g. the second button always
			// calls toSomeSel(1).
			final int position = i;
			b.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toSomeSel(position);
					// Dismissed after toSomeSel, whether an activity was started or a toast was
					// shown.
					popupWindow.dismiss();
				}
			});
			to_lin.addView(b);
		}
		// The final true makes the popup focusable, so it takes key and touch focus while shown.
		popupWindow = new PopupWindow(popupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("popupTouch",
						"onTouch : ");
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
				return false;
			}
		});
		// A non-null background is what lets touches outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		// Anchored below the "添加" button that opened it.
		popupWindow.showAsDropDown(view);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The "strategy" extra must be an AlarmStrategy or the cast throws.
		if(requestCode==1000 && resultCode==Activity.RESULT_CANCELED) {
			// Only request 1000 with RESULT_CANCELED and a non-null Intent is read, and the
			// strategy is only logged.
			if(null!=data){
				Bundle bundle=data.getExtras();
				AlarmStrategy strategy=(AlarmStrategy) bundle.get("strategy");
				Log.e("success"+strategy,"null");
			}
		}
	}

	@Override
	protected void onResume() {
		// onResume and onPause only call through to the superclass.
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
