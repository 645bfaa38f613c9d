/*
 * Base class for the app's fragments. On create it casts its host to BaseActivity and registers
 * itself there, and on destroy it unregisters. In between it forwards wait-dialog and toast calls
 * to that host. onResume and onPause bracket each screen for Umeng page statistics keyed by the
 * concrete class name, and onEvent and refreshData are empty hooks for subclasses.
 */
package com.app.garbelia.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.View;

import com.app.adds.MyLog;
import com.app.commons.ToUIEvent;
import com.app.garbelia.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
	/**
	 * Subclasses must assign mView before findViewById is called, because that method reads it
	 * directly.
	 */
	protected View mView;
	protected BaseActivity parentActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The host must extend BaseActivity, or this cast throws ClassCastException before the
		// fragment is registered.
		parentActivity = (BaseActivity) getActivity();
		parentActivity.addFragment(this);
	}

	public View findViewById(int resId) {
		return mView.findViewById(resId);
	}

	@Override
	public void onResume() {
		super.onResume();
		/* 统计代码 */
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		/* 统计代码 */
		MobclickAgent.onPageEnd(this.getClass().getName());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Guarded because onCreate may not have reached the assignment if the cast failed.
		if (parentActivity != null) {
			parentActivity.removeFragment(this);
		}
		MyLog.err(this.getClass(), "onDestroy");
	}

	public void showWaitDialog(String info) {
		parentActivity.showWaitDialog(info);
	}

	public void showWaitDialog(@StringRes int info) {
		parentActivity.showWaitDialog(info);
	}

	public void dismissWaitDialog() {
		parentActivity.dismissWaitDialog();
	}

	public void showToast(String old) {
		parentActivity.showToast(old);;
	}
	
	public void onEvent(ToUIEvent event){	}

	public void refreshData(int flag) {
	}
}
