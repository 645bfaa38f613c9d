/*
 * Lists Smartgate devices, one row per device, showing its serial number and alias. getView reuses
 * a recycled row's ViewHolder from its tag and sets both texts on every bind, so a recycled row
 * never keeps an old device's values.
 */
package com.app.garbelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commons.Smartgate;
import com.garbelia.shed.R;

import java.util.List;

public class MyAdminAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Smartgate> mData;
	private Context mContext;

	public final class ViewHolder {
		public TextView snTV, nameTV;
		public LinearLayout item;

	}

	public MyAdminAdapter(Context mContext, List<Smartgate> mData) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.mData = mData;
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

			convertView = mInflater.inflate(R.layout.myadmin_lay_item, null);

			holder.snTV = (TextView) convertView.findViewById(R.id.snTV);
			holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
			holder.item = (LinearLayout) convertView.findViewById(R.id.item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both texts are replaced on each bind; a null alias is passed to setText unchanged.
		Smartgate device = mData.get(position);
		String sn = device.getSn();
		final String name = device.getDev_alias();
		holder.snTV.setText(sn);
		holder.nameTV.setText(name);

		// A fresh listener object is attached to the row each time it is bound.
		holder.item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		return convertView;
	}

}
