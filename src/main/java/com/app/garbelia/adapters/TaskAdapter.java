/*
 * Supplies the two tabs of a pager: position 0 creates a TaskStrategyFramgent, and any other
 * position creates a TaskSafeFragment, both built from the device UUID given at construction.
 */
package com.app.garbelia.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.app.garbelia.fragments.TaskSafeFragment;
import com.app.garbelia.fragments.TaskStrategyFramgent;

//策略分页标签适配器
public class TaskAdapter extends FragmentPagerAdapter {
    /**
     * Must match the length of titles, because getPageTitle indexes that array by position.
     */
    public final int COUNT = 2;
    private String[] titles = new String[] {"自动化策略","安全策略"};
    private Context context;
    private String devUuid;
    
    public TaskAdapter(FragmentManager fm, Context context, String devUuid) {
        super(fm);
        this.context = context;
        this.devUuid = devUuid;
    }

    @Override
    public Fragment getItem(int position) {
    	if(position==0)
    		return TaskStrategyFramgent.newInstance(devUuid);
    	else
    		return TaskSafeFragment.newInstance(devUuid);
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return COUNT;
    }

}
