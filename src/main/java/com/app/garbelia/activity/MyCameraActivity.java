/*
 * Camera management screen that lists every shed from AppManager and adds a header row for "all
 * cameras" of the current user. onCreate converts the shed list once into maps keyed "sn", "name"
 * and "belong" for MyCameraAdapter. Pull-to-refresh only ends the refresh animation; it does not
 * reload. Tapping the header opens MyCameraAllActivity with the user name.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.MyCameraAdapter;
import com.app.garbelia.views.PullToRefreshListView;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCameraActivity extends BaseActivity implements View.OnClickListener {

	private String adminId = "";
	private Context mContext;
	private TextView snTV;
	private TextView nameTV;
	private TextView txTV;
	private LinearLayout itemLin;
	private ImageView imageView;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycamera_lay);
		mContext = this;
		findViewById(R.id.btn_back).setOnClickListener(this);
		TextView titleTV = (TextView) findViewById(R.id.title_txt);
		titleTV.setText("摄像头管理");
		// 状态栏行
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活状态栏设置
		tintManager.setStatusBarTintEnabled(true);
		// 设置一个颜色给系统栏
		tintManager.setStatusBarTintResource(R.color.primary);
		
		// Every shed becomes a row here whatever its belong flag, which is stored for the adapter
		// instead of being used as a filter.
		mData = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < AppManager.getShedList().size(); i++) {
			Map<String, Object> stringObjectMap = new HashMap<String, Object>();
			stringObjectMap
					.put("sn", AppManager.getShedList().get(i).getSn());
			stringObjectMap.put("name", AppManager.getShedList().get(i)
					.getDev_alias());
			stringObjectMap.put("belong", AppManager.getShedList().get(i)
					.isBelong());
			mData.add(stringObjectMap);
		}

		// The header reuses the admin item layout: the user name goes in the serial-number slot
		// and a fixed label in the name slot. It is inflated without a parent because the list
		// view adds it.
		View v = LayoutInflater.from(this).inflate(R.layout.myadmin_lay_item,
				null);
		snTV = (TextView) v.findViewById(R.id.snTV);
		snTV.setText(AppManager.getUserName());
		nameTV = (TextView) v.findViewById(R.id.nameTV);
		nameTV.setText("全部摄像头");
		itemLin = (LinearLayout) v.findViewById(R.id.item);
		itemLin.setOnClickListener(this);
		txTV = (TextView) v.findViewById(R.id.textView2);
		txTV.setText("");
		imageView = (ImageView) v.findViewById(R.id.adminImg);
		imageView.setImageResource(R.drawable.business_user);
		pullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
		// No data is fetched on pull; the refresh completes at once with the current row count.
		pullListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				pullListView.onRefreshComplete(mAdapter.getCount());
			}
		});
		pullListView.setScrollingCacheEnabled(false);
		// The header is added before setAdapter, so it sits above the shed rows.
		pullListView.addHeaderView(v);
		mAdapter = new MyCameraAdapter(this, mData);
		pullListView.setAdapter(mAdapter);
	}

	/**
	 * Message 1 redraws the list and stamps the refresh time; message 2 only ends the refresh; any
	 * other code is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mAdapter.notifyDataSetChanged();
				pullListView.onRefreshComplete(getString(R.string.xlistview_header_last_time)
						+ new Date().toLocaleString(), mAdapter.getCount());
				break;
			case 2:
				pullListView.onRefreshComplete(mAdapter.getCount());
				break;
			default:
				break;
			}
		};
	};
	private List<Map<String, Object>> mData;
	private PullToRefreshListView pullListView;
	private MyCameraAdapter mAdapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			return;
		case R.id.item:
			// The current user name is passed as the "name" extra for the all-cameras screen.
			Intent intent = new Intent(mContext, MyCameraAllActivity.class);
			intent.putExtra("name", AppManager.getUserName());
			mContext.startActivity(intent);
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
