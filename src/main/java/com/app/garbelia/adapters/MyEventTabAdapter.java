package com.app.garbelia.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.app.garbelia.fragments.EventReadFragment;

/**
 * Pages of the event screen. EventReadFragment always lists read events, so it is the only page.
 */
public class MyEventTabAdapter extends FragmentPagerAdapter {
	private Context context;
	private String[] titles = new String[] { "已读" };

	public MyEventTabAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		return EventReadFragment.newInstance();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return titles.length;
	}
}
