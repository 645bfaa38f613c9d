/*
 * Shows a list of device rows held as string maps and lets the user tick rows by tapping anywhere
 * on them. getView binds one map to each row through a ViewHolder kept in the view's tag. It picks
 * the icon from the device type keys, an online or offline label from "state", and the checkbox
 * from "issel". A row tap flips "issel" between "1" and "0" in the same map the caller passed in
 * and then redraws, so the caller reads the selection straight from its own list.
 */
package com.app.garbelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.garbelia.beans.DeviceType;
import com.garbelia.shed.R;

import java.util.List;
import java.util.Map;

public class SelRelaySNAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Shared with the caller by reference, so "issel" edits made here show up in the caller's
	 * list. Each map must hold "isOwner", "state" and "issel", since equals is called on their
	 * values.
	 */
	private List<Map<String,String>> mData;
	private LayoutInflater mInflater;
	private int type;
	public SelRelaySNAdapter(Context context,List<Map<String,String>> data){
		this.mContext=context;
		this.mInflater = LayoutInflater.from(context);
		this.mData=data;
	}
	
	
	public void setType(int type){
		this.type=type;
	}
	
	
	@Override
	public int getCount() {
		return mData.size();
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
	public View getView(final int position, View convertView, ViewGroup arg2) {
		 ViewHolder holder = null;
		View v =null;
	        // With no recycled view, the row is inflated and its children are looked up once and
	        // kept in the tag. A recycled view reuses that holder, so every field below must be
	        // set on each bind to replace the previous row's values.
	        if (convertView == null) {
	            holder = new ViewHolder();
	            v=mInflater.inflate(R.layout.relay_sn_item, null);
	            holder.snTV=(TextView)v.findViewById(R.id.snTV);
	            holder.nameTV=(TextView)v.findViewById(R.id.nameTV);
	            holder.stateTV=(TextView)v.findViewById(R.id.stateTV);
	            holder.item=(LinearLayout)v.findViewById(R.id.item);
	            holder.selCB=(CheckBox) v.findViewById(R.id.selCB);
	            holder.devIV=(ImageView)v.findViewById(R.id.adminImg);
	            holder.ownerTV=(TextView)v.findViewById(R.id.ownerTV);
	            holder.adminTV=(TextView)v.findViewById(R.id.adminTV);
	            v.setTag(holder);
	        } else {
	        	v=convertView;
	        	 holder = (ViewHolder) convertView.getTag();
	        }
	        
	        //显示图标
	        String type=mData.get(position).get("type");
	        String ex_type=mData.get(position).get("extendType");
	        int index=DeviceType.getComponentIcon(type, ex_type, "1");
	        holder.devIV.setImageResource(index);
	       
	        holder.snTV.setText("sn:"+mData.get(position).get("sn"));
	        holder.nameTV.setText(mData.get(position).get("name"));
	        
	        //显示管理员还是使用人
	        if(mData.get(position).get("isOwner").equals("true")){
	        	holder.adminTV.setVisibility(View.GONE);
	        }else{
	        	holder.adminTV.setVisibility(View.VISIBLE);
	        }
	        
	        //设置状态
	        if(mData.get(position).get("state").equals("online")){
	        	holder.stateTV.setText("在线");
	        	holder.stateTV.setTextColor(0xff00A1E9);
	        }else{
	        	holder.stateTV.setText("不在线");
	        	holder.stateTV.setTextColor(0xffFF3B30);
	        }
	        
	        
	        holder.ownerTV.setText(mData.get(position).get("owner"));
	        
	        //设置checkBox选中状态
	        String isSel=mData.get(position).get("issel");
	        if(isSel.equals("1")){
	        	holder.selCB.setChecked(true);
	        }else{
	        	holder.selCB.setChecked(false);
	        }
	        
	        //整行点击事件
	       holder.item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mData.get(position).get("issel").equals("1")){//选中状态
					mData.get(position).put("issel","0");
				}else{
					mData.get(position).put("issel","1");
				}
				
				// The redraw makes getView run again and set the checkbox from the new "issel"
				// value; the checkbox itself has no listener here.
				notifyDataSetChanged();
			}
		});
	       
		return v;
	}
	 public final class ViewHolder{
	    	public TextView snTV,nameTV,stateTV,ownerTV,adminTV;
	    	public LinearLayout item;
	    	public CheckBox selCB;
	    	public ImageView devIV;
	    }

}
