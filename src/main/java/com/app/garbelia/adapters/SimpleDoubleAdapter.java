/*
 * Shows two lists one after the other in a single list view, each with its own layout and bind
 * method. Positions below the first list's size go to mData1 with lay1 and updateUI1. The
 * remaining positions are shifted down by that size and go to mData2 with lay2 and updateUI2. Two
 * view types keep the recycled views of each layout apart.
 */
package com.app.garbelia.adapters;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.garbelia.BaseActivity;

import java.util.List;

public abstract class SimpleDoubleAdapter<T,V> extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<T> mData1;
    private List<V> mData2;
    private BaseActivity activity;
    private int lay1,lay2;


    public SimpleDoubleAdapter(BaseActivity activity, List<T> mData1, @LayoutRes int lay1, List<V> mData2, @LayoutRes int lay2) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.mData1 = mData1;
        this.mData2 = mData2;
        this.lay1=lay1;
        this.lay2=lay2;
    }


    @Override
    public int getCount() {
        // Example: 3 items in mData1 and 2 in mData2 give 5 rows.
        return mData1.size() + mData2.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items in mData1, positions 0 to 2 are type 0 and positions 3 and 4 are type 1.
        if(position < mData1.size()){
            return 0;
        }else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //自定义ViewHolder
        SimpleViewHolder viewHolder;


        // getItemViewType splits at the same boundary, so a recycled convertView offered here was
        // built from the matching layout and its tag holds a holder for that layout.
        if (getItemViewType(position) == 0) {
            //poisition是真实位置，
            if (convertView == null) {
                convertView = mInflater.inflate(lay1, null);
                viewHolder = new SimpleViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SimpleViewHolder) convertView.getTag();
            }
            updateUI1(viewHolder, position, mData1.get(position));
        } else {
            //realPosition是getViewType=1中的odel的实际位置。从0开始
            int realPosition = position - mData1.size();
            if (convertView == null) {
                convertView = mInflater.inflate(lay2, null);
                viewHolder = new SimpleViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SimpleViewHolder) convertView.getTag();
            }
            updateUI2(viewHolder, realPosition, mData2.get(realPosition));
        }


        return convertView;
    }


    public abstract void updateUI1(SimpleViewHolder viewHolder, int position, T t);
    public abstract void updateUI2(SimpleViewHolder viewHolder, int position, V v);

}
