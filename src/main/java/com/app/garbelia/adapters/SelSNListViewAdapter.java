/*
 * Same tap-to-select list as the relay variant, but each row shows only serial number, name and a
 * checkbox. The data are string maps shared with the caller. Tapping a row flips its "issel" value
 * between "1" and "0" in place and redraws, so the selection lives in the caller's maps, not in
 * the views.
 */
package com.app.garbelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbelia.shed.R;

import java.util.List;
import java.util.Map;

public class SelSNListViewAdapter extends BaseAdapter{

	private Context mContext;
	private List<Map<String,String>> mData;
	private LayoutInflater mInflater;
	public SelSNListViewAdapter(Context context,List<Map<String,String>> data){
		this.mContext=context;
		this.mInflater = LayoutInflater.from(context);
		this.mData=data;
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
	        // Child lookups happen once per inflated view; a recycled view brings its holder back
	        // through the tag.
	        if (convertView == null) {
	            holder = new ViewHolder();
	            v=mInflater.inflate(R.layout.mylistview_item, null);
	            holder.snTV=(TextView)v.findViewById(R.id.snTV);
	            holder.nameTV=(TextView)v.findViewById(R.id.nameTV);
	            holder.item=(LinearLayout)v.findViewById(R.id.item);
	            holder.selCB=(CheckBox) v.findViewById(R.id.selCB);
	            v.setTag(holder);
	        } else {
	        	v=convertView;
	        	 holder = (ViewHolder) convertView.getTag();
	        }
	        holder.snTV.setText("sn:"+mData.get(position).get("sn"));
	        holder.nameTV.setText(mData.get(position).get("name"));
	        
	        // Every map must contain "issel"; any value other than "1" leaves the box unchecked.
	        String isSel=mData.get(position).get("issel");
	        if(isSel.equals("1")){
	        	holder.selCB.setChecked(true);
	        }else{
	        	holder.selCB.setChecked(false);
	        }
	        // The listener is set again on each bind so the captured position follows the recycled
	        // view. After the flip, notifyDataSetChanged rebinds the rows and the checkbox shows
	        // the new value.
	        holder.item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mData.get(position).get("issel").equals("1")){
						mData.get(position).put("issel","0");
					}else{
						mData.get(position).put("issel","1");
					}
					
					notifyDataSetChanged();
				}
			});
	        
	       
		return v;
	}
	 public final class ViewHolder{
	    	public TextView snTV,nameTV;
	    	public LinearLayout item;
	    	public CheckBox selCB;
	    }

}
