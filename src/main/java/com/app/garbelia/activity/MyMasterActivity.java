/*
 * Shows the current user's administrators in a pull-to-refresh list and lets the user add one by
 * name. Pulling the list runs getAdmins, which clears and refills mData and then notifies the
 * adapter. onResume, through refreshData, and a successful add both ask the list to refresh with
 * clickRefresh. The add dialog is built once in addAdmin and also receives scanned names through
 * onActivityResult.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.MyMasterAdapter;
import com.app.linkdotter.dialog.EditNameDialog;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.views.PullToRefreshListView;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** 我的管理员 */
public class MyMasterActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView pullListView;// 下拉刷新
	private MyMasterAdapter mAdapter;
	/**
	 * This is the same list object handed to MyMasterAdapter, so it is only cleared and refilled,
	 * never reassigned after onCreate.
	 */
	private List<String> mData;// 管理员列表
	private BaseActivity activity;
	/**
	 * Created lazily by the first addAdmin call and kept afterwards; onActivityResult relies on it
	 * already existing.
	 */
	private EditNameDialog editNameDialog;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymaster_lay);

		findViewById(R.id.btn_back).setOnClickListener(this);
		((TextView) findViewById(R.id.title_txt)).setText("我的管理员");

		((Button) findViewById(R.id.rightB)).setText("添加");
		findViewById(R.id.rightB).setOnClickListener(this);// 添加管理员

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.primary);

		/* 以下是定义一些功能 */
		activity = this;

		mData = new ArrayList<String>();
		pullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
		pullListView.setScrollingCacheEnabled(false);
		mAdapter = new MyMasterAdapter(this, mData);
		pullListView.setAdapter(mAdapter);

		// A manual pull starts a fresh fetch of the whole administrator list.
		pullListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {// 如果触发了刷新，即会执行下面的函数

			@Override
			public void onRefresh() {
				getAdmins();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1002 matches the code passed to setZxing when the dialog is built, so only that
		// request's "result" extra is written into the dialog as the name.
		if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			editNameDialog.setName(result);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			finish();
			break;
		case R.id.rightB:// 添加
			addAdmin();
			break;
		default:
			break;
		}
	}

	/** 添加管理员 */
	public void addAdmin() {
		// Built only once, so later taps reopen the same dialog with the same callback and the
		// same settings (16-character limit, title, hints).
		if (editNameDialog == null) {
			editNameDialog = new EditNameDialog(activity, new EditNameDialog.EditNameCallBack() {

				@Override
				public void right(final String name) {
					// This is an exact, case-sensitive comparison, so only the identical user name
					// is refused locally and anything else goes to the server.
					if (!name.equals(AppManager.getUserName())) {
						MyNoHttp.addAdmin(activity, name, new MySimpleResult<Object>(activity) {

							@Override
							public void onStart(int what) {
								super.onStart(what);
								showWaitDialog("正在添加管理员");
							}

							@Override
							public void onSucceed(int what, Object result) {
								super.onSucceed(what, result);
								// Only the success path refreshes the list and closes the dialog.
								pullListView.clickRefresh();
								editNameDialog.dismiss();
								showToast("成功将" + name + "添加为管理员");
							}

							@Override
							public void onFailed(int what, String result) {
								super.onFailed(what, result);
							}

							@Override
							public void onFinish(int what) {
								super.onFinish(what);
								// Hides the wait dialog that onStart opened.
								dismissWaitDialog();
							}

						});
					} else {
						Toast.makeText(activity, "不能添加自己为管理员！！", Toast.LENGTH_LONG).show();
					}
				}
			}).setMaxLength(16).setTit("添加管理员").setHint("输入用户名").setEditHint("不超过16个字符").setZxing(1002);
		}
		editNameDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the list is reloaded whenever the user returns to this screen.
		refreshData(1);
	}

	@Override
	public void refreshData(int what) {
		super.refreshData(what);
		pullListView.clickRefresh();// 自动刷新
	}

	/** 获取管理员列表 */
	@SuppressWarnings("unchecked")
	public void getAdmins() {
		MyNoHttp.getAdmin(activity, new MySimpleResult<Map<String, Object>>(activity) {

			@Override
			public void onStart(int what) {
				super.onStart(what);
				showWaitDialog("正在获取管理员列表");
			}

			@Override
			public void onSucceed(int what, Map<String, Object> result) {
				super.onSucceed(what, result);
				// The "admins" entry is cast without checking to a list of names. A missing or
				// empty entry leaves mData empty, so the list shows no rows.
				List<String> list = (List<String>) result.get("admins");
				// Clearing first means repeated refreshes replace the rows instead of appending
				// duplicates.
				mData.clear();
				if (list != null && list.size() > 0) {
					mData.addAll(list);
				}
				mAdapter.notifyDataSetChanged();

				// Passes the last-updated label plus the current local time, and the row count the
				// list uses to decide whether more can be loaded.
				pullListView.onRefreshComplete(MyMasterActivity.this.getString(R.string.xlistview_header_last_time) + new Date().toLocaleString(), mAdapter.getCount());// 更新修改时间和数据长度，决定是否有更多
			}

			@Override
			public void onFailed(int what, String result) {
				super.onFailed(what, result);
				// On failure the previous rows stay as they were. Only the refresh state is
				// closed, using the current count.
				pullListView.onRefreshComplete(mAdapter.getCount());// 更新数据长度，决定是否有更多
			}

			@Override
			public void onFinish(int what) {
				super.onFinish(what);
				dismissWaitDialog();
			}

		});
	}
}
