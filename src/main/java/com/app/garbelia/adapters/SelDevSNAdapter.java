/*
 * A multi-select device list backed by maps holding "sn", "name", "issel" and "state". The
 * selection is written into those maps as "1" or "0", so the caller reads its choices back from
 * its own list. One icon, chosen by `setType`, is used for every row. Tapping a row toggles its
 * "issel" and refreshes, except when its "state" is "0".
 */
package com.app.garbelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbelia.shed.R;

import java.util.List;
import java.util.Map;

/**
 * 自定义适配器
 */
public class SelDevSNAdapter extends BaseAdapter {

	// 填充数据的list
	private List<Map<String, String>> mData;
	/**
	 * Defaults to 0, which is the water icon. `setType` does not refresh, so rows already on
	 * screen keep their old icon until they are rebound.
	 */
	private int type;
	private Context mContext;
	private LayoutInflater mInflater; // 动态布局映射


	public SelDevSNAdapter(Context context, List<Map<String, String>> data) {
		mContext = context;
		mInflater = LayoutInflater.from(context); // 初始化动态布局映射
		mData = data;
	}

	// 设置类型
	public void setType(int i) {
		type = i;
	}

	/** * 有多少个item？ */
	@Override
	public int getCount() {
		return mData.size();
	}

	/** * 获取指定的item */
	@Override
	public Object getItem(int position) {
		return null;
	}

	/** * 指定item的id */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/** * 每个item的视图内容 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) { // 如果视图为空
			holder = new ViewHolder(); // 实例化holder对象
			convertView = mInflater.inflate(R.layout.mylistview_item, null); // 填充视图(设置视图xml，映射到该类处理，然后将视图实例化传给convertView)

			holder.snTV = (TextView) convertView.findViewById(R.id.snTV); // 实例化视图数据元素
			holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV); // 实例化视图数据元素
			holder.stateTV = (TextView) convertView.findViewById(R.id.stateTV); // 实例化视图数据元素
			holder.item = (LinearLayout) convertView.findViewById(R.id.item); // 实例化视图数据元素
			holder.selCB = (CheckBox) convertView.findViewById(R.id.selCB);
			holder.devIV = (ImageView) convertView.findViewById(R.id.adminImg);

			convertView.setTag(holder);
			// 如果holder为空（还没被初始化）,进入if,将该视图实例化给holder,再为其绑定一些数据，方便以后取出来复用
		} else {
			holder = (ViewHolder) convertView.getTag(); // 取出holder对象，复用视图
		}

		// Types 0, 1 and 2 each map to their own drawable. Any other value shows the unknown icon.
		if (type == 0) {
			holder.devIV.setImageResource(R.drawable.water_ico);
		} else if (type == 1) {
			holder.devIV.setImageResource(R.drawable.shutter);
		} else if (type == 2) {
			holder.devIV.setImageResource(R.drawable.ventilation);
		} else {
			holder.devIV.setImageResource(R.drawable.unknown);
		}

		holder.snTV.setText("sn:" + mData.get(position).get("sn"));
		holder.nameTV.setText(mData.get(position).get("name"));
		// Every map must hold non-null "issel" and "state" values, because `equals` is called on
		// them directly.
		if (mData.get(position).get("issel").equals("1")) {
			holder.selCB.setChecked(true);
		} else {
			holder.selCB.setChecked(false);
		}

		// Only "1" is shown as online. Any other value is shown as offline.
		if (mData.get(position).get("state").equals("1")) {
			holder.stateTV.setText("在线");
			holder.stateTV.setTextColor(0xff00a1e9);
		} else {
			holder.stateTV.setText("不在线");
			holder.stateTV.setTextColor(0xffff3b30);
		}

		holder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Only a state of exactly "0" blocks the toggle.
				if (mData.get(position).get("state").equals("0")) {
					return;
				}

				// The flag is written into the caller's map, so the selection survives scrolling
				// and view recycling. A row at "0" becomes "1" and is checked on the next bind.
				if (mData.get(position).get("issel").equals("1")) {
					mData.get(position).put("issel", "0");
				} else {
					mData.get(position).put("issel", "1");
				}

				// Rebinds every visible row so the checkbox reflects the new flag.
				notifyDataSetChanged();
			}
		});

		return convertView; // 返回该视图
	}

	/** * 列表项的视图元素 */
	public final class ViewHolder {
		public TextView snTV;
		public TextView nameTV;
		public CheckBox selCB;
		public TextView stateTV;
		public LinearLayout item;
		public ImageView devIV;
	}

}
