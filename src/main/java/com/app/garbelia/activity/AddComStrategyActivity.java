/*
 * Lets the user build a "common" automation strategy from timed and condition tasks and send it to
 * the server. Clicking either add button or its label opens one of two dialogs. Confirming a
 * dialog appends its task to a list that the list adapter also holds, then refreshes the list. The
 * floating button checks for a name and at least one task, fills the single Strategy object with a
 * body of type "common", and posts it as JSON. The server's reply code is then shown as a toast.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.commons.strategy.ConditionTask;
import com.app.commons.strategy.ResultMsg;
import com.app.commons.strategy.Strategy;
import com.app.commons.strategy.StrategyBody;
import com.app.commons.strategy.TimedTask;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.StrategyCommonAdapter;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.views.TaskAddConditionDialog;
import com.app.garbelia.views.TaskAddTimeDialog;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能介绍: 通用自动化策略
 */
public class AddComStrategyActivity extends BaseActivity implements
		View.OnClickListener {

	private BaseActivity activity;
	//策略名称
	private EditText nameET;
	/**
	 * Holds the task a cancelled time dialog hands back; it is reset to null whenever a time task
	 * is confirmed.
	 */
	private TimedTask newTimedTask;
	private ConditionTask newConditionTask;
	private TaskAddConditionDialog addConditionDialog;
	private TaskAddTimeDialog addTimeDialog;
	//添加时间策略
	private ImageButton addTimeIB;
	private TextView addTimeTV;
	//添加自定义条件策略
	private ImageButton addDIYIB;
	private TextView addDIYTV;
	//列表
	private ListView listView;
	/**
	 * Built over the same timedTasks and conditionTasks instances that the dialogs append to, so a
	 * confirmed task appears after notifyDataSetChanged.
	 */
	private StrategyCommonAdapter adapter;
	//保存时间与条件策略
	private List<TimedTask> timedTasks;
	private List<ConditionTask> conditionTasks;

	private FloatingActionButton addFAB;

	/**
	 * Passed to the adapter, but this screen never puts entries into it.
	 */
	private Map<String,String> nameMap;
	/**
	 * Created once and reused, so each save overwrites the name and body with the current field
	 * text and lists.
	 */
	private Strategy strategy;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.task_common_add_lay);

		SystemBarTintManager mTintManager = new SystemBarTintManager(this);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.primary);

		strategy = new Strategy();

		//返回按钮
		((LinearLayout) findViewById(R.id.btn_back)).setOnClickListener(this);
		//标题
		((TextView) findViewById(R.id.title_txt)).setText("添加通用自动化策略");
		//名称编辑框
		nameET = (EditText) findViewById(R.id.nameET);
		//添加时间策略
		addTimeIB = (ImageButton) findViewById(R.id.addTimeIB);
		addTimeIB.setOnClickListener(this);
		addTimeTV = (TextView) findViewById(R.id.addTimeTV);
		addTimeTV.setOnClickListener(this);
		//添加自定义条件策略
		addDIYIB = (ImageButton) findViewById(R.id.addDIYIB);
		addDIYIB.setOnClickListener(this);
		addDIYTV = (TextView) findViewById(R.id.addDIYTV);
		addDIYTV.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.relayLV);
		timedTasks = new ArrayList<>();
		conditionTasks = new ArrayList<>();
		nameMap = new HashMap<>();
		adapter = new StrategyCommonAdapter(activity, timedTasks, conditionTasks,"", nameMap);
		adapter.setDel(true);
		listView.setAdapter(adapter);
		// Both dialogs exist from the start here, so the add buttons need no null check before
		// show().
		addConditionDialog = new TaskAddConditionDialog(activity);
		addConditionDialog.setClickListener(new TaskAddConditionDialog.ClickListener() {
			@Override
			public void doSure(ConditionTask task) {
				newConditionTask = null;
				conditionTasks.add(task);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void doCancel(ConditionTask task) {
				newConditionTask = task;
			}
		});
		addTimeDialog = new TaskAddTimeDialog(activity);
		addTimeDialog.setClickListener(new TaskAddTimeDialog.ClickListener() {
			@Override
			public void doSure(TimedTask task) {
				newTimedTask = null;
				timedTasks.add(task);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void doCancel(TimedTask task) {
				newTimedTask = task;
			}
		});
		addFAB = (FloatingActionButton) findViewById(R.id.addFAB);
		addFAB.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.addTimeIB:
			addTimeDialog.show();
			// Set after each show, so a tap outside the dialog does not dismiss it.
			addTimeDialog.setCanceledOnTouchOutside(false);
			break;
		case R.id.addTimeTV:
			addTimeDialog.show();
			addTimeDialog.setCanceledOnTouchOutside(false);
			break;
		case R.id.addDIYIB:
			addConditionDialog.show();
			addConditionDialog.setCanceledOnTouchOutside(false);
			break;
		case R.id.addDIYTV:
			addConditionDialog.show();
			addConditionDialog.setCanceledOnTouchOutside(false);
			break;
		case R.id.addFAB:{
			// Only an empty string is rejected; a name of spaces passes.
			if(nameET.getText().toString().equals("")){
				Toast.makeText(activity,"请填写策略名称！",Toast.LENGTH_SHORT).show();
				return;
			}
			// Saving needs at least one task of either kind, e.g. 0 timed and 1 condition task
			// passes.
			if(conditionTasks.size()<1&&timedTasks.size()<1){
				Toast.makeText(activity,"请至少添加一种策略！",Toast.LENGTH_SHORT).show();
				return;
			}
			strategy.setStrategy_name(nameET.getText().toString());
			StrategyBody body = new StrategyBody();
			body.setType("common");
			body.setConditionTask(conditionTasks);
			body.setTimedTask(timedTasks);
			strategy.setStrategy_body(body);
			addStrategy();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 创建策略
	 */
	private void addStrategy(){
		// The whole Strategy, name plus body, is serialized to one JSON string for the request.
		MyNoHttp.addStrategy(activity, new Gson().toJson(strategy), new MySimpleResult<String>(activity) {
			@Override
			public void onSucceed(int what, String response) {
				super.onSucceed(what, response);
				try {
					// Code "1" means saved and "12054" gets its own message; any other code is
					// shown in the failure toast.
					ResultMsg<Object> result = new Gson().fromJson(response,new TypeToken<ResultMsg<Object>>(){}.getType());
					if (result.getCode().equals("1")){
						AddComStrategyActivity.this.showToast("保存成功");
					}else if(result.getCode().equals("12054")){
						AddComStrategyActivity.this.showToast("无安全策略");
					}else {
						AddComStrategyActivity.this.showToast("保存失败:"+result.getCode());
					}
				} catch (Exception e) {
					e.printStackTrace();
					AddComStrategyActivity.this.showToast("返回数据格式有误");
				}
			}
		});
	}

}
