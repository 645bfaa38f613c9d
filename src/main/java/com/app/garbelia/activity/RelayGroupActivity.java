/*
 * Builds groups of relays that are switched with a single action. Expanding the floating menu
 * opens a wheel dialog of five actions. The chosen action selects either erelay or erelay2
 * components from every shed of the current user and fills a shared list of maps. A second dialog
 * then lets the user tick devices from that list. Confirming saves a new group through MyUser,
 * refreshes the list adapter and opens RelayGroupItemActivity with the group id and action. The
 * list's touch handling hides the menu on upward swipes and shows it again on downward swipes at
 * the top.
 */
package com.app.garbelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.RelayGroupAdapter;
import com.app.garbelia.adapters.SelRelaySNAdapter;
import com.app.garbelia.beans.ComponentBaseBean;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceType;
import com.app.garbelia.beans.RelayGroupBean;
import com.app.garbelia.beans.ShedInfo;
import com.app.garbelia.utils.MyUser;
import com.app.garbelia.views.ListViewDialog;
import com.app.garbelia.views.MyProgressDialog;
import com.app.garbelia.views.PullToRefreshListView;
import com.app.garbelia.views.SureDialog;
import com.app.garbelia.views.WheelDialog;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelayGroupActivity extends BaseActivity implements View.OnClickListener{
// 自定义dialog
private MyProgressDialog myDialog;
// 自定义sureDialog
private SureDialog sureDialog;
    private ListViewDialog listViewDialog;

    private PullToRefreshListView pullListView;
    private List<RelayGroupBean> mData;
    private RelayGroupAdapter mAdapter;
    private Context mContext;
    private FloatingActionsMenu addAdminFAB;
    private WheelDialog wheelDialog;
    private List<String> wheelTextList;
    private View mainView;
    /**
     * -1 marks that no touch-down position has been recorded yet, so move events before one are
     * ignored.
     */
    private float lastTouchY = -1;
    /**
     * This list is shared with selRelaySNAdapter; each entry's "issel" value, "0" or "1", marks
     * whether that device is picked.
     */
    private List<Map<String, String>> dataList;
    private SelRelaySNAdapter selRelaySNAdapter;
    private List<ShedInfo> shedList;
    /**
     * Message code that the wheel dialog is given together with mHandler; mHandler reacts only to
     * this code.
     */
    private final int DIALOG_WHAT = 30001;
    private List<RelayGroupBean> relayGroupList;
    /** The action chosen on the wheel ("open", "close", "forward", "stop" or "backward"), for the group made next. */
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainView = LayoutInflater.from(this).inflate(R.layout.more_relay_lay, null);
        setContentView(mainView);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.primary);
        findViewById(R.id.btn_back).setOnClickListener(this);

        mContext = this;
        // The shed list is read once here, so device candidates reflect the user data present when
        // the screen opened.
        shedList = MyUser.getInstance().getShedinfos();
        addAdminFAB = (FloatingActionsMenu) findViewById(R.id.addAdminFAB);
        wheelDialog= new WheelDialog(mContext);
        wheelDialog.setHandler(mHandler,DIALOG_WHAT,"wheelDialog");
        wheelTextList = new ArrayList<>();
        // The order of these five labels is significant: the position of the chosen label indexes
        // the action array used in doSure.
        wheelTextList.add("一键打开");
        wheelTextList.add("一键关闭");
        wheelTextList.add("一键展开");
        wheelTextList.add("一键停止");
        wheelTextList.add("一键收拢");
        dataList = new ArrayList<>();
        selRelaySNAdapter = new SelRelaySNAdapter(this,dataList);
        // 新建listview dialog
        listViewDialog = new ListViewDialog(mContext);
        // 新建自定义dialog
        myDialog = new MyProgressDialog(this, "玩命加载中...");
        // 新建sureDialog
        sureDialog = new SureDialog(this);
        pullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
        pullListView.setScrollingCacheEnabled(false);
        // 初始化
        mData = MyUser.getInstance().getRelayGroupList();
        mAdapter = new RelayGroupAdapter(this, mData);
        pullListView.setAdapter(mAdapter);
        pullListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });

        // 上滑隐藏、回到顶部下拉时显示悬浮菜单
        pullListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchY = event.getRawY();
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (lastTouchY != -1) {
                        // A positive distance means the finger moved up; because lastTouchY is
                        // updated on every move, distance is per event, for example 400 to 340
                        // gives 60 and hides the menu.
                        float distance = lastTouchY - event.getRawY();
                        if (distance > 50) {
                            if (addAdminFAB.getVisibility() == View.VISIBLE) {
                                addAdminFAB.setVisibility(View.GONE);
                            }

                        } else if (distance < 0) {
                            // The menu reappears on a downward move only while the first row is
                            // visible, that is, at the top of the list.
                            if (pullListView.getFirstVisiblePosition() == 0) {
                                if (addAdminFAB.getVisibility() == View.GONE) {
                                    addAdminFAB.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    }
                    lastTouchY = event.getRawY();
                }
                // Returning false lets the list keep handling scrolling and pull-to-refresh.
                return false;
            }
        });

        addAdminFAB.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                // Each time the menu expands, the wheel dialog is configured again and shown.
                wheelDialog.setValue("选择控制类型",wheelTextList,"取消","确定");
                wheelDialog.setClicklistener(new WheelDialog.ClickListenerInterface() {
                    @Override
                    public void doSure() {
                        // Clearing first keeps devices from a previous choice out of the list,
                        // since it is rebuilt on every confirm.
                        dataList.clear();
                        // The first two actions apply to erelay devices and the last three to
                        // erelay2 devices; the two loops differ only in that type.
                        if(wheelDialog.getItem().equals("一键打开") || wheelDialog.getItem().equals("一键关闭")){
                            for (int i = 0; i < shedList.size(); i++) {
                                ShedInfo shedInfo = shedList.get(i);
                                List<Components> components = shedInfo.getComponents();
                                for (Components cpt: components) {
                                    if(cpt.getDev_type().equals(DeviceType.erelay)){
                                        Map<String, String> mapItem = new HashMap<>();
                                        mapItem.put("sn",cpt.getSn());
                                        mapItem.put("type",DeviceType.erelay);
                                        mapItem.put("extendType", cpt.getDev_extend_type());
                                        mapItem.put("name",cpt.getDev_name());
                                        // Booleans are stored as the strings "true" or "false",
                                        // since every map value is a String.
                                        mapItem.put("isOwner", shedInfo.isOwner()+"");
                                        mapItem.put("state",cpt.getOnline_state());
                                        // The gateway alias is shown as owner unless it is null,
                                        // "undefined" or empty, in which case the gateway's device
                                        // name is used.
                                        if(shedInfo.getSmartgate().getDev_alias()!=null && !shedInfo.getSmartgate().getDev_alias().equals("undefined") && !shedInfo.getSmartgate().getDev_alias().equals("")) {
                                            mapItem.put("owner", shedInfo.getSmartgate().getDev_alias());
                                        }else{
                                            mapItem.put("owner", shedInfo.getSmartgate().getDev_name());
                                        }
                                        mapItem.put("issel", "0");
                                        // Stores the gateway's serial, which becomes the
                                        // component's smartgate serial when the group is built.
                                        mapItem.put("devuuid", shedInfo.getSmartgate().getSn());
                                        dataList.add(mapItem);
                                    }
                                }
                            }
                        }else if(wheelDialog.getItem().equals("一键展开") || wheelDialog.getItem().equals("一键停止") || wheelDialog.getItem().equals("一键收拢")){
                            for (int i = 0; i < shedList.size(); i++) {
                                ShedInfo shedInfo = shedList.get(i);
                                List<Components> components = shedInfo.getComponents();
                                for (Components cpt: components) {
                                    if(cpt.getDev_type().equals(DeviceType.erelay2)){
                                        Map<String, String> mapItem = new HashMap<>();
                                        mapItem.put("sn",cpt.getSn());
                                        mapItem.put("type",DeviceType.erelay2);
                                        mapItem.put("extendType", cpt.getDev_extend_type());
                                        mapItem.put("name",cpt.getDev_name());
                                        mapItem.put("isOwner", shedInfo.isOwner()+"");
                                        mapItem.put("state",cpt.getOnline_state());
                                        if(shedInfo.getSmartgate().getDev_alias()!=null && !shedInfo.getSmartgate().getDev_alias().equals("undefined") && !shedInfo.getSmartgate().getDev_alias().equals("")) {
                                            mapItem.put("owner", shedInfo.getSmartgate().getDev_alias());
                                        }else{
                                            mapItem.put("owner", shedInfo.getSmartgate().getDev_name());
                                        }
                                        mapItem.put("issel", "0");
                                        mapItem.put("devuuid", shedInfo.getSmartgate().getSn());
                                        dataList.add(mapItem);
                                    }
                                }
                            }
                        }else{
                            // Any other wheel item leaves the wheel dialog open and the previous
                            // action unchanged.
                            return;
                        }
                        // Maps the label's position to an action keyword, for example "一键展开" at
                        // index 2 becomes "forward"; the branches above ensure the index is in 0
                        // to 4.
                        action = new String[]{"open", "close", "forward", "stop", "backward"}[wheelTextList.indexOf(wheelDialog.getItem())];
                        wheelDialog.dismiss();
                        showListViewDialog();
                    }

                    @Override
                    public void doCancel() {
                        wheelDialog.dismiss();
                    }
                });
                wheelDialog.show();
            }

            @Override
            public void onMenuCollapsed() {

            }
        });

    }


    /**
     * Shows device selection over the current dataList; the dialog can only be closed with its
     * buttons, not by touching outside it.
     */
    private void showListViewDialog(){
        listViewDialog.show();
        listViewDialog.setCanceledOnTouchOutside(false);

        listViewDialog.setValue("选择设备",selRelaySNAdapter,"取消","确定");
        listViewDialog.setClicklistener(new ListViewDialog.ClickListenerInterface() {
            @Override
            public void doSure() {
                String snList = "";
                List<ComponentBaseBean> components = new ArrayList<>();
                // Each entry marked "1" contributes its serial to the name and a component
                // carrying both its serial and its gateway serial.
                if(dataList.size()>0) {
                    List<String> sList = new ArrayList<>();
                    for (int j = 0; j < dataList.size(); j++) {
                        if (dataList.get(j).get("issel").equals("1")) {
                            sList.add(dataList.get(j).get("sn"));
                            ComponentBaseBean component = new ComponentBaseBean();
                            component.setComponentSN(dataList.get(j).get("sn"));
                            component.setSmartgateSN(dataList.get(j).get("devuuid"));
                            components.add(component);
                        }
                    }
                    // Serials are joined with commas and no trailing comma, for example "A" and
                    // "B" become "A,B".
                    if(sList.size()>0){
                        for(int i=0;i<sList.size();i++) {
                            snList += sList.get(i);
                            if(i!=sList.size()-1){
                                snList += ",";
                            }
                        }
                    }
                }

                // With nothing picked, no group is made and the dialog stays open.
                if (components.isEmpty()) {
                    return;
                }
                // The picked relays make a group named by their serial list, kept with the action.
                RelayGroupBean group = new RelayGroupBean();
                // The current time in milliseconds serves as the group id, which is also passed to
                // the next screen.
                group.setGroupid(String.valueOf(System.currentTimeMillis()));
                group.setGroupname(snList);
                group.setAction(action);
                group.setComponents(components);
                MyUser.getInstance().updateRelayGroup(group);
                mAdapter.notifyDataSetChanged();
                listViewDialog.dismiss();
                Intent intent = new Intent(mContext, RelayGroupItemActivity.class);
                intent.putExtra("groupid", group.getGroupid());
                intent.putExtra("action", action);
                mContext.startActivity(intent);
            }

            @Override
            public void doCancel() {
                listViewDialog.dismiss();
            }
        });
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Collapses the floating menu when the wheel dialog posts its registered message code.
            if (msg.what == DIALOG_WHAT) {
                addAdminFAB.collapse();
            }
        }
    };


    private void failLoad(String message){
        // Shows a failure message whose two buttons both only close the dialog.
        sureDialog.setValue("分配失败", message, "返回", "重新分配");
        sureDialog.show();
        sureDialog.setClicklistener(new SureDialog.ClickListenerInterface() {

            @Override
            public void doSure() {
                sureDialog.dismiss();

            }

            @Override
            public void doCancel() {
                sureDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; other views with this listener do nothing.
        if(v.getId() == R.id.btn_back){
            finish();
        }
    }
}
