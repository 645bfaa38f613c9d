/*
 * Builds a "custom" automation strategy for the device whose id arrives as the "dev_uuid" extra,
 * and sends it to the server. The task dialogs need that device's component list, so they are
 * created only after a two-step load driven by mHandler. The first pass finds no cached info and
 * fetches it. The second pass reads the components, fills nameMap with sn to alias, and posts
 * message 3, which builds the dialogs. Until then the add buttons only show a toast. Saving
 * follows the same checks as the common screen and also sets the device id on the strategy.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.ShedInfo;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.utils.MyUser;
import com.app.garbelia.utils.WAPI;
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
 * 功能介绍: 自定义条件自动化策略
 */
public class AddCustomStrategyActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Required: it selects the device whose info is fetched and becomes the strategy's
	 * smartgate_sn.
	 */
	private String devUuid = "";
	private BaseActivity activity;
	//策略名称
	private EditText nameET;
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
	private StrategyCommonAdapter adapter;
	//保存时间与条件策略
	private List<TimedTask> timedTasks;
	private List<ConditionTask> conditionTasks;

	private FloatingActionButton addFAB;

	private Map<String,String> nameMap;
	private Strategy strategy;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		devUuid = getIntent().getStringExtra("dev_uuid");
		// Returning right after finish() skips setContentView and every later step of onCreate.
		if (devUuid == null || devUuid.equals("")){
			finish();
			return;
		}
		activity = this;
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.task_common_add_lay);

		SystemBarTintManager mTintManager = new SystemBarTintManager(this);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.primary);

		strategy = new Strategy();


		//返回按钮
		((LinearLayout)findViewById(R.id.btn_back)).setOnClickListener(this);
		//标题
		((TextView)findViewById(R.id.title_txt)).setText("添加自定义自动化策略");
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
		// Starts with an empty nameMap; the load step fills it later with component sn to alias.
		adapter = new StrategyCommonAdapter(activity, timedTasks, conditionTasks,"custom", nameMap);
		adapter.setDel(true);
		listView.setAdapter(adapter);
		addFAB = (FloatingActionButton) findViewById(R.id.addFAB);
		addFAB.setOnClickListener(this);
		// Starts the load; shedInfo is still null here, so the handler first calls getDeviceInfo.
		mHandler.sendEmptyMessage(WAPI.MSG_ONLOADSHEDINFO);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.addTimeIB:
			// The dialogs stay null until message 3 has been handled, so clicks before the load
			// ends, or when no components came back, only show this toast.
			if(addTimeDialog==null){
				Toast.makeText(this,"没有在本主机下获取到控制器，请稍后再试！",Toast.LENGTH_SHORT).show();
				return;
			}
			addTimeDialog.show();
			addTimeDialog.setCanceledOnTouchOutside(false);
			break;
		case R.id.addTimeTV:
			if(addTimeDialog==null){
				Toast.makeText(this,"没有在本主机下获取到控制器，请稍后再试！",Toast.LENGTH_SHORT).show();
				return;
			}
			addTimeDialog.show();
			addTimeDialog.setCanceledOnTouchOutside(false);
			break;
		case R.id.addDIYIB:
			if(addConditionDialog==null){
				Toast.makeText(this,"没有在本主机下获取到控制器，请稍后再试！",Toast.LENGTH_SHORT).show();
				return;
			}
			addConditionDialog.show();
			addConditionDialog.setCanceledOnTouchOutside(false);
			break;
		case R.id.addDIYTV:
			if(addConditionDialog==null){
				Toast.makeText(this,"没有在本主机下获取到控制器，请稍后再试！",Toast.LENGTH_SHORT).show();
				return;
			}
			addConditionDialog.show();
			addConditionDialog.setCanceledOnTouchOutside(false);
			break;
		case R.id.addFAB:{
			if(nameET.getText().toString().equals("")){
				Toast.makeText(activity,"请填写策略名称！",Toast.LENGTH_SHORT).show();
				return;
			}
			if(conditionTasks.size()<1&&timedTasks.size()<1){
				Toast.makeText(activity,"请至少添加一种策略！",Toast.LENGTH_SHORT).show();
				return;
			}
			strategy.setStrategy_name(nameET.getText().toString());
			StrategyBody body = new StrategyBody();
			body.setType("custom");
			body.setConditionTask(conditionTasks);
			body.setTimedTask(timedTasks);
			strategy.setStrategy_body(body);
			// Ties the saved strategy to the device passed in the intent.
			strategy.setSmartgate_sn(devUuid);
			addStrategy();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Created without an explicit Looper, so it uses the looper of the thread that constructs the
	 * activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Rebuilds both dialogs from the whole componentsList; with three components this runs
			// three times and the last pair remains.
			case 3:
				addTimeDialog = new TaskAddTimeDialog(activity,componentsList);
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
				addConditionDialog = new TaskAddConditionDialog(activity,componentsList);
				addConditionDialog.setTitle("自定义条件策略");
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
				break;
			case WAPI.MSG_ONLOADSHEDINFO:
				// shedInfo is set only by getDeviceInfo, so the first pass fetches and the reply
				// re-posts this message.
				if (shedInfo != null) {
					try {
						//没有主机信息时抛出异常
						shedInfo.getSmartgate().getDev_name();
						//处理本地设备（控制器）列表
						componentsList = shedInfo.getComponents();
						// A null or empty list sends no message 3, so the dialogs are never built.
						if (componentsList != null) {
							for (Components components : componentsList) {
								// A missing, empty or "undefined" alias falls back to the device
								// name, e.g. alias "undefined" with name "valve-2" becomes
								// "valve-2".
								if (components.getDev_alias() == null || components.getDev_alias().equals("")||components.getDev_alias().equals("undefined")) {
									components.setDev_alias(components.getDev_name());
								}
								// Keyed by sn; a repeated sn keeps the alias of its last
								// component.
								nameMap.put(components.getSn(),components.getDev_alias());
								// Posted once per component inside the loop rather than once after
								// it.
								mHandler.sendEmptyMessage(3);
							}
						}
					}catch (Exception e){
						// The info was just fetched from the server, so a failure while reading it
						// ends the lookup. The dialogs then stay null and the add buttons show the toast.
						e.printStackTrace();
					}

				} else {
					getDeviceInfo();
				}
				break;
			default:
				break;
			}
		}
	};


	private ShedInfo shedInfo;
	private List<Components> componentsList;

	/**
	 * Fetches the info for devUuid; only onSucceed is overridden here, so only a successful reply
	 * continues the load.
	 */
	public void getDeviceInfo(){
		MyNoHttp.getDeviceInfo(this, devUuid, new MySimpleResult<ShedInfo>(this) {

			@Override
			public void onSucceed(int what, ShedInfo shedInfo) {
				super.onSucceed(what, shedInfo);
				MyUser.getInstance().updateShedInfo(shedInfo);
				// The field is set before re-posting, so the handler takes the parsing branch
				// instead of fetching again.
				AddCustomStrategyActivity.this.shedInfo = shedInfo;
				mHandler.sendEmptyMessage(WAPI.MSG_ONLOADSHEDINFO);
			}
		});
	}

	/**
	 * 创建策略
	 */
	private void addStrategy(){
		// Sends the strategy JSON; the reply is handled the same way as on the common strategy
		// screen, with code "1" for saved and "12054" given its own message.
		MyNoHttp.addStrategy(this, new Gson().toJson(strategy), new MySimpleResult<String>(this) {
			@Override
			public void onSucceed(int what, String response) {
				super.onSucceed(what, response);
				try {
					// A reply that parses to null or has no code throws and ends in the
					// format-error toast.
					ResultMsg<Object> result = new Gson().fromJson(response,new TypeToken<ResultMsg<Object>>(){}.getType());
					if (result.getCode().equals("1")){
						AddCustomStrategyActivity.this.showToast("保存成功");
					}else if(result.getCode().equals("12054")){
						AddCustomStrategyActivity.this.showToast("无安全策略");
					}else {
						AddCustomStrategyActivity.this.showToast("保存失败:"+result.getCode());
					}
				} catch (Exception e) {
					e.printStackTrace();
					AddCustomStrategyActivity.this.showToast("返回数据格式有误");
				}
			}
		});
	}

}
