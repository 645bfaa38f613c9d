/*
 * Lists relay groups, one row per group, in a single layout with recycled holders. Each row shows
 * the group name, the number of components in the group followed by a fixed suffix, and an action
 * label built from the group's action code via Constants.getActionName.
 */
package com.app.garbelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.garbelia.beans.Constants;
import com.app.garbelia.beans.RelayGroupBean;
import com.garbelia.shed.R;

import java.util.List;

public class RelayGroupAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<RelayGroupBean> mData;


    public RelayGroupAdapter(Context mContext, List<RelayGroupBean> mData) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // One row per group. getView reads mData by position directly rather than through getItem.
        return mData.size();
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
        // Rows are inflated once and then reused through the holder stored as the view's tag.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.more_relay_group_item, null);
            holder.nameTV = (TextView) convertView
                    .findViewById(R.id.nameTV);
            holder.infoTV = (TextView) convertView
                    .findViewById(R.id.infoTV);
            holder.actionTV = (TextView) convertView.findViewById(R.id.action1TV);
            holder.itemRL = (RelativeLayout) convertView.findViewById(R.id.itemRL);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTV.setText(mData.get(position).getGroupname());
        // The count is the size of the group's component list, shown with a fixed text suffix.
        holder.infoTV.setText(mData.get(position).getComponents().size() + "台控制器");
        // The label is a fixed prefix joined to the name Constants returns for this group's action
        // code.
        holder.actionTV.setText("一键" + Constants.getActionName(mData.get(position).getAction()));

        holder.itemRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        return convertView;
    }


    public final class ViewHolder {
        public TextView nameTV;
        public TextView infoTV;
        public TextView actionTV;
        public RelativeLayout itemRL;
    }


}
