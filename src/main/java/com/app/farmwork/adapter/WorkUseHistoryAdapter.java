/*
 * Lists previously used inputs and brands, rebuilt from the string entries held by
 * WorkUseHistoryHelper. Adding and deleting a single entry go through the helper first and then
 * reload mData from its array with getHistory, so the rows mirror what the helper returns.
 * deleteAllHistory clears the list instead of reloading. The list handed to the constructor is
 * cleared and refilled in place, so the caller shares it and loses its earlier contents.
 */
package com.app.farmwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.farmwork.Beans.WorkUseBean;
import com.app.farmwork.utils.WorkUseHistoryHelper;
import com.garbelia.shed.R;

import java.util.List;

public class WorkUseHistoryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<WorkUseBean> mData;
    private WorkUseHistoryHelper historyHelper;

    public WorkUseHistoryAdapter(Context context, List<WorkUseBean> list, WorkUseHistoryHelper history) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = list;
        this.historyHelper = history;
        // Loading here makes the adapter show stored history as soon as it is built, whatever the
        // passed list held.
        initHistory();
    }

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
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.farmwork_workuse_item2, null);
            holder.nameTV = (TextView) convertView
                    .findViewById(R.id.label1);
            holder.typeTV = (TextView) convertView
                    .findViewById(R.id.mlabel1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTV.setText(mData.get(position).getInputs());
        holder.typeTV.setText(mData.get(position).getBrand());
        return convertView;
    }


    public void initHistory() {
        getHistory();
        notifyDataSetChanged();
    }

    public void getHistory() {
        String[] historys = historyHelper.getHistoryArray();
        // Clearing before parsing makes repeated calls rebuild rather than append; a null array
        // leaves the list empty.
        mData.clear();
        if (historys != null) {
            for (String s : historys) {
                // The pipe sits in a character class because a bare | is regex alternation.
                // Entries that do not split into exactly two parts are skipped, e.g. "Urea|BrandA"
                // gives inputs Urea and brand BrandA, while "Urea", "a|b|c" and "Urea|" (split
                // drops the trailing empty part) are skipped.
                String[] temp = s.split("[|]");
                if (temp.length == 2) {
                    WorkUseBean bean = new WorkUseBean();
                    bean.setInputs(temp[0]);
                    bean.setBrand(temp[1]);
                    mData.add(bean);
                }
            }
        }
    }

    public void addHistory(WorkUseBean bean) {
        historyHelper.addHistory(bean);
        getHistory();
        notifyDataSetChanged();
    }

    /**
     * The row is removed from mData first so resetHistory receives only the remaining rows; the
     * list is then reloaded from the helper.
     */
    public void deleteHistory(int position) {
        mData.remove(position);
        historyHelper.resetHistory(mData);
        getHistory();
        notifyDataSetChanged();
    }

    public void deleteAllHistory() {
        historyHelper.deleteAllHistory();
        mData.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public TextView nameTV;
        public TextView typeTV;
    }
}
