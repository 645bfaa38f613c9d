/*
 * Shows the sub-batches of one batch in a PullToRefreshListView, loaded as one unpaged result from
 * MyNoHttp.getBatchView into a HarvestAdapter. A pull on the list runs getBatchView through the
 * refresh listener, while view creation and refreshData ask the view to refresh with clickRefresh.
 * Each success replaces the shared mDatas list in place and notifies the adapter, and a wait
 * dialog covers every request.
 */
package com.app.farmwork.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.farmwork.Beans.BatchViewBean;
import com.app.farmwork.Beans.SubBatchBean;
import com.app.farmwork.adapter.HarvestAdapter;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.fragments.BaseFragment;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.views.PullToRefreshListView;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Harvest_Fargment extends BaseFragment {

    public static final String ARGS_PAGE = "Harvest_Fargment";
    private BaseActivity activity;
    private PullToRefreshListView mListView;
    private HarvestAdapter mAdapter;
    private List<SubBatchBean> mDatas;
    final int LOAD_CONTENT = 1100;
    private String batch_id;

    /**
     * The batch id is stored under ARGS_PAGE itself, the same key onCreate reads.
     */
    public static Harvest_Fargment newInstance(String batchId) {

        Bundle args = new Bundle();
        args.putString(ARGS_PAGE, batchId);
        Harvest_Fargment fragment = new Harvest_Fargment();
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a BaseActivity, since the request callbacks call its wait dialog
		// methods.
		activity = (BaseActivity) getActivity();
		batch_id = getArguments().getString(ARGS_PAGE);
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.farming_tab2_lay, container,false);
		mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getBatchView();
			}
		});
		// The data list and adapter are set before clickRefresh, so a load it starts has a list to
		// fill.
		mDatas = new ArrayList<SubBatchBean>();
		mAdapter = new HarvestAdapter(activity, mDatas);
		mListView.setAdapter(mAdapter);
		mListView.clickRefresh();

		return view;
	}

	@Override
	public void refreshData(int flag) {
		super.refreshData(flag);
		mListView.clickRefresh();
	}

	//获取批次详情信息
	public void getBatchView() {
		MyNoHttp.getBatchView(activity,batch_id,
				new MySimpleResult<BatchViewBean>(activity) {

					@Override
					public void onStart(int what) {
						super.onStart(what);
						activity.showWaitDialog("正在获取批次详情");
					}

					@Override
					public void onSucceed(int what, BatchViewBean t) {
						super.onSucceed(what, t);
						List<SubBatchBean> batchs = t.getSubBatchs();
						// A null sub-batch list keeps the previous rows instead of clearing them.
						if(batchs!=null){
							mDatas.clear();
							mDatas.addAll(batchs);
						}
						// The header text is the last-updated label followed by the current local
						// time, and the count passed is the adapter's row count after the refill.
						mListView.onRefreshComplete(getString(R.string.xlistview_header_last_time) + new Date().toLocaleString(),mAdapter.getCount());
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFinish(int what) {
						super.onFinish(what);
						activity.dismissWaitDialog();
					}
				});
	}

}
