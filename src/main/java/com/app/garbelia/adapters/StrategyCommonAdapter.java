/*
 * Lists timed tasks and then condition tasks in one ListView, each task as a card that shows its
 * priority above a stack of inflated sub-rows. addView1 builds the sub-rows for actions and
 * addView2 builds them for conditions. getItemViewType splits positions at timedTasks.size(), and
 * getView picks the holder class and the source list from that split. After setDel(true), tapping
 * a card opens the shared delete dialog; confirming removes that task from the list object given
 * to the constructor and refreshes the adapter. When the type field is "custom", each sub-row also
 * shows the device serial and, if nameMap has it, its name.
 */
package com.app.garbelia.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commons.strategy.Action;
import com.app.commons.strategy.Condition;
import com.app.commons.strategy.ConditionTask;
import com.app.commons.strategy.TimedTask;
import com.app.farmwork.dialog.ItemDelSingleDialog;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.beans.DeviceType;
import com.garbelia.shed.R;

import java.util.List;
import java.util.Map;

public class StrategyCommonAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private List<TimedTask> timedTasks;
	private List<ConditionTask> conditionTasks;
	private BaseActivity activity;
	/**
	 * Compared with "custom" in addView1 and addView2; the constructor turns null into "" so those
	 * equals calls do not start from null after construction.
	 */
	private String type;
	/**
	 * Maps a device serial to a display name; it is read only when type is "custom", and a serial
	 * missing from it hides the name label.
	 */
	private Map<String, String> nameMap;
	/**
	 * One dialog instance serves every card; each tap re-registers its confirm listener, so a
	 * confirm removes the task of the card tapped last.
	 */
	private ItemDelSingleDialog itemDelDialog;
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public StrategyCommonAdapter(BaseActivity activity, List<TimedTask> timedTasks, 
			List<ConditionTask> conditionTasks, String type, Map<String, String> nameMap) {
		this.activity = activity;
		mInflater = LayoutInflater.from(activity);
		this.timedTasks=timedTasks;
		this.conditionTasks=conditionTasks;
		this.type = type;
		this.nameMap = nameMap;
		if(this.type == null)
			this.type = "";
		itemDelDialog = new ItemDelSingleDialog(activity, R.style.ItemdelDialog);
	}

	/**
	 * False by default, so taps on cards do nothing until setDel(true); the click listeners read
	 * it at tap time, so toggling it takes effect without rebinding.
	 */
	private boolean isDel=false;
	
	
	public void setDel(boolean isDel) {
		this.isDel = isDel;
	}

	@Override
	public int getCount() {
		// Timed tasks take the first positions and condition tasks follow, e.g. 2 timed and 3
		// condition tasks give 5 rows.
		return timedTasks.size() + conditionTasks.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
    @Override  
    public int getViewTypeCount() {  
        // Two view types let the ListView recycle timed and condition cards separately, so the
        // ViewHolder and ViewHolder2 casts in getView only see views their own branch created.
        return 2;  
    }  
  
    @Override  
    public int getItemViewType(int position) {  
        // With 2 timed tasks, positions 0 and 1 return 0 and positions 2 and up return 1.
        if(timedTasks.size() > position)  
            return 0;  
        return 1;  
    }
        
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {  
        // This local type is the row view type and shadows the field that addView1 and addView2
        // compare with "custom".
        int type = getItemViewType(position);  
        if(type == 0) {
        	final ViewHolder holder;
        	if (convertView == null) {
        		holder = new ViewHolder(); 
        		convertView = mInflater.inflate(R.layout.task_common_item1, null);
        		holder.priorityTV=(TextView) convertView.findViewById(R.id.priorityTV);
        		holder.itemLin=(LinearLayout) convertView.findViewById(R.id.itemLin);
        		convertView.setTag(holder);
            }else {
            	holder = (ViewHolder)convertView.getTag();
            }
        	if(position < timedTasks.size()){
        		final TimedTask timedTask = timedTasks.get(position);
        		holder.priorityTV.setText("优先级："+timedTask.getPriority());
        		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        		List<Action> actions=timedTask.getActions();
        		// A recycled card still holds the previous task's sub-rows, so they are cleared
        		// before this task's actions are added.
        		holder.itemLin.removeAllViews();
				if(actions!=null)
					for(Action action:actions)
						holder.itemLin.addView(addView1(timedTask.getStart_time(), action, params, true));
        		// Setting a new listener on each bind replaces the one left from the view's
        		// previous position, so the captured timedTask matches the card on screen.
        		holder.itemLin.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(isDel){
							itemDelDialog.show(arg0);
							itemDelDialog.setDialogOnclick(new ItemDelSingleDialog.ItemDelOnclickInterface() {
								@Override
								public void itemDelOnclick() {
									itemDelDialog.dismiss();
									// Removes the task by object from the caller's list;
									// notifyDataSetChanged then recomputes getCount and rebinds
									// the rows.
									timedTasks.remove(timedTask);
									StrategyCommonAdapter.this.notifyDataSetChanged();
								}
							});
						}
					}
				});
        	}
        	return convertView;
        } else {
        	final ViewHolder2 holder;
        	if (convertView == null) {
        		holder = new ViewHolder2(); 
        		convertView = mInflater.inflate(R.layout.task_common_item1, null);
        		holder.priorityTV=(TextView) convertView.findViewById(R.id.priorityTV);
        		holder.itemLin=(LinearLayout) convertView.findViewById(R.id.itemLin);
        		convertView.setTag(holder);
            }else {
            	holder = (ViewHolder2)convertView.getTag();
            }
        	// Offsets the position into conditionTasks; with 2 timed tasks, position 2 maps to
        	// index 0.
        	int index=position-timedTasks.size();
        	// Checks both ends of conditionTasks; when the check fails, the view is returned
        	// without being bound.
        	if (index < conditionTasks.size() && index>-1) {
        		final ConditionTask conditionTask = conditionTasks.get(index);
        		holder.priorityTV.setText("优先级："+conditionTask.getPriority());
        		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        		List<Condition> conditions=conditionTask.getConditions();
        		List<Action> actions=conditionTask.getActions();
        		holder.itemLin.removeAllViews();
				// Conditions are stacked above actions inside the card.
				if(conditions!=null)
					for(Condition condition:conditions)
						holder.itemLin.addView(addView2(condition, params));
				if(actions!=null)
					for(Action action:actions)
						holder.itemLin.addView(addView1("", action, params, false));
				holder.itemLin.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(isDel){
							itemDelDialog.show(arg0);
							itemDelDialog.setDialogOnclick(new ItemDelSingleDialog.ItemDelOnclickInterface() {
								@Override
								public void itemDelOnclick() {
									itemDelDialog.dismiss();
									conditionTasks.remove(conditionTask);
									StrategyCommonAdapter.this.notifyDataSetChanged();
								}
							});
						}
					}
				});
        	}
        	return convertView;
        }  
    }
    
	//策略动作项
    private View addView1(String time, Action action, LinearLayout.LayoutParams params, boolean isTimer){
    	View view=mInflater.inflate(R.layout.task_custom_item1_1, null);
		view.setLayoutParams(params);
		((ImageView)view.findViewById(R.id.iconIV)).setImageResource(DeviceType.getIcon(action.getDevType(), action.getDevExtendType()));
		((TextView)view.findViewById(R.id.textTV)).setText(DeviceType.getName(action.getDevType(), action.getDevExtendType()));
		TextView nameTV = ((TextView)view.findViewById(R.id.nameTV));
		TextView snTV = ((TextView)view.findViewById(R.id.snTV));
		TextView timeTV = ((TextView)view.findViewById(R.id.timeTV));
		// In "custom" mode both labels are made visible first, because the name label is hidden
		// again only when nameMap lacks the serial.
		if(type.equals("custom")){
			nameTV.setVisibility(View.VISIBLE);
			snTV.setVisibility(View.VISIBLE);
			snTV.setText(action.getSn());
			if(nameMap.containsKey(action.getSn()))
				nameTV.setText(nameMap.get(action.getSn()));
			else
				nameTV.setVisibility(View.GONE);
		}else{
			nameTV.setVisibility(View.GONE);
			snTV.setVisibility(View.GONE);
		}
		// time is inserted into the HTML string as it is and drawn in red through Html.fromHtml.
		if(isTimer)
			timeTV.setText(Html.fromHtml("将于 <font color= 'red' type='bold'>"+time+"</font>"));
		else
			timeTV.setText("将会");
		((TextView)view.findViewById(R.id.action1TV)).setText(DeviceType.getActionName(action.getDevType(), action.getStatus()));
		TextView lastTV = ((TextView)view.findViewById(R.id.lastTV));
		TextView action2TV = ((TextView)view.findViewById(R.id.action2TV));
		if(action.getDurationTask().isActive()){
			lastTV.setVisibility(View.VISIBLE);
			action2TV.setVisibility(View.VISIBLE);
			int durationTime=action.getDurationTask().getDurationTime();	
			int minite=durationTime/60;
			String lastTimeStr;
			// Minutes are shown only above one minute: 150 seconds gives minite 2 and reads 2
			// minutes 30 seconds, while 90 seconds gives minite 1 and reads 90 seconds.
			if(minite>1)
				lastTimeStr=minite+"分"+durationTime%60+"秒";
			else
				lastTimeStr=durationTime+"秒";
			lastTV.setText(Html.fromHtml("并在 <font color= 'red' type='bold'>"+lastTimeStr+"</font>后"));
			action2TV.setText(DeviceType.getActionName(action.getDevType(), action.getDurationTask().getStatus()));
		}else{
			lastTV.setVisibility(View.GONE);
			action2TV.setVisibility(View.GONE);
		}
		return view;
    }
    
  //条件策略项
    private View addView2(Condition condition, LinearLayout.LayoutParams params){
    	View view=mInflater.inflate(R.layout.task_custom_item2_1, null);
		view.setLayoutParams(params);
		((ImageView)view.findViewById(R.id.iconIV)).setImageResource(DeviceType.getIcon(condition.getDevType(), ""));
		((TextView)view.findViewById(R.id.textTV)).setText(DeviceType.getName(condition.getDevType(), ""));
		TextView nameTV = ((TextView)view.findViewById(R.id.nameTV));
		TextView snTV = ((TextView)view.findViewById(R.id.snTV));
		if(type.equals("custom")){
			nameTV.setVisibility(View.VISIBLE);
			snTV.setVisibility(View.VISIBLE);
			snTV.setText(condition.getSn());
			if(nameMap.containsKey(condition.getSn()))
				nameTV.setText(nameMap.get(condition.getSn()));
			else
				nameTV.setVisibility(View.GONE);
		}else{
			nameTV.setVisibility(View.GONE);
			snTV.setVisibility(View.GONE);
		}
		((TextView)view.findViewById(R.id.valueTV)).setText(Html.fromHtml(" <font color= 'red' type='bold'>"+DeviceType.getValue(condition.getDevType(), condition.getLow(), condition.getHigh())+"</font>"));
		return view;
    }
	
	/**
	 * Caches the priority label and sub-row container of a timed-task card.
	 */
	public final class ViewHolder{
		public TextView priorityTV;
		public LinearLayout itemLin;
	}
	
	/**
	 * Same fields as ViewHolder but a separate class; getItemViewType keeps condition cards on
	 * this holder.
	 */
	public final class ViewHolder2{
		public TextView priorityTV;
		public LinearLayout itemLin;
	}
}
