/*
 * Shows and manages the cameras bound to one host device, identified by a serial passed in the
 * fragment arguments. onCreate decides from the app's device list whether the user may manage this
 * host, and that flag gates both the header row and the pull-to-refresh load. Row callbacks from
 * the adapter lead to unbinding (delCamera) or to a detail screen, while the header opens a picker
 * of the user's cameras whose choice flows through a naming dialog into addCamera. Each network
 * call reports through a MySimpleResult whose onFinish or onSucceed re-triggers a list refresh, so
 * the list and the shared mData stay in step with the server.
 */
package com.app.garbelia.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import camera.CameraBean;

import com.app.adds.CameraBeanOfAll;
import com.app.adds.DeviceBean;
import com.app.adds.SortList;
import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.activity.CameraInfoActivity;
import com.app.garbelia.adapters.MyCamera2Adapter;
import com.app.linkdotter.dialog.AlarmDialog;
import com.app.linkdotter.dialog.AlarmSimpleCallBack;
import com.app.linkdotter.dialog.CameraEditNameDialog;
import com.app.linkdotter.dialog.CameraListDialog;
import com.app.linkdotter.dialog.EditNameDialog;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.views.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SettingCameraFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key under which newInstance stores the host serial and onCreate reads it back.
     */
    public static final String ARGS_PAGE = "SettingCameraFragment";
    private String devUuid;
    private BaseActivity activity;
    private SortList<CameraBean> sortList;
    private PullToRefreshListView pullListView;
    private LinearLayout headItemL;
    private EditNameDialog editNameDialog;
    /**
     * Defaults to true, so a host serial that matches no entry in the device list is treated as
     * manageable.
     */
    private boolean isBelong=true;
    private CameraEditNameDialog cameraEditNameDialog;
    private AlarmDialog alarmDialog;
    /**
     * Factory that packs the host serial into the arguments, where the fragment finds it again
     * after being recreated.
     */
    public static SettingCameraFragment newInstance(String devUuid) {
        Bundle args = new Bundle();
        args.putString(SettingCameraFragment.ARGS_PAGE, devUuid);
        SettingCameraFragment fragment = new SettingCameraFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        devUuid = getArguments().getString(ARGS_PAGE);
        // Linear scan by serial; the first matching device decides the flag and later duplicates
        // are ignored.
        for (DeviceBean deviceBean:AppManager.getShedList()){
            if (devUuid.equals(deviceBean.getSn())){
                isBelong=deviceBean.isBelong();
                break;
            }
        }
    }
    private CameraListDialog cameraListDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_camera_lay, container, false);
        sortList = new SortList<>();
        pullListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_listview);
        pullListView.setScrollingCacheEnabled(false);
        // The add-camera header is only added for hosts the user manages, so onClick's itemL
        // branch can only fire in that case.
        if (isBelong) {
            View headView = LayoutInflater.from(activity).inflate(R.layout.camera_setting_head_lay, null);
            headItemL = (LinearLayout) headView.findViewById(R.id.itemL);
            headItemL.setOnClickListener(this);
            pullListView.addHeaderView(headView);
        }
        mData = new ArrayList<>();
        // The adapter calls back once per bound row; listeners are set there so each one captures
        // that row's CameraBean.
        mAdapter = new MyCamera2Adapter(activity, mData, new MyCamera2Adapter.CameraCallBack() {
            @Override
            public void callBack(final MyCamera2Adapter.ViewHolder holder, final CameraBean cameraBean) {
                holder.delIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The AlarmDialog is one shared instance, so every click replaces its
                        // callback and the confirm button always acts on the camera of the row
                        // last clicked.
                        getAlarmDialog().setAlarmCallBack(new AlarmSimpleCallBack() {
                            @Override
                            public boolean rightClick(int what) {
                                delCamera(cameraBean.getSn());
                                return true;
                            }
                        }).setMessage("是否解除摄像头" + cameraBean.getSn() + "与主机的绑定?").typeWithAlarmTowButton().setCancel(true).setWhat(1).show();
                    }
                });
                holder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chosen camera is handed to the next screen through AppManager under
                        // the "camera" key rather than through the Intent.
                        CameraBeanOfAll camera=new CameraBeanOfAll();
                        camera.setDeviceSerial(cameraBean.getSn());
                        camera.setVerifyCode(cameraBean.getPassword());
                        camera.setName(cameraBean.getDev_name());
                        AppManager.addValue("camera",camera);
                        activity.nextActivity(CameraInfoActivity.class);
                    }
                });
            }
        });
        pullListView.setAdapter(mAdapter);
        pullListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // For hosts the user does not manage, no request is made and the refresh ends with
                // an empty count and a no-permission message.
                if (isBelong) {
                    getCameraList();
                }else {
                    pullListView.onRefreshComplete(0,"没有此主机的摄像头管理权！");
                }
            }
        });
        // Called here on creation and again after add and delete finish, so the list is reloaded
        // each time.
        pullListView.clickRefresh();
        return view;
    }
    /**
     * Kept as a field so the lazily built naming dialog and its later reuses all forward to
     * addCamera with the same four values.
     */
    CameraEditNameDialog.CameraEditNameCallBack cameraEditNameCallBack=new CameraEditNameDialog.CameraEditNameCallBack() {
        @Override
        public void right(String cameraId, String cameraCode, String editContent, String currentName) {
            addCamera(cameraId,cameraCode,editContent,currentName);
        }
    };
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.itemL: {
                // The picker dialog is built once; later clicks only refetch its data through
                // getCameraAllList.
                if (cameraListDialog==null) {
                    cameraListDialog =new CameraListDialog(activity, new CameraListDialog.ItemClickListenter() {
                        @Override
                        public void ItemClick(CameraBeanOfAll cameraBeanOfAll) {
                            // An owner string longer than 10 characters counts as already
                            // assigned; for example a null or empty owner passes, while a full
                            // account id is rejected with a toast.
                            if (cameraBeanOfAll.getOwner()!=null&&cameraBeanOfAll.getOwner().length()>10){
                                activity.showToast("已分配给"+cameraBeanOfAll.getOwner()+",请选择未分配的摄像头!");
                            }else {
                                if (cameraEditNameDialog == null) {
                                    // Built on first use with a 10-character limit on the name;
                                    // later picks only reset the name and the serial and code it
                                    // will submit.
                                    cameraEditNameDialog = new CameraEditNameDialog(activity, cameraEditNameCallBack).setMaxLength(10).setEditHint("不超过10个字符");
                                }
                                cameraEditNameDialog.setName(cameraBeanOfAll.getName()).show(cameraBeanOfAll.getDeviceSerial(), cameraBeanOfAll.getVerifyCode());
                            }
                        }
                    });
                    cameraListDialog.setTitle("分配摄像头");
                }
                // Shows the dialog only after the fetch returns, so the picker opens with fresh
                // data or, on failure, with whatever it held before.
                getCameraAllList();
                break;
            }
        }
    }

    /**
     * 获取某个主机下的摄像头
     */
    public void getCameraList() {
        // Fills mData for this host; every branch ends the refresh so the spinner never stays
        // open.
        MyNoHttp.getCameraOfDevice(activity,devUuid, new MySimpleResult<String>(activity) {
            @Override
            public void onSucceed(int what, String result) {
                super.onSucceed(what, result);
                try {
                    JSONObject object = new JSONObject(result);
                    //获得摄像头列表
                    if (object.optString("result", "").toString().equals("OK")) {
                        // The old rows are dropped only once the server reports OK; on any other
                        // result mData keeps its previous contents.
                        mData.clear();
                        List<CameraBean> list = new Gson().fromJson(object.optString("cameras", ""),
                                new TypeToken<List<CameraBean>>() {
                                }.getType());
                        // The null check covers a missing "cameras" field, which Gson parses from
                        // an empty string as null, leaving an empty list.
                        for (int i = 0; list != null && i < list.size(); i++) {
                            mData.add(list.get(i));
                        }
                        // Two passes through SortList, first by serial and then by name.
                        sortList.Sort(mData, "getSn", null);
                        sortList.Sort(mData, "getDev_name", null);
                        mAdapter.notifyDataSetChanged();
                        // The success path ends with a last-updated timestamp; the fall-through
                        // below ends with the count only.
                        pullListView.onRefreshComplete(getString(R.string.xlistview_header_last_time) + new Date().toLocaleString(), mAdapter.getCount());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pullListView.onRefreshComplete(mAdapter.getCount());
            }

            @Override
            public void onFailed(int what, String result) {
                super.onFailed(what, result);
                pullListView.onRefreshComplete(mAdapter.getCount());
            }
        });
    }
    /**
     * Needs cameraListDialog to exist already; it is reached from onClick after the dialog is
     * built, and from addCamera, whose naming dialog can only be opened from that picker.
     */
    public void getCameraAllList(){
        MyNoHttp.getCameraOfUser(activity, new MySimpleResult<String>(activity) {
                @Override
                public void onSucceed(int what, String result) {
                    super.onSucceed(what, result);
                    try {
                        JSONObject object = new JSONObject(result);
                        //获得摄像头列表
                        if (object.optString("code", "").toString().equals("1")) {
                            JSONObject jsonObject=object.getJSONObject("data");
                            List<CameraBeanOfAll> list = new Gson().fromJson(jsonObject.optString("cameras", ""),
                                    new TypeToken<List<CameraBeanOfAll>>() {
                                    }.getType());
                            // A null list leaves the dialog's previous data in place and just
                            // shows it.
                            if (list!=null){
                                cameraListDialog.setDataList(list).show();
                            }else {
                                cameraListDialog.show();
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cameraListDialog.show();
                }

                @Override
                public void onFailed(int what, String result) {
                    super.onFailed(what, result);
                    cameraListDialog.show();
                }
            });
    }
    /**
     * Binds the chosen camera to this host under the edited name; the wait dialog spans the
     * request from onStart to onFinish.
     */
    public void addCamera(String cameraId, String cameraCode,String editContent,String currentName) {
        MyNoHttp.addCameraForDevice(activity,devUuid, cameraId, cameraCode,editContent,currentName, new MySimpleResult<String>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                activity.showWaitDialog("正在分配摄像头");
            }

            @Override
            public void onSucceed(int what, String result) {
                super.onSucceed(what, result);
                try {
                    // A response without a "result" key throws inside the try and ends in the
                    // bad-format toast.
                    Map<String, Object> map = new Gson().fromJson(result, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    if (map.get("result").toString().equals("OK")) {
                        activity.showToast("分配成功");
                        // On success the picker is fetched and shown again, so the user sees the
                        // updated assignments and can pick another camera.
                        getCameraAllList();
                        return;
                    }
                    activity.showToast(map.get("msg").toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.showToast("返回数据格式有误");
                }
            }

            @Override
            public void onFinish(int what) {
                // Runs after success or failure, so the naming dialog always closes and the host's
                // list is reloaded either way.
                super.onFinish(what);
                activity.dismissWaitDialog();
                cameraEditNameDialog.dismiss();
                pullListView.clickRefresh();
            }
        });
    }

    /**
     * Unbinds one camera from this host; it is only called from the row's delete confirmation.
     */
    public void delCamera(String cameraId) {
        MyNoHttp.delCameraDevice(activity,devUuid,cameraId,new MySimpleResult<String>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                activity.showWaitDialog("正在解绑摄像头");
            }

            @Override
            public void onSucceed(int what, String result) {
                super.onSucceed(what, result);
                try {
                    Map<String, Object> map = new Gson().fromJson(result, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    // A non-OK result shows the server's "msg"; a missing "result" or "msg" lands
                    // in the catch and its generic toast.
                    if (map.get("result").toString().equals("OK")) {
                        activity.showToast("解绑成功");
                        return;
                    }
                    activity.showToast(map.get("msg").toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.showToast("返回格式有误");
                }
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                activity.dismissWaitDialog();
                // Reloading in onFinish means the list reflects the server state whether the
                // unbind worked or not.
                pullListView.clickRefresh();
            }
        });
    }

    /**
     * Renames a camera on this host; unlike add and delete, it closes editNameDialog and refreshes
     * only on an OK result.
     */
    public void updateCamera(String cammeraId, String cameraName) {
        MyNoHttp.updateCameraName(activity,devUuid,cammeraId,cameraName,new MySimpleResult<String>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                activity.showWaitDialog("正在修改摄像头的名称");
            }

            @Override
            public void onSucceed(int what, String result) {
                super.onSucceed(what, result);
                try {
                    Map<String, Object> map = new Gson().fromJson(result, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    if (map.get("result").toString().equals("OK")) {
                        activity.showToast("修改成功");
                        editNameDialog.dismiss();
                        pullListView.clickRefresh();
                        return;
                    }
                    activity.showToast(map.get("msg").toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.showToast("返回格式有误");
                }
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                activity.dismissWaitDialog();
            }
        });
    }

    /**
     * The same list instance given to the adapter, so getCameraList refills it in place and then
     * calls notifyDataSetChanged.
     */
    private List<CameraBean> mData;
    private MyCamera2Adapter mAdapter;

    /**
     * Lazily creates the single confirmation dialog reused by every row's delete button.
     */
    private AlarmDialog getAlarmDialog() {
        if (alarmDialog == null) {
            alarmDialog = new AlarmDialog(activity);
        }
        return alarmDialog;
    }
}
