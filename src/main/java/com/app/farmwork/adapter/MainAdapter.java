/*
 * Renders one row per planting batch and opens the batch detail screen when a row is tapped.
 * getView recycles rows through ViewHolder tags and builds the title from the product and an
 * optional category. It maps the status code to a label and an indicator drawable, formats the
 * start and expected harvest dates with the adapter's one SimpleDateFormat, and appends area and
 * yield units. The click listener passes the batch id, product name, the already formatted date
 * strings and the sn value to BatchAboutActivity, so the detail screen receives the same date text
 * the row shows.
 */
package com.app.farmwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.farmwork.Beans.BatchBean;
import com.app.farmwork.activity.BatchAboutActivity;
import com.garbelia.shed.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class MainAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<BatchBean> mData;
    private BatchBean batchBean;
    /**
     * Day-level pattern, so any time of day is dropped, e.g. a start at 14:30 shows only its
     * calendar day.
     */
    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");


    public MainAdapter(Context ctx, List<BatchBean> data) {
        this.mContext = ctx;
        this.mInflater = LayoutInflater.from(ctx);
        this.mData = data;
    }

    /**
     * A single row layout is used, so every recycled view is the same inflated type.
     */
    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getCount() {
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.farmwork_main_list_item, null);

            holder.item = (LinearLayout) convertView.findViewById(R.id.item);
            holder.plant_name = (TextView) convertView
                    .findViewById(R.id.plant_name);
            holder.statusTV = (TextView) convertView
                    .findViewById(R.id.statusTV);
            holder.statusIV = (ImageView) convertView
                    .findViewById(R.id.statusIV);
            holder.plant_time = (TextView) convertView
                    .findViewById(R.id.plant_time);
            holder.harvest_area = (TextView) convertView
                    .findViewById(R.id.harvest_area);
            holder.harvest_time = (TextView) convertView
                    .findViewById(R.id.harvest_time);
            holder.expectation = (TextView) convertView
                    .findViewById(R.id.expectation);
            holder.sn = (TextView) convertView
                    .findViewById(R.id.sn);
            holder.plant_location = (TextView) convertView
                    .findViewById(R.id.plant_location);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Row content is rewritten on every bind, including recycled views, so each field below is
        // set unconditionally to avoid leftovers from another batch.
        final BatchBean batch = mData.get(position);

        String categoryName = "";
        // A null category leaves only the product name; otherwise it is joined by a dash, e.g.
        // product Tomato with category Cherry gives "Tomato-Cherry".
        if(batch.getCategoryName()!=null){
            categoryName = "-"+batch.getCategoryName();
        }
        holder.plant_name.setText(batch.getProductName() + categoryName);
        // Status "0" shows picking not started, "1" picking in progress, and any other value is
        // treated as picking finished, each with its own indicator drawable.
        if (batch.getStatus().equals("0")) {
            holder.statusTV.setText("采摘未开始");
            holder.statusIV.setImageResource(R.drawable.bg_unonline2);
        } else if (batch.getStatus().equals("1")) {
            holder.statusTV.setText("采摘中");
            holder.statusIV.setImageResource(R.drawable.bg_online);
        } else {
            holder.statusTV.setText("采摘已结束");
            holder.statusIV.setImageResource(R.drawable.bg_unonline);
        }
        String startDayString = "";
        String exceptEndString = "";
        // If formatting throws, whichever string was not yet set stays empty, e.g. a failure on
        // the harvest date still keeps the formatted start date.
        try {
            startDayString = sdf2.format(batch.getStartDate());
            exceptEndString = sdf2.format(batch.getExceptedHarvestDate());

        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.plant_time.setText(startDayString);
        holder.harvest_time.setText(exceptEndString);
        // Area is shown with a square-metre suffix and expected yield with a kilogram suffix.
        holder.harvest_area.setText(batch.getPlantingArea() + "平方米");
        holder.expectation.setText(batch.getExpectedYields() + "公斤");
        // The location view shows getSn while the sn view shows getExtBatchNo.
        holder.plant_location.setText(batch.getSn());
        holder.sn.setText(batch.getExtBatchNo());

        // Final copies let the anonymous listener capture the date strings formatted during this
        // bind.
        final String finalStartDayString = startDayString;
        final String finalExceptEndString = exceptEndString;
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BatchAboutActivity.class);
                intent.putExtra("id", batch.getId());

                // Only the product name is sent, without the category suffix shown in the row.
                intent.putExtra("plant_name", batch.getProductName());
                intent.putExtra("plant_time", finalStartDayString);
                intent.putExtra("harvest_time", finalExceptEndString);
                intent.putExtra("sn", batch.getSn());
                mContext.startActivity(intent);
            }
        });


        return convertView;
    }

    public final class ViewHolder {
        public LinearLayout item;
        public TextView plant_name;
        public TextView plant_time;
        public TextView harvest_time;
        public TextView harvest_area;
        public TextView expectation;
        public TextView plant_location;
        public TextView statusTV;
        public ImageView statusIV;
        public TextView sn;
    }
}
