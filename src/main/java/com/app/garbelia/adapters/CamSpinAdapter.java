/*
 * Feeds a list of CameraInfo entries to a spinner or list, one row per camera, each showing a
 * display label. The adapter keeps the caller's list by reference rather than copying it, and
 * getView inflates a new cam_spin_item row on every call instead of reusing convertView. The label
 * is the camera alias, with the name used when no alias is usable.
 */
package com.app.garbelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.garbelia.camera.CameraInfo;
import com.garbelia.shed.R;

import java.util.List;

public class CamSpinAdapter extends BaseAdapter {
    private List<CameraInfo> mList;
    private Context mContext;

    public CamSpinAdapter(Context mContext, List<CameraInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when entries before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.cam_spin_item, null);
        if (convertView != null) {
            TextView textView = (TextView) convertView.findViewById(R.id.camspinitem);
            String alias = mList.get(position).getAlias();
            // A null, empty or literal "undefined" alias falls back to the name; for example,
            // alias "undefined" with name "Cam1" shows "Cam1".
            if (alias == null || alias.equals("") || alias.equals("undefined")) {
                alias = mList.get(position).getName();
            }
            textView.setText(alias);
        }

        return convertView;
    }
}
