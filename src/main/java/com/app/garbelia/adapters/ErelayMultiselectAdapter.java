/*
 * Shows components wrapped in MultiselectBean as checkable rows with an icon, serial, alias and
 * online state, or a single placeholder row when the list is empty. getCount chooses between these
 * two modes and records the choice in isNull, which getItem then reads. getItem is therefore only
 * correct after getCount has run since the last data change. getItemViewType returns 0 for data
 * rows and 1 for the placeholder, and getView inflates mylistview_item or null_hint_lay to match.
 * Selection state lives in each bean and is only displayed here.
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

import com.app.commons.MultiselectBean;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceType;
import com.garbelia.shed.R;

import java.util.List;

public class ErelayMultiselectAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<MultiselectBean<Components>> mData;
    /**
     * Set as a side effect of getCount; true means the single placeholder row is being shown.
     */
    private boolean isNull = false;

    public ErelayMultiselectAdapter(Context mContext, List<MultiselectBean<Components>> mData) {
        super();
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mData = mData;
    }

    public int getCount() {
        // For example, three items give a count of 3 and isNull false, while an empty list gives a
        // count of 1 and isNull true.
        if (mData.size() > 0) {
            isNull = false;
            return mData.size();
        } else {
            isNull = true;
            return 1;// 为了显示空
        }
    }

    @Override
    public int getViewTypeCount() {
        if (mData.size() > 0) {
            return 2;
        }
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, never on the position.
        if (mData.size() > 0) {
            return 0;
        }
        return 1;
    }

    public Object getItem(int position) {
        if (isNull)
            return null;
        else
            return mData.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public final class ViewHolder {
        public LinearLayout item;
        public ImageView devIV;
        public TextView snTV;
        public TextView stateTV;
        public TextView nameTV;
        public CheckBox selCB;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            // The placeholder carries no data, so a recycled placeholder is returned unchanged.
            return convertView == null ? mInflater.inflate(R.layout.null_hint_lay, null) : convertView;
        }
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.mylistview_item, null);
            holder.snTV = (TextView) convertView.findViewById(R.id.snTV);
            holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
            holder.stateTV = (TextView) convertView.findViewById(R.id.stateTV);
            holder.item = (LinearLayout) convertView.findViewById(R.id.item);
            holder.selCB = (CheckBox) convertView.findViewById(R.id.selCB);
            holder.devIV = (ImageView) convertView.findViewById(R.id.adminImg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MultiselectBean<Components> multiselectBean = mData.get(position);
        Components components = multiselectBean.getT();
        // DeviceType picks the icon from the component's type, extended type and online state
        // together.
        holder.devIV.setImageResource(DeviceType.getComponentIcon(components.getDev_type(), components.getDev_extend_type(), components.getOnline_state()));
        holder.snTV.setText("sn:" + components.getSn());
        holder.nameTV.setText(components.getDev_alias());

        // Both branches set the checkbox explicitly because a recycled row would otherwise keep
        // the previous item's check state.
        if (multiselectBean.isSeleteState()) {
            holder.selCB.setChecked(true);
        } else {
            holder.selCB.setChecked(false);
        }

        // Anything other than exactly "online", null included, is shown as offline, and offline
        // rows are drawn at half opacity.
        if (components.getOnline_state() != null && components.getOnline_state().equals("online")) {
            holder.stateTV.setText("在线");
            holder.stateTV.setTextColor(0xFF00A1E9);
            holder.item.setAlpha(1f);
        } else {
            holder.stateTV.setText("不在线");
            holder.stateTV.setTextColor(0x88FF3B30);
            holder.item.setAlpha(.5f);
        }

        return convertView;
    }
}
