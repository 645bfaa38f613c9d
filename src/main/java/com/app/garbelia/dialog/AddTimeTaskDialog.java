/*
 * Collects the settings for a timed device-control template in one dialog and turns them into an
 * AutoTaskModel when the right button is pressed. onClick handles every button, edits shared
 * fields such as devType, taskType, sel1 and sel2, and calls the init* methods to relabel the
 * buttons. The change* methods then repaint the selected button. Daily time windows come from a
 * times picker and are kept sorted and non-overlapping by manageTimeList. A date picker fills the
 * optional date range and cycle, and the delay and picker dialogs are created lazily and reused.
 * onClickRight checks the inputs, builds the model, logs it as JSON and shows a hint dialog, and
 * the CallBack decides whether this dialog closes.
 */
package com.app.garbelia.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.adds.MyLog;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.beans.AutoTaskModel;
import com.app.garbelia.beans.DeviceType;
import com.app.garbelia.beans.Task;
import com.app.garbelia.beans.TimeCondition;
import com.bigkoo.snappingstepper.SnappingStepper;
import com.bigkoo.snappingstepper.listener.SnappingStepperValueChangeListener;
import com.google.gson.Gson;
import com.garbelia.shed.R;
import com.app.garbelia.dialog.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import com.app.linkdotter.dialog.AutoTaskModelHintDialog;

/**
 * 添加定时任务模板
 */

public class AddTimeTaskDialog extends MyBaseDialog implements View.OnClickListener {

    /**
     * Helper dialogs are built on first use by their get* methods and then reused, so each later
     * call only replaces the callback.
     */
    private AutoTaskModelHintDialog autoTaskModelHintDialog;
    private AddDelayedTimeDialog addDelayedTimeDialog;

    private TimesPickerDialog timesPickerDialog;
    /**
     * Stays null until the first window is accepted. After that it is kept in ascending order of
     * start time, and onClickRight attaches it only when it is non-null.
     */
    private List<TimeCondition> timeConditionList;

    private BaseActivity activity;
    private Button erelayB1, erelayB2;
    private Button protectStartB1, protectStartB2, protectStartB3;
    private Button simpleStartB1, simpleStartB2, simpleStartB3,
            simpleEndB1, simpleEndB2, simpleEndB3;
    private Button loopStartB1, loopStartB2, loopStartB3,
            loopEndB1, loopEndB2, loopEndB3;
    private Button typeB1, typeB2, typeB3;
    private EditText nameET;
    private LinearLayout timeLin;
    private LinearLayout protectTaskLin, simpleTaskLin, loopTaskLin, addTimeLin, dateLin;
    private ImageButton addTimeIB;
    /**
     * loopTimeTV1 and loopTimeTV2 open the delay picker and then show the chosen delay. dateTV
     * shows the summary of the date range.
     */
    private TextView loopTimeTV1, loopTimeTV2, dateTV;

    // 0: 保护任务, 1: 定时任务, 3: 循环任务
    private int taskType = 1;
    /**
     * Holds either "erelay" or "erelay2". It chooses the button labels, the number of visible
     * choices and the action that DeviceType.getAction resolves.
     */
    private String devType = "erelay";

    private AutoTaskModel autoTaskModel;

    /**
     * sel1 is the start-action index and sel2 the end-action index, each from 0 to 2. The protect,
     * simple and loop sections share them. The defaults 0 and 1 differ, so the start and end check
     * in onClickRight passes until the user changes them.
     */
    private int sel1 = 0;
    private int sel2 = 1;
    /**
     * Loop delays in milliseconds. They are 0 until the delay picker confirms, and onClickRight
     * refuses a value of 0.
     */
    private int loopTime1, loopTime2;
    /**
     * Set to -1 until onDateSet accepts a range. While both are -1, onClickRight treats the
     * template as having no date limit.
     */
    private long startDate = -1, endDate = -1;
    /**
     * Formats the two range ends for the summary text in dateTV.
     */
    SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Extra days between runs. The step is cycle + 1 days, so 0 means every day and 2 means every
     * third day.
     */
    private int cycle = 0;
    /**
     * Which date field the next date pick writes to: 0 is the start date and 1 is the end date.
     */
    private int dateSel = 0;

    /**
     * startDateCalendar is created, set to now, when the picker is first built. endDateCalendar
     * stays null until the user picks an end date, and onDateSet will not finish without it.
     */
    private Calendar startDateCalendar,endDateCalendar;
    private TextView startDateTV,endDateTV;
    private SnappingStepper stepper;

    /**
     * One picker instance is reused for the life of this dialog. Its date listener is fixed on the
     * first call to getDatePickerDialog.
     */
    private DatePickerDialog dpd;

    /**
     * onClickRight and onClickLeft call sure and cancel, and the dialog dismisses itself only when
     * the call returns true or no callback is set.
     */
    public interface CallBack {
        boolean sure(int which);

        /**
         * @return 是否关闭dialog
         */
        boolean cancel(int which);
    }

    public AddTimeTaskDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        // The layout must be added before initView, because initView finds its views inside that
        // layout.
        addView(R.layout.time_task_model_lay);

        initView();

        setDialogTitle("添加定时策略模板");
        setLeftButton("取消");
        setRightButton("确定");
        setMiddleButtonVisibility(View.GONE);
        setRightLineVisibility(View.GONE);
    }

    /**
     * Looks up every control and routes all clicks to this dialog's onClick. Each control id needs
     * a matching case there to have any effect.
     */
    private void initView() {
        nameET = (EditText) findView(R.id.nameET);
        erelayB1 = (Button) findView(R.id.erelayB1);
        erelayB1.setOnClickListener(this);
        erelayB2 = (Button) findView(R.id.erelayB2);
        erelayB2.setOnClickListener(this);
        typeB1 = (Button) findView(R.id.typeB1);
        typeB1.setOnClickListener(this);
        typeB2 = (Button) findView(R.id.typeB2);
        typeB2.setOnClickListener(this);
        typeB3 = (Button) findView(R.id.typeB3);
        typeB3.setOnClickListener(this);
        protectTaskLin = (LinearLayout) findView(R.id.protectTaskLin);
        protectStartB1 = (Button) findView(R.id.protectStartB1);
        protectStartB1.setOnClickListener(this);
        protectStartB2 = (Button) findView(R.id.protectStartB2);
        protectStartB2.setOnClickListener(this);
        protectStartB3 = (Button) findView(R.id.protectStartB3);
        protectStartB3.setOnClickListener(this);
        simpleTaskLin = (LinearLayout) findView(R.id.simpleTaskLin);
        simpleStartB1 = (Button) findView(R.id.simpleStartB1);
        simpleStartB1.setOnClickListener(this);
        simpleStartB2 = (Button) findView(R.id.simpleStartB2);
        simpleStartB2.setOnClickListener(this);
        simpleStartB3 = (Button) findView(R.id.simpleStartB3);
        simpleStartB3.setOnClickListener(this);
        simpleEndB1 = (Button) findView(R.id.simpleEndB1);
        simpleEndB1.setOnClickListener(this);
        simpleEndB2 = (Button) findView(R.id.simpleEndB2);
        simpleEndB2.setOnClickListener(this);
        simpleEndB3 = (Button) findView(R.id.simpleEndB3);
        simpleEndB3.setOnClickListener(this);
        loopTaskLin = (LinearLayout) findView(R.id.loopTaskLin);

        loopStartB1 = (Button) findView(R.id.loopStartB1);
        loopStartB1.setOnClickListener(this);
        loopStartB2 = (Button) findView(R.id.loopStartB2);
        loopStartB2.setOnClickListener(this);
        loopStartB3 = (Button) findView(R.id.loopStartB3);
        loopStartB3.setOnClickListener(this);
        loopTimeTV1 = (TextView) findView(R.id.loopTimeTV1);
        loopTimeTV1.setOnClickListener(this);
        loopEndB1 = (Button) findView(R.id.loopEndB1);
        loopEndB1.setOnClickListener(this);
        loopEndB2 = (Button) findView(R.id.loopEndB2);
        loopEndB2.setOnClickListener(this);
        loopEndB3 = (Button) findView(R.id.loopEndB3);
        loopEndB3.setOnClickListener(this);
        loopTimeTV2 = (TextView) findView(R.id.loopTimeTV2);
        loopTimeTV2.setOnClickListener(this);

        addTimeLin = (LinearLayout) findView(R.id.addTimeLin);
        addTimeLin.setOnClickListener(this);
        timeLin = (LinearLayout) findView(R.id.timeLin);
        addTimeIB = (ImageButton) findView(R.id.addTimeIB);
        addTimeIB.setOnClickListener(this);

        dateLin = (LinearLayout) findView(R.id.dateLin);
        dateLin.setOnClickListener(this);
        dateTV = (TextView) findView(R.id.dateTV);
    }

    private CallBack callBack;

    /**
     * Chains to the main constructor so the views are built before the callback is stored.
     */
    public AddTimeTaskDialog(BaseActivity activity, CallBack callBack) {
        this(activity);
        this.callBack = callBack;
    }

    public AddTimeTaskDialog setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Stores the passed model and then shows the dialog. The form fields are not filled from that
     * model here.
     */
    public void show(AutoTaskModel autoTaskModel) {
        this.autoTaskModel = autoTaskModel;

        super.show();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case changes only fields and view state; nothing is assembled until onClickRight.
        switch (v.getId()) {
            case R.id.erelayB1:
                devType = "erelay";
                erelayB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
                erelayB2.setBackgroundResource(R.drawable.button_rect_bg);
                // Rebuilds the visible section for the new device, so the labels, the third button
                // and the clamped sel1 and sel2 match the device right away.
                switch (taskType) {
                    case 0:
                        initProtectTask(devType);
                        break;
                    case 1:
                        initSimpleTask(devType);
                        break;
                    case 3:
                        initLoopTask(devType);
                        break;
                }
                break;
            case R.id.erelayB2:
                devType = "erelay2";
                erelayB1.setBackgroundResource(R.drawable.button_rect_bg);
                erelayB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
                switch (taskType) {
                    case 0:
                        initProtectTask(devType);
                        break;
                    case 1:
                        initSimpleTask(devType);
                        break;
                    case 3:
                        initLoopTask(devType);
                        break;
                }
                break;
            // The type buttons do not follow the numeric order: typeB1 selects 1, typeB2 selects 3
            // and typeB3 selects 0. Exactly one of the three sections is left visible.
            case R.id.typeB1:
                taskType = 1;
                typeB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
                typeB2.setBackgroundResource(R.drawable.button_rect_bg);
                typeB3.setBackgroundResource(R.drawable.button_rect_bg);

                protectTaskLin.setVisibility(View.GONE);
                simpleTaskLin.setVisibility(View.VISIBLE);
                loopTaskLin.setVisibility(View.GONE);

                initSimpleTask(devType);
                break;
            case R.id.typeB2:
                taskType = 3;
                typeB1.setBackgroundResource(R.drawable.button_rect_bg);
                typeB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
                typeB3.setBackgroundResource(R.drawable.button_rect_bg);

                protectTaskLin.setVisibility(View.GONE);
                simpleTaskLin.setVisibility(View.GONE);
                loopTaskLin.setVisibility(View.VISIBLE);

                initLoopTask(devType);

                break;
            case R.id.typeB3:
                taskType = 0;
                typeB1.setBackgroundResource(R.drawable.button_rect_bg);
                typeB2.setBackgroundResource(R.drawable.button_rect_bg);
                typeB3.setBackgroundResource(R.drawable.button_rect_pre_bg);

                protectTaskLin.setVisibility(View.VISIBLE);
                simpleTaskLin.setVisibility(View.GONE);
                loopTaskLin.setVisibility(View.GONE);

                initProtectTask(devType);

                break;
            // The three sections write the same sel1 and sel2. A choice made in one section
            // carries over when the user switches type, after the init* clamp runs.
            case R.id.protectStartB1:
                sel1 = 0;
                changeProtectTask(sel1);
                break;
            case R.id.protectStartB2:
                sel1 = 1;
                changeProtectTask(sel1);
                break;
            case R.id.protectStartB3:
                sel1 = 2;
                changeProtectTask(sel1);
                break;
            case R.id.simpleStartB1:
                sel1 = 0;
                changeSimpleStartTask(sel1);
                break;
            case R.id.simpleStartB2:
                sel1 = 1;
                changeSimpleStartTask(sel1);
                break;
            case R.id.simpleStartB3:
                sel1 = 2;
                changeSimpleStartTask(sel1);
                break;
            case R.id.simpleEndB1:
                sel2 = 0;
                changeSimpleEndTask(sel2);
                break;
            case R.id.simpleEndB2:
                sel2 = 1;
                changeSimpleEndTask(sel2);
                break;
            case R.id.simpleEndB3:
                sel2 = 2;
                changeSimpleEndTask(sel2);
                break;
            case R.id.loopStartB1:
                sel1 = 0;
                changeLoopStartTask(sel1);
                break;
            case R.id.loopStartB2:
                sel1 = 1;
                changeLoopStartTask(sel1);
                break;
            case R.id.loopStartB3:
                sel1 = 2;
                changeLoopStartTask(sel1);
                break;
            case R.id.loopEndB1:
                sel2 = 0;
                changeLoopEndTask(sel2);
                break;
            case R.id.loopEndB2:
                sel2 = 1;
                changeLoopEndTask(sel2);
                break;
            case R.id.loopEndB3:
                sel2 = 2;
                changeLoopEndTask(sel2);
                break;
            // The row and the plus button both open the same times picker.
            case R.id.addTimeLin:
                timeSelectShow();
                break;
            case R.id.addTimeIB:
                timeSelectShow();
                break;
            case R.id.loopTimeTV1:
                // The picker instance is shared by both delay fields, so the callback is reset
                // before each show to target loopTime1 here.
                getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack() {
                    @Override
                    public boolean sure(int which, String hour, String minute, String second) {
                        // A part that fails to parse, and any part after it, stays 0, while the
                        // label still shows the raw strings. For example, 1 h 2 min 3 s gives
                        // (3600 + 120 + 3) * 1000 = 3723000 ms.
                        int h1 = 0, m1 = 0, s1 = 0;
                        try {
                            h1 = Integer.parseInt(hour);
                            m1 = Integer.parseInt(minute);
                            s1 = Integer.parseInt(second);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loopTime1 = (h1 * 60 * 60 + m1 * 60 + s1) * 1000;
                        loopTimeTV1.setText(hour + "小时" + minute + "分" + second + "秒");
                        return true;
                    }

                    @Override
                    public boolean cancel(int which) {
                        return true;
                    }
                }).show();
                break;
            case R.id.loopTimeTV2:
                // Same flow as loopTimeTV1, but the result goes to loopTime2 and loopTimeTV2.
                getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack() {
                    @Override
                    public boolean sure(int which, String hour, String minute, String second) {
                        int h1 = 0, m1 = 0, s1 = 0;
                        try {
                            h1 = Integer.parseInt(hour);
                            m1 = Integer.parseInt(minute);
                            s1 = Integer.parseInt(second);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loopTime2 = (h1 * 60 * 60 + m1 * 60 + s1) * 1000;
                        loopTimeTV2.setText(hour + "小时" + minute + "分" + second + "秒");
                        return true;
                    }

                    @Override
                    public boolean cancel(int which) {
                        return true;
                    }
                }).show();
                break;
            case R.id.dateLin:
                // The millisecond bounds come from startDateCalendar and endDateCalendar, which
                // dateChanged updates, not from the year, month and day arguments. Returning
                // before dismiss keeps the picker open until an end date exists.
                getDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
                        if (endDateCalendar==null){
                            activity.showToast("请选择结束日期");
                            return;
                        }
                        startDate=startDateCalendar.getTime().getTime();
                        endDate=endDateCalendar.getTime().getTime();
                        dateTV.setText(sdf.format(startDateCalendar.getTime())+" ~ "+sdf.format(endDateCalendar.getTime())+" 期间，每隔 "+(cycle+1)+" 天执行一次");
                        AddTimeTaskDialog.this.dpd.dismiss();
                    }
                }, "附加日期限制");
                // Called after getDatePickerDialog because dpd is only assigned inside that
                // method. Days before today cannot be picked.
                dpd.setMinDate(Calendar.getInstance());
                dpd.show(activity.getFragmentManager(), "date");
                break;
        }
    }

    /**
     * Converts the picked hours and minutes to milliseconds since midnight and passes the window
     * to manageTimeList. 08:30 becomes 8*3600000 + 30*60000 = 30600000, and 23:59 still fits in an
     * int.
     */
    private void timeSelectShow() {
        getTimesPickerDialog().setCallBack(new TimesPickerDialog.CallBack() {
            @Override
            public boolean sure(int which, String h1, String m1, String h2, String m2) {
                int a1, a2, b1, b2;
                int start, end;
                try {
                    a1 = Integer.parseInt(h1);
                    a2 = Integer.parseInt(m1);
                    b1 = Integer.parseInt(h2);
                    b2 = Integer.parseInt(m2);
                    start = (a1 * 60 * 60 * 1000 + a2 * 60 * 1000);
                    end = (b1 * 60 * 60 * 1000 + b2 * 60 * 1000);
                    // Only ranges within one day are accepted, and a window that crosses midnight
                    // or has zero length is refused with a toast and a false result.
                    if (end <= start) {
                        activity.showToast("结束时间必须要大于开始时间");
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.showToast("选择时间失败，请再试一次");
                    return true;
                }
                return manageTimeList(start, end);
            }

            @Override
            public boolean cancel(int which) {
                return true;
            }
        }).show();
    }

    /**
     * Gives the pressed background to the button at the given index and the normal background to
     * the other two. An index outside 0 to 2 changes nothing. The next four methods do the same
     * for their own button rows.
     */
    private void changeProtectTask(int selected) {
        switch (selected) {
            case 0:
                protectStartB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
                protectStartB2.setBackgroundResource(R.drawable.button_rect_bg);
                protectStartB3.setBackgroundResource(R.drawable.button_rect_bg);
                break;
            case 1:
                protectStartB1.setBackgroundResource(R.drawable.button_rect_bg);
                protectStartB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
                protectStartB3.setBackgroundResource(R.drawable.button_rect_bg);
                break;
            case 2:
                protectStartB1.setBackgroundResource(R.drawable.button_rect_bg);
                protectStartB2.setBackgroundResource(R.drawable.button_rect_bg);
                protectStartB3.setBackgroundResource(R.drawable.button_rect_pre_bg);
                break;
        }
    }

    private void changeSimpleStartTask(int selected) {
        switch (selected) {
            case 0:
                simpleStartB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
                simpleStartB2.setBackgroundResource(R.drawable.button_rect_bg);
                simpleStartB3.setBackgroundResource(R.drawable.button_rect_bg);
                break;
            case 1:
                simpleStartB1.setBackgroundResource(R.drawable.button_rect_bg);
                simpleStartB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
                simpleStartB3.setBackgroundResource(R.drawable.button_rect_bg);
                break;
            case 2:
                simpleStartB1.setBackgroundResource(R.drawable.button_rect_bg);
                simpleStartB2.setBackgroundResource(R.drawable.button_rect_bg);
                simpleStartB3.setBackgroundResource(R.drawable.button_rect_pre_bg);
                break;
        }
    }

    private void changeSimpleEndTask(int selected) {
        switch (selected) {
            case 0:
                simpleEndB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
                simpleEndB2.setBackgroundResource(R.drawable.button_rect_bg);
                simpleEndB3.setBackgroundResource(R.drawable.button_rect_bg);
                break;
            case 1:
                simpleEndB1.setBackgroundResource(R.drawable.button_rect_bg);
                simpleEndB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
                simpleEndB3.setBackgroundResource(R.drawable.button_rect_bg);
                break;
            case 2:
                simpleEndB1.setBackgroundResource(R.drawable.button_rect_bg);
                simpleEndB2.setBackgroundResource(R.drawable.button_rect_bg);
                simpleEndB3.setBackgroundResource(R.drawable.button_rect_pre_bg);
                break;
        }
    }

    private void changeLoopStartTask(int selected) {
        switch (selected) {
            case 0:
                loopStartB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
                loopStartB2.setBackgroundResource(R.drawable.button_rect_bg);
                loopStartB3.setBackgroundResource(R.drawable.button_rect_bg);
                break;
            case 1:
                loopStartB1.setBackgroundResource(R.drawable.button_rect_bg);
                loopStartB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
                loopStartB3.setBackgroundResource(R.drawable.button_rect_bg);
                break;
            case 2:
                loopStartB1.setBackgroundResource(R.drawable.button_rect_bg);
                loopStartB2.setBackgroundResource(R.drawable.button_rect_bg);
                loopStartB3.setBackgroundResource(R.drawable.button_rect_pre_bg);
                break;
        }
    }

    private void changeLoopEndTask(int selected) {
        switch (selected) {
            case 0:
                loopEndB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
                loopEndB2.setBackgroundResource(R.drawable.button_rect_bg);
                loopEndB3.setBackgroundResource(R.drawable.button_rect_bg);
                break;
            case 1:
                loopEndB1.setBackgroundResource(R.drawable.button_rect_bg);
                loopEndB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
                loopEndB3.setBackgroundResource(R.drawable.button_rect_bg);
                break;
            case 2:
                loopEndB1.setBackgroundResource(R.drawable.button_rect_bg);
                loopEndB2.setBackgroundResource(R.drawable.button_rect_bg);
                loopEndB3.setBackgroundResource(R.drawable.button_rect_pre_bg);
                break;
        }
    }

    /**
     * For the two-state device only two buttons are shown, so sel1 = 2 is pulled back to 1 and the
     * highlight stays on a visible button. The three-state device keeps any index.
     */
    private void initProtectTask(String deviceType) {
        switch (deviceType) {
            case "erelay":
                if (sel1 == 2)
                    sel1 = 1;
                protectStartB1.setText("打开");
                protectStartB2.setText("关闭");
                protectStartB3.setVisibility(View.GONE);
                break;
            case "erelay2":
                protectStartB1.setText("展开");
                protectStartB2.setText("停止");
                protectStartB3.setVisibility(View.VISIBLE);
                break;
        }
        changeProtectTask(sel1);
    }

    /**
     * Unlike the protect section, the two-state clamp maps sel1 = 2 to 0 and sel2 = 2 to 1, so
     * start and end stay different after the clamp.
     */
    private void initSimpleTask(String deviceType) {
        switch (deviceType) {
            case "erelay":
                if (sel1 == 2)
                    sel1 = 0;
                if (sel2 == 2)
                    sel2 = 1;
                simpleStartB1.setText("打开");
                simpleStartB2.setText("关闭");
                simpleStartB3.setVisibility(View.GONE);
                simpleEndB1.setText("打开");
                simpleEndB2.setText("关闭");
                simpleEndB3.setVisibility(View.GONE);
                break;
            case "erelay2":
                simpleStartB1.setText("展开");
                simpleStartB2.setText("停止");
                simpleStartB3.setVisibility(View.VISIBLE);
                simpleEndB1.setText("展开");
                simpleEndB2.setText("停止");
                simpleEndB3.setVisibility(View.VISIBLE);
                break;
        }
        changeSimpleStartTask(sel1);
        changeSimpleEndTask(sel2);
    }

    /**
     * Uses the same labels and clamping as initSimpleTask, applied to the loop-section buttons.
     */
    private void initLoopTask(String deviceType) {
        switch (deviceType) {
            case "erelay":
                if (sel1 == 2)
                    sel1 = 0;
                if (sel2 == 2)
                    sel2 = 1;
                loopStartB1.setText("打开");
                loopStartB2.setText("关闭");
                loopStartB3.setVisibility(View.GONE);

                loopEndB1.setText("打开");
                loopEndB2.setText("关闭");
                loopEndB3.setVisibility(View.GONE);
                break;
            case "erelay2":
                loopStartB1.setText("展开");
                loopStartB2.setText("停止");
                loopStartB3.setVisibility(View.VISIBLE);

                loopEndB1.setText("展开");
                loopEndB2.setText("停止");
                loopEndB3.setVisibility(View.VISIBLE);
                break;
        }
        changeLoopStartTask(sel1);
        changeLoopEndTask(sel2);
    }

    /**
     * Scans the sorted list for the insertion index and rejects any overlap. Touching windows also
     * count as overlapping. A window equal to an existing start is refused, and a later window
     * must start strictly after that entry's end. An earlier window must end strictly before that
     * entry's start, and the scan then stops there.
     */
    private boolean manageTimeList(int startTime, int endTime) {
        if (timeConditionList == null)
            timeConditionList = new ArrayList<>();

        int i = 0;
        TimeCondition condition;
        int size = timeConditionList.size();
        // 列表按开始时间升序，找到插入位置并检查是否与已有时间段交叉
        for (; i < size; i++) {
            condition = timeConditionList.get(i);
            // Example: with [08:00-09:00, 12:00-13:00], adding 10:00-11:00 passes the first entry
            // because it starts after 09:00. It then stops at i = 1 because 11:00 < 12:00, so it
            // is inserted between the two and the order is kept.
            if (startTime == condition.getStartTime()) {
                activity.showToast("选择的时间段和已有的有交叉，请重新选择");
                return false;
            } else if (startTime > condition.getStartTime()) {
                if (startTime > condition.getEndTime()) {

                } else {
                    activity.showToast("选择的时间段和已有的有交叉，请重新选择");
                    return false;
                }
            } else {//startTime < condition.getStartTime()
                if (endTime >= condition.getStartTime()) {
                    activity.showToast("选择的时间段和已有的有交叉，请重新选择");
                    return false;
                } else
                    break;
            }
        }

        TimeCondition timeCondition = new TimeCondition();
        timeCondition.setStartTime(startTime);
        timeCondition.setEndTime(endTime);
        // When the scan finishes without a break, i equals size and the window belongs at the end.
        if (i == size)
            timeConditionList.add(timeCondition);
        else
            timeConditionList.add(i, timeCondition);
        // The whole row list is rebuilt from the list, so the display always matches the sorted
        // order.
        timeLin.removeAllViews();
        for (TimeCondition time : timeConditionList) {
            timeLin.addView(addTimeView(time.getStartTime(), time.getEndTime()));
        }
        return true;
    }

    @Override
    protected void onClickLeft(int which) {
        super.onClickLeft(which);
        // Without a callback, the cancel button always closes the dialog.
        if (callBack == null || callBack.cancel(which))
            dismiss();
    }

    /**
     * Every validation failure shows a toast and returns early, so the dialog stays open with its
     * state unchanged.
     */
    @Override
    protected void onClickRight(int which) {
        super.onClickRight(which);
        String s = nameET.getText().toString();
        if (s == null || s.equals("")) {
            activity.showToast("请填写名称");
        } else {
            AutoTaskModel model = new AutoTaskModel();
            model.setModelName(s);
            model.setDevType(devType);
            model.setStrategyType(0);

            // Task type 0 carries only a start action. Types 1 and 3 also need an end action that
            // differs from the start.
            Task t = new Task();
            t.setType(taskType);
            t.setStartStatus(DeviceType.getAction(devType, sel1));
            if (taskType != 0) {
                if (sel2 == sel1) {
                    activity.showToast("开始和结束不能执行相同的操作！");
                    return;
                }
                t.setEndStatus(DeviceType.getAction(devType, sel2));
            }
            // For loop tasks the two status fields are overwritten with loopTime1 and loopTime2 in
            // milliseconds, after the action-equality check has run.
            if (taskType == 3) {
                if (loopTime1 == 0 || loopTime2 == 0) {
                    activity.showToast("循环延时时间不能为0！");
                    return;
                }
                t.setStartStatus(loopTime1);
                t.setEndStatus(loopTime2);
            }
            model.setTask(t);

            if (timeConditionList != null) {
                // Renumbers the ids to the current list positions, so the ids follow the sorted
                // order of start times.
                for (int i = 0; i < timeConditionList.size(); i++) {
                    timeConditionList.get(i).setTimeId(i);
                }
                model.setTimeConditions(timeConditionList);
            }
            // 没有日期限制时cycle为-1
            if (startDate == -1 && endDate == -1) {
                model.setCycle(-1);
            } else {
                // The date fields and cycle are sent only when a range was confirmed in onDateSet.
                model.setStartDate(startDate);
                model.setEndDate(endDate);
                model.setCycle(cycle);
            }
            MyLog.err(new Gson().toJson(model));

            // The hint dialog is shown before the callback runs, whatever the callback returns.
            getAutoTaskModelHintDialog().show(model);

            if (callBack == null || callBack.sure(which))
                dismiss();
        }
    }

    /**
     * Takes milliseconds since midnight and returns an inflated row with zero-padded HH:mm times.
     * For example, 30600000 gives h = 8 and m = (30600000 - 28800000) / 60000 = 30, which shows as
     * "08:30".
     */
    public View addTimeView(int startTimeLong, int endTimeLong) {
        int h1, h2, m1, m2;
        h1 = startTimeLong / 1000 / 60 / 60;
        h2 = endTimeLong / 1000 / 60 / 60;
        m1 = (startTimeLong - h1 * 60 * 60 * 1000) / 1000 / 60;
        m2 = (endTimeLong - h2 * 60 * 60 * 1000) / 1000 / 60;

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.times_item, null);

        TextView startTimeTV = (TextView) view.findViewById(R.id.startTimeTV);
        startTimeTV.setText((h1 < 10 ? ("0" + h1) : h1) + ":" + (m1 < 10 ? ("0" + m1) : m1));
        TextView endTimeTV = (TextView) view.findViewById(R.id.endTimeTV);
        endTimeTV.setText((h2 < 10 ? ("0" + h2) : h2) + ":" + (m2 < 10 ? ("0" + m2) : m2));

        return view;
    }

    /**
     * Creates the picker on the first call and returns the cached instance afterwards. The next
     * two getters use the same lazy caching.
     */
    private TimesPickerDialog getTimesPickerDialog() {
        TimesPickerDialog timesPickerDialog;
        if (this.timesPickerDialog == null) {
            timesPickerDialog = new TimesPickerDialog(activity);
        } else
            timesPickerDialog = this.timesPickerDialog;
        this.timesPickerDialog = timesPickerDialog;
        return timesPickerDialog;
    }

    private AddDelayedTimeDialog getAddDelayedTimeDialog() {
        AddDelayedTimeDialog addDelayedTimeDialog;
        if (this.addDelayedTimeDialog == null) {
            addDelayedTimeDialog = new AddDelayedTimeDialog(activity);
        } else
            addDelayedTimeDialog = this.addDelayedTimeDialog;
        this.addDelayedTimeDialog = addDelayedTimeDialog;
        return addDelayedTimeDialog;
    }

    /**
     * The first call creates startDateCalendar as now and builds the picker at today's date with
     * the given listener. Later calls ignore the listener and only refresh the two date labels.
     * The color, layout, vibration and title lines at the end run on every call.
     */
    private DatePickerDialog getDatePickerDialog(DatePickerDialog.OnDateSetListener callBack, String title) {
        Calendar calendar = Calendar.getInstance();
        if (this.dpd == null) {
            startDateCalendar = Calendar.getInstance();
            dpd = DatePickerDialog.newInstance(callBack,
                    new DatePickerDialog.CallBack() {
                        @Override
                        public void initView(View dv) {
                            startDateTV = (TextView) dv.findViewById(R.id.startDate);
                            startDateTV.setText(startDateCalendar.get(Calendar.YEAR)+"/"+(startDateCalendar.get(Calendar.MONTH)+1)+"/"+startDateCalendar.get(Calendar.DAY_OF_MONTH));
                            startDateTV.setTextColor(0xFFFE4343);
                            dateSel=0;
                            endDateTV = (TextView) dv.findViewById(R.id.endDate);
                            if (endDateCalendar!=null){
                                endDateTV.setText(endDateCalendar.get(Calendar.YEAR)+"/"+(endDateCalendar.get(Calendar.MONTH)+1)+"/"+endDateCalendar.get(Calendar.DAY_OF_MONTH));
                                dateSel=1;
                                startDateTV.setTextColor(0xFF000000);
                                endDateTV.setTextColor(0xFFFE4343);
                            }
                            // The clicked field gets the highlight color and the other is set back
                            // to black. This tells the user which field the next pick goes to.
                            startDateTV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dateSel = 0;
                                    startDateTV.setTextColor(0xFFFE4343);
                                    endDateTV.setTextColor(0xFF000000);
                                }
                            });
                            endDateTV = (TextView) dv.findViewById(R.id.endDate);
                            endDateTV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dateSel = 1;
                                    startDateTV.setTextColor(0xFF000000);
                                    endDateTV.setTextColor(0xFFFE4343);
                                }
                            });
                            // Changing the stepper updates cycle and redraws the highlighted run
                            // days straight away.
                            stepper = (SnappingStepper) dv.findViewById(R.id.stepper);
                            stepper.setOnValueChangeListener(new SnappingStepperValueChangeListener() {
                                @Override
                                public void onValueChange(View view, int value) {
                                    cycle = value;
                                    initDate();
                                }
                            });
                        }

                        @Override
                        public void dateChanged(int year, int month, int day) {
                            String s=year + "/" + (month) + "/" + day;
                            if (dateSel == 0) {
                                if (endDateCalendar!=null){
                                    // Cloning endDateCalendar keeps its time of day, so the check
                                    // compares only the chosen day against the end.
                                    Calendar c=(Calendar) endDateCalendar.clone();
                                    c.set(year,month-1,day);
                                    if (endDateCalendar.before(c)){
                                        activity.showToast("开始日期不能在结束日期之后！");
                                        return;
                                    }
                                }
                                startDateTV.setText(s);
                                startDateCalendar.set(year, month - 1, day);
                            } else {
                                Calendar c=Calendar.getInstance();
                                c.set(year,month-1,day);
                                if (c.before(startDateCalendar)){
                                    activity.showToast("结束日期不能在开始日期之前！");
                                    return;
                                }
                                endDateTV.setText(s);
                                if (endDateCalendar==null){
                                    endDateCalendar=Calendar.getInstance();
                                }
                                endDateCalendar.set(year, month - 1, day);
                            }
                            // Recomputes the highlighted run days after either date changes.
                            initDate();
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            if (startDateTV!=null && startDateCalendar!=null){
                startDateTV.setText(startDateCalendar.get(Calendar.YEAR)+"/"+(startDateCalendar.get(Calendar.MONTH)+1)+"/"+startDateCalendar.get(Calendar.DAY_OF_MONTH));
            }if (endDateTV!=null && endDateCalendar!=null){
                endDateTV.setText(endDateCalendar.get(Calendar.YEAR)+"/"+(endDateCalendar.get(Calendar.MONTH)+1)+"/"+endDateCalendar.get(Calendar.DAY_OF_MONTH));
            }
        }
        dpd.setAccentColor(activity.getResources().getColor(R.color.dialog_blue));
        dpd.setLayout(R.layout.dialog_datepick_lay2);
        dpd.vibrate(true);
        dpd.setTitle(title);
        return dpd;
    }

    /**
     * Does nothing until the picker exists and both ends are set. Otherwise it marks every run day
     * from the start date up to and including the end date.
     */
    private void initDate() {
        if (dpd == null)
            return;
        if (startDateCalendar != null && endDateCalendar != null) {
            List<Calendar> days = new ArrayList<>();
            // Steps cycle + 1 days, never less than 1, so the loop always advances. With an end
            // six days after the start and cycle 2, the highlighted days are start, start + 3 and
            // start + 6.
            for (Calendar day = (Calendar) startDateCalendar.clone(); !day.after(endDateCalendar); day.add(Calendar.DAY_OF_MONTH, Math.max(1, cycle + 1))) days.add((Calendar) day.clone());
            dpd.setHighlightedDays(days.toArray(new Calendar[0]));
        }
    }

    /**
     * Public so callers can reach the same cached hint dialog that onClickRight shows.
     */
    public AutoTaskModelHintDialog getAutoTaskModelHintDialog() {
        AutoTaskModelHintDialog autoTaskModelHintDialog;
        if (this.autoTaskModelHintDialog == null) {
            autoTaskModelHintDialog = new AutoTaskModelHintDialog(activity);
        } else
            autoTaskModelHintDialog = this.autoTaskModelHintDialog;
        this.autoTaskModelHintDialog = autoTaskModelHintDialog;
        return autoTaskModelHintDialog;
    }
}
