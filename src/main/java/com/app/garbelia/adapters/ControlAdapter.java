/*
 * Lists Components on a control screen. It writes the first label and status only for components
 * whose dev_type is "erelay" or "erelay2", and leaves rows of other types untouched. setDatas
 * casts the incoming List to ArrayList, so anything else passed in throws ClassCastException.
 * getView reuses recycled rows through a ViewHolder stored in the view tag.
 */
package com.app.garbelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.garbelia.beans.Components;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.List;

public class ControlAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Initialised empty so getCount returns 0 before setDatas.
     */
    private ArrayList<Components> mDatas = new ArrayList<>();


    public ControlAdapter(Context context) {
        this.mContext = context;

    }

    public void setDatas(List<Components> datas) {
        this.mDatas = (ArrayList<Components>) datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView control1, control2, status1, status2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is looked up from the system service on every call, even when a recycled
        // row makes it unnecessary.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Components components = mDatas.get(position);
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_list_item1, null);
            holder.control1 = (TextView) convertView.findViewById(R.id.control1);
            holder.control2 = (TextView) convertView.findViewById(R.id.control2);
            holder.status1 = (TextView) convertView.findViewById(R.id.state1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // components is null-checked first, but a null dev_type would still throw on equals.
        if (components != null && (components.getDev_type().equals("erelay") || components.getDev_type().equals("erelay2"))) {
            holder.control1.setText(components.getDev_name());
            holder.status1.setText(components.getStatus());
        }
        return convertView;
    }
}
