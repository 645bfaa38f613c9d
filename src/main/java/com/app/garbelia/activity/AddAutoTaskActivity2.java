/*
 * Lets the user build an automation strategy for one shed device from a chosen template and send
 * it to the server. onCreate resolves the device's ShedInfo and opens the template picker; picking
 * a template runs resetView, which fills the summary views and clears choices that no longer fit.
 * The controller, sensor-keep and sensor-condition pickers all share one MultiselectBean list that
 * getErelay builds from the shed's components, and each picker's callback copies the ticked
 * entries back into a serial list and a display list. Duration, threshold and date dialogs write
 * straight into the current AutoTaskModel, and the confirm button validates it, copies it into an
 * AutoTask and posts it through addTask.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.adds.MyLog;
import com.app.adds.StringUtil;
import com.app.commons.MultiselectBean;
import com.app.farmwork.adapter.AutoExitAdapter;
import com.app.farmwork.views.FlowView.FlowTagLayout;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.SimpleAdapter;
import com.app.garbelia.adapters.SimpleViewHolder;
import com.app.garbelia.beans.AutoTask;
import com.app.garbelia.beans.AutoTaskList;
import com.app.garbelia.beans.AutoTaskModel;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceType;
import com.app.garbelia.beans.SensorCondition;
import com.app.garbelia.beans.SensorKeep;
import com.app.garbelia.beans.ShedInfo;
import com.app.garbelia.beans.Task;
import com.app.garbelia.beans.TimeCondition;
import com.app.garbelia.dialog.AddDelayedTimeDialog;
import com.app.garbelia.dialog.EditSensorKeepDialog;
import com.app.garbelia.dialog.ErelaySelectDialog;
import com.app.garbelia.dialog.TaskModelSelectDialog;
import com.app.garbelia.dialog.TaskModelSelectDialog2;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.utils.InitViewUtil;
import com.app.garbelia.utils.MyUser;
import com.bigkoo.snappingstepper.SnappingStepper;
import com.bigkoo.snappingstepper.listener.SnappingStepperValueChangeListener;
import com.google.gson.Gson;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.app.garbelia.dialog.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state is split: the selected AutoTaskModel is edited in place by the dialogs, while the
 * chosen controller serials are held in fields of this class and only joined to the task when the
 * confirm button is pressed.
 */
public class AddAutoTaskActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Built lazily by getTaskModelSelectDialog; its callback is the only place that calls
     * resetView.
     */
    private TaskModelSelectDialog2 taskModelSelectDialog;
    /**
     * Both adapters wrap the field lists snList and keepList, so changing those lists and then
     * calling notifyDataSetChanged is how the tag layouts are refreshed.
     */
    private SimpleAdapter<Components> erelayAdapter,sensorAdapter;
    private View mainView;
    private Context mContext;
    private TextView typeTV,erelayTV;
    private FlowTagLayout erelayFL,sensorFL;
    /**
     * One instance serves every device picker; each caller loads its data list and installs its
     * own callback before showing it.
     */
    private ErelaySelectDialog erelaySelectDialog;
    /**
     * Read from the dev_uuid extra; it selects the ShedInfo whose components fill the pickers and
     * is the device the new task is posted to.
     */
    private String devUuid = "";
    private ShedInfo shedInfo;
    private LinearLayout conditionLin,simpleTaskLin,protectTaskLin,delayedTaskLin,loopTaskLin,sensorLin;
    private TextView simpleStartStatusTV,simpleEndStatusTV,loopStartStatusTV,loopEndStatusTV,protectStartStatusTV,
        delayedStartStatusTV,delayedEndStatusTV,loopTimeTV1,loopTimeTV2,delayedTimeTV1,delayedTimeTV2,timeHintTV2;
    private ImageButton addErelayB,addSensorB;
    private RelativeLayout conditionRL,timeRL,timeRL2,sensorRL,dateRL;
    private LinearLayout timeLin,timeLin2;
    private ImageView sensorIV;
    private TextView sensorTV,startTV,endTV,startHintTV,endHintTV,timeHintTV,editTV,dateTV;
    /**
     * Shared by the four duration fields; each click installs its own callback before show, so the
     * field clicked last decides what a confirm writes.
     */
    private AddDelayedTimeDialog addDelayedTimeDialog;
    private EditSensorKeepDialog editSensorKeepDialog;
    /**
     * The template being edited; null until one is picked, which is what templateChosen tests.
     * Dialog callbacks change it in place, so its current values are what the confirm button
     * copies.
     */
    private AutoTaskModel autoTaskModel;
    private SnappingStepper stepper;
    private AutoCompleteTextView strategyACTV;
    private Button sureB;
    private AutoExitAdapter strategyNameAdapter;
    /**
     * Built on the first date-row click and reused afterwards, together with startDateCalendar and
     * endDateCalendar.
     */
    private DatePickerDialog dpd;
    private Calendar startDateCalendar,endDateCalendar;
    private TextView startDateTV,endDateTV;
    private ImageView editIV;

    // 选择的所有继电器串号
    private List<String> erelaySNList = new ArrayList<>();


    // 当前设备类型可以添加的情况
    private List<MultiselectBean<Components>> dataList;
    /**
     * Components behind the controller tags; rebuilt in the same loop as erelaySNList, so both
     * lists keep the same order and length.
     */
    private List<Components> snList = new ArrayList<>(); // 显示继电器
    /**
     * Components shown for the sensor-keep pick; the matching serials live in the model's
     * SensorKeep snList, not in a field here.
     */
    private List<Components> keepList = new ArrayList<>(); // 保持的传感器设备列表
    /**
     * For each sensor device type, the Components shown under that condition's row. Conditions
     * with the same devType get the same list, and entries stay when another template is picked.
     */
    private Map<String,List<Components>> conditionSnListMap = new HashMap<>();

    /**
     * The device must be named by the dev_uuid extra and known to MyUser; otherwise finish is
     * called. The template picker opens at once, since every other control works on autoTaskModel.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        devUuid = getIntent().getStringExtra("dev_uuid");
        // A missing or empty extra calls finish, and so does a device that MyUser has no ShedInfo
        // for.
        if (devUuid == null || devUuid.equals("")) {
            finish();
        }
        shedInfo = MyUser.getInstance().getShedInfo(devUuid);
        if (shedInfo == null) {
            finish();
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT); // 半透明
        mainView = LayoutInflater.from(this).inflate(R.layout.add_auto_task_lay2,null);
        setContentView(mainView);

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.primary);

        ((TextView) findViewById(R.id.title_txt)).setText("添加条件策略模板");
        ((LinearLayout) findViewById(R.id.btn_back)).setOnClickListener(this);

        // The template picker is how autoTaskModel gets set; dataList is created next because
        // getErelay reads it on every picker click.
        getTaskModelSelectDialog().show();
        dataList = new ArrayList<>();
        initView();
    }


    /**
     * Looks up each view once and sends its clicks to this activity's onClick. The three
     * FlowTagLayouts get adapters over field lists, so later edits to those lists show after
     * notifyDataSetChanged. It also replaces the title set in onCreate.
     */
    private void initView() {
        Button rightB = (Button) findViewById(R.id.rightB);
        rightB.setText("选择模板");
        rightB.setOnClickListener(this);

        ((TextView) findViewById(R.id.title_txt)).setText("添加自动化策略");
        sureB = (Button) findViewById(R.id.sureB);
        sureB.setOnClickListener(this);
        typeTV = (TextView) findViewById(R.id.typeTV);
        strategyACTV = (AutoCompleteTextView) findViewById(R.id.strategyACTV);
        // AutoExitAdapter keeps past names under the key strategyNameHistory; the confirm button
        // adds each submitted name to it.
        strategyNameAdapter = new AutoExitAdapter(this, strategyACTV, "strategyNameHistory");
        strategyACTV.setAdapter(strategyNameAdapter);
        stepper = (SnappingStepper) findViewById(R.id.stepper);
        erelayTV = (TextView) findViewById(R.id.erelayTV);
        erelayFL = (FlowTagLayout) findViewById(R.id.erelayFL);
        // Tags render from snList, which the controller picker's callback rebuilds; each shows
        // StringUtil.isEmpty of alias and device name as its label, with the serial below.
        erelayAdapter = new SimpleAdapter<Components>(this, snList) {
            @Override
            public void updateUI(SimpleViewHolder holder, int position, Components data) {
                TextView label1 = (TextView) holder.getItemView(R.id.label1);
                TextView mlabel1 = (TextView) holder.getItemView(R.id.mlabel1);
                label1.setText(StringUtil.isEmpty(data.getDev_alias(),data.getDev_name()));
                mlabel1.setText(data.getSn());
            }

            @Override
            public int getLayoutId() {
                return R.layout.device_item;
            }
        };
        erelayFL.setAdapter(erelayAdapter);
        addErelayB = (ImageButton) findViewById(R.id.addErelayB);
        addErelayB.setOnClickListener(this);

        // resetView makes exactly one of the four task panels visible, chosen by the template
        // task's type.
        simpleTaskLin = (LinearLayout) findViewById(R.id.simpleTaskLin);
        simpleStartStatusTV = (TextView) findViewById(R.id.simpleStartStatusTV);
        simpleEndStatusTV = (TextView) findViewById(R.id.simpleEndStatusTV);

        protectTaskLin = (LinearLayout) findViewById(R.id.protectTaskLin);
        protectStartStatusTV = (TextView) findViewById(R.id.protectStartStatusTV);

        delayedTaskLin = (LinearLayout) findViewById(R.id.delayedTaskLin);
        delayedStartStatusTV = (TextView) findViewById(R.id.delayedStartStatusTV);
        delayedTimeTV1 = (TextView) findViewById(R.id.delayedTimeTV1);
        delayedTimeTV1.setOnClickListener(this);
        delayedEndStatusTV = (TextView) findViewById(R.id.delayedEndStatusTV);
        delayedTimeTV2 = (TextView) findViewById(R.id.delayedTimeTV2);
        delayedTimeTV2.setOnClickListener(this);

        loopTaskLin = (LinearLayout) findViewById(R.id.loopTaskLin);
        loopStartStatusTV = (TextView) findViewById(R.id.loopStartStatusTV);
        loopTimeTV1 = (TextView) findViewById(R.id.loopTimeTV1);
        loopTimeTV1.setOnClickListener(this);
        loopEndStatusTV = (TextView) findViewById(R.id.loopEndStatusTV);
        loopTimeTV2 = (TextView) findViewById(R.id.loopTimeTV2);
        loopTimeTV2.setOnClickListener(this);

        // Sensor-keep views, filled by resetView and again by the threshold dialog's callback with
        // the same text rules.
        sensorRL = (RelativeLayout) findViewById(R.id.sensorRL);
        sensorIV = (ImageView) findViewById(R.id.sensorIV);
        sensorTV = (TextView) findViewById(R.id.sensorTV);
        startTV = (TextView) findViewById(R.id.startTV);
        endTV = (TextView) findViewById(R.id.endTV);
        startHintTV = (TextView) findViewById(R.id.startHintTV);
        endHintTV = (TextView) findViewById(R.id.endHintTV);
        // The sensor tag layout has the id workuseFL in this layout.
        sensorFL = (FlowTagLayout) findViewById(R.id.workuseFL);
        sensorAdapter = new SimpleAdapter<Components>(this, keepList) {
            @Override
            public void updateUI(SimpleViewHolder holder, int position, Components data) {
                TextView label1 = (TextView) holder.getItemView(R.id.label1);
                TextView mlabel1 = (TextView) holder.getItemView(R.id.mlabel1);
                label1.setText(StringUtil.isEmpty(data.getDev_alias(),data.getDev_name()));
                mlabel1.setText(data.getSn());
            }

            @Override
            public int getLayoutId() {
                return R.layout.device_item;
            }
        };
        sensorFL.setAdapter(sensorAdapter);
        addSensorB = (ImageButton) findViewById(R.id.addSensorB);
        addSensorB.setOnClickListener(this);
        // Edit icon, edit label and the whole sensor row all lead to editSensorKeep; the icon and
        // label are made visible here whatever template follows.
        editIV = (ImageView) findViewById(R.id.editIV);
        editTV = (TextView) findViewById(R.id.editTV);
        editIV.setVisibility(View.VISIBLE);
        editTV.setVisibility(View.VISIBLE);
        editIV.setOnClickListener(this);
        editTV.setOnClickListener(this);
        sensorLin = (LinearLayout) findViewById(R.id.sensorLin);
        sensorLin.setOnClickListener(this);

        // Condition list plus two time panels: timeRL and timeLin hold time limits of a condition
        // strategy, timeRL2 and timeLin2 hold the times of a timed strategy.
        conditionRL = (RelativeLayout) findViewById(R.id.conditionRL);
        conditionLin = (LinearLayout) findViewById(R.id.conditionLin);
        timeRL = (RelativeLayout) findViewById(R.id.timeRL);
        timeHintTV = (TextView) findViewById(R.id.timeHintTV);
        timeLin = (LinearLayout) findViewById(R.id.timeLin);
        timeRL2 = (RelativeLayout) findViewById(R.id.timeRL2);
        timeHintTV2 = (TextView) findViewById(R.id.timeHintTV2);
        timeLin2 = (LinearLayout) findViewById(R.id.timeLin2);

        // Clicking the date row opens the date-range picker once a template is chosen.
        dateRL = (RelativeLayout) findViewById(R.id.dateRL);
        dateRL.setOnClickListener(this);
        dateTV = (TextView) findViewById(R.id.dateTV);
    }

    // 重设视图
    private void resetView(AutoTaskModel model) {
        // Another template drops the sensors shown for the last one, and another device type
        // also drops the controllers chosen for it.
        if (autoTaskModel != null && model != autoTaskModel) {
            keepList.clear();
            sensorAdapter.notifyDataSetChanged();
            // Device types are compared with TextUtils.equals, so two null types count as equal
            // and the chosen controllers are kept.
            if (!TextUtils.equals(autoTaskModel.getDevType(), model.getDevType())) {
                erelaySNList.clear();
                snList.clear();
                erelayAdapter.notifyDataSetChanged();
            }
        }
        // Stored before the views are filled, so every dialog opened afterwards edits this model.
        autoTaskModel = model;
        String type = "";
        // strategyType 0 is the timed kind; every other value is handled as a condition strategy
        // here and in the branch below.
        if (model.getStrategyType() == 0) {
            type = "定时";
        } else {
            type = "条件";
        }
        // Any devType other than erelay, null included, is labelled as the two-way controller.
        String devType = model.getDevType();
        if (devType != null && devType.equals("erelay")) {
            erelayTV.setText("开关控制器");
        } else {
            erelayTV.setText("双向控制器");
        }
        Task task = model.getTask();
        if (task != null) {
            // Task types 0, 1, 3 and 4 each show one panel; any other type leaves the panels as
            // they were and adds nothing to the type label. Status codes become action names
            // through DeviceType.getActionName, with the status passed as a string.
            switch (task.getType()) {
                case 0:  //保护
                    type += " | 保护";
                    simpleTaskLin.setVisibility(View.GONE);
                    protectTaskLin.setVisibility(View.VISIBLE);
                    delayedTaskLin.setVisibility(View.GONE);
                    loopTaskLin.setVisibility(View.GONE);
                    protectStartStatusTV.setText(DeviceType.getActionName(devType,task.getStartStatus()+""));
                    stepper.setValue(9);
                    break;
                case 1:  //简单
                    type += " | 简单";
                    simpleTaskLin.setVisibility(View.VISIBLE);
                    protectTaskLin.setVisibility(View.GONE);
                    delayedTaskLin.setVisibility(View.GONE);
                    loopTaskLin.setVisibility(View.GONE);
                    simpleStartStatusTV.setText(DeviceType.getActionName(devType,task.getStartStatus()+""));
                    simpleEndStatusTV.setText(DeviceType.getActionName(devType,task.getEndStatus()+""));
                    break;
                case 3:  //循环
                    type += " | 循环";
                    simpleTaskLin.setVisibility(View.GONE);
                    protectTaskLin.setVisibility(View.GONE);
                    delayedTaskLin.setVisibility(View.GONE);
                    loopTaskLin.setVisibility(View.VISIBLE);
                    loopStartStatusTV.setText(DeviceType.getActionName(devType,task.getStartStatus()+""));
                    // Loop and delay panels format the stored durations with InitViewUtil.getTime;
                    // the duration dialogs below write milliseconds into these same task fields.
                    loopTimeTV1.setText(InitViewUtil.getTime(task.getStartDurationTime()));
                    loopEndStatusTV.setText(DeviceType.getActionName(devType,task.getEndStatus()+""));
                    loopTimeTV2.setText(InitViewUtil.getTime(task.getEndDurationTime()));
                    break;
                case 4:  //延时
                    type += " | 延时";
                    simpleTaskLin.setVisibility(View.GONE);
                    protectTaskLin.setVisibility(View.GONE);
                    delayedTaskLin.setVisibility(View.VISIBLE);
                    loopTaskLin.setVisibility(View.GONE);
                    delayedStartStatusTV.setText(DeviceType.getActionName(devType,task.getStartStatus()+""));
                    delayedTimeTV1.setText(InitViewUtil.getTime(task.getStartDurationTime()));
                    delayedEndStatusTV.setText(DeviceType.getActionName(devType,task.getEndStatus()+""));
                    delayedTimeTV2.setText(InitViewUtil.getTime(task.getEndDurationTime()));
                    break;
            }
        }
        // Example: strategyType 1 with task type 3 gives the label "条件 | 循环".
        typeTV.setText(type);
        // StringUtil.isEmpty is given the placeholder "<未命名>" as the second choice; the confirm
        // button refuses that exact text as a strategy name.
        strategyACTV.setText(StringUtil.isEmpty(model.getModelName(),"<未命名>"));

        //初始化条件；
        if (model.getStrategyType() == 0) {
            //定时
            sensorRL.setVisibility(View.GONE);
            // A timed strategy has no sensors or sensor conditions, so both panels are hidden.
            conditionRL.setVisibility(View.GONE);

            final List<TimeCondition> conditionList = model.getTimeConditions();
            timeRL.setVisibility(View.GONE); // 默认不显示
            timeRL2.setVisibility(View.VISIBLE);
            timeHintTV2.setText("时间:");
            // A null or empty list leaves timeLin2 as it was; a non-empty one replaces its rows
            // with one getTimeView2 row per condition.
            if (conditionList != null && conditionList.size() > 0) {
                timeLin2.removeAllViews();
                // 初始化条件内容
                for (TimeCondition condition : conditionList) {
                    View conditionView = InitViewUtil.getTimeView2(this, condition.getStartTime(), condition.getEndTime());
                    timeLin2.addView(conditionView);
                }
            }
        } else {
            //条件
            sensorRL.setVisibility(View.VISIBLE);

            // A condition strategy needs a non-null SensorKeep: its device type is read here with
            // no check.
            SensorKeep sensorKeep = model.getSensorKeep();
            final String devType1 = sensorKeep.getDevType();
            sensorIV.setImageResource(DeviceType.getIcon(devType1,null));
            sensorTV.setText(DeviceType.getName(devType1,null));
            float min = sensorKeep.getMin();
            float max = sensorKeep.getMax();
            String unit = DeviceType.getUnit(devType1);
            // lessMin and greaterMax flag which side starts the task. Example: lessMin 1,
            // greaterMax 0, min 10.0, max 20.0 shows start "低于  10.0" and end "涨至  20.0", each
            // followed by the unit. The last branch covers both flags equal and also sets the hint
            // texts, which the first two branches leave unchanged.
            if (sensorKeep.getLessMin() == 1 && sensorKeep.getGreaterMax() == 0) {
                startTV.setText("低于  " + min + unit);
                endTV.setText("涨至  " + max + unit);
            } else if (sensorKeep.getLessMin() == 0 && sensorKeep.getGreaterMax() == 1) {
                startTV.setText("高于  " + max + unit);
                endTV.setText("降至  " + min + unit);
            } else {
                startTV.setText("低于  " + min + unit);
                startHintTV.setText(sensorKeep.getLessMin() == 1 ? "开始任务" : "结束任务");
                endTV.setText("高于  " + max + unit);
                endHintTV.setText(sensorKeep.getGreaterMax() == 1 ? "开始任务" : "结束任务");
            }
            List<SensorCondition> conditionList = model.getSensorConditions();
            // Each condition gets a row from addConditionView, which also wires that row's own
            // sensor picker.
            if (conditionList != null && conditionList.size() >= 1) {
                conditionRL.setVisibility(View.VISIBLE);
                conditionLin.removeAllViews();
                // 初始化条件内容
                for (SensorCondition condition : conditionList) {
                    View conditionView = addConditionView(this, condition);
                    conditionLin.addView(conditionView);
                }
            } else {
                conditionRL.setVisibility(View.GONE);
            }
            // The timed-strategy panel is hidden; a condition strategy shows its time limits in
            // timeRL instead.
            timeRL2.setVisibility(View.GONE);

            List<TimeCondition> conditionList2 = model.getTimeConditions();
            if (conditionList2 != null && conditionList2.size() >= 1) {
                timeRL.setVisibility(View.VISIBLE);
                timeHintTV.setText("时间限制");
                timeLin.removeAllViews();
                // 初始化条件内容
                for (TimeCondition condition : conditionList2) {
                    View conditionView = InitViewUtil.getTimeView1(this, condition.getStartTime(), condition.getEndTime());
                    timeLin.addView(conditionView);
                }
            } else {
                timeRL.setVisibility(View.GONE);
            }
        }

        // A cycle of 1 or more means a date limit; start and end are epoch milliseconds, formatted
        // with InitViewUtil.sdf.
        if (model.getCycle() >= 1) {
            dateRL.setVisibility(View.VISIBLE);
            dateTV.setText("" + InitViewUtil.sdf.format(new Date(model.getStartDate())) + " ~ " +
                    InitViewUtil.sdf.format(new Date(model.getEndDate())) + " 期间，周期为 " +
                    model.getCycle() + " 天");
        } else {
            // No date limit: none from an earlier template stays shown.
            dateTV.setText("");
        }

    }


    /**
     * Handles the ids wired in onCreate, initView and the date row; any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightB:
                getTaskModelSelectDialog().show();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.addErelayB:
                // 添加开关
                if (!templateChosen()) {
                    return;
                }
                // The picker opens with the current controller serials ticked. Its confirm
                // callback reads the ticks back from the shared dataList and rebuilds erelaySNList
                // and snList together, in dataList order.
                getErelay(autoTaskModel.getDevType(),erelaySNList).setCallBack(new ErelaySelectDialog.CallBack() {
                    @Override
                    public boolean right(int position) {
                        erelaySNList.clear();
                        snList.clear();
                        for (MultiselectBean<Components> bean : dataList) {
                            if (bean.isSeleteState()) {
                                erelaySNList.add(bean.getT().getSn());
                                snList.add(bean.getT());
                            }
                        }
                        erelayAdapter.notifyDataSetChanged();
                        return true;
                    }
                }).show();

                break;
            // This picker's serials are the model's own SensorKeep list: the callback clears and
            // refills that list in place, so the template itself changes, and keepList mirrors it
            // for display.
            case R.id.addSensorB:
                // 添加条件传感器
                getErelay(autoTaskModel.getSensorKeep().getDevType(),
                        autoTaskModel.getSensorKeep().getSnList()).setCallBack(new ErelaySelectDialog.CallBack() {
                    @Override
                    public boolean right(int position) {
                        keepList.clear();
                        final List<String> snList1 = autoTaskModel.getSensorKeep().getSnList();
                        snList1.clear();
                        for (MultiselectBean<Components> bean : dataList) {
                            if (bean.isSeleteState()) {
                                snList1.add(bean.getT().getSn());
                                keepList.add(bean.getT());
                            }
                        }
                        sensorAdapter.notifyDataSetChanged();
                        return true;
                    }
                }).show();
                break;
            // The four duration fields differ only in which task field they write and which label
            // they update: start or end duration, of the delay or the loop panel. A template
            // without a task ignores the click.
            case R.id.delayedTimeTV1:
                if (autoTaskModel.getTask() == null) {
                    return;
                }
                getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack() {
                    @Override
                    public boolean sure(int requestCode, String hourText, String minuteText, String secondText) {
                        // Parsing stops at the first text that fails: the catch keeps values
                        // parsed so far and zeros for the rest, so "1", "x", "5" gives one hour
                        // and no seconds.
                        int hour = 0;
                        int minute = 0;
                        int second = 0;
                        try {
                            hour = Integer.parseInt(hourText);
                            minute = Integer.parseInt(minuteText);
                            second = Integer.parseInt(secondText);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Example: 1 h 2 min 3 s gives 3723 seconds, stored as 3723000 ms; the
                        // label shows the raw texts as typed.
                        int startDurationTime = hour * 3600 + minute * 60 + second;
                        autoTaskModel.getTask().setStartDurationTime(startDurationTime * 1000);
                        delayedTimeTV1.setText(hourText +"小时" + minuteText +"分" + secondText +"秒");
                        return true;
                    }

                    @Override
                    public boolean cancel(int requestCode) {
                        return true;
                    }
                }).show();
                break;
            // Same conversion as above, written to the end duration of the delay panel.
            case R.id.delayedTimeTV2:
                if (autoTaskModel.getTask() == null) {
                    return;
                }
                getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack() {
                    @Override
                    public boolean sure(int requestCode, String hourText, String minuteText, String secondText) {
                        int hour = 0;
                        int minute = 0;
                        int second = 0;
                        try {
                            hour = Integer.parseInt(hourText);
                            minute = Integer.parseInt(minuteText);
                            second = Integer.parseInt(secondText);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        int endDurationTime = hour * 3600 + minute * 60 + second;
                        autoTaskModel.getTask().setEndDurationTime(endDurationTime * 1000);
                        delayedTimeTV2.setText(hourText +"小时" + minuteText +"分" + secondText +"秒");
                        return true;
                    }

                    @Override
                    public boolean cancel(int requestCode) {
                        return true;
                    }
                }).show();
                break;
            // Start duration of the loop panel, with the same conversion as the delay fields.
            case R.id.loopTimeTV1:
                if (autoTaskModel.getTask() == null) {
                    return;
                }
                getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack() {
                    @Override
                    public boolean sure(int requestCode, String hourText, String minuteText, String secondText) {
                        int hour = 0;
                        int minute = 0;
                        int second = 0;
                        try {
                            hour = Integer.parseInt(hourText);
                            minute = Integer.parseInt(minuteText);
                            second = Integer.parseInt(secondText);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        int startDurationTime = hour * 3600 + minute * 60 + second;
                        autoTaskModel.getTask().setStartDurationTime(startDurationTime * 1000);
                        loopTimeTV1.setText(hourText +"小时" + minuteText +"分" + secondText +"秒");
                        return true;
                    }

                    @Override
                    public boolean cancel(int requestCode) {
                        return true;
                    }
                }).show();
                break;
            // End duration of the loop panel, with the same conversion.
            case R.id.loopTimeTV2:
                if (autoTaskModel.getTask() == null) {
                    return;
                }
                getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack() {
                    @Override
                    public boolean sure(int requestCode, String hourText, String minuteText, String secondText) {
                        int hour = 0;
                        int minute = 0;
                        int second = 0;
                        try {
                            hour = Integer.parseInt(hourText);
                            minute = Integer.parseInt(minuteText);
                            second = Integer.parseInt(secondText);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        int endDurationTime = hour * 3600 + minute * 60 + second;
                        autoTaskModel.getTask().setEndDurationTime(endDurationTime * 1000);
                        loopTimeTV2.setText(hourText +"小时" + minuteText +"分" + secondText +"秒");
                        return true;
                    }

                    @Override
                    public boolean cancel(int requestCode) {
                        return true;
                    }
                }).show();
                break;
            // The icon, the label and the sensor row all open the same threshold editor.
            case R.id.editIV:
                editSensorKeep();
                break;
            case R.id.editTV:
                editSensorKeep();
                break;
            case R.id.sensorLin:
                editSensorKeep();
                break;
            case R.id.dateRL:
                if (!templateChosen()) {
                    return;
                }
                // The listener passed here is used only when the dialog is first built; later
                // clicks get the cached dialog with its first listener. On confirm an end date is
                // required; start, end and cycle go into the model as epoch ms and days, and the
                // range is shown with this class's sdf.
                getDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        if (endDateCalendar == null) {
                            showToast("请选择结束日期");
                            return;
                        }
                        autoTaskModel.setStartDate(startDateCalendar.getTime().getTime());
                        autoTaskModel.setEndDate(endDateCalendar.getTime().getTime());
                        autoTaskModel.setCycle(cycle);
                        dateTV.setText(""+sdf.format(startDateCalendar.getTime())+
                                " ~ "+sdf.format(endDateCalendar.getTime())+" 期间，每"+cycle+"天执行一次");
                        dpd.dismiss();
                    }
                },"附加日期限制").show(getFragmentManager(),"date");
                break;
            // Checks stop at the first failure with a toast, in this order: template chosen, a
            // real name, priority at least 1, at least one controller, and for a condition
            // strategy at least one sensor on the keep rule and on each sensor condition.
            case R.id.sureB:
                if (!templateChosen()) {
                    return;
                }
                String taskName = strategyACTV.getText().toString();
                if (taskName == null || taskName.equals("") || taskName.equals("<未命名>")) {
                    showToast("请填写策略名称");
                    return;
                }

                int prio = stepper.getValue();
                if (prio < 1) {
                    showToast("请设置优先级");
                    return;
                }

                if (erelaySNList == null || erelaySNList.size() < 1) {
                    showToast("请至少选择一个控制器");
                    return;
                }

                if (autoTaskModel.getStrategyType() == 1) {
                    if (autoTaskModel.getSensorKeep().getSnList().size() < 1) {
                        showToast("请至少选择一个 " + DeviceType.getName(autoTaskModel.getSensorKeep().getDevType(), "" )+" 传感器");
                        return;
                    }
                    // A null or empty condition list passes; otherwise every condition needs at
                    // least one serial.
                    List<SensorCondition> conditionList = autoTaskModel.getSensorConditions();
                    if (conditionList != null && conditionList.size() > 0) {
                        for (SensorCondition sensorCondition : conditionList) {
                            if (sensorCondition.getSnList().size() < 1) {
                                showToast("请至少选择一个 " + DeviceType.getName(sensorCondition.getDevType(), "" )+" 传感器");
                                return;
                            }
                        }
                    }
                }

                // 构造自动化策略
                AutoTask autoTask = new AutoTask();
                // The AutoTask takes the template's values as they stand now, including duration,
                // threshold, date and sensor edits, which were written into the model in place.
                autoTask.setModelID(autoTaskModel.getModelID());
                autoTask.setModelName(autoTaskModel.getModelName());
                autoTask.setDevType(autoTaskModel.getDevType());
                autoTask.setStrategyType(autoTaskModel.getStrategyType());
                autoTask.setCycle(autoTaskModel.getCycle());
                autoTask.setStartDate(autoTaskModel.getStartDate());
                autoTask.setEndDate(autoTaskModel.getEndDate());
                autoTask.setTimeConditions(autoTaskModel.getTimeConditions());
                autoTask.setSensorConditions(autoTaskModel.getSensorConditions());
                autoTask.setSensorKeep(autoTaskModel.getSensorKeep());
                autoTask.setTask(autoTaskModel.getTask());

                // A new strategy is sent active, runs on the chosen controllers, and carries the
                // typed name and stepper priority rather than the template's.
                autoTask.setTaskActive(true);
                autoTask.setSnList(erelaySNList);
                autoTask.setName(taskName);
                autoTask.setPriority(prio);
                // Logs the request body as JSON under the tag task-add before it is sent.
                MyLog.err("task-add",new Gson().toJson(autoTask));
                addTask(autoTask);
                // The name joins the history as soon as the request is made, before any reply
                // arrives.
                strategyNameAdapter.addHistory(strategyACTV.getText().toString());
                break;
        }
    }

    // 添加任务
    private void addTask(AutoTask task) {
        // The request takes a list; this screen sends a single task in it.
        List<AutoTask> list = new ArrayList<>();
        list.add(task);
        MyNoHttp.addTask(activity, devUuid, list, new MySimpleResult<AutoTaskList>(activity) {
            @Override
            public void onSucceed(int what, AutoTaskList autoTaskList) {
                // Only success is overridden here: after the base handling it shows a toast and
                // closes the screen.
                super.onSucceed(what, autoTaskList);
                showToast("策略添加成功");
                finish();
            }
        });
    }

    /** True once a template is chosen; else asks for one with a toast. */
    private boolean templateChosen() {
        if (autoTaskModel == null) {
            showToast("请选择一个模板");
            return false;
        }
        return true;
    }

    // 编辑监听
    private void editSensorKeep() {
        // Returns silently without a template or a keep rule, unlike templateChosen, which shows a
        // toast.
        if (autoTaskModel == null) {
            return;
        }
        if (autoTaskModel.getSensorKeep() == null) {
            return;
        }
        getEditSensorKeepDialog().show(autoTaskModel.getSensorKeep());
    }

    private EditSensorKeepDialog getEditSensorKeepDialog() {
        if (editSensorKeepDialog == null) {
            // The callback reads autoTaskModel when it fires, so the one cached dialog edits
            // whichever template is current. It stores the new min and max, then redraws the
            // sensor row with the same three-branch text as resetView.
            editSensorKeepDialog = new EditSensorKeepDialog(activity).setCallBack(new EditSensorKeepDialog.CallBack() {
                @Override
                public boolean sure(int requestCode, float min, float max) {
                    autoTaskModel.getSensorKeep().setMin(min);
                    autoTaskModel.getSensorKeep().setMax(max);
                    SensorKeep sensorKeep = autoTaskModel.getSensorKeep();
                    final String devType1 = sensorKeep.getDevType();
                    sensorIV.setImageResource(DeviceType.getIcon(devType1,null));
                    sensorTV.setText(DeviceType.getName(devType1,null));
                    float min1 = sensorKeep.getMin();
                    float max1 = sensorKeep.getMax();
                    String unit = DeviceType.getUnit(devType1);
                    if (sensorKeep.getLessMin() == 1 && sensorKeep.getGreaterMax() == 0) {
                        startTV.setText("低于  " + min1 + unit);
                        endTV.setText("涨至  " + max1 + unit);
                    } else if (sensorKeep.getLessMin() == 0 && sensorKeep.getGreaterMax() == 1) {
                        startTV.setText("高于  " + max1 + unit);
                        endTV.setText("降至  " + min1 + unit);
                    } else {
                        startTV.setText("低于  " + min1 + unit);
                        startHintTV.setText(sensorKeep.getLessMin() == 1 ? "开始任务" : "结束任务");
                        endTV.setText("高于  " + max1 + unit);
                        endHintTV.setText(sensorKeep.getGreaterMax() == 1 ? "开始任务" : "结束任务");
                    }
                    return true;
                }

                @Override
                public boolean cancel(int requestCode) {
                    return true;
                }
            });
        }
        return editSensorKeepDialog;
    }

    /**
     * One cached duration dialog; each caller sets its callback before showing it.
     */
    private AddDelayedTimeDialog getAddDelayedTimeDialog() {
        if (addDelayedTimeDialog == null) {
            addDelayedTimeDialog = new AddDelayedTimeDialog(activity);
        }
        return addDelayedTimeDialog;
    }

    /**
     * Date-limit cycle in days, 1 until a template's cycle or the dialog's stepper changes it;
     * read by the stepper listener, initDate and the confirm listener.
     */
    private int cycle = 1;
    /**
     * On first use, seeds startDateCalendar from the template's start date when it has a cycle and
     * from today otherwise, and sets endDateCalendar only in the former case. Later calls return
     * the same dialog without rereading the model, so both arguments are then ignored.
     */
    private DatePickerDialog getDatePickerDialog(DatePickerDialog.OnDateSetListener listener,String title) {
        // Today's date is the dialog's initial selection, passed with Calendar's 0-based month.
        Calendar calendar = Calendar.getInstance();
        if (dpd == null) {
            if (autoTaskModel.getCycle() < 1) {
                startDateCalendar = Calendar.getInstance();
            } else {
                cycle = autoTaskModel.getCycle();
                startDateCalendar = Calendar.getInstance();
                startDateCalendar.setTimeInMillis(autoTaskModel.getStartDate());
                endDateCalendar = Calendar.getInstance();
                endDateCalendar.setTimeInMillis(autoTaskModel.getEndDate());
            }
            dpd = DatePickerDialog.newInstance(listener, new DatePickerDialog.CallBack() {
                @Override
                public void initView(View v) {
                    startDateTV = (TextView) v.findViewById(R.id.startDate);
                    endDateTV = (TextView) v.findViewById(R.id.endDate);
                    // The cycle's own stepper; the priority stepper stays on the screen's.
                    final SnappingStepper stepper = (SnappingStepper) v.findViewById(R.id.stepper);
                    // Shows the start as year/month/day, adding 1 to Calendar's 0-based month.
                    startDateTV.setText(""+startDateCalendar.get(Calendar.YEAR) +"/" + (startDateCalendar.get(Calendar.MONTH)+1)+ "/"+ startDateCalendar.get(Calendar.DAY_OF_MONTH));
                    startDateTV.setTextColor(0xFFFE4343);
                    // dateSel tells dateChanged which field the next tap edits: 0 start, 1 end.
                    // With an end date present the end field is selected, given the 0xFFFE4343
                    // text color, and the start set to opaque black.
                    dateSel = 0;

                    if (endDateCalendar != null) {
                        endDateTV.setText(""+endDateCalendar.get(Calendar.YEAR) +"/" + (endDateCalendar.get(Calendar.MONTH)+1)+ "/"+ endDateCalendar.get(Calendar.DAY_OF_MONTH));
                        dateSel = 1;
                        startDateTV.setTextColor(0xFF000000);
                        endDateTV.setTextColor(0xFFFE4343);
                    }

                    // Only a positive cycle is pushed into the dialog's stepper.
                    if (cycle > 0) {
                        stepper.setValue(cycle);
                    }
                    startDateTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dateSel = 0;
                            startDateTV.setTextColor(0xFFFE4343);
                            endDateTV.setTextColor(0xFF000000);
                        }
                    });
                    endDateTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dateSel = 1;
                            startDateTV.setTextColor(0xFF000000);
                            endDateTV.setTextColor(0xFFFE4343);
                        }
                    });

                    // Changing the cycle redraws the highlighted days straight away.
                    stepper.setOnValueChangeListener(new SnappingStepperValueChangeListener() {
                        @Override
                        public void onValueChange(View view, int value) {
                            cycle = value;
                            initDate();
                        }
                    });
                }

                // monthOfYear arrives 1-based here: it is shown as is and passed to Calendar.set
                // minus 1, so 3 becomes Calendar month 2.
                @Override
                public void dateChanged(int year, int monthOfYear, int dayOfMonth) {
                    String date = ""+ year + "/" + monthOfYear + "/" + dayOfMonth;
                    if (dateSel == 0) {
                        //判断是否是晚于endDate
                        if (endDateCalendar != null) {
                            // The candidate start is a copy of the end calendar with the new date,
                            // so both share a time of day; it is refused only when it falls after
                            // the end, and the same day passes.
                            Calendar c1 = (Calendar) endDateCalendar.clone();
                            c1.set(year,monthOfYear-1,dayOfMonth);
                            if (endDateCalendar.before(c1)){
                                showToast("开始日期不能在结束日期之后！");
                                return;
                            }
                        }
                        startDateTV.setText(date);
                        startDateCalendar.set(year,monthOfYear-1,dayOfMonth);
                    } else {
                        //判断是否是早于startDate
                        Calendar c1 = Calendar.getInstance();
                        // The candidate end has the current time of day on the chosen date and is
                        // refused when it is earlier than the start calendar.
                        c1.set(year,monthOfYear-1,dayOfMonth);
                        if (c1.before(startDateCalendar)){
                            showToast("结束日期不能在开始日期之前！");
                            return;
                        }
                        endDateTV.setText(date);
                        // The first accepted end date creates endDateCalendar; until then the
                        // confirm listener refuses to save.
                        if (endDateCalendar == null) {
                            endDateCalendar = Calendar.getInstance();
                        }
                        endDateCalendar.set(year,monthOfYear-1,dayOfMonth);
                    }
                    // Runs after either field is accepted, so the highlights follow each change.
                    initDate();
                }
            },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
            // Days before today can't be picked.
            dpd.setMinDate(Calendar.getInstance());
            dpd.setAccentColor(getResources().getColor(R.color.dialog_blue));
            dpd.setLayout(R.layout.dialog_datepick_lay2);
            dpd.vibrate(true);
            dpd.setTitle(title);
        }
        return dpd;
    }

    /**
     * Passes start, end and cycle to the dialog's setHighlightedDays, only once the dialog exists
     * and both dates are set; otherwise nothing changes.
     */
    private void initDate() {
        if (dpd == null) {
            return;
        }
        if (startDateCalendar != null && endDateCalendar != null) {
            dpd.setHighlightedDays(startDateCalendar,
                    endDateCalendar == null ? Calendar.getInstance() : endDateCalendar, cycle);
        }
    }

    private int dateSel = 0;
    /**
     * Format for the date confirm listener: four-digit year, two-digit month and day, joined by
     * slashes.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

    // 添加条件。
    public View addConditionView(Context context, final SensorCondition sensorCondition) {
        // Builds one condition row: type icon and name, the range text, and a tag list with its
        // own picker. Example: min 10.0 and max 20.0 with unit u give "满足 10.0u~20.0u".
        float min = sensorCondition.getMin();
        float max = sensorCondition.getMax();
        int iconWhite = DeviceType.getIcon(sensorCondition.getDevType(),null);
        String typeName = DeviceType.getName(sensorCondition.getDevType(),null);
        String unit = DeviceType.getUnit(sensorCondition.getDevType());
        String conditionStr = "满足 " + min + unit + "~" + max +unit;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View conditionView = inflater.inflate(R.layout.sensor_condition_lay,null);
        TextView conditionTV = (TextView) conditionView.findViewById(R.id.conditionTV);
        final TextView conditionValueTV = (TextView) conditionView.findViewById(R.id.conditionValueTV);
        final ImageView conditionIV = (ImageView) conditionView.findViewById(R.id.conditionIV);
        final FlowTagLayout conditionFL = (FlowTagLayout) conditionView.findViewById(R.id.conditionFL);
        ImageButton addConditionB = (ImageButton) conditionView.findViewById(R.id.addConditionB);

        //显示当前类型条件
        conditionTV.setText(typeName);
        conditionValueTV.setText(conditionStr);
        conditionIV.setImageResource(iconWhite);

        // Rows of the same device type share one list through conditionSnListMap, so a pick in one
        // row also changes what the other rows show once they redraw.
        if (!conditionSnListMap.containsKey(sensorCondition.getDevType())) {
            conditionSnListMap.put(sensorCondition.getDevType(),new ArrayList<Components>());
        }
        final List<Components> conditionList = conditionSnListMap.get(sensorCondition.getDevType());
        final SimpleAdapter<Components> conditionAdapter = new SimpleAdapter<Components>(this, conditionList) {
            @Override
            public void updateUI(SimpleViewHolder holder, int position, Components data) {
                TextView label11 = (TextView) holder.getItemView(R.id.label1);
                TextView mlabel11 = (TextView) holder.getItemView(R.id.mlabel1);
                label11.setText(StringUtil.isEmpty(data.getDev_alias(),data.getDev_name()));
                mlabel11.setText(data.getSn());
            }

            @Override
            public int getLayoutId() {
                return R.layout.device_item;
            }
        };
        conditionFL.setAdapter(conditionAdapter);
        // The picker's serials are the condition's own snList, cleared and refilled in place, so
        // the model carries the choice to the confirm button.
        addConditionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 添加条件传感器
                getErelay(sensorCondition.getDevType(), sensorCondition.getSnList()).setCallBack(new ErelaySelectDialog.CallBack() {
                    @Override
                    public boolean right(int position) {
                        conditionList.clear();
                        final List<String> snList = sensorCondition.getSnList();
                        snList.clear();
                        for (MultiselectBean<Components> bean : dataList) {
                            if (bean.isSeleteState()) {
                                snList.add(bean.getT().getSn());
                                conditionList.add(bean.getT());
                            }
                        }
                        conditionAdapter.notifyDataSetChanged();
                        return true;
                    }
                }).show();
            }
        });

        return conditionView;
    }



    /**
     * Returns the shared picker loaded with each shed component of the given type, ticking those
     * whose serial is in defaultList. dataList is rebuilt only when its first entry has another
     * dev_type; otherwise the same beans are reused and re-ticked.
     */
    private ErelaySelectDialog getErelay(String devType, List<String> defaultList) {
        // Template and sensor types are tags; getTypeByTag maps them to the form stored in a
        // component's dev_type.
        String devType1 = DeviceType.getTypeByTag(devType);
        if (dataList.size() > 0 && !dataList.get(0).getT().getDev_type().equals(devType1)) {
            dataList.clear();
        }
        // A shed with no components of the type leaves dataList empty, so the scan runs again on
        // every call.
        if (dataList.size() < 1) {
            // 遍历获取所有可以被选为控制器的串号。
            for (Components components : shedInfo.getComponents()) {
                if (components.getDev_type() != null &&
                        components.getDev_type().equals(devType1)) {
                    MultiselectBean<Components> bean = new MultiselectBean<>();
                    bean.setT(components);
                    bean.setSeleteState(false);
                    dataList.add(bean);
                }
            }
        }

        // 初始化已经被选中的项目。
        for (MultiselectBean<Components> bean : dataList) {
            // Each bean is unticked first so ticks from an earlier picker of the same type don't
            // carry over; a null defaultList or a null serial leaves it unticked.
            bean.setSeleteState(false);
            final String sn = bean.getT().getSn();
            if (defaultList != null && sn != null) {
                for (String defaultSN : defaultList) {
                    if (sn.equals(defaultSN)) {
                        bean.setSeleteState(true);
                    }
                }
            }
        }

        // Callers set the callback on the returned dialog, and those callbacks read the ticks back
        // from dataList.
        return getErelaySelectDialog().setDataList(dataList);
    }

    private ErelaySelectDialog getErelaySelectDialog() {
        if (erelaySelectDialog == null) {
            erelaySelectDialog = new ErelaySelectDialog(this);
        }
        return erelaySelectDialog;
    }

    /**
     * Built once and reused by the select-template button; its callback hands the picked template
     * to resetView and then closes the picker.
     */
    private TaskModelSelectDialog2 getTaskModelSelectDialog() {
        if (taskModelSelectDialog == null) {
            taskModelSelectDialog = new TaskModelSelectDialog2(this, new TaskModelSelectDialog.CallBack() {
                @Override
                public void right(AutoTaskModel model) {
                    resetView(model);
                    taskModelSelectDialog.dismiss();
                }
            }).setTitle("选择模板");
        }

        return taskModelSelectDialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the template picker is open, returning to the screen refreshes its content.
        if (getTaskModelSelectDialog().isShowing()) {
            getTaskModelSelectDialog().refresh();
        }
    }
}
