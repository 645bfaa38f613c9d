/*
 * Shows a drop-down popup with one button per string in addList. Tapping a button reports its
 * index to the CallBack and closes the popup. The popup and its buttons are built on the first
 * show(...) and reused afterwards, so addList is read only at that moment.
 */
package com.app.linkdotter.dialog;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;

import java.util.List;

public class CustomPopupWindow {

	
	private BaseActivity activity;
	private PopupWindow popupWindow;
	
	private List<String> addList;
	private CallBack callBack;

	public interface CallBack{
		public void onClick(int id);
	}
	
	public CustomPopupWindow(BaseActivity activity, List<String> addList, CallBack callBack) {
		this.activity = activity;
		this.addList = addList;
		this.callBack = callBack;
	}

	public  void show(View v) {
		if (popupWindow == null) {
			showPopupWindow();
		}
		// The popup is shifted left by the anchor's width plus 10 dp. Example: at density 2 with a
		// 100 px wide anchor, the x offset is -20 - 100 = -120 px.
		popupWindow.showAsDropDown(v, -Dp2Px(activity, 10) - v.getWidth(), 0);
	}

	private void showPopupWindow() {
		View view = LayoutInflater.from(activity).inflate(R.layout.selsg, null);
		LinearLayout to_lin = (LinearLayout) view.findViewById(R.id.to_lin);
		Button button;
		for (int i = 0; i < addList.size(); i++) {
			button = new Button(activity);
			button.setText(addList.get(i));
			button.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_bg4));
			button.setTextColor(0xff0A0A0A);
			// A final copy of the loop index gives each listener its own fixed position in
			// addList, and that position is what CallBack receives.
			final int n = i;
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callBack != null) {
						callBack.onClick(n);
					}
					popupWindow.dismiss();
				}
			});
			to_lin.addView(button);
		}
		// The last argument makes the popup focusable.
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("popupwin", "onTouch : ");
				return false;
				// 这里如果返回true的话，touch事件将被拦截
			}
		});
		popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
		// setElevation exists only from API 21, hence the version check.
		if(Build.VERSION.SDK_INT >= 21){
    		popupWindow.setElevation(10f);
    	}
	}

	/**
	 * Adding 0.5 before truncation rounds to the nearest pixel. Example: 3 dp at density 1.5 gives
	 * 4.5 + 0.5 = 5 px.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
}
