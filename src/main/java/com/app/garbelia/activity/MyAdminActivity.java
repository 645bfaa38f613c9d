/*
 * Shows the devices assigned to the administrator named by the "admin" intent extra, and lets the
 * user assign devices from their own sheds. onCreate builds two lists: mData, the assigned devices
 * shown by MyAdminAdapter, and dataList, the selectable entries for the dialog, taken from
 * AppManager's shed list. Each resume or pull-to-refresh goes through getAdminDevices. That method
 * refills mData from the server response and then re-marks which dataList entries are selected.
 * The right-hand button opens SmartgateDialog over dataList. Confirming posts the selected serial
 * numbers and refreshes on success.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.adds.DeviceBean;
import com.app.commons.MultiselectBean;
import com.app.commons.Smartgate;
import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.MyAdminAdapter;
import com.app.garbelia.dialog.SmartgateDialog;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.views.PullToRefreshListView;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MyAdminActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "admin" extra; used as the request key for both server calls and shown in the
     * title.
     */
    private String adminId = "";

    private BaseActivity activity;

    /**
     * Built once in onCreate and shared with SmartgateDialog, so selections made in the dialog and
     * the flags reset by getAdminDevices land on the same objects.
     */
    private List<MultiselectBean<Smartgate>> dataList;

    private ArrayList<DeviceBean> shedList;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        // Missing extras or a missing key both give an empty string rather than null.
        adminId = b != null ? b.getString("admin", "") : "";
        if (adminId == null || adminId.equals("")) {
            finish();
        }
        setContentView(R.layout.myadmin_lay);
        activity = this;
        findViewById(R.id.btn_back).setOnClickListener(this);
        Button btn = (Button) findViewById(R.id.rightB);
        btn.setText("管理");
        findViewById(R.id.rightB).setOnClickListener(this);
        TextView titleTV = (TextView) findViewById(R.id.title_txt);
        titleTV.setText("管理员:" + adminId);

        // 状态栏行
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.primary);

        // The adapter is built over this list, so fetches clear and refill it in place and then
        // notify the adapter.
        mData = new ArrayList<>();
        pullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
        pullListView.setScrollingCacheEnabled(false);
        mAdapter = new MyAdminAdapter(this, mData);
        pullListView.setAdapter(mAdapter);
        // A pull gesture re-runs the server fetch rather than only redrawing.
        pullListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            public void onRefresh() {
                getAdminDevices();
            }
        });
        dataList = new ArrayList<>();
        shedList = AppManager.getShedList();

        // Only sheds whose isBelong is true become choices; for example, 3 sheds with 2 belonging
        // give 2 dialog entries, each holding just the serial number and alias.
        for (int i = 0; i < shedList.size(); i++) {
            if (shedList.get(i).isBelong()) {
                DeviceBean tempBean = shedList.get(i);
                Smartgate gate = new Smartgate();
                gate.setSn(tempBean.getSn());
                gate.setDev_alias(tempBean.getDev_alias());

                MultiselectBean<Smartgate> multiBean = new MultiselectBean<Smartgate>();
                multiBean.setT(gate);
                dataList.add(multiBean);
            }
        }
    }

    private List<Smartgate> mData;
    private PullToRefreshListView pullListView;
    private MyAdminAdapter mAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                return;
            case R.id.rightB:
                addDeviceToAdmin();
                return;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Triggers a refresh each time the screen comes back to the foreground, so assignments
        // made elsewhere show up.
        pullListView.clickRefresh();
    }

    private SmartgateDialog smartgateDialog;

    public void addDeviceToAdmin() {
        // The dialog and its callback are created once and reused; the callback reads dataList
        // only when the user confirms, so it always sees current selections.
        if (smartgateDialog == null) {
            smartgateDialog = new SmartgateDialog(activity,new SmartgateDialog.SmartgateCallBack() {
                @Override
                public void right(int select) {
                    List<String> snList=new ArrayList<>();
                    for(MultiselectBean<Smartgate> b:dataList){
                        if(b.isSeleteState()) {
                            snList.add(b.getT().getSn());
                            Log.e("keke",b.getT().getSn()+b.getT().getDev_alias());
                        }
                    }
                    // Joins the selected serial numbers with commas, e.g. ["A1","B2"] becomes
                    // "A1,B2"; with nothing selected an empty string is still sent.
                    String sns="";
                    if(snList.size()>0){
                        for(int i=0;i<snList.size();i++){
                            sns=sns+snList.get(i);
                            if(i!=snList.size()-1){
                                sns=sns+",";
                            }
                        }
                    }
                    MyNoHttp.addDeviceToAdmin(activity,adminId,sns,new MySimpleResult<Object>(activity){
                        @Override
                        public void onStart(int what) {
                            super.onStart(what);
                            showWaitDialog("正在设置主机管理权");
                        }

                        @Override
                        public void onSucceed(int what, Object object) {
                            super.onSucceed(what, object);
                            // On success the list is reloaded from the server and the dialog
                            // closes; onFinish then hides the wait dialog.
                            showWaitDialog("设置成功");
                            pullListView.clickRefresh();
                            smartgateDialog.dismiss();
                        }

                        @Override
                        public void onFinish(int what) {
                            super.onFinish(what);
                            dismissWaitDialog();
                        }
                    });
                }
            }).setTitle("分配主机");
        }

        // 设置可选设备列表和已选
        smartgateDialog.setDataList(dataList).show();
    }

    public void getAdminDevices() {
        MyNoHttp.getAdminDevices(activity, adminId, new MySimpleResult<Map<String, Object>>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                showWaitDialog("正在获取管理主机列表");
            }

            @Override
            public void onSucceed(int what, Map<String, Object> object) {
                super.onSucceed(what, object);
                // Cleared only on success, so a failed fetch leaves the previous rows visible.
                mData.clear();
                List<Map> list = (List<Map>) object.get("msg");
                if (list != null && list.size() > 0) {
                    for (Map o : list) {
                        Smartgate g = new Smartgate();
                        Object temp = o.get("sn");
                        g.setSn(temp.toString());
                        Object ob = o.get("dev_alias");
                        // An alias that is missing, empty or the literal text "undefined" falls
                        // back to the device's dev_name.
                        if (ob != null && !ob.toString().equals("")&&!ob.toString().equals("undefined")) {
                            g.setDev_alias(ob.toString());
                        } else {
                            temp = o.get("dev_name");
                            g.setDev_alias(temp.toString());
                        }

                        mData.add(g);
                    }
                }

                // 更新已选状态
                for(int i=0;i<dataList.size();i++){
                    dataList.get(i).setSeleteState(false);
                    for(int j=0;j<mData.size();j++) {
                        if (mData.get(j).getSn().equals(dataList.get(i).getT().getSn())) {
                            dataList.get(i).setSeleteState(true);
                        }
                    }
                }

                mAdapter.notifyDataSetChanged();
                // Ends the refresh with a "last updated" header built from the string resource
                // plus the current time, and the row count.
                pullListView.onRefreshComplete(getString(R.string.xlistview_header_last_time)
                        + new Date().toLocaleString(), mAdapter.getCount());
            }

            @Override
            public void onFailed(int what, String object) {
                super.onFailed(what, object);
                // On failure the refresh indicator is stopped without changing the data or the
                // timestamp.
                pullListView.onRefreshComplete(mAdapter.getCount());
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                dismissWaitDialog();
            }
        });
    }
}
