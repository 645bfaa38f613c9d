/*
 * Full-screen first-run guide made of three image pages shown in a ViewPager with a circle
 * indicator. On the third page a button opens LoginActivity and closes the guide. onCreate builds
 * the page views once, and the adapter only adds and removes them. setGuided records "isFirstIn"
 * as false in the "first_pref" preferences.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private List<View> pageViews;
	private CirclePageIndicator indicator;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The full-screen flag is set before the content view so the guide covers the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  //全屏
		setContentView(R.layout.guide);
		
		// 初始化ViewPager需要展示的内容
		pageViews = initGuidePage();
		initView();
		// The flag is saved as soon as the guide opens, so it counts as seen even if the user
		// leaves before the last page.
		setGuided();
	}
	
	private void initView(){
		viewPager = (ViewPager)findViewById(R.id.guidePages);
		viewPager.setAdapter(new GuidePageAdapter());
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
	}

	@SuppressLint("NewApi")
	private List<View> initGuidePage() {
		ApplicationInfo appInfo = getApplicationInfo();
		List<View> list = new ArrayList<View>();
		// Builds pages 1 to 3 from drawables named "feature1", "feature2" and "feature3", looked
		// up by name in the app's package.
		for (int i = 1; i < 4; i++) {
			String drawableName = "feature" + i;
			int drawableId = getResources().getIdentifier(drawableName, "drawable", appInfo.packageName);
			View viewItem = getLayoutInflater().inflate(R.layout.guide_layout, null);
			ImageView imageView = (ImageView)viewItem.findViewById(R.id.iv_feature);
			imageView.setImageResource(drawableId);
			list.add(viewItem);
			// Only the last page shows the button that leaves the guide.
			if (i == 3) {
				Button button = (Button)viewItem.findViewById(R.id.go_next);
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(this);
			}
		}
		return list;
	}

	/**
	 * Pages are never inflated here. The same prebuilt views are attached and detached, and each
	 * view serves as its own page key.
	 */
	class GuidePageAdapter extends PagerAdapter{
		
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
				// The view is detached but stays in pageViews, so it can be attached again when
				// the user swipes back.
				container.removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity check works because instantiateItem returns the page view itself.
			return arg0 == arg1;
		}
	}

	private void setGuided(){
		// 保存已经拥有过第一次的状态
		SharedPreferences settings = getSharedPreferences("first_pref",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// false marks the first launch as done.
		editor.putBoolean("isFirstIn", false);
		// 提交数据保存结果
		editor.commit();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_next:
			// No extras are passed to the login screen.
			nextActivity(LoginActivity.class, null);
			// The pager views are dropped when this screen is destroyed, after it finishes.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// pageViews is emptied only after the screen is destroyed, when the pager no longer uses
		// it.
		pageViews.clear();
	}
}
