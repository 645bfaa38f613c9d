/*
 * Edits the range of a sensor-triggered task. show(SensorKeep) fills two number fields in one of
 * two orders, depending on the trigger direction, and records that direction in bool. The confirm
 * button later reads bool to check and reorder the typed numbers, then hands them to CallBack.sure
 * as (min, max). show must run before confirm, since bool defaults to false and the fields start
 * empty. The CallBack decides whether the dialog closes by returning true; with no CallBack both
 * buttons just dismiss.
 */
package com.app.garbelia.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.garbelia.BaseActivity;
import com.app.garbelia.beans.DeviceType;
import com.app.garbelia.beans.SensorKeep;
import com.garbelia.shed.R;

public class EditSensorKeepDialog extends MyBaseDialog implements View.OnClickListener {
	private CallBack callBack;
	private BaseActivity activity;

	private ImageView sensorIV;
	private TextView sensorTV;

	private TextView startTV;
	private EditText value1ET;
	private TextView startHintTV;
	private TextView endTV;
	private EditText value2ET;
	private TextView endHintTV;
	/**
	 * True for the forward layout (start below min, end on reaching max) and false for the reverse
	 * one; onClickRight relies on it to know which field should hold the smaller number.
	 */
	private boolean bool = false;

	public EditSensorKeepDialog(BaseActivity activity) {
		super(activity);
		this.activity = activity;
		addView(R.layout.sensor_keep_lay);

		value1ET = (EditText) findView(R.id.value1ET);
		value2ET = (EditText) findView(R.id.value2ET);

		sensorIV = (ImageView) findView(R.id.sensorIV);
		sensorTV = (TextView) findView(R.id.sensorTV);
		startTV = (TextView) findView(R.id.startTV);
		endTV = (TextView) findView(R.id.endTV);
		startHintTV = (TextView) findView(R.id.startHintTV);
		endHintTV = (TextView) findView(R.id.endHintTV);

		setLeftButton("取消");
		setRightButton("确定");

		setMiddleButtonVisibility(View.GONE);
		setRightLineVisibility(View.GONE);
		setCanceledOnTouchOutside(false);
	}

	public EditSensorKeepDialog(BaseActivity activity, CallBack callBack) {
		this(activity);
		this.callBack = callBack;
	}

	public EditSensorKeepDialog setCallBack(CallBack callBack) {
		this.callBack = callBack;
		return this;
	}

	public void show(SensorKeep sensorKeep) {
		super.show();

		// The icon, name and unit all come from the device type string, and the unit is prefixed
		// to both hint labels.
		String devType = sensorKeep.getDevType();
		sensorIV.setImageResource(DeviceType.getIcon(devType, null));
		sensorTV.setText(DeviceType.getName(devType, null));

		float min = sensorKeep.getMin();
		float max = sensorKeep.getMax();
		String unit = DeviceType.getUnit(devType);

		// Only these two exact flag combinations are editable; any other pair, such as both 1 or
		// both 0, closes the dialog right after it was shown.
		if (sensorKeep.getLessMin() == 1 && sensorKeep.getGreaterMax() == 0) {
			// 正向
			bool = true;
			startTV.setText("低于");
			// Concatenating a float gives its Java string form, so a min of 10 shows as "10.0".
			value1ET.setText(min + "");
			startHintTV.setText(unit + "  开始任务");

			endTV.setText("涨至");
			value2ET.setText(max + "");
			endHintTV.setText(unit + "  结束任务");
		} else if (sensorKeep.getLessMin() == 0
				&& sensorKeep.getGreaterMax() == 1) {
			// 反向
			bool = false;
			startTV.setText("高于");
			value1ET.setText(max + "");
			startHintTV.setText(unit + "  开始任务");

			endTV.setText("降至");
			value2ET.setText(min + "");
			endHintTV.setText(unit + "  结束任务");
		} else {
			dismiss();
		}
	}

	/**
	 * Cancel closes only if the CallBack returns true, so a CallBack can keep the dialog open.
	 */
	@Override
	protected void onClickLeft(int which) {
		super.onClickLeft(which);

		if (callBack != null) {
			if (callBack.cancel(which)) {
				dismiss();
			}
		} else {
			dismiss();
		}
	}

	@Override
	protected void onClickRight(int which) {
		super.onClickRight(which);

		String value1Str = value1ET.getText().toString();
		String value2Str = value2ET.getText().toString();

		// Empty text and text that Float.parseFloat rejects both show the same toast and leave the
		// dialog open for correction.
		if (value1Str.equals("") || value2Str.equals("")) {
			activity.showToast("请正确输入");
			return;
		}

		Float value1 = null;
		Float value2 = null;
		try {
			value1 = Float.parseFloat(value1Str);
			value2 = Float.parseFloat(value2Str);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			activity.showToast("请正确输入");
			return;
		}

		if (value1 == null || value2 == null) {
			activity.showToast("请正确输入");
			return;
		}

		// Both modes send the smaller number first. Forward: fields 10 and 30 pass 10 < 30 and
		// call sure(which, 10, 30). Reverse: fields 30 and 10 pass 10 < 30 and also call
		// sure(which, 10, 30). Equal values fail both checks and show the conflict toast.
		if (bool) {
			// 正向
			if (value1 < value2) {
				if (callBack != null) {
					if (callBack.sure(which, value1, value2)) {
						dismiss();
					}
				} else {
					dismiss();
				}
			} else {
				activity.showToast("条件有冲突");
			}
		} else {
			// 反向
			if (value2 < value1) {
				if (callBack != null) {
					if (callBack.sure(which, value2, value1)) {
						dismiss();
					}
				} else {
					dismiss();
				}
			} else {
				activity.showToast("条件有冲突");
			}
		}
	}

	/**
	 * Both methods return true to let the dialog dismiss itself; false keeps it open, for example
	 * when the receiver rejects the range.
	 */
	public interface CallBack {
		public boolean sure(int which, float min, float max);

		public boolean cancel(int which);
	}

}
