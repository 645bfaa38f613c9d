/*
 * Shows a multi-select list dialog. setDataList copies entries into the adapter's backing list,
 * and tapping a row toggles that entry's selection flag. The header check box sets or clears every
 * entry at once. The left button only closes. The right button passes the base class's select
 * value to the callback, then closes.
 */
package com.app.garbelia.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.commons.MultiselectBean;
import com.app.commons.Smartgate;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.SmartgateMultiselectAdapter;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表多选 对话框
 */
public class SmartgateDialog extends MyBaseDialog implements View.OnClickListener {
	private ListView listView;
	private BaseActivity activity;
	private SmartgateMultiselectAdapter adapter;
	private int seleteButton = 0;
	private List<MultiselectBean<Smartgate>> dataList;
	private SmartgateCallBack smartgateCallBack;
	int height = 0;
	int scale = 0;
	int dividerHeight = 0;
	private List<MultiselectBean<Smartgate>> list;

	public SmartgateDialog(BaseActivity activity, SmartgateCallBack smartgateCallBack) {
		super(activity);
		this.activity = activity;
		this.smartgateCallBack = smartgateCallBack;
		addView(R.layout.smartgate_list_lay);
		listView = (ListView) findView(R.id.listView);
		list = new ArrayList<>();
		adapter = new SmartgateMultiselectAdapter(activity,list);
		listView.setAdapter(adapter);

		dividerHeight = listView.getDividerHeight();
		setLeftButton("取消");
		setRightButton("确定");
		setMiddleButtonVisibility(View.GONE);
		setRightLineVisibility(View.GONE);
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean seleteAll = false;
				// Every entry is set to the check box state. seleteAll becomes true only when at
				// least one entry exists, so on an empty list the box is unchecked again.
				for (MultiselectBean<Smartgate> bean : list) {
					bean.setSeleteState(checkBox.isChecked());
					seleteAll = true;
				}
				if (!seleteAll || list.size() < 1) {
					checkBox.setChecked(false);
				}
				adapter.notifyDataSetChanged();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MultiselectBean<Smartgate> bean = list.get(position);
				// Deselecting any row also unchecks the select-all box. Selecting a row never
				// checks it, even when every row ends up selected.
				if (bean.isSeleteState()) {
					bean.setSeleteState(false);
					checkBox.setChecked(false);
				} else {
					bean.setSeleteState(true);
				}
				adapter.notifyDataSetChanged();
			}
		});
		setCanceledOnTouchOutside(true);
	}

	/**
	 * The adapter holds list, so it is cleared and refilled rather than replaced. dataList keeps
	 * the caller's own list reference.
	 */
	public SmartgateDialog setDataList(List<MultiselectBean<Smartgate>> dataList) {
		this.dataList = dataList;
		list.clear();
		list.addAll(dataList);
		adapter.notifyDataSetChanged();
		return this;
	}

	public SmartgateDialog setTitle(String title) {
		setDialogTitle(title);
		return this;
	}

	public interface SmartgateCallBack {
		public void right(int select);
	}

	@Override
	protected void onClickLeft(int select) {
		super.onClickLeft(select);
		dismiss();
	}

	@Override
	protected void onClickRight(int select) {
		// The callback runs before dismiss, with the select value given by the base class.
		super.onClickRight(select);
		smartgateCallBack.right(select);
		dismiss();
	}
}
