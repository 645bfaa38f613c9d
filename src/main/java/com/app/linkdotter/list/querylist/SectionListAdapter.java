/*
 * Draws the playback list's rows, reading each one from the StandardArrayAdapter passed in. Each
 * row shows an hour heading and up to three recording start times. Tapping a time passes that
 * recording, the row position and its start and end in milliseconds to the listener set through
 * setOnHikItemClickListener. setSelection stores a recording position, and every visible clip
 * whose file reports that position is drawn as selected.
 */
package com.app.linkdotter.list.querylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.linkdotter.list.bean.ClickedListItem;
import com.app.linkdotter.list.bean.CloudPartInfoFileEx;
import com.garbelia.shed.R;
import com.videogo.openapi.bean.resp.CloudPartInfoFile;
import com.videogo.util.Utils;

/**
 * Shows the rows of a StandardArrayAdapter: the hour heading, then each recording's start time;
 * tapping one hands it to the listener. The selected recording (by position) is marked.
 */
public class SectionListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    private static final int[] CLIPS = {R.id.clip1TV, R.id.clip2TV, R.id.clip3TV};
    private final LayoutInflater inflater;
    private final StandardArrayAdapter adapter;
    private final String camera;
    private OnHikItemClickListener listener;
    /**
     * Starts at -1, so a clip is marked only if some file reports that position.
     */
    private int selection = -1;

    public SectionListAdapter(Context context, LayoutInflater inflater, StandardArrayAdapter adapter, String camera) {
        this.inflater = inflater;
        this.adapter = adapter;
        this.camera = camera;
    }

    public void setOnHikItemClickListener(OnHikItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelection(int position) {
        selection = position;
        // Redraws the visible rows so the selected marking moves at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever rows are added or removed above.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.playback_section_item, parent, false);
        CloudPartInfoFileEx row = adapter.getItem(position);
        ((TextView) view.findViewById(R.id.headTV)).setText(row.getHeadHour());
        // The three slots line up with CLIPS by index, so the first file fills clip1TV and so on.
        CloudPartInfoFile[] files = {row.getDataOne(), row.getDataTwo(), row.getDataThree()};
        for (int i = 0; i < CLIPS.length; i++) {
            TextView clip = (TextView) view.findViewById(CLIPS[i]);
            final CloudPartInfoFile file = files[i];
            // A recycled row may still show an earlier row's clip, so visibility is set again on
            // every call; an empty slot becomes INVISIBLE rather than GONE and keeps its space.
            clip.setVisibility(file == null ? View.INVISIBLE : View.VISIBLE);
            if (file == null) continue;
            String start = file.getStartTime();
            // The start time must have at least 14 characters; characters 8 to 13 become HH:mm:ss,
            // e.g. "20240301093015" shows "09:30:15".
            clip.setText(start.substring(8, 10) + ":" + start.substring(10, 12) + ":" + start.substring(12, 14));
            // Compares the file's own position, not the row position, with the selection.
            clip.setSelected(file.getPosition() == selection);
            // A new listener replaces any listener left from a recycled row; it captures this
            // row's position and this slot's file.
            clip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onHikItemClickListener(file, new ClickedListItem(position,
                                Utils.convert14Calender(file.getStartTime()).getTimeInMillis(),
                                Utils.convert14Calender(file.getEndTime()).getTimeInMillis()));
                }
            });
        }
        return view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnHikItemClickListener {
        void onHikMoreClickListener(boolean isLocalFile);

        void onSelectedChangeListener(int position);

        void onHikItemClickListener(CloudPartInfoFile cloudPartInfoFile, ClickedListItem clickedListItem);
    }
}
