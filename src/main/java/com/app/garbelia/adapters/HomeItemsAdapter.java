/*
 * Binds one row per DeviceBean in a list: a device image, its name, up to fifteen sensor readings,
 * an online badge, per-category device counts, the serial number and a joined crop list. getView
 * inflates a row the first time and caches its views in a ViewHolder stored as the row's tag;
 * recycled rows reuse that holder. Because rows are recycled, every branch sets each view's text,
 * image or visibility explicitly, so no value from an earlier device is left behind. Tapping a row
 * opens ShedActivity for that device's serial.
 */
package com.app.garbelia.adapters;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.adds.DeviceBean;
import com.app.adds.Sensor;
import com.app.garbelia.beans.Crop;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.activity.ShedActivity;
import com.app.garbelia.beans.DeviceType;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class HomeItemsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * getCount and getView read this list directly; the constructor keeps the caller's list
	 * itself, not a copy.
	 */
	private List<DeviceBean> mData;
	private BaseActivity activity;

	/**
	 * Caches the row's child views so findViewById runs once per inflated row instead of on every
	 * bind.
	 */
	public final class ViewHolder {
		public ImageView houseImg;
		public TextView nameTV;
		public TextView wenduTV, shiduTV, guangTV;
		public LinearLayout shexiangLin, shutterLin, unknownLin, rollLin, shadowLin, waterLin, venLin;
		public TextView shexiangNum, shutterNum, unknownNum, rollNum, shadowNum, waterNum, venNum;
		public LinearLayout item, lin;
		public TextView state, tvsn, blTV, cropsTV;
		public ImageView statebg;
		public List<View> sensors;
		public LinearLayout sensorLin1, sensorLin2, sensorLin3;
		public ImageView shexiangImg;

	}

	public HomeItemsAdapter(BaseActivity activity, List<DeviceBean> mData) {
		this.activity = activity;
		mInflater = LayoutInflater.from(activity);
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
		// A null convertView means no row is available for recycling, so the layout is inflated
		// and its holder is built and attached with setTag; otherwise the holder is read back from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.home_lay_item, null);

			holder.houseImg = (ImageView) convertView.findViewById(R.id.adminImg);
			holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
			holder.wenduTV = (TextView) convertView.findViewById(R.id.wenduTV);
			holder.shiduTV = (TextView) convertView.findViewById(R.id.shiduTV);
			holder.guangTV = (TextView) convertView.findViewById(R.id.guangTV);

			holder.shexiangLin = (LinearLayout) convertView.findViewById(R.id.shexiangLin);
			holder.shexiangNum = (TextView) convertView.findViewById(R.id.shexiangNum);
			holder.shexiangImg = (ImageView) convertView.findViewById(R.id.shexiangImg);

			holder.shutterLin = (LinearLayout) convertView.findViewById(R.id.shutterLin);
			holder.shutterNum = (TextView) convertView.findViewById(R.id.shutterNum);

			holder.unknownLin = (LinearLayout) convertView.findViewById(R.id.unknownLin);
			holder.unknownNum = (TextView) convertView.findViewById(R.id.unknownNum);

			holder.rollLin = (LinearLayout) convertView.findViewById(R.id.rollLin);
			holder.rollNum = (TextView) convertView.findViewById(R.id.rollNum);

			holder.shadowLin = (LinearLayout) convertView.findViewById(R.id.shadowLin);
			holder.shadowNum = (TextView) convertView.findViewById(R.id.shadowNum);

			holder.waterLin = (LinearLayout) convertView.findViewById(R.id.waterLin);
			holder.waterNum = (TextView) convertView.findViewById(R.id.waterNum);

			holder.venLin = (LinearLayout) convertView.findViewById(R.id.venLin);
			holder.venNum = (TextView) convertView.findViewById(R.id.venNum);

			holder.item = (LinearLayout) convertView.findViewById(R.id.item);
			holder.lin = (LinearLayout) convertView.findViewById(R.id.lin);
			holder.state = (TextView) convertView.findViewById(R.id.statete);
			holder.statebg = (ImageView) convertView.findViewById(R.id.statebg);
			holder.tvsn = (TextView) convertView.findViewById(R.id.tvsn);
			holder.blTV = (TextView) convertView.findViewById(R.id.blTV);
			holder.cropsTV = (TextView) convertView.findViewById(R.id.cropsTV);
			
			holder.sensorLin1 = (LinearLayout) convertView.findViewById(R.id.sensorLin1);
			holder.sensorLin2 = (LinearLayout) convertView.findViewById(R.id.sensorLin2);
			holder.sensorLin3 = (LinearLayout) convertView.findViewById(R.id.sensorLin3);
			
			// Slot order here sets display order: sensor i of the device is drawn in slot i, and a
			// device with more than fifteen sensors shows only the first fifteen.
			holder.sensors = new ArrayList<>();
			holder.sensors.add(convertView.findViewById(R.id.sensorLay1));
			holder.sensors.add(convertView.findViewById(R.id.sensorLay2));
			holder.sensors.add(convertView.findViewById(R.id.sensorLay3));
			holder.sensors.add(convertView.findViewById(R.id.sensorLay4));
			holder.sensors.add(convertView.findViewById(R.id.sensorLay5));
			holder.sensors.add(convertView.findViewById(R.id.sensorLay6));
			holder.sensors.add(convertView.findViewById(R.id.sensorLay7));
			holder.sensors.add(convertView.findViewById(R.id.sensorLay8));
			holder.sensors.add(convertView.findViewById(R.id.sensorLay9));
			holder.sensors.add(convertView.findViewById(R.id.sensorLay10));
			holder.sensors.add(convertView.findViewById(R.id.sensorLay11));
			holder.sensors.add(convertView.findViewById(R.id.sensorLay12));
			holder.sensors.add(convertView.findViewById(R.id.sensorLay13));
			holder.sensors.add(convertView.findViewById(R.id.sensorLay14));
			holder.sensors.add(convertView.findViewById(R.id.sensorLay15));
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Positions at or past the list size leave the row as it was and only return it.
		if (position < mData.size()) {
			final DeviceBean device = mData.get(position);
			// A null or unrecognised type falls through to the house image.
			if (device.getType() != null && device.getType().equals(DeviceType.weather_station)) {
				holder.houseImg.setImageResource(R.drawable.weather_station);
			} else if (device.getType() != null && device.getType().equals(DeviceType.multi_atahalst)) {
				holder.houseImg.setImageResource(R.drawable.multi_atahalst);
			} else {
				holder.houseImg.setImageResource(R.drawable.house1);
			}

			// A null alias clears nameTV.
			if (device.getDev_alias() != null) {
				holder.nameTV.setText(device.getDev_alias().toString());
			} else {
				holder.nameTV.setText("");
			}
			
			List<Sensor> sensorList = device.getSensorList();
			
			// Unused sensor slots stay invisible within a filled row of five and are removed beyond it
			for(int i = 0; i<holder.sensors.size(); i++){
				// Each filled slot gets the sensor's value text and its icon resource.
				if(i<sensorList.size()){
					holder.sensors.get(i).setVisibility(View.VISIBLE);
					((TextView)holder.sensors.get(i).findViewById(R.id.valueTV)).setText(sensorList.get(i).getValue());
					((ImageView)holder.sensors.get(i).findViewById(R.id.icoIV)).setImageResource(sensorList.get(i).getIco());
				}else{
					// Example with 7 sensors: slots 0 to 6 are filled, 7 to 9 are INVISIBLE (i is
					// not above 9) and 10 to 14 are GONE; with 3 sensors, slots 3 and 4 are
					// INVISIBLE and 5 to 14 are GONE; with 12, slots 12 to 14 are INVISIBLE.
					if (sensorList.size() > 10) {
						holder.sensors.get(i).setVisibility(View.INVISIBLE);
					} else if (sensorList.size() > 5) {
						if(i > 9){
							holder.sensors.get(i).setVisibility(View.GONE);
						}else{
							holder.sensors.get(i).setVisibility(View.INVISIBLE);
						}
					} else {
						if(i > 4){
							holder.sensors.get(i).setVisibility(View.GONE);
						}else{
							holder.sensors.get(i).setVisibility(View.INVISIBLE);
						}
					}
				}
			}

			// When blTV is shown the name is limited to 6 ems instead of 8.
			if (device.isBelong()) {
				holder.nameTV.setMaxEms(8);
				holder.blTV.setVisibility(View.GONE);
			} else {
				holder.nameTV.setMaxEms(6);
				holder.blTV.setVisibility(View.VISIBLE);
			}
			// Only the exact string "online" selects the blue text and online background; any
			// other state gets the red text and offline background.
			if (device.getState().equals("online")) {
				holder.state.setText("在线");
				holder.state.setTextColor(0xFF00A1E9);
				holder.statebg.setImageResource(R.drawable.bg_online);
			} else {
				holder.state.setText("不在线");
				holder.state.setTextColor(0xFFFF3B30);
				holder.statebg.setImageResource(R.drawable.bg_unonline);
			}

			int caNum = device.getCaNum();
			int erNum = device.getErNum();
			int er2Num = device.getEr2Num();
			int rollNum = device.getRollNum();
			int shadowNum = device.getShadowNum();
			int waterNum = device.getWaterNum();
			int venNum = device.getVenNum();

			// The whole count strip is hidden when all seven counts sum to zero, and shown if any
			// one is positive.
			if ((caNum + erNum + er2Num + rollNum + shadowNum + waterNum + venNum) > 0) {
				holder.lin.setVisibility(View.VISIBLE);
			} else {
				holder.lin.setVisibility(View.GONE);
			}

			// Each category shows as a count followed by "×" (3 gives "3×") and its block is GONE
			// at zero or below.
			if (caNum > 0) {
				holder.shexiangLin.setVisibility(View.VISIBLE);
				holder.shexiangNum.setText(caNum + "×");
			} else {
				holder.shexiangLin.setVisibility(View.GONE);
			}
			// The er2Num count fills the shutter block and erNum fills the unknown block.
			if (er2Num > 0) {
				holder.shutterLin.setVisibility(View.VISIBLE);
				holder.shutterNum.setText(er2Num + "×");
			} else {
				holder.shutterLin.setVisibility(View.GONE);
			}
			if (erNum > 0) {
				holder.unknownLin.setVisibility(View.VISIBLE);
				holder.unknownNum.setText(erNum + "×");
			} else {
				holder.unknownLin.setVisibility(View.GONE);
			}
			if (rollNum > 0) {
				holder.rollLin.setVisibility(View.VISIBLE);
				holder.rollNum.setText(rollNum + "×");
			} else {
				holder.rollLin.setVisibility(View.GONE);
			}
			if (shadowNum > 0) {
				holder.shadowLin.setVisibility(View.VISIBLE);
				holder.shadowNum.setText(shadowNum + "×");
			} else {
				holder.shadowLin.setVisibility(View.GONE);
			}
			if (waterNum > 0) {
				holder.waterLin.setVisibility(View.VISIBLE);
				holder.waterNum.setText(waterNum + "×");
			} else {
				holder.waterLin.setVisibility(View.GONE);
			}
			if (venNum > 0) {
				holder.venLin.setVisibility(View.VISIBLE);
				holder.venNum.setText(venNum + "×");
			} else {
				holder.venLin.setVisibility(View.GONE);
			}

			holder.tvsn.setText(device.getSn().toString());

			// A new listener is set on every bind so a recycled row opens the device it now shows,
			// not the one it was built for.
			holder.item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, ShedActivity.class);
					intent.putExtra("dev_uuid", device.getSn().toString());
					// The row position is passed as the request code of the result.
					activity.startActivityForResult(intent, position);
				}
			});

			// Plant names are joined with "、" and no trailing separator: names a, b, c give
			// "a、b、c"; a null or empty crop list leaves the text empty.
			String crops = "";
			if (device.getCropList() != null) {
				for (int i = 0; i < device.getCropList().size(); i++) {
					if (i == device.getCropList().size() - 1) {
						crops += device.getCropList().get(i).getPlant_name();
					} else {
						crops += device.getCropList().get(i).getPlant_name() + "、";
					}

				}
			}

			holder.cropsTV.setText(crops);
		}
		return convertView;
	}

}
