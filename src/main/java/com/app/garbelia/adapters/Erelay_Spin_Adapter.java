/*
 * Gives a spinner one text row per string in the list. getView reuses a recycled row view when one
 * is passed in and otherwise inflates the camera spinner item layout. It then sets that row's
 * string on the item's TextView.
 */
package com.app.garbelia.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;

import java.util.List;

/**
 * The kinds of relay the bulk-control spinner offers, by name. It holds the caller's list.
 */
public class Erelay_Spin_Adapter extends BaseAdapter {
    private final BaseActivity activity;
    /**
     * Held by reference, so edits the caller makes to the list appear after notifyDataSetChanged.
     */
    private final List<String> list;

    public Erelay_Spin_Adapter(BaseActivity activity, List<String> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.cam_spin_item, parent, false);
        ((TextView) view.findViewById(R.id.camspinitem)).setText(list.get(position));
        return view;
    }
}
