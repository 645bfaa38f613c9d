/*
 * Lists briefing reports for one device page by page, and refreshes an item's read flag after the
 * user returns from its detail screen. Inputs arrive through the AppManager key store, and
 * onDestroy removes those keys together with "brief". Pull-to-refresh resets pageNo to 1 and
 * load-more increments it. getReportList replaces the list for page 1 and appends for later pages.
 * Tapping an item stores it under "brief" and opens ReportDetailsActivity; onResume reads it back
 * and calls getDetails, which copies the server's read flag onto the matching entries.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commons.Page;
import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.SimpleAdapter;
import com.app.garbelia.adapters.SimpleViewHolder;
import com.app.garbelia.beans.BriefingDetails;
import com.app.garbelia.beans.BriefingListItem;
import com.app.garbelia.beans.Components;
import com.app.garbelia.dialog.ReportDetailsDialog;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.views.AutoListView;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportActivity extends BaseActivity implements View.OnClickListener {
	private BaseActivity activity;

	/**
	 * sdf yields month and day for the title prefix; sdf2 yields month/day plus hour:minute for
	 * both ends of the time range.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
	private static SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd HH:mm");
	private AutoListView listView;
	private SimpleAdapter<BriefingListItem> adapter;
	private List<BriefingListItem> briefingList;
	private String devuuid;
	private List<Components> sensorList;
	private ReportDetailsDialog reportDetailsDialog;
	/**
	 * 1-based number of the last page requested; onFailed rolls it back when a load-more request
	 * fails.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private ImageView settingIV;
	private String type;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.report_lay);
		SystemBarTintManager stm = new SystemBarTintManager(this);
		stm.setStatusBarTintEnabled(true);
		stm.setStatusBarTintResource(R.color.primary);
		devuuid = (String) AppManager.getValue("dev_uuid");
		sensorList = (List<Components>) AppManager.getValue("sensors");
		type = (String) AppManager.getValue("deviceType");
		findViewById(R.id.btn_back1).setOnClickListener(this);
		settingIV = (ImageView) findViewById(R.id.device_setting);
		settingIV.setOnClickListener(this);
		briefingList = new ArrayList<BriefingListItem>();
		listView = (AutoListView) findViewById(R.id.column_list);
		adapter = new SimpleAdapter<BriefingListItem>(activity, briefingList) {

			@Override
			public int getLayoutId() {
				return R.layout.report_item;
			}

			@Override
			public void updateUI(SimpleViewHolder vh, int position,
					final BriefingListItem item) {
				CardView cardView = (CardView) vh.getItemView(R.id.reportCV);
				ConstraintLayout itemCL = (ConstraintLayout) vh
						.getItemView(R.id.itemCL);
				TextView titleTV = (TextView) vh.getItemView(R.id.titleTV);
				TextView timeTV = (TextView) vh.getItemView(R.id.timeTV);
				ImageView readIV = (ImageView) vh.getItemView(R.id.readIV);
				TextView briefTV = (TextView) vh.getItemView(R.id.briefTV);
				ImageView iconIV = (ImageView) vh.getItemView(R.id.iconIV);
				// createTime, startTime and endTime are passed to Date, so they are epoch
				// milliseconds; the title is the formatted creation day followed by the item's own
				// title.
				titleTV.setText(sdf.format(new Date(item.getCreateTime()))
						+ item.getTitle());
				timeTV.setText(sdf2.format(new Date(item.getStartTime()))
						+ " ~ "
						+ sdf2.format(new Date(item.getEndTime())));
				// The unread marker is visible only while isRead is false.
				if (item.getIsRead()) {
					readIV.setVisibility(View.GONE);
				} else {
					readIV.setVisibility(View.VISIBLE);
				}
				briefTV.setText(item.getBrief());
				// Any type other than "sunrise", including null, gets the sunset icon.
				if ("sunrise".equals(item.getType())) {
					iconIV.setBackgroundResource(R.drawable.report_sunrise);
				} else {
					iconIV.setBackgroundResource(R.drawable.report_sunset);
				}
				iconIV.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.showOffLineAlarmDialog();
					}
				});
				itemCL.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity,
								ReportDetailsActivity.class);

						// The item reaches the detail screen through the shared store, not the
						// intent; onResume later reads this same entry to refresh it.
						AppManager.addValue("brief", item);
						activity.startActivity(intent);

					}
				});
			}

		};
		listView.setAdapter(adapter);
		listView.setOnLoadListener(new AutoListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// pageNo is incremented before the request, so the callback's pageNum equals
				// pageNo; onFailed undoes the step if the load fails.
				pageNo++;
				getReportList(pageNo);
			}
		});
		listView.setPageSize(pageSize);
		listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				pageNo = 1;
				getReportList(pageNo);
			}
		});
		getReportList(pageNo);

	}

	@Override
	protected void onResume() {
		super.onResume();
		BriefingListItem briefingListItem = (BriefingListItem) AppManager
				.getValue("brief");
		// The "brief" key is not cleared here, so every later resume fetches details for the last
		// opened item again.
		if (briefingListItem != null) {
			getDetails(briefingListItem.getId());
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back1:
			finish();
			break;
		case R.id.device_setting:
			AppManager.addValue("devuuid", devuuid);
			nextActivity(ReportSettingActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Removing the keys stops a later ReportActivity from reading this device's uuid or the last
	 * opened item.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.removeValue("dev_uuid");
		AppManager.removeValue("sensors");
		AppManager.removeValue("deviceType");
		AppManager.removeValue("brief");
	}

	/**
	 * 获取日报表列表
	 */
	public void getReportList(final int pageNum) {
		MyNoHttp.getBriefingListItem(activity, pageNum, pageSize, devuuid,
				AppManager.getUserName(),
				new MySimpleResult<Page<BriefingListItem>>(activity) {
					@Override
					public void onStart(int what) {
						super.onStart(what);
						activity.showWaitDialog("正在加载");
					}

					@Override
					public void onSucceed(int what,
							Page<BriefingListItem> result) {
						super.onSucceed(what, result);
						List<BriefingListItem> itemList = result.getList();
						if (itemList != null) {
							// Page 1 replaces the list. For example, a refresh after three pages
							// of 10 drops those 30 items and then adds the new first page. A null
							// list from the server leaves the current items unchanged.
							if (pageNum == 1) {
								briefingList.clear();
							}
							briefingList.addAll(itemList);
						}
						listView.setResultSize(result.getPageSize(), pageNum);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailed(int what, String errorMessage) {
						super.onFailed(what, errorMessage);
						// Rollback happens only when the failed call is the newest load-more. If
						// page 3 fails while pageNo is 3, pageNo returns to 2 and the next load
						// asks for page 3 again; a failed page-1 refresh leaves pageNo at 1.
						if (pageNum > 1 && pageNum == pageNo) {
							pageNo--;
						}
						activity.showToast("加载失败");
					}

					@Override
					public void onFinish(int what) {
						super.onFinish(what);
						// Both the refresh and the load indicators are closed whichever action
						// started the request, on success or failure.
						listView.onRefreshComplete();
						listView.onLoadComplete();
						adapter.notifyDataSetChanged();
						activity.dismissWaitDialog();
					}

				});
	}

	/**
	 * 根据日报表id跟新日报表详情
	 */
	public void getDetails(int id) {
		MyNoHttp.getBriefingDetails(activity, id, AppManager.getUserName(),
				new MySimpleResult<BriefingDetails>(activity) {

					@Override
					public void onSucceed(int what, BriefingDetails result) {
						super.onSucceed(what, result);
						// Matches by id and updates every matching entry; only isRead is copied
						// from the details.
						for (BriefingListItem b : briefingList) {
							if (b.getId() == result.getId()) {
								b.setIsRead(result.getIsRead());
							}
						}
						adapter.notifyDataSetChanged();
					}

					// These overrides are empty and do not call super, so this refresh skips the
					// base MySimpleResult handling for start, failure and finish.
					@Override
					public void onFailed(int what, String errorMessage) {
					}

					@Override
					public void onFinish(int what) {
					}

					@Override
					public void onStart(int what) {
					}

				});
	}

}
