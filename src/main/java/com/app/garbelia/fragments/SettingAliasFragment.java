/*
 * Lists one gateway and its components for a device uuid and lets the user edit each one's alias.
 * newInstance stores the uuid in the arguments, onCreate reads it, and onCreateView builds a
 * two-section adapter over mSmartgateList (first item layout) and mDatas (second item layout),
 * then starts getDeviceInfo. The fetch callback stores the ShedInfo and posts MSG_ONLOADSHEDINFO
 * to mHandler, which sorts the components, refills both lists and notifies the adapter. Tapping a
 * row opens the single shared EditNameDialog, and a confirmed name goes to updateSmargateAlias or
 * updateComponentAlias. On success the dialog is dismissed and the device info is fetched again,
 * which redraws the list.
 */
package com.app.garbelia.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.adds.SortList;
import com.app.farmwork.utils.GlideUtil;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.SimpleDoubleAdapter;
import com.app.garbelia.adapters.SimpleViewHolder;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceType;
import com.app.garbelia.beans.ShedInfo;
import com.app.commons.Smartgate;
import com.app.linkdotter.dialog.EditNameDialog;
import com.app.garbelia.http.MyErrorCode;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.utils.MyUser;
import com.app.garbelia.utils.WAPI;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SettingAliasFragment extends BaseFragment {
    /**
     * Used as the bundle key under which newInstance stores the device uuid.
     */
    public static final String ARGS_PAGE = "SettingAliasFragment";
    /**
     * Sent as the device id with every request this fragment makes.
     */
    private String devUuid;
    /**
     * The adapter keeps references to these list objects, so they are changed in place with clear
     * and addAll and never reassigned.
     */
    private List<Components> mDatas;
    private SimpleDoubleAdapter<Smartgate, Components> mSimpleAdapter;
    private List<Smartgate> mSmartgateList;
    private BaseActivity activity;
    private SortList<Components> sortList;
    /**
     * Created lazily and shared by every row, so the success handlers dismiss this same instance.
     */
    private EditNameDialog editNameDialog;
    public static SettingAliasFragment newInstance(String devUuidPacel) {
        Bundle args = new Bundle();
        args.putString(ARGS_PAGE, devUuidPacel);
        SettingAliasFragment fragment = new SettingAliasFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        // getArguments() is non-null only when the fragment was made through newInstance;
        // otherwise this line throws.
        devUuid = getArguments().getString(ARGS_PAGE);
    }
    private ListView mListView;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_setting_tab1, container, false);
        mListView=(ListView)v.findViewById(R.id.listview);
        mDatas=new ArrayList<Components>();
        mSmartgateList=new ArrayList<Smartgate>();
        mSimpleAdapter=new SimpleDoubleAdapter<Smartgate,Components>(parentActivity,mSmartgateList,R.layout.home_setting_item,
                mDatas, R.layout.home_setting_item2) {
            @Override
            public void updateUI1(SimpleViewHolder holder, int position, Smartgate data) {
                final TextView midET=holder.getItemView(R.id.midET);
                final ImageView cgqImg=holder.getItemView(R.id.cgqImg);
                final TextView titTV=holder.getItemView(R.id.titTV);
                LinearLayout itemL=holder.getItemView(R.id.itemL);
                // A null extend type falls to the house icon, the same as any type other than the
                // weather station.
                if(data.getExtend_type()!=null&&data.getExtend_type().equals(DeviceType.weather_station)){
                    cgqImg.setImageResource(R.drawable.weather_station);
                }else{
                    cgqImg.setImageResource(R.drawable.house1);
                }
                titTV.setText(data.getDev_name()+"("+data.getSn()+")");
                // A null alias and the literal "undefined" are both turned into an empty alias, so
                // the dialog opens blank for them.
                if(data.getDev_alias()!=null&&!data.getDev_alias().equals("undefined")){
                    midET.setText(data.getDev_alias());
                }else{
                    data.setDev_alias("");
                }
                // Captured when the row is bound, so the dialog is prefilled with the alias shown
                // at that time.
                final String alias=data.getDev_alias();
                itemL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback is replaced on each tap because the dialog is shared, so
                        // only the row tapped last receives the result; a gateway name goes to the
                        // server even when empty.
                        getEditNameDialog().setEditNameCallBack(new EditNameDialog.EditNameCallBack() {
                            @Override
                            public void right(String str) {
                                updateSmargateAlias(str);
                            }
                        }).setName(alias).show();
                    }
                });
            }

            @Override
            public void updateUI2(SimpleViewHolder holder, int position, final Components data) {
                final TextView midET=holder.getItemView(R.id.midET);
                final ImageView cgqImg=holder.getItemView(R.id.cgqImg);
                final TextView titTV=holder.getItemView(R.id.titTV);
                LinearLayout itemL=holder.getItemView(R.id.itemL);

                titTV.setText(data.getDev_name() + "(" + data.getSn() + ")");
                // Same normalization as for the gateway row, but the text is always set, so a
                // reused row view never keeps an older alias.
                if (data.getDev_alias() == null || data.getDev_alias().equals("undefined")) {
                    data.setDev_alias("");
                }
                midET.setText(data.getDev_alias());
                // Cameras get an image fetched by serial number, with camera_online as the
                // placeholder; other components get an icon chosen from type, extend type and
                // online state. A null dev type throws here.
                if (data.getDev_type().equals(DeviceType.cameraip)) {
                    GlideUtil.loadBitmap(activity, "http://static.example/file/image/down/" + data.getSn(), R.drawable.camera_online, cgqImg);
                } else {
                    int resId = DeviceType.getComponentIcon(data.getDev_type(), data.getDev_extend_type(), data.getOnline_state());
                    cgqImg.setImageResource(resId);
                }

                final String sn=data.getSn();
                final String alias=data.getDev_alias();
                itemL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getEditNameDialog().setEditNameCallBack(new EditNameDialog.EditNameCallBack() {
                            @Override
                            public void right(String str) {
                                // A null or empty name is ignored and the dialog stays open.
                                if(str!=null&&!str.equals("")){
                                    updateComponentAlias(str,sn);
                                }

                            }
                        }).setName(alias).show();
                    }
                });

            }
        };
        mListView.setAdapter(mSimpleAdapter);
        sortList = new SortList<>();
        getDeviceInfo();
        return v;
    }
    private ShedInfo shedInfo = null;
    final int LOAD_CONTENT = 1100;
    /**
     * Created without a Looper, this Handler uses the looper of the thread that builds the
     * fragment, so the list changes and notifyDataSetChanged below run on that thread.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WAPI.MSG_ONLOADSHEDINFO:
                    if (shedInfo != null) {
                        try {
                            // throws if the gateway is missing
                            shedInfo.getSmartgate().getDev_name();
                            // After these two calls the order is set by extend type, because that
                            // sort runs last; components with the same extend type stay in name
                            // order only if Sort keeps ties in place.
                            sortList.Sort(shedInfo.getComponents(), "getDev_name", null);
                            sortList.Sort(shedInfo.getComponents(), "getDev_extend_type", null);
                            mDatas.clear();
                            mDatas.addAll(shedInfo.getComponents());
                            mSmartgateList.clear();
                            // Only alias, name, serial and extend type are copied into a new
                            // Smartgate, and that copy is what the first section shows.
                            Smartgate smartgate=new Smartgate();
                            smartgate.setDev_alias(shedInfo.getSmartgate().getDev_alias());
                            smartgate.setDev_name(shedInfo.getSmartgate().getDev_name());
                            smartgate.setSn(shedInfo.getSmartgate().getSn());
                            smartgate.setExtend_type(shedInfo.getSmartgate().getExtend_type());
                            mSmartgateList.add(smartgate);
                            mSimpleAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            parentActivity.showToast("返回数据格式有误");
                        }
                    } else
                        getDeviceInfo();
                    break;
            }
        }
        ;
    };

    /**
     * 获取单个网关
     */
    public void getDeviceInfo() {
        MyNoHttp.getDeviceInfo(parentActivity,devUuid, new MySimpleResult<ShedInfo>(parentActivity) {
            @Override
            public void onSucceed(int what, ShedInfo list) {
                super.onSucceed(what, list);
                // The result also replaces the shed info kept in MyUser, not just this fragment's
                // copy.
                MyUser.getInstance().updateShedInfo(list);
                SettingAliasFragment.this.shedInfo = list;
                // shedInfo is assigned before the message is sent, so the handler reads the new
                // result.
                mHandler.sendEmptyMessage(WAPI.MSG_ONLOADSHEDINFO);
            }
        });
    }

    public void updateSmargateAlias(final String string) {
        MyNoHttp.updateSmargateAlias(parentActivity, devUuid, string, new MySimpleResult<String>(parentActivity) {
            @Override
            public void onSucceed(int what, String s) {
                super.onSucceed(what, s);
                try {

                    // Success means the JSON alias returned by the server equals the requested
                    // string; a missing alias key makes getString throw, which leads to the
                    // format-error toast.
                    if (s != null && !"".equals(s)) {
                        JSONObject jsonObject=new JSONObject(s);
                        String alias =jsonObject.getString("alias");
                        if(string.equals(alias)){
                            // Non-null here because this request is only started from the dialog's
                            // callback.
                            editNameDialog.dismiss();
                            getDeviceInfo();
                        }else{
                            parentActivity.showToast("修改失败");
                        }
                    } else {
                        parentActivity.showToast("返回数据为空");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    parentActivity.showToast("返回数据格式有误");
                }

            }
        });
    }

    public void updateComponentAlias(final String str, final String sn) {
        MyNoHttp.updateComponentAliasBySn(parentActivity, devUuid, sn, str, new MySimpleResult<String>(parentActivity) {
            @Override
            public void onSucceed(int what, String s) {
                super.onSucceed(what, s);
                try {
                    if (s != null && !"".equals(s)) {
                        JSONObject jsonObject=new JSONObject(s);
                        // A missing code reads as "", which, like any code other than "1", is
                        // passed to MyErrorCode.resultMsg for the toast.
                        String code = jsonObject.optString("code","");
                        if(code.equals("1")){
                            editNameDialog.dismiss();
                            getDeviceInfo();
                        }else{
                            parentActivity.showToast(MyErrorCode.resultMsg(code));
                        }
                    } else {
                        parentActivity.showToast("返回数据为空");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    parentActivity.showToast("返回数据格式有误");
                }
            }
        });
    }
    private EditNameDialog getEditNameDialog(){
        // Built once with a 16-character limit and then reused, keeping the title and hints set
        // here.
        if(editNameDialog==null)
            editNameDialog=new EditNameDialog(activity).setMaxLength(16).setTit("别名修改").setHint("输入别名").setEditHint("不超过16个字符");
        return editNameDialog;
    }
}
