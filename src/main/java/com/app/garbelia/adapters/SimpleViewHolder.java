/*
 * Caches a row's child views by id, so a child found once is returned later without searching the
 * row again. Results come back cast to the View type the caller asks for.
 */
package com.app.garbelia.adapters;

import android.util.SparseArray;
import android.view.View;

public class SimpleViewHolder {
    private SparseArray<View> mViews;
    private View convertView;


    public SimpleViewHolder(View convertView) {
        this.convertView = convertView;
        this.mViews = new SparseArray<View>();
    }


    /**
     * The cast is unchecked, so asking for the wrong type fails with ClassCastException where the
     * result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getItemView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            mViews.append(viewId, view);
        }
        return (T) view;
    }
}
