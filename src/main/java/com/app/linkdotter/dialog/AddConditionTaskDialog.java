/*
 * Builds a condition-driven automation template for a relay device from a form dialog and passes
 * the result to a preview dialog. Button taps in onClick update shared selection state (taskType,
 * devType, sel1, sel2, keepSensorSel) and restyle the matching panel. Sub-dialogs for durations,
 * time windows, extra sensor conditions, the keep-sensor choice and a date range write their
 * results back into fields of this class. Pressing the right button makes onClickRight validate
 * the form and copy that state into an AutoTaskModel holding a Task, a SensorKeep, time and sensor
 * condition lists and an optional date range, which it then shows in AutoTaskModelHintDialog. Each
 * sub-dialog is created on first use and reused afterwards, and the sensor list they share is
 * built once.
 */
package com.app.linkdotter.dialog;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import chihane.jdaddressselector.SingleSelectImgDialog;
import chihane.jdaddressselector.model.Sensor;

import com.app.adds.MyLog;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.beans.AutoTaskModel;
import com.app.garbelia.beans.DeviceType;
import com.app.garbelia.beans.SensorCondition;
import com.app.garbelia.beans.SensorKeep;
import com.app.garbelia.beans.Task;
import com.app.garbelia.beans.TimeCondition;
import com.app.adds.MyTextWatcher;
import com.bigkoo.snappingstepper.SnappingStepper;
import com.bigkoo.snappingstepper.listener.SnappingStepperValueChangeListener;
import com.google.gson.Gson;
import com.garbelia.shed.R;
import com.app.garbelia.dialog.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import com.app.garbelia.dialog.AddDelayedTimeDialog;
import com.app.garbelia.dialog.MyBaseDialog;
import com.app.garbelia.dialog.TimesPickerDialog;

/**
 * Extends MyBaseDialog, whose left and right buttons arrive in onClickLeft and onClickRight. Every
 * clickable widget in the inflated layout is routed through the single onClick switch below, which
 * tells the sources apart by view id.
 */
public class AddConditionTaskDialog extends MyBaseDialog implements View.OnClickListener {

    private EditText nameET;
    private Button erelayB1;
    private Button erelayB2;
    private LinearLayout simpleTaskLin;
    private Button simpleStartB1;
    private Button simpleStartB2;
    private Button simpleStartB3;
    private Button simpleEndB1;
    private Button simpleEndB2;
    private Button simpleEndB3;
    private LinearLayout delayedTaskLin;
    private Button delayedStartB1;
    private Button delayedStartB2;
    private Button delayedStartB3;
    private Button delayedEndB1;
    private Button delayedEndB2;
    private Button delayedEndB3;
    private LinearLayout loopTaskLin;
    private Button loopStartB1;
    private Button loopStartB2;
    private Button loopStartB3;
    private TextView loopTimeTV1;
    private Button loopEndB1;
    private Button loopEndB2;
    private Button loopEndB3;
    private TextView loopTimeTV2;
    private LinearLayout protectTaskLin;
    private Button protectStartB1;
    private Button protectStartB2;
    private Button protectStartB3;
    private LinearLayout keepSensorTypeLin;
    private ImageView keepSensorTypeIV;
    private Button keepSensorTypeB;
    private Button lessB1;
    private Button greaterB1;
    private EditText minValueET;
    private Button lessB2;
    private Button greaterB2;
    private EditText maxValueET;

    /**
     * Task type code passed to Task.setType: 1 for the simple panel (typeB1), 4 for delayed
     * (typeB2), 3 for loop (typeB3) and 0 for protect (typeB4). It starts at 1, so the simple
     * panel's settings apply until another type button is tapped. The same codes drive the panel
     * refresh in the device-type branch of onClick and the duration choice in onClickRight.
     */
    private int taskType = 1;

    /**
     * Either "erelay" or "erelay2". It decides the button labels, whether the third action button
     * is shown, and is passed to DeviceType.getAction and setDevType when the model is built.
     */
    private String devType = "erelay";
    /**
     * Index 0 to 2 of the chosen start action. The simple, delayed, loop and protect panels all
     * share it, so switching task type keeps the selection, and the init*Task methods clamp it
     * when the third button is hidden.
     */
    private int sel1 = 0;
    /**
     * Index of the chosen end action, also shared by every panel. It starts at 1, so it differs
     * from sel1's default of 0 and an untouched form passes the same-action check in onClickRight.
     */
    private int sel2 = 1;
    /**
     * Mode 0 means the task starts when the keep sensor drops below the first value and ends when
     * it rises to the second. Mode 1 means it starts above the first value and ends when it falls
     * to the second. onClickRight maps the mode onto SensorKeep's min, max, lessMin and
     * greaterMax.
     */
    private int keepSensorSel = 0;
    private TextView delayedTimeTV1;
    private TextView delayedTimeTV2;
    private LinearLayout addSensorLin;
    private LinearLayout sensorLin;
    private LinearLayout addTimeLin;
    private LinearLayout timeLin;
    private ImageButton addSensorIB;
    private ImageButton addTimeIB;
    private AddDelayedTimeDialog addDelayedTimeDialog;

    /**
     * Durations in milliseconds, written by AddDelayedTimeDialog callbacks. delayedTime1 and
     * delayedTime2 belong to the delayed panel's start and end, and loopTime1 and loopTime2 to the
     * loop panel. Each stays 0 until a duration is picked for it.
     */
    private int delayedTime1;
    private int delayedTime2;
    private int loopTime1;
    private int loopTime2;
    private TimesPickerDialog timesPickerDialog;
    /**
     * Time windows in milliseconds since midnight. The list is created on the first insert, and
     * manageTimeList keeps it sorted by start time with no overlapping or touching windows.
     */
    private List<TimeCondition> timeConditionList;

    private Button typeB1;
    private Button typeB2;
    private Button typeB3;
    private Button typeB4;
    private ConditionSensorDialog conditionSensorDialog;
    /**
     * Extra sensor conditions added through ConditionSensorDialog. The list is created on the
     * first add and is only ever appended to.
     */
    private List<SensorCondition> sensorConditionList;
    private TextView keepSensorHintTV;

    /**
     * Sensor whose reading drives the start and end thresholds. It is set to the first entry of
     * getSensorKeepTypes when that list is built and replaced when the user picks another sensor
     * in the keep-type dialog. initKeepSensorHint dereferences it, so it must be set before any
     * hint update.
     */
    private Sensor lastCategory;
    private SingleSelectImgDialog sensorKeepTypeDialog;
    private String keepSensorType;
    private List<Sensor> sensorKeepTypes;
    private TextView startTaskTV;
    private TextView endTaskTV;
    private BaseActivity activity;
    private DatePickerDialog dpd;
    private Calendar startDateCalendar;
    private Calendar endDateCalendar;
    /**
     * Epoch milliseconds of the chosen date range. A value of -1 in both means no range was
     * confirmed, and onClickRight then sets cycle to -1 instead of copying the dates.
     */
    private long startDate = -1;
    private long endDate = -1;
    private TextView startDateTV;
    private TextView endDateTV;
    private LinearLayout dateLin;
    private TextView dateTV;
    /**
     * Formats the confirmed range for the summary line. Unlike the picker labels, which
     * concatenate raw numbers, it pads month and day to two digits.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Stepper value; the run interval is cycle + 1 days. For example, 0 means every day and 2
     * means every third day, both in the summary text and in the days initDate highlights.
     */
    private int cycle = 0;
    private SnappingStepper stepper;
    /**
     * Which picker label date changes apply to: 0 for the start date and 1 for the end date. The
     * red label colour always mirrors it.
     */
    private int dateSel = 0;
    private AutoTaskModel autoTaskModel;
    private CallBack callBack;
    /**
     * Owner hooks for the left and right buttons. A true result from cancel lets onClickLeft
     * dismiss the dialog.
     */
    public interface CallBack {
        boolean cancel(int id);

        boolean sure(int id);
    }

    /**
     * Replaces any callback given to the constructor and returns this, so calls can be chained
     * after construction.
     */
    public AddConditionTaskDialog setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }
    public AddConditionTaskDialog(BaseActivity activity, CallBack callBack) {
        this(activity);
        this.callBack = callBack;
    }
    private AutoTaskModelHintDialog autoTaskModelHintDialog;
    /**
     * The layout must be added before initView runs, because initView looks up every widget in it.
     * Hiding the middle button and the right divider leaves a two-button footer for cancel and
     * confirm.
     */
    public AddConditionTaskDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        addView(R.layout.task_model_lay2);
        initView();
        setDialogTitle("添加条件策略模板");
        setLeftButton("取消");
        setRightButton("确定");
        setMiddleButtonVisibility(View.GONE);
        setRightLineVisibility(View.GONE);
    }

    /**
     * Looks up each widget and registers this dialog as its click listener, so onClick can
     * dispatch by view id. The two threshold fields get watchers instead, so the hint follows
     * every edit.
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
        typeB4 = (Button) findView(R.id.typeB4);
        typeB4.setOnClickListener(this);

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

        delayedTaskLin = (LinearLayout) findView(R.id.delayedTaskLin);
        delayedStartB1 = (Button) findView(R.id.delayedStartB1);
        delayedStartB1.setOnClickListener(this);
        delayedStartB2 = (Button) findView(R.id.delayedStartB2);
        delayedStartB2.setOnClickListener(this);
        delayedStartB3 = (Button) findView(R.id.delayedStartB3);
        delayedStartB3.setOnClickListener(this);
        delayedTimeTV1 = (TextView) findView(R.id.delayedTimeTV1);
        delayedTimeTV1.setOnClickListener(this);
        delayedEndB1 = (Button) findView(R.id.delayedEndB1);
        delayedEndB1.setOnClickListener(this);
        delayedEndB2 = (Button) findView(R.id.delayedEndB2);
        delayedEndB2.setOnClickListener(this);
        delayedEndB3 = (Button) findView(R.id.delayedEndB3);
        delayedEndB3.setOnClickListener(this);
        delayedTimeTV2 = (TextView) findView(R.id.delayedTimeTV2);
        delayedTimeTV2.setOnClickListener(this);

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

        protectTaskLin = (LinearLayout) findView(R.id.protectTaskLin);
        protectStartB1 = (Button) findView(R.id.protectStartB1);
        protectStartB1.setOnClickListener(this);
        protectStartB2 = (Button) findView(R.id.protectStartB2);
        protectStartB2.setOnClickListener(this);
        protectStartB3 = (Button) findView(R.id.protectStartB3);
        protectStartB3.setOnClickListener(this);

        keepSensorTypeLin = (LinearLayout) findView(R.id.keepSensorTypeLin);
        keepSensorTypeLin.setOnClickListener(this);
        keepSensorTypeIV = (ImageView) findView(R.id.keepSensorTypeIV);
        keepSensorTypeB = (Button) findView(R.id.keepSensorTypeB);
        keepSensorTypeB.setOnClickListener(this);

        lessB1 = (Button) findView(R.id.lessB1);
        lessB1.setOnClickListener(this);
        greaterB1 = (Button) findView(R.id.greaterB1);
        greaterB1.setOnClickListener(this);
        minValueET = (EditText) findView(R.id.minValueET);
        // Rewrites the hint on every edit, so it always mirrors the raw text of both fields,
        // including partial or empty input.
        minValueET.addTextChangedListener(new MyTextWatcher(minValueET) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                initKeepSensorHint();
            }
        });
        lessB2 = (Button) findView(R.id.lessB2);
        lessB2.setOnClickListener(this);
        greaterB2 = (Button) findView(R.id.greaterB2);
        greaterB2.setOnClickListener(this);
        maxValueET = (EditText) findView(R.id.maxValueET);
        maxValueET.addTextChangedListener(new MyTextWatcher(maxValueET) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                initKeepSensorHint();
            }
        });
        startTaskTV = (TextView) findView(R.id.startTaskTV);
        endTaskTV = (TextView) findView(R.id.endTaskTV);

        // keepSensorType starts at the same type as the first list entry, which getSensorKeepTypes
        // makes the initial lastCategory. doSure later overwrites it together with lastCategory.
        keepSensorType = "air_tem";

        keepSensorHintTV = (TextView) findView(R.id.keepSensorHintTV);

        addSensorLin = (LinearLayout) findView(R.id.addSensorLin);
        addSensorLin.setOnClickListener(this);
        sensorLin = (LinearLayout) findView(R.id.sensorLin);

        addTimeLin = (LinearLayout) findView(R.id.addTimeLin);
        addTimeLin.setOnClickListener(this);
        timeLin = (LinearLayout) findView(R.id.timeLin);


        addSensorIB = (ImageButton) findView(R.id.addSensorIB);
        addSensorIB.setOnClickListener(this);
        addTimeIB = (ImageButton) findView(R.id.addTimeIB);
        addTimeIB.setOnClickListener(this);

        dateLin = (LinearLayout) findView(R.id.dateLin);
        dateLin.setOnClickListener(this);

        dateTV = (TextView) findView(R.id.dateTV);

        // Must stay after all findView calls. getSensorKeepTypes calls initKeepSensorHint, which
        // reads keepSensorHintTV, minValueET and maxValueET and would fail if any were still null.
        getSensorKeepTypes();
    }

    /**
     * Stores the given model and then shows the dialog. onClickRight builds a fresh model of its
     * own from the form fields rather than editing this one.
     */
    public void show(AutoTaskModel autoTaskModel) {
        this.autoTaskModel = autoTaskModel;
        super.show();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each branch first updates the selection fields and then restyles buttons from those
        // fields, so visual state can always be rebuilt from sel1, sel2, taskType, devType and
        // keepSensorSel.
        switch (v.getId()) {

            case R.id.addSensorLin:
            case R.id.addSensorIB:
                // Passes the shared sensor list, so the condition dialog sees the same objects
                // that this dialog and the keep-type dialog flag with setCanCheck.
                getConditionSensorDialog().show(getSensorKeepTypes());
                break;
            case R.id.addTimeIB:
            case R.id.addTimeLin:
                getTimesPickerDialog().show();
                break;

            // The loop, delayed, simple and protect action buttons all write sel1 or sel2, the
            // same two fields. Each button highlights only its own panel's row; the other panels
            // catch up when their type button is tapped.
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

            case R.id.delayedStartB1:
                sel1 = 0;
                changeDelayedStartTask(sel1);
                break;
            case R.id.delayedStartB2:
                sel1 = 1;
                changeDelayedStartTask(sel1);
                break;
            case R.id.delayedStartB3:
                sel1 = 2;
                changeDelayedStartTask(sel1);
                break;

            case R.id.delayedEndB1:
                sel2 = 0;
                changeDelayedEndTask(sel2);
                break;
            case R.id.delayedEndB2:
                sel2 = 1;
                changeDelayedEndTask(sel2);
                break;
            case R.id.delayedEndB3:
                sel2 = 2;
                changeDelayedEndTask(sel2);
                break;

            case R.id.erelayB1:
            case R.id.erelayB2:
                // Both device buttons share this branch. After devType changes, the visible panel
                // is re-initialised so its labels and third button match the new type, and any
                // index pointing at a now-hidden third button is clamped.
                if (v.getId() == R.id.erelayB1) {
                    devType = "erelay";
                    erelayB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
                    erelayB2.setBackgroundResource(R.drawable.button_rect_bg);
                } else {
                    devType = "erelay2";
                    erelayB1.setBackgroundResource(R.drawable.button_rect_bg);
                    erelayB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
                }
                // Keyed by the taskType codes, so only the visible panel is relabelled here. An
                // unknown code would skip the refresh while devType still changes.
                switch (taskType) {
                    case 1:
                        initSimpleTask(devType);
                        break;
                    case 4:
                        initDelayedTask(devType);
                        break;
                    case 3:
                        initLoopTask(devType);
                        break;
                    case 0:
                        initProtectTask(devType);
                        break;
                }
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


            // Each type button sets taskType, highlights itself, shows only its own panel and
            // re-initialises that panel. This makes the panel reflect the current devType and the
            // shared sel1 and sel2.
            case R.id.typeB1:
                taskType = 1;
                typeB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
                typeB2.setBackgroundResource(R.drawable.button_rect_bg);
                typeB3.setBackgroundResource(R.drawable.button_rect_bg);
                typeB4.setBackgroundResource(R.drawable.button_rect_bg);

                simpleTaskLin.setVisibility(View.VISIBLE);
                delayedTaskLin.setVisibility(View.GONE);
                loopTaskLin.setVisibility(View.GONE);
                protectTaskLin.setVisibility(View.GONE);

                initSimpleTask(devType);
                break;
            case R.id.typeB2:
                taskType = 4;
                typeB1.setBackgroundResource(R.drawable.button_rect_bg);
                typeB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
                typeB3.setBackgroundResource(R.drawable.button_rect_bg);
                typeB4.setBackgroundResource(R.drawable.button_rect_bg);

                simpleTaskLin.setVisibility(View.GONE);
                delayedTaskLin.setVisibility(View.VISIBLE);
                loopTaskLin.setVisibility(View.GONE);
                protectTaskLin.setVisibility(View.GONE);

                initDelayedTask(devType);
                break;
            case R.id.typeB3:
                taskType = 3;
                typeB1.setBackgroundResource(R.drawable.button_rect_bg);
                typeB2.setBackgroundResource(R.drawable.button_rect_bg);
                typeB3.setBackgroundResource(R.drawable.button_rect_pre_bg);
                typeB4.setBackgroundResource(R.drawable.button_rect_bg);

                simpleTaskLin.setVisibility(View.GONE);
                delayedTaskLin.setVisibility(View.GONE);
                loopTaskLin.setVisibility(View.VISIBLE);
                protectTaskLin.setVisibility(View.GONE);

                initLoopTask(devType);
                break;
            case R.id.typeB4:
                taskType = 0;
                typeB1.setBackgroundResource(R.drawable.button_rect_bg);
                typeB2.setBackgroundResource(R.drawable.button_rect_bg);
                typeB3.setBackgroundResource(R.drawable.button_rect_bg);
                typeB4.setBackgroundResource(R.drawable.button_rect_pre_bg);

                simpleTaskLin.setVisibility(View.GONE);
                delayedTaskLin.setVisibility(View.GONE);
                loopTaskLin.setVisibility(View.GONE);
                protectTaskLin.setVisibility(View.VISIBLE);

                initProtectTask(devType);
                break;

            case R.id.keepSensorTypeB:
            case R.id.keepSensorTypeLin:
                getSensorKeepTypeDialog().show();
                break;

            // lessB1 and greaterB2 select mode 0, and greaterB1 and lessB2 select mode 1. This way
            // the two rows always show opposite comparisons for the start and end thresholds.
            case R.id.lessB1:
                keepSensorSel = 0;
                initKeepSensor();
                break;
            case R.id.lessB2:
                keepSensorSel = 1;
                initKeepSensor();
                break;
            case R.id.greaterB1:
                keepSensorSel = 1;
                initKeepSensor();
                break;
            case R.id.greaterB2:
                keepSensorSel = 0;
                initKeepSensor();
                break;

            case R.id.delayedTimeTV1:
                // One AddDelayedTimeDialog is reused for all four duration fields. Each tap
                // installs a new callback that writes to its own field, so the field tapped last
                // decides where the next confirmed duration goes.
                getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack() {
                    @Override
                    public boolean sure(int id, String s1, String s2, String s3) {
                        // The parts start at 0 and are parsed in order. If one fails, it and the
                        // parts after it stay 0 while earlier parts keep their values. For
                        // example, 1 hour, 30 minutes and 15 seconds give 3,600,000 + 1,800,000 +
                        // 15,000 = 5,415,000 ms. The label always shows the raw strings, whether
                        // or not they parsed.
                        int hour = 0;
                        int minute = 0;
                        int second = 0;
                        try {
                            hour = Integer.parseInt(s1);
                            minute = Integer.parseInt(s2);
                            second = Integer.parseInt(s3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        delayedTime1 = hour * 60 * 60 * 1000 + minute * 60 * 1000 + second * 1000;
                        delayedTimeTV1.setText(s1 + "小时" + s2 + "分" + s3 + "秒");
                        return true;
                    }

                    @Override
                    public boolean cancel(int id) {
                        return true;
                    }
                }).show();

                break;

            case R.id.delayedTimeTV2:
                getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack() {
                    @Override
                    public boolean sure(int id, String s1, String s2, String s3) {
                        // Same conversion as the start duration, stored in delayedTime2 for the
                        // delayed panel's end phase.
                        int hour = 0;
                        int minute = 0;
                        int second = 0;
                        try {
                            hour = Integer.parseInt(s1);
                            minute = Integer.parseInt(s2);
                            second = Integer.parseInt(s3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        delayedTime2 = hour * 60 * 60 * 1000 + minute * 60 * 1000 + second * 1000;
                        delayedTimeTV2.setText(s1 + "小时" + s2 + "分" + s3 + "秒");
                        return true;
                    }

                    @Override
                    public boolean cancel(int id) {
                        return true;
                    }
                }).show();
                break;
            case R.id.loopTimeTV1:
                getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack() {
                    @Override
                    public boolean sure(int id, String s1, String s2, String s3) {
                        // Same conversion, stored in loopTime1 and sent as the loop task's start
                        // duration.
                        int hour = 0;
                        int minute = 0;
                        int second = 0;
                        try {
                            hour = Integer.parseInt(s1);
                            minute = Integer.parseInt(s2);
                            second = Integer.parseInt(s3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loopTime1 = hour * 60 * 60 * 1000 + minute * 60 * 1000 + second * 1000;
                        loopTimeTV1.setText(s1 + "小时" + s2 + "分" + s3 + "秒");
                        return true;
                    }

                    @Override
                    public boolean cancel(int id) {
                        return true;
                    }
                }).show();
                break;

            case R.id.loopTimeTV2:
                getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack() {
                    @Override
                    public boolean sure(int id, String s1, String s2, String s3) {
                        // Same conversion, stored in loopTime2 and sent as the loop task's end
                        // duration.
                        int hour = 0;
                        int minute = 0;
                        int second = 0;
                        try {
                            hour = Integer.parseInt(s1);
                            minute = Integer.parseInt(s2);
                            second = Integer.parseInt(s3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loopTime2 = hour * 60 * 60 * 1000 + minute * 60 * 1000 + second * 1000;
                        loopTimeTV2.setText(s1 + "小时" + s2 + "分" + s3 + "秒");
                        return true;
                    }

                    @Override
                    public boolean cancel(int id) {
                        return true;
                    }
                }).show();
                break;

            case R.id.dateLin:
                // This listener only takes effect the first time the picker is built.
                // getDatePickerDialog keeps its first instance, and with it the listener bound
                // then.
                getDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // Confirming without an end date shows a toast and leaves the picker open.
                        // startDateCalendar needs no check, because it is created together with
                        // the picker.
                        if(endDateCalendar == null){
                            activity.showToast("请选择结束日期");
                            return;
                        }
                        // Only here do the picked calendars become startDate and endDate. Until
                        // then, picks made inside the picker do not reach the saved model.
                        startDate = startDateCalendar.getTime().getTime();
                        endDate = endDateCalendar.getTime().getTime();

                        // The interval shown is cycle + 1 days, the same step initDate uses for
                        // highlighted days.
                        dateTV.setText(sdf.format(startDateCalendar.getTime()) + " ~ " + sdf.format(endDateCalendar.getTime()) + " 期间，每隔 " + (cycle + 1) + " 天执行一次");
                        dpd.dismiss();
                    }
                }, "附加日期限制");
                // Stops the user from picking any day before today.
                dpd.setMinDate(Calendar.getInstance());
                dpd.show(activity.getFragmentManager(), "date");
                break;

        }
    }

    /**
     * Builds the hint from lastCategory's name and unit and the raw text of both fields, so empty
     * or non-numeric text appears as it is typed; only onClickRight parses the values. It needs
     * lastCategory to be non-null, which getSensorKeepTypes ensures before its first call.
     */
    private void initKeepSensorHint() {
        if (keepSensorSel == 0) {
            keepSensorHintTV.setText(lastCategory.getName() + "  低于  " + minValueET.getText() + DeviceType.getUnit(lastCategory.getTag()) + "  时开始任务,上涨到  " + maxValueET.getText() + DeviceType.getUnit(lastCategory.getTag()) + "  时结束任务");
        } else {
            keepSensorHintTV.setText(lastCategory.getName() + "  高于  " + minValueET.getText() + DeviceType.getUnit(lastCategory.getTag()) + "  时开始任务,下降到  " + maxValueET.getText() + DeviceType.getUnit(lastCategory.getTag()) + "  时结束任务");
        }
    }

    /**
     * Highlights the button at index sel in the protect row and resets the other two; an index
     * outside 0 to 2 changes nothing. The change*Task methods below apply the same pattern to
     * their own rows.
     */
    private void changeProtectTask(int sel) {
        switch (sel) {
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

    /**
     * Start row of the simple panel, using the same three-button highlight pattern.
     */
    private void changeSimpleStartTask(int sel) {
        switch (sel) {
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

    /**
     * End row of the simple panel; sel comes from sel2.
     */
    private void changeSimpleEndTask(int sel) {
        switch (sel) {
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

    /**
     * Start row of the loop panel.
     */
    private void changeLoopStartTask(int sel) {
        switch (sel) {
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

    /**
     * End row of the loop panel.
     */
    private void changeLoopEndTask(int sel) {
        switch (sel) {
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
     * Start row of the delayed panel.
     */
    private void changeDelayedStartTask(int sel) {
        switch (sel) {
            case 0:
                delayedStartB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
                delayedStartB2.setBackgroundResource(R.drawable.button_rect_bg);
                delayedStartB3.setBackgroundResource(R.drawable.button_rect_bg);
                break;
            case 1:
                delayedStartB1.setBackgroundResource(R.drawable.button_rect_bg);
                delayedStartB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
                delayedStartB3.setBackgroundResource(R.drawable.button_rect_bg);
                break;
            case 2:
                delayedStartB1.setBackgroundResource(R.drawable.button_rect_bg);
                delayedStartB2.setBackgroundResource(R.drawable.button_rect_bg);
                delayedStartB3.setBackgroundResource(R.drawable.button_rect_pre_bg);
                break;
        }
    }

    /**
     * Mode 0 highlights lessB1 and greaterB2, and mode 1 highlights greaterB1 and lessB2. The hint
     * is then rewritten so its wording matches the new direction.
     */
    private void initKeepSensor() {
        if (keepSensorSel == 0) {
            lessB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
            greaterB1.setBackgroundResource(R.drawable.button_rect_bg);

            lessB2.setBackgroundResource(R.drawable.button_rect_bg);
            greaterB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
        } else {
            lessB1.setBackgroundResource(R.drawable.button_rect_bg);
            greaterB1.setBackgroundResource(R.drawable.button_rect_pre_bg);

            lessB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
            greaterB2.setBackgroundResource(R.drawable.button_rect_bg);
        }

        initKeepSensorHint();
    }

    /**
     * End row of the delayed panel.
     */
    private void changeDelayedEndTask(int sel) {
        switch (sel) {
            case 0:
                delayedEndB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
                delayedEndB2.setBackgroundResource(R.drawable.button_rect_bg);
                delayedEndB3.setBackgroundResource(R.drawable.button_rect_bg);
                break;
            case 1:
                delayedEndB1.setBackgroundResource(R.drawable.button_rect_bg);
                delayedEndB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
                delayedEndB3.setBackgroundResource(R.drawable.button_rect_bg);
                break;
            case 2:
                delayedEndB1.setBackgroundResource(R.drawable.button_rect_bg);
                delayedEndB2.setBackgroundResource(R.drawable.button_rect_bg);
                delayedEndB3.setBackgroundResource(R.drawable.button_rect_pre_bg);
                break;
        }
    }

    /**
     * With "erelay" only two actions exist, so a start index of 2 moves to 1 and the third button
     * is hidden; "erelay2" shows all three. Any other type leaves the labels unchanged, but the
     * row is still restyled.
     */
    private void initProtectTask(String type) {
        switch (type) {
            case "erelay":
                if (sel1 == 2) {
                    sel1 = 1;
                }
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
     * With "erelay", an index of 2 falls back to the first action for start and the second for end
     * before the third buttons are hidden. Labels are set first and the highlight is applied last,
     * from the possibly clamped indices.
     */
    private void initSimpleTask(String type) {
        switch (type) {
            case "erelay":
                if (sel1 == 2) {
                    sel1 = 0;
                }
                if (sel2 == 2) {
                    sel2 = 1;
                }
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
     * Same relabel and clamp rules as the simple panel, applied to the delayed panel's rows.
     */
    private void initDelayedTask(String type) {
        switch (type) {
            case "erelay":
                if (sel1 == 2) {
                    sel1 = 0;
                }
                if (sel2 == 2) {
                    sel2 = 1;
                }
                delayedStartB1.setText("打开");
                delayedStartB2.setText("关闭");
                delayedStartB3.setVisibility(View.GONE);
                delayedEndB1.setText("打开");
                delayedEndB2.setText("关闭");
                delayedEndB3.setVisibility(View.GONE);
                break;

            case "erelay2":
                delayedStartB1.setText("展开");
                delayedStartB2.setText("停止");
                delayedStartB3.setVisibility(View.VISIBLE);
                delayedEndB1.setText("展开");
                delayedEndB2.setText("停止");
                delayedEndB3.setVisibility(View.VISIBLE);
                break;
        }

        changeDelayedStartTask(sel1);
        changeDelayedEndTask(sel2);
    }

    /**
     * Same relabel and clamp rules, applied to the loop panel's rows.
     */
    private void initLoopTask(String type) {
        switch (type) {
            case "erelay":
                if (sel1 == 2) {
                    sel1 = 0;
                }
                if (sel2 == 2) {
                    sel2 = 1;
                }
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

    // Inserts the period into the list kept sorted by start time; rejects overlapping periods.
    private boolean manageTimeList(int startTime, int endTime) {
        if (timeConditionList == null) {
            timeConditionList = new ArrayList<>();
        }
        // Index to insert before; -1 means the new window starts after every existing one and is
        // appended.
        int tag = -1;
        // For each existing window: an equal start clashes. A later start clashes if it is at or
        // before that window's end. An earlier start fits only if it ends strictly before that
        // window starts, and the loop then stops because every later window starts even later.
        // Example with one window 08:00–10:00: 07:00–07:30 gets tag 0, 09:00–11:00 is rejected,
        // and 07:00–08:00 is rejected because touching ends count as overlap.
        for (int i = 0; i < timeConditionList.size(); i++) {
            TimeCondition timeCondition = timeConditionList.get(i);
            if (startTime == timeCondition.getStartTime()) {
                activity.showToast("选择的时间段和已有的有交叉，请重新选择");
                return false;
            } else if (startTime > timeCondition.getStartTime()) {
                if (startTime <= timeCondition.getEndTime()) {
                    activity.showToast("选择的时间段和已有的有交叉，请重新选择");
                    return false;
                }
            } else {
                if (endTime < timeCondition.getStartTime()) {
                    tag = i;
                    break;
                } else {
                    activity.showToast("选择的时间段和已有的有交叉，请重新选择");
                    return false;
                }
            }
        }
        TimeCondition timeCondition = new TimeCondition();
        timeCondition.setStartTime(startTime);
        timeCondition.setEndTime(endTime);
        if (tag == -1) {
            timeConditionList.add(timeCondition);
        } else {
            timeConditionList.add(tag, timeCondition);
        }

        // Rebuilds every row from the list, so the screen order always follows the sorted list
        // order rather than the order of entry.
        timeLin.removeAllViews();
        for (int i = 0; i < timeConditionList.size(); i++) {
            TimeCondition tc = timeConditionList.get(i);
            View view = addTimeView(tc.getStartTime(), tc.getEndTime());
            timeLin.addView(view);
        }
        return true;
    }

    @Override
    protected void onClickLeft(int id) {
        super.onClickLeft(id);
        // Dismisses the dialog when no callback is set or when cancel returns true; a false result
        // keeps it open.
        if(callBack == null || callBack.cancel(id)){
            dismiss();
        }
    }

    @Override
    protected void onClickRight(int id) {
        super.onClickRight(id);
        // Validation stops at the first problem, showing a toast and returning: first an empty
        // name, then equal start and end actions for non-protect tasks, then threshold text that
        // fails to parse.
        String name = nameET.getText().toString();
        if (name == null || name.equals("")) {
            activity.showToast("请填写名称");
            return;
        }

        AutoTaskModel autoTaskModel = new AutoTaskModel();
        autoTaskModel.setModelName(name);
        autoTaskModel.setDevType(devType);
        // Every model built here gets strategy type 1.
        autoTaskModel.setStrategyType(1);

        Task task = new Task();
        task.setType(taskType);
        // DeviceType.getAction turns the device type and the 0 to 2 index into the stored start
        // action.
        task.setStartStatus(DeviceType.getAction(devType, sel1));
        // Protect tasks (code 0) have only a start action, so the end action and the equality
        // check are skipped for them.
        if (taskType != 0) {
            if (sel2 == sel1) {
                activity.showToast("开始和结束不能执行相同的操作！");
                return;
            }
            task.setEndStatus(DeviceType.getAction(devType, sel2));
        }
        // Only delayed (4) and loop (3) tasks carry durations. For other types the duration fields
        // are left unset, even if values were picked earlier.
        if (taskType == 4) {
            task.setStartDurationTime(delayedTime1);
            task.setEndDurationTime(delayedTime2);
        } else if (taskType == 3) {
            task.setStartDurationTime(loopTime1);
            task.setEndDurationTime(loopTime2);
        }

        autoTaskModel.setTask(task);

        SensorKeep sensorKeep = new SensorKeep();
        // The sensor type comes from lastCategory, which the keep-type dialog updates on every
        // pick.
        sensorKeep.setDevType(lastCategory.getType());


        // Both fields must parse as floats. An empty field throws here and aborts with a toast
        // before anything else is set on the model.
        float min = 0;
        float max = 0;
        try {
            min = Float.parseFloat(minValueET.getText().toString());
            max = Float.parseFloat(maxValueET.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            activity.showToast("请输入正确的传感器触发值");
            return;
        }

        // Mode 0 stores the fields in order with lessMin set to 1. Mode 1 swaps them, so min holds
        // the second field and max the first, with greaterMax set to 1. Example: mode 1 with 30
        // then 25 stores min 25 and max 30, meaning start above 30 and stop at 25. The hint text
        // is rewritten in the matching wording.
        if (keepSensorSel == 0) {
            sensorKeep.setMin(min);
            sensorKeep.setMax(max);
            sensorKeep.setLessMin(1);
            sensorKeep.setGreaterMax(0);
            keepSensorHintTV.setText(lastCategory.getName() + "  低于  " + minValueET.getText() + DeviceType.getUnit(lastCategory.getTag()) + "  时开始任务,上涨到  " + maxValueET.getText() + DeviceType.getUnit(lastCategory.getTag()) + "  时结束任务");
        } else {
            sensorKeep.setMin(max);
            sensorKeep.setMax(min);
            sensorKeep.setLessMin(0);
            sensorKeep.setGreaterMax(1);
            keepSensorHintTV.setText(lastCategory.getName() + "  高于  " + minValueET.getText() + DeviceType.getUnit(lastCategory.getTag()) + "  时开始任务,下降到  " + maxValueET.getText() + DeviceType.getUnit(lastCategory.getTag()) + "  时结束任务");
        }

        autoTaskModel.setSensorKeep(sensorKeep);

        // timeId becomes each window's index in sorted order. It is rewritten on every confirm, so
        // ids stay 0-based and consecutive after later inserts.
        if (timeConditionList != null) {
            for (int i = 0; i < timeConditionList.size(); i++) {
                TimeCondition condition = timeConditionList.get(i);
                condition.setTimeId(i);
            }
            autoTaskModel.setTimeConditions(timeConditionList);
        }

        // When no condition was added the list is still null, and the model's sensor conditions
        // are left unset rather than set to an empty list.
        if (sensorConditionList != null) {
            autoTaskModel.setSensorConditions(sensorConditionList);
        }

        // onDateSet assigns both values together, so checking both for -1 separates "no range"
        // from a confirmed range.
        if(startDate == -1 && endDate == -1){
            autoTaskModel.setCycle(-1);
        }else{
            autoTaskModel.setStartDate(startDate);
            autoTaskModel.setEndDate(endDate);
            autoTaskModel.setCycle(cycle);
        }


        // Confirmation ends by showing the built model in the preview dialog and logging it as
        // JSON. This dialog stays open, and the callback is not called here.
        getAutoTaskModelHintDialog().show(autoTaskModel);

        MyLog.err(new Gson().toJson(autoTaskModel));
    }

    /**
     * Builds the picker once and reuses it. The first call creates startDateCalendar for today and
     * binds the listener and view callbacks; later calls only refresh the two labels from the
     * calendars. The accent colour, layout, vibration and title below are re-applied on every
     * call.
     */
    private DatePickerDialog getDatePickerDialog(DatePickerDialog.OnDateSetListener listener, String title) {
        Calendar calendar = Calendar.getInstance();
        if (dpd == null) {
            startDateCalendar = Calendar.getInstance();
            dpd = DatePickerDialog.newInstance(listener, new DatePickerDialog.CallBack() {
                @Override
                public void initView(View view) {
                    // initView receives the picker's inflated layout. The start label is
                    // highlighted by default, or the end label if an end date already exists, and
                    // dateSel is set to match.
                    startDateTV = (TextView) view.findViewById(R.id.startDate);
                    startDateTV.setText(startDateCalendar.get(Calendar.YEAR) + "/" + (startDateCalendar.get(Calendar.MONTH) + 1) + "/" + startDateCalendar.get(Calendar.DAY_OF_MONTH));
                    // Red marks the label that picked dates apply to, and black marks the other
                    // one.
                    startDateTV.setTextColor(0xFFFE4343);
                    endDateTV = (TextView) view.findViewById(R.id.endDate);
                    dateSel = 0;
                    if(endDateCalendar != null){
                        endDateTV.setText(endDateCalendar.get(Calendar.YEAR) + "/" + (endDateCalendar.get(Calendar.MONTH) + 1) + "/" + endDateCalendar.get(Calendar.DAY_OF_MONTH));
                        dateSel = 1;
                        startDateTV.setTextColor(0xff000000);
                        endDateTV.setTextColor(0xFFFE4343);
                    }


                    startDateTV.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dateSel = 0;
                            startDateTV.setTextColor(0xFFFE4343);
                            endDateTV.setTextColor(0xff000000);
                        }
                    });

                    endDateTV = (TextView) view.findViewById(R.id.endDate);
                    endDateTV.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dateSel = 1;
                            startDateTV.setTextColor(0xff000000);
                            endDateTV.setTextColor(0xFFFE4343);

                        }
                    });

                    // Each stepper change updates cycle and refreshes the highlighted days right
                    // away, before the range is confirmed.
                    stepper = (SnappingStepper) view.findViewById(R.id.stepper);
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
                    // The month arrives 1-based here: it is shown directly in the label and
                    // reduced by 1 for Calendar, whose months start at 0.
                    String s = year + "/" + month + "/" + day;
                    // A new start date is checked against the end date only once an end date
                    // exists; before that, any day after the picker's minimum is accepted.
                    if (dateSel == 0) {
                        if(endDateCalendar != null){
                            // Only the date fields are set. Hour, minute and second are copied
                            // from the end calendar, so before() compares the dates alone.
                            Calendar calendar = (Calendar) endDateCalendar.clone();
                            calendar.set(year, month - 1, day);
                            if(endDateCalendar.before(calendar)){
                                activity.showToast("开始日期不能在结束日期之后！");
                                return;
                            }
                        }
                        startDateTV.setText(s);
                        startDateCalendar.set(year, month-1, day);
                    } else {
                        // A new end date must not fall before startDateCalendar. The compared
                        // calendar carries the current time of day, while the start calendar keeps
                        // the time it was created with.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month - 1, day);
                        if(calendar.before(startDateCalendar)){
                            activity.showToast("结束日期不能在开始日期之前！");
                            return;
                        }
                        endDateTV.setText(s);
                        // endDateCalendar is created on the first end pick. Its being non-null is
                        // what onDateSet and initView test to know an end date was chosen.
                        if(endDateCalendar == null){
                            endDateCalendar = Calendar.getInstance();
                        }
                        endDateCalendar.set(year, month - 1, day);
                    }

                    // Refreshes the highlights after either date changes. A rejected pick returns
                    // earlier and leaves both the highlights and the calendars unchanged.
                    initDate();
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        } else {
            // Reused picker: the labels may have shown picks that were never confirmed, so they
            // are redrawn from the calendars, which hold the last accepted picks.
            if (startDateTV != null) {
                if (startDateCalendar != null) {
                    startDateTV.setText(startDateCalendar.get(Calendar.YEAR) + "/" + (startDateCalendar.get(Calendar.MONTH) + 1) + "/" + startDateCalendar.get(Calendar.DAY_OF_MONTH));
                }
            }
            if (endDateTV != null) {
                if (endDateCalendar != null) {
                    endDateTV.setText(endDateCalendar.get(Calendar.YEAR) + "/" + (endDateCalendar.get(Calendar.MONTH) + 1) + "/" + endDateCalendar.get(Calendar.DAY_OF_MONTH));
                }
            }
        }
        dpd.setAccentColor(activity.getResources().getColor(R.color.dialog_blue));
        dpd.setLayout(R.layout.dialog_datepick_lay2);
        dpd.vibrate(true);
        dpd.setTitle(title);
        return dpd;
    }

    private void initDate() {
        // Does nothing until the picker exists, because the highlighted days are set on it.
        if (dpd == null) {
            return;
        }
        if(startDateCalendar != null && endDateCalendar != null){
            List<Calendar> days = new ArrayList<>();
            // Walks from start to end inclusive in steps of cycle + 1 days, with Math.max keeping
            // the step at least 1. Each day is cloned before it is stored, because the loop
            // variable keeps advancing. Example: cycle 1, start day D and end D+5 give D, D+2 and
            // D+4.
            for (Calendar day = (Calendar) startDateCalendar.clone(); !day.after(endDateCalendar); day.add(Calendar.DAY_OF_MONTH, Math.max(1, cycle + 1))) days.add((Calendar) day.clone());
            dpd.setHighlightedDays(days.toArray(new Calendar[0]));
        }
    }

    public View addTimeView(int startTime, int endTime) {

        // Inputs are milliseconds since midnight; whole hours come first, then minutes from the
        // remainder, and seconds are dropped. Example: 30,600,000 gives hour 8, leaving 1,800,000,
        // which is 30 minutes, shown as "08:30".
        int startHour = startTime / (60 * 60 * 1000);
        int endHour = endTime / (60 * 60 * 1000);
        int startMinute = (startTime - startHour * 60 * 60 * 1000) / (60 * 1000);
        int endMinute = (endTime - endHour * 60 * 60 * 1000) / (60 * 1000);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; manageTimeList adds the returned row to timeLin.
        View timeView = inflater.inflate(R.layout.times_item2, null);
        TextView timeTV = (TextView) timeView.findViewById(R.id.startTimeTV);
        // Pads each hour and minute below 10 with a leading zero, so rows read HH:mm ~ HH:mm.
        String time = new StringBuilder().
                append((startHour < 10 ? "0" + startHour : startHour)).
                append(":")
                .append((startMinute < 10 ? "0" + startMinute : startMinute)).append("  ~  ")
                .append((endHour < 10 ? "0" + endHour : endHour)).append(":")
                .append((endMinute < 10 ? "0" + endMinute : endMinute)).toString();
        timeTV.setText(time);
        return timeView;
    }

    /**
     * Creates the condition dialog once. Its sure callback appends a SensorCondition with the
     * given range and device type, adds a row to sensorLin and flags the chosen sensor in the
     * shared list.
     */
    private ConditionSensorDialog getConditionSensorDialog() {
        if (conditionSensorDialog == null) {
            conditionSensorDialog = new ConditionSensorDialog(activity, new ConditionSensorDialog.CallBack() {
                @Override
                public boolean sure(int id, Sensor sensor, float min, float max) {
                    if (sensorConditionList == null) {
                        sensorConditionList = new ArrayList<>();
                    }
                    SensorCondition sc = new SensorCondition();
                    sc.setMin(min);
                    sc.setMax(max);
                    sc.setDevType(sensor.getType());
                    sensorConditionList.add(sc);

                    int res = sensor.getRes();
                    String unit = DeviceType.getUnit(sensor.getTag());
                    // Fills the sensor_condition2 string with the sensor name and both bounds,
                    // each followed by the unit looked up by the sensor's tag.
                    String hint = activity.getString(R.string.sensor_condition2, sensor.getName(), min + unit, max + unit);
                    sensorLin.addView(addConditionView(res, hint));
                    // getPos indexes the shared list directly. This works because each entry's
                    // position argument equals its list index, 0 to 14.
                    getSensorKeepTypes().get(sensor.getPos()).setCanCheck(false);
                    return true;
                }

                @Override
                public boolean cancel(int id) {
                    return true;
                }
            });
        }
        return conditionSensorDialog;
    }

    /**
     * Inflates one condition row with its icon and hint, again without a parent; the caller adds
     * it to sensorLin.
     */
    public View addConditionView(int res, String hint) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View conditionView = inflater.inflate(R.layout.conditions_item, null);
        TextView hintTV = (TextView) conditionView.findViewById(R.id.hintTV);
        hintTV.setText(hint);
        ImageView iv = (ImageView) conditionView.findViewById(R.id.conditionSensorIV);
        iv.setImageResource(res);
        return conditionView;
    }


    /**
     * Built once and then reused by every caller. Each entry supplies a type, a display name, a
     * tag, an icon looked up by tag through DeviceType.getIcon, and a position equal to its list
     * index. The first entry takes an extra false argument. After the list is built, lastCategory
     * is set to that first entry and the first hint is written.
     */
    private List<Sensor> getSensorKeepTypes() {
        if (sensorKeepTypes == null) {
            sensorKeepTypes = new ArrayList<>();
            sensorKeepTypes.add(new Sensor("air_tem", "空气温度", "air_t", DeviceType.getIcon("air_t", null), 0, false));
            sensorKeepTypes.add(new Sensor("air_hum", "空气湿度", "air_h", DeviceType.getIcon("air_h", null), 1));
            sensorKeepTypes.add(new Sensor("lux", "光照强度", "air_lux", DeviceType.getIcon("air_lux", null), 2));
            sensorKeepTypes.add(new Sensor("co2", "二氧化碳浓度", "air_co2", DeviceType.getIcon("air_co2", null), 3));
            sensorKeepTypes.add(new Sensor("co", "一氧化碳浓度", "air_co", DeviceType.getIcon("air_co", null), 4));
            sensorKeepTypes.add(new Sensor("soil_tem", "土壤温度", "soil_t", DeviceType.getIcon("soil_t", null), 5));
            sensorKeepTypes.add(new Sensor("soil_hum", "土壤湿度", "soil_h", DeviceType.getIcon("soil_h", null), 6));
            sensorKeepTypes.add(new Sensor("soil_ph", "土壤酸碱度", "soil_ph", DeviceType.getIcon("soil_ph", null), 7));
            sensorKeepTypes.add(new Sensor("soil_ec", "土壤电导率", "soil_ec", DeviceType.getIcon("soil_ec", null), 8));
            sensorKeepTypes.add(new Sensor("soil_ec_mositure", "土壤电导率湿度", "soil_ec_h", DeviceType.getIcon("soil_ec_h", null), 9));
            sensorKeepTypes.add(new Sensor("water_ec", "水电导率", "water_ec", DeviceType.getIcon("water_ec", null), 10));
            sensorKeepTypes.add(new Sensor("water_ec_tem", "水电导率温度", "water_ec_t", DeviceType.getIcon("water_ec_t", null), 11));
            sensorKeepTypes.add(new Sensor("water_ph", "水酸碱度", "water_ph", DeviceType.getIcon("water_ph", null), 12));
            sensorKeepTypes.add(new Sensor("light_lrradiance", "光辐照", "light", DeviceType.getIcon("light", null), 13));
            sensorKeepTypes.add(new Sensor("dissolve_oxygen", "溶解氧", "dissolve_oxygen", DeviceType.getIcon("dissolve_oxygen", null), 14));
            lastCategory = sensorKeepTypes.get(0);
            initKeepSensorHint();
        }
        return sensorKeepTypes;
    }

    /**
     * Created once, but setDatas runs on every call, so the dialog always receives the shared list
     * with its current flags.
     */
    private SingleSelectImgDialog getSensorKeepTypeDialog() {
        if (sensorKeepTypeDialog == null) {
            sensorKeepTypeDialog = new SingleSelectImgDialog(activity);
            sensorKeepTypeDialog.setTitle("选择传感器");
            sensorKeepTypeDialog.setClicklistener(new SingleSelectImgDialog.ClickListenerInterface() {
                @Override
                public void doSure(Sensor sensor) {
                    // Records the pick, updates the icon and name on the selector button, and
                    // closes the dialog before the flags change.
                    keepSensorType = sensor.getType();
                    String name = sensor.getName();
                    String tag = sensor.getTag();
                    sensorKeepTypeDialog.dismiss();
                    keepSensorTypeIV.setImageResource(sensor.getRes());
                    keepSensorTypeB.setText(name);
                    // Re-enables the previous keep sensor and flags the new one in the shared
                    // list; when the same sensor is picked again it ends up flagged.
                    if (lastCategory != null) {
                        getSensorKeepTypes().get(lastCategory.getPos()).setCanCheck(true);
                    }
                    lastCategory = sensor;
                    getSensorKeepTypes().get(lastCategory.getPos()).setCanCheck(false);
                    // The start and end labels are refilled with the new sensor's unit, and the
                    // hint is rewritten for the new name.
                    startTaskTV.setText(activity.getString(R.string.start_task, DeviceType.getUnit(tag)));
                    endTaskTV.setText(activity.getString(R.string.end_task, DeviceType.getUnit(tag)));
                    initKeepSensorHint();
                }
            });
        }
        sensorKeepTypeDialog.setDatas(getSensorKeepTypes());
        return sensorKeepTypeDialog;
    }

    /**
     * Created once. Its sure callback parses four strings into milliseconds since midnight and
     * hands the window to manageTimeList. Example: 08:30 to 10:00 gives 30,600,000 and 36,000,000.
     */
    private TimesPickerDialog getTimesPickerDialog() {

        if (timesPickerDialog != null) {
            return timesPickerDialog;
        }

        timesPickerDialog = new TimesPickerDialog(activity, new TimesPickerDialog.CallBack() {
            @Override
            public boolean sure(int id, String startHour, String startMinute, String endHour, String endMinute) {
                int startTime;
                int endTime;
                try {
                    int startH = Integer.parseInt(startHour);
                    int startM = Integer.parseInt(startMinute);
                    int endH = Integer.parseInt(endHour);
                    int endM = Integer.parseInt(endMinute);
                    startTime = startH * 60 * 60 * 1000 + startM * 60 * 1000;
                    endTime = endH * 60 * 60 * 1000 + endM * 60 * 1000;

                    // The end must be strictly after the start, so a window can never cross
                    // midnight or have zero length.
                    if (endTime <= startTime) {
                        activity.showToast("结束时间必须要大于开始时间");
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.showToast("选择时间失败，请再试一次");
                    // On a parse failure the callback shows a toast and returns true without
                    // adding any window.
                    return true;
                }
                // Passes on manageTimeList's result, which is false when the window overlaps or
                // touches an existing one.
                return manageTimeList(startTime, endTime);
            }

            @Override
            public boolean cancel(int id) {
                return true;
            }
        });
        return timesPickerDialog;
    }

    /**
     * A single instance shared by all four duration fields; each caller sets its own callback
     * before showing it.
     */
    private AddDelayedTimeDialog getAddDelayedTimeDialog() {
        if (addDelayedTimeDialog != null) {
            return addDelayedTimeDialog;
        }
        addDelayedTimeDialog = new AddDelayedTimeDialog(activity);
        return addDelayedTimeDialog;
    }

    /**
     * Preview dialog for built models, created once and reused; onClickRight shows each new model
     * in it.
     */
    public AutoTaskModelHintDialog getAutoTaskModelHintDialog(){
        if(autoTaskModelHintDialog != null){
            return autoTaskModelHintDialog;
        }
        autoTaskModelHintDialog = new AutoTaskModelHintDialog(activity);
        return autoTaskModelHintDialog;
    }
}
