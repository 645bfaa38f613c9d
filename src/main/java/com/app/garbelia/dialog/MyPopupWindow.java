/*
 * Shows a drop-down popup holding one button per string in the given list, stacked in a linear
 * container from a layout. The popup is built lazily on the first show and then reused. Later
 * changes to the list therefore neither add nor remove buttons. No click handlers are set here;
 * getButtonList hands the buttons out.
 */
package com.app.garbelia.dialog;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.List;

public class MyPopupWindow {
	private PopupWindow popupWindow;
	private  List<String> addList;
	private BaseActivity activity;
	private List<Button> buttonList;

    public MyPopupWindow(List<String> addList, BaseActivity activity) {
		this.addList = addList;
		this.activity = activity;
	}

	/**
	 * Builds the view tree and the window without showing it. The window wraps its content, and
	 * the last constructor argument makes it focusable.
	 */
	private void showPopupWindow() {

		View contentView = LayoutInflater.from(activity).inflate(R.layout.selsg,
				null);
		LinearLayout toLin=(LinearLayout) contentView.findViewById(R.id.to_lin);
		buttonList=new ArrayList<Button>();
		// Buttons appear in list order; an empty list gives an empty container.
		for (int i = 0;i<addList.size();i++){
			Button button=new Button(activity);
			button.setText(addList.get(i));

			button.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_bg4));
			button.setTextColor(0xFF0A0A0A);
			toLin.addView(button);
			buttonList.add(button);
		}

		// 设置SelectPicPopupWindow的View
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置SelectPicPopupWindow弹出窗体可点击
		popupWindow.setTouchable(true);

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				Log.i("mengdd", "onTouch : ");

				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});

		// Gives the popup a transparent background instead of none.
		popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
	}

	/**
	 * The first call builds the popup; every call anchors it below the given view.
	 */
	public void show(View parent) {

		if (null == popupWindow) {
			showPopupWindow();
		}
		 popupWindow.showAsDropDown(parent);
	}
	public  void dismiss(){
		if (popupWindow!=null){
			popupWindow.dismiss();
		}

	}

	/**
	 * Returns null until show has run once, since the list is created while building the popup.
	 */
	public List<Button> getButtonList(){
		return buttonList;
	}
}
