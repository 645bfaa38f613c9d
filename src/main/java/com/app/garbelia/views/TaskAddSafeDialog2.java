/*
 * A dialog that shows a list of SafeItem entries keyed by priority and lets the user add more
 * through a child TaskAddSafeDialog, whose confirm callback stores the item in safeItemMap and
 * refreshes the SafeAdapter. The confirm and cancel buttons hand the current map to the registered
 * ClickListener, and every dismiss posts a Message to the optional Handler. Both constructors run
 * init, so the views and the child dialog exist before any show call.
 */
package com.app.garbelia.views;

import android.app.Dialog;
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

import com.app.commons.strategy.SafeItem;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.SafeAdapter;
import com.app.garbelia.beans.Components;
import com.garbelia.shed.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务编辑安全策略列表
 */
public class TaskAddSafeDialog2 extends Dialog implements View.OnClickListener {
	
	
	private List<Components> componentsList;
	private Window dialogWindow;
	private ImageButton td_addRelayIB;
	private TextView td_addRelayTV;
	
	private SafeAdapter adapter;
	private ListView td_relayLV;
	private Button td_leftB;
	private Button td_rightB;
	
	/**
	 * Keys are the priority as a decimal string, so priority 3 is stored under "3"; an item added
	 * with a priority already present replaces the earlier one.
	 */
	private Map<String, SafeItem> safeItemMap;
	ClickListener clickListener;
	private TaskAddSafeDialog addSafeDialog;
	
	private Map<String, Components> nameMap;
	private Handler handler;
	private int what;
	private String name;
	private SafeItem newAddSafe;
	private int newPriority = -1;
	private BaseActivity activity;
	
	public TaskAddSafeDialog2(BaseActivity activity) {
		super(activity, R.style.MyDialog);
		this.activity = activity;
		nameMap = new HashMap<>();
		init();
	}
	
	public TaskAddSafeDialog2(BaseActivity activity, List<Components> componentsList) {
		super(activity, R.style.MyDialog);
		this.activity = activity;
		this.componentsList = componentsList;
		nameMap = new HashMap<>();
		if (componentsList != null) {
			for (Components c : componentsList) {
				// A null or empty alias is overwritten with the device name on the caller's own
				// Components objects, so the adapter always has a label to show.
				c.setDev_alias((c.getDev_alias() == null || c.getDev_alias().equals("")) ? c.getDev_name() : c.getDev_alias());
				// Components sharing a serial number collapse to the last one in the list.
				nameMap.put(c.getSn(), c);
			}
		}
		init();
	}
	
	public interface ClickListener {
		void doSure(Map<String, SafeItem> safeItemMap);
		
		void doCancel(Map<String, SafeItem> safeItemMap);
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
		View view = LayoutInflater.from(activity).inflate(R.layout.task_safe_add_lay, null);
		setContentView(view);
		TextView title = (TextView) view.findViewById(R.id.titTV);
		title.setText("安全策略");
		dialogWindow = getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		// With the one-argument constructor componentsList is still null here, so the child dialog
		// receives null.
		addSafeDialog = new TaskAddSafeDialog(activity, componentsList);
		addSafeDialog.setClickListener(new TaskAddSafeDialog.ClickListener() {
			@Override
			public void doSure(SafeItem item, int priority) {
				newAddSafe = null;
				safeItemMap.put(priority + "", item);
				newAddSafe = item;
				newPriority = priority;
				// The adapter is re-bound to the same map so the new row appears immediately.
				adapter.setMap(safeItemMap);
			}
			
			@Override
			public void doCancel(SafeItem item, int priority) {
				newAddSafe = item;
				newPriority = priority;
			}
		});
		td_addRelayIB = (ImageButton) view.findViewById(R.id.addRelayIB);
		td_addRelayIB.setOnClickListener(this);
		td_addRelayTV = (TextView) view.findViewById(R.id.addRelayTV);
		td_addRelayTV.setOnClickListener(this);
		td_relayLV = (ListView) view.findViewById(R.id.relayLV);
		// A ViewStub is invisible and takes no space, so these add header and footer slots to the
		// list without visible content.
		View header = new ViewStub(activity);
		View footer = new ViewStub(activity);
		td_relayLV.addHeaderView(header);
		td_relayLV.addFooterView(footer);
		safeItemMap = new HashMap<>();
		adapter = new SafeAdapter(activity, nameMap);
		td_relayLV.setAdapter(adapter);
		td_leftB = (Button) view.findViewById(R.id.leftB);
		td_leftB.setOnClickListener(this);
		td_rightB = (Button) view.findViewById(R.id.rightB);
		td_rightB.setOnClickListener(this);
		return view;
	}
	
	/**
	 * Swaps in a fresh map instead of clearing the old one, so a map earlier passed to the
	 * listener keeps its entries.
	 */
	private void rest() {
		if (safeItemMap.size() > 0) {
			safeItemMap = new HashMap<>();
		}
		adapter.setMap(safeItemMap);
	}
	
	@Override
	public void show() {
		// Together with the next line this always yields a new empty map: if the field was null it
		// becomes a new map and is kept; if it was set it becomes null and is then replaced by a
		// new map.
		safeItemMap = null == safeItemMap ? new HashMap<String, SafeItem>() : null;
		safeItemMap = null == safeItemMap ? new HashMap<String, SafeItem>() : safeItemMap;
		rest();
		super.show();
	}
	
	public void show(HashMap<String, SafeItem> safeItemMap) {
		// By the same two-step pattern the field always ends up as the argument, so later
		// additions go straight into the caller's map.
		this.safeItemMap = null == this.safeItemMap ? safeItemMap : null;
		this.safeItemMap = null == this.safeItemMap ? safeItemMap : this.safeItemMap;
		adapter.setMap(this.safeItemMap);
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
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.addRelayTV:
			case R.id.addRelayIB:
				addSafeDialog.show();
				addSafeDialog.setCanceledOnTouchOutside(false);
				break;
			case R.id.leftB:
				if (clickListener != null) {
					// Cancel passes whatever is in the map, which may be empty.
					clickListener.doCancel(safeItemMap);
				}
				dismiss();
				break;
			case R.id.rightB:
				// Confirm needs at least one entry; otherwise a toast is shown and the dialog
				// stays open.
				if (safeItemMap != null && safeItemMap.size() >= 1) {
					if (clickListener != null) {
						clickListener.doSure(safeItemMap);
					}
					dismiss();
				} else {
					Toast.makeText(activity, "还没有添加安全策略！", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
}
