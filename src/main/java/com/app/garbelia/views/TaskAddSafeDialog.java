/*
 * Builds or edits one safety-strategy item: a priority from the stepper, an "and"/"or" condition,
 * and a list of relay SafeDevices. Devices are added through a nested TaskAddRelayDialog2, whose
 * confirm appends to safeDeviceList. show() starts a new SafeItem, while show(SafeItem) edits the
 * given one and preloads its meta_list. Confirm needs at least one device and allows only one
 * device at priority 1. It then stores the list in the item and reports it with the priority.
 * Cancel restores the condition the item had when shown, and dismiss can post a message to a
 * Handler.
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
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.commons.strategy.SafeDevice;
import com.app.commons.strategy.SafeItem;
import com.app.garbelia.adapters.TaskSafe2Adapter;
import com.app.garbelia.beans.Components;
import com.bigkoo.snappingstepper.SnappingStepper;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskAddSafeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Window dialogWindow;
    //关联的继电器列表
    private ImageButton td_addRelayIB;
    private TextView td_addRelayTV;
    private ListView td_relayLV;
    private TaskSafe2Adapter adapter;
    private List<SafeDevice> safeDeviceList;//关联的继电器的列表
    /**
     * Holds the device from the last cancelled child dialog; a confirmed add sets it back to null.
     */
    private SafeDevice newAddSafe;//新添加的单个继电器
    /**
     * Only a confirm tap writes this value, so it carries over between show calls. rest shows 1
     * while it is below 1.
     */
    private int priority = -1;//优先级
    private TaskAddRelayDialog2 addRelayDialog2;//继电器设置页面
    private Button button4, button5;//and or
    private Button td_leftB, td_rightB;
    private SnappingStepper td_stepper;
    private TextView tishiTV;

    private SafeItem safeItem;
    /**
     * The condition as it was before show replaced null with "". Cancel puts it back, so it may be
     * null.
     */
    private String oldCondition;
    private List<Components> componentsList;
    /**
     * Maps a serial number to its component for the list adapter. When serial numbers repeat, the
     * later component wins.
     */
    private Map<String, Components> nameMap;

    private Handler handler;
    private int what;
    private String name;

    //监听
    ClickListener clickListener;

    public interface ClickListener {
        void doSure(SafeItem safeItem,int priority);

        void doCancel(SafeItem safeItem,int priority);
    }

    /**
     * nameMap stays empty here, so the adapter gets no serial-number lookups.
     */
    public TaskAddSafeDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        nameMap = new HashMap<>();
        init();
    }

    public TaskAddSafeDialog(Context context, List<Components> componentsList) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.componentsList = componentsList;
        nameMap = new HashMap<>();
        if (componentsList != null){
            // Fills in aliases on the caller's Components objects in place: a null or empty alias
            // becomes the device name.
            for (Components components:componentsList)
                components.setDev_alias((components.getDev_alias() == null || components.getDev_alias().equals("")) ? components.getDev_name() : components.getDev_alias());
        }
        if (componentsList != null)
            for (Components components : componentsList)
                nameMap.put(components.getSn(), components);
        init();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setHandler(Handler handler, int what, String name) {
        this.handler = handler;
        this.what = what;
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View init() {
        View v = LayoutInflater.from(context).inflate(R.layout.task_safe_add_item, null);
        setContentView(v);
        TextView titTV = (TextView)v.findViewById(R.id.titTV);
        titTV.setText("安全策略");
        dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        // The child dialog shares the same components list, so its spinner offers the relays from
        // that list.
        addRelayDialog2 = new TaskAddRelayDialog2(context, componentsList);
        addRelayDialog2.setClickListener(new TaskAddRelayDialog2.ClickListener() {
            @Override
            public void doSure(SafeDevice address) {
                // Appends the confirmed device. The child's plain show() creates a new SafeDevice
                // each time, so every entry is a separate object.
                newAddSafe = null;
                safeDeviceList.add(address);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void doCancel(SafeDevice address) {
                newAddSafe = address;
            }
        });

        td_stepper = (SnappingStepper) v.findViewById(R.id.stepper);//优先级
        td_addRelayIB = (ImageButton) v.findViewById(R.id.addRelayIB);//添加继电器按钮
        td_addRelayIB.setOnClickListener(this);
        td_addRelayTV = (TextView) v.findViewById(R.id.addRelayTV);//添加继电器
        td_addRelayTV.setOnClickListener(this);
        td_relayLV = (ListView) v.findViewById(R.id.relayLV);//已添加的继电器列表
        // Empty stubs as header and footer.
        td_relayLV.addHeaderView(new ViewStub(context));
        td_relayLV.addFooterView(new ViewStub(context));

        safeItem = new SafeItem();
        safeDeviceList = new ArrayList<>();
        adapter = new TaskSafe2Adapter(context, safeDeviceList, nameMap);
        td_relayLV.setAdapter(adapter);//adapter
        td_leftB = (Button) v.findViewById(R.id.leftB);
        td_leftB.setOnClickListener(this);
        td_rightB = (Button) v.findViewById(R.id.rightB);
        td_rightB.setOnClickListener(this);

        tishiTV = (TextView) v.findViewById(R.id.tishiTV);
        button4 = (Button) v.findViewById(R.id.button4);//and
        button4.setOnClickListener(this);
        button5 = (Button) v.findViewById(R.id.button5);//or
        button5.setOnClickListener(this);

        return v;
    }

    /**
     * Replaces the list instead of clearing it. A previously confirmed SafeItem keeps this list as
     * its meta_list, so clearing it would empty that item. The child callback reads the field when
     * it runs, so later adds go to the new list.
     */
    private void rest() {
        if (safeDeviceList.size() > 0) {//先清空，再刷新
            safeDeviceList = new ArrayList<>();
            adapter = new TaskSafe2Adapter(context, safeDeviceList, nameMap);
            td_relayLV.setAdapter(adapter);//adapter
        }
        // The initial priority of -1, or any value below 1, shows as 1.
        if (this.priority < 1)
            td_stepper.setValue(1);
        else
            td_stepper.setValue(this.priority);
        // With an old state of "", a condition of "" clears both highlights, while "and" or "or"
        // highlights its button. The condition must be non-null here, and both show methods ensure
        // that.
        restButton(button4,button5,"",safeItem.getCondition());
    }

    /**
     * 新
     */
    @Override
    public void show() {
        // A new item is used each time, so oldCondition is whatever a new SafeItem starts with.
        safeItem = new SafeItem();
        oldCondition = safeItem.getCondition();
        if (safeItem.getCondition() == null)
            safeItem.setCondition("");
        rest();
        super.show();
    }

    /**
     * 修
     *
     * @param safeItem
     */
    public void show(SafeItem safeItem) {
        // The caller's item is edited in place. rest runs before addAll so the list starts empty
        // and is then filled with the item's devices.
        this.safeItem = safeItem;
        oldCondition = safeItem.getCondition();
        if (this.safeItem.getCondition() == null)
            this.safeItem.setCondition("");
        rest();
        if (safeItem.getMeta_list() != null) {
            safeDeviceList.addAll(safeItem.getMeta_list());
            adapter.notifyDataSetChanged();
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = name;
            handler.sendMessage(msg);
        }
    }

    /**
     * Returns the new condition, and tapping the selected choice again returns "" to deselect it.
     * For example, with the condition at "and", tapping button4 calls restButton(..., "and",
     * "and"), clears both highlights and returns "". oldState must be non-null.
     */
    private String restButton(Button button4, Button button5, String oldState, String newState) {
        if (oldState.equals(newState)) {
            button4.setBackgroundResource(R.drawable.button_bg);
            button5.setBackgroundResource(R.drawable.button_bg);
            return "";
        } else {
            switch (newState){
                case "and":
                    button4.setBackgroundResource(R.drawable.button_bg5);
                    button5.setBackgroundResource(R.drawable.button_bg);
                    break;
                case "or":
                    button4.setBackgroundResource(R.drawable.button_bg);
                    button5.setBackgroundResource(R.drawable.button_bg5);
                    break;
            }
            return newState;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addRelayIB:
            case R.id.addRelayTV:
                // Outside touches are disabled on the child so it closes only through its own
                // buttons, which drive the callbacks.
                addRelayDialog2.show();
                addRelayDialog2.setCanceledOnTouchOutside(false);
                break;
            case R.id.button4:
                safeItem.setCondition(restButton(button4, button5, safeItem.getCondition(), "and"));
                break;
            case R.id.button5:
                safeItem.setCondition(restButton(button4, button5, safeItem.getCondition(), "or"));
                break;
            case R.id.leftB:
                safeItem.setCondition(oldCondition);
                if (clickListener != null)
                    clickListener.doCancel(this.safeItem,this.priority);
                this.dismiss();
                break;
            case R.id.rightB:
                if (safeDeviceList == null || safeDeviceList.size() < 1)
                    Toast.makeText(context, "还没有添加控制器！", Toast.LENGTH_SHORT).show();
                else {
                    // The priority is saved before the check, so a rejected confirm still updates
                    // it. For example, priority 1 with two devices shows the toast and the dialog
                    // stays open.
                    this.priority = td_stepper.getValue();
                    if (priority == 1 && safeDeviceList.size() > 1){
                        Toast.makeText(context, "第1级安全策略只能包含一个控制器！", Toast.LENGTH_SHORT).show();
                    }else {
                        // The item keeps this same list instance, which is why rest later swaps in
                        // a new list rather than clearing this one.
                        safeItem.setMeta_list(safeDeviceList);
                        if (clickListener != null)
                            clickListener.doSure(this.safeItem,this.priority);
                        this.dismiss();
                    }
                }
                break;
        }
    }
}
