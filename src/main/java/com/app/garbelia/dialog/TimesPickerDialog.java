package com.app.garbelia.dialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.garbelia.shed.R;

/**
 * Asks for a time range of one day, start and end as hour and minute. The right button hands the
 * four values, as text, to the CallBack; the dialog closes when the callback returns true, so a
 * callback refuses a range by returning false.
 */
public class TimesPickerDialog extends MyBaseDialog {

    private CallBack callBack;
    private NumberPicker startHourNP, startMinuteNP, endHourNP, endMinuteNP;

    public TimesPickerDialog(Context context) {
        super(context);
        addView(R.layout.times_picker_lay);
        startHourNP = picker(R.id.startHourNP, 23);
        startMinuteNP = picker(R.id.startMinuteNP, 59);
        endHourNP = picker(R.id.endHourNP, 23);
        endMinuteNP = picker(R.id.endMinuteNP, 59);
        setDialogTitle("选择时间段");
        setLeftButton("取消");
        setRightButton("确定");
        setMiddleButtonVisibility(View.GONE);
        setRightLineVisibility(View.GONE);
    }

    public TimesPickerDialog(Context context, CallBack callBack) {
        this(context);
        this.callBack = callBack;
    }

    private NumberPicker picker(int id, int max) {
        NumberPicker picker = findView(id);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        return picker;
    }

    public TimesPickerDialog setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    protected void onClickLeft(int what) {
        if (null == callBack || callBack.cancel(what))
            dismiss();
    }

    @Override
    protected void onClickRight(int what) {
        if (null == callBack || callBack.sure(what, String.valueOf(startHourNP.getValue()),
                String.valueOf(startMinuteNP.getValue()), String.valueOf(endHourNP.getValue()),
                String.valueOf(endMinuteNP.getValue())))
            dismiss();
    }

    public interface CallBack {
        boolean sure(int position, String startHour, String startMinute, String endHour, String endMinute);

        boolean cancel(int position);
    }
}
