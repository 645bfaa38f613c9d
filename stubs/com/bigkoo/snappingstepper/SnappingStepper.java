// Stand-in for the SnappingStepper library's widget: a "-" button, the value, and a "+" button; min 0, max 100, step 1.
package com.bigkoo.snappingstepper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.snappingstepper.listener.SnappingStepperValueChangeListener;

public class SnappingStepper extends LinearLayout {
    private final int min = 0;
    private final int max = 100;
    private final int step = 1;
    private int value = min;
    private final TextView valueText;
    private SnappingStepperValueChangeListener listener;

    public SnappingStepper(Context context) {
        this(context, null);
    }

    public SnappingStepper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER);
        addView(button(context, "-", -step));
        addView(valueText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(button(context, "+", step));
        valueText.setText(String.valueOf(value));
    }

    private Button button(Context context, String text, final int delta) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int next = Math.max(min, Math.min(max, value + delta));
                if (next == value) return;
                setValue(next);
                if (listener != null) listener.onValueChange(SnappingStepper.this, value);
            }
        });
        return b;
    }

    /** Sets the shown value, kept within min and max; the listener hears only the user's changes. */
    public void setValue(int value) {
        this.value = Math.max(min, Math.min(max, value));
        valueText.setText(String.valueOf(this.value));
    }

    public int getValue() {
        return value;
    }

    public void setOnValueChangeListener(SnappingStepperValueChangeListener listener) {
        this.listener = listener;
    }
}
