/*
 * Supplies the six tabs of a device's settings pager, each a fragment created for one device uuid.
 * The titles array sets the tab count and, by index, the label of each tab, and getItem's switch
 * must keep the same order so each tab's title matches its fragment. Only the plant settings tab
 * also receives the type string.
 */
package com.app.garbelia.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.app.garbelia.fragments.AlarmFragment;
import com.app.garbelia.fragments.AutoTaskFragment;
import com.app.garbelia.fragments.DelayTaskFragment;
import com.app.garbelia.fragments.SettingAliasFragment;
import com.app.garbelia.fragments.SettingCameraFragment;
import com.app.garbelia.fragments.SettingPlantFragment;

public class HomeSettingTabAdapter extends FragmentPagerAdapter {
	private Context context;
	private String type;
	private String devUuid;

	public HomeSettingTabAdapter(FragmentManager fm, Context context, String devUuid, String type) {
		super(fm);
		this.context = context;
		this.devUuid = devUuid;
		this.type = type;
	}

	/**
	 * The order of these titles must match the cases in getItem; COUNT is read from this array, so
	 * it must be declared after it.
	 */
	private String[] titles = new String[] { "别名设置", "主机设置", "摄像头管理", "自动化", "延迟批量", "报警预案" };
	public final int COUNT = titles.length;

	@Override
	public Fragment getItem(int position) {

		switch (position) {
		case 0:
			return SettingAliasFragment.newInstance(devUuid);
		case 1:
			return SettingPlantFragment.newInstance(devUuid, type);
		case 2:
			return SettingCameraFragment.newInstance(devUuid);
		case 3:
			return AutoTaskFragment.newInstance(devUuid);
		case 4:
			return DelayTaskFragment.newInstance(devUuid);
		case 5:
			return AlarmFragment.newInstance(devUuid);
		// Positions past 5 fall back to the alias fragment, but getCount never asks for them.
		default:
			return SettingAliasFragment.newInstance(devUuid);
		}

	}

	@Override
	public CharSequence getPageTitle(int position) {
		// An index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
		return titles[position];
	}

	@Override
	public int getCount() {
		return COUNT;
	}
}
