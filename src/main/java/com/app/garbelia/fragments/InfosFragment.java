/*
 * Builds a tabbed pager of batch lists: a "我的" tab first, then one tab per shed known to
 * AppManager. The tabs are filled only after a two-step token exchange, casST then casToken, whose
 * result is given to HttpUtil.setToken. load then fills the sheds list, which TabAdapter shares,
 * and also pushes a map from serial number to location into AppManager. The image button opens
 * AddBatchActivity.
 */
package com.app.garbelia.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import chihane.jdaddressselector.model.CategoryBean;

import com.app.adds.DeviceBean;
import com.app.farmwork.activity.AddBatchActivity;
import com.app.farmwork.fragment.Batch_List_Fragment;
import com.app.farmwork.utils.HttpUtil;
import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.views.AutoListView;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfosFragment extends BaseFragment implements View.OnClickListener, AutoListView.OnLoadListener {

    private BaseActivity activity;

    private TabLayout tabLayout;

    private TabAdapter adapter;

    private Map<String, String> locationMap;

    private ArrayList<DeviceBean> shedList;

    /**
     * The same list object is passed to TabAdapter, so entries added by load show up after
     * notifyDataSetChanged without building a new adapter.
     */
    private List<CategoryBean> sheds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.farmwork_batchlist_lay, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();

    }


    private void initViews() {
        locationMap = new HashMap<>();
        sheds = new ArrayList<>();


        ImageView sxImg = (ImageView) getView().findViewById(R.id.sxnumTV);
        sxImg.setOnClickListener(this);

        // Starts the token requests before the pager is created. The adapter begins with an empty
        // list and gets its tabs when load runs in the callback.
        getToken();


        ViewPager viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
        adapter = new TabAdapter(getChildFragmentManager(), getActivity(), sheds);
        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) getView().findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public void onLoad() {

    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };


    public class TabAdapter extends FragmentPagerAdapter {
        private List<CategoryBean> typeList;
        private Context context;

        public TabAdapter(FragmentManager fm, Context context, List<CategoryBean> typeList) {
            super(fm);
            this.context = context;
            this.typeList = typeList;
        }

        @Override
        public Fragment getItem(int position) {
            // initialize a new instance of fragment when item at the
            // corresponding position is selected
            CategoryBean categoryBean = typeList.get(position);
            // The "我的" tab passes a null id, which Batch_List_Fragment receives instead of a shed
            // serial number.
            if (categoryBean.getName().equals("我的")) {
                return Batch_List_Fragment.newInstance(null, categoryBean.getName());
            } else {
                return Batch_List_Fragment.newInstance(categoryBean.getId(), categoryBean.getName());
            }
        }

        @Override
        public int getCount() {
            return typeList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Names are parsed as HTML so that the red "(管理)" suffix added in load is drawn
            // styled.
            return Html.fromHtml(typeList.get(position).getName());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sxnumTV:
                Intent intent = new Intent(activity, AddBatchActivity.class);
                activity.startActivity(intent);
                break;

        }
    }


    public void getToken() {
        MyNoHttp.casST(activity, new MySimpleResult<String>(activity) {
            @Override
            public void onStart(int what) {
                // The dialog shown here is closed by a failure at either step or by a successful
                // second step.
                activity.showWaitDialog(R.string.logining_tip);
            }

            @Override
            public void onSucceed(int what, final String st) {
                // The service ticket from the first request is passed straight to the token
                // request.
                getToken(st);
            }

            @Override
            public void onFailed(int what, String error) {
                activity.dismissWaitDialog();
                activity.showToast(error);
            }
        });
    }

    public void getToken(String st) {
        MyNoHttp.casToken(activity, st, new MySimpleResult<String>(activity) {
            @Override
            public void onSucceed(int what, String token) {
                // The token is stored before load runs, so the batch fragments created by the
                // pager can use it.
                HttpUtil.setToken(token);
                activity.dismissWaitDialog();
                load();
            }

            @Override
            public void onFailed(int what, String error) {
                activity.dismissWaitDialog();
                activity.showToast(error);
            }
        });
    }


    public void load() {
        CategoryBean allcategoryBean = new CategoryBean();
        allcategoryBean.setId(null);
        allcategoryBean.setName("我的");
        // Each call appends a new "我的" tab and all sheds again, because nothing clears sheds or
        // the map first.
        sheds.add(allcategoryBean);
        shedList = AppManager.getShedList();
        for (DeviceBean deviceBean : shedList) {
            locationMap.put(deviceBean.getSn(), deviceBean.getLocation());
            CategoryBean c = new CategoryBean();
            c.setId(deviceBean.getSn());
            String name = "";
            // The tab title is the alias, or an empty string when the alias is empty or
            // "undefined".
            if (!deviceBean.getDev_alias().toString().equals("") && !deviceBean.getDev_alias().toString().equals("undefined")) {
                name = deviceBean.getDev_alias();
            }
            // Sheds that do not belong to the user get a red "(管理)" suffix, like the managed gates
            // on the map.
            if (!deviceBean.isBelong()) {
                c.setName(name + "<font color= 'red' type='bold'>  (管理)</font>");
            } else {
                c.setName(name);
            }
            sheds.add(c);
        }
        // Gives AppManager the serial-number-to-location map built in the loop above.
        AppManager.updateLocationMap(locationMap);
        adapter.notifyDataSetChanged();
    }

}
