/*
 * A horizontal scroll view with no fading edges that takes over a touch gesture only when the base
 * class would and the gesture moves more sideways than up or down, leaving mostly vertical drags
 * to other views.
 */
package com.app.garbelia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CustomHScrollView extends HorizontalScrollView {
  

	private static final String TAG = "CustomHScrollView";

	private View.OnTouchListener mGestureListener;

	private GestureDetector mGestureDetector = new GestureDetector(new HScrollDetector());

	public CustomHScrollView(Context context) {
		super(context);
		setFadingEdgeLength(0);
	}
 
	public CustomHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFadingEdgeLength(0);
	}
	
	public CustomHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFadingEdgeLength(0);
	}
	

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Because of &&, the detector only sees events the base class already wants to intercept.
		// For example, scroll distances of 12 by 5 intercept, while 3 by 9 do not.
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);

	}
	
	// 只在水平滑动幅度大于垂直滑动时拦截
	 class HScrollDetector extends GestureDetector.SimpleOnGestureListener {
	    	 
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return Math.abs(distanceX)>Math.abs(distanceY);
			}
		}
}
