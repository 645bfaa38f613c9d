package com.app.garbelia.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Bottom tab switcher. The i-th child of the RadioGroup shows the i-th fragment in the container
 * and hides the one shown before; a fragment is added on its first use.
 */
public class BottomMenusAdapter implements RadioGroup.OnCheckedChangeListener {
	private List<Fragment> fragments;
	private RadioGroup rgs;
	private FragmentActivity fragmentActivity;
	private int fragmentContentId;
	private int currentTab;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	public BottomMenusAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId,
			RadioGroup rgs, int currentTab) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;
		this.currentTab = currentTab;
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		ft.add(fragmentContentId, fragments.get(currentTab));
		ft.commit();
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId) {
				showTab(i);
				if (onRgsExtraCheckedChangedListener != null) {
					onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
				}
				break;
			}
		}
	}

	private void showTab(int idx) {
		// Buttons beyond the fragment list and a re-check of the shown tab change nothing.
		if (idx >= fragments.size() || idx == currentTab) {
			return;
		}
		Fragment fragment = fragments.get(idx);
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		if (!fragment.isAdded()) {
			ft.add(fragmentContentId, fragment);
		}
		ft.hide(fragments.get(currentTab)).show(fragment).commit();
		currentTab = idx;
	}

	public int getCurrentTab() {
		return currentTab;
	}

	public Fragment getCurrentFragment() {
		return fragments.get(currentTab);
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
		this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
	}

	/** Called after the tab has switched, with the index of the checked button. */
	public interface OnRgsExtraCheckedChangedListener {
		void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
	}
}
