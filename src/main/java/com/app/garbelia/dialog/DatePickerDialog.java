package com.app.garbelia.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The library date picker with an app layout (setLayout) around the library's own parts, a
 * CallBack told when the view is built and on every day picked, and an OK button that only
 * reports the date: the listener dismisses the dialog itself once it accepts the date.
 */
public class DatePickerDialog extends com.wdullaer.materialdatetimepicker.date.DatePickerDialog {

    public interface CallBack {
        /** The root of the dialog view, once built. */
        void initView(View view);

        /** A day was picked; monthOfYear is 1-based. */
        void dateChanged(int year, int monthOfYear, int dayOfMonth);
    }

    /** Lets listeners take this class as the dialog parameter. */
    public interface OnDateSetListener extends com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener {
        default void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        }

        @Override
        default void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            onDateSet((DatePickerDialog) view, year, monthOfYear, dayOfMonth);
        }
    }

    private CallBack callBack;
    private int layoutResId;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        return newInstance(listener, null, year, monthOfYear, dayOfMonth);
    }

    public static DatePickerDialog newInstance(OnDateSetListener listener, CallBack callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.initialize(listener, year, monthOfYear, dayOfMonth);
        dialog.callBack = callBack;
        return dialog;
    }

    /** Shows this layout instead of the library's; it must include the library's dialog parts. */
    public void setLayout(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /** Highlights every cycle-th day from start to end. */
    public void setHighlightedDays(Calendar start, Calendar end, int cycle) {
        List<Calendar> days = new ArrayList<>();
        for (Calendar day = (Calendar) start.clone(); !day.after(end); day.add(Calendar.DAY_OF_MONTH, Math.max(1, cycle))) days.add((Calendar) day.clone());
        setHighlightedDays(days.toArray(new Calendar[0]));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layoutResId != 0) {
            // The app layouts carry the version 1 parts (no header view).
            setVersion(Version.VERSION_1);
            inflater = new Inflater(inflater, layoutResId);
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.mdtp_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryVibrate();
                notifyOnDateListener();
            }
        });
        if (callBack != null) callBack.initView(view);
        return view;
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        super.onDayOfMonthSelected(year, month, day);
        if (callBack != null) callBack.dateChanged(year, month + 1, day);
    }

    /** Inflates the given layout when asked for the library's dialog layout. */
    private static class Inflater extends LayoutInflater {
        private final LayoutInflater original;
        private final int layoutResId;

        Inflater(LayoutInflater original, int layoutResId) {
            super(original, original.getContext());
            this.original = original;
            this.layoutResId = layoutResId;
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            return new Inflater(original.cloneInContext(newContext), layoutResId);
        }

        @Override
        public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
            boolean dialog = resource == R.layout.mdtp_date_picker_dialog || resource == R.layout.mdtp_date_picker_dialog_v2;
            return original.inflate(dialog ? layoutResId : resource, root, attachToRoot);
        }
    }
}
