/*
 * Edits an existing AutoTaskModel taken from AppManager under the key "autotaskmodel" and uploads
 * the edited copy with MyNoHttp.putTaskModel. onCreate binds the views in initView, then
 * intiOldView copies the stored model into the widgets and into shared fields such as taskType,
 * devType, sel1, sel2, keepSensorSel, lastCategory, the two condition lists, startDate, endDate
 * and cycle. After that, clicks, text changes and dialog callbacks update those same fields.
 * save() reads them, together with the input boxes, to build a new model and shows it in a
 * confirmation dialog; addTask() then sends it under the template id of the model loaded first.
 * Dialogs are created lazily and reused, so their callbacks keep writing to the same activity
 * fields.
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
import com.app.garbelia.AppManager;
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
 * One onClick switch handles every button and label that onCreate and initView register with this
 * listener.
 */
public class UpdateConditionModelActivity  extends BaseActivity implements View.OnClickListener{
    /**
     * Set to this in onCreate and used as the Context and toast helper for the dialogs and the
     * inflaters.
     */
    private BaseActivity activity;
    private View mainView;
    private Button rightB;

    /**
     * The model loaded at start. Nothing here changes it: intiOldView reads it, save builds a
     * separate AutoTaskModel, and addTask takes the template id from this field.
     */
    private AutoTaskModel autoTaskModel;
    private AutoCompleteTextView strategyACTV;
    private TextView erelayTV;

    private RelativeLayout taskTypeRL;
    private TextView taskTV;
    private TextView taskAddTV;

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
    private TextView delayedTimeTV1;
    private Button delayedEndB1;
    private Button delayedEndB2;
    private Button delayedEndB3;
    private TextView delayedTimeTV2;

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

    private LinearLayout sensorKeepLin;
    private ImageView keepSensorTypeIV;
    private TextView keepSensorTypeTV;

    private Button lessB1;
    private Button greaterB1;
    private EditText minValueET;
    private Button lessB2;
    private Button greaterB2;
    private EditText maxValueET;

    private TextView startTaskTV;
    private TextView endTaskTV;
    private String keepSensorType	;
    /**
     * Built once by getSensorKeepTypes. Each entry's pos equals its list index, which the code
     * relies on when it calls get(sensor.getPos()). canCheck is cleared for sensors used by the
     * keep rule or a condition and set again when they are released.
     */
    private List<Sensor> sensorKeepTypes;
    private  SingleSelectImgDialog sensorKeepTypeDialog;
    private TextView keepSensorHintTV;

    private LinearLayout timeLin;
    private LinearLayout conditionLin;
    private Button sureB;
    private TimesPickerDialog timesPickerDialog;
    private AddDelayedTimeDialog addDelayedTimeDialog;
    private ConditionSensorDialog conditionSensorDialog;



    private AutoTaskModelHintDialog autoTaskModelHintDialog;
    private TaskTypeSelectDialog taskTypeDialog;
    private SingleSelectDialog erelayDialog;
    private TextView hintTV;
    private SingleSelectDialog hintDialog;
    private Calendar startDateCalendar;
    private Calendar endDateCalendar;
    /**
     * Task type code: 0 protect, 1 simple, 3 loop, 4 delayed, matching the switches in intiOldView
     * and the task type dialog. It defaults to simple until intiOldView reads the stored task.
     */
    private int taskType = 1;
    /**
     * Either "erelay" or "erelay2" when set by the device dialog; intiOldView copies the stored
     * string, and any value other than "erelay" is labelled as the two-way controller.
     */
    private String devType = "erelay";
    /**
     * Index 0 to 2 of the start action button (sel1) and the end action button (sel2). All four
     * panels share these two fields, so switching panels keeps the choice, and the init methods
     * clamp index 2 for "erelay", which shows only two buttons.
     */
    private int sel1 = 0;
    private int sel2 = 1;
    /**
     * Durations in milliseconds, written by the time dialogs or decoded in intiOldView and stored
     * as start and end duration by save; the delayed pair is used for type 4 and the loop pair for
     * type 3.
     */
    private int delayedTime1;
    private int delayedTime2;
    private int loopTime1;
    private int loopTime2;
    /**
     * Mode of the sensor keep rule, saved as greaterMax. With 0, the task starts below the first
     * value and ends when the reading rises to the second; with 1, it starts above the first value
     * and ends when the reading drops to the second.
     */
    private int keepSensorSel = 0;
    /**
     * Sensor chosen for the keep rule. getSensorKeepTypes sets it to the first entry, so it is
     * non-null once initView has run; initKeepSensorHint and save dereference it without a check.
     */
    private Sensor lastCategory;
    /**
     * Date limit in epoch milliseconds. save treats startDate and endDate both at -1 as no limit
     * and stores cycle 0.
     */
    private long startDate=-1;
    private long endDate=-1;
    /**
     * Formats the chosen start and end dates for dateTV after the date picker is confirmed.
     */
    SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd");
    private TextView dateTV;
    /**
     * Step in days between highlighted or executed days inside the date range, driven by the
     * stepper. A stored cycle of 0 means the model has no date limit.
     */
    private int cycle=1;
    /**
     * Time windows in milliseconds from midnight. manageTimeList keeps them sorted by start time
     * and non-overlapping; the field stays null until a model with windows is loaded or a first
     * window is added.
     */
    private List<TimeCondition> timeConditionList;
    private List<SensorCondition> sensorConditionList;
    /**
     * Date picker built once by getDatePickerDialog and reused, together with its callbacks, on
     * every later call.
     */
    private DatePickerDialog dpd;


    private TextView startDateTV;
    private TextView endDateTV;
    private SnappingStepper stepper;
    /**
     * Which label the picker's day taps write to: 0 for the start date, 1 for the end date. The
     * label clicks switch it, and the active label is drawn red.
     */
    private int dateSel=0;


    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;

        // Without a model there is nothing to edit, so the screen closes and returns before
        // inflating any layout or touching a field.
        autoTaskModel= (AutoTaskModel) AppManager.getValue("autotaskmodel");
        if (autoTaskModel==null) {
            finish();
            return;
        }

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mainView=LayoutInflater.from(this).inflate(R.layout.task_model_lay3, null);
        setContentView(mainView);
        // Tints the status bar with the primary colour, independent of the layout inflated above.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.primary);


        ((TextView)findViewById(R.id.title_txt)).setText("更新条件策略模板");
        ((LinearLayout) findViewById(R.id.btn_back)).setOnClickListener(this);
        rightB= (Button) findViewById(R.id.rightB);
        rightB.setVisibility(View.VISIBLE);
        // The right title button reads "说明" and opens InstructionActivity from onClick.
        rightB.setText("说明");
        rightB.setOnClickListener(this);
        // initView must run first: it binds every view and builds the sensor list that sets
        // lastCategory, and intiOldView and the text watchers both read these.
        initView();
        intiOldView();

    }

    /**
     * Binds every widget to its field and registers this activity as click listener. It ends by
     * building the sensor list, which also sets the default keep sensor and writes the first hint.
     */
    private void initView() {
        strategyACTV= (AutoCompleteTextView) findViewById(R.id.strategyACTV);
        erelayTV= (TextView) findViewById(R.id.erelayTV);
        erelayTV.setOnClickListener(this);
        taskTypeRL= (RelativeLayout) findViewById(R.id.taskTypeRL);
        taskTypeRL.setOnClickListener(this);
        taskTV= (TextView) findViewById(R.id.taskTV);
        taskAddTV= (TextView) findViewById(R.id.taskAddTV);

        simpleTaskLin= (LinearLayout) findViewById(R.id.simpleTaskLin);
        simpleStartB1= (Button) findViewById(R.id.simpleStartB1);
        simpleStartB1.setOnClickListener(this);
        simpleStartB2= (Button) findViewById(R.id.simpleStartB2);
        simpleStartB2.setOnClickListener(this);
        simpleStartB3= (Button) findViewById(R.id.simpleStartB3);
        simpleStartB3.setOnClickListener(this);
        simpleEndB1= (Button) findViewById(R.id.simpleEndB1);
        simpleEndB1.setOnClickListener(this);
        simpleEndB2= (Button) findViewById(R.id.simpleEndB2);
        simpleEndB2.setOnClickListener(this);
        simpleEndB3= (Button) findViewById(R.id.simpleEndB3);
        simpleEndB3.setOnClickListener(this);

        delayedTaskLin= (LinearLayout) findViewById(R.id.delayedTaskLin);
        delayedStartB1= (Button) findViewById(R.id.delayedStartB1);
        delayedStartB1.setOnClickListener(this);
        delayedStartB2= (Button) findViewById(R.id.delayedStartB2);
        delayedStartB2.setOnClickListener(this);
        delayedStartB3= (Button) findViewById(R.id.delayedStartB3);
        delayedStartB3.setOnClickListener(this);
        delayedTimeTV1= (TextView) findViewById(R.id.delayedTimeTV1);
        delayedTimeTV1.setOnClickListener(this);
        delayedEndB1= (Button) findViewById(R.id.delayedEndB1);
        delayedEndB1.setOnClickListener(this);
        delayedEndB2= (Button) findViewById(R.id.delayedEndB2);
        delayedEndB2.setOnClickListener(this);
        delayedEndB3= (Button) findViewById(R.id.delayedEndB3);
        delayedEndB3.setOnClickListener(this);
        delayedTimeTV2= (TextView) findViewById(R.id.delayedTimeTV2);
        delayedTimeTV2.setOnClickListener(this);

        loopTaskLin= (LinearLayout) findViewById(R.id.loopTaskLin);
        loopStartB1= (Button) findViewById(R.id.loopStartB1);
        loopStartB1.setOnClickListener(this);
        loopStartB2= (Button) findViewById(R.id.loopStartB2);
        loopStartB2.setOnClickListener(this);
        loopStartB3= (Button) findViewById(R.id.loopStartB3);
        loopStartB3.setOnClickListener(this);
        loopTimeTV1= (TextView) findViewById(R.id.loopTimeTV1);
        loopTimeTV1.setOnClickListener(this);
        loopEndB1= (Button) findViewById(R.id.loopEndB1);
        loopEndB1.setOnClickListener(this);
        loopEndB2= (Button) findViewById(R.id.loopEndB2);
        loopEndB2.setOnClickListener(this);
        loopEndB3= (Button) findViewById(R.id.loopEndB3);
        loopEndB3.setOnClickListener(this);
        loopTimeTV2= (TextView) findViewById(R.id.loopTimeTV2);
        loopTimeTV2.setOnClickListener(this);

        protectTaskLin= (LinearLayout) findViewById(R.id.protectTaskLin);
        protectStartB1= (Button) findViewById(R.id.protectStartB1);
        protectStartB1.setOnClickListener(this);
        protectStartB2= (Button) findViewById(R.id.protectStartB2);
        protectStartB2.setOnClickListener(this);
        protectStartB3= (Button) findViewById(R.id.protectStartB3);
        protectStartB3.setOnClickListener(this);

        sensorKeepLin= (LinearLayout) findViewById(R.id.sensorKeepLin);
        sensorKeepLin.setOnClickListener(this);
        keepSensorTypeIV= (ImageView) findViewById(R.id.sensorIV);
        keepSensorTypeTV= (TextView) findViewById(R.id.sensorTV);


        lessB1= (Button) findViewById(R.id.lessB1);
        lessB1.setOnClickListener(this);
        greaterB1= (Button) findViewById(R.id.greaterB1);
        greaterB1.setOnClickListener(this);
        minValueET= (EditText) findViewById(R.id.minValueET);
        // Each edit of the first value rewrites the keep-rule hint, so the sentence follows the
        // typed text even before save.
        minValueET.addTextChangedListener(new MyTextWatcher(minValueET) {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                initKeepSensorHint();
            }
        });
        lessB2= (Button) findViewById(R.id.lessB2);
        lessB2.setOnClickListener(this);
        greaterB2= (Button) findViewById(R.id.greaterB2);
        greaterB2.setOnClickListener(this);
        maxValueET= (EditText) findViewById(R.id.maxValueET);
        // Same hint refresh for the second value, so both fields feed initKeepSensorHint.
        maxValueET.addTextChangedListener(new MyTextWatcher(maxValueET) {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                initKeepSensorHint();
            }
        });


        startTaskTV= (TextView) findViewById(R.id.startTaskTV);
        endTaskTV= (TextView) findViewById(R.id.endTaskTV);
        keepSensorType="air_tem";
        keepSensorHintTV= (TextView) findViewById(R.id.keepSensorHintTV);

        dateTV= (TextView) findViewById(R.id.dateTV);
        hintTV= (TextView) findViewById(R.id.hintTV);
        hintTV.setOnClickListener(this);

        timeLin= (LinearLayout) findViewById(R.id.timeLin);
        conditionLin= (LinearLayout) findViewById(R.id.conditionLin);
        sureB= (Button) findViewById(R.id.sureB);
        sureB.setOnClickListener(this);
        // The shared layout's confirm button is relabelled "确认更新" because this screen updates
        // rather than creates a model.
        sureB.setText("确认更新");

        // Called last because building the list runs initKeepSensorHint, which reads
        // keepSensorHintTV, minValueET and maxValueET, all bound above.
        getSensorKeepTypes();

    }


    @Override
    public void onClick(View v) {
        // Start buttons write sel1 and end buttons write sel2 before repainting, so the
        // highlighted button and the value save() stores always match.
        switch (v.getId()) {
            case R.id.btn_back:
                preActivity();
                break;
            case R.id.erelayTV:
                getErelayDialog().show();
                break;
            case R.id.taskTypeRL:

                getTaskTypeDialog().show();

                break;
            case R.id.simpleStartB1:
                sel1=0;
                changeSimpleStartTask(0);
                break;
            case R.id.simpleStartB2:
                sel1=1;
                changeSimpleStartTask(1);
                break;
            case R.id.simpleStartB3:
                sel1=2;
                changeSimpleStartTask(2);
                break;
            case R.id.simpleEndB1:
                sel2=0;
                changeSimpleEndTask(0);
                break;
            case R.id.simpleEndB2:
                sel2=1;
                changeSimpleEndTask(1);
                break;
            case R.id.simpleEndB3:
                sel2=2;
                changeSimpleEndTask(2);
                break;

            case R.id.loopStartB1:
                sel1=0;
                changeLoopStartTask(0);
                break;
            case R.id.loopStartB2:
                sel1=1;
                changeLoopStartTask(1);
                break;
            case R.id.loopStartB3:
                sel1=2;
                changeLoopStartTask(2);
                break;
            case R.id.loopEndB1:
                sel2=0;
                changeLoopEndTask(0);
                break;
            case R.id.loopEndB2:
                sel2=1;
                changeLoopEndTask(1);
                break;
            case R.id.loopEndB3:
                sel2=2;
                changeLoopEndTask(2);
                break;

            // The four time labels share one AddDelayedTimeDialog. Each case installs its own
            // callback before show, so the label clicked last decides which duration field and
            // label receive the value.
            case R.id.delayedTimeTV1:
                getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack() {

                    @Override
                    public boolean sure(int which, String hour, String minute,
                                        String second) {
                        int h = 0;
                        int mi = 0;
                        int s = 0;
                        // If a part fails to parse, the parts parsed before it keep their values
                        // and the later ones stay 0; the label text is built from the raw strings.
                        try {
                            h=Integer.parseInt(hour);
                            mi=Integer.parseInt(minute);
                            s=Integer.parseInt(second);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Converts to milliseconds: 1 h, 2 min and 3 s give (3600 + 120 + 3) *
                        // 1000 = 3,723,000.
                        delayedTime1=(h*60*60+mi*60+s)*1000;
                        delayedTimeTV1.setText(hour+"小时"+minute+"分"+second+"秒");
                        return true;
                    }

                    @Override
                    public boolean cancel(int which) {
                        return true;
                    }
                }).show();
                break;
            case R.id.delayedTimeTV2:
                getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack() {

                    @Override
                    public boolean sure(int which, String hour, String minute,
                                        String second) {
                        int h = 0;
                        int mi = 0;
                        int s = 0;
                        try {
                            h=Integer.parseInt(hour);
                            mi=Integer.parseInt(minute);
                            s=Integer.parseInt(second);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Same conversion as above, stored as the end duration of a delayed task.
                        delayedTime2=(h*60*60+mi*60+s)*1000;
                        delayedTimeTV2.setText(hour+"小时"+minute+"分"+second+"秒");
                        return true;
                    }

                    @Override
                    public boolean cancel(int which) {
                        return true;
                    }
                }).show();
                break;

            case R.id.loopTimeTV1:
                getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack() {

                    @Override
                    public boolean sure(int which, String hour, String minute,
                                        String second) {
                        int h = 0;
                        int mi = 0;
                        int s = 0;
                        try {
                            h=Integer.parseInt(hour);
                            mi=Integer.parseInt(minute);
                            s=Integer.parseInt(second);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Same conversion, stored as the first loop duration; save writes it as
                        // the start duration for type 3.
                        loopTime1=(h*60*60+mi*60+s)*1000;
                        loopTimeTV1.setText(hour+"小时"+minute+"分"+second+"秒");
                        return true;
                    }

                    @Override
                    public boolean cancel(int which) {
                        return true;
                    }
                }).show();
                break;
            case R.id.loopTimeTV2:
                getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack() {

                    @Override
                    public boolean sure(int which, String hour, String minute,
                                        String second) {
                        int h = 0;
                        int mi = 0;
                        int s = 0;
                        try {
                            h=Integer.parseInt(hour);
                            mi=Integer.parseInt(minute);
                            s=Integer.parseInt(second);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loopTime2=(h*60*60+mi*60+s)*1000;
                        loopTimeTV2.setText(hour+"小时"+minute+"分"+second+"秒");
                        return true;
                    }

                    @Override
                    public boolean cancel(int which) {
                        return true;
                    }
                }).show();
                break;

            case R.id.delayedStartB1:
                sel1=0;
                changeDelayedStartTask(0);
                break;
            case R.id.delayedStartB2:
                sel1=1;
                changeDelayedStartTask(1);
                break;
            case R.id.delayedStartB3:
                sel1=2;
                changeDelayedStartTask(2);
                break;
            case R.id.delayedEndB1:
                sel2=0;
                changeDelayedEndTask(0);
                break;
            case R.id.delayedEndB2:
                sel2=1;
                changeDelayedEndTask(1);
                break;
            case R.id.delayedEndB3:
                sel2=2;
                changeDelayedEndTask(2);
                break;

            case R.id.protectStartB1:
                sel1=0;
                // The protect panel has only a start action, so sel2 is left unchanged here and
                // ignored by save for type 0.
                changeProtectTask(sel1);
                break;
            case R.id.protectStartB2:
                sel1=1;
                changeProtectTask(sel1);
                break;
            case R.id.protectStartB3:
                sel1=2;
                changeProtectTask(sel1);
                break;


            case R.id.sensorKeepLin:
                getSensorKeepTypeDialog().show();

                break;
            // The two button rows are mirrors. Greater in row 1 and less in row 2 both select mode
            // 1, while less in row 1 and greater in row 2 both select mode 0; initKeepSensor then
            // paints both rows from that single value.
            case R.id.greaterB1:
                keepSensorSel=1;
                initKeepSensor();

                break;
            case R.id.lessB1:
                keepSensorSel=0;
                initKeepSensor();

                break;
            case R.id.greaterB2:
                keepSensorSel=0;
                initKeepSensor();

                break;
            case R.id.lessB2:
                keepSensorSel=1;
                initKeepSensor();

                break;

            case R.id.sureB:
                // save() validates and builds the new model, but nothing is sent until the
                // confirmation dialog is accepted.
                save();
                break;
            case R.id.hintTV:
                getHintDialog().show();
                break;
            case R.id.rightB:
                nextActivity(InstructionActivity.class);

                break;

            default:
                break;
        }
    }

    /**
     * Copies the loaded model into the widgets and shared fields. Order matters: sel1 and sel2 are
     * read before the panel init methods clamp them, and the sensor list must already exist for
     * the keep and condition rows.
     */
    private void intiOldView() {
        strategyACTV.setText(autoTaskModel.getModelName());

        devType=autoTaskModel.getDevType();
        if (devType.equals("erelay")) {
            erelayTV.setText("开关控制器");
        }else {
            erelayTV.setText("双向控制器");
        }

        Task task = autoTaskModel.getTask();
        taskType=task.getType();

        // Stored statuses become button indexes through DeviceType.getAction; save() calls
        // DeviceType.getAction with devType and the index to turn them back into statuses.
        sel1=DeviceType.getAction(devType, task.getStartStatus());
        sel2=DeviceType.getAction(devType, task.getEndStatus());
        // Type 2 or any other code falls through to default, which leaves the four panels as laid
        // out and the task label unchanged.
        switch (taskType) {
            case 0:
                simpleTaskLin.setVisibility(View.GONE);
                delayedTaskLin.setVisibility(View.GONE);
                loopTaskLin.setVisibility(View.GONE);
                protectTaskLin.setVisibility(View.VISIBLE);
                taskTV.setText("保护");
                initProtectTask(devType);
                break;
            case 1:
                simpleTaskLin.setVisibility(View.VISIBLE);
                delayedTaskLin.setVisibility(View.GONE);
                loopTaskLin.setVisibility(View.GONE);
                protectTaskLin.setVisibility(View.GONE);
                taskTV.setText("简单");
                initSimpleTask(devType);
                break;

            case 3:
                simpleTaskLin.setVisibility(View.GONE);
                delayedTaskLin.setVisibility(View.GONE);
                loopTaskLin.setVisibility(View.VISIBLE);
                protectTaskLin.setVisibility(View.GONE);
                taskTV.setText("循环");
                initLoopTask(devType);
                break;
            case 4:
                simpleTaskLin.setVisibility(View.GONE);
                delayedTaskLin.setVisibility(View.VISIBLE);
                loopTaskLin.setVisibility(View.GONE);
                protectTaskLin.setVisibility(View.GONE);
                taskTV.setText("延时");
                initDelayedTask(devType);
                break;

            default:
                break;
        }


        // Decodes the stored milliseconds into hours, minutes and seconds. For example, 3,723,000
        // gives h = 1, a remainder of 123,000, m = 2 and s = (3,723,000 − 3,600,000 − 120,000) /
        // 1000 = 3, shown as "1小时2分3秒".
        if (taskType==3) {
            loopTime1=task.getStartDurationTime();
            int h=  loopTime1/(60*60*1000);
            int ms=loopTime1-h*(60*60*1000);
            int m=ms/(60*1000);
            int s=(loopTime1-h*(60*60*1000)-m*(60*1000))/1000;
            loopTimeTV1.setText(h+"小时"+m+"分"+s+"秒");

            loopTime2=task.getEndDurationTime();
            h=   loopTime2/(60*60*1000);
            ms=   loopTime2-h*(60*60*1000);
            m=ms/(60*1000);
            s=(loopTime2-h*(60*60*1000)-m*(60*1000))/1000;
            loopTimeTV2.setText(h+"小时"+m+"分"+s+"秒");
        }
        if (taskType==4) {
            delayedTime1=task.getStartDurationTime();
            int h=  delayedTime1/(60*60*1000);
            int ms=delayedTime1-h*(60*60*1000);
            int m=ms/(60*1000);
            int s=(delayedTime1-h*(60*60*1000)-m*(60*1000))/1000;
            delayedTimeTV1.setText(h+"小时"+m+"分"+s+"秒");

            delayedTime2=task.getEndDurationTime();
            h=	delayedTime2/(60*60*1000);
            ms=delayedTime2-h*(60*60*1000);
            m=ms/(60*1000);
            s=(delayedTime2-h*(60*60*1000)-m*(60*1000))/1000;
            delayedTimeTV2.setText(h+"小时"+m+"分"+s+"秒");
        }


        // Releases whatever lastCategory held, at first the default entry from getSensorKeepTypes,
        // and locks the entry whose type matches the stored keep sensor. If no entry matches,
        // lastCategory stays the first entry. sensorKeep is used without a null check.
        SensorKeep sensorKeep = autoTaskModel.getSensorKeep();
        for (Sensor sensor : getSensorKeepTypes()) {
            if (sensor.getType().equals(sensorKeep.getDevType())) {
                if (lastCategory!=null) {
                    getSensorKeepTypes().get(lastCategory.getPos()).setCanCheck(true);
                }
                lastCategory=sensor;
                getSensorKeepTypes().get(lastCategory.getPos()).setCanCheck(false);
                break;
            }
        }

        keepSensorTypeIV.setImageResource(lastCategory.getRes());
        keepSensorTypeTV.setText(lastCategory.getName());
        startTaskTV.setText(activity.getString(R.string.start_task, DeviceType.getUnit(lastCategory.getTag())));
        endTaskTV.setText(activity.getString(R.string.end_task, DeviceType.getUnit(lastCategory.getTag())));
        // In mode 0 the fields take the stored min and max as they are. In mode 1 they are
        // swapped back, matching the swap in save().
        minValueET.setText((sensorKeep.getGreaterMax()==0?sensorKeep.getMin():sensorKeep.getMax())+"");
        maxValueET.setText((sensorKeep.getGreaterMax()==0?sensorKeep.getMax():sensorKeep.getMin())+"");

        // The setText calls above fire the watchers while keepSensorSel still holds its previous
        // value; initKeepSensor then repaints the buttons and rewrites the hint with the stored
        // mode.
        keepSensorSel=sensorKeep.getGreaterMax();
        initKeepSensor();

        timeConditionList = autoTaskModel.getTimeConditions();
        // Rebuilds the time rows from the stored windows, one row each, with delete buttons bound
        // to their exact start and end values.
        timeLin.removeAllViews();
        if (timeConditionList!=null) {
            for (TimeCondition timeCondition : timeConditionList) {
                timeLin.addView(addTimeView(timeCondition.getStartTime(), timeCondition.getEndTime()));
            }
        }

        // Each stored condition gets a row and locks its sensor. A condition whose devType matches
        // no entry stays in sensorConditionList but gets no row.
        if (autoTaskModel.getSensorConditions()!=null) {
            sensorConditionList = autoTaskModel.getSensorConditions();
            for (SensorCondition sensorCondition : sensorConditionList) {
                for (Sensor sensor : getSensorKeepTypes()) {
                    if (sensor.getType().equals(sensorCondition.getDevType())) {
                        float min = sensorCondition.getMin();
                        float max = sensorCondition.getMax();
                        int res=sensor.getRes();
                        String unit = DeviceType.getUnit(sensor.getTag());
                        String s = activity.getString(R.string.sensor_condition2,sensor.getName(),min+unit,max+unit);
                        conditionLin.addView(addConditionView(res,s, sensor.getType()));
                        getSensorKeepTypes().get(sensor.getPos()).setCanCheck(false);
                        break;
                    }
                }
            }
        }


        cycle=autoTaskModel.getCycle();
        // With cycle 0, startDate and endDate stay at -1, so save writes cycle 0 again unless a
        // new range is confirmed.
        if (cycle!=0) {
            startDate=autoTaskModel.getStartDate();
            endDate=autoTaskModel.getEndDate();

        }


    }

    /**
     * Builds a new AutoTaskModel from the current fields. Each validation failure shows a toast
     * and returns before the confirmation dialog opens.
     */
    private void save(){
        String modelName = strategyACTV.getText().toString();
        // getText().toString() gives "" for an empty box, so the equals check is the test that
        // catches a missing name.
        if (modelName==null||modelName.equals("")) {
            activity.showToast("请填写名称");
            return;
        }

        // This local shadows the field, so the field keeps the loaded model whose template id
        // addTask needs.
        final AutoTaskModel autoTaskModel = new AutoTaskModel();
        autoTaskModel.setModelName(modelName);
        autoTaskModel.setDevType(devType);
        autoTaskModel.setStrategyType(1);
        Task task = new Task();

        task.setType(taskType);


        // The start action is stored for every type. The end action is stored only when the type
        // is not protect (0), which has a single action.
        task.setStartStatus(DeviceType.getAction(devType, sel1));
        if (taskType!=0) {

            // Start and end must differ. For example, on "erelay" with both set to index 1, the
            // task is rejected with a toast.
            if (sel2==sel1) {
                activity.showToast("开始和结束不能执行相同的操作！");
                return;
            }
            task.setEndStatus(DeviceType.getAction(devType, sel2));
        }
        // Durations are set only for delayed (4) and loop (3) tasks, from their own field pairs;
        // other types leave them unset on the new Task.
        if (taskType==4) {
            task.setStartDurationTime(delayedTime1);
            task.setEndDurationTime(delayedTime2);
        }else if (taskType==3) {
            task.setStartDurationTime(loopTime1);
            task.setEndDurationTime(loopTime2);
        }
        autoTaskModel.setTask(task);

        SensorKeep sensorKeep = new SensorKeep();
        sensorKeep.setDevType(lastCategory.getType());
        Float min = null;
        Float max = null;
        // An empty or non-numeric value in either box throws here; the toast asks for valid
        // trigger values and nothing is built further.
        try {
            min = Float.parseFloat(minValueET.getText().toString());
            max = Float.parseFloat(maxValueET.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            activity.showToast("请输入正确的传感器触发值");
            return;
        }
        if (keepSensorSel==0) {
            sensorKeep.setMin(min);
            sensorKeep.setMax(max);
            sensorKeep.setLessMin(1);
            sensorKeep.setGreaterMax(0);
            keepSensorHintTV.setText(lastCategory.getName()+"  低于  "+minValueET.getText()+DeviceType.getUnit(lastCategory.getTag())+"  时开始任务,上涨到  "+maxValueET.getText()+DeviceType.getUnit(lastCategory.getTag())+"  时结束任务");
        }else {
            // 高于模式下两个输入框的含义互换
            sensorKeep.setMin(max);
            sensorKeep.setMax(min);
            // In mode 1, fields of 40 and 30 are stored as min 30 and max 40 with lessMin 0 and
            // greaterMax 1; intiOldView swaps them back into 40 and 30.
            sensorKeep.setLessMin(0);
            sensorKeep.setGreaterMax(1);
            keepSensorHintTV.setText(lastCategory.getName()+"  高于  "+minValueET.getText()+DeviceType.getUnit(lastCategory.getTag())+"  时开始任务,下降到  "+maxValueET.getText()+DeviceType.getUnit(lastCategory.getTag())+"  时结束任务");
        }

        autoTaskModel.setSensorKeep(sensorKeep);

        // timeId is renumbered 0 to n−1 in list order, which manageTimeList keeps sorted by start
        // time, so deletions leave no gaps.
        if (timeConditionList!=null) {

            for (int i = 0; i < timeConditionList.size(); i++) {
                timeConditionList.get(i).setTimeId(i);
            }
            autoTaskModel.setTimeConditions(timeConditionList);
        }
        if (sensorConditionList!=null) {
            autoTaskModel.setSensorConditions(sensorConditionList);
        }

        // Only both values at -1 count as no date limit; otherwise the dates and the current cycle
        // are stored.
        if (startDate==-1&&endDate==-1) {
            autoTaskModel.setCycle(0);
        }else {
            autoTaskModel.setStartDate(startDate);
            autoTaskModel.setEndDate(endDate);
            autoTaskModel.setCycle(cycle);
        }


        // The dialog shows the built model. Only sure() uploads it, through addTask; cancel closes
        // the dialog and sends nothing.
        getAutoTaskModelHintDialog().setCallBack(new AutoTaskModelHintDialog.CallBack() {

            @Override
            public boolean sure(int which) {

                addTask(autoTaskModel);
                return true;
            }

            @Override
            public boolean cancel(int which) {
                return true;
            }
        }).show(autoTaskModel);


        // Logs the model as JSON right after the dialog is shown, whatever the user then chooses.
        MyLog.err(new Gson().toJson(autoTaskModel));
    }

    /**
     * Uploads the given model under the template id of the originally loaded model,
     * this.autoTaskModel, not under the id of the parameter. On success it shows "更新模板成功" and
     * closes the screen.
     */
    public void addTask(final AutoTaskModel autoTaskModel) {
        MyNoHttp.putTaskModel(activity, this.autoTaskModel.getTemplet_id(), autoTaskModel, new MySimpleResult<AutoTaskModel>(activity) {

            @Override
            public void onSucceed(int what, AutoTaskModel model) {

                super.onSucceed(what, model);
                UpdateConditionModelActivity.this.showToast("更新模板成功");
                UpdateConditionModelActivity.this.finish();
            }
        });
    }

    /**
     * Builds the sentence from the raw text of both boxes and the unit of lastCategory's tag. Mode
     * 0 reads "below … then rises to", mode 1 reads "above … then falls to". lastCategory must be
     * non-null.
     */
    private void initKeepSensorHint() {
        if (keepSensorSel==0) {
            keepSensorHintTV.setText(lastCategory.getName()+"  低于  "+minValueET.getText()+DeviceType.getUnit(lastCategory.getTag())+"  时开始任务,上涨到  "+maxValueET.getText()+DeviceType.getUnit(lastCategory.getTag())+"  时结束任务");
        }else {
            keepSensorHintTV.setText(lastCategory.getName()+"  高于  "+minValueET.getText()+DeviceType.getUnit(lastCategory.getTag())+"  时开始任务,下降到  "+maxValueET.getText()+DeviceType.getUnit(lastCategory.getTag())+"  时结束任务");
        }
    }


    /**
     * Highlights one of the three protect buttons and clears the other two; a value outside 0 to 2
     * leaves all backgrounds as they were.
     */
    private void changeProtectTask(int s){
        switch (s) {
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

            default:
                break;
        }

    }


    /**
     * Same three-way highlight for the simple panel's start row, driven by sel1.
     */
    private void changeSimpleStartTask(int s){
        switch (s) {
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

            default:
                break;
        }

    }


    /**
     * Same three-way highlight for the simple panel's end row, driven by sel2.
     */
    private void changeSimpleEndTask(int s){
        switch (s) {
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

            default:
                break;
        }

    }

    /**
     * Same three-way highlight for the loop panel's start row.
     */
    private void changeLoopStartTask(int s){
        switch (s) {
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

            default:
                break;
        }

    }


    /**
     * Same three-way highlight for the loop panel's end row.
     */
    private void changeLoopEndTask(int s){
        switch (s) {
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

            default:
                break;
        }

    }





    /**
     * Same three-way highlight for the delayed panel's start row.
     */
    private void changeDelayedStartTask(int s){
        switch (s) {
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

            default:
                break;
        }

    }


    /**
     * Paints both mirrored rows from keepSensorSel: mode 0 lights less in row 1 and greater in row
     * 2, mode 1 the other two. It then rewrites the hint so the text and the buttons agree.
     */
    private void initKeepSensor() {
        if (keepSensorSel==0 ) {
            lessB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
            greaterB1.setBackgroundResource(R.drawable.button_rect_bg);
            lessB2.setBackgroundResource(R.drawable.button_rect_bg);
            greaterB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
        }else {
            lessB1.setBackgroundResource(R.drawable.button_rect_bg);
            greaterB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
            lessB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
            greaterB2.setBackgroundResource(R.drawable.button_rect_bg);
        }
        initKeepSensorHint();
    }





    /**
     * Same three-way highlight for the delayed panel's end row.
     */
    private void changeDelayedEndTask(int s){
        switch (s) {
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

            default:
                break;
        }

    }






    /**
     * Relabels the protect buttons for the device type. "erelay" hides the third button and maps
     * index 2 to 1, the second button. Any other string only repaints with the current sel1.
     */
    private void initProtectTask(String devType) {
        switch (devType) {
            case "erelay":
                if (sel1==2) {
                    sel1=1;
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
     * For "erelay", the hidden third button is remapped: start 2 becomes 0 and end 2 becomes 1.
     * The clamped pair can coincide; for example, sel1 = 2 and sel2 = 0 become 0 and 0, which save
     * rejects.
     */
    private void initSimpleTask(String devType2) {
        switch (devType2) {
            case "erelay":
                if (sel1==2) {
                    sel1=0;
                }
                if (sel2==2) {
                    sel2=1;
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
     * Same relabel and clamp as initSimpleTask, applied to the delayed panel's buttons.
     */
    private void initDelayedTask(String devType) {
        switch (devType) {
            case "erelay":
                if (sel1==2) {
                    sel1=0;
                }
                if (sel2==2) {
                    sel2=1;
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
     * Same relabel and clamp as initSimpleTask, applied to the loop panel's buttons.
     */
    private void initLoopTask(String devType) {
        switch (devType) {
            case "erelay":
                if (sel1==2) {
                    sel1=0;
                }
                if (sel2==2) {
                    sel2=1;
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





    /**
     * 添加时间段
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 是否成功
     */
    private boolean manageTimeList(int startTime,int endTime) {

        if (timeConditionList == null) {
            timeConditionList = new ArrayList<>();
        }

        // Index at which the new window is inserted to keep the list sorted by start; -1 means
        // append at the end.
        int tId=-1;

        // Walks windows in start order. Earlier windows must end before the new start; the first
        // later window sets the insertion point and must start after the new end. Because the list
        // is sorted and non-overlapping, no window beyond that one needs checking.
        for (int i = 0; i < timeConditionList.size(); i++) {
            TimeCondition timeCondition = timeConditionList.get(i);
            if (startTime==timeCondition.getStartTime()) {
                activity.showToast("选择的时间段和已有的有交叉，请重新选择");
                return false;
            }
            // For example, with 08:00–10:00 and 14:00–16:00, a new 11:00–13:00 passes the first
            // window (11:00 is after 10:00), stops at the second with tId = 1 since 13:00 is
            // before 14:00, and is inserted between them.
            if (startTime > timeCondition.getStartTime()) {
                if (startTime <= timeCondition.getEndTime()) {
                    activity.showToast("选择的时间段和已有的有交叉，请重新选择");
                    return false;
                }
            }else {
                tId=i;
                // The tests use <= and >=, so touching windows are rejected too: a new window
                // ending exactly when the next one starts counts as overlapping.
                if (endTime >= timeCondition.getStartTime()) {
                    activity.showToast("选择的时间段和已有的有交叉，请重新选择");
                    return false;					}
                break;
            }
        }

        TimeCondition timeCondition = new TimeCondition();
        timeCondition.setStartTime(startTime);
        timeCondition.setEndTime(endTime);
        if (tId==-1) {
            timeConditionList.add(timeCondition);
        }else {
            timeConditionList.add(tId, timeCondition);
        }

        // All rows are rebuilt so their order and delete bindings match the list after the
        // insertion.
        timeLin.removeAllViews();
        for (TimeCondition timeCondition2 : timeConditionList) {
            timeLin.addView(addTimeView(timeCondition2.getStartTime(), timeCondition2.getEndTime()));
        }
        return true;
    }

    /**
     *
     * @param callback 确认日期后的回调
     * @param title 对话框标题
     * @return 日期选择对话框
     */
    private DatePickerDialog getDatePickerDialog(DatePickerDialog.OnDateSetListener callback,String title) {



        // Today's date is the initial selection passed to newInstance below.
        Calendar cal = Calendar.getInstance();



        // The dialog is built once. The callback and title passed on that first call stay in use,
        // and later calls return the cached dialog with their arguments unused.
        if (dpd == null) {
            // Start defaults to the moment the dialog is first built; the end calendar stays null
            // until an end day is picked.
            startDateCalendar=Calendar.getInstance();


            dpd = DatePickerDialog.newInstance(
                    callback,
                    new DatePickerDialog.CallBack() {

                        @Override
                        public void initView(View v) {
                            startDateTV= (TextView) v.findViewById(R.id.startDate);
                            endDateTV= (TextView) v.findViewById(R.id.endDate);
                            stepper= (SnappingStepper) v.findViewById(R.id.stepper);

                            startDateTV.setText(startDateCalendar.get(Calendar.YEAR) + "/" + (startDateCalendar.get(Calendar.MONTH) + 1) + "/" + startDateCalendar.get(Calendar.DAY_OF_MONTH));
                            startDateTV.setTextColor(0xfffe4343);
                            dateSel=0;
                            // Once an end date exists, the end label becomes active, so a reopened
                            // dialog edits the end date first.
                            if (endDateCalendar!=null) {
                                endDateTV.setText(endDateCalendar.get(Calendar.YEAR) + "/" + (endDateCalendar.get(Calendar.MONTH) + 1) + "/" + endDateCalendar.get(Calendar.DAY_OF_MONTH));
                                dateSel=1;
                                startDateTV.setTextColor(0xff000000);
                                endDateTV.setTextColor(0xfffe4343);
                            }

                            // The stepper shows the stored cycle only when it is positive;
                            // otherwise it keeps its layout default.
                            if (cycle>0) {
                                stepper.setValue(cycle);
                            }


                            startDateTV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dateSel=0;
                                    startDateTV.setTextColor(0xfffe4343);
                                    endDateTV.setTextColor(0xff000000);
                                }
                            });
                            endDateTV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dateSel=1;
                                    startDateTV.setTextColor(0xff000000);
                                    endDateTV.setTextColor(0xfffe4343);
                                }
                            });

                            // Changing the step updates cycle at once and re-highlights the
                            // matching days.
                            stepper.setOnValueChangeListener(new SnappingStepperValueChangeListener() {
                                @Override
                                public void onValueChange(View view, int newValue) {

                                    cycle = newValue;
                                    initDate();
                                }
                            });
                        }

                        @Override
                        public void dateChanged(int year, int monthOfYear, int dayOfMonth) {
                            // monthOfYear is treated here as 1-based: the label uses it as given,
                            // and Calendar.set is called with monthOfYear − 1.
                            String s=year+"/"+monthOfYear+"/"+dayOfMonth;
                            if (dateSel==0) {

                                // A start day later than the current end date is refused; an equal
                                // day is allowed because only before() is tested.
                                if (endDateCalendar!=null) {

                                    Calendar c = (Calendar) endDateCalendar.clone();
                                    c.set(year,monthOfYear-1,dayOfMonth);

                                    if (endDateCalendar.before(c)) {
                                        activity.showToast("开始日期不能在结束日期之后！");
                                        return;
                                    }
                                }

                                startDateTV.setText(s);
                                startDateCalendar.set(year,monthOfYear-1,dayOfMonth);
                            }else {

                                // An end day earlier than the current start date is refused; the
                                // end calendar is created lazily on the first accepted pick.
                                Calendar c = Calendar.getInstance();
                                c.set(year,monthOfYear-1,dayOfMonth);

                                if (c.before(startDateCalendar)) {
                                    activity.showToast("结束日期不能在开始日期之前！");
                                    return;
                                }

                                endDateTV.setText(s);
                                if (endDateCalendar==null) {
                                    endDateCalendar=Calendar.getInstance();
                                }
                                endDateCalendar.set(year,monthOfYear-1,dayOfMonth);
                            }

                            initDate();
                        }
                    }
                    , cal.get(Calendar.YEAR)
                    , cal.get(Calendar.MONTH)
                    , cal.get(Calendar.DAY_OF_MONTH));

            // Days before today cannot be picked.
            dpd.setMinDate(Calendar.getInstance());
            int color = activity.getResources().getColor(
                    R.color.dialog_blue);
            dpd.setAccentColor(color);
            dpd.setLayout(R.layout.dialog_datepick_lay2);

            dpd.vibrate(true);

            dpd.setTitle(title);

        }
        return dpd;
    }

    /**
     * Highlights every cycle-th day from start to end inclusive. For example, start on day 1, end
     * on day 8 and cycle 3 give days 1, 4 and 7. Math.max keeps the step at least one day, so a
     * cycle of 0 cannot loop forever.
     */
    private void initDate() {
        if (dpd==null) {
            return;
        }
        if (startDateCalendar==null||endDateCalendar==null) {
            return;
        }
        List<Calendar> days = new ArrayList<>();
        for (Calendar day = (Calendar) startDateCalendar.clone(); !day.after(endDateCalendar); day.add(Calendar.DAY_OF_MONTH, Math.max(1, cycle))) days.add((Calendar) day.clone());
        dpd.setHighlightedDays(days.toArray(new Calendar[0]));
    }

    /**
     * Formats milliseconds since midnight as zero-padded hh:mm. For example, 30,600,000 gives sh =
     * 8 and sm = 30, shown as "08:30"; seconds are dropped.
     */
    public View addTimeView(int timeStart,int timeEnd){
        int sh = timeStart/(60*60*1000);
        int eh = timeEnd/(60*60*1000);

        int sm  = (timeStart-sh*(60*60*1000))/(60*1000);
        int em  = (timeEnd-eh*(60*60*1000))/(60*1000);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.times_item2, null);
        TextView timeTV= (TextView) view.findViewById(R.id.startTimeTV);
        timeTV.setText((sh<10?"0"+sh:sh)+":"+(sm<10?"0"+sm:sm)+"  ~  "+(eh<10?"0"+eh:eh)+":"+(em<10?"0"+em:em));

        ImageButton ib= (ImageButton) view.findViewById(R.id.imageButton2);
        ib.setVisibility(View.VISIBLE);
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletion matches the exact start and end captured for this row, not the row's
                // position.
                removeTimeList(timeStart, timeEnd);
            }
        });

        return view;
    }

    /**
     * Removes the first window equal to both bounds and redraws the rows. A null list is replaced
     * by an empty one and the method returns without drawing.
     */
    private void removeTimeList(int startTime,int endTime)
    {

        if (timeConditionList==null) {
            timeConditionList = new ArrayList<>();
            return;
        }

        for (int i = 0; i < timeConditionList.size(); i++) {
            TimeCondition timeCondition = timeConditionList.get(i);
            if (startTime==timeCondition.getStartTime()&&endTime==timeCondition.getEndTime()) {
                timeConditionList.remove(i);
                break;
            }
        }


        timeLin.removeAllViews();
        for (TimeCondition timeCondition2 : timeConditionList) {
            timeLin.addView(addTimeView(timeCondition2.getStartTime(), timeCondition2.getEndTime()));
        }

    }

    private ConditionSensorDialog getConditionSensorDialog() {
        if (conditionSensorDialog==null) {
            // Created once. Each confirmed sensor range is appended as a SensorCondition, drawn as
            // a row, and its sensor is locked through canCheck.
            conditionSensorDialog = new ConditionSensorDialog(activity,new
                    ConditionSensorDialog.CallBack() {


                        @Override
                        public boolean sure(int which,Sensor sensor,
                                            float min, float max) {
                            if (sensorConditionList==null) {
                                sensorConditionList = new ArrayList<>();
                            }
                            SensorCondition sensorCondition = new SensorCondition();
                            sensorCondition.setMin(min);
                            sensorCondition.setMax(max);
                            sensorCondition.setDevType(sensor.getType());

                            sensorConditionList.add(sensorCondition);

                            int res=sensor.getRes();
                            String unit = DeviceType.getUnit(sensor.getTag());
                            // The unit comes from the Sensor's tag and is appended to both numbers
                            // in the row text.
                            String s = activity.getString(R.string.sensor_condition2,sensor.getName(),min+unit,max+unit);
                            conditionLin.addView(addConditionView(res,s, sensor.getType()));
                            getSensorKeepTypes().get(sensor.getPos()).setCanCheck(false);
                            return true;
                        }

                        @Override
                        public boolean cancel(int which) {
                            return true;
                        }
                    });
        }

        return conditionSensorDialog;
    }

    /**
     * Inflates one condition row with icon and text; its delete button removes by sensor type, so
     * each row stands for the first condition of that type.
     */
    public View addConditionView(int res,String txt,final String devType){

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.conditions_item, null);
        TextView hintTV= (TextView) view.findViewById(R.id.hintTV);
        hintTV.setText(txt);
        ImageView sensorIV= (ImageView) view.findViewById(R.id.conditionSensorIV);
        sensorIV.setImageResource(res);
        ImageButton ib= (ImageButton) view.findViewById(R.id.imageButton2);
        ib.setVisibility(View.VISIBLE);
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCondition(devType);
            }
        });

        return view;
    }

    /**
     * Drops the first condition with this devType and releases every sensor entry of that type. It
     * then redraws all rows using DeviceType lookups keyed by devType rather than the Sensor list.
     */
    private void removeCondition(String devType) {

        if (sensorConditionList==null) {
            return;
        }

        for (int i = 0; i < sensorConditionList.size(); i++) {
            SensorCondition sensorCondition = sensorConditionList.get(i);
            if (sensorCondition.getDevType().equals(devType)) {
                sensorConditionList.remove(i);
                break;
            }
        }

        for (Sensor sensor : getSensorKeepTypes()) {
            if (sensor.getType().equals(devType)) {
                sensor.setCanCheck(true);
            }
        }
        conditionLin.removeAllViews();
        for (SensorCondition sensorCondition : sensorConditionList) {

            Float min = sensorCondition.getMin();
            Float max = sensorCondition.getMax();
            String s = DeviceType.getName(sensorCondition.getDevType(),"");
            int res = DeviceType.getIcon(sensorCondition.getDevType(), "");

            String unit = DeviceType.getUnit(sensorCondition.getDevType());
            String string = activity.getString(R.string.sensor_condition2,s,min+unit,max+unit);
            conditionLin.addView(addConditionView(res,string, sensorCondition.getDevType()));

        }
    }

    /**
     * Builds the fixed list of 15 sensors with pos 0 to 14 equal to their index. On first build,
     * it sets lastCategory to the first entry and writes the hint, so the hint views must already
     * be bound.
     */
    private List<Sensor> getSensorKeepTypes() {

        if (sensorKeepTypes==null) {
            sensorKeepTypes = new ArrayList<>();
            sensorKeepTypes.add(new Sensor("air_tem","空气温度","air_t",DeviceType.getIcon("air_t", null),0,false));
            sensorKeepTypes.add(new Sensor("air_hum","空气湿度","air_h",DeviceType.getIcon("air_h", null),1));
            sensorKeepTypes.add(new Sensor("lux","光照强度","air_lux",DeviceType.getIcon("air_lux", null),2));

            sensorKeepTypes.add(new Sensor("co2","二氧化碳浓度","air_co2",DeviceType.getIcon("air_co2", null),3));
            sensorKeepTypes.add(new Sensor("co","一氧化碳浓度","air_co",DeviceType.getIcon("air_co", null),4));

            sensorKeepTypes.add(new Sensor("soil_tem","土壤温度","soil_t",DeviceType.getIcon("soil_t", null),5));
            sensorKeepTypes.add(new Sensor("soil_hum","土壤湿度","soil_h",DeviceType.getIcon("soil_h", null),6));
            sensorKeepTypes.add(new Sensor("soil_ph","土壤酸碱度","soil_ph",DeviceType.getIcon("soil_ph", null),7));
            sensorKeepTypes.add(new Sensor("soil_ec","土壤电导率","soil_ec",DeviceType.getIcon("soil_ec", null),8));
            sensorKeepTypes.add(new Sensor("soil_ec_mositure","土壤电导率湿度","soil_ec_h",DeviceType.getIcon("soil_ec_h", null),9));

            sensorKeepTypes.add(new Sensor("water_ec","水电导率","water_ec",DeviceType.getIcon("water_ec", null),10));
            sensorKeepTypes.add(new Sensor("water_ec_tem","水电导率温度","water_ec_t",DeviceType.getIcon("water_ec_t", null),11));
            sensorKeepTypes.add(new Sensor("water_ph","水酸碱度","water_ph",DeviceType.getIcon("water_ph", null),12));

            sensorKeepTypes.add(new Sensor("light_lrradiance","光辐照","light",DeviceType.getIcon("light", null),13));
            sensorKeepTypes.add(new Sensor("dissolve_oxygen","溶解氧","dissolve_oxygen",DeviceType.getIcon("dissolve_oxygen", null),14));

            lastCategory = sensorKeepTypes.get(0);
            initKeepSensorHint();
        }
        return sensorKeepTypes;
    }


    /**
     * The dialog is created once, but setDatas runs on every call so the list shows the current
     * canCheck flags.
     */
    private SingleSelectImgDialog getSensorKeepTypeDialog() {

        if (sensorKeepTypeDialog==null) {
            sensorKeepTypeDialog = new SingleSelectImgDialog(activity);
            sensorKeepTypeDialog.setTitle("选择传感器");
            sensorKeepTypeDialog.setClicklistener(new SingleSelectImgDialog.ClickListenerInterface() {
                @Override
                public void doSure(Sensor sensor) {

                    keepSensorType = sensor.getType();
                    String name = sensor.getName();
                    String tag = sensor.getTag();

                    sensorKeepTypeDialog.dismiss();
                    keepSensorTypeIV.setImageResource(sensor.getRes());
                    keepSensorTypeTV.setText(name);

                    // Releases the previous keep sensor before locking the new one, so exactly the
                    // chosen entry stays locked for the keep rule.
                    if (lastCategory!=null) {
                        getSensorKeepTypes().get(lastCategory.getPos()).setCanCheck(true);
                    }

                    lastCategory = sensor;
                    getSensorKeepTypes().get(lastCategory.getPos()).setCanCheck(false);

                    // Start and end labels switch to the unit of the new sensor's tag, and the
                    // hint is rewritten with its name.
                    startTaskTV.setText(activity.getString(R.string.start_task, DeviceType.getUnit(tag)));
                    endTaskTV.setText(activity.getString(R.string.end_task, DeviceType.getUnit(tag)));


                    initKeepSensorHint();

                }

            });
        }

        sensorKeepTypeDialog.setDatas(getSensorKeepTypes());

        return sensorKeepTypeDialog;
    }

    private TimesPickerDialog getTimesPickerDialog() {
        if (timesPickerDialog==null) {
            timesPickerDialog = new TimesPickerDialog(activity,new
                    TimesPickerDialog.CallBack() {



                        @Override
                        public boolean sure(int which, String hour1,
                                            String minute1, String hour2, String minute2) {

                            // Converts both times to milliseconds from midnight; for example,
                            // 08:30 to 10:00 gives st = 30,600,000 and et = 36,000,000.
                            int st;
                            int et;
                            try {
                                int h1 = Integer.parseInt(hour1);
                                int m1 = Integer.parseInt(minute1);
                                int h2 = Integer.parseInt(hour2);
                                int m2 = Integer.parseInt(minute2);

                                st=h1*60*60*1000+m1*60*1000;
                                et=h2*60*60*1000+m2*60*1000;

                                // An end at or before the start is refused with a toast, and false
                                // is returned to the dialog.
                                if (et<=st) {

                                    activity.showToast("结束时间必须要大于开始时间");
                                    return false;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                activity.showToast("选择时间失败，请再试一次");
                                return true;
                            }

                            // The dialog receives manageTimeList's result, which is false when the
                            // window overlaps an existing one.
                            return manageTimeList(st, et);
                        }

                        @Override
                        public boolean cancel(int which) {
                            return true;
                        }
                    });
        }

        return timesPickerDialog;
    }


    /**
     * One shared instance; callers set a fresh callback before each show.
     */
    private AddDelayedTimeDialog getAddDelayedTimeDialog() {
        if (addDelayedTimeDialog==null) {
            addDelayedTimeDialog = new AddDelayedTimeDialog(activity);
        }
        return addDelayedTimeDialog;
    }




    /**
     * Created lazily; save installs a new callback each time before showing it with the built
     * model.
     */
    public AutoTaskModelHintDialog getAutoTaskModelHintDialog() {
        if (autoTaskModelHintDialog==null) {
            autoTaskModelHintDialog = new AutoTaskModelHintDialog(activity);
        }

        return autoTaskModelHintDialog;
    }




    private SingleSelectDialog getErelayDialog() {
        if (erelayDialog==null) {
            erelayDialog = new SingleSelectDialog(this);
            erelayDialog.setClicklistener(new SingleSelectDialog.ClickListenerInterface() {
                @Override
                public void doSure(CategoryBean option) {


                    String id=option.getId();
                    String option2=option.getName();


                    erelayDialog.dismiss();
                    erelayTV.setText(option2);

                    // Any option other than "erelay" selects "erelay2".
                    if (id.equals("erelay")) {
                        devType="erelay";
                    }else {
                        devType="erelay2";
                    }

                    // Re-runs the visible panel's init so its buttons are relabelled and sel1 and
                    // sel2 are clamped for the new device type.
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

                        default:
                            break;
                    }

                }

            });

            // Two options, whose ids are the device type strings that devType takes.
            List<CategoryBean> paramList = new ArrayList<>();
            CategoryBean bean = new CategoryBean();
            bean.setId("erelay");
            bean.setName("开关控制器");

            CategoryBean bean2 = new CategoryBean();
            bean2.setId("erelay2");
            bean2.setName("双向控制器");


            paramList.add(bean);
            paramList.add(bean2);
            erelayDialog.setDatas(paramList);
        }


        return erelayDialog;
    }




    private SingleSelectDialog getHintDialog() {
        if (hintDialog==null) {
            hintDialog = new SingleSelectDialog(this);
            hintDialog.setClicklistener(new SingleSelectDialog.ClickListenerInterface() {
                @Override
                public void doSure(CategoryBean option) {


                    String id=option.getId();


                    hintDialog.dismiss();

                    // Option ids: "0" adds a sensor condition using the shared sensor list, "1"
                    // adds a time window, and "2" opens the date range picker.
                    switch (id) {
                        case "0":
                            getConditionSensorDialog().show(getSensorKeepTypes());
                            break;
                        case "1":
                            getTimesPickerDialog().show();
                            break;
                        case "2":
                            getDatePickerDialog(new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePickerDialog dialog, int year,
                                                      int monthOfYear, int dayOfMonth) {


                                    // Confirming requires an end date; the start date always
                                    // exists once the picker has been built.
                                    if (endDateCalendar==null) {
                                        activity.showToast("请选择结束日期");
                                        return;
                                    }
                                    // Only here are startDate and endDate set, which turns the
                                    // date limit on for save.
                                    startDate=startDateCalendar.getTime().getTime();
                                    endDate=endDateCalendar.getTime().getTime();

                                    dateTV.setVisibility(View.VISIBLE);
                                    dateTV.setText(sdf.format(startDateCalendar.getTime())
                                            +" ~ "+sdf.format(endDateCalendar.getTime())
                                            +" 期间，"+"每"+cycle+"天执行一次");

                                    // Closes the cached picker stored in dpd, the same instance
                                    // this listener was registered on at first build.
                                    dpd.dismiss();
                                }
                            },"附加日期限制").show(activity.getFragmentManager(), "date");
                            break;

                        default:
                            break;
                    }

                }

            });

            // Option ids must match the string cases in doSure above.
            List<CategoryBean> paramList = new ArrayList<>();
            CategoryBean bean = new CategoryBean();
            bean.setId("0");
            bean.setName("添加条件限制");

            CategoryBean bean2 = new CategoryBean();
            bean2.setId("1");
            bean2.setName("添加时间限制");

            CategoryBean bean3 = new CategoryBean();
            bean3.setId("2");
            bean3.setName("添加日期限制");


            paramList.add(bean);
            paramList.add(bean2);
            paramList.add(bean3);

            hintDialog.setDatas(paramList);
        }


        return hintDialog;
    }


    /**
     * Created once with four options; choosing one sets taskType, shows the matching panel and
     * re-initialises its buttons.
     */
    private TaskTypeSelectDialog getTaskTypeDialog() {
        if (taskTypeDialog==null) {
            taskTypeDialog = new TaskTypeSelectDialog(this);
            taskTypeDialog.setClicklistener(new TaskTypeSelectDialog.ClickListenerInterface() {
                @Override
                public void doSure(CategoryBean option) {

                    String option2=option.getName();


                    taskTypeDialog.dismiss();
                    taskTV.setText(option2);

                    // Dispatch is by display name, so the names given to the beans below must
                    // match these cases exactly.
                    switch (option2) {
                        case "简单":
                            taskType = 1;
                            simpleTaskLin.setVisibility(View.VISIBLE);
                            delayedTaskLin.setVisibility(View.GONE);
                            loopTaskLin.setVisibility(View.GONE);
                            protectTaskLin.setVisibility(View.GONE);
                            initSimpleTask(devType);
                            break;
                        case "保护":
                            taskType = 0;
                            simpleTaskLin.setVisibility(View.GONE);
                            delayedTaskLin.setVisibility(View.GONE);
                            loopTaskLin.setVisibility(View.GONE);
                            protectTaskLin.setVisibility(View.VISIBLE);
                            initProtectTask(devType);
                            break;

                        case "循环":
                            taskType = 3;
                            simpleTaskLin.setVisibility(View.GONE);
                            delayedTaskLin.setVisibility(View.GONE);
                            loopTaskLin.setVisibility(View.VISIBLE);
                            protectTaskLin.setVisibility(View.GONE);
                            initLoopTask(devType);
                            break;
                        case "延时":
                            taskType = 4;
                            simpleTaskLin.setVisibility(View.GONE);
                            delayedTaskLin.setVisibility(View.VISIBLE);
                            loopTaskLin.setVisibility(View.GONE);
                            protectTaskLin.setVisibility(View.GONE);
                            initDelayedTask(devType);
                            break;
                        default:
                            break;
                    }

                }

            });

            // Each option's owner text is an example rule shown with its name in the dialog.
            List<CategoryBean> paramList = new ArrayList<>();
            CategoryBean bean = new CategoryBean();
            bean.setName("简单");
            bean.setOwner("(  例:温度低于10℃触发，加温控制器打开，上涨到20℃关闭  )");
            CategoryBean bean2 = new CategoryBean();
            bean2.setName("延时");
            bean2.setOwner("(  例:温度高于40℃触发，遮阳帘展开3分钟后停止，等待30分钟后结束任务，\n        若低于20℃则立即结束任务  )");
            CategoryBean bean3 = new CategoryBean();
            bean3.setName("循环");
            bean3.setOwner("(  例:温度高于40℃触发，风机打开30分钟关闭20分钟，循环执行，\n        直到温度低于30℃结束任务  )");
            CategoryBean bean4 = new CategoryBean();
            bean4.setName("保护");
            bean4.setOwner("(  例:温度高于30℃触发，加温控制器保持关闭，低于20℃解除保护状态，可自由控制  )");


            paramList.add(bean);
            paramList.add(bean2);
            paramList.add(bean3);
            paramList.add(bean4);
            taskTypeDialog.setDatas(paramList);
        }


        return taskTypeDialog;
    }



}
