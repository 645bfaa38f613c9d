/*
 * Lets the user pick between "auto" and "manual" control mode with two radio buttons and passes
 * the chosen string to CallBack.right on confirm. Each radio click sets model and unchecks the
 * other button by hand. setModel presets both the string and the checked state before the dialog
 * is shown.
 */
package com.app.garbelia.dialog;

import android.view.View;
import android.widget.RadioButton;

import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;

public class ErelayActionModelDialog extends MyBaseDialog implements
		View.OnClickListener {
	private RadioButton radioButton, radioButton2;
	private CallBack callBack;
	private BaseActivity activity;
	private String model;

	public ErelayActionModelDialog(BaseActivity activity, CallBack callBack) {
		this(activity);
		this.callBack = callBack;
	}

	public ErelayActionModelDialog(BaseActivity activity) {
		super(activity);
		this.activity = activity;
		addView(R.layout.erelay_action_model_lay);

		radioButton = (RadioButton) findView(R.id.radioButton);
		radioButton2 = (RadioButton) findView(R.id.radioButton2);
		radioButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				model = "auto";
				radioButton.setChecked(true);
				radioButton2.setChecked(false);
			}
		});
		
		radioButton2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				model = "manual";
				radioButton2.setChecked(true);
				radioButton.setChecked(false);
			}
		});
		setMiddleButtonVisibility(View.GONE);
		setLeftButton("取消");
		setRightButton("确定");

		setRightLineVisibility(View.GONE);

		setCanceledOnTouchOutside(false);
		setTitle("控制模式切换");
	}

	public ErelayActionModelDialog setModel(String model) {
		this.model = model;
		// Null or "auto" checks the first button and any other string checks the second. model
		// keeps the string exactly as given until one of the buttons is clicked.
		if(model != null && !model.equals("auto")){
			radioButton.setChecked(false);
			radioButton2.setChecked(true);
		}else{
			radioButton.setChecked(true);
			radioButton2.setChecked(false);
		}
		return this;
	}
	
	@Override
	public void show() {
		// Falls back to "auto" so that right() never receives null when setModel was not called or
		// was given null.
		if(model == null){
			model = "auto";
		}
		super.show();
	}

	@Override
	protected void onClickLeft(int which) {
		super.onClickLeft(which);
		dismiss();
	}

	@Override
	protected void onClickRight(int which) {
		super.onClickRight(which);

		if (callBack != null) {
			// The dialog closes only when the CallBack returns true; without a CallBack it always
			// closes.
			if (callBack.right(model)) {
				dismiss();
			}
		} else {
			dismiss();
		}
	}

	public ErelayActionModelDialog setCallBack(CallBack callBack) {
		this.callBack = callBack;
		return this;
	}

	public interface CallBack {
		public boolean right(String text);
	}

}
