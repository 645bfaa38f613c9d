/*
 * Shows a list of cameras, each given as a string-keyed map, as rows with the serial from "sn",
 * the name from "name", and a no-permission label when the "belong" flag is false. Rows are
 * recycled: the first time a row is inflated its views are found once and kept in a ViewHolder set
 * as the row's tag, and every later bind only refills text and visibility.
 */
package com.app.garbelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbelia.shed.R;

import java.util.List;
import java.util.Map;

public class MyCameraAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Map<String, Object>> mData;
    private Context mContext;

    public MyCameraAdapter(Context context, List<Map<String, Object>> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mData = list;
    }

    @Override
    public int getCount() {
        // The row count is the current size of the list the caller passed in, since the list is
        // stored, not copied.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.myadmin_lay_item, null);
            holder.snTV = (TextView) convertView.findViewById(R.id.snTV);
            holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
            holder.item = (LinearLayout) convertView.findViewById(R.id.item);
            holder.tx2 = (TextView) convertView.findViewById(R.id.textView2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cast unboxes the stored value, so a missing "belong" key or a non-Boolean value
        // throws here.
        boolean isOwn = (boolean) mData.get(position).get("belong");//判断相机是否是本人的
        // Both branches set visibility because a recycled row may still show the label from the
        // camera it held before.
        if (isOwn) {
            holder.tx2.setVisibility(View.GONE);
        } else {
            holder.tx2.setVisibility(View.VISIBLE);
            holder.tx2.setText("无权限");
        }

        // toString requires "sn" and "name" to be present and non-null in every map.
        holder.snTV.setText(mData.get(position).get("sn").toString());
        holder.nameTV.setText(mData.get(position).get("name").toString());
        return convertView;
    }

    public final class ViewHolder {
        public TextView snTV;
        public TextView nameTV;
        public LinearLayout item;
        public TextView tx2;
    }

}
