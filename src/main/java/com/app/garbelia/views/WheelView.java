/*
 * A ScrollView holding one vertical LinearLayout of fixed-height TextViews, one for each entry of
 * items. setItems rebuilds both lists together, so child i of views shows items.get(i).
 * setSeletion and onScrollChanged move selectedIndex, and refresh recolours the rows to match.
 * Padding and height are fixed in setItems, so setOffset only takes effect on a later setItems.
 */
package com.app.garbelia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: a vertical list of items with offset empty rows above and below, so that the
 * selected item sits in the middle of 2 * offset + 1 visible rows. selectedIndex counts those
 * leading empty rows (the first item is selectedIndex == offset). Scrolling or tapping a row
 * selects it.
 */
public class WheelView extends ScrollView {
    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    /**
     * 40dp per row, converted to pixels once; all the scroll arithmetic divides or multiplies by
     * it.
     */
    private final int itemHeight;
    /**
     * Indexes the padded items list, not the caller's list.
     */
    public int selectedIndex = 1;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) items.add("");
        items.addAll(list);
        for (int i = 0; i < offset; i++) items.add("");
        views.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(items.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(18);
            final int position = i - offset;
            if (position >= 0 && position < list.size()) {
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSeletion(position);
                    }
                });
            }
            views.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Shows exactly 2 * offset + 1 rows: offset 1 gives three 40dp rows. This is skipped while
        // the view has no layout params yet.
        if (getLayoutParams() != null) getLayoutParams().height = itemHeight * (offset * 2 + 1);
        // Every new list starts with its first item selected.
        setSeletion(0);
    }

    /** Selects the position-th item (0 is the first item). */
    public void setSeletion(int position) {
        selectedIndex = position + offset;
        refresh();
        // Scrolling by whole rows puts the selected item in the middle. With offset 1 and position
        // 2, y is 2 rows, rows 2 to 4 are visible, and the middle row 3 equals selectedIndex.
        final int y = position * itemHeight;
        // Posted so that the scroll runs after the rows just added have been laid out.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, y);
            }
        });
    }

    public String getSeletedItem() {
        // An index beyond items gives "" instead of throwing, and padding rows also read as "".
        return selectedIndex < items.size() ? items.get(selectedIndex) : "";
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Rounds to the nearest row. With 40dp rows and offset 1, a scroll of 50dp gives
        // round(1.25) = 1, so index 2, the second item.
        int index = Math.round((float) t / itemHeight) + offset;
        // Keeps the selection off the trailing padding rows and recolours only when the row
        // actually changes.
        if (index < items.size() - offset && index != selectedIndex) {
            selectedIndex = index;
            refresh();
        }
    }

    private void refresh() {
        for (int i = 0; i < views.getChildCount(); i++)
            ((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex ? 0xFF0288CE : 0xFFBBBBBB);
    }
}
