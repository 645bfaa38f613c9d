package com.app.linkdotter.list.querylist;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.app.linkdotter.list.bean.CloudPartInfoFileEx;

import java.util.List;

/**
 * The playback list's rows (an hour heading and up to three recordings each); SectionListAdapter
 * draws them.
 */
public class StandardArrayAdapter extends ArrayAdapter<CloudPartInfoFileEx> {
    private ArrayAdapterChangeListener adapterChangeListener;

    public StandardArrayAdapter(Context context, int resource, List<CloudPartInfoFileEx> items) {
        super(context, resource, items);
    }

    public void setAdapterChangeListener(ArrayAdapterChangeListener listener) {
        adapterChangeListener = listener;
    }

    public interface ArrayAdapterChangeListener {
        void onDeleteCloudFileCompleteListener(boolean isSuccess);
    }
}
