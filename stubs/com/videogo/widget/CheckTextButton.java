// Stand-in for the EZVIZ (videogo) camera cloud SDK's check button widget: a plain text view.
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CheckTextButton extends TextView {
    public CheckTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
