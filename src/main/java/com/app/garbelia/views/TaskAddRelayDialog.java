/*
 * Builds a dialog that edits a relay Action. The user picks a device in a spinner, an immediate
 * operation from three buttons and, optionally, a delayed second operation with an amount in
 * seconds, minutes or hours. A show method must run before any interaction, because it installs
 * the Action that the listeners, restView and onClick all read and change. restView paints the
 * buttons and fields from that Action, and each press writes back both a highlight state field and
 * a status on the Action. Confirming checks those state fields, converts the delay to seconds,
 * passes the Action to ClickListener.doSure and dismisses; any dismiss posts a Message when a
 * Handler was set.
 */
package com.app.garbelia.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.commons.SpinnerBean;
import com.app.commons.strategy.Action;
import com.app.garbelia.adapters.SpinnerAdapter;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceType;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskAddRelayDialog extends Dialog implements View.OnClickListener {

    private Window dialogWindow;
    private Button leftB, rightB;
    private CheckBox checkBox2;
    private LinearLayout timeShowL, timeL, action2L;
    private TextView timeTV;
    private Button  button4, button5, button6, button7, button8, button9, button10, button11, button12;
    private EditText editText;
    private Spinner spinner;
    private SpinnerAdapter spinnerAdapter;
    /**
     * Spinner items in display order; spinnerMap below maps each item's key to its index here, so
     * show with an Action can move the spinner onto that Action's device.
     */
    private  List<SpinnerBean> spinnerList;
    /**
     * Keys are component serial numbers when built from a component list, otherwise the fixed
     * extend-type constants; spinnerKey must pick keys the same way.
     */
    private Map<String, Integer> spinnerMap ;

    private Context context;
    private String time;
    private String devName;
    private String name;

    /**
     * Chooses between the two toast texts in onClick and whether the time row is shown; the show
     * overloads set it.
     */
    private boolean isTimed = true;
    /**
     * True only from the component-list constructor; it decides whether the selected item's sn is
     * copied into the Action and what the adapter is told.
     */
    private boolean isCustom = false;
    private Action action;
    private int actionState1 = 0; //0-表示都没点亮；1-点亮左边；2-点亮中间；3-点亮右边
    /**
     * Unit of the delay amount, using the same 0–3 scheme as the action states: 1 seconds, 2
     * minutes, 3 hours, 0 none chosen; onClick turns it into the multipliers 1, 60 and 3600.
     */
    private int timeState1 = 0;
    private int actionState2 = 0; //同上
    private List<Components> componentsList;

    /**
     * Optional target notified on every dismiss, with what and name as set by setHandler.
     */
    private Handler handler;

    private int what;

    ClickListener clickListener;

    /**
     * isCustom is set before init() because init reads it to choose the list; if componentsList is
     * null, init still falls back to the fixed device list.
     */
    public TaskAddRelayDialog(Context context,  List<Components> componentsList) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.componentsList = componentsList;
        this.isCustom = true;
        init();
    }

    public TaskAddRelayDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        init();
    }

    public void setHandler(Handler handler,int what,String name) {
        this.handler = handler;
        this.what = what;
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sizes the window, fills the spinner list, finds and wires every view, and starts with the
     * delay controls disabled; the constructors call it so the views exist before any show method.
     */
    private View init() {
        View v = LayoutInflater.from(context).inflate(R.layout.task_common_add_time2, null);
        this.setContentView(v);
        dialogWindow = this.getWindow();
        // Zero decor padding together with a MATCH_PARENT width lets the dialog span the full
        // screen width.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        spinner = (Spinner)v.findViewById(R.id.spinner);
        spinnerMap = new HashMap<>();
        spinnerList = new ArrayList<>();
        SpinnerBean spinnerBean = null;
        // Only components whose type is erelay or erelay2 become items, so a list without relays
        // leaves the spinner empty.
        if (isCustom && componentsList != null) {
            int index = 0;
            for (Components components: componentsList) {
                if (components.getDev_type().equals(DeviceType.erelay)
                        || components.getDev_type().equals(DeviceType.erelay2)) {
                    spinnerBean = new SpinnerBean(
                            (components.getDev_alias() != null && !components.getDev_alias().equals("")) ?
                                    components.getDev_alias() : components.getDev_name(),
                            components.getDev_extend_type(), components.getDev_type(), components.getSn());
                    spinnerList.add(spinnerBean);
                    // index counts only kept components, so it matches the item's position; a
                    // repeated sn keeps the position of its last occurrence.
                    spinnerMap.put(components.getSn(),index);
                    index++;
                }
            }
        } else {
            // Fixed device kinds used without a component list; each map value must equal the
            // position at which its item is added.
            spinnerBean = new SpinnerBean("水阀", DeviceType.erelay_water_valve,DeviceType.erelay, false);
            spinnerList.add(spinnerBean);
            spinnerMap.put(DeviceType.erelay_water_valve,0);

            spinnerBean = new SpinnerBean("排风机", DeviceType.erelay_ventilation, DeviceType.erelay, false);
            spinnerList.add(spinnerBean);
            spinnerMap.put(DeviceType.erelay_ventilation,1);

            spinnerBean = new SpinnerBean("灯", DeviceType.erelay_lamp,DeviceType.erelay, false);
            spinnerList.add(spinnerBean);
            spinnerMap.put(DeviceType.erelay_lamp,2);

            spinnerBean = new SpinnerBean("卷帘机", DeviceType.erelay2_shutter, DeviceType.erelay2, false);
            spinnerList.add(spinnerBean);
            spinnerMap.put(DeviceType.erelay2_shutter,3);

            spinnerBean = new SpinnerBean("卷膜机", DeviceType.erelay2_roll_film, DeviceType.erelay2, false);
            spinnerList.add(spinnerBean);
            spinnerMap.put(DeviceType.erelay2_roll_film,4);

            spinnerBean = new SpinnerBean("遮阳网", DeviceType.erelay2_sunshade_net, DeviceType.erelay2, false);
            spinnerList.add(spinnerBean);
            spinnerMap.put(DeviceType.erelay2_sunshade_net,5);
        }

        //适配器 参数1：上下文对象，参数2要显示的列表内容，参数3是否为自定义设备列表
        spinnerAdapter = new SpinnerAdapter(context, spinnerList, isCustom);
        spinner.setAdapter(spinnerAdapter);
        //监听事件
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the chosen device into the Action and redraws, so a later device change
                // also clears a middle status that an erelay cannot use.
                SpinnerBean item = spinnerList.get(position);
                if (item != null) {
                    devName = item.getName();
                    action.setDevType(item.getType());
                    action.setDevExtendType(item.getId());
                    if (isCustom) {
                        action.setSn(item.getSn());
                    }
                    restView();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        timeShowL = (LinearLayout) v.findViewById(R.id.timeShowL);
        timeTV = (TextView) v.findViewById(R.id.timeTV);
        button4 = (Button) v.findViewById(R.id.button4);
        button4.setOnClickListener(this);
        button5 = (Button) v.findViewById(R.id.button5);
        button5.setOnClickListener(this);
        button6 = (Button) v.findViewById(R.id.button6);
        button6.setOnClickListener(this);
        button7 = (Button) v.findViewById(R.id.button7);
        button7.setOnClickListener(this);
        button8 = (Button) v.findViewById(R.id.button8);
        button8.setOnClickListener(this);
        button9 = (Button) v.findViewById(R.id.button9);
        button9.setOnClickListener(this);
        button10 = (Button) v.findViewById(R.id.button10);
        button10.setOnClickListener(this);
        button11 = (Button) v.findViewById(R.id.button11);
        button11.setOnClickListener(this);
        button12 = (Button) v.findViewById(R.id.button12);
        button12.setOnClickListener(this);

        timeL = (LinearLayout) v.findViewById(R.id.timeL);
        action2L = (LinearLayout) v.findViewById(R.id.action2L);

        leftB = (Button) v.findViewById(R.id.leftB);
        leftB.setOnClickListener(this);
        rightB = (Button) v.findViewById(R.id.rightB);
        rightB.setOnClickListener(this);

        checkBox2 = (CheckBox) v.findViewById(R.id.checkBox2);
        // Also fires when restView calls setChecked with a changed value, keeping the controls'
        // look and the Action's active flag in step.
        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                restTaskButton(b);
                action.getDurationTask().setActive(b);
            }
        });

        editText = (EditText)v.findViewById(R.id.editText);

        // The delay controls start greyed and unclickable; restView re-enables them when the
        // Action's delay task is active.
        restTaskButton(false);
        return v;
    }

    /**
     * Greys the delay section out (alpha 0.5) rather than hiding it, makes buttons 7–12 ignore
     * taps and keeps the amount field from taking focus; buttons 4–6 are never affected.
     */
    private void restTaskButton(boolean flag) {
        if (flag) {
            editText.setFocusableInTouchMode(true);
            editText.setFocusable(true);
            editText.requestFocus();
            button7.setClickable(true);
            button8.setClickable(true);
            button9.setClickable(true);
            button10.setClickable(true);
            button11.setClickable(true);
            button12.setClickable(true);
            timeL.setAlpha(1.0f);
            action2L.setAlpha(1.0f);
        } else {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            button7.setClickable(false);
            button8.setClickable(false);
            button9.setClickable(false);
            button10.setClickable(false);
            button11.setClickable(false);
            button12.setClickable(false);
            timeL.setAlpha(0.5f);
            action2L.setAlpha(0.5f);
        }
    }

    /**
     * Lights the button for state2 and returns it, but returns 0 with all three plain when state2
     * equals state1, so tapping the lit button again turns it off. Example: state1 1, state2 3
     * lights rightB and returns 3; state1 2, state2 2 returns 0. A state2 outside 1–3 that differs
     * from state1 leaves the backgrounds as they were and is returned unchanged.
     */
    private int restButton(Button leftB, Button midB, Button rightB,int state1, int state2) {
        if (state1 == state2) {
            leftB.setBackgroundResource(R.drawable.button_bg);
            midB.setBackgroundResource(R.drawable.button_bg);
            rightB.setBackgroundResource(R.drawable.button_bg);
            return 0;
        }
        switch (state2) {
            case 1:
                leftB.setBackgroundResource(R.drawable.button_bg5);
                midB.setBackgroundResource(R.drawable.button_bg);
                rightB.setBackgroundResource(R.drawable.button_bg);
                break;
            case 2:
                leftB.setBackgroundResource(R.drawable.button_bg);
                midB.setBackgroundResource(R.drawable.button_bg5);
                rightB.setBackgroundResource(R.drawable.button_bg);
                break;
            case 3:
                leftB.setBackgroundResource(R.drawable.button_bg);
                midB.setBackgroundResource(R.drawable.button_bg);
                rightB.setBackgroundResource(R.drawable.button_bg5);
                break;
        }
        return state2;
    }

    private void restView() {
        // A plain erelay has no middle operation, so one chosen for another kind is dropped.
        if (DeviceType.erelay.equals(action.getDevType())) {
            if ("2".equals(action.getStatus())) action.setStatus(null);
            if ("2".equals(action.getDurationTask().getStatus())) action.getDurationTask().setStatus(null);
        }
        // Status "0" lights the left button (1), "1" the right (3), "2" the middle (2); null or
        // any other value lights nothing.
        if (action.getStatus() == null) {
            actionState1 = 0;
        } else if (action.getStatus().equals("0")) {
            actionState1 = 1;
        } else if (action.getStatus().equals("1")) {
            actionState1 = 3;
        } else  if (action.getStatus().equals("2")) {
            actionState1 = 2;
        } else {
            actionState1 = 0;
        }

        // Passing 0 as the old state means any nonzero state is lit and 0 leaves all plain.
        restButton(button4, button5, button6, 0, actionState1);

        if (action.getDurationTask().getStatus() == null) {
            actionState2 = 0;
        } else if (action.getDurationTask().getStatus().equals("0")) {
            actionState2 = 1;
        } else if (action.getDurationTask().getStatus().equals("1")) {
            actionState2 = 3;
        } else  if (action.getDurationTask().getStatus().equals("2")) {
            actionState2 = 2;
        } else {
            actionState2 = 0;
        }
        //是否启用延时 false-关闭，变灰，无高亮
        checkBox2.setChecked(action.getDurationTask().isActive());
        restTaskButton(action.getDurationTask().isActive());
        // The stored delay is in seconds and is shown in the largest unit that divides it: 7200
        // gives 2 with hours (3), 120 gives 2 with minutes (2), 90 stays 90 with seconds (1), and
        // 0 leaves the field empty.
        int time = action.getDurationTask().getDurationTime();
        if (time == 0) {
            editText.setText("");
            timeState1 = 0;
        } else if (time % 60 == 0) {
            if (time % 3600 == 0) {
                //时
                timeState1 = 3;
                editText.setText(String.valueOf(time / 3600));
            } else {
                timeState1 = 2;
                editText.setText(String.valueOf(time / 60));
            }
        } else {
            timeState1 = 1;
            editText.setText(String.valueOf(time));
        }
        restButton(button7, button8, button9, 0, timeState1);
        restButton(button10, button11, button12, 0, actionState2);

        // A plain erelay offers only two operations, so the middle buttons are hidden; other types
        // get all three with different labels.
        if (action.getDevType() != null && action.getDevType().equals(DeviceType.erelay)) {
            button4.setText("关闭");
            button5.setVisibility(View.GONE);
            button6.setText("打开");

            button10.setText("关闭");
            button11.setVisibility(View.GONE);
            button12.setText("打开");
        } else {
            button4.setText("展开");
            button5.setVisibility(View.VISIBLE);
            button6.setText("收拢");

            button10.setText("展开");
            button11.setVisibility(View.VISIBLE);
            button12.setText("收拢");
        }
    }

    //定时显示
    public void show(String time) {
        isTimed = true;
        this.time = time;
        timeShowL.setVisibility(View.VISIBLE);
        timeTV.setText(time);
        // Together with the next line this always leaves a new Action: null becomes a new one and
        // a held one is first cleared and then replaced.
        action = action == null ? new Action() : null;
        action = action == null ? new Action() : action;
        SpinnerBean item = selectedItem();

        if (item != null) {
            devName = item.getName();
            action.setDevType(item.getType());
            action.setDevExtendType(item.getId());
            if (isCustom) {
                action.setSn(item.getSn());
            }
        }
        restView();
        super.show();
    }

    public void show(String time, Action action) {
        isTimed = true;
        this.time = time;
        timeShowL.setVisibility(View.VISIBLE);
        timeTV.setText(time);
        // With the next line, this always ends holding the passed Action, which is edited in place
        // and handed back to the listener.
        this.action = this.action == null ? action : null;
        this.action = this.action == null ? action : this.action;

        if (this.action.getDevExtendType() != null) {
            // The lookup unboxes to int, so a key with no entry in spinnerMap throws here. The
            // selection listener later overwrites devType, devExtendType and, in custom mode, sn
            // from the selected item, then redraws.
            spinner.setSelection(spinnerMap.get(spinnerKey(this.action)));
        }

        restView();
        super.show();
    }

    //普通显示
    @Override
    public void show() {
        // Untimed form of show(String): hides the time row and starts from a new Action, by the
        // same two-step assignment, filled from the current spinner item.
        isTimed = false;
        timeShowL.setVisibility(View.GONE);
        action = action == null ? new Action() : null;
        action = action == null ? new Action() : action;
        SpinnerBean item = selectedItem();
        if (item != null) {
            devName = item.getName();
            action.setDevType(item.getType());
            action.setDevExtendType(item.getId());
            if (isCustom) {
                action.setSn(item.getSn());
            }
        }
        restView();
        super.show();
    }

    /** The spinner's item, or null when the list is empty (a shed without relays). */
    private SpinnerBean selectedItem() {
        int position = spinner.getSelectedItemPosition();
        return position >= 0 ? spinnerList.get(position) : null;
    }

    /** The action's key in spinnerMap as init() built it: its sn over a component list, else its extend type. */
    private String spinnerKey(Action action) {
        return isCustom && componentsList != null ? action.getSn() : action.getDevExtendType();
    }

    /**
     * Untimed form of show(String, Action): the passed Action is kept and the spinner is moved to
     * its device before redrawing.
     */
    public void show(Action action) {
        isTimed = false;
        timeShowL.setVisibility(View.GONE);

        this.action = this.action == null ? action : null;
        this.action = this.action == null ? action : this.action;

        if (this.action.getDevExtendType() != null) {
            spinner.setSelection(spinnerMap.get(spinnerKey(this.action)));
        }
        restView();
        super.show();
    }

    /**
     * Every way out, cancel, confirm or an outside dismissal, reaches here, so the handler hears
     * of each close with the same what and name.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null) {
            Message message = Message.obtain();
            message.what = what;
            message.obj = name;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View view) {
        // The action and delay-action buttons update both the highlight state and the Action's
        // status; the unit buttons only change timeState1, which is applied at confirm time.
        int id = view.getId();
        switch (id) {
            case R.id.leftB:
                if (clickListener != null) {
                    clickListener.doCancel(action);
                }
                dismiss();
                break;
            case R.id.rightB:
                // A zero actionState1 means no immediate operation is lit, so confirm is refused
                // and the dialog stays open.
                if (actionState1 == 0) {
                    Toast.makeText(context, isTimed ? "请指定" + time +"时，" + devName + "要执行的操作！" : "请指定要执行的操作！", Toast.LENGTH_SHORT).show();
                } else {
                    if (action.getDurationTask().isActive()) {
                        //是否启用延时
                        int time = 1;
                        // An empty or non-numeric amount becomes 0, which the check below rejects
                        // like a missing unit or delay operation.
                        try {
                            time = Integer.parseInt(editText.getText().toString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            time = 0;
                        }
                        if (timeState1 == 0) {
                            Toast.makeText(context, "已启用延时，请设置延时时间和要执行的操作！",Toast.LENGTH_SHORT).show();
                            return;
                        } else if ( time < 1 ||actionState2 == 0) {
                            Toast.makeText(context, "已启用延时，请设置延时时间和要执行的操作！",Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            //记录值
                            action.getDurationTask().setDurationTime(time * (timeState1 == 1 ? 1 : timeState1 == 2 ? 60 :3600));
                        }
                    }
                    if (clickListener != null) {
                        clickListener.doSure(action);
                    }
                    dismiss();
                }
                break;
            case R.id.button4:
                // Tapping the lit button again sets actionState1 back to 0 while the status below
                // is still written, and that 0 is what confirm checks.
                actionState1 = restButton(button4, button5, button6, actionState1, 1);
                action.setStatus("0");
                break;
            case R.id.button5:
                actionState1 = restButton(button4, button5, button6, actionState1, 2);
                action.setStatus("2");
                break;
            case R.id.button6:
                actionState1 = restButton(button4, button5, button6, actionState1, 3);
                action.setStatus("1");
                break;
            case R.id.button7:
                timeState1 = restButton(button7, button8, button9, timeState1, 1);
                break;
            case R.id.button8:
                timeState1 = restButton(button7, button8, button9, timeState1, 2);
                break;
            case R.id.button9:
                timeState1 = restButton(button7, button8, button9, timeState1, 3);
                break;
            case R.id.button10:
                actionState2 = restButton(button10, button11, button12, actionState2, 1);
                action.getDurationTask().setStatus("0");
                break;
            case R.id.button11:
                actionState2 = restButton(button10, button11, button12, actionState2, 2);
                action.getDurationTask().setStatus("2");
                break;
            case R.id.button12:
                actionState2 = restButton(button10, button11, button12, actionState2, 3);
                action.getDurationTask().setStatus("1");
                break;
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * doCancel receives the Action unchecked when the left button is pressed; doSure receives it
     * only after the checks in onClick pass. Each is followed by dismiss.
     */
    public interface ClickListener{
        void doCancel(Action action);
        void doSure(Action action);
    }

}
