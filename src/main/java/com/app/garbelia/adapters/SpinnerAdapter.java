/*
 * Binds SpinnerBean items to a row layout for a spinner or list, using the position as the item
 * id. Each row shows the bean's name, with a red bold marker added through Html when the bean is
 * in use. The custom mode also shows the serial number and an icon chosen from the bean's type and
 * id.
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

import com.app.commons.SpinnerBean;
import com.app.garbelia.beans.DeviceType;
import com.garbelia.shed.R;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter{

	private Context mContext;
	private List<SpinnerBean> mList;
	private LayoutInflater mInflater;
	/**
	 * Fixed at construction. When false, getView never touches the icon and serial fields, so they
	 * keep the visibility the layout gives them.
	 */
	private boolean isCustom=false;
	
	public SpinnerAdapter(Context context,List<SpinnerBean> list){
		this.mContext=context;
		this.mList=list;
		mInflater = LayoutInflater.from(mContext);
	}
	public SpinnerAdapter(Context context,List<SpinnerBean> list,boolean isCustom){
		this.mContext=context;
		this.mList=list;
		this.isCustom=isCustom;
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder holder=null;
		View v;
		if(convertView==null){
			holder=new ViewHolder();
			v=mInflater.inflate(R.layout.spinner_lay, null);
			holder.iconIV=(ImageView) v.findViewById(R.id.iconIV);
			holder.textview=(TextView) v.findViewById(R.id.textview);
			holder.snTV=(TextView)v.findViewById(R.id.snTV);
			v.setTag(holder);
		}else{
			v=convertView;
			holder=(ViewHolder) v.getTag();
		}
		SpinnerBean bean=mList.get(arg0);
		// Both branches set the text, so a recycled row never keeps the previous bean's marker.
		if(bean.isUse()){
			holder.textview.setText(Html.fromHtml(bean.getName()+"<font color= 'red' type='bold'>(应用)</font>"));
			
		}else{
			holder.textview.setText(bean.getName());
		}
		
		// isCustom is the same for every row, so recycled views never need these fields reset to
		// hidden.
		if(isCustom){
			holder.iconIV.setVisibility(View.VISIBLE);
			holder.snTV.setVisibility(View.VISIBLE);
			holder.snTV.setText(bean.getSn());
			holder.iconIV.setImageResource(DeviceType.getIcon(bean.getType(),bean.getId()));
		}
		
		return v;
	}

	 public final class ViewHolder{
	    	public TextView textview,snTV;
	    	public ImageView iconIV;
	    }
}
