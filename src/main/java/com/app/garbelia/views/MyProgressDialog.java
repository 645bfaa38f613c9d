/*
 * A centred loading dialog built from the dialog_progress layout, with a message line and an image
 * spun by an endlessly repeating one-second rotation. The animation starts when the dialog
 * attaches to its window, so it runs each time the dialog is shown. Either constructor fully sets
 * up the views, so setMessage can be called before or after show.
 */
package com.app.garbelia.views;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbelia.shed.R;

public class MyProgressDialog extends Dialog {

	/**
	 * A full turn about the image's own centre every 1000 ms, repeating without end.
	 */
	private RotateAnimation rotate;
	private ImageView img_loading;
	private TextView tvAlert;
	
	/**
	 * Both overloads return this so the message can be chained with show().
	 */
	public MyProgressDialog setMessage(String msg){
		tvAlert.setText(msg);
		return this;
	}
	public MyProgressDialog setMessage(@StringRes int msg){
		tvAlert.setText(msg);
		return this;
	}
	
	/**
	 * Sets the given text and makes the dialog close on Back but not on a touch outside it.
	 */
	public MyProgressDialog(Context context,String msg) {
		super(context, R.style.ProgressDialogStyle);
		setContentView(R.layout.dialog_progress);
		tvAlert = (TextView) findViewById(R.id.tvAlert);
		tvAlert.setText(msg);
		img_loading=(ImageView)findViewById(R.id.img_loading);
		// The pivot values 0.5 relative to self place the centre of rotation at the middle of the
		// image.
		rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);//设置反复次数
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}
	/**
	 * Leaves the message as the layout defines it, and sets no cancel behaviour, so the dialog
	 * defaults apply.
	 */
	public MyProgressDialog(Context context) {
		super(context, R.style.ProgressDialogStyle);
		setContentView(R.layout.dialog_progress);
		tvAlert=(TextView)findViewById(R.id.tvAlert);
		img_loading=(ImageView)findViewById(R.id.img_loading);
		rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
		// A linear interpolator keeps the speed constant, so the spin shows no visible pause at
		// the end of each turn.
		LinearInterpolator lin = new LinearInterpolator();
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);//设置反复次数
		rotate.setInterpolator(lin);
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	/**
	 * Starting the spin here rather than in a constructor ties it to the window, so it begins once
	 * the view is attached for display.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		img_loading.startAnimation(rotate);
	}
}
