/*
 * Lists harvested sub-batches, one row each with the harvest date, the batch trace number and the
 * yield in kilograms. A view holder is stored in each row's tag, so recycled rows are only
 * rebound, not inflated again.
 */
package com.app.farmwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.farmwork.Beans.SubBatchBean;
import com.garbelia.shed.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HarvestAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<SubBatchBean> mData;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private Context mContext;

    public HarvestAdapter(Context context, List<SubBatchBean> mData) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int currentPosition) {
        // Returns null because getView reads rows straight from mData.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.farmwork_harvest_item, null);
            viewHolder.workTypeTV = (TextView) convertView.findViewById(R.id.workTypeTV);
            viewHolder.harvestTV = (TextView) convertView.findViewById(R.id.harvestTV);
            viewHolder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SubBatchBean itemBean = mData.get(position);
        // Date reads the getHarvestDt value as epoch milliseconds, and sdf prints it as
        // year-month-day.
        Date date = new Date(itemBean.getHarvestDt());
        viewHolder.timeTV.setText(sdf.format(date));
        // The labels read "batch number:" and "harvest". Example: a yield of 12.5 is shown as
        // 收获12.5kg, with no space before the unit.
        viewHolder.workTypeTV.setText("批次编号:"+itemBean.getTraceNo());
        viewHolder.harvestTV.setText("收获"+itemBean.getHarvestYield()+"kg");
        return convertView;
    }

    /**
     * Holds the three text views, so a recycled row skips findViewById.
     */
    public final class ViewHolder {
        public TextView workTypeTV;
        public TextView harvestTV;
        public TextView timeTV;
    }

}
