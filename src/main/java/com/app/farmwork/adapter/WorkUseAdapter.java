/*
 * Shows the inputs used in a farm work entry as rows of inputs name and brand, read directly from
 * the WorkUseBean list passed in. The list is held by reference, so a caller that changes it and
 * then calls notifyDataSetChanged sees the rows follow. Rows are recycled through a ViewHolder
 * stored as the view's tag.
 */
package com.app.farmwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.farmwork.Beans.WorkUseBean;
import com.garbelia.shed.R;

import java.util.List;

public class WorkUseAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<WorkUseBean> productList;

    public WorkUseAdapter(Context context, List<WorkUseBean> list) {
        mContext = context;
        productList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives the WorkUseBean at that position so an item click handler can read its inputs and
        // brand.
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.farmwork_workuse_item, null);
            viewHolder.nameTV = (TextView) convertView
                    .findViewById(R.id.label1);

            viewHolder.typeTV = (TextView) convertView
                    .findViewById(R.id.mlabel1);
            viewHolder.item = (LinearLayout) convertView
                    .findViewById(R.id.item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both labels are set on every bind, including recycled rows; label1 carries the inputs
        // name and mlabel1 the brand.
        viewHolder.nameTV.setText(productList.get(position).getInputs());
        viewHolder.typeTV.setText(productList.get(position).getBrand());

        return convertView;
    }

    public class ViewHolder {
        public TextView nameTV;
        public TextView typeTV;
        public LinearLayout item;
    }
}
