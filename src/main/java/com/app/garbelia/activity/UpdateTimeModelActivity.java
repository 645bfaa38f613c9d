/*
 * Edits a timed-strategy template that was stored in AppManager under "autotaskmodel", and sends
 * the changed version back to the server. onCreate binds the views in initView. intiOldView then
 * copies the template's name, device type, task type, start and end actions, durations, daily time
 * ranges and date cycle into fields and widgets. Taps go through onClick to lazily built dialogs,
 * whose callbacks write shared state: sel1/sel2, the four duration fields, timeConditionList, and
 * the date range fields with cycle. save() checks that state, builds a fresh AutoTaskModel, shows
 * it in a confirmation dialog, and addTask() puts it under the loaded template's id, closing the
 * screen on success.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chihane.jdaddressselector.SingleSelectDialog;
import chihane.jdaddressselector.model.CategoryBean;
import chihane.jdaddressselector.model.Sensor;

import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.beans.AutoTaskModel;
import com.app.garbelia.beans.DeviceType;
import com.app.garbelia.beans.Task;
import com.app.garbelia.beans.TimeCondition;
import com.app.garbelia.dialog.AddDelayedTimeDialog;
import com.app.linkdotter.dialog.AutoTaskModelHintDialog;
import com.app.garbelia.dialog.TaskTypeSelectDialog;
import com.app.garbelia.dialog.TimesPickerDialog;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.bigkoo.snappingstepper.SnappingStepper;
import com.bigkoo.snappingstepper.listener.SnappingStepperValueChangeListener;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.app.garbelia.dialog.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 *时间模板
 */
public class UpdateTimeModelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the template name; save() refuses to go on while its text is empty.
     */
    private AutoCompleteTextView strategyACTV;
    private RelativeLayout taskTypeRL;
    private TextView dateTV,timeTV;
    private LinearLayout timeLin;
    private TextView taskTV;
    private TextView taskAddTV;

    /**
     * Shows the device type label and opens the device chooser; the label comes from the template
     * in intiOldView or from the chosen item in getErelayDialog.
     */
    private TextView erelayTV;

    /**
     * Each task type has its own panel, and the code keeps one visible at a time. Every panel has
     * up to three action buttons per row, and the third is hidden for a two-button "erelay"
     * device.
     */
    private LinearLayout simpleTaskLin;
    private Button simpleStartB1,simpleStartB2,simpleStartB3;
    private Button simpleEndB1,simpleEndB2,simpleEndB3;

    private LinearLayout delayedTaskLin;
    private Button delayedStartB1,delayedStartB2,delayedStartB3;
    private TextView delayedTimeTV1;
    private Button delayedEndB1,delayedEndB2,delayedEndB3;
    private TextView delayedTimeTV2;

    private LinearLayout loopTaskLin;
    private Button loopStartB1,loopStartB2,loopStartB3;
    private TextView loopTimeTV1;
    private Button loopEndB1,loopEndB2,loopEndB3;
    private TextView loopTimeTV2;

    /**
     * The protect panel has only a start row, because save() sends no end status for type 0.
     */
    private LinearLayout protectTaskLin;
    private Button protectStartB1,protectStartB2,protectStartB3;

    private Button sureB;

    private View mainView;
    private BaseActivity activity;

    private TimesPickerDialog timesPickerDialog;

    private AddDelayedTimeDialog addDelayedTimeDialog;
    private AutoTaskModelHintDialog autoTaskModelHintDialog;

    private TaskTypeSelectDialog taskTypeDialog;
    private SingleSelectDialog erelayDialog;

    /**
     * manageTimeList keeps this list sorted by start time. save() refuses to send while it is
     * null.
     */
    private List<TimeCondition> timeConditionList;  //设备添加 时间段列表

    private int taskType = 1;          //任务类型，0 保护，1简单，3循环，4延时
    /**
     * Set to "erelay" or "erelay2" by the device chooser; intiOldView copies whatever string the
     * template holds.
     */
    private String devType = "erelay";

    private int sel1 = 0,sel2 = 1;     //第一步 第二步 的执行命令
    /**
     * Epoch milliseconds copied from the picker calendars when the date dialog is confirmed. -1 in
     * both means no date range, and save() then sends cycle 0 instead of dates.
     */
    private long startDate = -1,endDate = -1;      //开始、结束时间

    /**
     * Formats the start and end of the chosen range for dateTV.
     */
    SimpleDateFormat sdf =   new SimpleDateFormat( "yyyy/MM/dd");

    /**
     * 选择的天数
     */
    private int cycle = 1;

    /**
     * Built once by getDatePickerDialog and reused, so its date-set listener and title are those
     * of the first call.
     */
    private DatePickerDialog dpd;

    /**
     * startDateCalendar is created fresh when dpd is built. endDateCalendar stays null until an
     * end day is picked, and onDateSet will not confirm while it is null.
     */
    private Calendar startDateCalendar;
    private Calendar endDateCalendar;

    /**
     * 当前选择的日期，0 = startDate，1 = endDate
     */
    private int dateSel = 0;

    /**
     * Found inside the date dialog's own layout by its initView callback, so they are null until
     * that dialog has built its view.
     */
    private TextView startDateTV,endDateTV;
    private SnappingStepper stepper;


    /**
     * Durations in milliseconds, from the h/m/s dialog or from the loaded task; save() sends the
     * pair that matches the task type.
     */
    private int delayedTime1,delayedTime2;
    private int loopTime1,loopTime2;

    private Sensor lastCategory;

    /**
     * The template being edited. addTask reuses only its templet id, and save() builds a separate
     * object from the form.
     */
    private AutoTaskModel autoTaskModel;

    /**
     * Ends the screen at once when no template was stored, because every later step reads it.
     * initView must run before intiOldView, which writes into the views that initView looks up.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        autoTaskModel = (AutoTaskModel) AppManager.getValue("autotaskmodel");
        if(autoTaskModel == null) {
            finish();
            return;
        }

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // The layout is inflated without a parent and kept in mainView before it becomes the
        // content view.
        mainView = LayoutInflater.from(this).inflate(R.layout.task_model_lay4, null);

        setContentView(mainView);

        //透明状态栏
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.primary);

        ((TextView)findViewById(R.id.title_txt)).setText("更新定时策略模板");
        ((LinearLayout)findViewById(R.id.btn_back)).setOnClickListener(this);

        initView();

        intiOldView();
    }

    /**
     * Looks up each form view and registers this activity as its click listener, so every tap ends
     * in onClick. The confirm button is relabelled for updating.
     */
    private void initView() {
        strategyACTV = (AutoCompleteTextView) findViewById(R.id.strategyACTV);

        erelayTV = (TextView) findViewById(R.id.erelayTV);
        erelayTV.setOnClickListener(this);

        taskTypeRL = (RelativeLayout) findViewById(R.id.taskTypeRL);
        taskTypeRL.setOnClickListener(this);
        taskTV = (TextView) findViewById(R.id.taskTV);
        taskAddTV = (TextView) findViewById(R.id.taskAddTV);

        simpleTaskLin = (LinearLayout) findViewById(R.id.simpleTaskLin);
        simpleStartB1 = (Button) findViewById(R.id.simpleStartB1);
        simpleStartB1.setOnClickListener(this);
        simpleStartB2 = (Button) findViewById(R.id.simpleStartB2);
        simpleStartB2.setOnClickListener(this);
        simpleStartB3 = (Button) findViewById(R.id.simpleStartB3);
        simpleStartB3.setOnClickListener(this);
        simpleEndB1 = (Button) findViewById(R.id.simpleEndB1);
        simpleEndB1.setOnClickListener(this);
        simpleEndB2 = (Button) findViewById(R.id.simpleEndB2);
        simpleEndB2.setOnClickListener(this);
        simpleEndB3 = (Button) findViewById(R.id.simpleEndB3);
        simpleEndB3.setOnClickListener(this);

        delayedTaskLin = (LinearLayout) findViewById(R.id.delayedTaskLin);
        delayedStartB1 = (Button) findViewById(R.id.delayedStartB1);
        delayedStartB1.setOnClickListener(this);
        delayedStartB2 = (Button) findViewById(R.id.delayedStartB2);
        delayedStartB2.setOnClickListener(this);
        delayedStartB3 = (Button) findViewById(R.id.delayedStartB3);
        delayedStartB3.setOnClickListener(this);
        delayedTimeTV1 = (TextView) findViewById(R.id.delayedTimeTV1);
        delayedTimeTV1.setOnClickListener(this);
        delayedEndB1 = (Button) findViewById(R.id.delayedEndB1);
        delayedEndB1.setOnClickListener(this);
        delayedEndB2 = (Button) findViewById(R.id.delayedEndB2);
        delayedEndB2.setOnClickListener(this);
        delayedEndB3 = (Button) findViewById(R.id.delayedEndB3);
        delayedEndB3.setOnClickListener(this);
        delayedTimeTV2 = (TextView) findViewById(R.id.delayedTimeTV2);
        delayedTimeTV2.setOnClickListener(this);

        loopTaskLin = (LinearLayout) findViewById(R.id.loopTaskLin);
        loopStartB1 = (Button) findViewById(R.id.loopStartB1);
        loopStartB1.setOnClickListener(this);
        loopStartB2 = (Button) findViewById(R.id.loopStartB2);
        loopStartB2.setOnClickListener(this);
        loopStartB3 = (Button) findViewById(R.id.loopStartB3);
        loopStartB3.setOnClickListener(this);
        loopTimeTV1 = (TextView) findViewById(R.id.loopTimeTV1);
        loopTimeTV1.setOnClickListener(this);
        loopEndB1 = (Button) findViewById(R.id.loopEndB1);
        loopEndB1.setOnClickListener(this);
        loopEndB2 = (Button) findViewById(R.id.loopEndB2);
        loopEndB2.setOnClickListener(this);
        loopEndB3 = (Button) findViewById(R.id.loopEndB3);
        loopEndB3.setOnClickListener(this);
        loopTimeTV2 = (TextView) findViewById(R.id.loopTimeTV2);
        loopTimeTV2.setOnClickListener(this);

        protectTaskLin = (LinearLayout) findViewById(R.id.protectTaskLin);
        protectStartB1 = (Button) findViewById(R.id.protectStartB1);
        protectStartB1.setOnClickListener(this);
        protectStartB2 = (Button) findViewById(R.id.protectStartB2);
        protectStartB2.setOnClickListener(this);
        protectStartB3 = (Button) findViewById(R.id.protectStartB3);
        protectStartB3.setOnClickListener(this);

        dateTV = (TextView) findViewById(R.id.dateTV);
        dateTV.setOnClickListener(this);
        timeLin = (LinearLayout) findViewById(R.id.timeLin);
        timeTV = (TextView) findViewById(R.id.timeTV);
        timeTV.setOnClickListener(this);

        sureB = (Button) findViewById(R.id.sureB);
        sureB.setText("确认更新");
        sureB.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The option buttons write sel1 (start action) or sel2 (end action)
        // as 0, 1 or 2 and repaint their row. All panels share these two fields, so a choice made
        // in one panel carries into another when the task type changes.
        switch (v.getId()) {
            case R.id.btn_back:
                preActivity();
                break;
            case R.id.dateTV:{
                // The listener passed here takes effect only on the first call, because
                // getDatePickerDialog returns the existing dpd afterwards.
                getDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                        // A range needs both ends; without an end day nothing is committed and the
                        // dialog stays open.
                        if(endDateCalendar == null) {
                            activity.showToast("请选择结束日期");
                            return;
                        }

                        // The range is stored as millisecond timestamps for save(); this also
                        // replaces the -1 values that mean no range.
                        startDate = startDateCalendar.getTime().getTime();
                        endDate = endDateCalendar.getTime().getTime();

                        // The cycle shown here is the value last set by the dialog's stepper.
                        dateTV.setText(sdf.format(startDateCalendar.getTime()) + " ~ " + sdf.format(endDateCalendar.getTime()) + " 期间，每" + cycle + "天执行一次");

                        dpd.dismiss();
                    }
                },"附加日期限制").show(activity.getFragmentManager(), "date");
            }
            break;
            case R.id.erelayTV:{
                getErelayDialog().show();
            }
            break;
            case R.id.taskTypeRL:{
                getTaskTypeDialog().show();
            }
            break;
            case R.id.timeTV:{
                getTimesPickerDialog().show();
            }
            break;
            case R.id.simpleStartB1:{
                sel1 = 0;
                changeSimpleStartTask(sel1);
            }
            break;
            case R.id.simpleStartB2:{
                sel1 = 1;
                changeSimpleStartTask(sel1);
            }
            break;
            case R.id.simpleStartB3:{
                sel1 = 2;
                changeSimpleStartTask(sel1);
            }
            break;
            case R.id.simpleEndB1:{
                sel2 = 0;
                changeSimpleEndTask(sel2);
            }
            break;
            case R.id.simpleEndB2:{
                sel2 = 1;
                changeSimpleEndTask(sel2);
            }
            break;
            case R.id.simpleEndB3:{
                sel2 = 2;
                changeSimpleEndTask(sel2);
            }
            break;
            case R.id.loopStartB1:{
                sel1 = 0;
                changeLoopStartTask(sel1);
            }
            break;
            case R.id.loopStartB2:{
                sel1 = 1;
                changeLoopStartTask(sel1);
            }
            break;
            case R.id.loopStartB3:{
                sel1 = 2;
                changeLoopStartTask(sel1);
            }
            break;
            case R.id.loopEndB1:{
                sel2 = 0;
                changeLoopEndTask(sel2);
            }
            break;
            case R.id.loopEndB2:{
                sel2 = 1;
                changeLoopEndTask(sel2);
            }
            break;
            case R.id.loopEndB3:{
                sel2 = 2;
                changeLoopEndTask(sel2);
            }
            break;
            case R.id.delayedStartB1:{
                sel1 = 0;
                changeDelayedStartTask(sel1);
            }
            break;
            case R.id.delayedStartB2:{
                sel1 = 1;
                changeDelayedStartTask(sel1);
            }
            break;
            case R.id.delayedStartB3:{
                sel1 = 2;
                changeDelayedStartTask(sel1);
            }
            break;
            case R.id.delayedEndB1:{
                sel2 = 0;
                changeDelayedEndTask(sel2);
            }
            break;
            case R.id.delayedEndB2:{
                sel2 = 1;
                changeDelayedEndTask(sel2);
            }
            break;
            case R.id.delayedEndB3:{
                sel2 = 2;
                changeDelayedEndTask(sel2);
            }
            break;
            case R.id.protectStartB1:{
                sel1 = 0;
                changeProtectTask(sel1);
            }
            break;
            case R.id.protectStartB2:{
                sel1 = 1;
                changeProtectTask(sel1);
            }
            break;
            case R.id.protectStartB3:{
                sel1 = 2;
                changeProtectTask(sel1);
            }
            break;

            case R.id.delayedTimeTV1:{
                // A single dialog instance serves all four duration fields. Replacing its callback
                // before each show makes the result land in the field that was tapped.
                getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack() {
                    @Override
                    public boolean sure(int position, String hour, String minute, String second) {
                        // A part that fails to parse leaves itself and the later parts at 0:
                        // "1","x","5" gives hours 1, minutes 0, seconds 0, so 3,600,000 ms.
                        // Without errors, 2 h 0 m 10 s gives (7200 + 10) * 1000 = 7,210,000 ms, in
                        // int arithmetic.
                        int hours = 0,minutes = 0,seconds = 0;
                        try {
                            hours = Integer.parseInt(hour);
                            minutes = Integer.parseInt(minute);
                            seconds = Integer.parseInt(second);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        delayedTime1 = (hours * 60 * 60 + minutes * 60 + seconds) * 1000;

                        // The label echoes the raw strings rather than the parsed numbers.
                        delayedTimeTV1.setText(hour + "小时" + minute + "分" + second + "秒");

                        return true;
                    }

                    @Override
                    public boolean cancel(int position) {
                        return true;
                    }
                }).show();
            }
            break;
            case R.id.delayedTimeTV2:{
                // Same parsing as the first delay field, stored in delayedTime2 for the end phase.
                getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack() {
                    @Override
                    public boolean sure(int position, String hour, String minute, String second) {
                        int hours = 0,minutes = 0,seconds = 0;
                        try {
                            hours = Integer.parseInt(hour);
                            minutes = Integer.parseInt(minute);
                            seconds = Integer.parseInt(second);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        delayedTime2 = (hours * 60 * 60 + minutes * 60 + seconds) * 1000;

                        delayedTimeTV2.setText(hour + "小时" + minute + "分" + second + "秒");

                        return true;
                    }

                    @Override
                    public boolean cancel(int position) {
                        return true;
                    }
                }).show();
            }
            break;
            case R.id.loopTimeTV1:{
                // Same parsing, stored in loopTime1 for the first phase of the loop.
                getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack() {
                    @Override
                    public boolean sure(int position, String hour, String minute, String second) {
                        int hours = 0,minutes = 0,seconds = 0;
                        try {
                            hours = Integer.parseInt(hour);
                            minutes = Integer.parseInt(minute);
                            seconds = Integer.parseInt(second);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loopTime1 = (hours * 60 * 60 + minutes * 60 + seconds) * 1000;

                        loopTimeTV1.setText(hour + "小时" + minute + "分" + second + "秒");

                        return true;
                    }

                    @Override
                    public boolean cancel(int position) {
                        return true;
                    }
                }).show();
            }
            break;
            case R.id.loopTimeTV2:{
                // Same parsing, stored in loopTime2 for the second phase of the loop.
                getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack() {
                    @Override
                    public boolean sure(int position, String hour, String minute, String second) {
                        int hours = 0,minutes = 0,seconds = 0;
                        try {
                            hours = Integer.parseInt(hour);
                            minutes = Integer.parseInt(minute);
                            seconds = Integer.parseInt(second);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loopTime2 = (hours * 60 * 60 + minutes * 60 + seconds) * 1000;

                        loopTimeTV2.setText(hour + "小时" + minute + "分" + second + "秒");

                        return true;
                    }

                    @Override
                    public boolean cancel(int position) {
                        return true;
                    }
                }).show();
            }
            break;
            case R.id.sureB:{
                save();
            }
            break;
        }
    }

    /**
     * Splits stored milliseconds into h/m/s: 5,430,000 is shown as "1小时30分30秒".
     */
    private static String durationText(int millis) {
        // Hours are not wrapped, so 90,000,000 ms gives 25小时0分0秒; only minutes and seconds are
        // reduced with % 60.
        return millis / (60 * 60 * 1000) + "小时" + millis / (60 * 1000) % 60 + "分" + millis / 1000 % 60 + "秒";
    }

    /**
     * Copies the loaded template into the form: name, device type, task type with its buttons,
     * loop or delayed durations, time ranges and cycle.
     */
    private void intiOldView() {
        strategyACTV.setText(autoTaskModel.getModelName());

        devType = autoTaskModel.getDevType();
        // Any device type other than "erelay" gets the two-way controller label.
        if(devType.equals("erelay")) {
            erelayTV.setText("开关控制器");
        } else {
            erelayTV.setText("双向控制器");
        }

        Task task = autoTaskModel.getTask();
        // The stored start and end statuses become button indexes through DeviceType.getAction;
        // save() passes the indexes through the same method when building the task.
        taskType = task.getType();
        sel1 = DeviceType.getAction(devType,task.getStartStatus());
        sel2 = DeviceType.getAction(devType,task.getEndStatus());

        // Shows the panel for the stored type. Type 4 can only arrive from a stored template,
        // because the type chooser lists protect, simple and loop only. Each init call may also
        // pull sel1/sel2 back into range for a two-button device.
        switch (taskType) {
            case 0:{
                simpleTaskLin.setVisibility(View.GONE);
                delayedTaskLin.setVisibility(View.GONE);
                loopTaskLin.setVisibility(View.GONE);
                protectTaskLin.setVisibility(View.VISIBLE);
                taskTV.setText("保护");
                initProtectTask(devType);
            }
            break;
            case 1:{
                simpleTaskLin.setVisibility(View.VISIBLE);
                delayedTaskLin.setVisibility(View.GONE);
                loopTaskLin.setVisibility(View.GONE);
                protectTaskLin.setVisibility(View.GONE);
                taskTV.setText("简单");
                initSimpleTask(devType);
            }
            break;
            case 4:{
                simpleTaskLin.setVisibility(View.GONE);
                delayedTaskLin.setVisibility(View.VISIBLE);
                loopTaskLin.setVisibility(View.GONE);
                protectTaskLin.setVisibility(View.GONE);
                taskTV.setText("延时");
                initDelayedTask(devType);
            }
            break;
            case 3:{
                simpleTaskLin.setVisibility(View.GONE);
                delayedTaskLin.setVisibility(View.GONE);
                loopTaskLin.setVisibility(View.VISIBLE);
                protectTaskLin.setVisibility(View.GONE);
                taskTV.setText("循环");
                initLoopTask(devType);
            }
            break;
        }

        // Durations are read only for the loop and delayed types; for other types the duration
        // fields stay 0.
        if (taskType == 3) {
            loopTime1 = task.getStartDurationTime();
            loopTimeTV1.setText(durationText(loopTime1));
            loopTime2 = task.getEndDurationTime();
            loopTimeTV2.setText(durationText(loopTime2));
        }
        if (taskType == 4) {
            delayedTime1 = task.getStartDurationTime();
            delayedTimeTV1.setText(durationText(delayedTime1));
            delayedTime2 = task.getEndDurationTime();
            delayedTimeTV2.setText(durationText(delayedTime2));
        }

        // The template's list becomes the working list that manageTimeList and removeTimeList
        // edit. The rows are rebuilt from it, in its order.
        timeConditionList = autoTaskModel.getTimeConditions();
        timeLin.removeAllViews();
        for (TimeCondition timeCondition : timeConditionList) {
            timeLin.addView(addTimeView(timeCondition.getStartTime(), timeCondition.getEndTime()));
        }
        // save() writes cycle 0 to mean no date range, so the stored dates are read only when
        // cycle is nonzero. Otherwise startDate and endDate keep -1.
        cycle = autoTaskModel.getCycle();
        if(cycle != 0) {
            startDate = autoTaskModel.getStartDate();
            endDate = autoTaskModel.getEndDate();
        }
    }

    /**
     * Builds a new model from the form and asks for confirmation before sending. Each failed check
     * shows a toast and returns with nothing sent.
     */
    private void save() {
        String name = strategyACTV.getText().toString();

        if(name == null || name.equals("")) {
            activity.showToast("请填写名称");
            return;
        }

        final AutoTaskModel autoTaskModel = new AutoTaskModel();
        autoTaskModel.setModelName(name);
        autoTaskModel.setDevType(devType);
        // Strategy type is always 0 in this screen.
        autoTaskModel.setStrategyType(0);

        Task task = new Task();
        task.setType(taskType);
        task.setStartStatus(DeviceType.getAction(devType,sel1));
        // Protect tasks (type 0) send only a start status. Other types need different start and
        // end choices; for example, index 0 then 1 passes, 1 then 1 is refused.
        if(taskType != 0) {
            if(sel2 == sel1) {
                activity.showToast("开始和结束不能执行相同的操作！");
                return;
            }
            task.setEndStatus(DeviceType.getAction(devType,sel2));
        }
        // The loop type needs both phases nonzero. Delayed durations are sent as they stand, zero
        // included.
        if(taskType == 3) {
            if(loopTime1 == 0 || loopTime2 == 0) {
                activity.showToast("循环延时时间不能为0！");
                return;
            }
            task.setStartDurationTime(loopTime1);
            task.setEndDurationTime(loopTime2);
        } else if(taskType == 4) {
            task.setStartDurationTime(delayedTime1);
            task.setEndDurationTime(delayedTime2);
        }
        autoTaskModel.setTask(task);

        // Only a null list is refused; an empty list passes this check.
        if (timeConditionList == null) {
            activity.showToast("请添加时间！");
            return;
        }

        // Ids are renumbered 0 to n-1 in list order, which is sorted by start time. A list of
        // three ranges gets ids 0, 1, 2 whatever ids they held before.
        for (int i = 0; i < timeConditionList.size(); i++) {
            timeConditionList.get(i).setTimeId(i);
        }
        autoTaskModel.setTimeConditions(timeConditionList);

        // Both -1 means no date range was confirmed and cycle 0 marks it. Otherwise the dates and
        // the cycle are sent together.
        if (startDate == -1 && endDate == -1) {
            autoTaskModel.setCycle(0);
        } else {
            autoTaskModel.setStartDate(startDate);
            autoTaskModel.setEndDate(endDate);
            autoTaskModel.setCycle(cycle);
        }

        // The dialog is shown with the built model, and only its sure path calls addTask.
        getAutoTaskModelHintDialog().setCallBack(new AutoTaskModelHintDialog.CallBack() {
            @Override
            public boolean sure(int position) {

                addTask(autoTaskModel);

                return true;
            }

            @Override
            public boolean cancel(int position) {
                return true;
            }
        }).show(autoTaskModel);
    }


    public void addTask(AutoTaskModel autoTaskModel) {
        // The id comes from this.autoTaskModel, the template loaded in onCreate, because the
        // parameter shadows that field. On success the screen shows a toast and finishes; other
        // outcomes are left to MySimpleResult.
        MyNoHttp.putTaskModel(activity, this.autoTaskModel.getTemplet_id(), autoTaskModel, new MySimpleResult<AutoTaskModel>(activity) {
            @Override
            public void onSucceed(int what, AutoTaskModel autoTaskModel) {
                super.onSucceed(what, autoTaskModel);

                showToast("更新模板成功");

                finish();
            }
        });
    }

    /**
     * 保护
     * @param index
     */
    private void changeProtectTask(int index) {
        // Gives the chosen index the pressed background and resets the other two; an index outside
        // 0 to 2 changes nothing. The other change methods below do the same for their own rows.
        switch (index) {
            case 0:{
                protectStartB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
                protectStartB2.setBackgroundResource(R.drawable.button_rect_bg);
                protectStartB3.setBackgroundResource(R.drawable.button_rect_bg);
            }break;
            case 1:{
                protectStartB1.setBackgroundResource(R.drawable.button_rect_bg);
                protectStartB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
                protectStartB3.setBackgroundResource(R.drawable.button_rect_bg);
            }break;
            case 2:{
                protectStartB1.setBackgroundResource(R.drawable.button_rect_bg);
                protectStartB2.setBackgroundResource(R.drawable.button_rect_bg);
                protectStartB3.setBackgroundResource(R.drawable.button_rect_pre_bg);
            }break;
        }
    }

    /**
     * 简单
     * @param index
     */
    private void changeSimpleStartTask(int index) {
        // Repaints the simple panel's start row for sel1.
        switch (index) {
            case 0:{
                simpleStartB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
                simpleStartB2.setBackgroundResource(R.drawable.button_rect_bg);
                simpleStartB3.setBackgroundResource(R.drawable.button_rect_bg);
            }break;
            case 1:{
                simpleStartB1.setBackgroundResource(R.drawable.button_rect_bg);
                simpleStartB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
                simpleStartB3.setBackgroundResource(R.drawable.button_rect_bg);
            }break;
            case 2:{
                simpleStartB1.setBackgroundResource(R.drawable.button_rect_bg);
                simpleStartB2.setBackgroundResource(R.drawable.button_rect_bg);
                simpleStartB3.setBackgroundResource(R.drawable.button_rect_pre_bg);
            }break;
        }
    }

    private void changeSimpleEndTask(int index) {
        // Repaints the simple panel's end row for sel2.
        switch (index) {
            case 0:{
                simpleEndB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
                simpleEndB2.setBackgroundResource(R.drawable.button_rect_bg);
                simpleEndB3.setBackgroundResource(R.drawable.button_rect_bg);
            }break;
            case 1:{
                simpleEndB1.setBackgroundResource(R.drawable.button_rect_bg);
                simpleEndB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
                simpleEndB3.setBackgroundResource(R.drawable.button_rect_bg);
            }break;
            case 2:{
                simpleEndB1.setBackgroundResource(R.drawable.button_rect_bg);
                simpleEndB2.setBackgroundResource(R.drawable.button_rect_bg);
                simpleEndB3.setBackgroundResource(R.drawable.button_rect_pre_bg);
            }break;
        }
    }

    /**
     * 循环
     * @param index
     */
    private void changeLoopStartTask(int index) {
        // Repaints the loop panel's start row for sel1.
        switch (index) {
            case 0:{
                loopStartB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
                loopStartB2.setBackgroundResource(R.drawable.button_rect_bg);
                loopStartB3.setBackgroundResource(R.drawable.button_rect_bg);
            }break;
            case 1:{
                loopStartB1.setBackgroundResource(R.drawable.button_rect_bg);
                loopStartB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
                loopStartB3.setBackgroundResource(R.drawable.button_rect_bg);
            }break;
            case 2:{
                loopStartB1.setBackgroundResource(R.drawable.button_rect_bg);
                loopStartB2.setBackgroundResource(R.drawable.button_rect_bg);
                loopStartB3.setBackgroundResource(R.drawable.button_rect_pre_bg);
            }break;
        }
    }

    private void changeLoopEndTask(int index) {
        // Repaints the loop panel's end row for sel2.
        switch (index) {
            case 0:{
                loopEndB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
                loopEndB2.setBackgroundResource(R.drawable.button_rect_bg);
                loopEndB3.setBackgroundResource(R.drawable.button_rect_bg);
            }break;
            case 1:{
                loopEndB1.setBackgroundResource(R.drawable.button_rect_bg);
                loopEndB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
                loopEndB3.setBackgroundResource(R.drawable.button_rect_bg);
            }break;
            case 2:{
                loopEndB1.setBackgroundResource(R.drawable.button_rect_bg);
                loopEndB2.setBackgroundResource(R.drawable.button_rect_bg);
                loopEndB3.setBackgroundResource(R.drawable.button_rect_pre_bg);
            }break;
        }
    }

    /***
     * 延时
     * @param index
     */
    private void changeDelayedStartTask(int index) {
        // Repaints the delayed panel's start row for sel1.
        switch (index) {
            case 0:{
                delayedStartB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
                delayedStartB2.setBackgroundResource(R.drawable.button_rect_bg);
                delayedStartB3.setBackgroundResource(R.drawable.button_rect_bg);
            }break;
            case 1:{
                delayedStartB1.setBackgroundResource(R.drawable.button_rect_bg);
                delayedStartB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
                delayedStartB3.setBackgroundResource(R.drawable.button_rect_bg);
            }break;
            case 2:{
                delayedStartB1.setBackgroundResource(R.drawable.button_rect_bg);
                delayedStartB2.setBackgroundResource(R.drawable.button_rect_bg);
                delayedStartB3.setBackgroundResource(R.drawable.button_rect_pre_bg);
            }break;
        }
    }

    private void changeDelayedEndTask(int index) {
        // Repaints the delayed panel's end row for sel2.
        switch (index) {
            case 0:{
                delayedEndB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
                delayedEndB2.setBackgroundResource(R.drawable.button_rect_bg);
                delayedEndB3.setBackgroundResource(R.drawable.button_rect_bg);
            }break;
            case 1:{
                delayedEndB1.setBackgroundResource(R.drawable.button_rect_bg);
                delayedEndB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
                delayedEndB3.setBackgroundResource(R.drawable.button_rect_bg);
            }break;
            case 2:{
                delayedEndB1.setBackgroundResource(R.drawable.button_rect_bg);
                delayedEndB2.setBackgroundResource(R.drawable.button_rect_bg);
                delayedEndB3.setBackgroundResource(R.drawable.button_rect_pre_bg);
            }break;
        }
    }

    private void initProtectTask(String devType) {
        // Relabels the protect row for the device type, then repaints it. An "erelay" device shows
        // two buttons, so an index of 2 becomes 1 (the 关闭 button) here. A devType other than the
        // two cases only repaints.
        switch (devType) {
            case "erelay":{
                if(sel1 == 2) {
                    sel1 = 1;
                }
                protectStartB1.setText("打开");
                protectStartB2.setText("关闭");
                protectStartB3.setVisibility(View.GONE);
            }break;
            case "erelay2":{
                protectStartB1.setText("展开");
                protectStartB2.setText("停止");
                protectStartB3.setVisibility(View.VISIBLE);
            }break;
        }
        changeProtectTask(sel1);
    }

    private void initSimpleTask(String devType) {
        // For "erelay", a start of 2 becomes 0 and an end of 2 becomes 1, so each choice lands on
        // a visible button and the two stay different. "erelay2" shows all three buttons and keeps
        // the indexes.
        switch (devType) {
            case "erelay":{
                if(sel1 == 2) {
                    sel1 = 0;
                }
                if(sel2 == 2) {
                    sel2 = 1;
                }
                simpleStartB1.setText("打开");
                simpleStartB2.setText("关闭");
                simpleStartB3.setVisibility(View.GONE);

                simpleEndB1.setText("打开");
                simpleEndB2.setText("关闭");
                simpleEndB3.setVisibility(View.GONE);
            }break;
            case "erelay2":{
                simpleStartB1.setText("展开");
                simpleStartB2.setText("停止");
                simpleStartB3.setVisibility(View.VISIBLE);

                simpleEndB1.setText("展开");
                simpleEndB2.setText("停止");
                simpleEndB3.setVisibility(View.VISIBLE);
            }break;
        }
        changeSimpleStartTask(sel1);
        changeSimpleEndTask(sel2);
    }

    private void initDelayedTask(String devType) {
        // Same mapping and labels as the simple panel, applied to the delayed rows.
        switch (devType) {
            case "erelay":{
                if(sel1 == 2) {
                    sel1 = 0;
                }
                if(sel2 == 2) {
                    sel2 = 1;
                }
                delayedStartB1.setText("打开");
                delayedStartB2.setText("关闭");
                delayedStartB3.setVisibility(View.GONE);

                delayedEndB1.setText("打开");
                delayedEndB2.setText("关闭");
                delayedEndB3.setVisibility(View.GONE);
            }break;
            case "erelay2":{
                delayedStartB1.setText("展开");
                delayedStartB2.setText("停止");
                delayedStartB3.setVisibility(View.VISIBLE);

                delayedEndB1.setText("展开");
                delayedEndB2.setText("停止");
                delayedEndB3.setVisibility(View.VISIBLE);
            }break;
        }
        changeDelayedStartTask(sel1);
        changeDelayedEndTask(sel2);
    }

    private void initLoopTask(String devType) {
        // Same mapping and labels as the simple panel, applied to the loop rows.
        switch (devType) {
            case "erelay":{
                if(sel1 == 2) {
                    sel1 = 0;
                }
                if(sel2 == 2) {
                    sel2 = 1;
                }
                loopStartB1.setText("打开");
                loopStartB2.setText("关闭");
                loopStartB3.setVisibility(View.GONE);

                loopEndB1.setText("打开");
                loopEndB2.setText("关闭");
                loopEndB3.setVisibility(View.GONE);
            }break;
            case "erelay2":{
                loopStartB1.setText("展开");
                loopStartB2.setText("停止");
                loopStartB3.setVisibility(View.VISIBLE);

                loopEndB1.setText("展开");
                loopEndB2.setText("停止");
                loopEndB3.setVisibility(View.VISIBLE);
            }break;
        }
        changeLoopStartTask(sel1);
        changeLoopEndTask(sel2);
    }


    /**
     * 添加时间
     *
     * @param startTime
     * @param endTime
     * @return true = 操作成功
     */
    private boolean manageTimeList(int startTime, int endTime) {
        // Inserts a range into the list kept sorted by start time, refusing any overlap, then
        // rebuilds the rows. It returns false after a refusal, and the refusal shows a toast.
        if (timeConditionList == null) {
            timeConditionList = new ArrayList<>();
        }

        int num = -1;

        // Trace with the list [08:00-09:00, 12:00-13:00] and a new range 10:00-11:00. Against the
        // first, 10 > 8 and 10 is past 9, so the loop goes on. Against the second, 10 < 12 and 11
        // < 12, so num = 1 and the new range is inserted between them.
        for (int i = 0; i < timeConditionList.size(); i++) {
            TimeCondition timeCondition = timeConditionList.get(i);
            if (startTime == timeCondition.getStartTime()) {
                activity.showToast("选择的时间段和已有的有交叉，请重新选择");
                return false;
            } else if (startTime > timeCondition.getStartTime()) {
                // Touching ends count as overlap: a range starting at 09:00 is refused next to
                // 08:00-09:00.
                if(startTime <= timeCondition.getEndTime()) {
                    activity.showToast("选择的时间段和已有的有交叉，请重新选择");
                    return false;
                }
            } else {
                // The first range that starts later is the insertion point. Because the list is
                // sorted, it is the only later range that can overlap, so the loop stops there.
                if(endTime >= timeCondition.getStartTime()) {
                    activity.showToast("选择的时间段和已有的有交叉，请重新选择");
                    return false;
                }
                num = i;
                break;
            }

        }

        TimeCondition timeCondition = new TimeCondition();
        timeCondition.setStartTime(startTime);
        timeCondition.setEndTime(endTime);

        // num stays -1 when every existing range starts earlier, and the new range is then
        // appended at the end.
        if (num == -1) {
            timeConditionList.add(timeCondition);
        } else {
            timeConditionList.add(num, timeCondition);
        }

        // The rows are rebuilt from scratch so their order and delete handlers match the list.
        timeLin.removeAllViews();
        for (TimeCondition timeCd : timeConditionList) {
            timeLin.addView(addTimeView(timeCd.getStartTime(), timeCd.getEndTime()));
        }

        return true;
    }

    /**
     * 删除时间
     *
     * @param startTime
     * @param endTime
     */
    private void removeTimeList(int startTime, int endTime) {
        // A null list becomes an empty one, and no rows are rebuilt.
        if (timeConditionList == null) {
            timeConditionList = new ArrayList<>();
            return;
        }

        for (int i = 0; i < timeConditionList.size(); i++) {
            TimeCondition timeCondition = timeConditionList.get(i);
            // An entry must match on both start and end, and only the first equal entry is
            // removed; with no match the list is unchanged but the rows are still rebuilt.
            if (startTime == timeCondition.getStartTime() && endTime == timeCondition.getEndTime()) {
                timeConditionList.remove(i);
                break;
            }
        }

        timeLin.removeAllViews();
        for (TimeCondition timeCondition : timeConditionList) {
            timeLin.addView(addTimeView(timeCondition.getStartTime(), timeCondition.getEndTime()));
        }
    }

    private DatePickerDialog getDatePickerDialog(DatePickerDialog.OnDateSetListener dateSetListener,String title) {
        // Gives today's year, month and day as the dialog's first shown date.
        Calendar calendar = Calendar.getInstance();
        if (dpd == null) {
            // The start calendar is reset to now only when the dialog is first built.
            startDateCalendar = Calendar.getInstance();
            dpd = DatePickerDialog.newInstance(dateSetListener, new DatePickerDialog.CallBack() {

                @Override
                public void initView(View v) {
                    startDateTV = (TextView) v.findViewById(R.id.startDate);
                    endDateTV = (TextView) v.findViewById(R.id.endDate);


                    stepper = (SnappingStepper) v.findViewById(R.id.stepper);

                    // Calendar.MONTH counts from 0, hence the + 1 in the text.
                    startDateTV.setText(startDateCalendar.get(Calendar.YEAR) + "/" + (startDateCalendar.get(Calendar.MONTH) + 1) + "/" + startDateCalendar.get(Calendar.DAY_OF_MONTH));
                    startDateTV.setTextColor(0xfffe4343);
                    dateSel = 0;


                    // With an end date already chosen, the end field becomes active. Red marks the
                    // active field, whose date the next day tap changes.
                    if (endDateCalendar != null) {
                        endDateTV.setText(endDateCalendar.get(Calendar.YEAR) + "/" + (endDateCalendar.get(Calendar.MONTH) + 1) + "/" + endDateCalendar.get(Calendar.DAY_OF_MONTH));
                        dateSel = 1;

                        startDateTV.setTextColor(0xff000000);
                        endDateTV.setTextColor(0xfffe4343);
                    }

                    // A cycle of 0, such as one loaded from a template without a date range,
                    // leaves the stepper at its own default.
                    if (cycle > 0) {
                        stepper.setValue(cycle);
                    }

                    startDateTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dateSel = 0;
                            startDateTV.setTextColor(0xfffe4343);
                            endDateTV.setTextColor(0xff000000);
                        }
                    });
                    endDateTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dateSel = 1;
                            startDateTV.setTextColor(0xff000000);
                            endDateTV.setTextColor(0xfffe4343);
                        }
                    });

                    // Changing the stepper updates cycle and re-highlights the days at once.
                    stepper.setOnValueChangeListener(new SnappingStepperValueChangeListener() {
                        @Override
                        public void onValueChange(View view, int value) {
                            cycle = value;
                            initDate();
                        }
                    });
                }

                @Override
                public void dateChanged(int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear is used as 1-based: the text shows it as it is, and Calendar.set
                    // receives it minus 1.
                    String time = year + "/" + monthOfYear + "/" + dayOfMonth;

                    if (dateSel == 0) {
                        if(endDateCalendar != null){
                            // The end calendar is cloned and set to the candidate start, so the
                            // end can be compared without being changed. With no end yet, any
                            // start is accepted.
                            Calendar calendar = (Calendar) endDateCalendar.clone();
                            calendar.set(year, monthOfYear - 1, dayOfMonth);
                            if(endDateCalendar.before(calendar)){
                                activity.showToast("开始日期不能在结束日期之后！");
                                return;
                            }
                        }

                        startDateTV.setText(time);
                        startDateCalendar.set(year, monthOfYear - 1, dayOfMonth);

                    } else {
                        // The candidate end is compared with the current start, and an earlier end
                        // is refused without changing any field.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, monthOfYear - 1, dayOfMonth);
                        if(calendar.before(startDateCalendar)) {
                            activity.showToast("结束日期不能在开始日期之前！");
                            return;
                        }

                        endDateTV.setText(time);

                        // The end calendar is created on the first end pick, which is what
                        // onDateSet waits for.
                        if (endDateCalendar == null) {
                            endDateCalendar = Calendar.getInstance();
                        }
                        endDateCalendar.set(year, monthOfYear - 1, dayOfMonth);
                    }

                    // Both paths that store a day re-highlight the range.
                    initDate();
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // The dialog offers no day before today.
            dpd.setMinDate(Calendar.getInstance());

            dpd.setAccentColor(activity.getResources().getColor(R.color.dialog_blue));
            dpd.setLayout(R.layout.dialog_datepick_lay2);
            dpd.vibrate(true);

            dpd.setTitle(title);
        }
        return dpd;
    }

    private void initDate() {
        // Highlights every cycle-th day from start through end, both inclusive; a cycle below 1
        // steps by one day. With start on day 1, end on day 10 and cycle 3, days 1, 4, 7 and 10
        // are marked.
        if (dpd == null) {
            return;
        }

        if (startDateCalendar != null && endDateCalendar != null) {
            Calendar endc;

            if (endDateCalendar == null) {
                endc = Calendar.getInstance();

            } else {
                endc = endDateCalendar;
            }

            List<Calendar> days = new ArrayList<>();
            // The loop walks a clone so the start calendar is not moved, and each highlighted day
            // is cloned because the loop variable keeps changing.
            for (Calendar day = (Calendar) startDateCalendar.clone(); !day.after(endc); day.add(Calendar.DAY_OF_MONTH, Math.max(1, cycle))) days.add((Calendar) day.clone());
            dpd.setHighlightedDays(days.toArray(new Calendar[0]));
        }
    }

    // 添加一段时间
    public View addTimeView(final int startTime, final int endTime) {
        // Turns milliseconds since midnight into zero-padded HH:MM and drops seconds. For
        // 27,000,000 ms: hours = 7, remainder 1,800,000, minutes = 30, so the row shows 07:30.
        int startHH = startTime / (60 * 60 * 1000);
        int endHH = endTime / (60 * 60 * 1000);

        int startMM = (startTime - startHH * 60 * 60 * 1000) / (60 * 1000);
        int endMM = (endTime - endHH * 60 * 60 * 1000) / (60 * 1000);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.times_item2, null);

        TextView startTimeTV = (TextView) v.findViewById(R.id.startTimeTV);
        startTimeTV.setText((startHH < 10 ? "0" + startHH : startHH) + ":" + (startMM < 10 ? "0" + startMM : startMM) + "  ~  " + (endHH < 10 ? "0" + endHH : endHH) + ":" + (endMM < 10 ? "0" + endMM : endMM));

        ImageButton deleteB = (ImageButton) v.findViewById(R.id.imageButton2);
        deleteB.setVisibility(View.VISIBLE);
        // The handler keeps the start and end values, so removeTimeList finds the entry by value
        // wherever it now sits in the list.
        deleteB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeTimeList(startTime,endTime);
            }
        });

        return v;
    }

    // 添加时间
    private TimesPickerDialog getTimesPickerDialog() {
        if (timesPickerDialog == null) {
            timesPickerDialog = new TimesPickerDialog(activity, new TimesPickerDialog.CallBack() {
                @Override
                public boolean sure(int position, String startHour, String startMinute, String endHour, String endMinute) {
                    int startTime;
                    int endTime;
                    try {
                        // Hour and minute strings become milliseconds since midnight: 08:15 is
                        // 28,800,000 + 900,000 = 29,700,000.
                        startTime = Integer.parseInt(startHour) * 60 * 60 * 1000 + Integer.parseInt(startMinute) * 60 * 1000;
                        endTime = Integer.parseInt(endHour) * 60 * 60 * 1000 + Integer.parseInt(endMinute) * 60 * 1000;

                        // The end must be strictly after the start, so a range cannot cross
                        // midnight; the callback returns false in that case.
                        if (endTime <= startTime) {
                            activity.showToast("结束时间必须要大于开始时间");
                            return false;
                        }
                    } catch (Exception e) {
                        // A parse failure shows a toast and returns true, as the cancel path does.
                        e.printStackTrace();
                        activity.showToast("选择时间失败，请再试一次");
                        return true;
                    }

                    // The result of the overlap check is passed back to the dialog.
                    return manageTimeList(startTime, endTime);
                }

                @Override
                public boolean cancel(int position) {
                    return true;
                }
            });

        }
        return timesPickerDialog;
    }

    private AddDelayedTimeDialog getAddDelayedTimeDialog() {
        // Created on first use and reused by all four duration fields.
        if (addDelayedTimeDialog == null) {
            addDelayedTimeDialog = new AddDelayedTimeDialog(activity);
        }

        return addDelayedTimeDialog;
    }

    public AutoTaskModelHintDialog getAutoTaskModelHintDialog() {
        // Created on first use; save() sets its callback anew before each show.
        if (autoTaskModelHintDialog == null) {
            autoTaskModelHintDialog = new AutoTaskModelHintDialog(activity);
        }

        return autoTaskModelHintDialog;
    }


    private SingleSelectDialog getErelayDialog() {
        if(erelayDialog == null) {
            erelayDialog = new SingleSelectDialog(this);
            erelayDialog.setClicklistener(new SingleSelectDialog.ClickListenerInterface() {
                @Override
                public void doSure(CategoryBean item) {

                    // Any id other than "erelay" is taken as "erelay2".
                    String id = item.getId();
                    String name = item.getName();

                    erelayDialog.dismiss();

                    erelayTV.setText(name);

                    if (id.equals("erelay")) {
                        devType = "erelay";
                    } else {
                        devType = "erelay2";
                    }

                    // Re-runs the current panel's init so labels, the third button and the
                    // selection fit the new device, which may pull sel1/sel2 back to 0 or 1. Type
                    // 4 is handled here even though the type chooser cannot select it.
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
                        case 4:
                            initDelayedTask(devType);
                            break;
                    }
                }
            });

            // The chooser offers two items, whose ids match the devType values used across the
            // screen.
            List<CategoryBean> datas = new ArrayList<>();
            CategoryBean linkDevice3 = new CategoryBean();
            linkDevice3.setId("erelay");
            linkDevice3.setName("开关控制器");
            CategoryBean linkDevice4 = new CategoryBean();
            linkDevice4.setId("erelay2");
            linkDevice4.setName("双向控制器");

            datas.add(linkDevice3);
            datas.add(linkDevice4);
            erelayDialog.setDatas(datas);


        }
        return erelayDialog;
    }


    private TaskTypeSelectDialog getTaskTypeDialog() {
        if(taskTypeDialog == null) {
            taskTypeDialog = new TaskTypeSelectDialog(this);
            taskTypeDialog.setClicklistener(new TaskTypeSelectDialog.ClickListenerInterface() {
                @Override
                public void doSure(CategoryBean item) {

                    item.getId();
                    String name = item.getName();

                    taskTypeDialog.dismiss();

                    taskTV.setText(name);

                    // The choice is matched on its display name. Only protect, simple and loop are
                    // offered, so the delayed panel cannot be picked here. sel1/sel2 and the
                    // duration fields keep their values across the switch.
                    switch (name) {
                        case "保护":
                        {
                            taskType = 0;
                            simpleTaskLin.setVisibility(View.GONE);
                            delayedTaskLin.setVisibility(View.GONE);
                            loopTaskLin.setVisibility(View.GONE);
                            protectTaskLin.setVisibility(View.VISIBLE);

                            initProtectTask(devType);
                        }
                        break;
                        case "简单":
                        {
                            taskType = 1;
                            simpleTaskLin.setVisibility(View.VISIBLE);
                            delayedTaskLin.setVisibility(View.GONE);
                            loopTaskLin.setVisibility(View.GONE);
                            protectTaskLin.setVisibility(View.GONE);

                            initSimpleTask(devType);
                        }
                        break;
                        case "循环":
                        {
                            taskType = 3;
                            simpleTaskLin.setVisibility(View.GONE);
                            delayedTaskLin.setVisibility(View.GONE);
                            loopTaskLin.setVisibility(View.VISIBLE);
                            protectTaskLin.setVisibility(View.GONE);

                            initLoopTask(devType);
                        }
                        break;
                    }
                }
            });

            // The items carry only a name and an example text and no id; the listener above reads
            // the name.
            List<CategoryBean> datas = new ArrayList<>();
            CategoryBean linkDevice1_1 = new CategoryBean();
            linkDevice1_1.setName("简单");
            linkDevice1_1.setOwner("(例:加温控制器 在7:00打开，8:00关闭)");

            CategoryBean linkDevice2_1 = new CategoryBean();
            linkDevice2_1.setName("循环");
            linkDevice2_1.setOwner("(例:加温控制器，在7:00~8:00期间，打开10分钟关闭10分钟，循环执行)");

            CategoryBean linkDevice1_2 = new CategoryBean();
            linkDevice1_2.setName("保护");
            linkDevice1_2.setOwner("(例:加温控制器，在7:00~8:00期间，保持关闭)");

            datas.add(linkDevice1_1);
            datas.add(linkDevice2_1);
            datas.add(linkDevice1_2);

            taskTypeDialog.setDatas(datas);
        }
        return taskTypeDialog;
    }

}
