/*
 * Shows and manages the automation strategies of one gateway, whose id arrives as a fragment
 * argument. getUserStrategy loads the user's strategies and keeps those with no gateway serial or
 * this gateway's serial, placing them after a placeholder entry in the spinner. On success it
 * calls getSmartgateStrategy, which marks and selects the applied strategy, and getDeviceInfo,
 * whose result goes through mHandler to build the serial-to-name map the list adapter reads.
 * Choosing a spinner item refills the task lists the adapter shares. The buttons apply the
 * selected strategy, delete it after a confirmation dialog, or reload everything.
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
import com.app.commons.strategy.ConditionTask;
import com.app.commons.strategy.ResultMsg;
import com.app.commons.strategy.Strategy;
import com.app.commons.strategy.StrategyBody;
import com.app.commons.strategy.Strategys;
import com.app.commons.strategy.TimedTask;
import com.app.garbelia.adapters.SpinnerAdapter;
import com.app.garbelia.adapters.StrategyCommonAdapter;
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

public class TaskStrategyFramgent extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key under which newInstance stores the device id and onCreate reads it back.
     */
    public static final String ARGS_PAGE = "TaskStrategyFramgent";
    /**
     * Sent with gateway requests and compared with each strategy's smartgate serial when filtering
     * the list.
     */
    private String devUuid;

    private Context mContext;

    private AlarmDialog alarmDialog;

    private ShedInfo shedInfo;

    private Spinner spinner;
    private SpinnerAdapter spinnerAdapter;
    private List<SpinnerBean> spinnerList;

    private ListView listView;
    private StrategyCommonAdapter adapter;

    private Button actionB, refreshB, deleteB;

    /**
     * Kept parallel to spinnerList, shifted by one for the placeholder at spinner index 0. Spinner
     * position 2 maps to strategyList.get(1).
     */
    private List<Strategy> strategyList;

    /**
     * These two list instances are handed to the adapter once and are only cleared and refilled in
     * place, so the adapter sees new tasks after notifyDataSetChanged.
     */
    private List<TimedTask> timedTasks;
    private List<ConditionTask> conditionTasks;

    //名字设置及存储，为设备详情看到的名字，可以是别名，也可以是原始name
    private Map<String, String> nameMap;

    final int LOAD_CONTENT = 1100;

    /**
     * Spinner item last reported by onItemSelected; its id is "" when the placeholder is chosen.
     */
    private SpinnerBean mSeletorStrategy;
    private int mSeletorStrategyPos = 0;

    /**
     * Id of the strategy applied to the gateway, or "" when none. It decides which spinner entry
     * is marked as in use, and that entry cannot be deleted.
     */
    private String strategyId = "";
    private String strategyName = "";


    /**
     * Set when the fragment becomes visible before parentActivity exists, so onCreateView runs the
     * deferred load.
     */
    private boolean isShouldRefresh = false;

    /**
     * Limits refetching device info after a failed parse to one attempt; a successful parse clears
     * it.
     */
    private boolean isDeviceInfoRetried = false;

    public TaskStrategyFramgent() {
    }

    /**
     * Creates the fragment with the device id stored in its arguments, where onCreate reads it.
     */
    public static TaskStrategyFramgent newInstance( String devUuid) {
        Bundle args = new Bundle();
        args.putString(ARGS_PAGE, devUuid);
        TaskStrategyFramgent fragment = new TaskStrategyFramgent();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        devUuid = getArguments().getString(ARGS_PAGE);

    }

    /**
     * The pager may call this before the view exists, so the load runs only when parentActivity is
     * available and is deferred otherwise.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser) {
            if(parentActivity != null) {

                isShouldRefresh = false;
                getUserStrategy();
            }else {
                isShouldRefresh = true;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_common_lay, container, false);
        strategyList = new ArrayList<>();

        spinner = (Spinner) view.findViewById(R.id.spinner);
        spinnerList = new ArrayList<>();
        // Placeholder at index 0 with an empty id, so position 0 always means no strategy.
        spinnerList.add(new SpinnerBean("未设置自动化策略", "", false));
        spinnerAdapter = new SpinnerAdapter(mContext, spinnerList);
        spinner.setAdapter(spinnerAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSeletorStrategy = (SpinnerBean) spinnerAdapter.getItem(position);
                mSeletorStrategyPos = position;
                // Both lists are emptied first, so choosing the placeholder, or a position with no
                // matching strategy, leaves the task list empty.
                timedTasks.clear();
                conditionTasks.clear();

                if (position == 0) {

                } else {
                    // Position p reads strategyList.get(p - 1); the bound check skips positions
                    // that have no strategy behind them.
                    if (position <= strategyList.size()) {
                        List<TimedTask> timedTask = strategyList.get(position - 1).getStrategy_body().getTimedTask();
                        List<ConditionTask> conditionTask = strategyList.get(position - 1).getStrategy_body().getConditionTask();
                        // The body's type is given to the adapter before the tasks change, so
                        // notifyDataSetChanged renders them with the matching type.
                        adapter.setType(strategyList.get(position - 1).getStrategy_body().getType());
                        if (timedTask != null) {
                            timedTasks.addAll(timedTask);
                        }
                        if (conditionTask != null) {
                            conditionTasks.addAll(conditionTask);
                        }
                    }
                }

                // Runs for every selection, including the placeholder, so an emptied list is also
                // redrawn.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        listView = (ListView) view.findViewById(R.id.listview);
        timedTasks = new ArrayList<>();
        conditionTasks = new ArrayList<>();
        // Filled later from device info; the adapter holds this same map instance.
        nameMap = new HashMap<>();
        adapter = new StrategyCommonAdapter(parentActivity, timedTasks, conditionTasks,"", nameMap);
        listView.setAdapter(adapter);

        actionB = (Button) view.findViewById(R.id.actionB);
        actionB.setOnClickListener(this);
        refreshB = (Button) view.findViewById(R.id.refreshB);
        refreshB.setOnClickListener(this);
        deleteB = (Button) view.findViewById(R.id.deleteB);
        deleteB.setOnClickListener(this);

        // Runs the load that setUserVisibleHint deferred, now that the views and lists exist.
        if (isShouldRefresh) {
            getUserStrategy();
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionB:
                setSmartgateStrategy();
                break;
            case R.id.deleteB:
                // The placeholder's empty id means nothing is selected, so the button does
                // nothing.
                if (!mSeletorStrategy.getId().equals("")) {
                    // A strategy whose id equals strategyId is the one applied to the gateway, so
                    // only a toast is shown.
                    if (!mSeletorStrategy.getId().equals(strategyId)) {
                        getAlarmDialog().setAlarmCallBack(new AlarmSimpleCallBack() {
                            @Override
                            public boolean rightClick(int index) {
                                deleteStrategy(mSeletorStrategy.getId());
                                return true;
                            }
                        }).typeWithAlarmTowButton().setMessage("是否删除选中策略").show();
                    }else {
                        parentActivity.showToast("不能删除已应用策略");
                    }
                }

                break;
            case R.id.refreshB:
                getUserStrategy();
                break;
        }
    }

    /**
     * Deletes a strategy by id. Code "1" reloads the whole list, so the deleted entry and the
     * selection are rebuilt. Codes 12053 and 12054 and any other code only show a toast.
     */
    private void deleteStrategy(String id) {
        //删除策略
        MyNoHttp.deleteStrategy(parentActivity, id, new MySimpleResult<String>(parentActivity) {
            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);
                try {
                    // The data part is not read here, so it is parsed as a plain Object.
                    ResultMsg resultMsg = new Gson().fromJson(response, new TypeToken<ResultMsg<Object>>() {
                    }.getType());
                    if (resultMsg.getCode().equals("1")) {
                        parentActivity.showToast("删除策略成功");
                        getUserStrategy();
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

    /**
     * Fetches the gateway's details and stores them both in MyUser and in shedInfo. Processing is
     * handed to mHandler through a message rather than done in the callback.
     */
    public void getDeviceInfo() {
        MyNoHttp.getDeviceInfo(parentActivity, devUuid, new MySimpleResult<ShedInfo>(parentActivity) {
            @Override
            public void onSucceed(int what, ShedInfo response) {
                super.onSucceed(what, response);
                MyUser.getInstance().updateShedInfo(response);
                shedInfo = response;
                mHandler.sendEmptyMessage(WAPI.MSG_ONLOADSHEDINFO);
            }
        });
    }


    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WAPI.MSG_ONLOADSHEDINFO:
                    // With no device info yet, it fetches again; only the parse failure path below
                    // is limited by isDeviceInfoRetried.
                    if (shedInfo != null) {
                        try {
                            // Throws if the gateway is missing, which triggers a reload
                            shedInfo.getSmartgate().getDev_name();
                            List<Components> components = shedInfo.getComponents();
                            if (components != null) {
                                for (Components c : components) {
                                    // The alias is used unless it is null, empty or the text
                                    // "undefined"; otherwise the device name is used. An alias
                                    // "undefined" with name "Fan" maps the serial to "Fan".
                                    if (c.getDev_alias() != null && !c.getDev_alias().equals("") && !c.getDev_alias().equals("undefined")) {
                                        nameMap.put(c.getSn(), c.getDev_alias());

                                    } else {
                                        nameMap.put(c.getSn(), c.getDev_name());
                                    }
                                }
                            }

                            // Redraws the task list so items can show the resolved names.
                            adapter.notifyDataSetChanged();
                            isDeviceInfoRetried = false;

                        } catch (Exception e) {
                            // Any failure, including a missing gateway, refetches the device info once.
                            if (!isDeviceInfoRetried) {
                                isDeviceInfoRetried = true;
                                getDeviceInfo();
                            }
                        }

                    } else {
                        getDeviceInfo();
                    }
                    break;
            }
        }
    };

    /**
     * Fetches the strategy applied to this gateway and makes the spinner and task lists show it.
     * Code 12054, other codes, parse errors and network failure all fall back to marking and
     * selecting the placeholder.
     */
    private void getSmartgateStrategy() {
        MyNoHttp.getSmartgateStrategy(parentActivity, devUuid, new MySimpleResult<String>(parentActivity) {
            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);

                String msgStr = "";
                try {

                    ResultMsg resultMsg = new Gson().fromJson(response, new TypeToken<ResultMsg<Strategy>>() {
                    }.getType());
                    if (resultMsg.getCode().equals("1")) {
                        Strategy strategy = (Strategy) resultMsg.getData();
                        if (strategy != null) {
                            // Only a strategy with both id and name replaces strategyId and
                            // strategyName; otherwise the earlier values stay and are used in the
                            // search below.
                            if (strategy.getStrategy_id() != null && strategy.getStrategy_name() != null) {
                                strategyId = strategy.getStrategy_id();
                                strategyName = strategy.getStrategy_name();
                            }

                            int selectPos = 0;
                            boolean isIn = false;

                            // The loop does not stop at a match, so with duplicate ids the last
                            // matching position is selected.
                            for (int i = 0; i < spinnerList.size(); i ++) {

                                if (spinnerList.get(i).getId().equals(strategyId)) {
                                    spinnerList.get(i).setUse(true);
                                    selectPos = i;
                                    isIn = true;
                                }
                            }

                            // When the applied strategy was filtered out of the user's list, it is
                            // appended to both lists together, which keeps position p pointing at
                            // strategyList index p - 1.
                            if (!isIn) {
                                strategyList.add(strategy);
                                spinnerList.add(new SpinnerBean(strategy.getStrategy_name(), strategy.getStrategy_id(), true));
                                selectPos = spinnerList.size() - 1;
                            }
                            // The selection may fire onItemSelected, which fills the task lists
                            // too; the body below fills them directly from this response.
                            spinner.setSelection(selectPos);

                            spinnerAdapter.notifyDataSetChanged();
                            StrategyBody strategyBody = strategy.getStrategy_body();
                            if (strategyBody != null) {
                                adapter.setType(strategyBody.getType());
                                timedTasks.clear();
                                conditionTasks.clear();

                                List<TimedTask> timedTask = strategyBody.getTimedTask();
                                List<ConditionTask> conditionTask = strategyBody.getConditionTask();
                                if (timedTask != null) {
                                    timedTasks.addAll(timedTask);
                                }
                                if (conditionTask != null) {
                                    conditionTasks.addAll(conditionTask);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }

                    } else if (resultMsg.getCode().equals("12054")) {
                        msgStr = "该主机无自动化策略";
                        strategyId = "";
                        strategyName = "";
                        spinnerList.get(0).setUse(true);
                        spinner.setSelection(0);
                        spinnerAdapter.notifyDataSetChanged();
                        parentActivity.showToast(msgStr);

                    } else {
                        msgStr = "查询失败:" + resultMsg.getCode();
                        spinnerList.get(0).setUse(true);
                        spinner.setSelection(0);
                        spinnerAdapter.notifyDataSetChanged();
                        parentActivity.showToast(msgStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgStr = "返回数据格式有误";
                    spinnerList.get(0).setUse(true);
                    spinner.setSelection(0);
                    spinnerAdapter.notifyDataSetChanged();
                    parentActivity.showToast(msgStr);
                }


            }

            // On network failure the placeholder is shown as in use, but strategyId keeps its
            // previous value.
            @Override
            public void onFailed(int what, String response) {
                super.onFailed(what, response);
                spinnerList.get(0).setUse(true);
                spinner.setSelection(0);
                spinnerAdapter.notifyDataSetChanged();
            }

        });

    }

    /**
     * Reloads the strategy list and then chains getSmartgateStrategy and getDeviceInfo. Both
     * follow-up requests start only when the code is "1"; other codes and parse errors stop after
     * the toast.
     */
    private void getUserStrategy() {
        MyNoHttp.getUserStrategy(parentActivity, new MySimpleResult<String>(parentActivity) {
            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);

                try {
                    ResultMsg resultMsg = new Gson().fromJson(response, new TypeToken<ResultMsg<Strategys>>() {
                    }.getType());
                    if (resultMsg.getCode().equals("1")) {

                        Strategys data = (Strategys) resultMsg.getData();
                        List<Strategy> strategies = data.getStrategies();
                        // A null strategy array leaves the earlier entries in place but still runs
                        // the two follow-up requests.
                        if (strategies != null) {
                            strategyList.clear();
                            spinnerList.clear();
                            spinnerList.add(new SpinnerBean("未设置自动化策略", "", false));
                            for (Strategy strategy : strategies) {
                                // Strategies with no gateway serial, or with this gateway's
                                // serial, are listed; strategies for other gateways are skipped.
                                if (strategy.getSmartgate_sn() == null || devUuid.equals(strategy.getSmartgate_sn())) {
                                    strategyList.add(strategy);
                                    spinnerList.add(new SpinnerBean(strategy.getStrategy_name(), strategy.getStrategy_id(), false));
                                }
                            }

                            spinnerAdapter.notifyDataSetChanged();
                        }
                        // Called after the spinner list is rebuilt, so the applied strategy is
                        // searched for among the fresh entries.
                        getSmartgateStrategy();
                        getDeviceInfo();


                    } else if (resultMsg.getCode().equals("12054")) {
                        showToast("无自动化策略");
                    } else {
                        showToast("查询失败:" + resultMsg.getCode());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("返回数据格式有误");
                }

            }
        });
    }

    /**
     * Applies the selected strategy's id to this gateway. On code "1" it reloads everything, so
     * the newly applied entry gets marked and selected.
     */
    private void setSmartgateStrategy() {
        MyNoHttp.setSmartgateStrategy(parentActivity, devUuid, mSeletorStrategy.getId(), new MySimpleResult<String>(parentActivity) {
            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);
                try {
                    ResultMsg resultMsg = new Gson().fromJson(response, new TypeToken<ResultMsg<Object>>() {
                    }.getType());
                    if (resultMsg.getCode().equals("1")) {
                        parentActivity.showToast("应用自动化策略成功");
                        getUserStrategy();
                    } else if (resultMsg.getCode().equals("12054")) {
                        parentActivity.showToast("无自动化策略");
                    } else {
                        parentActivity.showToast("设置失败:" + resultMsg.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    parentActivity.showToast("返回数据格式有误");
                }
            }
        });
    }

    /**
     * Creates the dialog the first time it is needed and reuses it after that.
     */
    private AlarmDialog getAlarmDialog() {
        return alarmDialog == null ? (alarmDialog = new AlarmDialog(parentActivity)) : alarmDialog;
    }
}
