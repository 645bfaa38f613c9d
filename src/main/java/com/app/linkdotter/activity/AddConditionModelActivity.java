/*
 * Lets the user build a conditional automation template for a relay device and upload it. The user
 * picks the device kind, a task type (simple, delayed, loop or protect), the start and end
 * actions, a sensor threshold that starts and ends the task, and optional extra limits: sensor
 * conditions, daily time windows and a date range repeated every N days. Click handlers and dialog
 * callbacks write these choices into shared fields (sel1, sel2, devType, keepSensorSel, the
 * condition lists, startDate, endDate, cycle). Every dialog is created lazily and then reused.
 * save() reads all of this into an AutoTaskModel, shows a confirmation dialog, and on confirm
 * addTask() posts it with MyNoHttp and closes the screen when the post succeeds.
 */
package com.app.linkdotter.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chihane.jdaddressselector.SingleSelectDialog;
import chihane.jdaddressselector.SingleSelectImgDialog;
import chihane.jdaddressselector.model.CategoryBean;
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
import com.app.garbelia.dialog.AddDelayedTimeDialog;
import com.app.linkdotter.dialog.AutoTaskModelHintDialog;
import com.app.linkdotter.dialog.ConditionSensorDialog;
import com.app.garbelia.dialog.TaskTypeSelectDialog;
import com.app.garbelia.dialog.TimesPickerDialog;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.bigkoo.snappingstepper.SnappingStepper;
import com.bigkoo.snappingstepper.listener.SnappingStepperValueChangeListener;
import com.google.gson.Gson;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.app.garbelia.dialog.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import com.app.garbelia.activity.InstructionActivity;

/**
 * Screen state lives in fields, not in a separate model. The click handler and the dialog
 * callbacks change those fields and repaint the buttons. Only save() turns the fields into an
 * AutoTaskModel.
 */
public class AddConditionModelActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Same object as this. Kept so that anonymous listeners can call BaseActivity helpers such as
     * showToast without writing the outer-class qualifier.
     */
    private BaseActivity activity;
    private View mainView;
    private AutoCompleteTextView strategyACTV;
    private TextView erelayTV;

    // 任务信息
    private int taskType = 1; //1 简单执行，4 延时执行，3 循环执行 ，0 保护执行
    /**
     * Either "erelay" or "erelay2". The erelay dialog sets it, and it decides how many action
     * buttons each task panel shows and how DeviceType.getAction maps sel1 and sel2.
     */
    private String devType = "erelay";
    /**
     * Index (0 to 2) of the chosen start action. All four task panels share it, so switching
     * panels keeps the choice. save() passes it to DeviceType.getAction to get the start status.
     */
    private int sel1 = 0;
    private TextView taskTV,taskAddTV;

    // 简单任务信息
    private LinearLayout simpleTaskLin;
    private Button simpleStartB1,simpleStartB2,simpleStartB3,simpleEndB1,simpleEndB2,simpleEndB3;
    /**
     * Index of the chosen end action, shared by the simple, delayed and loop panels. It starts at
     * 1 so that it differs from sel1's 0. Without that, an untouched form would be rejected by
     * save()'s same-action check.
     */
    private int sel2 = 1;

    // 延时任务信息
    private LinearLayout delayedTaskLin;
    private Button delayedStartB1,delayedStartB2,delayedStartB3,delayedEndB1,delayedEndB2,delayedEndB3;
    private TextView delayedTimeTV1,delayedTimeTV2;
    /**
     * Durations in milliseconds set from the delay picker, for example 0h 5m 0s gives 300000.
     * save() sends them only when taskType is 4.
     */
    private int delayedTime1, delayedTime2;

    // 循环任务信息
    private LinearLayout loopTaskLin;
    private Button loopStartB1,loopStartB2,loopStartB3,loopEndB1,loopEndB2,loopEndB3;
    private TextView loopTimeTV1,loopTimeTV2;
    /**
     * Loop run and pause durations in milliseconds, sent by save() only when taskType is 3.
     */
    private int loopTime1, loopTime2;

    // 保护执行信息
    private LinearLayout protectTaskLin;
    private Button protectStartB1,protectStartB2,protectStartB3;

    // 继电器任务执行条件
    private LinearLayout sensorKeepLin;
    private ImageView keepSensorTypeIV;
    private TextView keepSensorTypeTV;
    private Button lessB1,greaterB1,lessB2,greaterB2;
    private TextView keepSensorHintTV;
    private EditText minValueET,maxValueET;

    /**
     * Threshold mode of the keep condition. 0 means the task starts when the value falls below the
     * first input and ends when it rises to the second. Any other value means it starts above the
     * first input and ends when it drops to the second.
     */
    private int keepSensorSel = 0;
    /**
     * Epoch milliseconds of the date limit. -1 in both means no date limit, and save() then sends
     * cycle 0 instead of the dates.
     */
    private long startDate = -1,endDate = -1;
    /**
     * Formats the chosen date range for dateTV. It is an instance field, used only from UI
     * callbacks on the main thread.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

    private TextView startTaskTV,endTaskTV;

    /**
     * Type string of the sensor chosen for the keep condition. It is set in initView and in the
     * sensor dialog's doSure. save() reads the type from lastCategory instead.
     */
    private String keepSensorType;

    /**
     * Sensor currently used for the keep condition. getSensorKeepTypes sets it to the first entry.
     * initKeepSensorHint and save() dereference it, so it must be set before either runs.
     */
    private Sensor lastCategory;
    /**
     * Built once by getSensorKeepTypes. Both the keep-sensor dialog and the condition-sensor
     * dialog get this same list, so the canCheck flags set by one show up in the other.
     */
    private List<Sensor> sensorKeepTypes;
    private TextView hintTV;
    private LinearLayout timeLin,conditionLin;
    private Button sureB,rightB;

    private TimesPickerDialog timesPickerDialog;
    private DatePickerDialog dpd;
    private Calendar startDateCalendar,endDateCalendar;
    private TextView startDateTV,endDateTV;
    private SnappingStepper stepper;
    /**
     * Which date field the next day tapped in the date picker fills: 0 fills the start date, 1
     * fills the end date.
     */
    private int dateSel = 0;
    private TaskTypeSelectDialog taskTypeDialog;
    private ConditionSensorDialog conditionSensorDialog;
    private AddDelayedTimeDialog addDelayedTimeDialog;
    /**
     * Time windows kept sorted by start time and free of overlap by manageTimeList. Times are
     * milliseconds since midnight. It stays null until the first window is added.
     */
    private List<TimeCondition> timeConditionList;
    /**
     * Extra sensor conditions, at most one per sensor type, because an added type is marked not
     * checkable in the shared sensor list.
     */
    private List<SensorCondition> sensorConditionList;

    private SingleSelectDialog erelayDialog,hintDialog;
    private SingleSelectImgDialog sensorKeepTypeDialog;
    private RelativeLayout taskTypeRL;

    /**
     * Repeat interval in days for the date limit. The date picker's stepper sets it. It is sent
     * only when a date range exists.
     */
    private int cycle = 1;
    private TextView dateTV;
    /**
     * The field is never assigned here; save() builds and sends its own local AutoTaskModel of the
     * same name.
     */
    private AutoTaskModel autoTaskModel;
    private AutoTaskModelHintDialog autoTaskModelHintDialog;

    /**
     * Inflates the template layout, tints the status bar with the primary color, sets the title,
     * and wires the back button and the "说明" (instructions) button to the shared onClick before
     * initView binds the rest of the form.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // 状态栏透明
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The layout is inflated into mainView before setContentView, so every findViewById below
        // resolves against it.
        mainView = LayoutInflater.from(this).inflate(R.layout.task_model_lay3,null);
        setContentView(mainView);
        // SystemBarTintManager colors the status bar area; it works with the translucent window
        // format set just above.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.primary);
        // 设置标题
        TextView titleTV = (TextView) findViewById(R.id.title_txt);
        titleTV.setText("添加条件策略模板");

        LinearLayout backLin = (LinearLayout) findViewById(R.id.btn_back);
        backLin.setOnClickListener(this);

        // rightB is hidden by default in the shared title layout. Here it is shown and relabelled
        // to open InstructionActivity.
        rightB = (Button) findViewById(R.id.rightB);
        rightB.setVisibility(View.VISIBLE);
        rightB.setText("说明");
        rightB.setOnClickListener(this);

        // 控件初始化
        initView();
    }

    /**
     * Binds every view and routes the clicks of buttons and clickable text to onClick. The call
     * order matters: the EditTexts and keepSensorHintTV must be bound before getSensorKeepTypes
     * runs at the end, because that call sets lastCategory and immediately renders the hint from
     * those views.
     */
    private void initView() {
        strategyACTV = (AutoCompleteTextView) findViewById(R.id.strategyACTV);

        erelayTV = (TextView) findViewById(R.id.erelayTV);
        erelayTV.setOnClickListener(this);
        taskTypeRL = (RelativeLayout) findViewById(R.id.taskTypeRL);
        taskTypeRL.setOnClickListener(this);
        taskTV = (TextView) findViewById(R.id.taskTV);
        taskAddTV = (TextView) findViewById(R.id.taskAddTV);

        // 简单任务信息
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

        // 延时任务信息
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

        // 循环任务信息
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

        // 保护任务信息
        protectTaskLin = (LinearLayout) findViewById(R.id.protectTaskLin);
        protectStartB1 = (Button) findViewById(R.id.protectStartB1);
        protectStartB1.setOnClickListener(this);
        protectStartB2 = (Button) findViewById(R.id.protectStartB2);
        protectStartB2.setOnClickListener(this);
        protectStartB3 = (Button) findViewById(R.id.protectStartB3);
        protectStartB3.setOnClickListener(this);

        // 继电器任务执行条件
        sensorKeepLin = (LinearLayout) findViewById(R.id.sensorKeepLin);
        sensorKeepLin.setOnClickListener(this);
        keepSensorTypeIV = (ImageView) findViewById(R.id.sensorIV);
        keepSensorTypeTV = (TextView) findViewById(R.id.sensorTV);

        lessB1 = (Button) findViewById(R.id.lessB1);
        lessB1.setOnClickListener(this);
        greaterB1 = (Button) findViewById(R.id.greaterB1);
        greaterB1.setOnClickListener(this);
        minValueET = (EditText) findViewById(R.id.minValueET);
        // Rebuilds the threshold hint on each edit of the first value, so the sentence under the
        // inputs always shows the current numbers. The second input's watcher below does the same.
        minValueET.addTextChangedListener(new MyTextWatcher(minValueET){
            @Override
            public void afterTextChanged(Editable s){
                super.afterTextChanged(s);
                initKeepSensorHint();
            }
        });

        lessB2 = (Button) findViewById(R.id.lessB2);
        lessB2.setOnClickListener(this);
        greaterB2 = (Button) findViewById(R.id.greaterB2);
        greaterB2.setOnClickListener(this);
        maxValueET = (EditText) findViewById(R.id.maxValueET);
        maxValueET.addTextChangedListener(new MyTextWatcher(maxValueET){
            @Override
            public void afterTextChanged(Editable s){
                super.afterTextChanged(s);
                initKeepSensorHint();
            }
        });
        startTaskTV = (TextView) findViewById(R.id.startTaskTV);
        endTaskTV = (TextView) findViewById(R.id.endTaskTV);

        // Default keep-sensor type. It matches the first entry that getSensorKeepTypes puts in
        // lastCategory.
        keepSensorType = "air_tem";
        keepSensorHintTV = (TextView) findViewById(R.id.keepSensorHintTV);
        dateTV = (TextView) findViewById(R.id.dateTV);
        hintTV = (TextView) findViewById(R.id.hintTV);
        hintTV.setOnClickListener(this);
        timeLin = (LinearLayout) findViewById(R.id.timeLin);
        conditionLin = (LinearLayout) findViewById(R.id.conditionLin);
        sureB = (Button) findViewById(R.id.sureB);
        sureB.setOnClickListener(this);

        // Called last so that the sensor list and lastCategory exist before any text watcher or
        // save() needs them.
        getSensorKeepTypes();
    }



    /**
     * Every clickable control in the form ends up here. Each action button stores its index in
     * sel1 (start) or sel2 (end) and repaints its panel. The time fields open the shared duration
     * dialog, the threshold buttons set keepSensorSel, and sureB triggers save().
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                preActivity();
                break;
            case R.id.rightB:
                nextActivity(InstructionActivity.class);
                break;
            case R.id.hintTV:
                getHintDialog().show();

                break;
            case R.id.erelayTV:
                getErelayDialog().show();

                break;
            case R.id.taskTypeRL:
                getTaskTypeDialog().show();

                break;

            // The three buttons of each panel map to indices 0, 1 and 2. When devType is erelay
            // the third button is hidden, so only 0 and 1 can be picked.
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

            // The same AddDelayedTimeDialog is reused for all four duration fields. Each case
            // installs its own callback before show(), so the callback decides which field and
            // label get the result.
            case R.id.delayedTimeTV1:
                getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack(){

                    @Override
                    public boolean sure(int position, String hour, String minute, String second){
                        // Each part defaults to 0 and is parsed in order. If a later part fails to
                        // parse, the earlier parts keep their values: hour "1", minute "x" gives
                        // 1h 0m 0s, that is 3600000 ms, while the label still shows the raw text.
                        int h = 0, m = 0, s = 0;
                        try{
                            h = Integer.parseInt(hour);
                            m = Integer.parseInt(minute);
                            s = Integer.parseInt(second);
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                        // Example: 1h 2m 3s gives (3600 + 120 + 3) * 1000 = 3723000 ms. The sum is
                        // int arithmetic, so it holds up to about 596 hours before the value
                        // wraps.
                        delayedTime1 = (h*60*60 + m * 60 + s) * 1000;

                        delayedTimeTV1.setText(hour + "小时" + minute +"分"+ second +"秒");

                        return true;
                    }

                    @Override
                    public boolean cancel(int position){
                        return true;
                    }
                }).show();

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
            case R.id.delayedTimeTV2:
                getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack(){

                    @Override
                    public boolean sure(int position, String hour, String minute, String second){
                        int h = 0, m = 0, s = 0;
                        try{
                            h = Integer.parseInt(hour);
                            m = Integer.parseInt(minute);
                            s = Integer.parseInt(second);
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                        // Same conversion as the first delay field, stored as the delay that goes
                        // with the end action.
                        delayedTime2= (h*60*60 + m * 60 + s) * 1000;
                        delayedTimeTV2.setText(hour + "小时" + minute +"分"+ second +"秒");

                        return true;
                    }

                    @Override
                    public boolean cancel(int position){
                        return true;
                    }
                }).show();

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

            case R.id.loopTimeTV1:
                getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack(){

                    @Override
                    public boolean sure(int position, String hour, String minute, String second){
                        int h = 0, m = 0, s = 0;
                        try{
                            h = Integer.parseInt(hour);
                            m = Integer.parseInt(minute);
                            s = Integer.parseInt(second);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        // Loop run duration in milliseconds, for example 30 minutes gives 1800000.
                        loopTime1 = (h * 60 * 60 + m * 60 + s) * 1000;

                        loopTimeTV1.setText(hour + "小时" + minute + "分" + second + "秒");

                        return true;
                    }

                    @Override
                    public boolean cancel(int position){
                        return true;
                    }
                }).show();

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
            case R.id.loopTimeTV2:
                getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack(){

                    @Override
                    public boolean sure(int position, String hour, String minute, String second){
                        int h = 0, m = 0, s = 0;
                        try{
                            h = Integer.parseInt(hour);
                            m = Integer.parseInt(minute);
                            s = Integer.parseInt(second);
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                        // Loop second duration in milliseconds, converted the same way as the
                        // first.
                        loopTime2 = (h * 60 * 60 + m * 60 + s) * 1000;

                        loopTimeTV2.setText(hour + "小时" + minute + "分" + second + "秒");

                        return true;
                    }

                    @Override
                    public boolean cancel(int position){
                        return true;
                    }
                }).show();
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
            case R.id.sensorKeepLin:
                getSensorKeepTypeDialog().show();

                break;
            // The two rows of threshold buttons are mirror pairs. lessB1 and greaterB2 both select
            // mode 0, and greaterB1 and lessB2 both select mode 1, so the two rows always stay
            // consistent.
            case R.id.lessB1:
                keepSensorSel = 0;
                initKeepSensor();
                break;
            case R.id.greaterB1:
                keepSensorSel = 1;
                initKeepSensor();

                break;
            case R.id.lessB2:
                keepSensorSel = 1;
                initKeepSensor();

                break;
            case R.id.greaterB2:
                keepSensorSel = 0;
                initKeepSensor();

                break;
            // Saving does not happen directly; save() validates the form and asks for confirmation
            // first.
            case R.id.sureB:
                save();

                break;
        }
    }

    /**
     * Validates the form and builds an AutoTaskModel in this order: name, task, keep condition,
     * time and sensor conditions, date limit. Any validation failure shows a toast and returns
     * before anything is sent. The model goes to the server only when the user confirms in
     * AutoTaskModelHintDialog.
     */
    private void save() {
        String strategyName;
        // An empty name stops the save before any other field is read.
        if((strategyName = strategyACTV.getText().toString()) == null || strategyName.equals("")){
            activity.showToast("请填写名称");
            return;
        }
        // A local model, built fresh on each save so that edits after an earlier cancelled
        // confirmation are picked up.
        AutoTaskModel autoTaskModel = new AutoTaskModel();
        autoTaskModel.setModelName(strategyName);
        autoTaskModel.setDevType(devType);
        // Always sends strategy type 1 for templates built on this screen.
        autoTaskModel.setStrategyType(1);

        Task task = new Task();
        task.setType(taskType);
        // DeviceType.getAction turns the device type and the button index into the status value
        // the task stores.
        task.setStartStatus(DeviceType.getAction(devType,sel1));
        // Protect tasks (type 0) have only a start action, so the end status and the
        // start-versus-end check are skipped for them. For the other types, matching indices such
        // as sel1 = sel2 = 0 are rejected.
        if(taskType != 0){
            if(sel2 == sel1){
                activity.showToast("开始和结束不能执行相同的操作！");
                return;
            }else{
                task.setEndStatus(DeviceType.getAction(devType,sel2));
            }
        }
        // Durations are sent only for the types that use them: delay times for type 4, loop times
        // for type 3. Simple and protect tasks carry none.
        if(taskType == 4){
            task.setStartDurationTime(delayedTime1);
            task.setEndDurationTime(delayedTime2);
        }else if(taskType == 3){
            task.setStartDurationTime(loopTime1);
            task.setEndDurationTime(loopTime2);
        }

        autoTaskModel.setTask(task);

        // 条件
        SensorKeep sensorKeep = new SensorKeep();
        // The keep condition uses lastCategory, the sensor last picked in the keep-sensor dialog
        // or the first list entry by default.
        sensorKeep.setDevType(lastCategory.getType());
        float min,max;
        // Both values must parse as floats. An empty field or text such as "abc" stops the save
        // with a toast.
        try{
            min = Float.parseFloat(minValueET.getText().toString());
            max = Float.parseFloat(maxValueET.getText().toString());
        }catch(Exception e){
            e.printStackTrace();
            activity.showToast("请输入正确的传感器触发值");
            return;
        }
        // Below mode: the first input is the lower bound and the second the upper bound, with
        // lessMin = 1. For example 10 and 20 start the task under 10 and end it at 20.
        if(keepSensorSel == 0){// 低于最小
            sensorKeep.setMin(min);
            sensorKeep.setMax(max);
            sensorKeep.setLessMin(1);
            sensorKeep.setGreaterMax(0);
            keepSensorHintTV.setText(lastCategory.getName() + "  低于  " + minValueET.getText() + DeviceType.getUnit(lastCategory.getTag()) + "  时开始任务,上涨到  " + maxValueET.getText() + DeviceType.getUnit(lastCategory.getTag()) + "  时结束任务");
        }else{//高于最大
            // Above mode stores the inputs swapped. With a first input of 40 (start above) and a
            // second of 30 (end when it drops back), min becomes 30 and max 40, and greaterMax = 1
            // marks that the start is the upper side.
            sensorKeep.setMin(max);
            sensorKeep.setMax(min);
            sensorKeep.setLessMin(0);
            sensorKeep.setGreaterMax(1);
            keepSensorHintTV.setText(lastCategory.getName() + "  高于  " + minValueET.getText() + DeviceType.getUnit(lastCategory.getTag()) + "  时开始任务,下降到  " + maxValueET.getText() + DeviceType.getUnit(lastCategory.getTag()) + "  时结束任务");
        }

        autoTaskModel.setSensorKeep(sensorKeep);
        // Each time window gets its list index as timeId. The list is sorted by start time, so ids
        // follow time order: 0 for the earliest window.
        if(timeConditionList != null){
            for(int i = 0; i < timeConditionList.size(); i++){
                TimeCondition timeCondition = timeConditionList.get(i);

                // Ids are reassigned on every save, because removals may have shifted the
                // positions since the last save.
                timeCondition.setTimeId(i);
            }
            autoTaskModel.setTimeConditions(timeConditionList);
        }
        if(sensorConditionList != null){
            autoTaskModel.setSensorConditions(sensorConditionList);
        }
        // No date limit is flagged by cycle 0 and no dates. Otherwise both dates and the repeat
        // interval are sent.
        if(startDate == -1 && endDate == -1){
            autoTaskModel.setCycle(0);
        }else{
            autoTaskModel.setStartDate(startDate);
            autoTaskModel.setEndDate(endDate);
            autoTaskModel.setCycle(cycle);
        }

        // The dialog shows the built model. Only its sure callback triggers the upload; cancel
        // leaves the form as it is for more edits.
        getAutoTaskModelHintDialog().setCallBack(new AutoTaskModelHintDialog.CallBack(){

            @Override
            public boolean sure(int position){
                addTask(autoTaskModel);
                return true;
            }

            @Override
            public boolean cancel(int position){
                return true;
            }
        }).show(autoTaskModel);
        // Logs the JSON of the model as soon as the dialog opens, whether or not the user then
        // confirms.
        MyLog.err(new Gson().toJson(autoTaskModel));
    }

    /**
     * Posts the model through MyNoHttp. The MySimpleResult base handles the shared result work. On
     * success this override shows a toast and closes the activity, so the user returns to the
     * previous screen.
     */
    public void addTask(AutoTaskModel task){
        MyNoHttp.addTaskModel(activity, task, new MySimpleResult<AutoTaskModel>(activity){

            @Override
            public void onSucceed(int code, AutoTaskModel data){
                super.onSucceed(code,data);
                showToast("保存模板成功");
                finish();
            }
        });
    }

    /**
     * Builds the sentence describing the keep condition from lastCategory's name, both inputs and
     * the unit for the sensor's tag. Below mode reads "below X … rises to Y", the other mode
     * "above X … drops to Y". It needs lastCategory to be set.
     */
    private void initKeepSensorHint() {
        if(keepSensorSel == 0){// 低于最小
            keepSensorHintTV.setText(lastCategory.getName() + "  低于  " + minValueET.getText() + DeviceType.getUnit(lastCategory.getTag()) + "  时开始任务,上涨到  " + maxValueET.getText() + DeviceType.getUnit(lastCategory.getTag()) + "  时结束任务");
        }else{//高于最大
            keepSensorHintTV.setText(lastCategory.getName() + "  高于  " + minValueET.getText() + DeviceType.getUnit(lastCategory.getTag()) + "  时开始任务,下降到  " + maxValueET.getText() + DeviceType.getUnit(lastCategory.getTag()) + "  时结束任务");
        }
    }
    /**
     * Highlights the protect button at index sel and resets the other two. Any index other than 0
     * to 2 changes nothing.
     */
    private void changeProtectTask(int sel){
        switch(sel){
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
     * Same highlight pattern for the simple panel's start row. This and the other change methods
     * only repaint; the index itself lives in sel1 or sel2.
     */
    private void changeSimpleStartTask(int sel) {
        switch(sel){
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
     * Highlights the chosen end action in the simple panel.
     */
    private void changeSimpleEndTask(int sel) {
        switch(sel){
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
     * Highlights the chosen start action in the loop panel.
     */
    private void changeLoopStartTask(int sel){
        switch(sel){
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
     * Highlights the chosen end action in the loop panel.
     */
    private void changeLoopEndTask(int sel){
        switch(sel){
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
     * Highlights the chosen start action in the delayed panel.
     */
    private void changeDelayedStartTask(int sel){
        switch(sel){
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
     * Repaints both threshold rows from keepSensorSel. Mode 0 lights lessB1 and greaterB2, any
     * other mode lights greaterB1 and lessB2. It then rebuilds the hint text so it matches the new
     * mode.
     */
    private void initKeepSensor() {
        switch(keepSensorSel){
            case 0:
                lessB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
                greaterB1.setBackgroundResource(R.drawable.button_rect_bg);
                lessB2.setBackgroundResource(R.drawable.button_rect_bg);
                greaterB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
                break;
            default:
                lessB1.setBackgroundResource(R.drawable.button_rect_bg);
                greaterB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
                lessB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
                greaterB2.setBackgroundResource(R.drawable.button_rect_bg);
                break;
        }
        initKeepSensorHint();
    }

    /**
     * Highlights the chosen end action in the delayed panel.
     */
    private void changeDelayedEndTask(int sel){
        switch(sel){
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
     * Relabels the protect panel for the device kind and repaints it. For erelay only two actions
     * exist, so the third button is hidden. Any other type string leaves the labels as they are.
     */
    private void initProtectTask(String type) {
        switch(type){
            case "erelay":
                // Index 2 cannot be shown for erelay, so it is moved to 1 here. The other init
                // methods move it to 0 instead.
                if(sel1 == 2)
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
     * Relabels the simple panel's start and end rows for the device kind and repaints both rows
     * from sel1 and sel2.
     */
    private void initSimpleTask(String type) {
        switch(type){
            case "erelay":
                // Hidden third buttons cannot stay selected. A start index of 2 becomes 0 and an
                // end index of 2 becomes 1, which keeps start and end different.
                if(sel1 == 2)
                    sel1 = 0;
                if(sel2 == 2)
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
     * Same relabelling and index clamping as initSimpleTask, applied to the delayed panel.
     */
    private void initDelayedTask(String type) {
        switch(type){
            case "erelay":
                if(sel1 == 2)
                    sel1 = 0;
                if(sel2 == 2)
                    sel2 = 1;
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
     * Same relabelling and index clamping as initSimpleTask, applied to the loop panel.
     */
    private void initLoopTask(String type) {
        switch(type){
            case "erelay":
                if(sel1 == 2)
                    sel1 = 0;
                if(sel2 == 2)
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

    /***
     * 添加并显示时间条件
     *
     * @param startTime
     * @param endTime
     * @return 是否添加成功
     */
    private boolean manageTimeList(int startTime, int endTime){
        // The list is created lazily on the first window, which is why save() checks it for null.
        if(timeConditionList == null)
            timeConditionList = new ArrayList<>();

        // index ends up as the position of the first existing window that starts after the new
        // one; -1 means the new window goes at the end.
        int index = -1;
        // The list is sorted by start time, so the first later-starting window that does not
        // overlap is the insertion point. Example: with [08:00–10:00], adding 06:00–07:00 inserts
        // at 0, while adding 09:00–11:00 fails because 09:00 lies inside 08:00–10:00.
        for(int i = 0; i < timeConditionList.size(); i++){
            TimeCondition condition = timeConditionList.get(i);
            // Equal start times always count as overlap.
            if(startTime == condition.getStartTime()){
                activity.showToast("选择的时间段和已有的有交叉，请重新选择");
                return false;
            }else if(startTime > condition.getStartTime()){
                if(startTime <= condition.getEndTime()){
                    activity.showToast("选择的时间段和已有的有交叉，请重新选择");
                    return false;
                }else{
                    continue;
                }
            }else{
                // The new window starts earlier than this one, so it must end strictly before this
                // one starts. Otherwise it is rejected.
                if(endTime >= condition.getStartTime()){
                    activity.showToast("选择的时间段和已有的有交叉，请重新选择");
                    return false;
                }else{
                    index = i;
                    break;
                }
            }
        }
        TimeCondition newCondition = new TimeCondition();
        newCondition.setStartTime(startTime);
        newCondition.setEndTime(endTime);
        // Inserting at the found index keeps the list sorted, which the scan above depends on next
        // time.
        if(index == -1)
            timeConditionList.add(newCondition);
        else
            timeConditionList.add(index, newCondition);

        // All rows are rebuilt from the list, so the display order always matches the sorted list.
        timeLin.removeAllViews();
        for(TimeCondition condition : timeConditionList){
            timeLin.addView(addTimeView(condition.getStartTime(), condition.getEndTime()));
        }
        return true;
    }

    /****
     * 获取附加日期条件对话框
     * @param callback
     * @param title
     * @return
     */
    private DatePickerDialog getDatePickerDialog(DatePickerDialog.OnDateSetListener callback, String title){
        // The dialog opens on today's date. The dialog, its listener and its title are created
        // only on the first call; later calls return the cached dialog and ignore the arguments
        // passed.
        final Calendar now = Calendar.getInstance();
        if(dpd == null){
            startDateCalendar = Calendar.getInstance();
            // initView runs on the dialog's custom layout. dateChanged receives each day tapped
            // and fills the start or end field depending on dateSel.
            dpd = DatePickerDialog.newInstance(callback, new DatePickerDialog.CallBack(){

                @Override
                public void initView(View view){
                    startDateTV = (TextView) view.findViewById(R.id.startDate);
                    endDateTV = (TextView) view.findViewById(R.id.endDate);
                    stepper = (SnappingStepper) view.findViewById(R.id.stepper);
                    // The start field shows the start calendar, which is today on first use.
                    // Calendar months are 0-based, so 1 is added for display.
                    startDateTV.setText(startDateCalendar.get(Calendar.YEAR) + "/" + (startDateCalendar.get(Calendar.MONTH) + 1) + "/" + startDateCalendar.get(Calendar.DAY_OF_MONTH));
                    startDateTV.setTextColor(0xfffe4343);
                    dateSel = 0;
                    // Once an end date exists, the end field becomes the active one. The next tap
                    // edits the end, and the accent color marks it.
                    if(endDateCalendar != null){
                        endDateTV.setText(endDateCalendar.get(Calendar.YEAR) + "/" + (endDateCalendar.get(Calendar.MONTH) + 1) + "/" + endDateCalendar.get(Calendar.DAY_OF_MONTH));
                        dateSel = 1;
                        startDateTV.setTextColor(0xFF000000);
                        endDateTV.setTextColor(0xfffe4343);
                    }
                    // Restores the chosen repeat interval when the dialog is opened again.
                    if(cycle > 0)
                        stepper.setValue(cycle);

                    // Tapping a date field makes it active for the next pick. The accent color
                    // marks the active field and black the other.
                    startDateTV.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View view){
                            dateSel = 0;
                            startDateTV.setTextColor(0xfffe4343);
                            endDateTV.setTextColor(0xFF000000);
                        }
                    });
                    endDateTV.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View view){
                            dateSel = 1;
                            startDateTV.setTextColor(0xFF000000);
                            endDateTV.setTextColor(0xfffe4343);
                        }
                    });
                    // Changing the interval re-highlights the days the task would run on.
                    stepper.setOnValueChangeListener(new SnappingStepperValueChangeListener(){

                        @Override
                        public void onValueChange(View view, int value){
                            cycle = value;
                            initDate();
                        }
                    });
                }

                @Override
                public void dateChanged(int year, int monthOfYear, int dayOfMonth){
                    // The label text uses monthOfYear as given. The Calendar.set calls below
                    // subtract one, so this callback treats the month as 1-based.
                    String date = year +"/" + monthOfYear + "/" + dayOfMonth;
                    // Picking a start date later than the current end date is rejected with a
                    // toast, and the start stays as it was.
                    if(dateSel == 0){
                        // The end calendar is cloned so that the compared value keeps the end's
                        // time of day and only the date differs.
                        if(endDateCalendar != null){
                            Calendar c = (Calendar) endDateCalendar.clone();
                            c.set(year, monthOfYear - 1, dayOfMonth);
                            if(endDateCalendar.before(c)){
                                activity.showToast("开始日期不能在结束日期之后！");
                                return;
                            }
                        }
                        startDateTV.setText(date);
                        startDateCalendar.set(year, monthOfYear - 1, dayOfMonth);
                    }else{
                        // The end candidate starts from now, with the date replaced, and must not
                        // be before the start calendar.
                        Calendar c = Calendar.getInstance();
                        c.set(year, monthOfYear - 1, dayOfMonth);
                        if(c.before(startDateCalendar)){
                            activity.showToast("结束日期不能在开始日期之前！");
                            return;
                        }
                        endDateTV.setText(date);
                        // The end calendar is created on the first end pick. onDateSet checks it
                        // for null to require an end date.
                        if(endDateCalendar == null){
                            endDateCalendar = Calendar.getInstance();
                        }
                        endDateCalendar.set(year, monthOfYear - 1, dayOfMonth);
                    }
                    // Every accepted change re-highlights the run days for the new range.
                    initDate();
                }
            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            // Days before today cannot be picked.
            dpd.setMinDate(Calendar.getInstance());
            dpd.setAccentColor(activity.getResources().getColor(R.color.dialog_blue));
            dpd.setLayout(R.layout.dialog_datepick_lay2);
            dpd.vibrate(true);
            dpd.setTitle(title);
        }
        return dpd;
    }

    /**
     * Highlights in the date picker every day in the inclusive range from start to end, stepping
     * cycle days. Example: the 1st to the 10th with a cycle of 3 highlights the 1st, 4th, 7th and
     * 10th.
     */
    private void initDate(){
        if(dpd == null){
            return;
        }
        // Nothing is highlighted until both ends of the range exist.
        if(startDateCalendar != null && endDateCalendar != null){
            List<Calendar> days = new ArrayList<>();
            // Math.max makes the step at least one day, so a cycle of 0 or less cannot stop the
            // loop from advancing.
            for (Calendar day = (Calendar) startDateCalendar.clone(); !day.after(endDateCalendar); day.add(Calendar.DAY_OF_MONTH, Math.max(1, cycle))) days.add((Calendar) day.clone());
            dpd.setHighlightedDays(days.toArray(new Calendar[0]));
        }
    }
    /**
     * Builds one row for a time window from millisecond offsets since midnight. Its close button
     * removes the window with exactly these start and end values.
     */
    public View addTimeView(int startTime,int endTime){
        // Example: 30600000 ms gives 8 hours, and 30600000 - 28800000 = 1800000 gives 30 minutes,
        // shown as "08:30". Seconds are dropped.
        int startHour  = startTime/(60*60*1000);
        int endHour  = endTime/(60*60*1000);
        int startMin  = (startTime - startHour * 60*60*1000)/(60 * 1000);
        int endMin  = (endTime - endHour * 60*60*1000)/(60 * 1000);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.times_item2,null);
        TextView tv = (TextView) layout.findViewById(R.id.startTimeTV);

        // Values below 10 get a leading zero, giving "HH:mm  ~  HH:mm".
        tv.setText((startHour < 10 ? "0" + startHour : startHour) + ":" + (startMin < 10 ? "0" + startMin : startMin) + "  ~  " + (endHour < 10 ? "0" + endHour : endHour) + ":" + (endMin < 10 ? "0" + endMin : endMin));
        ImageButton closeIB = (ImageButton) layout.findViewById(R.id.imageButton2);
        closeIB.setVisibility(View.VISIBLE);
        // The click captures this row's start and end, which is how a row finds its list entry
        // again after a rebuild.
        closeIB.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                removeTimeList(startTime, endTime);
            }
        });
        return layout;
    }

    /***
     * 从条件管理列表中删除时间条件.
     * 并重新显示所有时间条件
     *
     * @param startTime
     * @param endTime
     */
    private void removeTimeList(int startTime, int endTime){
        // With no list, an empty one is created and nothing else happens.
        if(timeConditionList == null){
            timeConditionList = new ArrayList<>();
            return;
        }

        // Only the first window with the same start and end is removed. manageTimeList rejects
        // equal starts, so at most one can match.
        for(int i = 0; i < timeConditionList.size(); i++){
            TimeCondition condition = timeConditionList.get(i);
            if(startTime == condition.getStartTime() && endTime == condition.getEndTime()){
                timeConditionList.remove(i);
                break;
            }
        }

        // The whole row list is rebuilt, because the removed row's position among the others is
        // not tracked.
        timeLin.removeAllViews();
        for(TimeCondition condition : timeConditionList){
            timeLin.addView(addTimeView(condition.getStartTime(), condition.getEndTime()));
        }
    }

    /**
     * Creates the condition-sensor dialog once. Each confirm appends a SensorCondition with the
     * chosen range, adds a row for it and disables that sensor in the shared list, so the same
     * type cannot be added twice until its row is removed.
     */
    private ConditionSensorDialog getConditionSensorDialog(){
        if(conditionSensorDialog == null){
            conditionSensorDialog = new ConditionSensorDialog(activity, new ConditionSensorDialog.CallBack(){

                @Override
                public boolean sure(int position, Sensor sensor, float min, float max){
                    // The list is created on the first condition, which is why save() checks it
                    // for null.
                    if(sensorConditionList == null)
                        sensorConditionList = new ArrayList<>();
                    SensorCondition condition = new SensorCondition();
                    condition.setMin(min);
                    condition.setMax(max);
                    condition.setDevType(sensor.getType());
                    // No check is made against the keep sensor here. Blocking that choice relies
                    // on the canCheck flag set in the keep-sensor dialog.
                    sensorConditionList.add(condition);
                    int res = sensor.getRes();
                    String unit = DeviceType.getUnit(sensor.getTag());
                    // sensor_condition2 is filled with the sensor name and both bounds with their
                    // unit. The unit comes from the sensor's tag.
                    String hint = activity.getString(R.string.sensor_condition2, sensor.getName(), min + unit, max + unit);
                    conditionLin.addView(addConditionView(res, hint, sensor.getType()));
                    // The entry is looked up again by its pos in the shared list, and the flag is
                    // set on that entry. getSensorKeepTypes stores each pos equal to its list
                    // index.
                    sensor = getSensorKeepTypes().get(sensor.getPos());
                    sensor.setCanCheck(false);
                    return true;
                }

                @Override
                public boolean cancel(int position){
                    return true;
                }
            });
        }
        return conditionSensorDialog;
    }

    /**
     * Inflates one condition row with an icon and a hint. The close button removes the condition
     * by type string, since each type appears at most once.
     */
    public View addConditionView(int res, String hint, String type){
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.conditions_item,null);
        TextView tv = (TextView) layout.findViewById(R.id.hintTV);
        tv.setText(hint);
        ImageView iv = (ImageView) layout.findViewById(R.id.conditionSensorIV);
        iv.setImageResource(res);

        ImageButton closeIB = (ImageButton) layout.findViewById(R.id.imageButton2);
        closeIB.setVisibility(View.VISIBLE);
        // Captures the type so that removal works after the rows are rebuilt.
        closeIB.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                removeCondition(type);
            }
        });
        return layout;
    }

    /**
     * Removes the condition for a type, makes that sensor selectable again and rebuilds every row.
     * The rebuilt rows take their name, icon and unit from DeviceType by the condition's type.
     */
    private void removeCondition(String type){
        if(sensorConditionList == null)
            return;

        // Only the first match is removed, since getConditionSensorDialog allows one condition per
        // type.
        for(int i = 0; i < sensorConditionList.size(); i++){
            SensorCondition condition = sensorConditionList.get(i);
            if(condition.getDevType().equals(type)){
                sensorConditionList.remove(i);
                break;
            }
        }
        // Every list entry with this type is made checkable again. This undoes the flag set when
        // the condition was added.
        for(Sensor sensor : getSensorKeepTypes()){
            if(sensor.getType().equals(type)){
                sensor.setCanCheck(true);
            }
        }
        // The rows are rebuilt from the list, not edited in place, so they always match the list.
        conditionLin.removeAllViews();
        for(SensorCondition condition : sensorConditionList){
            Float min = condition.getMin();
            Float max = condition.getMax();
            String devName = DeviceType.getName(condition.getDevType(), "");
            int res = DeviceType.getIcon(condition.getDevType(), "");
            String unit = DeviceType.getUnit(condition.getDevType());
            String hint = activity.getString(R.string.sensor_condition2, devName, min + unit, max + unit);
            conditionLin.addView(addConditionView(res, hint, condition.getDevType()));
        }
    }

    /**
     * Builds the fixed list of 15 sensor types once. Each entry's pos equals its index, which lets
     * callers use get(sensor.getPos()). The first entry becomes lastCategory, and the hint is
     * rendered right away.
     */
    private List<Sensor> getSensorKeepTypes(){
        if(sensorKeepTypes == null){
            // Each entry holds the type string sent to the server, a display name, the tag used
            // for the unit and icon lookup, an icon and its position.
            sensorKeepTypes = new ArrayList<>();
            // The first entry gets an extra false argument: it is the default keep sensor, so it
            // starts out not checkable, matching how doSure flags the chosen sensor.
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

            // Sets the default keep sensor and renders its hint. The EditTexts and the hint view
            // must already be bound.
            lastCategory = sensorKeepTypes.get(0);
            initKeepSensorHint();
        }
        return sensorKeepTypes;
    }

    /**
     * Creates the keep-sensor picker once and hands it the shared list on every call, so canCheck
     * changes made by the condition dialog show up each time it opens.
     */
    private SingleSelectImgDialog getSensorKeepTypeDialog(){
        if(sensorKeepTypeDialog == null){
            sensorKeepTypeDialog = new SingleSelectImgDialog(activity);
            sensorKeepTypeDialog.setTitle("选择传感器");
            sensorKeepTypeDialog.setClicklistener(new SingleSelectImgDialog.ClickListenerInterface(){
                @Override
                public void doSure(Sensor s){
                    // On pick, the icon and name update and the canCheck flag moves from the
                    // previous sensor to the new one. This keeps the keep sensor out of the
                    // condition choices.
                    keepSensorType = s.getType();
                    String sensorName = s.getName();
                    String sensorUnit = s.getTag();
                    sensorKeepTypeDialog.dismiss();
                    keepSensorTypeIV.setImageResource(s.getRes());
                    keepSensorTypeTV.setText(sensorName);
                    // The previous entry is looked up by pos and made selectable again before the
                    // new one is disabled, so only one keep sensor is blocked at a time.
                    if(lastCategory != null)
                        getSensorKeepTypes().get(lastCategory.getPos()).setCanCheck(true);
                    lastCategory = s;
                    getSensorKeepTypes().get(lastCategory.getPos()).setCanCheck(false);
                    // The start and end labels show the unit for the chosen sensor's tag.
                    startTaskTV.setText(activity.getString(R.string.start_task, DeviceType.getUnit(sensorUnit)));
                    endTaskTV.setText(activity.getString(R.string.end_task, DeviceType.getUnit(sensorUnit)));
                    initKeepSensorHint();
                }
            });
        }
        // The list is passed again each time, because its flags may have changed since the last
        // opening.
        List<Sensor> datas = getSensorKeepTypes();
        sensorKeepTypeDialog.setDatas(datas);
        return sensorKeepTypeDialog;
    }
    /**
     * Creates the time-window dialog once. Its confirm turns start and end hour and minute into
     * milliseconds since midnight and hands them to manageTimeList, which checks for overlap and
     * adds the row.
     */
    private TimesPickerDialog getTimesPickerDialog(){
        if(timesPickerDialog == null){
            timesPickerDialog = new TimesPickerDialog(activity, new TimesPickerDialog.CallBack(){

                @Override
                public boolean sure(int position, String hour, String minute, String endHour, String endMin){
                    try{
                        int intHour = Integer.parseInt(hour);
                        int intMin = Integer.parseInt(minute);
                        int eHour = Integer.parseInt(endHour);
                        int eMin = Integer.parseInt(endMin);
                        // Example: 08:30 gives 8*3600000 + 30*60000 = 30600000. 23:59 gives
                        // 86340000, well within int range.
                        int start = (intHour * 60 * 60 * 1000 + intMin * 60 * 1000);
                        int end = (eHour * 60 * 60 * 1000 + eMin * 60 * 1000);
                        // Windows that end at or before their start, such as 10:00–10:00 or
                        // 22:00–02:00, are rejected and the method returns false.
                        if(end <= start){
                            activity.showToast("结束时间必须要大于开始时间");
                            return false;
                        }
                        // Returns manageTimeList's result, which is false when the new window
                        // overlaps an existing one.
                        return manageTimeList(start, end);
                    }catch(Exception e){
                        e.printStackTrace();
                        activity.showToast("选择时间失败，请再试一次");

                    }
                    // Reached only after a parse failure. The toast has already been shown, and
                    // true is returned.
                    return true;
                }

                @Override
                public boolean cancel(int position){
                    return true;
                }
            });
        }

        return timesPickerDialog;
    }

    /**
     * One shared duration dialog. onClick replaces its callback before each use, so results go to
     * whichever field opened it last.
     */
    private AddDelayedTimeDialog getAddDelayedTimeDialog(){
        if(addDelayedTimeDialog == null){
            addDelayedTimeDialog = new AddDelayedTimeDialog(activity);
        }
        return addDelayedTimeDialog;
    }

    /**
     * Created once and reused. save() sets a new callback on it for each model it shows.
     */
    public AutoTaskModelHintDialog getAutoTaskModelHintDialog(){
        if(autoTaskModelHintDialog == null){
            autoTaskModelHintDialog = new AutoTaskModelHintDialog(activity);
        }
        return autoTaskModelHintDialog;
    }

    /**
     * Creates the device-kind picker once with two options. A pick stores the kind in devType and
     * re-initialises only the panel of the current taskType, so its labels, visible buttons and
     * clamped indices match the device.
     */
    private SingleSelectDialog getErelayDialog(){
        if(erelayDialog == null){
            erelayDialog = new SingleSelectDialog(this);
            erelayDialog.setClicklistener(new SingleSelectDialog.ClickListenerInterface(){
                @Override
                public void doSure(CategoryBean b){
                    String type = b.getId();
                    String devName = b.getName();
                    erelayDialog.dismiss();
                    erelayTV.setText(devName);
                    // Any id other than "erelay" is treated as erelay2.
                    if(type.equals("erelay")){
                        devType = "erelay";
                    }else{
                        devType = "erelay2";
                    }
                    // Only the visible panel is refreshed. The others are initialised when
                    // getTaskTypeDialog switches to them, which also calls their init method.
                    switch(taskType){
                        case 1:// 简单
                            initSimpleTask(devType);
                            break;
                        case 4:// 延时
                            initDelayedTask(devType);
                            break;
                        case 3:// 循环
                            initLoopTask(devType);
                            break;
                        case 0:// 保护
                            initProtectTask(devType);

                            break;
                    }

                }

            });
            // The ids set here are the devType values that the task panels switch on.
            List<CategoryBean> datas = new ArrayList<>();
            CategoryBean bErelay = new CategoryBean();
            bErelay.setId("erelay");
            bErelay.setName("开关控制器");

            CategoryBean bErelay2 = new CategoryBean();
            bErelay2.setId("erelay2");
            bErelay2.setName("双向控制器");

            datas.add(bErelay);
            datas.add(bErelay2);
            erelayDialog.setDatas(datas);
        }
        return erelayDialog;
    }

    /**
     * Creates the extra-limits menu once. Id "0" opens the sensor-condition dialog with the shared
     * sensor list, "1" opens the time-window picker and "2" opens the date-range picker.
     */
    private SingleSelectDialog getHintDialog(){
        if(hintDialog == null){
            hintDialog = new SingleSelectDialog(this);
            hintDialog.setClicklistener(new SingleSelectDialog.ClickListenerInterface(){
                @Override
                public void doSure(CategoryBean category){
                    String type = category.getId();
                    String name = category.getName();
                    hintDialog.dismiss();
                    // The switch is on the ids set below, not on the display names.
                    switch(type){
                        case "0":
                            getConditionSensorDialog().show(getSensorKeepTypes());

                            break;
                        case "1":
                            getTimesPickerDialog().show();

                            break;
                        case "2":
                            getDatePickerDialog(new DatePickerDialog.OnDateSetListener(){
                                @Override
                                public void onDateSet(DatePickerDialog view,
                                                      int year, int monthOfYear, int dayOfMonth){
                                    // Confirming requires an end date. The start calendar always
                                    // exists because getDatePickerDialog creates it.
                                    if(endDateCalendar == null){
                                        AddConditionModelActivity.this.activity.showToast("请选择结束日期");
                                        return;
                                    }
                                    // The dates are stored as epoch milliseconds. Setting them
                                    // makes save() send the range and cycle instead of cycle 0.
                                    startDate = startDateCalendar.getTime().getTime();
                                    endDate = endDateCalendar.getTime().getTime();
                                    dateTV.setVisibility(View.VISIBLE);
                                    dateTV.setText(sdf.format(startDateCalendar.getTime()) + " ~ " + sdf.format(endDateCalendar.getTime()) + " 期间，每" + cycle + "天执行一次");
                                    dpd.dismiss();
                                }
                            }, "附加日期限制")
                                    .show(activity.getFragmentManager(), "date");

                            break;
                    }

                }
            });
            // The three menu entries, in the order shown. Their ids match the cases above.
            List<CategoryBean> datas = new ArrayList<>();
            CategoryBean step1 = new CategoryBean();
            step1.setId("0");
            step1.setName("添加条件限制");

            CategoryBean step2 = new CategoryBean();
            step2.setId("1");
            step2.setName("添加时间限制");

            CategoryBean step3 = new CategoryBean();
            step3.setId("2");
            step3.setName("添加日期限制");

            datas.add(step1);
            datas.add(step2);
            datas.add(step3);
            hintDialog.setDatas(datas);
        }
        return hintDialog;
    }

    /**
     * Creates the task-type picker once. A pick sets taskType, shows only the matching panel and
     * initialises it for the current devType. The shared sel1 and sel2 carry over between panels
     * and are clamped there if needed.
     */
    private TaskTypeSelectDialog getTaskTypeDialog(){
        if(taskTypeDialog == null){
            taskTypeDialog = new TaskTypeSelectDialog(this);
            taskTypeDialog.setClicklistener(new TaskTypeSelectDialog.ClickListenerInterface(){
                @Override
                public void doSure(CategoryBean category){
                    String id = category.getId();
                    String taskName = category.getName();
                    taskTypeDialog.dismiss();
                    taskTV.setText(taskName);

                    // The switch is on the display name because these entries have no id. The
                    // names set below must stay identical to these case labels.
                    switch(taskName){
                        case "简单":
                            taskType = 1;
                            simpleTaskLin.setVisibility(View.VISIBLE);
                            delayedTaskLin.setVisibility(View.GONE);
                            loopTaskLin.setVisibility(View.GONE);
                            protectTaskLin.setVisibility(View.GONE);
                            initSimpleTask(devType);

                            break;
                        case "延时":
                            taskType = 4;
                            simpleTaskLin.setVisibility(View.GONE);
                            delayedTaskLin.setVisibility(View.VISIBLE);
                            loopTaskLin.setVisibility(View.GONE);
                            protectTaskLin.setVisibility(View.GONE);
                            initDelayedTask(devType);

                            break;
                        case "循环":
                            taskType = 3;
                            simpleTaskLin.setVisibility(View.GONE);
                            delayedTaskLin.setVisibility(View.GONE);
                            loopTaskLin.setVisibility(View.VISIBLE);
                            protectTaskLin.setVisibility(View.GONE);
                            initLoopTask(devType);

                            break;
                        case "保护":
                            taskType = 0;
                            simpleTaskLin.setVisibility(View.GONE);
                            delayedTaskLin.setVisibility(View.GONE);
                            loopTaskLin.setVisibility(View.GONE);
                            protectTaskLin.setVisibility(View.VISIBLE);
                            initProtectTask(devType);

                            break;
                    }

                }
            });
            List<CategoryBean> datas = new ArrayList<>();
            CategoryBean btnSimple = new CategoryBean();
            btnSimple.setName("简单");
            // The owner text holds an example sentence for each type. The dialog gets it along
            // with the name.
            btnSimple.setOwner("(  例:温度低于10℃触发，加温控制器打开，上涨到20℃关闭  )");
            CategoryBean btnDelayed = new CategoryBean();
            btnDelayed.setName("延时");
            btnDelayed.setOwner("(  例:温度高于40℃触发，遮阳帘展开3分钟后停止，等待30分钟后结束任务，\n        若低于20℃则立即结束任务  )");
            CategoryBean btnLoop = new CategoryBean();
            btnLoop.setName("循环");
            btnLoop.setOwner("(  例:温度高于40℃触发，风机打开30分钟关闭20分钟，循环执行，\n        直到温度低于30℃结束任务  )");
            CategoryBean btnProtect = new CategoryBean();
            btnProtect.setName("保护");
            btnProtect.setOwner("(  例:温度高于30℃触发，加温控制器保持关闭，低于20℃解除保护状态，可自由控制  )");

            datas.add(btnSimple);
            datas.add(btnDelayed);
            datas.add(btnLoop);
            datas.add(btnProtect);
            taskTypeDialog.setDatas(datas);
        }

        return taskTypeDialog;
    }
}
