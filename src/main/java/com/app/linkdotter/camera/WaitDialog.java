package com.app.linkdotter.camera;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.garbelia.shed.R;

/**
 * A spinning wait dialog with a line of text; no text hides the line.
 */
public class WaitDialog extends Dialog {
    private TextView waitTV;

    public WaitDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.wait_dialog);
        waitTV = (TextView) findViewById(R.id.waitTV);
    }

    public void setWaitText(String text) {
        waitTV.setText(text);
        waitTV.setVisibility(text == null ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
