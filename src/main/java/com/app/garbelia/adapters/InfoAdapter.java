/*
 * Shows a list of sensor readings, each given as a map with a "type" key and a "value" key.
 * getView caches the row's views in a ViewHolder and then picks the unit suffix and icon from the
 * type string. One marker type makes a placeholder row with no icon. Some readings are formatted
 * to two decimals and others are shown as received.
 */
package com.app.garbelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbelia.shed.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class InfoAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Each map must hold a "type" entry; a missing one makes the equals call fail on null.
	 */
	private List<Map<String, String>> mData;
	private Context mContext;

	public final class ViewHolder {
		public TextView valueTV, nameTV;
		public ImageView iconIV;
	}

	public InfoAdapter(Context mContext, List<Map<String, String>> mData) {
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
		// Rows are inflated only when none is recycled; the holder travels with the row as its
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.info_item, null);

			holder.valueTV = (TextView) convertView.findViewById(R.id.valueTV);
			holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);

			holder.iconIV = (ImageView) convertView.findViewById(R.id.iconIV);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The pattern keeps at least one integer digit and exactly two decimals: "23.456" becomes
		// "23.46", "5" becomes "5.00", "0.5" becomes "0.50".
		DecimalFormat decimalFormat = new DecimalFormat("##0.00");
		// The placeholder row hides the icon and clears the name, so the else branch has to turn
		// the icon VISIBLE again when a recycled placeholder row is reused.
		if (mData.get(position).get("type").equals("空")) {
			holder.valueTV.setText("没有传感器数据");
			holder.nameTV.setText("");
			holder.iconIV.setVisibility(View.GONE);
		} else {
			holder.iconIV.setVisibility(View.VISIBLE);
			holder.nameTV.setText(mData.get(position).get("type") + ":");
			// A type that matches no branch gets its name set, its value shown as given and no
			// icon.
			if (mData.get(position).get("type").equals("空气温度")) {
				// The branches that format their value (suffixes ℃, %RH and mS/cm) parse it with
				// Double.parseDouble, so a non-numeric or missing value throws there; the Lux, ppm
				// and PH branches append the raw string unchanged.
				holder.valueTV.setText(
						decimalFormat.format(Double.parseDouble(mData.get(position).get("value"))) + "  ℃");

				holder.iconIV.setImageResource(R.drawable.alarm_air_t);
			} else if (mData.get(position).get("type").equals("空气湿度")) {
				holder.valueTV.setText(
						decimalFormat.format(Double.parseDouble(mData.get(position).get("value"))) + "  %RH");
				holder.iconIV.setImageResource(R.drawable.alarm_air_h);
			} else if (mData.get(position).get("type").equals("光照强度")) {
				holder.valueTV.setText(mData.get(position).get("value") + "  Lux");
				holder.iconIV.setImageResource(R.drawable.alarm_lux);
			} else if (mData.get(position).get("type").equals("一氧化碳")) {
				holder.valueTV.setText(mData.get(position).get("value") + "  ppm");
				holder.iconIV.setImageResource(R.drawable.alarm_co);
			} else if (mData.get(position).get("type").equals("二氧化碳")) {
				holder.valueTV.setText(mData.get(position).get("value") + "  ppm");
				holder.iconIV.setImageResource(R.drawable.alarm_co2);
			} else if (mData.get(position).get("type").equals("土壤电导率")) {
				holder.valueTV.setText(
						decimalFormat.format(Double.parseDouble(mData.get(position).get("value"))) + "  mS/cm");
				holder.iconIV.setImageResource(R.drawable.soil_ec);
			} else if (mData.get(position).get("type").equals("土壤酸碱度")) {
				holder.valueTV.setText(mData.get(position).get("value") + "  PH");
				holder.iconIV.setImageResource(R.drawable.soil_ph);
			} else if (mData.get(position).get("type").equals("土壤湿度")) {
				holder.valueTV.setText(
						decimalFormat.format(Double.parseDouble(mData.get(position).get("value"))) + "  %RH");
				holder.iconIV.setImageResource(R.drawable.soil_h);
			} else if (mData.get(position).get("type").equals("土壤温度")) {
				holder.valueTV.setText(
						decimalFormat.format(Double.parseDouble(mData.get(position).get("value"))) + "  ℃");
				holder.iconIV.setImageResource(R.drawable.soil_t);
			} else if (mData.get(position).get("type").equals("水电导率")) {
				holder.valueTV.setText(
						decimalFormat.format(Double.parseDouble(mData.get(position).get("value"))) + "  mS/cm");
				holder.iconIV.setImageResource(R.drawable.water_ec);
			} else if (mData.get(position).get("type").equals("水温度")) {
				holder.valueTV.setText(
						decimalFormat.format(Double.parseDouble(mData.get(position).get("value"))) + "  ℃");
				holder.iconIV.setImageResource(R.drawable.water_t);
			} else if (mData.get(position).get("type").equals("水酸碱度")) {
				holder.valueTV.setText(mData.get(position).get("value") + "  PH");
				// This branch reuses the soil pH icon.
				holder.iconIV.setImageResource(R.drawable.soil_ph);
			} else {
				holder.valueTV.setText(mData.get(position).get("value"));
				// The icon is cleared explicitly so a recycled row does not keep the previous
				// type's icon.
				holder.iconIV.setImageDrawable(null);
			}
		}

		return convertView;
	}

}
