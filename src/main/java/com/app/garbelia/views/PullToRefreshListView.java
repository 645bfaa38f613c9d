package com.app.garbelia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down header: pulling the top of the list down past the header's height and
 * letting go starts a refresh. A footer line tells when the list came back empty.
 */
public class PullToRefreshListView extends ListView {

    protected static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

    private final LinearLayout header;
    private final TextView headerTV, timeTV, footerTV;
    private final int headerHeight;
    private int state = DONE;
    private float startY = -1;
    private OnRefreshListener onRefreshListener;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        headerTV = new TextView(context);
        headerTV.setText("下拉刷新");
        headerTV.setPadding(0, pad, 0, pad);
        timeTV = new TextView(context);
        timeTV.setTextSize(12);
        // Invisible, not gone, so that the header's height below counts the time line.
        timeTV.setVisibility(INVISIBLE);
        header.addView(headerTV);
        header.addView(timeTV);
        header.measure(0, 0);
        headerHeight = header.getMeasuredHeight();
        header.setPadding(0, -headerHeight, 0, 0);
        addHeaderView(header, null, false);

        // The line sits in a wrapper so that hiding it leaves no gap under the list.
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footerTV = new TextView(context);
        footerTV.setPadding(pad, pad, pad, pad);
        footerTV.setVisibility(GONE);
        footer.addView(footerTV);
        addFooterView(footer, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /** Shows the header as refreshing and calls the listener, as if the user had pulled. */
    public void clickRefresh() {
        setState(REFRESHING);
        setSelection(0);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /** Ends the refresh and shows lastUpdated (e.g. "最近更新：...") under the header text from now on. */
    public void onRefreshComplete(CharSequence lastUpdated, int count) {
        timeTV.setText(lastUpdated);
        timeTV.setVisibility(VISIBLE);
        onRefreshComplete(count);
    }

    public void onRefreshComplete(int count) {
        onRefreshComplete(count, "暂无数据");
    }

    /** Ends the refresh; with count 0 the footer shows emptyText. */
    public void onRefreshComplete(int count, String emptyText) {
        setState(DONE);
        setFooterText(count == 0 ? emptyText : null);
    }

    /** null hides the footer line. */
    protected void setFooterText(String text) {
        footerTV.setText(text);
        footerTV.setVisibility(text == null ? GONE : VISIBLE);
    }

    protected int getState() {
        return state;
    }

    protected void setState(int state) {
        this.state = state;
        switch (state) {
            case DONE:
                headerTV.setText("下拉刷新");
                header.setPadding(0, -headerHeight, 0, 0);
                break;
            case PULL:
                headerTV.setText("下拉刷新");
                break;
            case RELEASE:
                headerTV.setText("松开刷新");
                break;
            case REFRESHING:
                headerTV.setText("正在刷新…");
                header.setPadding(0, 0, 0, 0);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != REFRESHING && onRefreshListener != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (startY < 0 && getFirstVisiblePosition() == 0) {
                        startY = ev.getY();
                    }
                    // Half the finger's travel, so the header follows with some resistance.
                    int dy = startY < 0 ? 0 : (int) (ev.getY() - startY) / 2;
                    if (dy > 0) {
                        header.setPadding(0, dy - headerHeight, 0, 0);
                        setState(dy > headerHeight ? RELEASE : PULL);
                    } else if (state != DONE) {
                        setState(DONE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (state == RELEASE) {
                        clickRefresh();
                    } else if (state == PULL) {
                        setState(DONE);
                    }
                    startY = -1;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
