/*
 * Lists the rows of one condition task, with its conditions first and then its actions, each bound
 * through a holder that caches the row's views. getItemViewType splits positions at
 * conditions.size(). getView then binds either a condition row with its threshold value or an
 * action row with its device, timing wording and optional follow-up action. The time set through
 * setTime applies to every action row, and type "custom" adds serial and name labels taken from
 * nameMap.
 */
package com.app.garbelia.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commons.strategy.Action;
import com.app.commons.strategy.Condition;
import com.app.garbelia.beans.DeviceType;
import com.garbelia.shed.R;

import java.util.List;
import java.util.Map;

public class TaskConditionAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private List<Condition> conditions;
	private List<Action> actions;
	private Context mContext;
	/**
	 * Starts empty, so action rows use the untimed wording until setTime supplies a non-empty
	 * value.
	 */
	private String time="";
	private String type;
	private Map<String, String> nameMap;
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public TaskConditionAdapter(Context mContext, List<Action> actions,
			List<Condition> conditions, String type, Map<String, String> nameMap) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.actions=actions;
		this.conditions=conditions;
		this.type = type;
		this.nameMap = nameMap;
		// Null becomes "" so the equals("custom") checks in getView do not start from null.
		if(this.type == null)
			this.type = "";
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public int getCount() {
		// Conditions take the first positions and actions follow, e.g. 2 conditions and 3 actions
		// give 5 rows.
		return actions.size() + conditions.size();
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
        return 2;  
    }  
  
    @Override  
    public int getItemViewType(int position) {  
        // Type 0 is a condition row and type 1 an action row; getView tests for 1 first.
        if(conditions.size() > position)  
            return 0;  
        return 1;  
    }
        
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {  
        int type = getItemViewType(position);  
        if(type == 1) {
        	ViewHolder holder;
        	if (convertView == null) {
        		holder = new ViewHolder(); 
        		convertView = mInflater.inflate(R.layout.task_custom_item1_1, null);
        		holder.iconIV=(ImageView) convertView.findViewById(R.id.iconIV);
        		holder.textTV=(TextView) convertView.findViewById(R.id.textTV);
        		holder.nameTV=(TextView) convertView.findViewById(R.id.nameTV);
        		holder.snTV=(TextView) convertView.findViewById(R.id.snTV);
        		holder.timeTV=(TextView) convertView.findViewById(R.id.timeTV);
        		holder.action1TV=(TextView) convertView.findViewById(R.id.action1TV);
        		holder.lastTV=(TextView) convertView.findViewById(R.id.lastTV);
        		holder.action2TV=(TextView) convertView.findViewById(R.id.action2TV);
        		convertView.setTag(holder);
            }else {
            	holder = (ViewHolder)convertView.getTag();
            }
        	// With 2 conditions, position 2 maps to action index 0.
        	int index=position-conditions.size();
        	if(index<actions.size()){
        		Action action=actions.get(index);
        		holder.iconIV.setImageResource(DeviceType.getIcon(action.getDevType(), action.getDevExtendType()));
        		holder.textTV.setText(DeviceType.getName(action.getDevType(), action.getDevExtendType()));
        		// Both visibility branches are set on every bind, because a recycled row keeps
        		// whatever visibility the last bound item left.
        		if(this.type.equals("custom")){
        			holder.nameTV.setVisibility(View.VISIBLE);
        			holder.snTV.setVisibility(View.VISIBLE);
        			holder.snTV.setText(action.getSn());
					if(nameMap.containsKey(action.getSn()))
						holder.nameTV.setText(nameMap.get(action.getSn()));
					else
						holder.nameTV.setVisibility(View.GONE);
        		}else{
        			holder.nameTV.setVisibility(View.GONE);
        			holder.snTV.setVisibility(View.GONE);
        		}
        		// A null or empty time gives the untimed wording; any other value is embedded in
        		// HTML and shown in red.
        		if(time!=null && !time.equals(""))
        			holder.timeTV.setText(Html.fromHtml("将于 <font color= 'red' type='bold'>"+time+"</font>"));
        		else
        			holder.timeTV.setText("将会");
        		holder.action1TV.setText(DeviceType.getActionName(action.getDevType(), action.getStatus()));
        		// The follow-up labels appear only when the action's duration task is active, and
        		// are hidden otherwise so recycled rows do not show old text.
        		if(action.getDurationTask().isActive()){
        			holder.lastTV.setVisibility(View.VISIBLE);
        			holder.action2TV.setVisibility(View.VISIBLE);
        			int durationTime=action.getDurationTask().getDurationTime();	
        			int minite=durationTime/60;
        			String lastTimeStr;
        			// Minutes appear only above one minute: 150 seconds reads 2 minutes 30
        			// seconds, while 90 seconds stays 90 seconds.
        			if(minite>1)
        				lastTimeStr=minite+"分"+durationTime%60+"秒";
        			else
        				lastTimeStr=durationTime+"秒";
        			holder.lastTV.setText(Html.fromHtml("并在 <font color= 'red' type='bold'>"+lastTimeStr+"</font>后"));
        			holder.action2TV.setText(DeviceType.getActionName(action.getDevType(), action.getDurationTask().getStatus()));
        		}else{
        			holder.lastTV.setVisibility(View.GONE);
        			holder.action2TV.setVisibility(View.GONE);
        		}
        	}
        	return convertView;
        } else {
        	ViewHolder2 holder;
        	if (convertView == null) {
        		holder = new ViewHolder2(); 
        		convertView = mInflater.inflate(R.layout.task_custom_item2_1, null);
        		holder.iconIV=(ImageView) convertView.findViewById(R.id.iconIV);
        		holder.textTV=(TextView) convertView.findViewById(R.id.textTV);
        		holder.nameTV=(TextView) convertView.findViewById(R.id.nameTV);
        		holder.snTV=(TextView) convertView.findViewById(R.id.snTV);
        		holder.valueTV=(TextView) convertView.findViewById(R.id.valueTV);
        		convertView.setTag(holder);
            }else {
            	holder = (ViewHolder2)convertView.getTag();
            }
        	// Condition rows use the raw position because conditions come first.
        	if (position < conditions.size()) {
        		Condition condition = conditions.get(position);
        		holder.iconIV.setImageResource(DeviceType.getIcon(condition.getDevType(), ""));
        		holder.textTV.setText(DeviceType.getName(condition.getDevType(), ""));
        		if(this.type.equals("custom")){
        			holder.nameTV.setVisibility(View.VISIBLE);
        			holder.snTV.setVisibility(View.VISIBLE);
        			holder.snTV.setText(condition.getSn());
					if(nameMap.containsKey(condition.getSn()))
						holder.nameTV.setText(nameMap.get(condition.getSn()));
					else
						holder.nameTV.setVisibility(View.GONE);
        		}else{
        			holder.nameTV.setVisibility(View.GONE);
        			holder.snTV.setVisibility(View.GONE);
        		}
        		// The threshold text comes from DeviceType.getValue with the condition's low and
        		// high bounds and is wrapped in red HTML.
        		holder.valueTV.setText(Html.fromHtml(" <font color= 'red' type='bold'>"+DeviceType.getValue(condition.getDevType(), condition.getLow(), condition.getHigh())+"</font>"));
        	}
        	return convertView;
        }  
    }
	
	/**
	 * Cached views of an action row, looked up once when the row is inflated.
	 */
	public final class ViewHolder{
		public ImageView iconIV;
		public TextView textTV, snTV, nameTV, timeTV,action1TV, lastTV, action2TV;
	}
	
	/**
	 * Cached views of a condition row, looked up once when the row is inflated.
	 */
	public final class ViewHolder2{
		public ImageView iconIV;
		public TextView textTV, snTV, nameTV, valueTV;
	}
}
