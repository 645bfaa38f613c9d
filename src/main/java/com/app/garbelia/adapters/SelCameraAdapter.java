/*
 * Lists cameras from a caller-owned list. Each row shows the serial with its verify code in
 * parentheses, a name with a fixed fallback, and whether the camera is assigned, judged only by
 * the length of its owner value.
 */
package com.app.garbelia.adapters;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.adds.CameraBeanOfAll;
import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;

import java.util.List;

/**
 * 选择摄像头
 */
public class SelCameraAdapter extends BaseAdapter {

	// 填充数据的list
	private BaseActivity activity;
	/**
	 * Read live by `getCount` and `getView`, so the adapter must be notified after the caller
	 * changes this list.
	 */
	private List<CameraBeanOfAll> mData;
	private String ownSN = "";
	private String selSN = "";
	private LayoutInflater mInflater; // 动态布局映射

	private Handler handler;

	public SelCameraAdapter(BaseActivity activity, List<CameraBeanOfAll> mData) {
		this.activity = activity;
		mInflater = LayoutInflater.from(activity); // 初始化动态布局映射
		this.mData = mData;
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
		// Only one layout is inflated, so any recycled view carries a `ViewHolder` tag.
		if (convertView == null) { // 如果视图为空
			holder = new ViewHolder(); // 实例化holder对象
			convertView = mInflater.inflate(R.layout.myselcamera_lay_item, null); // 填充视图(设置视图xml，映射到该类处理，然后将视图实例化传给convertView)
			holder.snTV = (TextView) convertView.findViewById(R.id.snTV); // 实例化视图数据元素
			holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV); // 实例化视图数据元素
			holder.devsnTV = (TextView) convertView.findViewById(R.id.aliasTV); // 实例化视图数据元素
			holder.tsTV = (TextView) convertView.findViewById(R.id.tsTV); // 实例化视图数据元素
			holder.item = (LinearLayout) convertView.findViewById(R.id.item); // 实例化视图数据元素

			convertView.setTag(holder);
			// 如果holder为空（还没被初始化）,进入if,将该视图实例化给holder,为其绑定一些数据，方便以后取出来复用
		} else {
			holder = (ViewHolder) convertView.getTag(); // 取出holder对象，复用视图
		}

		CameraBeanOfAll devbean = mData.get(position);

		// For example, serial "C1" with verify code "X9" shows as "C1(X9)".
		holder.snTV.setText(devbean.getDeviceSerial() + "("
				+ devbean.getVerifyCode() + ")");
		// A null or empty name falls back to the fixed label "摄像头".
		if (devbean.getName() != null && !devbean.getName().equals("")) {
			holder.nameTV.setText(devbean.getName());
		} else {
			holder.nameTV.setText("摄像头");
		}

		// An owner counts as assigned only when it is longer than 10 characters. A shorter or null
		// owner shows blank owner text and the unassigned label. Both branches set text and
		// colour, so recycled rows never keep stale values.
		if (devbean.getOwner() != null && devbean.getOwner().length() > 10) {
			holder.devsnTV.setText(devbean.getOwner());
			holder.tsTV.setText("已分配");
			holder.tsTV.setTextColor(0xff00a1e9);
		} else {
			holder.devsnTV.setText("");
			holder.tsTV.setText("未分配");
			holder.tsTV.setTextColor(0xffff3b30);
		}

		return convertView; // 返回该视图
	}

	/** * 列表项的视图元素 */
	public final class ViewHolder {
		public TextView snTV;
		public TextView nameTV;
		public TextView devsnTV;
		public TextView tsTV;
		public LinearLayout item;
	}

}
