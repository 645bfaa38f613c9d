/*
 * Shows a list of SafeDevice entries, one task_safe_item_2 row each. getView finds the entry's
 * serial number in the Components map and uses that component's type, extend type and alias, plus
 * the entry's status, to set the icon, label, name and action text. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.app.garbelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commons.strategy.SafeDevice;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceType;
import com.garbelia.shed.R;

import java.util.List;
import java.util.Map;

public class TaskSafe2Adapter extends BaseAdapter {

	private List<SafeDevice> meta_list;
	private LayoutInflater mInflater; 
	private Context mContext;
	private Map<String, Components> nameMap;
	
	public TaskSafe2Adapter(Context context, 
			List<SafeDevice> list,
			Map<String, Components> map) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.meta_list = list;
		this.nameMap = map;
	}
	
	/**
	 * There is one row layout, so any recycled view fits any position.
	 */
	@Override
	public int getViewTypeCount() { 
		return 1; 
	}

	@Override
	public int getItemViewType(int position) { 
		return 0; 
	}
	
	@Override
	public int getCount() {
		return meta_list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Child views are looked up only for a newly inflated row; a recycled row gets its
		// ViewHolder back from the tag.
		if(convertView==null){
			holder=new ViewHolder();
			
			convertView=mInflater.inflate(R.layout.task_safe_item_2, null);
			holder.iconIV=
					(ImageView) convertView.findViewById(R.id.iconIV);
			holder.textTV=
					(TextView) convertView.findViewById(R.id.textTV);
			holder.nameTV=
					(TextView) convertView.findViewById(R.id.nameTV);
			holder.snTV=
					(TextView) convertView.findViewById(R.id.snTV);
			holder.action1TV=
					(TextView) convertView.findViewById(R.id.action1TV);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// A position past the end of the list returns the row unchanged.
		if(position<meta_list.size()){
			SafeDevice meta = meta_list.get(position); 
			
			// This stays null when nameMap has no entry for the serial number, and the DeviceType
			// lookups then get empty strings for type and extend type.
			Components component = null;
			if(nameMap.containsKey(meta.getSn())){
				component=nameMap.get(meta.getSn());
			}
			holder.iconIV.setImageResource(DeviceType.getIcon
					(component==null?"":component.getDev_type(),
					component==null?"":component.getDev_extend_type()));
			holder.textTV.setText(DeviceType.getName
					(component==null?"":component.getDev_type(),
					component==null?"":component.getDev_extend_type()));
			
			// Visibility is reset on every bind because a recycled row may still have nameTV
			// hidden from an earlier entry that had no component.
			holder.nameTV.setVisibility(View.VISIBLE);
			holder.snTV.setVisibility(View.VISIBLE);
			
			holder.snTV.setText(meta.getSn());
				if(nameMap.containsKey(meta.getSn())){
					holder.nameTV.setText
					(component.getDev_alias());
				}else{
					holder.nameTV.setVisibility(View.GONE);
				}
				
				
				holder.action1TV.setText(DeviceType.getActionName
						(component==null?"":component.getDev_type(),
						meta.getStatus()));
		}
		
		return convertView;
	}
	

	/**
	 * Caches the five child views of one row so that rebinding skips findViewById.
	 */
	public final class ViewHolder
	{
		public ImageView iconIV;
		public TextView textTV;  
		public TextView nameTV;  
		public TextView snTV;  
		public TextView action1TV;  
	}
	
}
