/*
 * Offers a centered time picker that starts at the current hour and minute in the GMT+8 zone. It
 * tracks the user's changes in mHour and mMinute. The sure button hands the flag, hour and minute
 * to the ClickListener and then closes.
 */
package com.app.garbelia.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TimePicker;

import com.garbelia.shed.R;

import java.util.Calendar;
import java.util.TimeZone;

public class TimePickerDialog extends Dialog implements View.OnClickListener {
    private Button  sureB;
    /**
     * -1 marks "not yet set", so the constructor seeds both values from the calendar.
     */
    private int mHour = -1, mMinute = -1;
    private int flag;
    private TimePicker timePicker;
    private ClickListener clickListener;

    public TimePickerDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.time_picker_dialog_lay);
        timePicker = findViewById(R.id.timePicker);
        Calendar calendar = Calendar.getInstance();
        // The start time follows GMT+8, not the device zone; for example, 01:30 UTC shows as
        // 09:30.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        if (mHour == -1 && mMinute == -1) {
            mHour = calendar.get(Calendar.HOUR_OF_DAY);
            mMinute = calendar.get(Calendar.MINUTE);
        }
        timePicker.setCurrentHour(mHour);
        timePicker.setCurrentMinute(mMinute);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener(){

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Keeps the latest picked values, so confirming without touching the picker
                // reports the seeded current time.
                mHour = hourOfDay;
                mMinute = minute;
            }
        });
        sureB = (Button) findViewById(R.id.sureB);
        sureB.setOnClickListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
    }

    /**
     * Stores a caller's tag to echo back in doSure; plain show() keeps the previous flag, which is
     * 0 if never set.
     */
    public void show(int flag) {
        this.flag = flag;
        super.show();
    }

    public void setClicklistener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sureB:
                // With no listener set, the button returns early and the dialog stays open.
                if (clickListener == null) {
                    return;
                }
                clickListener.doSure(flag, mHour, mMinute);
                dismiss();

                break;
        }
    }


    public interface ClickListener {
        void doSure(int t, int h, int m);
    }
}
