/*
 * Builds a centered dialog that composes a TimedTask. The user picks a start time in a
 * TimePickerDialog, adds relay actions through a TaskAddRelayDialog, and sets a priority on a
 * stepper. init() wires both child dialogs once, from the constructor. Their callbacks write into
 * the shared actions list and its adapter, and stamp the chosen time on the adapter. Each show
 * variant resets the form through rest(). The confirm button copies time, priority and actions
 * into timedTask and hands it to the ClickListener, and every dismiss posts a message to the
 * optional Handler.
 */
package com.app.garbelia.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

import com.app.commons.strategy.Action;
import com.app.commons.strategy.TimedTask;
import com.app.garbelia.adapters.TaskRelayAdapter;
import com.app.garbelia.beans.Components;
import com.bigkoo.snappingstepper.SnappingStepper;
import com.google.gson.Gson;
import com.garbelia.shed.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskAddTimeDialog extends Dialog implements View.OnClickListener {

    private SnappingStepper td_stepper;
    private TextView td_addRelayTV;
    private TextView td_openTimeTV;
    private TimePickerDialog timePickerDialog;
    private TaskAddRelayDialog addRelayDialog;
    /**
     * Maps each component's sn to its display name. Only the components constructor fills it, and
     * every TaskRelayAdapter gets the same map.
     */
    private ImageButton td_addRelayIB;    private Map<String,String> nameMap;

    private ListView td_relayLV;
    private Window dialogWindow;
    /**
     * Holds hours and minutes only; a ":00" seconds suffix is appended separately, so shown times
     * read HH:mm:00.
     */
    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
    private Context context;
    private ImageButton td_addOpenIV;
    private Button td_leftB;
    private Button td_rightB;
    ClickListener clickListener;
    /**
     * Backs the relay adapter. rest() may swap in a new list, but the relay callback reads this
     * field when it runs, so added actions land in whichever list is current.
     */
    private List<Action> actions;
    private TaskRelayAdapter adapter;
    private TimedTask timedTask;
    private List<Components> componentsList;
    /**
     * Set by the components constructor even when the list is null; it selects the custom title
     * and which TaskAddRelayDialog constructor is used.
     */
    private boolean isCustom = false;
    private Handler handler;
    private int what;
    private String name;
    /**
     * Holds the action from a cancelled relay dialog; a confirmed add clears it back to null.
     */
    private Action newAddAction;

    public TaskAddTimeDialog(Context mcontext) {
        super(mcontext, R.style.MyDialog);
        context = mcontext;
        nameMap = new HashMap<>();
        init();
    }

    public TaskAddTimeDialog(Context mcontext, List<Components> components) {
        super(mcontext, R.style.MyDialog);
        context = mcontext;
        componentsList = components;
        isCustom = true;
        nameMap = new HashMap<>();
        if (componentsList != null){
            for (Components components1 : componentsList){
                // Prefers the alias and falls back to dev_name when the alias is null or empty; if
                // two components share an sn, the later one's name wins.
                nameMap.put(components1.getSn(),((components1.getDev_alias()==null||components1.getDev_alias().equals(""))?components1.getDev_name():components1.getDev_alias()));
            }
        }
        init();
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    /**
     * what and name become the fields of the Message posted on every dismiss.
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
     * Runs from both constructors, so all views, child dialogs and the adapter exist before any
     * show call.
     */
    private View init() {
        View view = LayoutInflater.from(context).inflate(R.layout.task_common_add_time, null);
        setContentView(view);
        if (isCustom) {
            TextView tv = view.findViewById(R.id.titTV);
            tv.setText("自定义定时策略");
        }
        dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        timePickerDialog = new TimePickerDialog(context);
        timePickerDialog.setClicklistener(new TimePickerDialog.ClickListener() {
            @Override
            public void doSure(int flag, int hour, int min) {
                // Builds an unpadded string; for example, hour 9 and min 5 give "9:5", which
                // parses as 09:05 and is shown as "09:05:00".
                String time = hour + ":" + min;
                Date d = null;
                try {
                    d = format.parse(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (d != null) {
                    td_openTimeTV.setText(format.format(d.getTime()) + ":00");
                    // Pushes the new time to the adapter so rows already listed redraw with it.
                    adapter.setTime(td_openTimeTV.getText().toString());
                    adapter.notifyDataSetChanged();
                }

            }
        });
        if (isCustom) {
            addRelayDialog = new TaskAddRelayDialog(context, componentsList);
        } else {
            addRelayDialog = new TaskAddRelayDialog(context);
        }
        addRelayDialog.setClickListener(new TaskAddRelayDialog.ClickListener() {
            @Override
            public void doSure(Action action) {
                newAddAction = null;
                // Refreshes the adapter's time before the new row is drawn, then appends the
                // action to the current list.
                adapter.setTime(td_openTimeTV.getText().toString());
                actions.add(action);
                Log.e("keke", new Gson().toJson(action));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void doCancel(Action action) {
                newAddAction = action;
            }
        });

        td_openTimeTV = (TextView) view.findViewById(R.id.openTimeTV);
        td_openTimeTV.setOnClickListener(this);
        td_addOpenIV = (ImageButton) view.findViewById(R.id.addOpenIV);
        td_addOpenIV.setOnClickListener(this);
        td_stepper = (SnappingStepper) view.findViewById(R.id.stepper);
        td_addRelayTV = (TextView) view.findViewById(R.id.addRelayTV);
        td_addRelayIB = (ImageButton) view.findViewById(R.id.addRelayIB);
        td_addRelayIB.setOnClickListener(this);
        td_addRelayTV.setOnClickListener(this);
        td_relayLV = (ListView) view.findViewById(R.id.relayLV);
        ViewStub stub = new ViewStub(context);
        td_relayLV.addHeaderView(stub);

        ViewStub stub2 = new ViewStub(context);
        td_relayLV.addFooterView(stub2);
        actions = new ArrayList<>();
        // This first adapter gets the "custom" mode string.
        adapter = new TaskRelayAdapter(context, actions, "custom",nameMap);
        td_relayLV.setAdapter(adapter);

        td_leftB = (Button) view.findViewById(R.id.leftB);
        td_leftB.setOnClickListener(this);
        td_rightB = (Button) view.findViewById(R.id.rightB);
        td_rightB.setOnClickListener(this);

        timedTask = new TimedTask();
        return view;
    }

    private void rest() {
        // A new list and adapter are built only when actions exist; an empty list is kept. The
        // replacement adapter gets an empty mode string, not "custom".
        if (actions.size() > 0) {
            actions = new ArrayList<>();
            adapter = new TaskRelayAdapter(context, actions,"",nameMap);
            td_relayLV.setAdapter(adapter);
        }
        td_openTimeTV.setText("");
        // Clamps the stepper to at least 1; for example, a priority of 0 shows 1.
        if (timedTask.getPriority() < 1) {
            td_stepper.setValue(1);
        } else {
            td_stepper.setValue(timedTask.getPriority());
        }
    }

    @Override
    public void show() {
        // Taken together, the two assignments always leave a fresh TimedTask, whatever was there
        // before.
        timedTask = (timedTask == null) ? new TimedTask() : null;
        timedTask = (timedTask == null) ? new TimedTask() : timedTask;
        rest();
        super.show();
    }

    public void show(TimedTask task) {
        // Taken together, the two assignments always leave the passed task. On confirm, that same
        // object is filled in place.
        timedTask = (timedTask == null) ? task : null;
        timedTask = (timedTask != null) ? timedTask : task;
        rest();
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Posts after every dismiss, including cancel and confirm, so the handler can't tell which
        // button closed the dialog.
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = name;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addOpenIV:
            case R.id.openTimeTV:
                timePickerDialog.show();
                timePickerDialog.setCanceledOnTouchOutside(false);
                break;
            case R.id.addRelayIB:
            case R.id.addRelayTV:
                // Adding a relay requires a time first, because the relay dialog is opened with
                // that time string.
                if (td_openTimeTV.getText().toString().equals("")) {
                    Toast.makeText(context, "请先设置时间！", Toast.LENGTH_SHORT).show();
                } else {
                    addRelayDialog.show(td_openTimeTV.getText().toString());
                    addRelayDialog.setCanceledOnTouchOutside(false);
                }
                break;
            case R.id.leftB:
                if (clickListener != null) {
                    // On cancel, the listener gets timedTask unchanged by this dialog.
                    clickListener.doCancel(timedTask);
                }
                dismiss();
                break;
            case R.id.rightB:
                if (td_openTimeTV.getText().toString().equals("")) {
                    Toast.makeText(context, "还没有设置时间！", Toast.LENGTH_SHORT).show();
                } else {
                    // Confirm needs both a time and at least one action; otherwise a toast
                    // explains which is missing and the dialog stays open.
                    if (actions == null || actions.size() < 1) {
                        Toast.makeText(context, "还没有添加控制器！", Toast.LENGTH_SHORT).show();
                    } else {
                        // Writes straight into timedTask, so a task passed to show(TimedTask) is
                        // changed in place.
                        timedTask.setStart_time(td_openTimeTV.getText().toString());
                        timedTask.setPriority(td_stepper.getValue());
                        timedTask.setActions(actions);
                        if (clickListener != null) {
                            clickListener.doSure(timedTask);
                        }
                        dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    public interface ClickListener {
        void doCancel(TimedTask tt);

        void doSure(TimedTask tt);
    }
}
