// Stand-in for the EZVIZ (videogo) camera cloud SDK's list with a pinned section header: a plain list that keeps the header view.
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
    private View pinnedHeader;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        pinnedHeader = view;
    }

    public void startAnimation() {
    }
}
