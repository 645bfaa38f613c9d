/*
 * Shows a multi-select list of controller components, filtered by five tab buttons, with a
 * select-all checkbox and two or three bulk action buttons. setDataList supplies the master list
 * (dataList) and copies it into list, which the adapter displays. typeWithErelay or
 * typeWithErelay2 then sets the labels and the type field that decideType uses to sort components
 * into tabs. Selection lives in the flags of the MultiselectBean objects themselves, and the
 * action callbacks receive only which button was pressed. setDataList must come before any tab
 * click, since changeType reads dataList.
 */
package com.app.garbelia.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.app.commons.MultiselectBean;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.ErelayMultiselectAdapter;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceType;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.List;

public class ErelayDialog extends MyBaseDialog implements View.OnClickListener {

	private ErelayCallBack erelayCallBack;
	private BaseActivity activity;
	private ListView listView;
	/**
	 * Filtered view shown by the adapter, while dataList keeps the full set. Both hold the same
	 * bean objects, so a flag set through one is visible in the other.
	 */
	private List<MultiselectBean<Components>> list;
	private List<MultiselectBean<Components>> dataList;
	private ErelayMultiselectAdapter adapter;
	private Button button1, button2, button3, button4, button5;
	/**
	 * Tab labels for the two modes. Index 0 shows everything, and index 4 collects any extend type
	 * that decideType does not match.
	 */
	private String[] type1 = { "全部", "水阀", "排风机", "灯", "未知" },
			type2 = { "全部", "卷帘机", "卷膜机", "遮阳网", "未知" };
	/**
	 * type is 0 for the two-action mode and 1 for the three-action mode; seleteButton is the
	 * index, 0 to 4, of the highlighted tab.
	 */
	private int type = 0, seleteButton = 0;

	int height = 0, scale = 0, dividerHeight = 0;

	public ErelayDialog(BaseActivity activity) {
		super(activity);
		this.activity = activity;
		addView(R.layout.erelay_list_lay);

		listView = (ListView) findView(R.id.listView);
		list = new ArrayList<MultiselectBean<Components>>();
		adapter = new ErelayMultiselectAdapter(activity, list);
		listView.setAdapter(adapter);

		// Saved so changeType can restore the divider after hiding it for an empty list.
		dividerHeight = listView.getDividerHeight();

		button1 = (Button) findView(R.id.button1);
		button1.setOnClickListener(this);

		button2 = (Button) findView(R.id.button2);
		button2.setOnClickListener(this);

		button3 = (Button) findView(R.id.button3);
		button3.setOnClickListener(this);

		button4 = (Button) findView(R.id.button4);
		button4.setOnClickListener(this);

		button5 = (Button) findView(R.id.button5);
		button5.setOnClickListener(this);

		checkBox.setVisibility(View.VISIBLE);
		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only online components follow the checkbox, and offline ones keep their flags.
				// If no row is online, the checkbox springs back to unchecked.
				boolean bool = false;
				for (MultiselectBean<Components> multiselectBean : list) {
					Components components = multiselectBean.getT();
					if (components.getOnline_state() != null
							&& components.getOnline_state().equals("online")) {
						multiselectBean.setSeleteState(checkBox.isChecked());
						bool = true;
					}
				}
				if (!bool) {
					checkBox.setChecked(false);
				} else {

					if (list.size() < 1) {
						checkBox.setChecked(false);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions past the filtered list are ignored, as are rows whose online state is
				// missing or not "online".
				if (position < list.size()) {
					MultiselectBean<Components> multiselectBean = list
							.get(position);
					Components components = multiselectBean.getT();

					if (components.getOnline_state() == null) {
						return;
					}
					if (!components.getOnline_state().equals("online")) {
						return;
					}

					// Deselecting any row clears select-all, but selecting one never re-checks it,
					// even when that completes the set.
					if (multiselectBean.isSeleteState()) {
						multiselectBean.setSeleteState(false);
						checkBox.setChecked(false);
					} else {
						multiselectBean.setSeleteState(true);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});

		setCanceledOnTouchOutside(true);

		// Integer division: a 1080-pixel-wide screen gives scale 1 and 40-pixel side padding, a
		// 2160-pixel screen gives 2 and 80 pixels, and anything narrower than 1080 gives 0 and no
		// padding.
		scale = activity.getResources().getDisplayMetrics().widthPixels / 1080;
		getWindow().getDecorView().setPadding(40 * scale, 0, 40 * scale, 0);
	}

	public ErelayDialog(BaseActivity activity, ErelayCallBack erelayCallBack) {
		this(activity);
		this.erelayCallBack = erelayCallBack;
	}

	public ErelayDialog setErelayCallBack(ErelayCallBack erelayCallBack) {
		this.erelayCallBack = erelayCallBack;
		return this;
	}

	public ErelayDialog setDataList(List<MultiselectBean<Components>> dataList) {
		this.dataList = dataList;
		list.clear();
		list.addAll(dataList);
		adapter.notifyDataSetChanged();
		return this;
	}

	/**
	 * Two-action mode: left and right become bulk on/off, and the middle button and its separator
	 * are hidden. seleteButton and the tab colors are left as they were.
	 */
	public ErelayDialog typeWithErelay() {
		setDialogTitle("开关控制器");
		setLeftButton("一键打开");
		setRightButton("一键关闭");
		setMiddleButtonVisibility(View.GONE);
		setRightLineVisibility(View.GONE);
		checkBox.setChecked(false);

		button1.setText(type1[0]);
		button2.setText(type1[1]);
		button3.setText(type1[2]);
		button4.setText(type1[3]);
		button5.setText(type1[4]);
		type = 0;
		return this;
	}

	/**
	 * Three-action mode: shows the middle button and its separator, and type 1 makes decideType
	 * use the second set of extend types.
	 */
	public ErelayDialog typeWithErelay2() {
		setDialogTitle("三项控制器");
		setLeftButton("一键展开");
		setMiddleButton("一键停止");
		setRightButton("一键收拢");
		setMiddleButtonVisibility(View.VISIBLE);
		setRightLineVisibility(View.VISIBLE);
		checkBox.setChecked(false);

		button1.setText(type2[0]);
		button2.setText(type2[1]);
		button3.setText(type2[2]);
		button4.setText(type2[3]);
		button5.setText(type2[4]);
		type = 1;
		return this;
	}

	/**
	 * All three action handlers call the callback and then dismiss unconditionally; the callback
	 * returns nothing, so it cannot keep the dialog open.
	 */
	@Override
	protected void onClickLeft(int which) {
		super.onClickLeft(which);
		if (erelayCallBack != null) {
			erelayCallBack.left(which);
		}
		dismiss();

	}

	@Override
	protected void onClickMiddle(int which) {
		super.onClickMiddle(which);
		if (erelayCallBack != null) {
			erelayCallBack.middle(which);
		}
		dismiss();
	}

	@Override
	protected void onClickRight(int which) {
		super.onClickRight(which);
		if (erelayCallBack != null) {
			erelayCallBack.right(which);
		}
		dismiss();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicking the tab that is already highlighted does nothing. Otherwise the new tab turns
		// blue, change resets the old one to black, and changeType refilters. Example: moving from
		// tab 0 to tab 2 calls change(0), which blackens button1 and leaves the checkbox as is,
		// then changeType(2) keeps only components that decideType maps to 2.
		switch (v.getId()) {
		case R.id.button1:
			if (seleteButton != 0) {
				button1.setTextColor(activity.getResources().getColor(
						R.color.dialog_blue));
				change(seleteButton);
				seleteButton = 0;
				changeType(seleteButton);
			}
			break;
		case R.id.button2:
			if (seleteButton != 1) {
				button2.setTextColor(activity.getResources().getColor(
						R.color.dialog_blue));
				change(seleteButton);
				seleteButton = 1;
				changeType(seleteButton);
			}
			break;
		case R.id.button3:
			if (seleteButton != 2) {
				button3.setTextColor(activity.getResources().getColor(
						R.color.dialog_blue));
				change(seleteButton);
				seleteButton = 2;
				changeType(seleteButton);
			}
			break;
		case R.id.button4:
			if (seleteButton != 3) {
				button4.setTextColor(activity.getResources().getColor(
						R.color.dialog_blue));
				change(seleteButton);
				seleteButton = 3;
				changeType(seleteButton);
			}
			break;
		case R.id.button5:
			if (seleteButton != 4) {
				button5.setTextColor(activity.getResources().getColor(
						R.color.dialog_blue));
				change(seleteButton);
				seleteButton = 4;
				changeType(seleteButton);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * position is the tab being left, not the one being entered; leaving any tab except the first
	 * clears select-all.
	 */
	public void change(int position) {
		if (position != 0) {
			checkBox.setChecked(false);
		}

		switch (position) {
		case 0:
			button1.setTextColor(activity.getResources().getColor(
					R.color.dialog_black));
			break;
		case 1:
			button2.setTextColor(activity.getResources().getColor(
					R.color.dialog_black));
			break;
		case 2:
			button3.setTextColor(activity.getResources().getColor(
					R.color.dialog_black));
			break;
		case 3:
			button4.setTextColor(activity.getResources().getColor(
					R.color.dialog_black));
			break;
		case 4:
			button5.setTextColor(activity.getResources().getColor(
					R.color.dialog_black));
			break;

		default:
			break;
		}
	}

	public void changeType(int type) {
		// Rows filtered out are also deselected, so no hidden row keeps a selection flag. Tab 0
		// restores every row without touching any flags.
		list.clear();
		switch (type) {
		case 0:
			list.addAll(dataList);
			break;
		case 1:
			for (MultiselectBean<Components> multiselectBean : dataList) {
				Components components = multiselectBean.getT();
				if (decideType(components.getDev_extend_type()) == 1) {
					list.add(multiselectBean);
				} else {
					multiselectBean.setSeleteState(false);
				}
			}
			break;
		case 2:
			for (MultiselectBean<Components> multiselectBean : dataList) {
				Components components = multiselectBean.getT();
				if (decideType(components.getDev_extend_type()) == 2) {
					list.add(multiselectBean);
				} else {
					multiselectBean.setSeleteState(false);
				}
			}
			break;
		case 3:
			for (MultiselectBean<Components> multiselectBean : dataList) {
				Components components = multiselectBean.getT();
				if (decideType(components.getDev_extend_type()) == 3) {
					list.add(multiselectBean);
				} else {
					multiselectBean.setSeleteState(false);
				}
			}
			break;
		case 4:
			for (MultiselectBean<Components> multiselectBean : dataList) {
				Components components = multiselectBean.getT();
				if (decideType(components.getDev_extend_type()) == 4) {
					list.add(multiselectBean);
				} else {
					multiselectBean.setSeleteState(false);
				}
			}
			break;

		default:
			break;
		}

		// An empty result hides the dividers, and a non-empty one restores the height saved in the
		// constructor.
		if (list.size() < 1) {
			checkBox.setChecked(false);
			listView.setDividerHeight(0);
		} else {
			listView.setDividerHeight(dividerHeight);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * The parameter shadows the field, hence this.type for the mode. Known extend types map to
	 * tabs 1 to 3 in the order of type1 or type2, and anything else, including an unlisted type,
	 * lands in tab 4.
	 */
	private int decideType(String type) {
		if (this.type == 0) {
			if (type.equals(DeviceType.erelay_water_valve)) {
				return 1;
			} else if (type.equals(DeviceType.erelay_ventilation)) {
				return 2;
			} else if (type.equals(DeviceType.erelay_lamp)) {
				return 3;
			} else {
				return 4;
			}
		} else {
			if (type.equals(DeviceType.erelay2_shutter)) {
				return 1;
			} else if (type.equals(DeviceType.erelay2_roll_film)) {
				return 2;
			} else if (type.equals(DeviceType.erelay2_sunshade_net)) {
				return 3;
			} else {
				return 4;
			}
		}
	}

	/**
	 * Each method gets only the index of the pressed button; which rows were chosen is held in the
	 * beans' selection flags.
	 */
	public interface ErelayCallBack {
		public void left(int which);

		public void middle(int which);

		public void right(int which);
	}
}
