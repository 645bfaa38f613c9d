/*
 * Shows one text message in a centered, cancelable dialog; the text view is looked up once in the
 * constructor and reused by every text update.
 */
package com.app.garbelia.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.garbelia.shed.R;

@SuppressLint("NewApi")
public class ResultDialog extends Dialog {
	private TextView tvAlert;
	


	public ResultDialog(Context context) {
		super(context, R.style.ProgressDialogStyle);
		this.setContentView(R.layout.resultdialog);
		tvAlert = (TextView) findViewById(R.id.tvAlert);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	public void setText(String str) {
		tvAlert.setText(str);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Returns this so a caller can chain straight into show().
	 */
	public ResultDialog setMessage(String str) {
		this.setText(str);
		return this;
	}
}
