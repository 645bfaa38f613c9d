/*
 * Lets the user pick one relay-type controller and an action for it, and collects the result in a
 * SafeDevice that goes to a ClickListener. The constructor inflates the layout and fills the
 * spinner with only erelay and erelay2 components. Each show variant decides which SafeDevice the
 * dialog edits, and restView turns that device's status into a highlighted button. The action
 * buttons write status codes into the same device and track the choice in actionState1. Confirm is
 * refused until an action is chosen, and dismiss can post a message to a Handler.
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.commons.SpinnerBean;
import com.app.commons.strategy.SafeDevice;
import com.app.garbelia.adapters.SpinnerAdapter;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceType;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskAddRelayDialog2 extends Dialog implements View.OnClickListener {
    private Context context;
    private Button leftB,rightB;
    private Window dialogWindow;
    private Handler handler;
    /**
     * Message code posted on dismiss; name is sent with it as msg.obj.
     */
    private int what;
    private String name;

    private Spinner spinner;
    /**
     * Maps a serial number to its position in spinnerList so that show(SafeDevice) can preselect
     * the device's entry.
     */
    private Map<String, Integer> spinnerMap;
    private List<SpinnerBean> spinnerList;
    private SpinnerAdapter spinnerAdapter;

    private TextView timeTV;

    private Button button4,button5,button6;

    private String devName;//控制器名称
    private SafeDevice safeDevice;//控制器对象
    /**
     * The values 1, 2 and 3 mean button4, button5 and button6 are highlighted; they match the
     * status codes "0", "2" and "1".
     */
    private int actionState1 = 0;//当前状态，0:未选择关、开、放
    private List<Components> componentsList;

    //监听
    ClickListener clickListener;
    /**
     * Both callbacks get the same SafeDevice instance this dialog has been editing, including any
     * status set before cancel.
     */
    public interface ClickListener{
        void doSure(SafeDevice address);
        void doCancel(SafeDevice address);
    }


    /**
     * init runs here, so componentsList must be non-null and each component must have a non-null
     * dev_type, because its equals is called.
     */
    public TaskAddRelayDialog2(Context context,List<Components> componentsList) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.componentsList = componentsList;
        init();
    }

    /**
     * These values are used only by dismiss, which skips the message while handler is null.
     */
    public void setHandler(Handler handler, int what,String name) {
        this.handler = handler;
        this.what = what;
        this.name = name;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View init() {
        View v = LayoutInflater.from(context).inflate(R.layout.task_common_add_time2, null);
        setContentView(v);
        dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        spinner = (Spinner) v.findViewById(R.id.spinner);//控制器
        spinnerMap = new HashMap<>();
        spinnerList = new ArrayList<>();
        // The counter moves only for matching components, so each spinnerMap value equals that
        // entry's index in spinnerList.
        int i = 0;
        for (Components components : componentsList) {
            if (components.getDev_type().equals(DeviceType.erelay) || components.getDev_type().equals(DeviceType.erelay2)) {
                // The label is the alias, or the name when the alias is null or empty.
                spinnerList.add(new SpinnerBean(
                        (components.getDev_alias() == null || components.getDev_alias().equals("")) ? components.getDev_name() : components.getDev_alias(),
                        components.getDev_extend_type(), components.getDev_type(), components.getSn()));
                spinnerMap.put(components.getSn(), i);
                i++;
            }
        }
        spinnerAdapter = new SpinnerAdapter(context, spinnerList, true);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerBean spinnerBean = spinnerList.get(position);
                // Skips the reset when the chosen serial number already belongs to safeDevice, so
                // show(SafeDevice) selecting the device's own entry keeps its status. It reads
                // safeDevice, so it relies on a show call having set it.
                if (spinnerBean != null && !(spinnerBean.getSn() != null && spinnerBean.getSn().equals(safeDevice.getSn()))) {
                    devName = spinnerBean.getName();
                    safeDevice.setSn(spinnerBean.getSn());
                    safeDevice.setDevType(spinnerBean.getType());
                    // A newly chosen controller starts with no action, so restView clears every
                    // highlight.
                    safeDevice.setStatus(null);
                    restView();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        LinearLayout timeShowL = (LinearLayout) v.findViewById(R.id.timeShowL);//时间
        // The time, radio, date and follow-up sections of the shared layout are hidden; this
        // dialog uses only the controller and action rows.
        timeShowL.setVisibility(View.GONE);
        timeTV = (TextView)v.findViewById(R.id.timeTV);


        button4 = (Button) v.findViewById(R.id.button4);//关
        button4.setOnClickListener(this);
        button5 = (Button) v.findViewById(R.id.button5);
        button5.setOnClickListener(this);
        button6 = (Button) v.findViewById(R.id.button6);
        button6.setOnClickListener(this);

        LinearLayout checkL = (LinearLayout) v.findViewById(R.id.checkL);//单选按钮
        checkL.setVisibility(View.GONE);
        LinearLayout timeL = (LinearLayout) v.findViewById(R.id.timeL);//日期
        timeL.setVisibility(View.GONE);
        LinearLayout action2L = (LinearLayout) v.findViewById(R.id.action2L);//后续操作
        action2L.setVisibility(View.GONE);

        leftB = (Button)v.findViewById(R.id.leftB);
        leftB.setOnClickListener(this);
        rightB = (Button)v.findViewById(R.id.rightB);
        rightB.setOnClickListener(this);

        return v;
    }

    /**
     * Returns the new selection state. Choosing the state that is already selected clears all
     * three highlights and returns 0, so a second tap deselects. For example, with actionState1 =
     * 1, tapping button4 calls restButton(..., 1, 1) and returns 0. A newState outside 1 to 3
     * leaves the backgrounds as they are.
     */
    private int restButton(Button button4,Button button5,Button button6,int oldState,int newState){
        if (oldState == newState){
            button4.setBackgroundResource(R.drawable.button_bg);
            button5.setBackgroundResource(R.drawable.button_bg);
            button6.setBackgroundResource(R.drawable.button_bg);
            return 0;
        }else {
            switch (newState){
                case 1:
                    button4.setBackgroundResource(R.drawable.button_bg5);
                    button5.setBackgroundResource(R.drawable.button_bg);
                    button6.setBackgroundResource(R.drawable.button_bg);
                    break;
                case 2:
                    button4.setBackgroundResource(R.drawable.button_bg);
                    button5.setBackgroundResource(R.drawable.button_bg5);
                    button6.setBackgroundResource(R.drawable.button_bg);
                    break;
                case 3:
                    button4.setBackgroundResource(R.drawable.button_bg);
                    button5.setBackgroundResource(R.drawable.button_bg);
                    button6.setBackgroundResource(R.drawable.button_bg5);
                    break;
                default:
                    break;
            }
            return newState;
        }
    }

    /**
     * 数据重置
     */
    private void restView(){
        // Status maps back to a button: "0" goes to 1 (button4), "2" to 2 (button5), "1" to 3
        // (button6), and null or any other value goes to 0.
        if (safeDevice.getStatus() == null){
            this.actionState1 = 0;
        }else if (safeDevice.getStatus().equals("0")){
            this.actionState1 = 1;
        }else if (safeDevice.getStatus().equals("1")){
            this.actionState1 = 3;
        }else if (safeDevice.getStatus().equals("2")){
            this.actionState1 = 2;
        }else {
            this.actionState1 = 0;
        }

        // With oldState 0, a state of 0 clears every highlight and a nonzero state highlights its
        // button.
        restButton(button4,button5,button6,0,actionState1);
        // An erelay is shown as two buttons with button5 hidden. Any other type, including a null
        // type, shows all three.
        if (safeDevice.getDevType() != null && safeDevice.getDevType().equals(DeviceType.erelay)){
            button4.setText("关闭");
            button5.setVisibility(View.GONE);
            button6.setText("打开");
        }else {
            button4.setText("展开");
            button5.setVisibility(View.VISIBLE);
            button6.setText("收拢");
        }
    }

    @Override
    public void show() {
        // Each plain show creates a new device, so a device already handed to the listener is not
        // changed by later taps.
        safeDevice = new SafeDevice();
        // The position is -1 when the spinner is empty; the device is then left with no serial
        // number or type.
        int position = spinner.getSelectedItemPosition();
        SpinnerBean spinnerBean = position >= 0 ? spinnerList.get(position) : null;
        if (spinnerBean != null) {
            devName = spinnerBean.getName();
            safeDevice.setSn(spinnerBean.getSn());
            safeDevice.setDevType(spinnerBean.getType());
        }
        restView();
        super.show();
    }

    public void show(SafeDevice device) {
        safeDevice = device;
        // If the serial number is not in the map, the spinner keeps its current selection and
        // devName keeps its old value.
        Integer position = spinnerMap.get(device.getSn());
        if (position != null) {
            spinner.setSelection(position);
            devName = spinnerList.get(position).getName();
        }
        restView();
        super.show();
    }

    @Override
    public void dismiss() {
        // The message is posted after the window is dismissed, on both the confirm and the cancel
        // path.
        super.dismiss();
        if (handler != null){
            Message msg = Message.obtain();
            msg.what=what;
            msg.obj = name;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button4:
                actionState1 = restButton(button4,button5,button6,actionState1,1);
                // Each action button stores its status code even when the same tap toggles
                // actionState1 back to 0.
                safeDevice.setStatus("0");
                break;
            case R.id.button5:
                actionState1 = restButton(button4,button5,button6,actionState1,2);
                safeDevice.setStatus("2");
                break;
            case R.id.button6:
                actionState1 = restButton(button4,button5,button6,actionState1,3);
                safeDevice.setStatus("1");
                break;
            case R.id.leftB:
                // Cancel still passes the device, with whatever status was last set.
                if (clickListener != null)
                    clickListener.doCancel(this.safeDevice);
                this.dismiss();
                break;
            case R.id.rightB:
                // A state of 0, whether nothing was chosen or the choice was tapped off, blocks
                // confirm.
                if (actionState1 == 0){
                    Toast.makeText(context, "请指定要执行的操作！", Toast.LENGTH_SHORT).show();
                }else {
                    if (clickListener != null)
                        clickListener.doSure(this.safeDevice);
                    this.dismiss();
                }
                break;
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
