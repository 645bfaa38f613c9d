/*
 * A dialog for building a condition task from sensor conditions, controller actions and a
 * priority, handing the result to a ClickListener. The constructors build a
 * serial-number-to-display-name map, then init() inflates the layout and creates the two
 * sub-dialogs, whose confirm callbacks append to the shared actions and conditions lists shown by
 * the adapter. Each show call sets the task being edited and resets the list and stepper through
 * rest(). The confirm button checks that both lists are non-empty, writes the lists and priority
 * into the task and reports it. dismiss() then notifies an optional Handler.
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
import com.app.commons.strategy.Condition;
import com.app.commons.strategy.ConditionTask;
import com.app.garbelia.adapters.TaskConditionAdapter;
import com.app.garbelia.beans.Components;
import com.bigkoo.snappingstepper.SnappingStepper;
import com.google.gson.Gson;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskAddConditionDialog extends Dialog implements View.OnClickListener {
	
	ClickListener clickListener;
	private Window dialogWindow;
	private Context context;
	private Button leftB;
	private Button rightB;
	private TextView titTV;
	
	private TaskAddSensorDialog addSensorDialog;//添加传感器对话框
	private SnappingStepper stepper;//优先级
	private ImageButton addSensorIB;//添加传感器按钮
	private TextView addSensorTV;
	private ImageButton addRelayIB;//添加控制器按钮
	private TextView addRelayTV;
	private TaskAddRelayDialog addRelayDialog;//添加控制器对话框
	private ListView relayLV;//条件与控制器列表
	
	/**
	 * Replaced on every show call and filled in only when the confirm button passes validation.
	 */
	private ConditionTask conditionTask = null;//得到的ConditionTask
	
	private List<Action> actions;//控制器集合
	private List<Condition> conditions;//传感器集合
	
	private TaskConditionAdapter adapter;//每一项适配器
	
	/**
	 * Holds whatever a sub-dialog passed to its cancel callback and is cleared when that dialog
	 * confirms.
	 */
	private Condition newAddCondition;//新增的传感器
	private Action newAddAction;//新增的控制器
	public interface ClickListener {
		public abstract void doSure(ConditionTask conditionTask);
		public abstract void doCancel(ConditionTask conditionTask);
	}
	
	private Handler handler;
	/**
	 * Used as the Message what and obj sent from dismiss(), set together through setHandler().
	 */
	private int what;
	private String name;
	private boolean isCustom = false;//是否为自定义任务
	private List<Components> componentsList;//设备集合
	/**
	 * Passed to every adapter this dialog creates. It stays empty when the one-argument
	 * constructor is used.
	 */
	private Map<String, String> nameMap;//用来存储SN地址和名称的对应关系
	
	public TaskAddConditionDialog(Context context) {
		
		super(context, R.style.MyDialog);
		this.context = context;
		nameMap = new HashMap<String, String>();
		init();
	}
	
	/**
	 * isCustom and componentsList must be set before init() runs, because init() reads them to
	 * choose which sub-dialog constructors to call. Each device maps its serial number to its
	 * alias when that is non-null and non-empty, otherwise to its device name. A repeated serial
	 * number keeps the last device's name.
	 */
	public TaskAddConditionDialog(Context context, List<Components> componentsList) {
		
		super(context, R.style.MyDialog);
		this.context = context;
		this.componentsList = componentsList;
		isCustom = true;
		nameMap = new HashMap<String, String>();
		if(componentsList != null) {
			for(Components components : componentsList) {
				String name = components.getDev_name();
				if(components.getDev_alias() != null && !components.getDev_alias().equals("")) {
					name = components.getDev_alias();
				}
				nameMap.put(components.getSn(), name);
			}
		}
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

	/**
	 * Called from both constructors, so every view and both sub-dialogs exist before the first
	 * show. The sub-dialog callbacks read the actions, conditions and adapter fields when they
	 * run, not when they are created, so after rest() replaces those fields, new items still go to
	 * the current list.
	 */
	private View init() {
		
		View view = LayoutInflater.from(context).inflate(R.layout.task_common_add_condition, null);
		
		setContentView(view);//加载布局
		
		dialogWindow = getWindow();//获取对话框窗口
		WindowManager.LayoutParams lp;
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		
		if(isCustom) {
			addSensorDialog = new TaskAddSensorDialog(context, componentsList);//添加传感器对话框
		} else {
			addSensorDialog = new TaskAddSensorDialog(context);//添加传感器对话框
		}
		addSensorDialog.setClickListener(new TaskAddSensorDialog.ClickListener() {
			public void doSure(Condition condition) {
				newAddCondition = null;
				conditions.add(condition);
				adapter.notifyDataSetChanged();
			}
			public void doCancel(Condition condition) {
				newAddCondition = condition;
			}
		});
		if(isCustom) {
			addRelayDialog = new TaskAddRelayDialog(context, componentsList);//添加控制器对话框
		} else {
			addRelayDialog = new TaskAddRelayDialog(context);//添加控制器对话框
		}
		addRelayDialog.setClickListener(new TaskAddRelayDialog.ClickListener() {
			public void doSure(Action action) {
				newAddAction = null;
				actions.add(action);
				Gson gson = new Gson();
				String as = gson.toJson(action);
				Log.e("keke", as);
				adapter.notifyDataSetChanged();
			}
			public void doCancel(Action action) {
				newAddAction = action;
			}
		});
		
		titTV = (TextView) findViewById(R.id.titTV);//标题
		stepper = (SnappingStepper) view.findViewById(R.id.stepper);//优先级
		addRelayIB = (ImageButton) view.findViewById(R.id.addRelayIB);//添加控制器按钮
		addRelayIB.setOnClickListener(this);
		addRelayTV = (TextView) view.findViewById(R.id.addRelayTV);
		addSensorIB = (ImageButton) view.findViewById(R.id.addSensorIB);//添加传感器按钮
		addSensorIB.setOnClickListener(this);
		addSensorTV = (TextView) view.findViewById(R.id.addSensorTV);
		relayLV = (ListView) view.findViewById(R.id.relayLV);//条件与控制器列表
		// Empty ViewStubs give the ListView a header and a footer with no visible content.
		relayLV.addHeaderView(new ViewStub(context));
		relayLV.addFooterView(new ViewStub(context));
		actions = new ArrayList<>();
		conditions = new ArrayList<>();
		adapter = new TaskConditionAdapter(context, actions, conditions, 
				"custom", nameMap);
		relayLV.setAdapter(adapter);
		leftB = (Button) view.findViewById(R.id.leftB);
		leftB.setOnClickListener(this);
		rightB = (Button) view.findViewById(R.id.rightB);
		rightB.setOnClickListener(this);
		conditionTask = new ConditionTask();
		
		return view;
	}
	
	public void setTitle(String text) {
		
		// titTV comes from findViewById during init(), so this works before the dialog is shown.
		titTV.setText(text);
	}
	
	/**
	 * Lists are replaced rather than cleared, because the confirm button handed the previous lists
	 * to the last task and that task keeps them. Empty lists are left alone. The stepper shows the
	 * task's priority, raised to a minimum of 1: a priority of 0 shows 1, a priority of 3 shows 3.
	 */
	private void rest() {
		
		if(actions.size() > 0 || conditions.size() > 0) {
			conditions = new ArrayList<Condition>();//传感器集合
			actions = new ArrayList<Action>();//控制器集合
			adapter = new TaskConditionAdapter(context, actions, conditions, 
					"custom", nameMap);
			relayLV.setAdapter(adapter);
		}
		if(conditionTask.getPriority() < 1) {
			stepper.setValue(1);
		} else {
			stepper.setValue(conditionTask.getPriority());
		}
	}
	
	public void show() {
		
		// Together with the next line, this leaves the field holding a new ConditionTask whether
		// or not it was null.
		conditionTask = conditionTask == null ? new ConditionTask() : null;
		conditionTask = conditionTask == null ? new ConditionTask() : conditionTask;
		rest();
		super.show();
	}
	
	public void show(ConditionTask conditionTask) {
		
		// Together with the next line, this leaves the field holding the passed task. Its priority
		// sets the stepper, but rest() still starts the list empty.
		this.conditionTask = this.conditionTask == null ? conditionTask : null;
		this.conditionTask = this.conditionTask != null ? this.conditionTask : conditionTask;
		rest();
		super.show();
	}
	
	public void dismiss() {
		
		// The handler message is sent after the window closes on every dismissal, whether it comes
		// from confirm, cancel or a caller.
		super.dismiss();
		if(handler != null) {
			Message message = Message.obtain();
			message.what = what;
			message.obj = name;
			handler.sendMessage(message);
		}
	}
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
			case R.id.addRelayIB://添加控制器按钮
				addRelayDialog.show();
				addRelayDialog.setCanceledOnTouchOutside(false);
				break;
			case R.id.addSensorIB://添加传感器按钮
				addSensorDialog.show();
				addSensorDialog.setCanceledOnTouchOutside(false);
				break;
			case R.id.leftB:
				if(clickListener != null) {
					clickListener.doCancel(conditionTask);
				}
				// The listener gets the task before dismissing, with none of the current list or
				// stepper values copied into it.
				dismiss();
				break;
			case R.id.rightB:
				// Either check failing shows a toast and leaves the dialog open and unchanged.
				if(conditions.size() < 1) {
					Toast.makeText(context, "请至少添加一个传感器作为条件！", Toast.LENGTH_SHORT).show();
					break;
				} else if(actions.size() < 1) {
					Toast.makeText(context, "请至少添加一个要执行的控制器！", Toast.LENGTH_SHORT).show();
					break;
				}
				// The task takes these list objects themselves, and rest() replaces them on the
				// next show.
				conditionTask.setActions(actions);
				conditionTask.setConditions(conditions);
				conditionTask.setPriority(stepper.getValue());
				if(clickListener != null) {
					clickListener.doSure(conditionTask);
				}
				dismiss();
				break;
		}
	}
}
