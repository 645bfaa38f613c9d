/*
 * Lists cameras, one row per CameraBean, with a remote thumbnail, serial, name and an optional
 * alias. After the adapter fills the standard views, an optional CameraCallBack gets the row's
 * holder and bean and can change the row further, for example through the delete button the
 * adapter itself leaves untouched.
 */
package com.app.garbelia.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import camera.CameraBean;

import com.app.farmwork.utils.GlideUtil;
import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;

import java.util.List;

public class MyCamera2Adapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<CameraBean> mData;
	private BaseActivity activity;
	/**
	 * May be null, in which case rows are shown with only the adapter's own bindings.
	 */
	private CameraCallBack cameraCallBack;

	public final class ViewHolder {
		public TextView snTV, nameTV, autoTV, aliasTV;
		public LinearLayout item;
		public ImageButton delIV;
		public ImageView imageView;
	}

	public MyCamera2Adapter(BaseActivity activity, List<CameraBean> mData, CameraCallBack cameraCallBack) {
		this.activity = activity;
		mInflater = LayoutInflater.from(activity);
		this.mData = mData;
		this.cameraCallBack = cameraCallBack;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.mycamera_lay_item, null);

			holder.imageView = (ImageView) convertView.findViewById(R.id.adminImg);
			holder.snTV = (TextView) convertView.findViewById(R.id.snTV);
			holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
			holder.autoTV = (TextView) convertView.findViewById(R.id.textView14);
			holder.item = (LinearLayout) convertView.findViewById(R.id.item);
			holder.aliasTV = (TextView) convertView.findViewById(R.id.aliasTV);
			holder.delIV = (ImageButton) convertView.findViewById(R.id.delBut);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String sn = mData.get(position).getSn();
		// The thumbnail URL ends in the camera's serial number; camera_online is passed to
		// GlideUtil as the fallback drawable.
		GlideUtil.loadBitmap(activity, "http://static.example/file/image/down/" + sn, R.drawable.camera_online,
				holder.imageView);
		holder.snTV.setText(sn);
		holder.nameTV.setText(mData.get(position).getDev_name());
		// autoTV is hidden on every bind, so it shows only if the callback makes it visible.
		holder.autoTV.setVisibility(View.GONE);
		// A null or empty alias gives a single space; otherwise the alias appears in parentheses
		// after two spaces, so "Gate" shows as "  (Gate)".
		if (mData.get(position).getDev_alias() != null && mData.get(position).getDev_alias().length() >= 1) {
			holder.aliasTV.setText("  (" + mData.get(position).getDev_alias() + ")");
		} else {
			holder.aliasTV.setText(" ");
		}
		// The callback runs last, so whatever it sets on the holder overrides the bindings above
		// for this row.
		if (cameraCallBack != null) {
			cameraCallBack.callBack(holder, mData.get(position));
		}
		return convertView;
	}

	/**
	 * Gets the public ViewHolder directly, so an implementation can reach every cached view of the
	 * row, delIV included, together with the bean it shows.
	 */
	public interface CameraCallBack {
		public void callBack(ViewHolder holder, CameraBean cameraBean);
	}
}
