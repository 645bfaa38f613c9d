package com.app.linkdotter.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The loading percentage shown over a camera's picture while its live view starts.
 */
public class LoadingTextView extends TextView {
    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
