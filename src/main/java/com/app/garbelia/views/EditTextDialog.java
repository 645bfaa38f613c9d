/*
 * A bottom-anchored dialog with a title, one text field and two buttons whose texts come from
 * setValue, which builds the view through init and returns it. The left button calls doCancel; the
 * right one copies the field's text into re before doSure, so the listener can read it there. show
 * schedules a 400 ms timer whose task posts to childHandler, which focuses the field and opens the
 * keyboard on the handler's thread. dismiss cancels that timer and, if setHandler was called,
 * sends the stored what and name to that handler.
 */
package com.app.garbelia.views;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garbelia.shed.R;

import java.util.Timer;
import java.util.TimerTask;

@TargetApi(8)
public class EditTextDialog extends Dialog {

	private Context context;

	private ClickListenerInterface clickListenerInterface;

	public String re;

	private EditText midET;

	private Handler handler;

	private int what;

	private String title = "-";
	private String mid = "-";
	private String left = "-";
	private String right = "-";
	private String name;
	/**
	 * Layout resource that init inflates; the second constructor replaces it, and the replacement
	 * must contain the ids titTV, midET, leftBut and rightB.
	 */
	private int lay = R.layout.edittextdialog;

	private Timer timer;

	/**
	 * Read only by init, so setWidth and setHeight take effect on the next init call.
	 */
	private int width = WindowManager.LayoutParams.MATCH_PARENT;
	private int height = WindowManager.LayoutParams.WRAP_CONTENT;
	
	private boolean isShowSoftInput = true;
	
	private InputMethodManager inputManager;
	
	private View view;

	public EditTextDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
	}

	public EditTextDialog(Context context, int lay) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.lay = lay;
	}

	public void setHandler(Handler handler, int what, String str) {
		this.handler = handler;
		this.what = what;
		name = str;
	}

	public View setValue(String title, String mid, String left, String right) {
		this.title = title;
		this.mid = mid;
		this.left = left;
		this.right = right;
		return init();
	}

	public void setMidET(String text){
		midET.setText(text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View init() {
		view = LayoutInflater.from(context).inflate(lay, null);
		setContentView(view);

		TextView titTV = (TextView) view.findViewById(R.id.titTV);
		midET = (EditText) view.findViewById(R.id.midET);
		Button leftB = (Button) view.findViewById(R.id.leftBut);
		Button rightB = (Button) view.findViewById(R.id.rightB);

		titTV.setText(title);
		midET.setText(mid);
		try {
			// Moves the cursor to the end of the text; a null mid throws here and is caught, so
			// the rest of init still runs.
			midET.setSelection(mid.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		leftB.setText(left);
		rightB.setText(right);

		leftB.setOnClickListener(new clickListener());
		rightB.setOnClickListener(new clickListener());
		// 获取Dialog的窗体
		Window dialogWindow = getWindow();
		// 将dialog的padding去除
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		// 获取窗体的布局属性对象LayoutParams，用户设置窗体大小等属性
		WindowManager.LayoutParams lp;
		lp = dialogWindow.getAttributes();
		lp.width = width;
		lp.height = height;
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);
		return view;
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	private class clickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.leftBut:
				clickListenerInterface.doCancel();
				break;
			case R.id.rightB:
				re = midET.getText().toString();
				clickListenerInterface.doSure();
				break;
			default:
				break;
			}
		}

	}

	public interface ClickListenerInterface {
		public void doCancel();

		public void doSure();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (timer != null) {
			timer.cancel();
			// The cancelled timer is nulled so that show creates a new one, because a cancelled
			// Timer rejects new tasks.
			timer = null;
		}
		// 调用然处理返回值
		if (handler != null) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.obj = name;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * The timer task runs on the timer's own thread and posts here, so focus and keyboard calls
	 * happen on the thread that created the dialog.
	 */
	Handler childHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				midET.requestFocus();
				if (inputManager==null) {
					inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				}
				inputManager.showSoftInput(midET, 0);
			}
		}
	};

	@Override
	public void show() {
		// 延迟弹出软键盘
		if (isShowSoftInput) {
			if (timer == null) {
				timer = new Timer();
			}
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					childHandler.sendEmptyMessage(1);
				}
			}, 400);
		}
		super.show();
	}
	public void dismissSoftInput(){
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager!=null) {
			inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	public void setViewY(float viewY) {
		if (view != null) {
			// Does nothing before init has created the view.
			view.setY(viewY);
		}
	}

	public View getView() {
		return view;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public boolean isShowSoftInput() {
		return isShowSoftInput;
	}

	/**
	 * Read only in show, so set it before show to skip the delayed keyboard.
	 */
	public void setShowSoftInput(boolean isShowSoftInput) {
		this.isShowSoftInput = isShowSoftInput;
	}
	
}
