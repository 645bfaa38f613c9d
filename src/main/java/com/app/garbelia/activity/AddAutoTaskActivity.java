/*
 * Lets the user build an automatic task for one shed, identified by the "dev_uuid" extra. A
 * task-model picker opens first, and the chosen AutoTaskModel drives InitViewUtil to lay out the
 * form. The user then picks devices of the needed type for the controlled list, the keep-sensor
 * list and one list per sensor-condition type. All pickers share one ErelaySelectDialog and one
 * dataList, which getErelay rebuilds only when the requested device type changes. Selections
 * therefore carry over between pickers that ask for the same type. Chosen serial numbers are kept
 * in snList, keepList and conditionSnListMap.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.commons.MultiselectBean;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.beans.AutoTaskModel;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceType;
import com.app.garbelia.beans.SensorCondition;
import com.app.garbelia.beans.ShedInfo;
import com.app.garbelia.dialog.ErelaySelectDialog;
import com.app.garbelia.dialog.TaskModelSelectDialog;
import com.app.garbelia.utils.InitViewUtil;
import com.app.garbelia.utils.MyUser;
import com.bigkoo.snappingstepper.SnappingStepper;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAutoTaskActivity extends BaseActivity implements View.OnClickListener {
    private View mainView;
    private Context mContext;

    private EditText nameET;
    private TextView selectHintTV, erelayHintTV, keepHintTV, keepSensorTV;
    private SnappingStepper stepper;

    private String devUuid = "";
    private ShedInfo shedInfo;
    private TaskModelSelectDialog taskModelSelectDialog;
    private ErelaySelectDialog erelaySelectDialog;
    private List<MultiselectBean<Components>> dataList;
    private AutoTaskModel autoTaskModel;
    /**
     * Serial numbers picked through selectHintTV and shown in erelayHintTV; each confirm replaces
     * the earlier contents.
     */
    private List<String> snList = new ArrayList<>();
    /**
     * Serial numbers picked through keepHintTV for the keep sensor, shown in keepSensorTV.
     */
    private List<String> keepList = new ArrayList<>();
    /**
     * Keyed by each sensor condition's devType tag, so conditions with the same tag share one
     * list.
     */
    private Map<String, List<String>> conditionSnListMap = new HashMap<>();

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        devUuid = getIntent().getStringExtra("dev_uuid");
        if (devUuid == null || devUuid.equals("")) {
            finish();
        }
        shedInfo = MyUser.getInstance().getShedInfo(devUuid);
        if (shedInfo == null) {
            finish();
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The root view is kept so initView and the InitViewUtil lookup can find views inside the
        // inflated layout.
        mainView = LayoutInflater.from(this).inflate(R.layout.add_auto_task_lay, null);
        setContentView(mainView);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.primary);

        // The form is built only after a model is chosen, because the dialog's callback calls
        // initView.
        getTaskModelSelectDialog().show();

        dataList = new ArrayList<>();
    }

    /**
     * Stores the chosen model and has InitViewUtil lay out the form. It passes a view lookup
     * rooted at mainView and a click handler for sensor conditions, then binds the fields and
     * picker triggers this activity handles itself.
     */
    private void initView(AutoTaskModel model) {
        autoTaskModel = model;

        InitViewUtil.initAutoTaskModel(this, autoTaskModel, true, -1, new InitViewUtil.CallBack() {
            @Override
            public <T extends View> T getView(@IdRes int id) {
                // An unchecked cast, so the caller's expected view type must match the view at
                // that id.
                return (T) mainView.findViewById(id);
            }
        }, new InitViewUtil.Click() {

            @Override
            public void onClick(final SensorCondition sensorCondition, final TextView conditionTV) {
                // Creates the list for this condition type before the dialog opens, so the confirm
                // handler always finds one to fill.
                if(!conditionSnListMap.containsKey(sensorCondition.getDevType())){
                    List<String> snList = new ArrayList<>();
                    conditionSnListMap.put(sensorCondition.getDevType(), snList);
                }
                // The condition's tag is converted with getTypeByTag because getErelay compares
                // against each component's dev_type.
                getErelay(DeviceType.getTypeByTag(sensorCondition.getDevType())).setCallBack(new ErelaySelectDialog.CallBack() {
                    @Override
                    public boolean right(int which) {
                        String conditionDevSN = "";
                        int conditionDevCount = 0;
                        List<String> conditionSnList = conditionSnListMap.get(sensorCondition.getDevType());
                        // Clearing and refilling means each confirm replaces this condition type's
                        // earlier selection rather than adding to it.
                        conditionSnList.clear();
                        for (MultiselectBean<Components> componentsMultiselectBean : dataList) {
                            if (componentsMultiselectBean.isSeleteState()) {
                                conditionDevSN += componentsMultiselectBean.getT().getSn() + "  ";
                                conditionSnList.add(componentsMultiselectBean.getT().getSn());
                                conditionDevCount++;
                            }
                        }
                        // For example, picking "A1" and "B2" shows "已选择2个（A1  B2  )".
                        conditionTV.setText("已选择" + conditionDevCount + "个（" + conditionDevSN + ")");
                        return true;
                    }
                }).show();
            }
        }, null);

        nameET = (EditText) mainView.findViewById(R.id.nameET);
        stepper = (SnappingStepper) mainView.findViewById(R.id.stepper);
        selectHintTV = (TextView) mainView.findViewById(R.id.selectHintTV);
        selectHintTV.setOnClickListener(this);
        erelayHintTV = (TextView) mainView.findViewById(R.id.erelayHintTV);
        keepHintTV = (TextView) mainView.findViewById(R.id.keepHintTV);
        keepHintTV.setOnClickListener(this);
        keepSensorTV = (TextView) mainView.findViewById(R.id.keepSensorTV);
    }

    /**
     * Both listeners are attached only in initView, so autoTaskModel is already set when these
     * cases run.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectHintTV:
                // The model's devType is used as given, while the keep and condition pickers
                // convert a tag with getTypeByTag first.
                getErelay(autoTaskModel.getDevType()).setCallBack(new ErelaySelectDialog.CallBack() {
                    @Override
                    public boolean right(int which) {
                        String devSN = "";
                        int devCount = 0;
                        snList.clear();
                        for (MultiselectBean<Components> componentsMultiselectBean : dataList) {
                            if (componentsMultiselectBean.isSeleteState()) {
                                devSN += componentsMultiselectBean.getT().getSn() + "  ";
                                snList.add(componentsMultiselectBean.getT().getSn());
                                devCount++;
                            }
                        }
                        erelayHintTV.setText("已选择" + devCount + "个（" + devSN + ")");
                        return true;
                    }
                }).show();

                break;
            case R.id.keepHintTV:
                getErelay(DeviceType.getTypeByTag(autoTaskModel.getSensorKeep().getDevType())).setCallBack(new ErelaySelectDialog.CallBack() {
                    @Override
                    public boolean right(int which) {
                        String keepDevSN = "";
                        int keepDevCount = 0;
                        keepList.clear();
                        for (MultiselectBean<Components> componentsMultiselectBean : dataList) {
                            if (componentsMultiselectBean.isSeleteState()) {
                                keepDevSN += componentsMultiselectBean.getT().getSn() + "  ";
                                keepList.add(componentsMultiselectBean.getT().getSn());
                                keepDevCount++;
                            }
                        }
                        keepSensorTV.setText("已选择" + keepDevCount + "个（" + keepDevSN + ")");
                        return true;
                    }
                }).show();

                break;
        }
    }

    /**
     * Reuses dataList, with its selection states, when its first entry already has the requested
     * type, since every entry shares one type. Otherwise it rebuilds the list from the shed's
     * components of that type, all unselected, skipping components with no type. If nothing
     * matches, the list stays empty and is rebuilt on every call.
     */
    private ErelaySelectDialog getErelay(String type) {
        if (!dataList.isEmpty() && !dataList.get(0).getT().getDev_type().equals(type)) {
            dataList.clear();
        }
        if (dataList.size() < 1) {
            for (Components co : shedInfo.getComponents()) {
                if (co.getDev_type() == null || !co.getDev_type().equals(type)) {
                    continue;
                }
                MultiselectBean<Components> data = new MultiselectBean<>();
                data.setT(co);
                data.setSeleteState(false);
                dataList.add(data);
            }
        }
        return getErelaySelectDialog().setDataList(dataList);
    }

    private ErelaySelectDialog getErelaySelectDialog() {
        // Created on first use, then the same dialog is reused for every picker.
        erelaySelectDialog = erelaySelectDialog == null ? new ErelaySelectDialog(this) : erelaySelectDialog;
        return erelaySelectDialog;
    }

    private TaskModelSelectDialog getTaskModelSelectDialog() {
        // Created once; its callback builds the form from the model the user picks.
        taskModelSelectDialog = taskModelSelectDialog == null ? new TaskModelSelectDialog(this, new TaskModelSelectDialog.CallBack() {
            @Override
            public void right(AutoTaskModel model) {
                initView(model);
            }
        }) : taskModelSelectDialog;
        return taskModelSelectDialog;
    }

}
