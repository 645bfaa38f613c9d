/*
 * Shows one planting batch with a tabbed list of its farming records and a popup menu of batch
 * actions. onCreate reads the batch details from the launching intent, then initViews builds the
 * menu labels, starts the work-type request and attaches a TabAdapter to workTypeList, the same
 * list that getFarmingType later fills. Menu positions 0 to 3 map to the cases of toSomeSel.
 * Positions 0 and 1 open other screens with request code 1, whose result triggers a refresh.
 * Positions 2 and 3 ask for confirmation in one shared AlarmDialog before ending or deleting the
 * batch, and both of those calls then ask the server to delete the batch's crops.
 */
package com.app.farmwork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import chihane.jdaddressselector.model.CategoryBean;

import com.app.garbelia.beans.Crop;
import com.app.farmwork.fragment.Farming_All_Fargment;
import com.app.farmwork.fragment.Harvest_Fargment;
import com.app.garbelia.BaseActivity;
import com.app.linkdotter.dialog.AlarmDialog;
import com.app.linkdotter.dialog.AlarmSimpleCallBack;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BatchAboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These five values come from the intent extras in onCreate and are forwarded to
     * HarvestActivity and the crop and batch requests; each defaults to an empty string when its
     * extra is absent.
     */
    private String batch_id = "";
    private String plant_name = "";
    private String plant_time = "";
    private String harvest_time = "";
    private String sn = "";
    private PopupWindow popupWindow;
    private List<String> addList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.infos_page_lay);
        SystemBarTintManager tintManager=new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.primary);
        // The extras are read through the two-argument getString, so a missing key yields ""
        // rather than null.
        Bundle bundle = getIntent().getExtras();
        batch_id = bundle.getString("id", "");
        plant_name = bundle.getString("plant_name", "");
        plant_time = bundle.getString("plant_time", "");
        harvest_time = bundle.getString("harvest_time", "");
        sn = bundle.getString("sn", "");
        // An empty batch id makes the activity finish, but the code below still runs, so initViews
        // also executes in that case.
        if (batch_id == null || batch_id.equals("")) {
            finish();
        }
        // activity must be assigned here, before initViews, because the popup, the dialog and the
        // network callbacks all use it.
        activity = this;
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.sxnumTV).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_txt)).setText("批次管理");
        initViews();

    }

    /**
     * The adapter holds this exact list object, so it must only be cleared and refilled, never
     * reassigned; its order is the tab order.
     */
    private List<CategoryBean> workTypeList;
    private AlarmDialog alarmDialog;

    private void initViews() {
        workTypeList = new ArrayList<>();
        // Each label's index is the value handed to toSomeSel, so reordering these entries changes
        // which action a button runs.
        addList = new ArrayList<String>();
        addList.add("添加农事");
        addList.add("采摘");
        addList.add("结束批次");
        addList.add("删除批次");
        getFarmingType();

        // Get the ViewPager and set it's PagerAdapter so that it can display items
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // workTypeList is still empty here, so getCount is 0 and no tabs show until getFarmingType
        // succeeds and calls notifyDataSetChanged.
        adapter = new TabAdapter(getSupportFragmentManager(), this, workTypeList, batch_id);
        viewPager.setAdapter(adapter);

        // Give the TabLayout the ViewPager
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private BaseActivity activity;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.sxnumTV:
                showPopupWindow(v);

                break;
            // Clicks on this id are accepted but do nothing.
            case R.id.item:

                break;
        }
    }


    public void finishBatch() {
        // The current time in milliseconds is sent as the batch end time.
        MyNoHttp.batchFinish(activity, batch_id, new Date().getTime(), new MySimpleResult<String>(activity) {

            @Override
            public void onStart(int what) {
                super.onStart(what);
                showWaitDialog("正在结束批次");

            }

            @Override
            public void onSucceed(int what, String object) {
                super.onSucceed(what, object);
                showToast("结束批次成功");
                // After the batch is ended, the BaseActivity refresh is run with code 1, then the
                // crops of the batch are deleted.
                activity.refreshData(1);
                deleteCrop();
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                dismissWaitDialog();
            }
        });
    }

    public void deleteBatch() {
        MyNoHttp.deleteBatch(activity, batch_id, new MySimpleResult<String>(activity) {

            @Override
            public void onStart(int what) {
                super.onStart(what);
                showWaitDialog("正在删除批次");
            }

            @Override
            public void onSucceed(int what, String object) {
                super.onSucceed(what, object);
                // deleteCrop only starts an asynchronous request, so finish runs without waiting
                // for the crop deletion to complete.
                deleteCrop();
                showToast("删除批次成功");
                finish();
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                dismissWaitDialog();
            }
        });
    }

    public void deleteCrop() {
        // The request is keyed by both batch_id and sn; the empty callbacks mean its result
        // changes nothing on screen.
        MyNoHttp.deleteCrops(this, batch_id, sn, new MySimpleResult<Crop>(this) {

            @Override
            public void onSucceed(int what, Crop object) {
                super.onSucceed(what, object);

            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);

            }

            // onFailed does not call super, so a failed crop deletion is not passed on to
            // MySimpleResult.
            @Override
            public void onFailed(int what, String error) {
            }
        });
    }

    /**
     * 获取农事类型
     */
    public void getFarmingType() {
        MyNoHttp.getFarmingType(this, new MySimpleResult<List<CategoryBean>>(this) {

            @Override
            public void onStart(int what) {
                super.onStart(what);
                showWaitDialog("正在获取农事类型");
            }

            @Override
            public void onSucceed(int what, List<CategoryBean> object) {
                super.onSucceed(what, object);
                // On success the list becomes two local entries followed by the server's types,
                // e.g. two types A and B give four tabs in the order: all, harvest, A, B. A null
                // result leaves the list as it was, but the adapter is still notified.
                if (object != null) {
                    workTypeList.clear();
                    CategoryBean all_object = new CategoryBean();
                    all_object.setName("全部农事");
                    workTypeList.add(all_object);

                    CategoryBean harvest_Bean = new CategoryBean();
                    harvest_Bean.setName("采摘收获");
                    workTypeList.add(harvest_Bean);


                    workTypeList.addAll(object);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                dismissWaitDialog();
            }
        });
    }


    private TabAdapter adapter;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 1 refreshes the data, whatever the resultCode, so a
        // cancelled add or harvest screen also triggers a refresh.
        switch (requestCode) {
            case 1:
                refreshData(1);
                break;
        }
    }

    private void toSomeSel(int i) {

        switch (i) {

            case 0://新增

                Intent intent = new Intent(activity, AddFarmWorkActivity.class);
                intent.putExtra("id", batch_id);
                activity.startActivityForResult(intent, 1);
                break;
            case 1:
                // HarvestActivity receives every batch detail read in onCreate, under the same
                // extra keys.
                Intent editIntent = new Intent(activity, HarvestActivity.class);
                editIntent.putExtra("id", batch_id);
                editIntent.putExtra("plant_name", plant_name);
                editIntent.putExtra("plant_time", plant_time);
                editIntent.putExtra("harvest_time", harvest_time);
                editIntent.putExtra("sn", sn);
                activity.startActivityForResult(editIntent, 1);
                break;
            case 2:

                // The shared dialog gets a new callback each time, so the confirm button runs
                // whichever action was chosen last.
                getAlarmDialog().setAlarmCallBack(new AlarmSimpleCallBack(){
                    @Override
                    public boolean rightClick(int position) {
                        finishBatch();
                        return true;
                    }
                }).typeWithAlarmTowButton().setMessage("确认结束本批次").show();
                break;
            case 3:
                getAlarmDialog().setAlarmCallBack(new AlarmSimpleCallBack(){
                    @Override
                    public boolean rightClick(int position) {
                        deleteBatch();
                        return true;
                    }
                }).typeWithAlarmTowButton().setMessage("确认删除本批次").show();
                break;
        }
    }

    private void showPopupWindow(View v) {

        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(activity).inflate(R.layout.selsg, null);
        LinearLayout to_lin = (LinearLayout) contentView.findViewById(R.id.to_lin);

        for (int i = 0; i < addList.size(); i++) {
            Button button = new Button(activity);
            button.setText(addList.get(i));
            button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg4));
            button.setTextColor(0xFF0A0A0A);
            // The loop index is copied into a final local because the anonymous listener can only
            // capture effectively final values.
            final int n = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSomeSel(n);
                    popupWindow.dismiss();
                }
            });
            to_lin.addView(button);
        }

        // The last argument makes the popup focusable, and the field is replaced on each call so
        // the button listeners dismiss the current window.
        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // 设置触摸点击弹窗外的屏幕可关闭弹窗
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                // Returning false leaves the touch unconsumed, so the popup's own handling still
                // runs.
                return false;
                // 这里。如果返回true。你点击外部是不会关闭弹窗的。返回false即可。
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        popupWindow.showAsDropDown(v);
    }


    /**
     * Creates the dialog on first use and reuses that one instance afterwards.
     */
    private AlarmDialog getAlarmDialog() {
        if (alarmDialog == null) {
            alarmDialog = new AlarmDialog(activity);
        }
        return alarmDialog;
    }

    /**
     * Inner class sharing the activity's workTypeList by reference, so getCount always reflects
     * the current list size.
     */
    public class TabAdapter extends FragmentPagerAdapter {
        private Context context;
        List<CategoryBean> typeList;
        private String batch_id;

        public TabAdapter(FragmentManager fm, Context context, List<CategoryBean> typeList, String batch_id) {
            super(fm);
            this.context = context;
            this.typeList = typeList;
            this.batch_id = batch_id;
        }

        @Override
        public int getCount() {
            return typeList.size();
        }

        /**
         * FragmentPagerAdapter keeps fragments it has already created, so getItem is called once
         * per position. The harvest tab is recognised by its name rather than its id, so any
         * server type with that same name also gets a Harvest_Fargment.
         */
        @Override
        public Fragment getItem(int position) {
            if (typeList.get(position).getName().equals("采摘收获")) {
                return Harvest_Fargment.newInstance(batch_id);

            } else {
                return Farming_All_Fargment.newInstance(batch_id, typeList.get(position).getId());
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return typeList.get(position).getName();
        }

    }


}
