/*
 * A bottom-anchored, full-width dialog showing a title, one bitmap and two buttons. setValue
 * stores the texts and the bitmap, then init inflates the layout, fills it and gives each button
 * its own instance of the click listener class. The left button calls doCancel and the right one
 * calls doSure. Set the listener through setClicklistener before either button is pressed, because
 * onClick calls it directly.
 */
package com.app.garbelia.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbelia.shed.R;

import java.util.Timer;

public class ImageDialog extends Dialog {

	private Context context;

	private ClickListenerInterface clickListenerInterface;

	public String re;

	private ImageView midImg;
	

	private String title = "-";
	private String left = "-";
	private String right = "-";
	/**
	 * Passed to setImageBitmap in init; null leaves the image view empty.
	 */
	private Bitmap mid = null;

	private Timer timer = null;

	public ImageDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
	}

	public void setValue(String title, Bitmap mid, String left, String right) {
		this.title = title;
		this.mid = mid;
		this.left = left;
		this.right = right;
		init();
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Each call inflates a new content view, so calling setValue again replaces the title, image
	 * and button texts together.
	 */
	public void init() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.imagedialog, null);
		setContentView(view);

		TextView titTV = (TextView) view.findViewById(R.id.titTV);
		midImg = (ImageView) view.findViewById(R.id.imageView1);
		Button leftB = (Button) view.findViewById(R.id.leftBut);
		Button rightB = (Button) view.findViewById(R.id.rightB);

		titTV.setText(title);
		midImg.setImageBitmap(mid);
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
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setGravity(Gravity.BOTTOM);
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

}
