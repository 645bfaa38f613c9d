/*
 * Builds the duration dialog on MyBaseDialog with only the left and right buttons shown. Clicks
 * arrive through onClickLeft and onClickRight and go to the optional CallBack, whose boolean
 * decides whether to dismiss.
 */
package com.app.garbelia.dialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.garbelia.shed.R;

/**
 * Asks for a duration in hours, minutes and seconds. The right button hands the three values, as
 * text, to the CallBack; the dialog closes when the callback returns true.
 */
public class AddDelayedTimeDialog extends MyBaseDialog {

    private CallBack callBack;
    private NumberPicker hourNP, minuteNP, secondNP;

    public AddDelayedTimeDialog(Context context) {
        super(context);
        addView(R.layout.add_delayed_time_lay);
        // Hours run 0 to 99, and minutes and seconds 0 to 59, so the longest duration is 99:59:59.
        hourNP = picker(R.id.hourNP, 99);
        minuteNP = picker(R.id.minuteNP, 59);
        secondNP = picker(R.id.secondNP, 59);
        setDialogTitle("设置时长");
        setLeftButton("取消");
        setRightButton("确定");
        setMiddleButtonVisibility(View.GONE);
        setRightLineVisibility(View.GONE);
    }

    /**
     * Looks the picker up in the layout added by addView, so it must only run after addView.
     */
    private NumberPicker picker(int id, int max) {
        NumberPicker picker = findView(id);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        return picker;
    }

    public AddDelayedTimeDialog setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    protected void onClickLeft(int what) {
        // With no callback set, either button simply closes the dialog.
        if (null == callBack || callBack.cancel(what))
            dismiss();
    }

    @Override
    protected void onClickRight(int what) {
        // Values go out unpadded, so 5 minutes arrives as "5", not "05".
        if (null == callBack || callBack.sure(what, String.valueOf(hourNP.getValue()),
                String.valueOf(minuteNP.getValue()), String.valueOf(secondNP.getValue())))
            dismiss();
    }

    public interface CallBack {
        boolean sure(int position, String hour, String minute, String second);

        boolean cancel(int position);
    }
}
