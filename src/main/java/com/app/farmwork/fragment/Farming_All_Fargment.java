/*
 * Shows a paged list of farming records for one batch and farming type, loaded through
 * MyNoHttp.getFarmingList into an AutoListView backed by BatchDetailsAdapter. A refresh resets
 * pageNo to 1 and replaces the rows, and load-more advances pageNo and appends; both run
 * getFarmingList, with loadType choosing the path. Each request opens a wait dialog in onStart and
 * closes it in onFinish. The adapter and a VideoThumbnail hold references to each other, and both
 * are set up once when the view is created.
 */
package com.app.farmwork.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.adds.MyLog;
import com.app.farmwork.Beans.FarmingBean;
import com.app.farmwork.Beans.PageBean;
import com.app.farmwork.adapter.BatchDetailsAdapter;
import com.app.farmwork.utils.VideoThumbnail;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.fragments.BaseFragment;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.views.AutoListView;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.List;

public class Farming_All_Fargment extends BaseFragment {

    public static final String ARGS_PAGE = "Farming_All_Fargment";
    private BaseActivity activity;
    private AutoListView listView;
    private BatchDetailsAdapter mainAdapter;
    private List<FarmingBean> farmingList;
    final int LOAD_CONTENT = 1100;
    private int pageNo = 1;
    private int pageSize = 10;
    private int count = -1;
    private int last = -1;
    private String batch_id;
    private String farmingType;
    private VideoThumbnail videoThumbnail;

    /**
     * Both values are stored under ARGS_PAGE plus a suffix, and onCreate reads them back with the
     * same keys written out in full, so the key strings must stay in step.
     */
    public static Farming_All_Fargment newInstance(String id,String type) {

        Bundle args = new Bundle();
        args.putString(ARGS_PAGE+"-id", id);
        args.putString(ARGS_PAGE+"-type", type);
        Farming_All_Fargment fragment = new Farming_All_Fargment();
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be a BaseActivity, whose wait dialog methods the request
		// callbacks call.
		activity = (BaseActivity) getActivity();
		batch_id = getArguments().getString("Farming_All_Fargment-id");
		farmingType = getArguments().getString("Farming_All_Fargment-type");
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.farming_tab1_lay, container,false);
		listView = (AutoListView) view.findViewById(R.id.listView);
		farmingList = new ArrayList<>();
		mainAdapter = new BatchDetailsAdapter(activity,farmingList);
		// The thumbnail helper is built around the adapter and then given back to it, so the
		// adapter must exist first and both must be linked before the list shows rows.
		videoThumbnail = new VideoThumbnail(mainAdapter);
		mainAdapter.setVideoThumbnail(videoThumbnail);
		listView.setAdapter(mainAdapter);
		listView.setPageSize(pageSize);
		listView.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// Advancing before the request asks for the next page: at pageNo 1 this load
				// fetches page 2, and a failure moves it back to 1.
				pageNo++;
				getFarmingList(2);
			}
		});
		listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNo = 1;
				getFarmingList(1);
			}
		});
		getFarmingList(1);
		return view;
	}
	@Override
	public void refreshData(int flag) {
		super.refreshData(flag);
		listView.onRefresh();
	}


	// loadType 1 = refresh, otherwise load more
	public void getFarmingList(final int loadType) {

		MyNoHttp.getFarmingList(activity,pageNo, pageSize,batch_id,farmingType,
				new MySimpleResult<PageBean<FarmingBean>>(activity) {

					@Override
					public void onStart(int what) {
						super.onStart(what);
						// The dialog opened here is dismissed in onFinish below.
						activity.showWaitDialog("正在获取农事列表");
					}
					@Override
					public void onSucceed(int what, PageBean<FarmingBean> t) {
						super.onSucceed(what, t);
						List<FarmingBean> list = t.getPage().getList();
						count = t.getPage().getCount();
						last = t.getPage().getLast();
						int resultSize = 0;
						// On refresh a null list leaves the earlier rows in place and reports a
						// result size of 0; otherwise the rows are replaced with page 1.
						if (loadType == 1) {
							if (list != null) {
								farmingList.clear();
								farmingList.addAll(list);
								resultSize = list.size();
							}
							listView.onRefreshComplete();
							listView.onLoadComplete();
							listView.setResultSize(resultSize,pageNo);
							mainAdapter.notifyDataSetChanged();
						} else {
							if (list != null) {
								farmingList.addAll(list);
								resultSize = list.size();
							}
							// Only the load-more state is ended here, together with the size of
							// the page just added, since no refresh was in progress.
							listView.onLoadComplete();
							listView.setResultSize(resultSize,pageNo);
							mainAdapter.notifyDataSetChanged();
						}
						// Logs page size, total count and current page after each successful load.
						MyLog.err("list",pageSize+"----"+count+"----"+pageNo);

					}
					@Override
					public void onFinish(int what) {
						super.onFinish(what);
						activity.dismissWaitDialog();
					}
					@Override
					public void onFailed(int what, String error) {
						super.onFailed(what, error);
						// A failed load-more gives back the page it advanced to.
						if (loadType != 1) pageNo--;
					}
				});
	}
	

}
