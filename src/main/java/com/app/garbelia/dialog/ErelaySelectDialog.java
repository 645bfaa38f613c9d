/*
 * Shows a titled multi-select list of components with a select-all checkbox and cancel/confirm
 * buttons. setDataList copies the given beans into list, which the inline SimpleAdapter draws. Row
 * clicks and the checkbox toggle the beans' own selection flags, so those beans carry the result
 * when CallBack.right is called on confirm. There is no filtering, and every row can be selected
 * whether or not it is online.
 */
package com.app.garbelia.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.adds.StringUtil;
import com.app.commons.MultiselectBean;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.SimpleAdapter;
import com.app.garbelia.adapters.SimpleViewHolder;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceType;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.List;

public class ErelaySelectDialog extends MyBaseDialog implements View.OnClickListener {

	private CallBack callBack;
	private BaseActivity activity;
	private ListView listView;
	private List<MultiselectBean<Components>> list;
	private List<MultiselectBean<Components>> dataList;
	private SimpleAdapter<MultiselectBean<Components>> adapter;
	private int seleteButton = 0;

	int height = 0, scale = 0, dividerHeight = 0;

	public ErelaySelectDialog(BaseActivity activity) {
		super(activity);
		this.activity = activity;
		addView(R.layout.smartgate_list_lay);

		listView = (ListView) findView(R.id.listView);
		list = new ArrayList<MultiselectBean<Components>>();
		// Each row shows an icon chosen from dev type, extend type and online state, the serial
		// number, a display name, a checkbox mirroring the bean's flag, and an online label.
		// Offline rows are drawn at half opacity but stay clickable.
		adapter = new SimpleAdapter<MultiselectBean<Components>>(activity, list) {

			@Override
			public int getLayoutId() {
				return R.layout.mylistview_item;
			}

			@Override
			public void updateUI(SimpleViewHolder itemViewHolder, int position,
					MultiselectBean<Components> item) {
				final Components components = item.getT();
				TextView snTV = (TextView) itemViewHolder
						.getItemView(R.id.snTV);
				TextView nameTV = (TextView) itemViewHolder
						.getItemView(R.id.nameTV);
				TextView stateTV = (TextView) itemViewHolder
						.getItemView(R.id.stateTV);
				LinearLayout item1 = (LinearLayout) itemViewHolder
						.getItemView(R.id.item);
				CheckBox selCB = (CheckBox) itemViewHolder
						.getItemView(R.id.selCB);
				ImageView adminImg = (ImageView) itemViewHolder
						.getItemView(R.id.adminImg);
				adminImg.setImageResource(DeviceType.getComponentIcon(
						components.getDev_type(), components
								.getDev_extend_type(), components
								.getOnline_state()));

				snTV.setText("sn:" + components.getSn());

				nameTV.setText(StringUtil.isEmpty(components.getDev_alias(),
						components.getDev_name()));
				if (item.isSeleteState()) {
					selCB.setChecked(true);
				} else {
					selCB.setChecked(false);
				}
				// A missing online state is treated the same as offline.
				if (components.getOnline_state() != null
						&& components.getOnline_state().equals("online")) {
					stateTV.setText("在线");
					stateTV.setTextColor(0xff00a1e9);
					item1.setAlpha(1f);
				} else {
					stateTV.setText("不在线");
					stateTV.setTextColor(0x88ff3b30);
					item1.setAlpha(0.5f);
				}
			}
		};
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
				// Every row takes the checkbox state; the checkbox only reverts to unchecked when
				// the list is empty.
				boolean bool = false;
				for (MultiselectBean<Components> multiselectBean : list) {
					multiselectBean.setSeleteState(checkBox.isChecked());
					bool = true;
				}

				if (!bool || list.size() < 1) {
					checkBox.setChecked(false);
				}
				adapter.notifyDataSetChanged();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MultiselectBean<Components> multiselectBean = list
						.get(position);
				// Deselecting any row clears select-all, but selecting the last unselected row
				// does not re-check it.
				if (multiselectBean.isSeleteState()) {
					multiselectBean.setSeleteState(false);
					checkBox.setChecked(false);
				} else {
					multiselectBean.setSeleteState(true);
				}
				adapter.notifyDataSetChanged();
			}
		});

		setCanceledOnTouchOutside(true);
	}

	public ErelaySelectDialog(BaseActivity activity, CallBack callBack) {
		this(activity);
		this.callBack = callBack;
	}

	public ErelaySelectDialog setCallBack(CallBack callBack) {
		this.callBack = callBack;
		return this;
	}

	/**
	 * Keeps the caller's list and copies its bean references into list, so the beans are shared
	 * rather than duplicated.
	 */
	public ErelaySelectDialog setDataList(List<MultiselectBean<Components>> dataList) {
		this.dataList = dataList;
		list.clear();
		list.addAll(dataList);
		adapter.notifyDataSetChanged();
		return this;
	}

	/**
	 * Returns this so the call can be chained with setDataList and setCallBack.
	 */
	public ErelaySelectDialog setTitle(String title) {
		setDialogTitle(title);
		return this;
	}

	@Override
	protected void onClickLeft(int which) {
		super.onClickLeft(which);
		dismiss();
	}

	/**
	 * Confirm closes only when the CallBack returns true or when none is set; cancel always
	 * closes.
	 */
	@Override
	protected void onClickRight(int which) {
		super.onClickRight(which);
		if (callBack != null) {
			if (callBack.right(which)) {
				dismiss();
			}
		} else {
			dismiss();
		}
	}

	/**
	 * right gets the index of the pressed button and returns true to allow the dialog to dismiss.
	 */
	public interface CallBack {
		public boolean right(int which);
	}
}
