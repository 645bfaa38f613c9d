/*
 * Base class for list adapters: a subclass supplies a layout id and fills each row in updateUI.
 * getView inflates the layout only when no recycled view is offered and stores a SimpleViewHolder
 * in the view's tag. It then passes that holder, the position and the matching list item to
 * updateUI.
 */
package com.app.garbelia.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.garbelia.BaseActivity;

import java.util.List;

public abstract class SimpleAdapter<T> extends BaseAdapter {


    private LayoutInflater mInflater;
    private List<T> mData;
    private BaseActivity activity;


    public SimpleAdapter(BaseActivity activity, List<T> mData) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.mData = mData;
    }

    /**
     * Called only when a new row view has to be inflated, never when a recycled one is reused.
     */
    public abstract int getLayoutId();

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(getLayoutId(), null);
            viewHolder = new SimpleViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SimpleViewHolder) convertView.getTag();
        }
        // updateUI runs on every bind, for new and recycled views alike, so it must set every
        // child view it uses.
        updateUI(viewHolder, position, mData.get(position));
        return convertView;
    }


    public abstract void updateUI(SimpleViewHolder viewHolder, int position, T t);

}
