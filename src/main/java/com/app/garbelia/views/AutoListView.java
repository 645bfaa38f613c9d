package com.app.garbelia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * Pull-to-refresh list that also asks for the next page when scrolled to its end. The caller
 * reports each page through setResultSize; a page shorter than setPageSize ends the loading.
 */
public class AutoListView extends PullToRefreshListView implements AbsListView.OnScrollListener {

    private OnLoadListener onLoadListener;
    private int pageSize = 10;
    private boolean loading;
    // No more pages until the first setResultSize says otherwise.
    private boolean loadFull = true;

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** Starts a refresh from code, the same as a pull. */
    public void onRefresh() {
        clickRefresh();
    }

    public void onRefreshComplete() {
        setState(DONE);
    }

    public void onLoadComplete() {
        loading = false;
        if (!loadFull) {
            setFooterText("上拉加载更多");
        }
    }

    /** resultSize rows came back for page pageNo. */
    public void setResultSize(int resultSize, int pageNo) {
        loadFull = resultSize < pageSize;
        if (resultSize == 0 && pageNo == 1) {
            setFooterText("暂无数据");
        } else {
            setFooterText(loadFull ? "已加载全部" : "上拉加载更多");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && !loading && !loadFull && onLoadListener != null
                && getState() != REFRESHING && getLastVisiblePosition() == getCount() - 1) {
            loading = true;
            setFooterText("正在加载…");
            onLoadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
