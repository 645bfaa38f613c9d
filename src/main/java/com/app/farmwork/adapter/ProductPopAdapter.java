/*
 * Lists product names in a single-text-view popup layout, one row per ProductBean, recycling rows
 * through a ViewHolder tag. Unlike getItemId, getItem returns the actual bean, so a selection
 * callback can read the chosen product straight from the adapter.
 */
package com.app.farmwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.farmwork.Beans.ProductBean;
import com.garbelia.shed.R;

import java.util.List;

public class ProductPopAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ProductBean> productList;

    public ProductPopAdapter(Context context, List<ProductBean> list) {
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
        // Returns the bean at that index; a position outside the list throws, as List.get does.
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
            convertView = mInflater.inflate(R.layout.spinner_pop_lay, null);
            viewHolder.nameTV = (TextView) convertView
                    .findViewById(R.id.textview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The name is rewritten on every bind so a recycled row never keeps a previous product's
        // text.
        viewHolder.nameTV.setText(productList.get(position).getName());

        return convertView;
    }

    public class ViewHolder {
        public TextView nameTV;
    }
}
