/*
 * Hosts the main screen: five fragments sit behind a bottom RadioGroup, and BottomMenusAdapter
 * swaps them into R.id.tab_content as radio buttons are checked. onCreate builds the fragments and
 * the adapter through initView, and onResume later reads the selected tab back from that adapter,
 * so initView must run before any resume. A partial wake lock is taken in onCreate and held until
 * onDestroy. The back key never leaves the screen directly; it opens a reusable exit confirmation
 * dialog.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.app.linkdotter.dialog.AlarmDialog;
import com.app.linkdotter.dialog.AlarmSimpleCallBack;
import com.app.garbelia.fragments.ArticleFragment;
import com.app.garbelia.fragments.HomeFragment;
import com.app.garbelia.fragments.InformationItemFragment;
import com.app.garbelia.fragments.InfosFragment;
import com.app.garbelia.fragments.MineFragment;
import com.app.garbelia.fragments.MyNewsFragment;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity {

	private Context mContext;
	/**
	 * Starts at 0, so HomeFragment is checked and shown first; onResume replaces it with whatever
	 * tab the adapter reports.
	 */
	private int currentTab = 0;
	private BottomMenusAdapter tabAdapter;
	private RadioGroup rgs;
	private AlarmDialog alarmDialog ;
	private static final int GET_UNREAD_EVENTS_WHAT_ARG = 1;
	private ArrayList<Fragment> fragments;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		mContext=this;
		setContentView(R.layout.home_lay);

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.primary);

		// Acquired before the views are built and released only in onDestroy, so the lock spans
		// the whole life of this activity.
		acquireWakeLock();
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-syncs the radio buttons with the adapter's tab, checking only the button whose child
		// index equals that tab, e.g. tab 2 checks the third child and clears the rest.
		currentTab = tabAdapter.getCurrentTab();
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (currentTab==i) {
				RadioButton radioButton = (RadioButton) rgs.getChildAt(i);
				radioButton.setChecked(true);
			}else{
				RadioButton radioButton = (RadioButton) rgs.getChildAt(i);
				radioButton.setChecked(false);
			}
		}
	}
	private void initView() {
		fragments = new ArrayList<Fragment>();
		HomeFragment fragment1 = new HomeFragment();
		Bundle b=new Bundle();
		fragment1.setArguments(b);
		b.putInt("type",0);
		// List order is the tab index: 0 HomeFragment, 1 ArticleFragment, 2
		// InformationItemFragment, 3 InfosFragment, 4 MineFragment, matched to RadioGroup children
		// by position.
		fragments.add(fragment1);
		ArticleFragment homeFragment = new ArticleFragment();
		fragments.add(homeFragment);
		InformationItemFragment mdFragment = new InformationItemFragment();
		fragments.add(mdFragment);
		InfosFragment newsFragment = new InfosFragment();
		fragments.add(newsFragment);
		MineFragment meFragment = new MineFragment();
		fragments.add(meFragment);
		rgs = (RadioGroup) findViewById(R.id.radiogroup);
		// Runs over the five fragments, so the RadioGroup must have at least five children, each a
		// RadioButton, or the cast or setChecked call fails.
		for (int i = 0; i < fragments.size(); i++) {
			RadioButton radioButton = (RadioButton) rgs.getChildAt(i);
			if (currentTab==i) {

				radioButton.setChecked(true);
			}else{
				radioButton.setChecked(false);
			}
		}
		tabAdapter = new BottomMenusAdapter(this, fragments, R.id.tab_content, rgs,currentTab);
		// The extra checked-change callback is empty; tab switching itself is handled inside the
		// adapter.
		tabAdapter.setOnRgsExtraCheckedChangedListener(new BottomMenusAdapter.OnRgsExtraCheckedChangedListener() {
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId,
					int index) {
			}
		});

	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN acts, so one press of back opens the dialog once even though its up
		// event is also consumed below.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				Fragment fragment=tabAdapter.getCurrentFragment();
				// A MyNewsFragment gets the back key first; the exit dialog appears only when its
				// onKeyDown returns false.
				if(fragment instanceof MyNewsFragment){
					if(!((MyNewsFragment)tabAdapter.getCurrentFragment()).onKeyDown()){
						isSureExitApp();
					}
				}else{
					isSureExitApp();
				}
			}
		}
		// True is returned for back key events, so they never reach the default back handling;
		// other keys go on to the normal dispatch.
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}
	/**
	 * The dialog is created on first use and reused afterwards; its right button runs editApp and
	 * AppManager.editLogin, then returns true.
	 */
	private void isSureExitApp() {
		if(alarmDialog==null){
			alarmDialog=new AlarmDialog(this, new AlarmSimpleCallBack() {

				@Override
				public boolean rightClick(int args) {
					editApp();
					AppManager.editLogin(activity);
					return true;
				}
			}).typeWithHint().setMessage(R.string.exit_app_tip);
		}
		alarmDialog.show();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("debug-homeactivity", "0");
		// Result codes 1 and 2 are only logged; any other code is ignored.
		switch(resultCode) {
		case 1:
			Log.e("reload", "reload");
			break;
		case 2:
			Log.e("cancel", "cancel");
			break;
		}
	}

	PowerManager.WakeLock wakeLock;
	private void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
			// PARTIAL_WAKE_LOCK keeps the CPU running with the screen off; the null check skips
			// acquire if no lock was returned.
			wakeLock =powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,"PostLocationService");
			if (null != wakeLock) {
				wakeLock.acquire();
			}
		}
	}

	// 释放设备电源锁
	private void releaseWakeLock() {
		// Clearing the field after release lets a later acquireWakeLock create a new lock instead
		// of reusing a released one.
		if (null != wakeLock) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	protected void onDestroy() {
		// The lock is released before the superclass teardown.
		releaseWakeLock();
		super.onDestroy();
	}

}
