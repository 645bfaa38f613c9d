/*
 * Shows a paged list of articles fetched through MyNoHttp.getArticleList, ten per page. The first
 * load and every pull-to-refresh request page 1 and replace the list contents. Load-more raises
 * pageNo and appends the next page. Each card shows a title, brief, date and one cover image.
 * Tapping a card puts the article's MD value and title into AppManager before opening
 * ArticleDetailsActivity.
 */
package com.app.garbelia.fragments;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commons.Article;
import com.app.commons.Page;
import com.app.farmwork.utils.GlideUtil;
import com.app.garbelia.AppManager;
import com.app.garbelia.activity.ArticleDetailsActivity;
import com.app.garbelia.adapters.SimpleAdapter;
import com.app.garbelia.adapters.SimpleViewHolder;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.utils.DateUtils;
import com.app.garbelia.views.AutoListView;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.List;

public class ArticleFragment extends BaseFragment implements View.OnClickListener, AutoListView.OnLoadListener {
    private final String TAG = "ArticleFragment";
    /**
     * Handed to the adapter when it is created and then only cleared and refilled in place, never
     * reassigned, so the adapter always renders this same list object.
     */
    private List<Article> articleList;
    private SimpleAdapter<Article> adapter;

    private AutoListView listView;

    /**
     * Number of the page most recently requested; refresh sets it back to 1, onLoad raises it by
     * one, and a failed later page steps it back.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private int count = -1;
    private int last = -1;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.article_list_lay, container, false);
        articleList = new ArrayList<>();
        listView = (AutoListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter = new SimpleAdapter<Article>(parentActivity, articleList) {
            @Override
            public void updateUI(SimpleViewHolder holder, int position, final Article item) {
                final CardView cardView = (CardView) holder.getItemView(R.id.cardview);
                final TextView titleTV = (TextView) holder.getItemView(R.id.titleTV);
                final ImageView coverIV = (ImageView) holder.getItemView(R.id.coverIV);
                final TextView briefTV = (TextView) holder.getItemView(R.id.briefTV);
                final TextView timeTV = (TextView) holder.getItemView(R.id.timeTV);

                titleTV.setText(item.getTitle());
                List<String> covers = item.getCovers();

                // Picks the cover in order: the first entry of covers, else the video cover, else
                // the loading drawable. For example, an empty covers list with a video cover loads
                // the video cover. Every branch sets the image view, so whatever it showed before
                // is replaced.
                if (covers == null || covers.size() < 1) {
                    if (item.getVideoCover() == null) {
                        coverIV.setImageResource(R.drawable.loading);
                    } else {
                        GlideUtil.loadImg(parentActivity, item.getVideoCover(), coverIV);
                    }
                } else {
                    GlideUtil.loadImg(parentActivity, covers.get(0), coverIV);
                }

                briefTV.setText(item.getBrief());
                timeTV.setText(DateUtils.getDateString(item.getCreateTime()));

                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both values are stored before nextActivity is called, so they are
                        // already in AppManager when the detail screen is started.
                        AppManager.addValue("article_md", item.getArticleMD());
                        AppManager.addValue("title", item.getTitle());
                        parentActivity.nextActivity(ArticleDetailsActivity.class);
                    }
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.article_item;
            }
        });

        listView.setOnLoadListener(this);
        listView.setPageSize(pageSize);
        listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next load-more ask for page 2 again instead of
                // continuing from the old count.
                pageNo = 1;
                getArticleList(pageNo);
            }
        });

        getArticleList(pageNo);
        return view;
    }

    @Override
    public void refreshData(int index) {
        super.refreshData(index);
        listView.onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }
    
    @Override
    public void onLoad() {
        // The counter is advanced before the request, and onFailed steps it back if that page fails.
        pageNo++;
        getArticleList(pageNo);
    }

    private void getArticleList(final int no) {
        // The requested page number is captured as no, so the callbacks know which page answered
        // even if pageNo has changed while the request was running.
        MyNoHttp.getArticleList(parentActivity, no, pageSize, new MySimpleResult<Page<Article>>(parentActivity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                showWaitDialog("正在加载");
            }

            @Override
            public void onSucceed(int what, Page<Article> response) {
                super.onSucceed(what, response);
                count = response.getCount();
                last = response.getLast();

                // For page 1 a non-null list replaces the whole contents; a null list leaves the
                // old items on screen. Both the refresh and load indicators are ended because
                // either gesture can lead here.
                if (no == 1) {//下拉刷新或首次加载会执行
                    List<Article> list = response.getList();
                    if (list != null) {
                        articleList.clear();
                        articleList.addAll(list);
                    }

                    listView.onRefreshComplete();
                    listView.onLoadComplete();
                    listView.setResultSize(response.getPageSize(), pageNo);
                    adapter.notifyDataSetChanged();
                } else {//上拉加载会执行
                    List<Article> list = response.getList();

                    // Later pages only append, so the items already shown stay in place and in
                    // order.
                    if (list != null) { // 添加要显示的数据
                        articleList.addAll(list);
                    }
                    listView.onLoadComplete();
                    listView.setResultSize(response.getPageSize(), pageNo);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, String message) {
                super.onFailed(what, message);
                // Steps the counter back only if it still points at the failed page. Example:
                // onLoad raised pageNo to 3 and page 3 fails, so pageNo returns to 2 and the next
                // load asks for 3 again. If a refresh has since set pageNo to 1, the guard leaves
                // it untouched.
                if (no > 1 && pageNo == no) {
                    pageNo = no - 1;
                }
                listView.onRefreshComplete();
                listView.onLoadComplete();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                // Closes the dialog opened in onStart here rather than in onSucceed or onFailed.
                dismissWaitDialog();
            }
        });
    }


}
