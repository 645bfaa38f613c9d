/*
 * Shows a pan-tilt-zoom control dialog with six buttons and a stepper, and forwards each press and
 * release to a ClickListenerInterface. Call setValue or init before showing it, because init
 * inflates the layout and binds every button. Call setClicklistener before any touch or dismiss,
 * because both call the listener directly. A press sends the matching direction or zoom call with
 * the stepper's current value, and a release or cancel sends doStop. setPtz_new records a state
 * number and posts a message, so changeButSta restyles the buttons on the handler's thread;
 * dismiss ends with doReturn.
 */
package com.app.garbelia.views;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.snappingstepper.SnappingStepper;
import com.garbelia.shed.R;

@TargetApi(8) public class ControlPTZDialog extends Dialog implements View.OnTouchListener{

	private TextView titTV;
	private LinearLayout allLin;
	private Button topB;
	private Button bottomB;
	private Button leftB;
	private Button rightB;
	private Button zoomOutB;
	private Button zoomInB;

	private Context context;

	private ClickListenerInterface clickListenerInterface;

	public String re;

	private String title = "-";
	private String left = "-";
	private String right = "-";
	/**
	 * Supplies the value passed to every direction and zoom call; it is read afresh on each
	 * ACTION_DOWN, so changing it mid-press does not alter the running action.
	 */
	private SnappingStepper stepper;
	private LinearLayout titL;
	
	/**
	 * State read by changeButSta: 0 enables all buttons, each of 1 to 6 dims one button and locks
	 * all six, and any other value leaves the buttons as they are.
	 */
	private int ptz_new = 0;
	
	/**
	 * The no-argument constructor binds this handler to the looper of the thread that builds the
	 * dialog; every message triggers changeButSta, whatever its what value.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			changeButSta();
		}
		
	};



	public ControlPTZDialog(Context context) {
		super(context, R.style.MyDialogPtz);
		this.context = context;
	}
	
	

	public int getPtz_new() {
		return ptz_new;
	}



	public void setPtz_new(int ptz_new) {
		this.ptz_new = ptz_new;
		// Posting, rather than calling changeButSta directly, lets a caller on another thread
		// change the state while the view update still runs on the handler's thread; the what
		// value 1 is never inspected.
		mHandler.sendEmptyMessage(1);
	}



	/**
	 * Requires init to have run, since it touches all six button fields. For example, ptz_new 3
	 * sets leftB to alpha 0.5 and makes every button not clickable, including the five left at
	 * full alpha, so onTouch ignores new presses until state 0 restores alpha 1.0 and
	 * clickability.
	 */
	private void changeButSta(){		
		
		
		switch (ptz_new) {
		case 0:
			topB.setAlpha(1.0f);
			topB.setClickable(true);
			bottomB.setAlpha(1.0f);
			bottomB.setClickable(true);
			leftB.setAlpha(1.0f);
			leftB.setClickable(true);
			rightB.setAlpha(1.0f);
			rightB.setClickable(true);
			zoomInB.setAlpha(1.0f);
			zoomInB.setClickable(true);
			zoomOutB.setAlpha(1.0f);
			zoomOutB.setClickable(true);
			break;
		// Cases 1 to 6 dim top, bottom, left, right, zoom-in and zoom-out, in that order.
		case 1:
			topB.setAlpha(0.5f);
			topB.setClickable(false);
			bottomB.setAlpha(1.0f);
			bottomB.setClickable(false);
			leftB.setAlpha(1.0f);
			leftB.setClickable(false);
			rightB.setAlpha(1.0f);
			rightB.setClickable(false);
			zoomInB.setAlpha(1.0f);
			zoomInB.setClickable(false);
			zoomOutB.setAlpha(1.0f);
			zoomOutB.setClickable(false);
			break;
		case 2:
			bottomB.setAlpha(0.5f);
			bottomB.setClickable(false);
			topB.setAlpha(1.0f);
			topB.setClickable(false);
			leftB.setAlpha(1.0f);
			leftB.setClickable(false);
			rightB.setAlpha(1.0f);
			rightB.setClickable(false);
			zoomInB.setAlpha(1.0f);
			zoomInB.setClickable(false);
			zoomOutB.setAlpha(1.0f);
			zoomOutB.setClickable(false);
			break;
		case 3:
			leftB.setAlpha(0.5f);
			leftB.setClickable(false);
			topB.setAlpha(1.0f);
			topB.setClickable(false);
			bottomB.setAlpha(1.0f);
			bottomB.setClickable(false);
			rightB.setAlpha(1.0f);
			rightB.setClickable(false);
			zoomInB.setAlpha(1.0f);
			zoomInB.setClickable(false);
			zoomOutB.setAlpha(1.0f);
			zoomOutB.setClickable(false);
			break;
		case 4:
			rightB.setAlpha(0.5f);
			rightB.setClickable(false);
			topB.setAlpha(1.0f);
			topB.setClickable(false);
			bottomB.setAlpha(1.0f);
			bottomB.setClickable(false);
			leftB.setAlpha(1.0f);
			leftB.setClickable(false);
			zoomInB.setAlpha(1.0f);
			zoomInB.setClickable(false);
			zoomOutB.setAlpha(1.0f);
			zoomOutB.setClickable(false);
			break;
		case 5:
			rightB.setAlpha(1.0f);
			rightB.setClickable(false);
			topB.setAlpha(1.0f);
			topB.setClickable(false);
			bottomB.setAlpha(1.0f);
			bottomB.setClickable(false);
			leftB.setAlpha(1.0f);
			leftB.setClickable(false);
			zoomInB.setAlpha(0.5f);
			zoomInB.setClickable(false);
			zoomOutB.setAlpha(1.0f);
			zoomOutB.setClickable(false);
			break;
		case 6:
			rightB.setAlpha(1.0f);
			rightB.setClickable(false);
			topB.setAlpha(1.0f);
			topB.setClickable(false);
			bottomB.setAlpha(1.0f);
			bottomB.setClickable(false);
			leftB.setAlpha(1.0f);
			leftB.setClickable(false);
			zoomInB.setAlpha(1.0f);
			zoomInB.setClickable(false);
			zoomOutB.setAlpha(0.5f);
			zoomOutB.setClickable(false);
			break;
		}
		
	}
	
	/**
	 * Stores the title, then rebuilds the whole content view through init, so every button field
	 * now points at the new layout's buttons.
	 */
	public void setValue(String title) {
		this.title = title;
		init();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Each call inflates a fresh layout and rebinds the touch listeners and stepper, so button
	 * styling from an earlier changeButSta is lost until setPtz_new is called again.
	 */
	public void init() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.controlptz_dialog, null);
		setContentView(view);

		titTV = (TextView) view.findViewById(R.id.titTV);
		titL = (LinearLayout) view.findViewById(R.id.titL);
		leftB = (Button) view.findViewById(R.id.leftBut);
		rightB = (Button) view.findViewById(R.id.rightBut);
		topB = (Button) view.findViewById(R.id.topBut);
		bottomB = (Button) view.findViewById(R.id.bottomBut);
		allLin = (LinearLayout) view.findViewById(R.id.allLin);
		zoomInB = (Button) view.findViewById(R.id.zoomInBut);
		zoomOutB = (Button) view.findViewById(R.id.zoomOutBut);

		leftB.setOnTouchListener(this);
		rightB.setOnTouchListener(this);
		topB.setOnTouchListener(this);
		bottomB.setOnTouchListener(this);
		zoomInB.setOnTouchListener(this);
		zoomOutB.setOnTouchListener(this);
		stepper = (SnappingStepper) view.findViewById(R.id.stepper);
		// 获取Dialog的窗体
		Window dialogWindow = getWindow();
		// 将dialog的padding去除
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		// 获取窗体的布局属性对象LayoutParams，用户设置窗体大小等属性
		WindowManager.LayoutParams lp;
		lp = dialogWindow.getAttributes();
		DisplayMetrics display = context.getResources().getDisplayMetrics();
		// Treated as landscape when width exceeds height (e.g. 1920x1080): the title row is
		// hidden, the landscape background is used and the window is centred. Otherwise
		// (1080x1920, or a square screen) the title shows a fixed hint and the window sits at the
		// bottom.
		if (display.widthPixels > display.heightPixels) {
			Log.e("keke", "gone");
			titL.setVisibility(View.GONE);
			allLin.setBackgroundResource(R.drawable.ptzbg_a);
			dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
		} else {	
			Log.e("keke", "vis");
			titL.setVisibility(View.VISIBLE);
			titTV.setVisibility(View.VISIBLE);
			titTV.setText("长按调整视角");
			allLin.setBackgroundResource(R.drawable.ptzbg);
			dialogWindow.setGravity(Gravity.BOTTOM);
		}

		dialogWindow.setAttributes(lp);
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	/**
	 * Direction and zoom methods receive the stepper value at the moment of the press; doStop
	 * follows each release or cancel, and doReturn follows each dismiss.
	 */
	public interface ClickListenerInterface {
		public void doUp(int num);

		public void doBottom(int num);

		public void doLeft(int num);

		public void doRight(int num);

		public void zoomIn(int num);

		public void zoomOut(int num);

		public void doStop();

		public void doReturn();
	}

	/**
	 * A listener must be set before any button is touched. ACTION_DOWN starts the action with the
	 * stepper's current value and ACTION_UP or ACTION_CANCEL stops it. Buttons marked not
	 * clickable do not start an action.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN is filtered, so a release on a button that was locked mid-press still
		// reaches doStop and stops the running action.
		if (event.getAction() == MotionEvent.ACTION_DOWN && !v.isClickable()) {
			return false;
		}
		// Events other than down, up and cancel, such as ACTION_MOVE, fall through to return
		// false, as do touches on views this switch does not list.
		switch (v.getId()) {
		case R.id.leftBut:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				clickListenerInterface.doLeft(stepper.getValue());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				clickListenerInterface.doStop();
				return true;
			}
			break;
		case R.id.rightBut:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				clickListenerInterface.doRight(stepper.getValue());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				clickListenerInterface.doStop();
				return true;
			}
			break;
		case R.id.topBut:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				clickListenerInterface.doUp(stepper.getValue());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				clickListenerInterface.doStop();
				return true;
			}
			break;
		case R.id.bottomBut:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				clickListenerInterface.doBottom(stepper.getValue());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				clickListenerInterface.doStop();
				return true;
			}
			break;
		case R.id.zoomInBut:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				clickListenerInterface.zoomIn(stepper.getValue());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				clickListenerInterface.doStop();
				return true;
			}
			break;
		case R.id.zoomOutBut:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				clickListenerInterface.zoomOut(stepper.getValue());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				clickListenerInterface.doStop();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public void dismiss() {
		// The window closes first, then doReturn is sent on every dismissal, including cancel,
		// which ends by calling dismiss.
		super.dismiss();
		clickListenerInterface.doReturn();
	}
}
