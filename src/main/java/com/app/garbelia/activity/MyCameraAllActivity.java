/*
 * Shows every camera of the current user in a pull-to-refresh list and lets the user bind an
 * unassigned camera to one of their own hosts, or unbind an assigned one. Every reload goes
 * through getCameraAllList, which refills mData in place and sorts it before the adapter redraws;
 * reloads come from a pull, from onResume and from the finish of a bind or unbind. Binding runs a
 * host picker, then a name dialog, then addCamera. Unbinding runs a confirmation dialog, then
 * delCamera. A hidden add flow behind repeated taps on the right button chains a token fetch, two
 * platform POSTs on a worker thread, a platform list refresh and a final add-to-user call.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.adds.CameraBeanOfAll;
import com.app.adds.DeviceBean;
import com.app.adds.MyLog;
import com.app.adds.SortList;
import com.app.commons.Smartgate;
import com.app.farmwork.utils.UrlConnectionUtil;
import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.SimpleAdapter;
import com.app.garbelia.adapters.SimpleViewHolder;
import com.app.linkdotter.dialog.AlarmDialog;
import com.app.linkdotter.dialog.AlarmSimpleCallBack;
import com.app.linkdotter.dialog.CameraAddDialog;
import com.app.linkdotter.dialog.CameraEditNameDialog;
import com.app.linkdotter.dialog.EditNameDialog;
import com.app.garbelia.dialog.SmartgateSingleDialog;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.views.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCameraAllActivity extends BaseActivity implements View.OnClickListener{
    private BaseActivity activity;
    /**
     * Orders mData after each successful fetch, with a pass on getName followed by a pass on
     * getOwner.
     */
    private SortList<CameraBeanOfAll> sortList;
    /**
     * Backing list handed to the adapter at construction; it is cleared and refilled rather than
     * replaced, so the adapter keeps seeing the same list object.
     */
    private List<CameraBeanOfAll> mData;
    /**
     * Hosts offered in the bind picker, built once in onCreate from the shed list.
     */
    private List<Smartgate> smartgateList;
    private PullToRefreshListView pullListView;
    private SimpleAdapter<CameraBeanOfAll> mAdapter;
    private EditNameDialog editNameDialog;
    private CameraAddDialog cameraAddDialog;
    private AlarmDialog alarmDialog;
    private Button rightB;
    /**
     * Tap counter for rightB that gates the hidden add dialog; it is reset to 0 each time the
     * dialog opens.
     */
    private int rightTime = 0;
    private CameraEditNameDialog cameraEditNameDialog;
    /**
     * Created on the first bind tap and reused afterwards; its data list is set only at that
     * creation.
     */
    private SmartgateSingleDialog smartgateSingleDialog;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().getExtras();
        setContentView(R.layout.mycameraall_lay);
        // Kept so the anonymous callbacks below can reach the activity's dialog, toast and
        // navigation helpers.
        activity=this;
        findViewById(R.id.btn_back).setOnClickListener(this);
        rightB=(Button)findViewById(R.id.rightB);
        rightB.setOnClickListener(this);

        TextView tit = (TextView) findViewById(R.id.title_txt);
        tit.setText("全部摄像头");
        //状态栏
        SystemBarTintManager tintManager = new SystemBarTintManager(MyCameraAllActivity.this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.primary);
        sortList=new SortList<>();
        mData=new ArrayList<>();

        pullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
        pullListView.setScrollingCacheEnabled(false);
        mAdapter=new SimpleAdapter<CameraBeanOfAll>(this, mData) {
            @Override
            public void updateUI(SimpleViewHolder viewHolder, final int position, final CameraBeanOfAll cameraBeanOfAll) {
                final TextView sn = (TextView) viewHolder.getItemView(R.id.snTV);
                TextView name = (TextView) viewHolder.getItemView(R.id.nameTV);
                TextView alias = (TextView) viewHolder.getItemView(R.id.aliasTV);
                TextView more = (TextView) viewHolder.getItemView(R.id.textView14);
                LinearLayout item=(LinearLayout)viewHolder.getItemView(R.id.item);
                final Button addBut= (Button) viewHolder.getItemView(R.id.addBut);
                // The labels read mData by position, while the click handlers use the
                // cameraBeanOfAll argument bound for this row.
                sn.setText(mData.get(position).getDeviceSerial());
                name.setText(mData.get(position).getName());
                more.setVisibility(View.GONE);
                // A null or empty owner counts as unassigned, giving "(未分配)" and a blue assign
                // button; any other owner is shown in parentheses with a red unbind button.
                if(mData.get(position).getOwner()==null||mData.get(position).getOwner().length()<1){
                    alias.setText("  (未分配)");
                    addBut.setText("点击分配");
                    addBut.setTextColor(ContextCompat.getColor(activity, R.color.dialog_blue));
                }else{
                    alias.setText("  ("+mData.get(position).getOwner()+")");
                    addBut.setText("点击解绑");
                    addBut.setTextColor(ContextCompat.getColor(activity, R.color.dialog_red));
                }
                addBut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(cameraBeanOfAll.getOwner()==null||cameraBeanOfAll.getOwner().length()<1){       //分配主机
                            // The callback is replaced on every tap, so the chosen host is always
                            // paired with the camera of the row that was tapped.
                            if (smartgateSingleDialog == null) smartgateSingleDialog = new SmartgateSingleDialog(activity).setTitle("选择要绑定的主机").setDataList(smartgateList);
                            smartgateSingleDialog.setCallBack(new SmartgateSingleDialog.SmartgateCallBack() {
                                @Override
                                public void right(final Smartgate smartgate) {
                                    // The name dialog is created once with a 10-character limit,
                                    // then prefilled on each use with this row's name, serial and
                                    // verify code.
                                    if (cameraEditNameDialog == null) cameraEditNameDialog = new CameraEditNameDialog(activity).setMaxLength(10).setEditHint("不超过10个字符");
                                    cameraEditNameDialog.setCameraEditNameCallBack(new CameraEditNameDialog.CameraEditNameCallBack() {
                                        @Override
                                        public void right(String name, String deviceSerial, String verifyCode, String userAccount) {
                                            // The selected host's sn becomes the target of the
                                            // bind; the name, serial, verify code and account come
                                            // back from the dialog.
                                            addCamera(smartgate.getSn(),name,deviceSerial,verifyCode,userAccount);
                                        }
                                    }).setName(cameraBeanOfAll.getName()).show(cameraBeanOfAll.getDeviceSerial(), cameraBeanOfAll.getVerifyCode());
                                    // Only the picker closes here; the name dialog stays open
                                    // until addCamera's onFinish dismisses it.
                                    smartgateSingleDialog.dismiss();
                                }
                            }).show();
                        }else {     //解绑主机
                            // This callback is fixed when the dialog is first created, so it reads
                            // serial and owner from object1 and object2 instead of capturing a
                            // row, which would keep the first row's values forever.
                            if (alarmDialog == null) alarmDialog = new AlarmDialog(activity, new AlarmSimpleCallBack() {
                                @Override
                                public boolean rightClick(int id) {
                                    delCamera(alarmDialog.getObject1().toString(),alarmDialog.getObject2().toString());
                                    return true;
                                }
                            });
                            // Message, serial and owner are reset on every tap, so a reused dialog
                            // always targets the row just tapped.
                            alarmDialog.setMessage("是否解除摄像头"+cameraBeanOfAll.getDeviceSerial()+"\n与主机"+cameraBeanOfAll.getOwner()+"的绑定?").typeWithAlarmTowButton().setCancel(true).setWhat(1).setObject1(cameraBeanOfAll.getDeviceSerial()).setObject2(cameraBeanOfAll.getOwner()).show();
                        }
                    }
                });
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The camera is handed to CameraInfoActivity through the AppManager value
                        // store under the key "camera", not through intent extras.
                        AppManager.addValue("camera",cameraBeanOfAll);
                        nextActivity(CameraInfoActivity.class);
                    }
                });
            }
            @Override
            public int getLayoutId() {
                return R.layout.mycameraall_lay_item;
            }
        };
        pullListView.setAdapter(mAdapter);
        pullListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh and clickRefresh both end up here, reloading the whole list from
                // the server.
                getCameraAllList();
            }
        });
        smartgateList=new ArrayList<>();
        // Only devices whose isBelong is true can be chosen as a bind target; each one gets the
        // placeholder name "<未命名>".
        for(DeviceBean deviceBean : AppManager.getShedList()){
            if(deviceBean.isBelong()){
                Smartgate smartgate=new Smartgate();
                smartgate.setSn(deviceBean.getSn());
                smartgate.setDev_alias(deviceBean.getDev_alias());
                smartgate.setDev_name("<未命名>");
                smartgateList.add(smartgate);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                MyCameraAllActivity.this.finish();
                break;
            case R.id.rightB:
                // the add dialog only opens after more than 10 taps in a row
                rightTime++;
                if(rightTime>10){
                    rightTime=0;
                    // The callback is set each time the dialog opens; the form's values start the
                    // token, add and refresh chain.
                    getCameraAddDialog().setCameraAddCallBack(new CameraAddDialog.CameraAddCallBack() {
                        @Override
                        public void right(String name, String deviceSerial, String verifyCode) {
                            getCameraToken(name,deviceSerial,verifyCode);
                        }
                    }).show();
                }
                break;
            default:
                // Any other view id resets the counter.
                rightTime=0;
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list on every return to the screen, for example after coming back from
        // CameraInfoActivity.
        pullListView.clickRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1002 is the request code given to setZxing in getCameraAddDialog, so a scan result
            // here fills the add dialog's field.
            case 1002:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    getCameraAddDialog().setZxingString(result);
                }
                break;
            default:
                break;
        }
    }

    private CameraAddDialog getCameraAddDialog() {
        // Created lazily with the scan request code 1002 and the current user name preset.
        if (cameraAddDialog == null) cameraAddDialog = new CameraAddDialog(activity).setTit("添加摄像头").setZxing(1002).setName(AppManager.getUserName());
        return cameraAddDialog;
    }

    /**
     * 分配摄像头到主机
     * @param sn
     * @param name
     * @param deviceSerial
     * @param verifyCode
     * @param userAccount
     */
    public void addCamera(String sn, String name, String deviceSerial, String verifyCode, String userAccount) {
        // The response is read as a JSON map: result "OK" shows success and reloads, any other
        // result shows its msg, and a parse error or a missing key lands in the catch with a
        // format-error toast.
        MyNoHttp.addCameraForDevice(activity, sn, name, deviceSerial, verifyCode,userAccount,new MySimpleResult<String>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                activity.showWaitDialog("正在分配摄像头");
            }
            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);
                try {
                    Map<String,Object> map = new Gson().fromJson(response, new TypeToken<Map<String, Object>>() {}.getType());
                    if (map.get("result").toString().equals("OK")) {
                        activity.showToast("分配成功");
                        // The success path reloads here, and onFinish below also triggers
                        // clickRefresh, so a successful bind starts two reloads.
                        getCameraAllList();
                    } else {
                        activity.showToast(map.get("msg").toString());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    activity.showToast("返回数据格式有误");
                }
            }
            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                activity.dismissWaitDialog();
                // Closes the name dialog whether the bind succeeded or failed.
                cameraEditNameDialog.dismiss();
                pullListView.clickRefresh();
            }
        });
    }

    /**
     * 获取该用户的摄像头列表
     */
    public void getCameraAllList() {
        MyNoHttp.getCameraOfUser(MyCameraAllActivity.this,new MySimpleResult<String>(MyCameraAllActivity.this) {
            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);
                try {
                    JSONObject jo = new JSONObject(response);
                    // The list is touched only when code equals "1"; any other code, or a thrown
                    // exception, leaves the previous rows on screen.
                    if (jo.optString("code", "").toString().equals("1")) {
                        mData.clear();
                        jo=jo.getJSONObject("data");
                        // optString falls back to "" when cameras is absent, and Gson returns null
                        // for empty input, which is why the null check follows.
                        List<CameraBeanOfAll> list = new Gson().fromJson(jo.optString("cameras", ""), new TypeToken<List<CameraBeanOfAll>>() {}.getType());
                        if(list != null){
                            mData.addAll(list);
                            // Two passes are run, getName first and getOwner last.
                            sortList.Sort(mData, "getName", null);
                            sortList.Sort(mData, "getOwner", null);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                // Runs after success or failure alike, redrawing the list and stopping the refresh
                // header with the current time and the row count.
                mAdapter.notifyDataSetChanged();
                pullListView.onRefreshComplete(getString(R.string.xlistview_header_last_time) + (new Date()).toLocaleString(), mAdapter.getCount());
            }
        });
    }

    /**
     * 该用户删除摄像头
     * @param deviceSerial 摄像头SN号
     * @param account       摄像头所属的主机账号
     */
    public void delCamera(String deviceSerial , String account) {
        // The call takes the account before the serial, the reverse of this method's parameter
        // order.
        MyNoHttp.delCameraDevice(activity, account, deviceSerial ,new MySimpleResult<String>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                activity.showWaitDialog("正在解绑摄像头");
            }
            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);
                try {
                    Map<String,Object> map = new Gson().fromJson(response, new TypeToken<Map<String, Object>>() {}.getType());
                    // A successful unbind does not reload here; the reload comes from clickRefresh
                    // in onFinish.
                    if (map.get("result").toString().equals("OK")) {
                        activity.showToast("解绑成功");
                    } else {
                        activity.showToast(map.get("msg").toString());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    activity.showToast("返回格式有误");
                }
            }
            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                activity.dismissWaitDialog();
                pullListView.clickRefresh();
            }
        });
    }

    /**
     * 修改摄像头备注命名
     * @param deviceSerial 摄像头SN号
     * @param account       摄像头所属的主机账号
     * @param alias         摄像头/报警器等 备注名称[用户自定义]
     */
    public void updateCamera(String deviceSerial, String account, String alias) {
        // On result "OK" it closes editNameDialog and reloads; otherwise it shows msg. The wait
        // dialog is cleared in onFinish either way.
        MyNoHttp.updateCameraName(activity, deviceSerial, account, alias,new MySimpleResult<String>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                activity.showWaitDialog("正在修改摄像头的名称");
            }
            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);
                try {
                    Map<String,Object> map = new Gson().fromJson(response, new TypeToken<Map<String, Object>>() {}.getType());
                    if (map.get("result").toString().equals("OK")) {
                        activity.showToast("修改成功");
                        editNameDialog.dismiss();
                        pullListView.clickRefresh();
                    } else {
                        activity.showToast(map.get("msg").toString());
                    }
                }catch (Exception e){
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
     * 获取摄像头accessToken
     */
    private void getCameraToken(final String name,final String sn,final String code){
        // On result "OK" the msg field carries the access token, which is passed on to
        // addCameraToYSY. An empty response is ignored, and a JSON error is shown as a toast.
        MyNoHttp.getCameraAccessToken(activity,1,new MySimpleResult<String>(activity) {
            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);
                if(response==null || "".equals(response)){

                }else {
                    try {
                        JSONObject jo = new JSONObject(response);
                        String result = jo.getString("result");
                        String msg = jo.getString("msg");
                        if ("OK".equals(result)) {
                            addCameraToYSY(msg,name,sn,code);
                        } else {
                            activity.showToast(msg);
                        }
                    }catch (JSONException e){
                        activity.showToast(e.toString());
                    }
                }
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
            }
        });
    }

    /**
     * --添加设备到萤石云平台
     * @param accessToken accessToken
     * @param deviceSerial
     * @param validateCode
     */
    private void addCameraToYSY(final String accessToken, final String name, final String deviceSerial, final String validateCode){
        // Both POSTs block, and Android does not allow network calls on the main thread, so they
        // run on a new thread started at the end.
        Thread t=new Thread(new Runnable() {
            @Override
            public void run() {
                // Each POST has its own try, so a failed add still lets the encryption-off request
                // run. Both results are only logged, and refreshCameraList follows whatever they
                // returned.
                try{
                    String param="accessToken="+accessToken+"&deviceSerial="+deviceSerial+"&validateCode="+validateCode;
                    String s= new UrlConnectionUtil().toPostConnection("https://open.ys7.com/api/lapp/device/add",param).setRequestProperty("Content-Type", "application/x-www-form-urlencoded").connect().getResult();
                    MyLog.err("add--"+s);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    String param="accessToken="+accessToken+"&deviceSerial="+deviceSerial+"&validateCode="+validateCode;
                    String s= new UrlConnectionUtil().toPostConnection("https://open.ys7.com/api/lapp/device/encrypt/off",param).setRequestProperty("Content-Type", "application/x-www-form-urlencoded").connect().getResult();
                    MyLog.err("off--"+s);
                }catch (Exception e){
                    e.printStackTrace();
                }
                refreshCameraList(name,deviceSerial,validateCode);
            }
        });
        t.start();
    }
    /**
     * --关闭设备视频加密
     */
    private void offCameraToYSY(String accessToken,final String name, final String sn, final String code){
        // A response code "200" means success. The local code read from the JSON hides the code
        // parameter inside this callback.
        MyNoHttp.offCameraToYSY(activity,accessToken,sn,code,new MySimpleResult<String>(activity) {
            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);
                if(response==null || "".equals(response)){

                }else {
                    try {
                        JSONObject jo = new JSONObject(response);
                        String code = jo.optString("code","");
                        String msg = jo.optString("msg","");
                        if ("200".equals(code)) {
                            activity.showToast("解密成功");
                        } else {
                            activity.showToast(msg);
                        }
                    }catch (JSONException e){
                        activity.showToast(e.toString());
                    }
                }
            }
            @Override
            public void onFailed(int what, String response) {
                super.onFailed(what, response);

            }
        });

    }

    /**
     * --刷新平台摄像头列表
     */
    private void refreshCameraList(final String name, final String sn, final String code){
        // On result "OK" it continues to addCameraToUser with the same name, serial and verify
        // code; otherwise it shows msg.
        MyNoHttp.refreshCameraList(activity,new MySimpleResult<String>(activity) {
            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);
                if(response==null || "".equals(response)){
                }else {
                    try {
                        JSONObject jo = new JSONObject(response);
                        String result = jo.getString("result");
                        String msg = jo.getString("msg");
                        if ("OK".equals(result)) {
                            addCameraToUser(name,sn,code);
                        } else {
                            activity.showToast(msg);
                        }
                    }catch (JSONException e){
                        activity.showToast(e.toString());
                    }
                }
            }
        });
    }

    /**
     * --添加摄像头到用户
     */
    private void addCameraToUser(final String name, final String sn, final String code){
        MyNoHttp.addCameraToUser(activity,name,sn,code,new MySimpleResult<String>(activity) {
            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);
                // Shows the raw server response as the toast text, with no parsing.
                showToast(response);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Only delegates to the default back behaviour.
        super.onBackPressed();
    }
}
