/*
 * Lists gates for display only: each row shows serial number and a name, with the checkbox and
 * state field hidden. An empty list is shown as one placeholder row of type 1 with a separate
 * layout. getCount records that empty case in isNull, which getItem then reads.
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

import com.app.commons.Smartgate;
import com.garbelia.shed.R;

import java.util.List;

public class SmartgateSingleAdapter extends BaseAdapter{

	private Context mContext;
	private List<Smartgate> mData;
	private LayoutInflater mInflater;
	/**
	 * Written by getCount, so getItem returns null for the placeholder only if getCount ran after
	 * the list last changed.
	 */
	private boolean isNull=false;
	public SmartgateSingleAdapter(Context context,List<Smartgate> data){
		this.mContext=context;
		this.mInflater = LayoutInflater.from(context);
		this.mData=data;
	}
	
	
	@Override
	public int getCount() {
		// Example: zero gates report one row so the placeholder shows; five gates report five.
		if(mData.size()>0){
			isNull=false;
			return mData.size();
		}else{
			isNull=true;
			return 1;
		}
		
	}

	@Override
	public int getViewTypeCount() {
		// Type 1 appears only when the list is empty, but the count is read once at attach, so it stays 2.
		if(mData.size()>0){
			return 2;
		}else{
			return 2;
		}
		
	}

	@Override
	public int getItemViewType(int position) {
		// The result ignores the position: with an empty list the one row is type 1, otherwise
		// every row is type 0.
		if(mData.size()>0){
			return 0;
		}else{
			return 1;
		}
	}


	@Override
	public Object getItem(int arg0) {
		if(isNull)return null;
		else return mData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		 // Type-1 views carry no holder tag, so they are returned before the holder cast below.
		 // Recycling by view type keeps them out of the gate branch.
		 if (getItemViewType(position) == 1) {
	            if (convertView == null) {
	                convertView = mInflater.inflate(R.layout.null_hint_lay, null);
	            }
	            return convertView;
	        }
		 ViewHolder holder = null;
		View v =null;
	        if (convertView == null) {
	            holder = new ViewHolder();
	            v=mInflater.inflate(R.layout.mylistview_item, null);
	            holder.snTV=(TextView)v.findViewById(R.id.snTV);
	            holder.nameTV=(TextView)v.findViewById(R.id.nameTV);
	            holder.stateTV=(TextView)v.findViewById(R.id.stateTV);
	            holder.item=(LinearLayout)v.findViewById(R.id.item);
	            holder.selCB=(CheckBox) v.findViewById(R.id.selCB);
	            holder.devIV=(ImageView)v.findViewById(R.id.adminImg);
	            v.setTag(holder);
	        } else {
	        	v=convertView;
	        	 holder = (ViewHolder) convertView.getTag();
	        }
	        Smartgate gate=mData.get(position);
	        holder.snTV.setText("sn:"+gate.getSn());
	       
	        String name="";
	        // Falls back to the device name when the alias is null, empty or the literal
	        // "undefined"; otherwise the alias is shown.
	        if(gate.getDev_alias()==null||gate.getDev_alias().toString().equals("")||gate.getDev_alias().toString().equals("undefined"))
	        	name=gate.getDev_name();
	        else
	        	name=gate.getDev_alias();
	        holder.nameTV.setText(name);
	        
	      
	        // Both are hidden on every bind, since this row layout is the same one the selection
	        // lists use to show them.
	        holder.selCB.setVisibility(View.GONE);
	        holder.stateTV.setVisibility(View.GONE);
	       
		return v;
	}
	 public final class ViewHolder{
	    	public TextView snTV,nameTV,stateTV;
	    	public LinearLayout item;
	    	public CheckBox selCB;
	    	public ImageView devIV;
	    }

}
