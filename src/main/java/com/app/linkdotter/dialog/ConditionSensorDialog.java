/*
 * Lets the user pick one sensor and enter a min–max range for it, then hands the sensor and the
 * parsed range to a CallBack. The list passed to show(...) sets the first choice and is shared
 * with a lazily built SingleSelectImgDialog picker, whose doSure(...) replaces that choice. The
 * two EditTexts keep min and max as raw strings. Each change of sensor or text rewrites the
 * summary line from sensor_condition with min, name and max. Input is checked only when the right
 * button is pressed.
 */
package com.app.linkdotter.dialog;

import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import chihane.jdaddressselector.SingleSelectImgDialog;
import chihane.jdaddressselector.model.Sensor;

import com.app.garbelia.BaseActivity;
import com.app.garbelia.beans.DeviceType;
import com.app.adds.MyTextWatcher;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.List;
import com.app.garbelia.dialog.MyBaseDialog;

public class ConditionSensorDialog extends MyBaseDialog implements View.OnClickListener{

	private BaseActivity activity;
	private LinearLayout conditionSensorLin;
	private ImageView conditionSensorIV;
	private Button conditionSensorB;
	private EditText minValueET,maxValueET;
	private TextView unitTV1,unitTV2,conditionSensorTV;

	private SingleSelectImgDialog conditionSensorDialog;
	/**
	 * Backing list for the picker. show(...) refills this same object instead of replacing it, and
	 * each later opening of the picker calls notifyDataSetChanged().
	 */
	private List<Sensor> conditionSensors = new ArrayList<Sensor>();
	
	private Sensor sensor;
	private String conditionSensorType = "air_tem";
	/**
	 * These defaults stay in effect, and sensor stays null, until show(...) finds a checkable
	 * sensor or the picker selects one.
	 */
	private String conditionName = "空气温度";
	private String conditionUnit = "℃";
	private String type="air_t";

	/**
	 * Raw text of the two fields, where an empty string means nothing was entered. show(...) and
	 * doSure(...) display it as "*", and onClickRight rejects it.
	 */
	private String min = "";
	private String max = "";
	
	private CallBack callBack;
	
	/**
	 * Each method returns whether the dialog should dismiss itself. With no callback set, the
	 * pressed button closes the dialog once its checks pass.
	 */
	public interface CallBack{
		public boolean sure(int id,Sensor sensor,float min,float max);
		public boolean cancel(int id);
	}
	
	
	public ConditionSensorDialog(BaseActivity activity){
		super(activity);
		this.activity = activity;
		addView(R.layout.sensor_condition_dialog);
		conditionSensorLin = (LinearLayout) findView(R.id.conditionSensorLin);
		conditionSensorLin.setOnClickListener(this);
		
		conditionSensorIV = (ImageView) findView(R.id.conditionSensorIV);
		
		conditionSensorB = (Button) findView(R.id.conditionSensorB);
		conditionSensorB.setOnClickListener(this);
		
		minValueET = (EditText) findView(R.id.minValueET);
		// Each edit stores the raw text and rebuilds the summary. Unlike show(...), an empty value
		// appears here as the bare unit, with no "*" placeholder.
		minValueET.addTextChangedListener(new MyTextWatcher(minValueET){
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				min = minValueET.getText().toString();
				conditionSensorTV.setText(activity.getString(R.string.sensor_condition, 
						min +conditionUnit, 
						conditionName, 
						max + conditionUnit));
			}
		});
		maxValueET = (EditText) findView(R.id.maxValueET);
		maxValueET.addTextChangedListener(new MyTextWatcher(maxValueET) {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				max = maxValueET.getText().toString();
				conditionSensorTV.setText(activity.getString(R.string.sensor_condition, 
						min +conditionUnit, 
						conditionName, 
						max + conditionUnit));
			}
		});
		unitTV1 = (TextView) findView(R.id.unitTV1);
		unitTV2 = (TextView) findView(R.id.unitTV2);
		// Both watchers above read conditionSensorTV, so it must be assigned before any text is
		// put into the two fields. Nothing in this constructor sets that text.
		conditionSensorTV = (TextView) findView(R.id.conditionSensorTV);
		
		setLeftButton("取消");
		setRightButton("确定");
		setMiddleButtonVisibility(View.GONE);
		setRightLineVisibility(View.GONE);
		setCanceledOnTouchOutside(false);
	}
	
	public ConditionSensorDialog(BaseActivity activity, CallBack callBack){
		this(activity);
		this.callBack = callBack;
	}
	
	public ConditionSensorDialog setCallBack(CallBack callBack) {
		this.callBack = callBack;
		return this;
	}
	
	public void show(List<Sensor> sensors){
		super.show();
		// Only the first sensor with isCanCheck() true is applied, and the break stops later ones
		// from overriding it. Example: for [A(false), B(true), C(true)] the dialog starts on B.
		// min and max are not cleared, so text typed earlier stays in the summary.
		for (Sensor sensor : sensors) {
			if(sensor.isCanCheck()){
				this.sensor = sensor;
				conditionSensorType = this.sensor.getType();
				conditionName = this.sensor.getName();
				type = this.sensor.getTag();
				
				conditionSensorIV.setImageResource(this.sensor.getRes());
				conditionSensorB.setText(conditionName);
				// The unit comes from the sensor's tag, not its type, and feeds both unit labels
				// and the summary.
				conditionUnit = DeviceType.getUnit(type);
				unitTV1.setText(conditionUnit);
				unitTV2.setText(conditionUnit);
				conditionSensorTV.setText(activity.getString(R.string.sensor_condition, 
						(min.equals("") ? "*":min)+conditionUnit, 
						conditionName, 
						(max.equals("") ? "*":max) + conditionUnit));
				
				break;
			}
		}
		// The whole list is handed on to the picker, not only the checkable entries.
		conditionSensors.clear();
		conditionSensors.addAll(sensors);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Tapping either the sensor row or its button opens the same picker.
		case R.id.conditionSensorLin:
		case R.id.conditionSensorB:
			getConditionSensorDialog().show();
			break;
		}
	}

	@Override
	protected void onClickLeft(int id) {
		super.onClickLeft(id);
		// With no callback the left button always closes the dialog. Otherwise the return value of
		// cancel(...) decides.
		if (callBack == null || callBack.cancel(id)) {
			dismiss();
		}
	}
	
	@Override
	protected void onClickRight(int id) {
		super.onClickRight(id);
		Float minf = null,maxf = null;
		// Each failed check shows the same toast and leaves the dialog open. Empty text is caught
		// here, before parsing.
		if(min.equals("") || max.equals("")){
			activity.showToast("请正确输入");
			return;
		}
		// Float.parseFloat trims surrounding whitespace and accepts forms such as "1e2", so " 5"
		// passes. "abc" or "-" ends in the catch.
		try {
			minf = Float.parseFloat(min);
			maxf = Float.parseFloat(max);
		} catch (NumberFormatException e) {
			 e.printStackTrace();
			 activity.showToast("请正确输入");
			 return;
		}
		
		if (minf == null || maxf == null) {
			activity.showToast("请正确输入");
			return;
		}
		// The range must be strictly increasing. Min 10 with max 30 passes, while 30/30 or 30/10
		// is rejected.
		if(minf >= maxf){
			activity.showToast("请正确输入");
			return;
		}
		
		// The callback is consulted only after every check passes. It gets the current sensor and
		// both parsed bounds, and true closes the dialog.
		if(callBack == null || callBack.sure(id, sensor,minf,maxf)){
			dismiss();
		}
	}
	
	/**
	 * Builds the picker on first use and wires its selection back into this dialog's state. Later
	 * calls reuse it and only refresh its data, so contents set by show(...) appear.
	 */
	private SingleSelectImgDialog getConditionSensorDialog() {
		if (conditionSensorDialog == null) {
			conditionSensorDialog = new SingleSelectImgDialog(activity);
			conditionSensorDialog.setTitle("选择传感器");
			conditionSensorDialog.setClicklistener(new SingleSelectImgDialog.ClickListenerInterface() {
						@Override
						public void doSure(Sensor sensor) {
							// Repeats the selection steps of show(...): the picked sensor becomes
							// current, the picker closes, and the icon, button text, unit labels
							// and summary are redrawn with the new unit.
							ConditionSensorDialog.this.sensor = sensor;
							conditionSensorType = ConditionSensorDialog.this.sensor.getType();
							conditionName = ConditionSensorDialog.this.sensor.getName();
							type = ConditionSensorDialog.this.sensor.getTag();

							conditionSensorDialog.dismiss();
							conditionSensorIV.setImageResource(ConditionSensorDialog.this.sensor.getRes());
							conditionSensorB.setText(conditionName);
							conditionUnit = DeviceType.getUnit(type);
							unitTV1.setText(conditionUnit);
							unitTV2.setText(conditionUnit);
							conditionSensorTV.setText(activity.getString(R.string.sensor_condition, 
									(min.equals("") ? "*":min)+conditionUnit, conditionName, 
									(max.equals("") ? "*":max) + conditionUnit));
						}
					});
			conditionSensorDialog.setDatas(conditionSensors);
		} else {
			conditionSensorDialog.notifyDataSetChanged();
		}
		
		return conditionSensorDialog;
	}
}
