/*
 * Shows the user's read alarm events in a paged list with a multi-select delete mode. Loading
 * starts when the fragment becomes visible, either in setUserVisibleHint once the activity is
 * known or in onCreate if the hint arrived first. initData resets to page 1 and clears the list,
 * getEvents fetches one page, and loadData appends it. Pulling down reloads from page 1, and
 * reaching the end calls onLoad for the next page. mHandler, which is handed to the adapter, keeps
 * selectNum and the delete button label in step.
 */
package com.app.garbelia.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.app.adds.EventBean;
import com.app.commons.ToUIEvent;
import com.app.commons.UtilityClass;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.EventReadAdapter;
import com.app.garbelia.beans.DBAlarmEvent;
import com.app.garbelia.http.AlarmEventJson;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.views.AutoListView;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReadFragment extends BaseFragment  implements View.OnClickListener, AutoListView.OnLoadListener{

	public static final String ARGS_PAGE = "EventReadFragment";
	private List<EventBean> readEventList = new ArrayList<>();
	private EventReadAdapter eventReadAdapter;
	private  LinearLayout relativeLayout;
	private  Button deleteButton;
	private  Button cancelButton;

	private  CheckBox selectAllCheckBox;
	private  AutoListView listView;
	/**
	 * One-based page number, raised before each next-page request and rolled back in onFinish if
	 * that request fails.
	 */
	private int page;
	boolean refreshData = false;
	/**
	 * Only written in the else branch, so it records a hint that arrived while no load could
	 * start; onCreate reads it.
	 */
	private boolean isVisibleToUser = false;

	private BaseActivity activity;
	/**
	 * Count of selected rows shown in the delete label, changed by handler messages 2 and 3 and
	 * reset by select-all, initData and a successful delete.
	 */
	int selectNum = 0;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint can be called before onCreate, when activity is still null, so the
		// flag is stored for onCreate to act on.
		if (activity != null && isVisibleToUser) {
			initData();
			getEvents();
		} else {
			this.isVisibleToUser = isVisibleToUser;
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message m) {
			// Message 1 enters edit mode, 2 adds a selection and 3 removes one. For example, two
			// selects then a deselect leave the label at "删除所选(1)".
			switch (m.what) {
			case 1:
				eventReadAdapter.setEdit(true);

				relativeLayout.setVisibility(View.VISIBLE);
				;
				break;
			case 2:

				selectNum++;
				deleteButton.setText("删除所选" + "(" + selectNum + ")");

				break;
			case 3:

				selectNum--;
				if (selectNum == 0) {
					deleteButton.setText("删除所选");
				} else {
					deleteButton.setText("删除所选" + "(" + selectNum + ")");
				}

				break;
			}
		};
	};

	public static EventReadFragment newInstance()

	{

		return new EventReadFragment();

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity =(BaseActivity)getActivity();
		if(isVisibleToUser){

			initData();
			getEvents();
		}


	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.event_read_fragment,container,false);
		view.setBackgroundColor(Color.parseColor("#EBEBEB"));

		relativeLayout = (LinearLayout) view.findViewById(R.id.relative);
		cancelButton = (Button) view.findViewById(R.id.cancle);
		deleteButton = (Button) view.findViewById(R.id.delete);
		selectAllCheckBox = (CheckBox) view.findViewById(R.id.cb_all);
		cancelButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		selectAllCheckBox.setOnClickListener(this);
		listView = (AutoListView) view.findViewById(R.id.readList);
		eventReadAdapter = new EventReadAdapter(readEventList, activity, mHandler);
		eventReadAdapter.setRead(true);

		listView.setAdapter(eventReadAdapter);

		listView.setOnLoadListener(this);
		listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {

			@Override

			public void onRefresh() {

				initData();
				getEvents();

			}

		});

		return view;
	}

	public void getEvents(){
		// Requests the "read" category at the current page, with empty strings for the two other
		// filters.
		MyNoHttp.getEvents(activity,"read","","",page, new MySimpleResult<String>(activity) {
			// A new callback is created for each request, so this flag starts false every time and
			// is set only in onSucceed.
			private boolean succeeded;

			@Override
			public void onStart(int what) {
				super.onStart(what);
				activity.showWaitDialog("正在加载未读事件");
			}

			@Override
			public void onSucceed(int what, String response) {
				super.onSucceed(what, response);
				succeeded = true;
				List<DBAlarmEvent> list =  AlarmEventJson.JSONStr2List(response);
				loadData(list);

			}

			@Override
			public void onFinish(int what) {
				super.onFinish(what);
				activity.dismissWaitDialog();
				// A failed next-page load rolls page back so the next onLoad asks for the same
				// page again; for example, a failure on page 3 returns page to 2. A failure on
				// page 1 leaves page at 1.
				if (!succeeded && page > 1) {
					page--;
					listView.onLoadComplete();
				}

			}
		});
	}
	private  void  reload()
	{
		initData();
		getEvents();
	}
	/**
	 * Resets paging, the loaded rows and the selection count before a fresh load from page 1.
	 */
	private  void  initData(){
		page = 1;//刷新默认为第一页
		readEventList.clear();
		selectNum = 0;
		// The views exist only after onCreateView, and initData can run earlier from onCreate or
		// setUserVisibleHint.
		if (deleteButton != null) {
			deleteButton.setText("删除所选");
			selectAllCheckBox.setChecked(false);
		}
	}

	private void loadData(List<DBAlarmEvent> alarmEvents) {
		// Wraps each event in an EventBean and appends it, so later pages add to the rows already
		// shown.
		for (int i = 0;i<alarmEvents.size();i++)
		{
			EventBean eventBean = new EventBean();
			eventBean.setAlarmEvent(alarmEvents.get(i));
			readEventList.add(eventBean);
		}
		// Both indicators are ended here because this path serves pull refreshes as well as
		// next-page loads.
		listView.onRefreshComplete();
		listView.onLoadComplete();

		listView.setPageSize(50); // 每页50条
		// Gives the list this page's row count and page number along with the 50-row page size.
		listView.setResultSize(alarmEvents.size(),page); // 在这里来设置数量
		eventReadAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onEvent(ToUIEvent event) {
		Log.e("keke-readfragment", "......");
		// Only event code 2 triggers a reload, which starts again from page 1.
		if(event.getWhat() == 2){
			reload();

		}
	}
	/**
	 * Passes the date, GMT and the device's default zone to UtilityClass.changeTimeZone, then
	 * formats the result in locale style.
	 */
	private  String  convertDateFormat(Date date){

		TimeZone phoneTimeZone = TimeZone.getDefault();
		TimeZone serverTimeZone = TimeZone.getTimeZone("GMT");
		Date serverDate = UtilityClass.changeTimeZone(date, serverTimeZone, phoneTimeZone);

		return serverDate.toLocaleString();
	}

	@Override
	public void onLoad() {
		// page is raised before the request, and onFinish undoes the change if the request fails.
		page++;

		getEvents();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.cancle:
			// 取消按钮
			selectAllCheckBox.setChecked(false);

			relativeLayout.setVisibility(View.GONE);

			eventReadAdapter.setEdit(false);
			eventReadAdapter.notifyDataSetChanged();
			break;

		case R.id.cb_all:
			// 全选或取消全选所有事件
			for (EventBean eventBean : readEventList) {

				eventBean.setSel(selectAllCheckBox.isChecked());
			}
			if (selectAllCheckBox.isChecked()) {
				selectNum = readEventList.size();
				deleteButton.setText("删除所选" + "(" + selectNum + ")");
			} else {
				selectNum = 0;
				deleteButton.setText("删除所选");
			}

			eventReadAdapter.notifyDataSetChanged();
			break;

		case R.id.delete:
			// Collects the event ids of the selected rows for one batch delete request.
			List<String> list  = new ArrayList<>();

			for (int i = 0; i < readEventList.size(); i++) {

				if (readEventList.get(i).isSel()) {

					list.add(readEventList.get(i).getAlarmEvent().getEvent_id());
				}

			}
			if (list == null || list.size() < 1) {
				activity.showToast("请至少选择一项");
			} else {
				MyNoHttp.delEventsState(activity, list, new MySimpleResult<String>(activity) {
					@Override
					public void onStart(int what) {
						super.onStart(what);
						activity.showWaitDialog("正在删除");
					}

					@Override
					public void onSucceed(int what, String response) {
						super.onSucceed(what, response);
						// An empty or null response does nothing, and edit mode stays on.
						if(response == null||response.equals("")){

						}else{
							try {
								JSONObject jsonObject = new JSONObject(response);
								// Only code "1" counts as success; the screen then leaves edit
								// mode and reloads from page 1.
								if(jsonObject.getString("code").equals("1")){
									activity.showToast("删除成功");
									selectAllCheckBox.setChecked(false);
									selectNum = 0;
									deleteButton.setText("删除所选");
									relativeLayout.setVisibility(View.GONE);
									eventReadAdapter.setEdit(false);
									initData();

									getEvents();

								}

							} catch (JSONException e) {
								// A response that is not valid JSON is ignored and the selection
								// is kept.
								return;
							}

						}

					}

					@Override
					public void onFinish(int what) {
						super.onFinish(what);
						activity.dismissWaitDialog();

					}
				});
			}
		default:
			break;
		}
	}

	@Override
	public void refreshData(int flag) {
		refreshData = true;
	}

}
