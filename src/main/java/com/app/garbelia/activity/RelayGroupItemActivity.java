/*
 * Shows the components of one relay group, found by the "groupid" intent extra, in a
 * pull-to-refresh list, and closes at once when no group matches. A Handler keeps at most one
 * ErelayRefreshTimers per component serial number in mCountMap. Some message codes start a timer
 * for the component carried in msg.obj, and others cancel the timer for the serial that msg.obj
 * holds. onDestroy cancels every timer and drops queued messages, so nothing fires after the
 * screen is gone.
 */
package com.app.garbelia.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.app.adds.ErelayDoubleAction;
import com.app.adds.ErelayRefreshTimers;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.RelayGroupItemAdapter;
import com.app.garbelia.beans.ComponentBaseBean;
import com.app.garbelia.beans.RelayGroupBean;
import com.app.garbelia.utils.MyUser;
import com.app.garbelia.views.PullToRefreshListView;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelayGroupItemActivity extends BaseActivity implements View.OnClickListener {
	private BaseActivity activity;
	private String groupid;
	private String action;
	private RelayGroupBean relayGroup;
	private PullToRefreshListView pullListView;
	private RelayGroupItemAdapter relayGroupItemAdapter;

	private Map<String, ErelayRefreshTimers> mCountMap;
	private List<ComponentBaseBean> components;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity. Timers
	 * are therefore added and removed only from that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// request sent: start a refresh timer for the component
			case 12302:
			case 12303:
			case 22302:
			case 22303:
			case 22304:
				// addTimer casts msg.obj to a ComponentBaseBean, while the response branch below
				// uses msg.obj's string form directly as the serial number.
				addTimer(msg);
				break;
			// response received: stop the component's refresh timer
			case 12400:
			case 12401:
			case 22400:
			case 22401:
				removeTimer(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	private class RelayAction extends AsyncTask<Object, Void, Void> {

		@Override
		protected Void doInBackground(Object... params) {
			while (true) {
				for (int i = 0; i < components.size(); i++) {
					ComponentBaseBean baseBean = components.get(i);
					if (baseBean.getActionStatus() == 0) {
						// 设备状态正常 ，才能发指令
						ErelayDoubleAction action = new ErelayDoubleAction(
								activity, mHandler, groupid, i, baseBean,
								RelayGroupItemActivity.this.action,
								relayGroup.getStatus(baseBean.getComponentSN()));
						action.action();
					}
				}
			}
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relay_group_item_lay);
		activity = this;
		groupid = getIntent().getStringExtra("groupid");
		action = getIntent().getStringExtra("action");
		SystemBarTintManager mTintManager = new SystemBarTintManager(this);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.primary);// 通知栏所需颜色
		relayGroup = MyUser.getInstance().getRelayGroup(groupid);
		if (relayGroup == null) {
			finish();
			return;
		}
		// Keyed by component serial number; addTimer replaces an existing entry instead of adding
		// a second one.
		mCountMap = new HashMap<String, ErelayRefreshTimers>();

		components = relayGroup.getComponents();
		pullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
		pullListView.setScrollingCacheEnabled(false);
		relayGroupItemAdapter = new RelayGroupItemAdapter(activity, relayGroup);
		pullListView.setAdapter(relayGroupItemAdapter);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btn_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// mCountMap stays null when onCreate returned early because no group matched groupid.
		if (mCountMap != null) {
			for (ErelayRefreshTimers timer : mCountMap.values()) {
				timer.cancel();
			}
			mCountMap.clear();
		}
		// Passing null removes every pending callback and message on this handler, so messages
		// queued by timers before destruction are never delivered.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// 在socket的Handler中add
	private void addTimer(Message msg) {
		ComponentBaseBean componentBean = (ComponentBaseBean) msg.obj;
		// arg2 carries the running value and arg1 the response type; both are handed unchanged to
		// the new timer.
		int running = msg.arg2;
		int responseType = msg.arg1;
		// Cancelling first means a repeated request for the same component restarts its timer
		// rather than leaving two running.
		removeTimer(componentBean.getComponentSN());
		ErelayRefreshTimers eRelayRefreshTimers = new ErelayRefreshTimers(
				activity, mHandler, groupid, running,
				componentBean.getComponentSN(), responseType);
		mCountMap.put(componentBean.getComponentSN(), eRelayRefreshTimers);
		eRelayRefreshTimers.start();
	}

	private void removeTimer(String uuid) {
		// Unknown serials are ignored, so a second response for a component whose timer is already
		// gone does nothing.
		if (mCountMap.containsKey(uuid)) {
			mCountMap.get(uuid).cancel();
			mCountMap.remove(uuid);
		}
	}
}
