/*
 * Lets the user build an ordered list of delay steps for one shed and publish them as a named
 * strategy. Each step holds erelay serial numbers and a duration in milliseconds. The list view
 * binds each step with updateUI1 and binds one trailing add row with updateUI2. The add row
 * appends a step only when the last step already has devices and a positive duration. Device
 * picking goes through the shared dataList, which getErelay rebuilds and preselects, and the
 * dialog callback writes the selection back into that step's serial list. Publishing checks the
 * name and the last step, serializes delayTasks with Gson and posts it, and success closes the
 * activity.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.adds.MyLog;
import com.app.adds.StringUtil;
import com.app.commons.MultiselectBean;
import com.app.farmwork.views.FlowView.FlowTagLayout;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.SimpleAdapter;
import com.app.garbelia.adapters.SimpleDoubleAdapter;
import com.app.garbelia.adapters.SimpleViewHolder;
import com.app.garbelia.beans.AutomationStrategy;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DelayTask;
import com.app.garbelia.beans.DeviceType;
import com.app.garbelia.beans.ShedInfo;
import com.app.garbelia.dialog.AddDelayedTimeDialog;
import com.app.garbelia.dialog.ErelaySelectDialog;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.utils.InitViewUtil;
import com.app.garbelia.utils.MyUser;
import com.google.gson.Gson;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class AddDelayTaskActivity extends BaseActivity implements OnClickListener {
	private Context mContext;
	private View mainView; // 当前视图
	/**
	 * Read from the "dev_uuid" extra; used both to look up the cached shed and as the target of
	 * the publish request.
	 */
	private String devUuid = "";// shed的sn
	private ShedInfo shedInfo;
	private AutoCompleteTextView strategyACTV;
	private ListView listView;
	private SimpleDoubleAdapter<DelayTask, Object> adapter;
	/**
	 * Ordered steps backing the adapter's first section; a step's serial number equals its index
	 * when it is added.
	 */
	private List<DelayTask> delayTasks = new ArrayList<DelayTask>();
	
	private ErelaySelectDialog erelaySelectDialog;
	/**
	 * Reused between selector openings; holds components of a single device type, and its
	 * selection flags are read back in the dialog callback.
	 */
	private List<MultiselectBean<Components>> dataList;
	private AddDelayedTimeDialog addDelayedTimeDialog;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		devUuid = getIntent().getStringExtra("dev_uuid");
		if (devUuid == null || devUuid.equals("")) {
			finish();
		}
		// Cached shed info from the MyUser singleton; its component list is used to resolve
		// serials and to fill the selector.
		shedInfo = MyUser.getInstance().getShedInfo(devUuid);
	    if(shedInfo == null){
	    	finish();
	    }
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		LayoutInflater mLi = LayoutInflater.from(this);
		mainView = mLi.inflate(R.layout.add_delay_task_lay, null);
		setContentView(mainView);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.primary);
		TextView titleTV = (TextView) findViewById(R.id.title_txt);
		titleTV.setText("添加批量控制策略");
		LinearLayout topHomeBtn = (LinearLayout) findViewById(R.id.btn_back);
		topHomeBtn.setOnClickListener(this);
		Button rightB = (Button) findViewById(R.id.rightB);
		rightB.setText("发布");
		rightB.setOnClickListener(this);
		strategyACTV = (AutoCompleteTextView) findViewById(R.id.strategyACTV);
		listView = (ListView) findViewById(R.id.listview);
		dataList = new ArrayList<MultiselectBean<Components>>();
		initView();
	}

	private void initView() {
		// 初始化数据
		List<Object> add_lists = new ArrayList<Object>();
		add_lists.add(new Object());
		adapter = new SimpleDoubleAdapter<DelayTask, Object>(this.activity, delayTasks, R.layout.delay_erelay_item, add_lists, R.layout.delay_add_erelay_item) {

			@Override
			public void updateUI1(SimpleViewHolder viewHolder, final int position, final DelayTask delayTask) {
				LinearLayout erelayLL = (LinearLayout) viewHolder.getItemView(R.id.erelayLL);
				final TextView erelaySelTV = (TextView) viewHolder.getItemView(R.id.erelaySelTV);
				final FlowTagLayout erelayFL = (FlowTagLayout) viewHolder.getItemView(R.id.erelayFL);
				final List<String> snList = delayTask.getDevices();
				// An empty step shows the prompt text to pick devices; otherwise the tag flow of
				// chosen devices is shown.
				if (snList.size() < 1) {
					erelaySelTV.setVisibility(View.VISIBLE);
					erelayFL.setVisibility(View.GONE);
				} else {
					erelaySelTV.setVisibility(View.GONE);
					erelayFL.setVisibility(View.VISIBLE);
				}
				// Resolves each stored serial to its shed component, in the order of snList;
				// serials with no matching component are left out of the tags.
				final List<Components> deviceList = new ArrayList<Components>();
				if (snList != null) {
					for (String sn_his : snList) {
						for (Components cp : shedInfo.getComponents()) {
							if (sn_his.equals(cp.getSn())) {
								deviceList.add(cp);
							}
						}
					}
				}

				erelayFL.setAdapter(new SimpleAdapter<Components>(activity, deviceList) {
					@Override
					public void updateUI(SimpleViewHolder viewHolder, int postion, Components bean) {
						TextView nameTV = (TextView) viewHolder.getItemView(R.id.label1);
						TextView snTV = (TextView) viewHolder.getItemView(R.id.mlabel1);

						nameTV.setText(StringUtil.isEmpty(bean.getDev_alias(), bean.getDev_name()));
						snTV.setText(bean.getSn());
					}

					@Override
					public int getLayoutId() {
						return R.layout.device_item;
					}
				});
				erelayFL.getAdapter().notifyDataSetChanged();
				erelaySelTV.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// getErelay pre-marks this step's current devices; on confirm, snList and
						// deviceList are cleared and refilled in place from the checked beans, so
						// the tag adapter over deviceList shows the new choice.
						getErelay(DeviceType.erelay, delayTask.getDevices()).setCallBack(new ErelaySelectDialog.CallBack() {

							@Override
							public boolean right(int position) {
								snList.clear();
								deviceList.clear();
								for (MultiselectBean<Components> bean : dataList) {
									if (bean.isSeleteState()) {
										snList.add(bean.getT().getSn());
										deviceList.add(bean.getT());
									}
								}
								erelayFL.getAdapter().notifyDataSetChanged();
								adapter.notifyDataSetChanged();
								return true;
							}
						}).show();
					}
				});
				final TextView textView45 = (TextView) viewHolder.getItemView(R.id.textView45);
				final ImageView removeIV = (ImageView) viewHolder.getItemView(R.id.removeIV);
				// Only the last step gets the remove icon and the closing label. Removing only
				// from the end keeps every remaining step's serial number equal to its index.
				if (position == delayTasks.size() - 1) {
					textView45.setText("结束本次批量控制");
					removeIV.setVisibility(View.VISIBLE);
					removeIV.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							delayTasks.remove(position);
							adapter.notifyDataSetChanged();
						}
					});
				} else {
					textView45.setText("开启下组控制器");
					removeIV.setVisibility(View.GONE);
				}
				LinearLayout timeLL = (LinearLayout) viewHolder.getItemView(R.id.timeLL);
				final TextView loopTimeTV = (TextView) viewHolder.getItemView(R.id.loopTimeTV1);
				// The duration is kept in milliseconds and formatted by InitViewUtil.getTime.
				loopTimeTV.setText(InitViewUtil.getTime(delayTask.getDuration()));
				timeLL.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack() {

							@Override
							public boolean sure(int position, String hour, String min, String second) {
								int h = 0;
								int m = 0;
								int s = 0;
								try {
									h = Integer.parseInt(hour);
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									m = Integer.parseInt(min);
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									s = Integer.parseInt(second);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Example: 1 h 2 min 3 s gives 3723 s, stored as 3723000 ms. A
								// field that fails to parse counts as 0.
								int seconds = h * 60 * 60 + m * 60 + s;
								delayTask.setDuration(1000L * seconds);
								// The label shows the strings as entered, not the parsed numbers,
								// so an unparsable field still appears here while counting as 0 in
								// the stored duration.
								loopTimeTV.setText(hour + "小时" + min + "分" + second + "秒");
								return true;
							}

							@Override
							public boolean cancel(int position) {
								return true;
							}
						}).show();
					}
				});
			}

			@Override
			public void updateUI2(SimpleViewHolder viewHolder, int position, Object bean) {
				Button sureB = (Button) viewHolder.getItemView(R.id.sureB);
				sureB.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Before a new step is added, the last step must have at least one device
						// and a duration of at least 1 ms; with no steps, the first one is added
						// directly.
						if (delayTasks.size() > 0) {
							DelayTask delayTask = delayTasks.get(delayTasks.size() - 1);
							if (delayTask.getDevices() == null || delayTask.getDevices().size() < 1) {
								showToast("上一组还未添加控制器");
								return;
							}
							if (delayTask.getDuration() == null || delayTask.getDuration() < 1) {
								showToast("上一组还未添加设置时间");
								return;
							}
						}

						DelayTask delayTask = new DelayTask();
						delayTask.setDevices(new ArrayList<String>());
						// Serial number is the new step's index, e.g. the third step gets 2.
						delayTask.setSerialNumber(delayTasks.size());
						delayTasks.add(delayTask);
						MyLog.err("----||-----"+delayTasks.size());
						adapter.notifyDataSetChanged();
					}
				});
			}
		};
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(false);
	}

	@Override
	public void onClick(View paramView) {
		int id = paramView.getId();
		// Publish button; the back button is also wired to this listener, but only rightB is
		// handled here.
		if (id == R.id.rightB) {
			String strategyName = strategyACTV.getText().toString();
			// The placeholder name text counts the same as an empty name.
			if (strategyName == null || strategyName.equals("") || strategyName.equals("<未命名>")) {
				showToast("请填写策略名称");
				return;
			}
			if (delayTasks.size() < 1) {
				showToast("还未添加控制器");
				return;
			}
			// Only the last step is checked here, because each earlier step passed the same check
			// when the next step was added.
			DelayTask delayTask = delayTasks.get(delayTasks.size() - 1);
			if (delayTask.getDevices() == null || delayTask.getDevices().size() < 1) {
				showToast("上一组还未添加控制器");
				return;
			}

			if (delayTask.getDuration() == null || delayTask.getDuration() < 1) {
				showToast("上一组还未添加设置时间");
				return;
			}

			Gson gson = new Gson();
			String delay_strategy_content = gson.toJson(delayTasks);
			MyLog.err(delay_strategy_content);
			postDelayTask(strategyName, delay_strategy_content);
		}
	}

	/**
	 * Example: if the shed has erelays A, B and C and the step holds [B], dataList gets three
	 * beans with only B checked. The flags are reset on every call, so selections from another
	 * step never carry over.
	 */
	private ErelaySelectDialog getErelay(String type, List<String> isSeleteSN) {
		String erelay_type = DeviceType.getTypeByTag(type);
		if (dataList.size() > 0) {
			// Checking only the first element is enough, because the list is always filled with
			// one device type; a different type empties it so it is rebuilt below.
			if (!dataList.get(0).getT().getDev_type().equals(erelay_type)) {
				dataList.clear();
			}
		}
		if (dataList.size() < 1) {
			for (Components components : shedInfo.getComponents()) {
				// Components with no device type are skipped.
				if (components.getDev_type() != null && components.getDev_type().equals(erelay_type)) {
					MultiselectBean<Components> bean = new MultiselectBean<Components>();
					bean.setT(components);
					bean.setSeleteState(false);
					dataList.add(bean);
				}
			}
		}

		for (MultiselectBean<Components> multiselectBean : dataList) {
			multiselectBean.setSeleteState(false);
			String sn_my = multiselectBean.getT().getSn();
			if (isSeleteSN != null && sn_my != null) {
				for (String sn_pre : isSeleteSN) {
					if (sn_my.equals(sn_pre)) {
						multiselectBean.setSeleteState(true);
					}
				}
			}
		}
		return getErelaySelectDialog().setDataList(dataList);
	}

	/**
	 * A single selector dialog is created lazily and reused; each opening replaces its callback,
	 * so confirming acts on the row that opened it last.
	 */
	private ErelaySelectDialog getErelaySelectDialog() {
		if (this.erelaySelectDialog == null) {
			this.erelaySelectDialog = new ErelaySelectDialog(this);
		}
		return this.erelaySelectDialog;
	}

	/**
	 * Same lazy reuse as the selector dialog; every time row sets its own callback before showing
	 * it.
	 */
	private AddDelayedTimeDialog getAddDelayedTimeDialog() {
		if (this.addDelayedTimeDialog == null) {
			this.addDelayedTimeDialog = new AddDelayedTimeDialog(activity);
		}
		return this.addDelayedTimeDialog;
	}

	/**
	 * 提交数据
	 * 
	 * @param strategy_name
	 * @param delay_strategy_content
	 */
	private void postDelayTask(String strategy_name, String delay_strategy_content) {
		// Wait dialog is shown in onStart and dismissed in onFinish; on success a toast is shown
		// and the activity closes.
		MyNoHttp.addDelayStrategy(this.activity, this.devUuid, strategy_name, delay_strategy_content, new MySimpleResult<AutomationStrategy>(this.activity) {
			
			@Override
			public void onStart(int what) {
				super.onStart(what);
				showWaitDialog("正在添加策略...");
			}

			@Override
			public void onSucceed(int what, AutomationStrategy bean) {
				super.onSucceed(what, bean);
				showToast("添加成功");
				activity.finish();
				
			}

			@Override
			public void onFinish(int what) {
				super.onFinish(what);
				dismissWaitDialog();
			}
			
		});
	}
}
