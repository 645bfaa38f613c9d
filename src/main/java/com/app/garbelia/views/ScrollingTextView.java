/*
 * Single-line TextView that scrolls overflowing text as a marquee; every constructor runs init,
 * and the isFocused override lets the marquee run without real focus.
 */
package com.app.garbelia.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ScrollingTextView extends TextView implements View.OnClickListener{  
	  
    public ScrollingTextView(Context context, AttributeSet attrs, int defStyle){  
        super(context, attrs, defStyle);  
        init();  
    }  
  
    public ScrollingTextView(Context context, AttributeSet attrs){  
        super(context, attrs);  
        init();  
    }  
  
    public ScrollingTextView(Context context){  
        super(context);  
        init();  
    } 
  
    /**
     * Runs from each constructor after the superclass has applied any XML attributes, so these
     * settings override them.
     */
    public void init(){  
        setLines(1);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }    
   
    // Always report focus so the marquee keeps scrolling
    @Override
    public boolean isFocused() {
        return true;
    }  
    
	/**
	 * When registered as a click listener, reapplies marquee ellipsizing and requests a redraw.
	 */
	@Override
	public void onClick(View v) {
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		invalidate();  
	}
}
