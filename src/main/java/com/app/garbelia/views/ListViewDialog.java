/*
 * A centred, full-width dialog showing a title, a list filled from the caller's adapter and two
 * buttons. setValue stores the title, adapter and button texts, then calls init, which inflates
 * the layout and sizes the window by item count. The left button calls doCancel and the right one
 * doSure on the listener from setClicklistener. dismiss then sends the what and name given to
 * setHandler to that handler, if one was set.
 */
package com.app.garbelia.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garbelia.shed.R;

public class ListViewDialog extends Dialog {

	private Context context;

	private ClickListenerInterface clickListenerInterface;

	public String[] re;

	private Handler handler;

	private int what;

	private String title = "-";
	private String left = "-";
	private String right = "-";
	private ListAdapter adapter;
	private String name;

	private ListView listView;

	public ListViewDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
	}

	public void setHandler(Handler handler, int what, String str) {
		this.handler = handler;
		this.what = what;
		name = str;
	}

	public void setValue(String title, ListAdapter adapter, String left,
			String right) {
		this.title = title;
		this.adapter = adapter;
		this.left = left;
		this.right = right;
		init();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void init() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.listviewdialog, null);
		setContentView(view);

		TextView titTV = (TextView) view.findViewById(R.id.titTV);
		listView = (ListView) view.findViewById(R.id.listView);
		Button leftB = (Button) view.findViewById(R.id.leftBut);
		Button rightB = (Button) view.findViewById(R.id.rightB);

		titTV.setText(title);
		// A null adapter leaves the list empty and also skips the height cap below.
		listView.setAdapter(adapter);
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
		DisplayMetrics display = context.getResources().getDisplayMetrics();

		// Starts at full width and wrapped height. When the adapter holds more than 5 items the
		// height becomes 1500 * heightPixels / 1920, e.g. 1500 on a 1920-pixel-high screen and
		// 1000 on 1280. Multiplying first keeps integer division from truncating the ratio to 0.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 条目多于5个时按屏幕高度限制对话框高度
		if (adapter != null && adapter.getCount() > 5)
			lp.height = 1500 * display.heightPixels / 1920;

		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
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
		// The message goes out after the window closes, on every dismissal, and carries only the
		// stored what and name, not any list selection.
		super.dismiss();
		// 调用然处理返回值
		if (handler != null) {
			// Message.obtain reuses a pooled message; obj carries the name string from setHandler
			// alongside what.
			Message msg = Message.obtain();
			msg.what = what;
			msg.obj = name;
			handler.sendMessage(msg);
		}
	}

}
