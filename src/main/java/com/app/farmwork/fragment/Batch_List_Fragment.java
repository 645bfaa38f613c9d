/*
 * Shows a paged list of batches for the device identified by sn, loaded through
 * MyNoHttp.getBatchList into an AutoListView backed by MainAdapter. A pull refresh resets pageNo
 * to 1 and replaces the rows, while a load-more event advances pageNo and appends; both paths run
 * getBatchList, and its loadType argument picks which. The adapter and the callbacks share one
 * batchList, so the list is changed in place and the adapter is notified afterwards. onCreateView
 * must have run before refreshData or onResume, because both use listView.
 */
package com.app.farmwork.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.adds.DeviceBean;
import com.app.farmwork.Beans.BatchBean;
import com.app.farmwork.Beans.PageBean;
import com.app.farmwork.Beans.PageViewBean;
import com.app.farmwork.adapter.MainAdapter;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.fragments.BaseFragment;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.views.AutoListView;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Batch_List_Fragment extends BaseFragment implements AutoListView.OnLoadListener{

    public static final String ARGS_PAGE = "Batch_List_Fargment";
    private BaseActivity activity;
    private AutoListView listView;
    private MainAdapter mainAdapter;
    private List<BatchBean> batchList;
    final int LOAD_CONTENT = 1100;
    private int pageNo = 1;
    private int pageSize = 10;
    private int count = -1;
    private int last = -1;
    private String sn;
    private String sgName;
    private ArrayList<DeviceBean> shedList;
    private Map<String, String> locationMap;

    /**
     * The argument keys are ARGS_PAGE plus a suffix, and onCreate reads them back with the same
     * strings written out literally, so the two must change together.
     */
    public static Batch_List_Fragment newInstance(String sn,String sgName) {

        Bundle args = new Bundle();
        args.putString(ARGS_PAGE+"-sn", sn);
        args.putString(ARGS_PAGE+"-sgName", sgName);
        Batch_List_Fragment fragment = new Batch_List_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be a BaseActivity or this cast throws; the reference is reused by
		// the adapter and by every request callback.
		activity = (BaseActivity) getActivity();
		sn = getArguments().getString("Batch_List_Fargment-sn");
		sgName = getArguments().getString("Batch_List_Fargment-sgName");
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.farming_tab1_lay, container,false);
		listView = (AutoListView) view.findViewById(R.id.listView);
		// This list is created once and handed to the adapter, which is why later code clears and
		// refills it rather than assigning a new one.
		batchList = new ArrayList<>();
		mainAdapter = new MainAdapter(activity, batchList);
		listView.setAdapter(mainAdapter);
		listView.setOnLoadListener(this);
		listView.setPageSize(pageSize);
		listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNo = 1;
				getBatchList(1);
			}
		});
		getBatchList(1);
		return view;
	}
	@Override
	public void refreshData(int flag) {
		super.refreshData(flag);
		listView.onRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the foreground asks the list to refresh again, on top of the first load
		// started in onCreateView.
		listView.onRefresh();
	}

	@Override
	public void onLoad() {
		// pageNo is advanced before the request, so with pageNo at 2 this call fetches page 3.
		pageNo++;
		getBatchList(2);
	}

	// loadType 1 = refresh, otherwise load more
	public void getBatchList(final int loadType) {

		MyNoHttp.getBatchList(activity,pageNo, pageSize,null,null, sn,

				new MySimpleResult<PageBean<BatchBean>>(activity) {
			@Override
			public void onSucceed(int what, PageBean<BatchBean> t) {
				super.onSucceed(what, t);

				PageViewBean<BatchBean> page = t.getPage();
				count = page.getCount();
				last = page.getLast();
				int resultSize = 0;
				// A refresh replaces the rows only when the server sends a list; a null list keeps
				// the old rows and reports a result size of 0.
				if (loadType == 1) {
					List<BatchBean> list = page.getList();

					if (list != null) {
						batchList.clear();
						batchList.addAll(list);
						resultSize = list.size();
					}
					listView.onRefreshComplete();
					listView.onLoadComplete();
					listView.setResultSize(resultSize,pageNo);
					mainAdapter.notifyDataSetChanged();
				} else {
					List<BatchBean> addList = page.getList();
					if (addList != null) {
						batchList.addAll(addList);
						resultSize = addList.size();
					}
					listView.onLoadComplete();
					listView.setResultSize(resultSize,pageNo);
					mainAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailed(int what, String error) {
				super.onFailed(what, error);
				// Undoing the advance from onLoad makes the next load-more ask for the same page:
				// 3 becomes 4, fails, and returns to 3.
				if (loadType != 1) pageNo--;
				listView.onRefreshComplete();
				listView.onLoadComplete();
				mainAdapter.notifyDataSetChanged();
			}
		});
	}
}
