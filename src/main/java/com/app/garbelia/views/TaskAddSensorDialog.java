/*
 * Shows a dialog for picking one sensor reading and entering its low and high bounds, and hands
 * the result to callers as a Condition through ClickListener. The spinner entries are built once,
 * in init, during construction: either a fixed list of twelve reading types or, when components
 * are passed in, the readings of each non-relay component keyed by serial number plus type. show()
 * or show(Condition) sets the Condition being edited. The spinner listener and both text watchers
 * write type, serial and bounds into that one object, and restView copies it back into the fields.
 * Confirming or cancelling passes the Condition to the listener, and dismiss posts a message to
 * the Handler when one is set.
 */
package com.app.garbelia.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.commons.SpinnerBean;
import com.app.commons.strategy.Condition;
import com.app.garbelia.adapters.SpinnerAdapter;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceType;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TaskAddSensorDialog extends Dialog implements
        View.OnClickListener {

    private Context context;
    private Window dialogWindow;

    private SpinnerAdapter spinnerAdapter;
    private Spinner spinner;
    private EditText lowET, highET;
    private Button leftB, rightB;
    private TextView lowTV, highTV, tishiTV;

    /**
     * Receives the edited Condition from either button; when null, both buttons only dismiss the
     * dialog.
     */
    ClickListener clickListener;

    /**
     * The Condition being edited. show() replaces it with a new one, and show(Condition) adopts
     * the caller's object, so the watchers and spinner listener change that object directly.
     */
    private Condition condition;

    /**
     * Handler, message code and payload sent from dismiss(); all three come from setHandler, and
     * no message is sent while handler is null.
     */
    private Handler handler;
    private int what;
    private String name;
    /**
     * Maps each entry key to its spinner position, so show(Condition) can select an entry from a
     * stored key.
     */
    private Map<String, Integer> spinnerMap;
    /**
     * Holds the spinner entries in display order; the index in this list is the spinner position
     * used by show() and the selection listener.
     */
    private List<SpinnerBean> spinnerList;
    private String devName;
    private boolean isCustom = false; // 是否传入组件构造
    private List<Components> componentsList;

    /**
     * Uses the fixed built-in sensor list, because isCustom stays false when init runs.
     */
    public TaskAddSensorDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        init();
    }

    /**
     * 如果使用此构造，会使用传入的组件展示
     * 否则会使用全局数据。
     *
     * @param context
     * @param cl
     */
    public TaskAddSensorDialog(Context context, List<Components> cl) {
        super(context, R.style.MyDialog);
        this.context = context;
        // componentsList and isCustom are assigned before init() because init reads them to choose
        // which spinner entries to build.
        this.componentsList = cl;
        this.isCustom = true;
        init();
    }

    /**
     * Sets the target, what code and obj for the message that dismiss() sends; it can be called
     * any time before the dialog is dismissed.
     */
    public void setHandler(Handler handler, int what, String name) {
        this.handler = handler;
        this.what = what;
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs from the constructors, so the view tree, spinner entries and listeners exist before any
     * show call. The condition field is still null at this point and is set only by show.
     */
    private View init() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.task_common_add_sensor, null);
        setContentView(view);

        // 获取当前Activity所在的窗体
        dialogWindow = getWindow();
        // 取消宽度限制 去除dialog的内间距
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        // 设置Dialog的尺寸
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full-width, content-height window with the decor padding removed, so the dialog spans
        // the screen width and sits centred.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置Dialog的Gravity
        dialogWindow.setGravity(Gravity.CENTER);

        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);

        spinner = (Spinner) view.findViewById(R.id.spinner);
        spinnerMap = new HashMap<>();
        spinnerList = new ArrayList<>();


        // Falls back to the fixed list when no component list was given, even if the component
        // constructor was used with a null list.
        if (!isCustom || componentsList == null) {
            // Fixed entries use the reading key ("air_t" and so on) as id and are mapped to
            // positions 0 to 11 in the same order they are added.
            spinnerList.add(new SpinnerBean("空气温度", "air_t", DeviceType.getUnit("air_t"), false));
            spinnerMap.put("air_t", 0);
            spinnerList.add(new SpinnerBean("空气湿度", "air_h", DeviceType.getUnit("air_h"), false));
            spinnerMap.put("air_h", 1);
            spinnerList.add(new SpinnerBean("光照强度", "air_lux", DeviceType.getUnit("air_lux"), false));
            spinnerMap.put("air_lux", 2);
            spinnerList.add(new SpinnerBean("CO₂浓度", "air_co2", DeviceType.getUnit("air_co2"), false));
            spinnerMap.put("air_co2", 3);
            spinnerList.add(new SpinnerBean("CO浓度", "air_co", DeviceType.getUnit("air_co"), false));
            spinnerMap.put("air_co", 4);

            spinnerList.add(new SpinnerBean("土壤温度", "soil_t", DeviceType.getUnit("soil_t"), false));
            spinnerMap.put("soil_t", 5);
            spinnerList.add(new SpinnerBean("土壤湿度", "soil_h", DeviceType.getUnit("soil_h"), false));
            spinnerMap.put("soil_h", 6);
            spinnerList.add(new SpinnerBean("土壤EC", "soil_ec", DeviceType.getUnit("soil_ec"), false));
            spinnerMap.put("soil_ec", 7);
            spinnerList.add(new SpinnerBean("土壤PH", "soil_ph", DeviceType.getUnit("soil_ph"), false));
            spinnerMap.put("soil_ph", 8);

            spinnerList.add(new SpinnerBean("水EC", "water_ec", DeviceType.getUnit("water_ec"), false));
            spinnerMap.put("water_ec", 9);
            spinnerList.add(new SpinnerBean("水温度", "water_t", DeviceType.getUnit("water_t"), false));
            spinnerMap.put("water_t", 10);
            spinnerList.add(new SpinnerBean("水PH", "water_ph", DeviceType.getUnit("water_ph"), false));
            spinnerMap.put("water_ph", 11);
        } else {
            // count tracks the next spinner position, because a component may add zero, one or two
            // entries.
            Iterator<Components> componentsIterator = componentsList.iterator();
            int count = 0;
            while (componentsIterator.hasNext()) {
                Components components = componentsIterator.next();
                // 继电器类组件不展示
                if (!components.getDev_type().equals(DeviceType.erelay)
                        && !components.getDev_type().equals(DeviceType.erelay2)) {
                    // Component types not listed here add no entries and leave count unchanged.
                    switch (components.getDev_type()) {
                        case "humidity-temperature": // 空气监测
                            // The label is the alias, or the device name when the alias is null or
                            // empty. Two readings from one component therefore share a label and
                            // differ only in their key and type.
                            spinnerList.add(new SpinnerBean(components.getDev_alias() == null || components.getDev_alias().equals("") ? components.getDev_name() : components.getDev_alias(), components.getSn() + "air_t", "air_t", components.getSn()));
                            // The key joins serial and reading type. For example, serial "A1"
                            // gives "A1air_t" at position count and "A1air_h" at count+1.
                            spinnerMap.put(components.getSn() + "air_t", count);
                            count++;
                            spinnerList.add(new SpinnerBean(components.getDev_alias() == null || components.getDev_alias().equals("") ? components.getDev_name() : components.getDev_alias(), components.getSn() + "air_h", "air_h", components.getSn()));
                            spinnerMap.put(components.getSn() + "air_h", count);
                            count++;
                            break;
                        case "illumination": // 光照监测
                            spinnerList.add(new SpinnerBean(components.getDev_alias() == null || components.getDev_alias().equals("") ? components.getDev_name() : components.getDev_alias(), components.getSn() + "air_lux", "air_lux", components.getSn()));
                            spinnerMap.put(components.getSn() + "air_lux", count);
                            count++;
                            break;
                        case "co": // CO浓度
                            spinnerList.add(new SpinnerBean(components.getDev_alias() == null || components.getDev_alias().equals("") ? components.getDev_name() : components.getDev_alias(), components.getSn() + "air_co", "air_co", components.getSn()));
                            spinnerMap.put(components.getSn() + "air_co", count);
                            count++;
                            break;
                        case "co2": // CO2浓度
                            spinnerList.add(new SpinnerBean(components.getDev_alias() == null || components.getDev_alias().equals("") ? components.getDev_name() : components.getDev_alias(), components.getSn() + "air_co2", "air_co2", components.getSn()));
                            spinnerMap.put(components.getSn() + "air_co2", count);
                            count++;
                            break;
                        case "soil-th": // 土壤温湿度
                            spinnerList.add(new SpinnerBean(components.getDev_alias() == null || components.getDev_alias().equals("") ? components.getDev_name() : components.getDev_alias(), components.getSn() + "soil_t", "soil_t", components.getSn()));
                            spinnerMap.put(components.getSn() + "soil_t", count);
                            count++;
                            spinnerList.add(new SpinnerBean(components.getDev_alias() == null || components.getDev_alias().equals("") ? components.getDev_name() : components.getDev_alias(), components.getSn() + "soil_h", "soil_h", components.getSn()));
                            spinnerMap.put(components.getSn() + "soil_h", count);
                            count++;
                            break;
                        case "soil-ec": // 土壤EC
                            spinnerList.add(new SpinnerBean(components.getDev_alias() == null || components.getDev_alias().equals("") ? components.getDev_name() : components.getDev_alias(), components.getSn() + "soil_ec", "soil_ec", components.getSn()));
                            spinnerMap.put(components.getSn() + "soil_ec", count);
                            count++;
                            break;
                        case "soil-ph": // 土壤PH
                            spinnerList.add(new SpinnerBean(components.getDev_alias() == null || components.getDev_alias().equals("") ? components.getDev_name() : components.getDev_alias(), components.getSn() + "soil_ph", "soil_ph", components.getSn()));
                            spinnerMap.put(components.getSn() + "soil_ph", count);
                            count++;
                            break;
                        case "water-ph": // 水PH
                            spinnerList.add(new SpinnerBean(components.getDev_alias() == null || components.getDev_alias().equals("") ? components.getDev_name() : components.getDev_alias(), components.getSn() + "water_ph", "water_ph", components.getSn()));
                            spinnerMap.put(components.getSn() + "water_ph", count);
                            count++;
                            break;
                        case "water-ec": // 水EC
                            spinnerList.add(new SpinnerBean(components.getDev_alias() == null || components.getDev_alias().equals("") ? components.getDev_name() : components.getDev_alias(), components.getSn() + "water_ec", "water_ec", components.getSn()));
                            // A water-ec component contributes two entries: an EC reading and a
                            // water temperature reading.
                            spinnerMap.put(components.getSn() + "water_ec", count);
                            count++;
                            spinnerList.add(new SpinnerBean(components.getDev_alias() == null || components.getDev_alias().equals("") ? components.getDev_name() : components.getDev_alias(), components.getSn() + "water_t", "water_t", components.getSn()));
                            spinnerMap.put(components.getSn() + "water_t", count);
                            count++;
                            break;
                    }
                }
            }
        }

        // The adapter receives the same list object, so adapter positions match spinnerList
        // indices.
        spinnerAdapter = new SpinnerAdapter(context, spinnerList, true);
        spinner.setAdapter(spinnerAdapter);
        // The listener changes condition, which stays null until show runs. It writes into
        // whichever Condition is current when a selection event arrives.
        spinner.setOnItemSelectedListener(new SpinnerXMLSelectedListener());

        lowET = (EditText) view.findViewById(R.id.lowET);
        lowET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Keeps at most two decimals. For example, "3.141" has 5 chars with the dot at 1,
                // 5-1-1=3 > 2, so it becomes subSequence(0, 4) = "3.14".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // setText runs this watcher again with the shortened text, which passes
                        // the checks, so the repeated calls stop.
                        lowET.setText(s);
                        lowET.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    lowET.setText(s);
                    lowET.setSelection(2);
                }

                // Stops leading zeros such as "05": any text starting with "0" whose second char
                // is not "." is cut back to "0".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        lowET.setText(s.subSequence(0, 1));
                        lowET.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s, so it sees any rewrite from onTextChanged. Each
                // accepted value is stored as the low bound and refreshes the hint at once.
                String ss = lowET.getText().toString();
                if (ss != null && !ss.equals("")) {
                    try {
                        condition.setLow(Float.parseFloat(ss));
                        tishiTV.setText(DeviceType.getValue2(
                                condition.getDevType(), condition.getLow(),
                                condition.getHigh()));
                    } catch (NumberFormatException e) {
                        // Text that Float.parseFloat rejects is ignored, so the previous low bound
                        // stays in condition.
                        e.printStackTrace();
                    }
                }
            }
        });
        lowTV = (TextView) view.findViewById(R.id.lowTV);

        highET = (EditText) view.findViewById(R.id.highET);
        // Applies the same decimal, leading-dot and leading-zero rules as the low field, but for
        // the high bound.
        highET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        highET.setText(s);
                        highET.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    highET.setText(s);
                    highET.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        highET.setText(s.subSequence(0, 1));
                        highET.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String ss = highET.getText().toString();
                if (ss != null && !ss.equals("")) {
                    try {
                        // Stores each parsed value as the high bound and redraws the hint from
                        // both stored bounds.
                        condition.setHigh(Float.parseFloat(ss));
                        tishiTV.setText(DeviceType.getValue2(
                                condition.getDevType(), condition.getLow(),
                                condition.getHigh()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        highTV = (TextView) view.findViewById(R.id.highTV);

        tishiTV = (TextView) view.findViewById(R.id.tishiTV);

        leftB = (Button) view.findViewById(R.id.leftB);
        leftB.setOnClickListener(this);

        rightB = (Button) view.findViewById(R.id.rightB);
        rightB.setOnClickListener(this);

        return view;
    }

    /**
     * Copies condition into the views. Each setText fires the matching watcher, which parses the
     * formatted text back into condition, so both bounds are stored in the precision that
     * DeviceType.df gives them.
     */
    private void restView() {
        String low = DeviceType.df.format(condition.getLow());
        lowET.setText(low);
        // Puts the cursor at the end of the prefilled number so typing appends to it.
        lowET.setSelection(low.length());
        lowTV.setText(DeviceType.getUnit(condition.getDevType()));

        String high = DeviceType.df.format(condition.getHigh());
        highET.setText(high);
        highET.setSelection(high.length());
        highTV.setText(DeviceType.getUnit(condition.getDevType()));

        tishiTV.setText(DeviceType.getValue2(condition.getDevType(),
                condition.getLow(), condition.getHigh()));
    }

    /**
     * Every plain show starts from a new Condition, prefilled from the entry the spinner currently
     * shows, so bounds from an earlier opening are not kept.
     */
    @Override
    public void show() {
        // 每次打开都使用新的条件
        condition = new Condition();
        // Reads the selection directly because reselecting the same position does not fire the
        // selection listener.
        SpinnerBean bean = spinnerList.get(spinner.getSelectedItemPosition());
        if (bean != null) {
            devName = bean.getName();
            // Component entries supply reading type and serial; fixed entries supply only their id
            // as the type.
            if (isCustom) {
                condition.setDevType(bean.getType());
                condition.setSn(bean.getSn());
            } else {
                condition.setDevType(bean.getId());
            }
        }
        restView();
        super.show();
    }

    /**
     * Edits the caller's Condition in place. Its devType is used as a spinnerMap key to restore
     * the matching selection, and the selection listener then writes that entry's type, and serial
     * in component mode, into the same object.
     */
    public void show(Condition condition) {
        this.condition = condition;
        // 选中对应传感器
        if (this.condition.getDevType() != null) {
            spinner.setSelection(spinnerMap.get(this.condition.getDevType()));
        }
        restView();
        super.show();
    }

    @Override
    public void dismiss() {
        // The dialog closes before the message is posted. Both buttons route through here, so the
        // Handler hears of every close made this way.
        super.dismiss();
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = name;
            handler.sendMessage(msg);
        }

    }

    @Override
    public void onClick(View v) {
        // Cancel passes the current condition as it stands, with any bounds the watchers have
        // already stored. Confirm checks that both fields are filled first.
        switch (v.getId()) {
            case R.id.leftB:
                if (clickListener != null) {
                    clickListener.doCancel(condition);
                }
                dismiss();
                break;
            case R.id.rightB:
                // An empty field shows a toast and keeps the dialog open without calling the
                // listener.
                if (lowET.getText().toString().equals("")) {
                    Toast.makeText(context, "请输入最小值！", Toast.LENGTH_SHORT).show();
                } else if (highET.getText().toString().equals("")) {
                    Toast.makeText(context, "请输入最大值！", Toast.LENGTH_SHORT).show();
                } else {
                    // Parses both fields again at confirm, so condition matches exactly what is
                    // shown even if an earlier watcher parse failed.
                    condition.setHigh(Float.parseFloat(highET.getText()
                            .toString()));
                    condition.setLow(Float.parseFloat(lowET.getText()
                            .toString()));
                    if (clickListener != null) {
                        clickListener.doSure(condition);
                    }
                    dismiss();
                }
                break;
        }
    }

    /**
     * Writes the chosen entry into condition and refreshes the fields. Unit label, hint and
     * prefilled bounds come from the Condition's current values under the new type.
     */
    class SpinnerXMLSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {

            SpinnerBean bean = spinnerList.get(position);
            if (bean != null) {
                devName = bean.getName();
                // Component mode sets reading type and serial; otherwise the entry id alone
                // becomes the type.
                if (isCustom) {
                    condition.setDevType(bean.getType());
                    condition.setSn(bean.getSn());
                } else {
                    condition.setDevType(bean.getId());
                }
                restView();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }

    /**
     * Replaces any previous listener; there is a single listener slot.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * doSure receives the condition after both bounds are parsed from the fields. doCancel
     * receives it unchanged, just before the dialog is dismissed.
     */
    public interface ClickListener {
        void doSure(Condition condition);

        void doCancel(Condition condition);
    }
}
