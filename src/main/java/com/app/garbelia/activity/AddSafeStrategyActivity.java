/*
 * Builds a safety strategy for one shed and posts it as JSON. Control runs through mHandler:
 * MSG_ONLOADSHEDINFO either processes the shed or fetches it, and a successful getDeviceInfo
 * stores the shed and sends the same message again. Processing fills nameMap from serial to
 * component for the list adapter and sends message 3, which creates the dialog of controllers.
 * Until that dialog exists, both add buttons only show a toast. Each confirmed dialog map is
 * appended to safeList, which addFAB wraps into a StrategyBody before addSafe sends it and reports
 * the server code.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.commons.strategy.ResultMsg;
import com.app.commons.strategy.SafeItem;
import com.app.commons.strategy.Strategy;
import com.app.commons.strategy.StrategyBody;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.SafeAdapter;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.ShedInfo;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.utils.MyUser;
import com.app.garbelia.utils.WAPI;
import com.app.garbelia.views.TaskAddSafeDialog2;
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
 * 功能：添加安全策略
 */
public class AddSafeStrategyActivity extends BaseActivity implements OnClickListener
{
	/**
	 * Set to this in onCreate; used as the context for dialogs, toasts and requests.
	 */
	private BaseActivity activity;

	private String devUuid = "";// shed的sn
	/**
	 * Holds the map from a cancelled dialog and is reset to null when a dialog is confirmed.
	 */
	private Map<String, SafeItem> newSafeMap; //每一个单行A
	/**
	 * Each entry is one confirmed group from the dialog; the adapter displays it and it is sent as
	 * strategy_group_list.
	 */
	private List<Map<String, SafeItem>> safeList; //    N个A
	/**
	 * Serial number to component, filled once shed info is processed and given to the adapter.
	 */
	private Map<String,Components> nameMap;
	private List<Components> componentsList;//控制器
	private SafeAdapter adapter;
	private EditText nameET;
	private ImageButton addTimeIB;
	private TextView addTimeTV;
	private TaskAddSafeDialog2 taskAddSafeDialog2;
	private ListView listView;
	private Strategy strategy; //总的对象
	private ShedInfo shedInfo;
    private FloatingActionButton addFAB;
    /**
     * Makes the failure path refetch the shed at most once, so incomplete data cannot keep
     * triggering requests.
     */
    private boolean shedRefetched = false;
    
    private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case WAPI.MSG_ONLOADSHEDINFO:
			    /**
			     * 获取主机所有信息,并在你获取到主机的同时将控制器信息注入给“控制器集合对象”，通过map集合对象反应出Adapter里适配器里有几个control
			     */
			    if(shedInfo!=null){
			        try {
                        // 主机信息不完整时抛出异常，重新获取
                        shedInfo.getSmartgate().getDev_name();
                        componentsList = shedInfo.getComponents();
                        if(componentsList!=null){
                            for(Components components : componentsList)
                            {
                                // A blank alias or the text "undefined" is replaced by the device
                                // name for display.
                                if(components.getDev_alias()==null || components.getDev_alias().equals("") || components.getDev_alias().equals("undefined")){
                                    components.setDev_alias(components.getDev_name());
                                }
                                nameMap.put(components.getSn(),components);
                                // Sent once per component, and each handling creates a new dialog,
                                // so the one built last is kept.
                                mHandler.sendEmptyMessage(3);
                            }
                        }
                    } catch (Exception e) {
                        // The first failure while reading the shed refetches it once; the callback
                        // sends message 1000 again.
                        if (!shedRefetched) {
                            shedRefetched = true;
                            getDeviceInfo();
                        }
                    }
			    }else{
			        // shedInfo is never assigned in onCreate, so the first message always lands
			        // here and starts the fetch.
			        getDeviceInfo();
			    }
			    break;
			case 3:/*给taskAddSafeDialog2设置componentsList，componentsList是controlers集合*/
				// Before this runs, taskAddSafeDialog2 is null and the add buttons show a toast
				// instead.
				taskAddSafeDialog2 = new TaskAddSafeDialog2(activity, componentsList);
				taskAddSafeDialog2.setClickListener(new TaskAddSafeDialog2.ClickListener() {					
					@Override
					public void doSure(Map<String, SafeItem> map) {
						// A confirmed map becomes a new row and the list is refreshed.
						newSafeMap = null;
						safeList.add(map);
						adapter.notifyDataSetChanged();
					}
					
					@Override
					public void doCancel(Map<String, SafeItem> map) {
						newSafeMap = map;
					}
				});
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		devUuid = getIntent().getStringExtra("dev_uuid");
		if (devUuid == null || devUuid.equals(""))
		{
			finish();
			// Stops setup when there is no shed serial.
			return;
		}
		activity = this;
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.task_common_add_lay);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.primary);
		strategy = new Strategy();
		LinearLayout btn_left = (LinearLayout) findViewById(R.id.btn_back);
		btn_left.setOnClickListener(this);
		TextView titleTV = (TextView) findViewById(R.id.title_txt);
		titleTV.setText("添加安全策略");
		nameET = (EditText) findViewById(R.id.nameET);
		TextView nameLintTV = (TextView) findViewById(R.id.nameLintTV);
		nameLintTV.setText("安全策略名称:");
		addTimeIB = (ImageButton) findViewById(R.id.addTimeIB);
		addTimeIB.setOnClickListener(this);
		addTimeTV = (TextView) findViewById(R.id.addTimeTV);
		addTimeTV.setOnClickListener(this);
		addTimeTV.setText("添加安全策略");
		ImageButton addDIYIB = (ImageButton) findViewById(R.id.addDIYIB);
		addDIYIB.setVisibility(View.GONE);
		TextView addDIYTV = (TextView) findViewById(R.id.addDIYTV);
		addDIYTV.setVisibility(View.GONE);
		listView =  (ListView) findViewById(R.id.relayLV);
		safeList = new ArrayList<Map<String, SafeItem>>();
		nameMap = new HashMap<String, Components>();
		adapter = new SafeAdapter(this, safeList,nameMap);
		adapter.setDel(true);
		listView.setAdapter(adapter);
		addFAB = (FloatingActionButton) findViewById(R.id.addFAB);
		addFAB.setOnClickListener(this);
		// Starts the load chain described on the handler.
		mHandler.sendEmptyMessage(WAPI.MSG_ONLOADSHEDINFO);
	}

	@Override
	public void onClick(View paramView)
	{
		int id = paramView.getId();
		switch (id)
		{
		case R.id.btn_back:
			AddSafeStrategyActivity.this.finish();
			break;
		case R.id.addTimeIB:
			if (taskAddSafeDialog2 == null)
			{
				Toast.makeText(activity, "没有在本主机下获取到控制器，请稍后再试！", Toast.LENGTH_SHORT).show();
			} else
			{
				taskAddSafeDialog2.show();
				taskAddSafeDialog2.setCanceledOnTouchOutside(false);
			}
			break;
		case R.id.addFAB:
			// Only an empty name is rejected; an empty safeList is still sent.
			if (nameET.getText().toString().equals(""))
			{
				Toast.makeText(activity, "请填写策略名称！", Toast.LENGTH_SHORT).show();
			} else
			{
				strategy.setStrategy_name(nameET.getText().toString());
				StrategyBody strategyBody = new StrategyBody();
				strategyBody.setStrategy_group_list(safeList);
				strategy.setStrategy_body(strategyBody);
				// The shed serial is sent as the smartgate serial of the strategy.
				strategy.setSmartgate_sn(devUuid);
				addSafe();
			}
			break;
		case R.id.addTimeTV:
			if (taskAddSafeDialog2 == null)
			{
				Toast.makeText(activity, "没有在本主机下获取到控制器，请稍后再试！", Toast.LENGTH_SHORT).show();
			} else
			{
				taskAddSafeDialog2.show();
				taskAddSafeDialog2.setCanceledOnTouchOutside(false);
			}
			break;
		}
	}

	public void getDeviceInfo() {
        // On success the MyUser cache is updated too, and the handler runs again with the new
        // shed.
        MyNoHttp.getDeviceInfo(activity, devUuid,new MySimpleResult<ShedInfo>(activity){
			@Override
			public void onSucceed(int what,ShedInfo bean) {
				super.onSucceed(what,bean);
				MyUser.getInstance().updateShedInfo(bean);
				shedInfo = bean;
				mHandler.sendEmptyMessage(WAPI.MSG_ONLOADSHEDINFO);
			}
        });
    }
    
    private void addSafe(){
    	MyNoHttp.addSafe(activity, new Gson().toJson(strategy), new MySimpleResult<String>(activity) {
			@Override
			public void onSucceed(int what,String bean) {
				super.onSucceed(what,bean);
				try {
					Gson gson = new Gson();
					// Code "1" means saved, "12054" is shown as no safety strategy, and any other
					// code is shown with the message. A response that does not parse, or has no
					// code, ends in the catch and shows a format error.
					ResultMsg<Object> list = gson.fromJson(bean, new TypeToken<ResultMsg<Object>>(){}.getType());
					if(list.getCode().equals("1")){
						showToast("保存成功");
					}else if(list.getCode().equals("12054")){
					    showToast("无安全策略");
					}else{
						showToast("保存失败:"+list.getCode());
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("返回数据格式有误");
				}
			}
		});
    }
}
