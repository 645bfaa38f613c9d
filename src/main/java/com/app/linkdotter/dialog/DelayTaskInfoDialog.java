/*
 * Lists the steps of a delay strategy. Each row shows one step's delay and the shed components it
 * controls, found by matching the step's device serials against the ShedInfo given to the
 * constructor. The header text view rtTV asks the server to start the strategy. setDataList(...)
 * must run first, because startDelayTask() reads the stored strategy. The right button closes the
 * dialog unless the CallBack returns false.
 */
package com.app.linkdotter.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.adds.MyLog;
import com.app.adds.StringUtil;
import com.app.farmwork.views.FlowView.FlowTagLayout;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.SimpleAdapter;
import com.app.garbelia.adapters.SimpleViewHolder;
import com.app.garbelia.beans.AutomationStrategy;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DelayTask;
import com.app.garbelia.beans.ShedInfo;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.utils.InitViewUtil;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.List;
import com.app.garbelia.dialog.MyBaseDialog;

public class DelayTaskInfoDialog extends MyBaseDialog implements View.OnClickListener{

	private BaseActivity activity;
	private ListView listView;
	private SimpleAdapter<DelayTask> adapter;
	private List<DelayTask> list;
	/**
	 * Set by setDataList(...) and read by startDelayTask(), so it has to be set before that call.
	 */
	private AutomationStrategy<List<DelayTask>> automationStrategy;
	/**
	 * Empty placeholder until the three-argument constructor replaces it. Each row bind reads its
	 * components.
	 */
	private ShedInfo shedInfo = new ShedInfo();
	private String devuuid;
	
	private int seleteButton = 0;
	int height = 0;int scale = 0;int dividerHeight = 0;
	
	private CallBack callBack;
	public interface CallBack{
		public boolean right(int id);
	}
	
	public DelayTaskInfoDialog(BaseActivity activity){
		super(activity);
		this.activity = activity;
		addView(R.layout.smartgate_list_lay);
		listView = (ListView) findView(R.id.listView);
		list = new ArrayList<>();
		
		adapter = new SimpleAdapter<DelayTask>(activity, list) {

			@Override
			public void updateUI(SimpleViewHolder holder, int position, DelayTask data) {
				FlowTagLayout erelayFL = (FlowTagLayout) holder.getItemView(R.id.erelayFL);erelayFL.setVisibility(View.VISIBLE);
				View hintText = holder.getItemView(R.id.hintText);hintText.setVisibility(View.GONE);
				
				hintText = holder.getItemView(R.id.textView42);hintText.setVisibility(View.GONE);
				TextView label1 = (TextView) holder.getItemView(R.id.textView43);
				TextView label3 = (TextView) holder.getItemView(R.id.textView45);
				// The first bind of a row view stores the layout's own caption in the tag. A
				// recycled view that once showed the last-row caption can then be restored for
				// other positions.
				if (label3.getTag() == null) {
					label3.setTag(label3.getText());
				}
				// Only the final step gets the end-of-batch caption.
				if (position+1 == DelayTaskInfoDialog.this.list.size()) {
					label3.setText("结束本次批量控制");
				} else {
					label3.setText((CharSequence) label3.getTag());
				}
				label1.setText("延时    "+InitViewUtil.getTime(data.getDuration()));
				
				List<String> list2 = data.getDevices();
				List<Components> components2 = new ArrayList<Components>();
				if (list2 != null) {
					// Components are collected in the order of the step's serial list. A serial
					// that matches no component is skipped, and a serial listed twice adds its
					// component twice. Example: devices [S2, S1] with components S1, S2, S3 gives
					// S2 then S1.
					for (String sn : list2) {
						for (Components components : shedInfo.getComponents()) {
							MyLog.err("-----"+components.getSn());
							if (sn.equals(components.getSn())) {
								components2.add(components);
							}
						}
					}
				}
				// A new inner adapter is built on every bind, so a recycled row shows only its own
				// step's components.
				SimpleAdapter<Components> adapter2 = new SimpleAdapter<Components>(activity, components2) {

					@Override
					public void updateUI(SimpleViewHolder holder, int position, Components data) {
						TextView txt = (TextView) holder.getItemView(R.id.label1);
						TextView txt2 = (TextView) holder.getItemView(R.id.mlabel1);
						txt.setText(StringUtil.isEmpty(data.getDev_alias(), data.getDev_name()));
						txt2.setText(data.getSn());
					}

					@Override
					public int getLayoutId() {
						return R.layout.device_item;
					}
				};
				erelayFL.setAdapter(adapter2);
				erelayFL.getAdapter().notifyDataSetChanged();
			}

			@Override
			public int getLayoutId() {
				return R.layout.delay_erelay_dialog_item;
			}
		};
		
		listView.setAdapter(adapter);
		dividerHeight = listView.getDividerHeight();
		
		setLeftButton("取消");
		// Both buttons carry the same cancel label, but the left one is hidden, which leaves the
		// right button as the visible way to close.
		setRightButton("取消");
		setLeftButtonVisibility(View.GONE);
		setLeftLineVisibility(View.GONE);
		setRightButtonVisibility(View.VISIBLE);
		setRightLineVisibility(View.GONE);
		setMiddleButtonVisibility(View.GONE);
		// checkBox and rtTV come from MyBaseDialog, and here rtTV becomes the trigger for
		// startDelayTask().
		checkBox.setVisibility(View.GONE);
		rtTV.setVisibility(View.VISIBLE);
		rtTV.setText("启用");
		rtTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startDelayTask();
			}
		});
		setCanceledOnTouchOutside(true);
	}
	
	public DelayTaskInfoDialog(BaseActivity activity, ShedInfo shedInfo, CallBack callBack){
		this(activity);
		this.callBack = callBack;
		this.shedInfo = shedInfo;
	}
	
	public DelayTaskInfoDialog setCallBack(CallBack callBack) {
		this.callBack = callBack;
		return this;
	}
	
	/**
	 * Replaces the rows in place so the adapter from the constructor keeps the same list. The
	 * strategy body must not be null, since addAll would throw on it. The strategy name becomes
	 * the title.
	 */
	public DelayTaskInfoDialog setDataList(AutomationStrategy<List<DelayTask>> automationStrategy){
		this.automationStrategy = automationStrategy;
		List<DelayTask> list2 = automationStrategy.getStrategy_body();
		list.clear();
		list.addAll(list2);
		adapter.notifyDataSetChanged();
		setTitle(automationStrategy.getStrategy_name());
		return this;
	}
	
	public DelayTaskInfoDialog setTitle(String title){
		setDialogTitle(title);
		return this;
	}
	
	@Override
	protected void onClickLeft(int id) {
		super.onClickLeft(id);
		dismiss();
	}
	
	@Override
	protected void onClickRight(int id) {
		super.onClickRight(id);
		// With no callback the dialog closes; otherwise it closes only when right(...) returns
		// true.
		if(callBack == null || callBack.right(id)){
			dismiss();
		}
	}
	
	public void startDelayTask() {
		// Sends the strategy's smartgate serial and id. A wait dialog covers the span from onStart
		// to onFinish, and a toast reports success. This dialog itself is not dismissed here.
		MyNoHttp.startDelayStrategy(activity, automationStrategy.getSmartgate_sn(), automationStrategy.getStrategy_id(), new MySimpleResult<Object>(activity) {
			@Override
			public void onStart(int what) {
				super.onStart(what);
				activity.showWaitDialog("正在启用...");
			}
			@Override
			public void onSucceed(int what, Object baseResult) {
				super.onSucceed(what, baseResult);
				activity.showToast("启用成功");
			}
			@Override
			public void onFinish(int what) {
				super.onFinish(what);
				activity.dismissWaitDialog();
			}
		});
	}
}
