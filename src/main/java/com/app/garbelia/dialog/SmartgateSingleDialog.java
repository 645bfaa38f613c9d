/*
 * Shows a single-choice list dialog. Rows come from setDataList, and tapping a row reports that
 * entry through the callback, if one is set, without closing the dialog. The confirm button, its
 * divider and the select-all box are hidden, leaving only cancel, which dismisses.
 */
package com.app.garbelia.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.commons.Smartgate;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.SmartgateSingleAdapter;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表单选 对话框
 */
public class SmartgateSingleDialog extends MyBaseDialog implements View.OnClickListener {
	private ListView listView;
	private BaseActivity activity;
	private SmartgateSingleAdapter adapter;
	private int seleteButton = 0;
	private SmartgateCallBack smartgateCallBack;
	int height = 0;
	int scale = 0;
	int dividerHeight = 0;
	private List<Smartgate> list;

	/**
	 * No callback is set here. Until the two-argument constructor or setCallBack supplies one, row
	 * taps do nothing.
	 */
	public SmartgateSingleDialog(BaseActivity activity) {
		super(activity);
		this.activity = activity;
		addView(R.layout.smartgate_list_lay);
		listView = (ListView) findView(R.id.listView);
		list = new ArrayList<>();
		adapter = new SmartgateSingleAdapter(activity, list);
		listView.setAdapter(adapter);

		dividerHeight = listView.getDividerHeight();
		setLeftButton("取消");
		setRightButton("确定");
		setMiddleButtonVisibility(View.GONE);
		setRightLineVisibility(View.GONE);

		setRightButtonVisibility(View.GONE);
		setRightLineVisibility(View.GONE);
		checkBox.setVisibility(View.GONE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog stays open after a pick, so the caller must dismiss it if needed.
				if (smartgateCallBack != null)
					smartgateCallBack.right(list.get(position));
			}
		});
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Runs the one-argument constructor first, then stores the callback that row taps will use.
	 */
	public SmartgateSingleDialog(BaseActivity activity, SmartgateCallBack smartgateCallBack) {
		this(activity);
		this.smartgateCallBack = smartgateCallBack;
	}

	public SmartgateSingleDialog setCallBack(SmartgateCallBack smartgateCallBack) {
		this.smartgateCallBack = smartgateCallBack;
		return this;
	}

	/**
	 * The adapter holds list, so it is cleared and refilled in place for the adapter to see the
	 * new rows.
	 */
	public SmartgateSingleDialog setDataList(List<Smartgate> dataList) {
		list.clear();
		list.addAll(dataList);
		adapter.notifyDataSetChanged();
		return this;
	}

	public SmartgateSingleDialog setTitle(String title) {
		setDialogTitle(title);
		return this;
	}

	public interface SmartgateCallBack {
		public void right(Smartgate select);
	}

	@Override
	protected void onClickLeft(int select) {
		super.onClickLeft(select);
		dismiss();
	}
}
