/*
 * Shows the crops of one host device as a pull-to-refresh list with a header of three fixed crop
 * slots. onCreate reads the device uuid from AppManager and starts a refresh. The refresh calls
 * getDeviceInfo, which stores the result in MyUser and reads it back for this uuid. initShedinfo
 * then sorts the crops: those whose batch id matches a slot go to the header, and the rest go to
 * cropList. Editing a slot chooses updateCrop or addCrop depending on that slot's exist flag, and
 * tapping a list row leads to a delete request. Every successful add, update or delete triggers
 * another refresh, so the screen is always rebuilt from server data.
 */
package com.app.garbelia.activity;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.adds.MyLog;
import com.app.garbelia.beans.Crop;
import com.app.farmwork.dialog.ItemDelSingleDialog;
import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.CommonAdapter;
import com.app.garbelia.beans.ShedInfo;
import com.app.commons.Smartgate;
import com.app.linkdotter.dialog.AlarmDialog;
import com.app.linkdotter.dialog.AlarmSimpleCallBack;
import com.app.linkdotter.dialog.EditNameDialog;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.utils.MyUser;
import com.app.garbelia.views.PullToRefreshListView;
import com.garbelia.shed.R;
import com.garbelia.shed.databinding.CropActivityBinding;
import com.garbelia.shed.databinding.CropHeadLayBinding;
import com.garbelia.shed.databinding.CropItemLayBinding;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 常用作物
 */
public class CropsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Same object as this; kept as an explicit context for the dialogs, the adapter and the
     * request callbacks built inside anonymous classes.
     */
    private BaseActivity activity;
    private CropActivityBinding cropActivityBinding;
    private ItemDelSingleDialog itemDelDialog;//删除弹窗
    /**
     * Created on the first delete and then reused for every row. The row to delete travels in its
     * object1 value, not in the callback.
     */
    private AlarmDialog alarmDialog;
    /**
     * Latest device info for devUuid as read back from MyUser; it stays null when MyUser has no
     * entry for this uuid.
     */
    private ShedInfo shedInfo;

    //使用PullRefreshListView
    private PullToRefreshListView mPullToRefreshListView;
    //获取adapter
    CommonAdapter<Crop> adapter;
    //获取bean集合
    List<Crop> cropList;

    //主机uuid
    private String devUuid = "";

    //层
    private final String batch_id1 = "0x001";
    /**
     * Slot prefixes: a crop fills slot N when its batch id equals the prefix plus devUuid, e.g.
     * devUuid "ab12" gives "0x002ab12" for slot 2.
     */
    private final String batch_id2 = "0x002";
    private final String batch_id3 = "0x003";
    /**
     * True when the last parsed device info held that slot's crop; decides whether an edit sends
     * an update or an add.
     */
    private boolean batch1_exist = false;
    private boolean batch2_exist = false;
    private boolean batch3_exist = false;
    /**
     * Slot names shown in the header and prefilled in the edit dialog; empty when the slot is
     * absent or its name is null.
     */
    private String crop1 = "";
    private String crop2 = "";
    private String crop3 = "";

    private CropHeadLayBinding headBinding;
    private TextView crop1TV,crop2TV,crop3TV;

    //名称编辑
    private EditNameDialog editNameDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before any binding field such as the list or title is used.
        cropActivityBinding = (CropActivityBinding) DataBindingUtil.setContentView(this,R.layout.crop_activity);
        activity = this;
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 激活状态栏着色
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.primary); // 状态栏背景

        mPullToRefreshListView = cropActivityBinding.pullRefreshListview;

        //点击事件绑定
        cropActivityBinding.btnBack.setOnClickListener(this);

        cropActivityBinding.titleTxt.setText("作物");

        //获取传递过来的数据
        Object object = AppManager.getValue("devUuid");
        // Without a device uuid nothing can be loaded, so the screen closes before any dialog,
        // adapter or listener is set up.
        if(object == null) {
            finish();
            return;
        }
        devUuid = object.toString();

        itemDelDialog = new ItemDelSingleDialog(activity,R.style.ItemdelDialog);
        // One dialog is shared by the three header slots; each slot click installs its own
        // callback before showing it, so the last slot tapped decides which batch id is sent.
        editNameDialog = new EditNameDialog(activity).setMaxLength(16).setTit("常用作物修改").setHint("输入作物").setEditHint("不超过16个字符");
        //初始化常用作物列表
        cropList = new ArrayList<>();
        // The adapter holds cropList itself, so initShedinfo only clears and refills that list and
        // then calls notifyDataSetChanged.
        adapter = new CommonAdapter<Crop>(activity,cropList,R.layout.crop_item_lay, 5);
        // diy runs for each bound row and wires that row's crop into the delete flow.
        adapter.setCallBack(new CommonAdapter.CallBack<Crop>() {
            @Override
            public void diy(ViewDataBinding mDataBinding, final Crop bean) {
                CropItemLayBinding binding = (CropItemLayBinding) mDataBinding;

                //点击删除
                binding.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemDelDialog.show(v);
                        itemDelDialog.setDialogOnclick(new ItemDelSingleDialog.ItemDelOnclickInterface() {

                            @Override
                            public void itemDelOnclick() {
                                itemDelDialog.dismiss();
                                if(alarmDialog == null){
                                    alarmDialog = new AlarmDialog(activity, new AlarmSimpleCallBack() {
                                        @Override
                                        public boolean rightClick(int tag) {
                                            MyNoHttp.deleteCrops(activity, alarmDialog.getObject1().toString(), devUuid, new MySimpleResult<Crop>(activity) {
                                                @Override
                                                public void onStart(int what) {
                                                    super.onStart(what);
                                                    showWaitDialog("正在删除作物");
                                                }

                                                @Override
                                                public void onSucceed(int what, Crop data) {
                                                    super.onSucceed(what, data);
                                                    showToast("删除成功");
                                                    //刷新数据
                                                    mPullToRefreshListView.clickRefresh();

                                                }

                                                @Override
                                                public void onFinish(int what) {
                                                    super.onFinish(what);
                                                    dismissWaitDialog();
                                                }
                                            });

                                            return true;
                                        }
                                    });
                                }
                                // Stores this row's full batch id as object1 so the shared confirm
                                // callback deletes the right crop.
                                alarmDialog.typeWithAlarmTowButton().setMessage("确认删除作物："+bean.getPlant_name()).setObject1(bean.getBatch_id()).show();

                            }
                        });
                    }
                });
            }
        });

        cropActivityBinding.setAdapter(adapter);

        //添加头部
        headBinding = DataBindingUtil.inflate(LayoutInflater.from(activity),R.layout.crop_head_lay,null,false);
        LinearLayout headL = headBinding.headL;
        crop1TV = headBinding.crop1TV;
        crop2TV = headBinding.crop2TV;
        crop3TV = headBinding.crop3TV;
        headBinding.item1L.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNameDialog.setEditNameCallBack(new EditNameDialog.EditNameCallBack() {
                    @Override
                    public void right(String name) {
                        // Only the name comes from the user. Plant time, harvest time and
                        // expectation are fixed placeholders ("2000-01-01", "0") for slot crops.
                        if(batch1_exist)
                            updateCrop(batch_id1,name,"2000-01-01","0","2000-01-01",devUuid);
                        else
                            addCrop(batch_id1,name,"2000-01-01","0","2000-01-01",devUuid);
                    }
                }).setName(crop1).show();
            }
        });
        headBinding.item2L.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNameDialog.setEditNameCallBack(new EditNameDialog.EditNameCallBack() {
                    @Override
                    public void right(String name) {
                        if(batch2_exist)
                            updateCrop(batch_id2,name,"2000-01-01","0","2000-01-01",devUuid);
                        else
                            addCrop(batch_id2,name,"2000-01-01","0","2000-01-01",devUuid);
                    }
                }).setName(crop2).show();
            }
        });
        headBinding.item3L.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNameDialog.setEditNameCallBack(new EditNameDialog.EditNameCallBack() {
                    @Override
                    public void right(String name) {
                        if(batch3_exist)
                            updateCrop(batch_id3,name,"2000-01-01","0","2000-01-01",devUuid);
                        else
                            addCrop(batch_id3,name,"2000-01-01","0","2000-01-01",devUuid);
                    }
                }).setName(crop3).show();
            }
        });
        // Slot layouts are wired before the header is attached.
        mPullToRefreshListView.addHeaderView(headL);

        //设置拉动刷新事件监听
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //获取数据
                getDeviceInfo();
            }
        });

        //刷新获取主机详情
        mPullToRefreshListView.clickRefresh();

    }

    //更新
    private void updateCrop(String batchId, String name, String plant_time, String expectation, String harvest_time , String mac){
        // Sends the crop under batch id prefix plus mac; every caller passes devUuid as mac, e.g.
        // "0x001" + "ab12". The edit dialog is dismissed here only on success, after a refresh is
        // started.
        MyLog.err("test",mac);
        MyNoHttp.putCrops(this, batchId+mac, name, plant_time, expectation, harvest_time, mac, new MySimpleResult<Crop>(this) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                showWaitDialog("正在更新作物");
            }

            @Override
            public void onSucceed(int what, Crop data) {
                super.onSucceed(what, data);
                showToast("更新成功");
                mPullToRefreshListView.clickRefresh();
                editNameDialog.dismiss();
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                dismissWaitDialog();
            }
        });
    }

    //添加
    private void addCrop(String batchId, String name, String plant_time, String expectation, String harvest_time , String mac){
        // Same flow as updateCrop but posts a new crop. It passes the devUuid field where
        // updateCrop passes mac, which is the same value at every call site.
        MyNoHttp.addCrops(this, batchId+mac, name, plant_time, expectation, harvest_time, devUuid, new MySimpleResult<Crop>(this) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                showWaitDialog("正在更新作物");
            }

            @Override
            public void onSucceed(int what, Crop data) {
                super.onSucceed(what, data);
                showToast("更新成功");
                mPullToRefreshListView.clickRefresh();
                editNameDialog.dismiss();
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                dismissWaitDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * 获取主机详情
     */
    public void getDeviceInfo(){
        // Success and failure both end the pull state, so the list never stays in refreshing mode.
        // Only success updates the last-refresh time.
        MyNoHttp.getDeviceInfo(this, devUuid, new MySimpleResult<ShedInfo>(this) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                showWaitDialog("正在获取主机详情");
            }

            @Override
            public void onSucceed(int what, ShedInfo data) {
                super.onSucceed(what, data);
                // The fresh data goes into MyUser first and is read back by devUuid. When no entry
                // matches, shedInfo is null and the header and list keep their old contents.
                MyUser.getInstance().updateShedInfo(data);
                shedInfo = MyUser.getInstance().getShedInfo(devUuid);
                if(shedInfo !=null)
                    initShedinfo();
                mPullToRefreshListView.onRefreshComplete(getString(R.string.xlistview_header_last_time) + new Date().toLocaleString(),adapter.getCount());
            }

            @Override
            public void onFailed(int what, String errorMessage) {
                super.onFailed(what, errorMessage);
                // Ends the pull without a timestamp and keeps the current rows.
                mPullToRefreshListView.onRefreshComplete(adapter.getCount());
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                dismissWaitDialog();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initShedinfo(){

        // Flags and names are reset before parsing, so a slot missing from new data is treated as
        // new on the next edit. This also happens when a return below skips updating the header
        // labels.
        batch1_exist = false;
        crop1 = "";
        batch2_exist = false;
        crop2 = "";
        batch3_exist = false;
        crop3 = "";

        // The only caller checks shedInfo for null already; this guard protects other callers.
        if(shedInfo==null)
            return;

        Smartgate smartgate = shedInfo.getSmartgate();
        // With no smartgate and no host crops the method returns before the list is cleared and
        // before the header labels are updated.
        if(smartgate==null && (shedInfo.getCrops()==null || shedInfo.getCrops().size()==0))
            return;
        // Crops from the host info take precedence. The smartgate list is read only when the host
        // list is null or empty.
        cropList.clear();
        //作物（主机详情中没有时从智能网关获取）
        if(shedInfo.getCrops() !=null && shedInfo.getCrops().size()>0){
            // Null entries are skipped. If one batch id appears twice for a slot, the later
            // entry's name wins.
            for(com.app.garbelia.beans.Crop crop:shedInfo.getCrops()){
                if(crop==null)
                    continue;
                else if(crop.getBatch_id().equals(batch_id1+devUuid)){
                    batch1_exist = true;
                    crop1 = crop.getPlant_name()==null?"":crop.getPlant_name();
                }
                else if(crop.getBatch_id().equals(batch_id2+devUuid)){
                    batch2_exist = true;
                    crop2 = crop.getPlant_name()==null?"":crop.getPlant_name();
                }
                else if(crop.getBatch_id().equals(batch_id3+devUuid)){
                    batch3_exist = true;
                    crop3 = crop.getPlant_name()==null?"":crop.getPlant_name();
                }else {
                    //普通内容
                    Crop bean = new Crop();
                    // Copies the crop's fields into a new bean for the list, keeping the batch id
                    // needed later for deletion.
                    bean.setPlant_name(crop.getPlant_name());
                    bean.setPlant_time(crop.getPlant_time());
                    bean.setExpectation(crop.getExpectation());
                    bean.setHarvest_time(crop.getHarvest_time());
                    bean.setBatch_id(crop.getBatch_id());
                    cropList.add(bean);
                }
            }

        }else{
            // Reaching this branch means the host list was empty, so the early return above
            // guarantees smartgate is not null here.
            if(smartgate.getCrops() !=null){
                for(com.app.garbelia.beans.Crop crop:smartgate.getCrops()){
                    if(crop==null)
                        continue;
                    else if(crop.getBatch_id().equals(batch_id1+devUuid)){
                        batch1_exist = true;
                        crop1 = crop.getPlant_name()==null?"":crop.getPlant_name();
                    }
                    else if(crop.getBatch_id().equals(batch_id2+devUuid)){
                        batch2_exist = true;
                        crop2 = crop.getPlant_name()==null?"":crop.getPlant_name();
                    }
                    else if(crop.getBatch_id().equals(batch_id3+devUuid)){
                        batch3_exist = true;
                        crop3 = crop.getPlant_name()==null?"":crop.getPlant_name();
                    }else {
                        //普通内容
                        Crop bean = new Crop();
                        bean.setPlant_name(crop.getPlant_name());
                        bean.setPlant_time(crop.getPlant_time());
                        bean.setExpectation(crop.getExpectation());
                        bean.setHarvest_time(crop.getHarvest_time());
                        bean.setBatch_id(crop.getBatch_id());
                        cropList.add(bean);
                    }
                }
            }else{
                Log.e("msg","---");
            }
        }
        MyLog.err("-----"+cropList.size());
        // Header labels come from the names gathered above; they are empty strings for slots with
        // no crop.
        crop1TV.setText(crop1);
        crop2TV.setText(crop2);
        crop3TV.setText(crop3);

        // The list rows follow the refilled cropList.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The uuid is removed when the screen goes away, so the next screen that opens it must
        // store a new value.
        AppManager.removeValue("devUuid");
    }
}
