/*
 * Shows the security strategies available for one gateway device (the devUuid argument): the user
 * picks one in a spinner, sees its rule groups in a list, and can apply it to the device, reload,
 * or delete it. getUserSafe fetches the user's strategies and rebuilds strategyList and
 * spinnerList, then calls getSmartgateSafe to mark and select the strategy applied to the device,
 * and getDeviceInfo to fill nameMap through mHandler. spinnerList keeps a placeholder at index 0,
 * so spinner position p maps to strategyList index p-1. The adapters share safeList and nameMap,
 * which onCreateView creates, so server callbacks rely on the view having been built.
 */
package com.app.garbelia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.app.commons.SpinnerBean;
import com.app.commons.strategy.ResultMsg;
import com.app.commons.strategy.SafeItem;
import com.app.commons.strategy.Strategy;
import com.app.commons.strategy.StrategyBody;
import com.app.commons.strategy.Strategys;
import com.app.garbelia.adapters.SafeAdapter;
import com.app.garbelia.adapters.SpinnerAdapter;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.ShedInfo;
import com.app.linkdotter.dialog.AlarmDialog;
import com.app.linkdotter.dialog.AlarmSimpleCallBack;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.utils.MyUser;
import com.app.garbelia.utils.WAPI;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskSafeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Also the Bundle key under which newInstance stores devUuid and onCreate reads it back.
     */
    public static final String ARGS_PAGE = "TaskSafeFragment";
    final int LOAD_CONTENT = 1100;

    private Context mContext;
    private AlarmDialog alarmDialog;

    private String devUuid;
    private ShedInfo shedInfo;
    private Button actionB, refreshB, deleteB;
    private Spinner spinner;
    private ListView listView;
    private SafeAdapter adapter;


    private SpinnerAdapter spinnerAdapter;
    /**
     * Set only by the spinner's onItemSelected; the apply and delete buttons act on its id.
     */
    private SpinnerBean mSeletorStrategy;
    /**
     * Id and name of the strategy applied to the device, as last reported by getSmartgateSafe;
     * they are reset to "" when the server answers 12054.
     */
    private String strategyId = "", strategyName = "";
    private int mSeletorStrategyPos = 0;
    /*
    *策略列表
    */
    private List<Strategy> strategyList;
    /**
     * The list given to SafeAdapter; it is only cleared and refilled, never reassigned, and each
     * entry is one strategy group.
     */
    private List<Map<String, SafeItem>> safeList;
    /**
     * Index 0 is always the "no strategy" placeholder with id "", and each later entry is appended
     * together with its Strategy, so spinnerList.size() == strategyList.size() + 1.
     */
    private List<SpinnerBean> spinnerList;

    /*
    *视图创建前已可见时，待视图创建后再刷新
    */
    private boolean isShouldRefresh = false;
    /*
    *名称map
    */
    private Map<String, Components> nameMap;

    /**
     * Created without a Looper, so it runs on the thread that builds the fragment; getDeviceInfo
     * posts MSG_ONLOADSHEDINFO here after storing shedInfo.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WAPI.MSG_ONLOADSHEDINFO:
                    if (shedInfo != null) {
                        // If the smartgate is missing, the call below throws and the catch skips
                        // loading every component.
                        try {
                            // 主机信息缺失时抛出异常
                            shedInfo.getSmartgate().getDev_name();

                            List<Components> list = shedInfo.getComponents();
                            if (list != null) {
                                for (Components components : list) {
                                    // A blank alias, or the literal text "undefined", falls back
                                    // to the device name, so an alias "undefined" with name "Fan1"
                                    // is shown as "Fan1".
                                    if (components.getDev_alias() == null || components.getDev_alias().equals("")
                                            || components.getDev_alias().equals("undefined")) {
                                        components.setDev_alias(components.getDev_name());
                                    }
                                    // Keyed by serial number; a later component with the same sn
                                    // replaces the earlier one.
                                    nameMap.put(components.getSn(), components);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // No device info yet, so request it; its callback stores shedInfo and
                        // posts this message again.
                        getDeviceInfo();
                    }
                    break;
            }
        }
    };


    /**
     * The only shown way to supply the devUuid argument that onCreate reads.
     */
    public static TaskSafeFragment newInstance(String devUuid) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_PAGE, devUuid);
        TaskSafeFragment fragment = new TaskSafeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reacts only when the page becomes visible: with parentActivity set it loads at once,
     * otherwise isShouldRefresh defers the load to onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (parentActivity != null) {
                isShouldRefresh = false;
                getUserSafe();
            } else {
                isShouldRefresh = true;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Assumes the fragment was built by newInstance; without arguments getArguments() returns
        // null and this throws.
        devUuid = getArguments().getString(ARGS_PAGE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.task_safe_lay, container, false);

        strategyList = new ArrayList<>();

        spinner = (Spinner) contentView.findViewById(R.id.spinner);
        spinnerList = new ArrayList<>();
        // Placeholder entry with empty id, which the delete button ignores.
        spinnerList.add(new SpinnerBean("未设置安全策略", "", false));
        spinnerAdapter = new SpinnerAdapter(mContext, spinnerList);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSeletorStrategy = (SpinnerBean) spinnerAdapter.getItem(position);
                mSeletorStrategyPos = position;


                //更新策略配置
                safeList.clear();
                // Position 0 is the placeholder, so the list stays empty.
                if (position != 0) {
                    // Example: with strategies A and B, spinnerList is [placeholder, A, B], and
                    // position 2 gives strategyList.get(1), which is B.
                    if (position <= strategyList.size()) {
                        Strategy strategy = strategyList.get(position - 1);

                        StrategyBody body = strategy.getStrategy_body();
                        // A strategy without a body or group list leaves the list empty.
                        List<Map<String, SafeItem>> listGroup = body != null ? body.getStrategy_group_list() : null;
                        if (listGroup != null)
                            safeList.addAll(listGroup);
                    }
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        nameMap = new HashMap<>();
        safeList = new ArrayList<>();
        listView = (ListView) contentView.findViewById(R.id.listview);
        adapter = new SafeAdapter(parentActivity, safeList, nameMap);
        listView.setAdapter(adapter);


        actionB = (Button) contentView.findViewById(R.id.actionB);
        actionB.setOnClickListener(this);
        refreshB = (Button) contentView.findViewById(R.id.refreshB);
        refreshB.setOnClickListener(this);
        deleteB = (Button) contentView.findViewById(R.id.deleteB);
        deleteB.setOnClickListener(this);

        // Runs the load that setUserVisibleHint deferred because parentActivity was null.
        if (isShouldRefresh) {
            getUserSafe();
        }
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionB:
                // Sends the selected entry's id, which is "" when the placeholder is selected.
                setSmartgateSafe();
                break;
            case R.id.refreshB:
                getUserSafe();
                break;
            case R.id.deleteB:
                // The placeholder has id "", so nothing is deleted while it is selected.
                if (!mSeletorStrategy.getId().equals("")) {
                    // The applied strategy can't be deleted; its id comes from the last
                    // getSmartgateSafe answer.
                    if (mSeletorStrategy.getId().equals(strategyId)) {
                        parentActivity.showToast("不能删除已应用策略");
                    } else {
                        getAlarmDialog().setAlarmCallBack(new AlarmSimpleCallBack() {
                            @Override
                            public boolean rightClick(int buttonId) {
                                deleteStrategy(mSeletorStrategy.getId());
                                return true;
                            }
                        }).typeWithAlarmTowButton()
                                .setMessage("是否删除选中策略")
                                .show();
                    }
                }
                break;
        }
    }
  
    /*
    *删除安全模型
    */
    private void deleteStrategy(String id) {

        // Code "1" means deleted, and the whole list is reloaded; 12053 and 12054 get their own
        // messages, and any other code is shown as a number. A body that Gson can't parse ends in
        // the format-error toast.
        MyNoHttp.deleteSafe(parentActivity, id, new MySimpleResult<String>(parentActivity) {

            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);


                try {
                    ResultMsg<Object> resultMsg = new Gson().fromJson(response, new TypeToken<ResultMsg<Object>>() {
                    }.getType());

                    if (resultMsg.getCode().equals("1")) {
                        parentActivity.showToast("删除策略成功");

                        getUserSafe();
                    } else if (resultMsg.getCode().equals("12053")) {
                        parentActivity.showToast("此策略已被应用，无法删除");
                    } else if (resultMsg.getCode().equals("12054")) {
                        parentActivity.showToast("无自动化策略");
                    } else {
                        parentActivity.showToast("删除失败:" + resultMsg.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    parentActivity.showToast("返回数据格式有误");
                }
            }
        });
    }

    /*
  *获取设备信息
  */
    public void getDeviceInfo() {
        // Refreshes the shared MyUser copy before keeping shedInfo here, then lets mHandler
        // rebuild nameMap on its thread.
        MyNoHttp.getDeviceInfo(parentActivity, devUuid, new MySimpleResult<ShedInfo>(parentActivity) {
            @Override
            public void onSucceed(int what, ShedInfo shedInfo) {
                super.onSucceed(what, shedInfo);
                MyUser.getInstance().updateShedInfo(shedInfo);

                TaskSafeFragment.this.shedInfo = shedInfo;
                mHandler.sendEmptyMessage(WAPI.MSG_ONLOADSHEDINFO);
            }
        });
    }

    /*
    *获取主机的安全模型
    */
    private void getSmartgateSafe() {

        // Marks and selects the device's applied strategy in the spinner and loads its groups;
        // every error path (error code, bad body, request failure) falls back to selecting the
        // placeholder.
        MyNoHttp.getSmartgateSafe(parentActivity, devUuid, new MySimpleResult<String>(parentActivity) {

            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);


                String toastMsg = null;


                try {
                    ResultMsg<Strategy> resultMsg = new Gson().fromJson(response, new TypeToken<ResultMsg<Strategy>>() {
                    }.getType());

                    if (resultMsg.getCode().equals("1")) {
                        Strategy strategy = resultMsg.getData();
                        if (strategy != null) {
                            // The applied id and name change only when both are present; otherwise
                            // the previous values stay.
                            if (strategy.getStrategy_id() != null && strategy.getStrategy_name() != null) {
                                strategyId = strategy.getStrategy_id();
                                strategyName = strategy.getStrategy_name();
                            }

                            int posDf = 0;
                            boolean isHaveStrategy = false;
                            // If several entries share the id, the last one is selected.
                            for (int i = 0; i < spinnerList.size(); i++) {
                                if (spinnerList.get(i).getId().equals(strategyId)) {
                                    spinnerList.get(i).setUse(true);
                                    isHaveStrategy = true;
                                    posDf = i;
                                }
                            }
                            // The applied strategy is not in the user's list, so it is appended to
                            // both lists to keep them aligned. Example: spinnerList of size 3 gets
                            // it at index 3, strategyList at index 2.
                            if (!isHaveStrategy) {
                                strategyList.add(strategy);
                                spinnerList.add(new SpinnerBean(strategy.getStrategy_name(), strategy.getStrategy_id(), true));
                                posDf = spinnerList.size() - 1;
                            }

                            // Selecting also fires onItemSelected, which rebuilds safeList from
                            // strategyList; the group list is filled here directly from the
                            // response as well.
                            spinner.setSelection(posDf);
                            spinnerAdapter.notifyDataSetChanged();

                            StrategyBody strategyBody = strategy.getStrategy_body();
                            if (strategyBody != null) {
                                safeList.clear();
                                List<Map<String, SafeItem>> listGroup = strategyBody.getStrategy_group_list();
                                if (listGroup != null)
                                    safeList.addAll(listGroup);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // 12054 means the device has no strategy, so the stored applied id and
                        // name are cleared.
                        if (resultMsg.getCode().equals("12054")) {
                            toastMsg = "该主机无安全策略";
                            strategyId = "";
                            strategyName = "";
                        } else {
                            toastMsg = "查询失败:" + resultMsg.getCode();
                        }

                        spinnerList.get(0).setUse(true);
                        spinner.setSelection(0);
                        spinnerAdapter.notifyDataSetChanged();

                        showToast(toastMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    spinnerList.get(0).setUse(true);
                    spinner.setSelection(0);
                    spinnerAdapter.notifyDataSetChanged();

                    showToast("返回数据格式有误");
                }
            }

            @Override
            public void onFailed(int what, String response) {
                // A failed request leaves the strategy lists as they are and only selects the
                // placeholder.
                super.onFailed(what, response);
                spinnerList.get(0).setUse(true);
                spinner.setSelection(0);
                spinnerAdapter.notifyDataSetChanged();
            }
        });
    }

    /*
    *获取用户的安全模型
    */
    private void getUserSafe() {
        // Reloads the user's strategies into the spinner, then asks for the device's applied
        // strategy and its device info.
        MyNoHttp.getUserSafe(parentActivity, new MySimpleResult<String>(parentActivity) {
            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);


                try {
                    ResultMsg<Strategys> resultMsg = new Gson().fromJson(response, new TypeToken<ResultMsg<Strategys>>() {
                    }.getType());

                    if (resultMsg.getCode().equals("1")) {
                        Strategys safeI = resultMsg.getData();

                        // A missing data object throws here and ends in the format-error toast.
                        List<Strategy> list = safeI.getStrategies();
                        // A null list keeps the current spinner entries, but the device queries
                        // below still run.
                        if (list != null) {
                            strategyList.clear();
                            spinnerList.clear();
                            spinnerList.add(new SpinnerBean("未设置安全策略", "", false));

                            for (Strategy strategy : list) {
                                // 跳过属于其他主机的策略
                                if (strategy.getSmartgate_sn() != null && !devUuid.equals(strategy.getSmartgate_sn())) {
                                    continue;
                                }
                                strategyList.add(strategy);
                                spinnerList.add(new SpinnerBean(strategy.getStrategy_name(), strategy.getStrategy_id(), false));
                            }

                            spinnerAdapter.notifyDataSetChanged();
                        }
                        // Called after the spinner is rebuilt, so getSmartgateSafe can find the
                        // applied strategy among the new entries and mark it as in use.
                        getSmartgateSafe();
                        getDeviceInfo();

                    } else {
                        if (resultMsg.getCode().equals("12054")) {
                            showToast("无安全策略");
                        } else {
                            showToast("查询失败:" + resultMsg.getCode());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("返回数据格式有误");
                }
            }
        });
    }

    /*
    *设置主机的当前策略
    */
    private void setSmartgateSafe() {
        // On success the list is reloaded, so getSmartgateSafe then marks the newly applied
        // strategy.
        MyNoHttp.setSmartgateSafe(parentActivity, devUuid, mSeletorStrategy.getId(), new MySimpleResult<String>(parentActivity) {
            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);

                try {
                    ResultMsg<Object> resultMsg = new Gson().fromJson(response, new TypeToken<ResultMsg<Object>>() {
                    }.getType());

                    if (resultMsg.getCode().equals("1")) {
                        showToast("应用安全策略成功");
                        getUserSafe();
                    } else {
                        if (resultMsg.getCode().equals("12054")) {
                            showToast("无安全策略");
                        } else {
                            showToast("设置失败:" + resultMsg.getCode());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("返回数据格式有误");
                }
            }
        });
    }

    /**
     * Built once and reused; each delete request sets a new callback on it before showing it.
     */
    private AlarmDialog getAlarmDialog() {
        if (alarmDialog == null) {
            alarmDialog = new AlarmDialog(parentActivity);
        }
        return alarmDialog;
    }
}
