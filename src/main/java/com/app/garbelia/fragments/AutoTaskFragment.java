/*
 * Lists the automatic-control strategies of one device, picked by a uuid in the fragment
 * arguments, and lets the user enable, disable, delete or revoke a pending push for each.
 * getAutoTask fetches the wrappers, copies each one's id and push state onto its single strategy
 * body, sorts them and refreshes the list. Each row turns serial numbers into Components from the
 * device's ShedInfo and derives a status code from push type, push result and active flag. The
 * shared popup then shows only the actions allowed for that status. Each action reloads the list
 * after it succeeds, and onResume reloads it too.
 */
package com.app.garbelia.fragments;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.adds.MyLog;
import com.app.adds.SortList;
import com.app.adds.StringUtil;
import com.app.farmwork.views.FlowView.FlowTagLayout;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.SimpleAdapter;
import com.app.garbelia.adapters.SimpleViewHolder;
import com.app.garbelia.beans.AutoTask;
import com.app.garbelia.beans.AutoTaskList;
import com.app.garbelia.beans.AutoTasks;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.SensorCondition;
import com.app.garbelia.beans.ShedInfo;
import com.app.garbelia.dialog.MyPopupWindow;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.utils.InitViewUtil;
import com.app.garbelia.utils.MyUser;
import com.app.garbelia.views.PullToRefreshListView;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自动控制策略列表
 */
public class AutoTaskFragment extends BaseFragment {
    public static final String ARGS_PAGE = "AutoTaskFragment";
    private String devUuid;
    private List<AutoTask> autoTaskList;
    private SimpleAdapter<AutoTask> adapter;
    private BaseActivity activity;
    private ShedInfo shedInfo;
    private SortList<AutoTask> sortList = new SortList<>();
    private PullToRefreshListView pullListView;
    private MyPopupWindow myPopupWindow;

    /**
     * The uuid is stored under ARGS_PAGE, and onCreate reads it back with the same key, so a
     * fragment built any other way has no device id.
     */
    public static AutoTaskFragment newInstance(String uuid) {
        Bundle args = new Bundle();
        args.putString(ARGS_PAGE, uuid);
        AutoTaskFragment fragment = new AutoTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        devUuid = getArguments().getString(ARGS_PAGE);
        // If the device is unknown, the host activity is closed. shedInfo stays null, and
        // getAutoTask then returns before any request, so the list stays empty and updateUI, which
        // reads shedInfo, is never reached.
        shedInfo = MyUser.getInstance().getShedInfo(devUuid);
        if (shedInfo == null) {
            parentActivity.finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View headerView = inflater.inflate(R.layout.setting_camera_lay, container, false);

        // One popup is shared by all rows. Its four labels are matched by their exact text in the
        // settings click handler, so the strings here and in that switch must stay identical.
        myPopupWindow = new MyPopupWindow(Arrays.asList("启用策略", "弃用策略", "删除策略", "撤销推送"), activity);
        autoTaskList = new ArrayList<>();
        pullListView = (PullToRefreshListView) headerView.findViewById(R.id.pull_refresh_listview);
        pullListView.setScrollingCacheEnabled(false);
        adapter = new SimpleAdapter<AutoTask>(activity, autoTaskList) {
            @Override
            public int getLayoutId() {
                return R.layout.task_item;
            }

            @Override
            public void updateUI(final SimpleViewHolder holder, int position, final AutoTask msg) {
                final FlowTagLayout erelayFlow = (FlowTagLayout) holder.getItemView(R.id.erelayFL);
                final FlowTagLayout workuseFlow = (FlowTagLayout) holder.getItemView(R.id.workuseFL);
                final List<Components> componentList = new ArrayList<>();// 调节器设备
                final List<Components> keepComponentList = new ArrayList<>();

                // Builds a map from each sensor condition's device type to the components whose sn
                // appears in that condition's snList. For example, a snList of A and C against
                // components A, B and C gives components A and C. A later condition with the same
                // type replaces the earlier entry, and the map stays null when there are no
                // conditions.
                final List<Components> components = shedInfo.getComponents();
                Map<String, List<Components>> sensors = null;
                if (msg.getSensorConditions() != null && msg.getSensorConditions().size() > 0) {
                    sensors = new HashMap<>();
                    for (SensorCondition condition : msg.getSensorConditions()) {
                        List<Components> sensorComponentList = new ArrayList<>();
                        if (condition.getSnList() != null) {
                            for (String sn1 : condition.getSnList()) {// 所有在sn中的器件
                                for (Components com : components) {
                                    if (sn1.equals(com.getSn())) {
                                        sensorComponentList.add(com);
                                    }
                                }
                            }
                        }
                        sensors.put(condition.getDevType(), sensorComponentList);
                    }
                }
                // initAutoTask gets a lookup that resolves view ids inside this row through the
                // holder, together with the sensor map, which may be null.
                InitViewUtil.initAutoTask(activity, msg, new InitViewUtil.CallBack() {
                    @Override
                    public <T extends View> T getView(@IdRes int resId) {
                        return holder.getItemView(resId);
                    }
                }, sensors);

                final TextView taskTypeTV = (TextView) holder.getItemView(R.id.taskTypeTV);
                ImageView stateIV = (ImageView) holder.getItemView(R.id.stateIV);
                stateIV.setVisibility(View.VISIBLE);
                // Status codes used by the popup: 1 means waiting to be pushed to the host, 2
                // inactive, 3 active. The code stays 0 when the type text view or push type is
                // missing, and then none of the four actions is shown.
                int status = 0;// 状态
                if (taskTypeTV != null && msg.getPush_type() != null) {
                    // "add" gives 3 once pushed and 1 before. "delete" gives 2 once pushed and 1
                    // before, still showing the online icon while pending. "nothing" and any other
                    // value fall back to the active flag: 3 if active, 2 if not. The first colour
                    // marks active or pending rows and the second inactive ones.
                    switch (msg.getPush_type()) {
                        case "add":
                            taskTypeTV.setTextColor(0xfffe4343);
                            if (msg.isPush_result()) {
                                taskTypeTV.setText("已成功启用");
                                stateIV.setImageResource(R.drawable.bg_online);
                                status = 3;
                            } else {
                                taskTypeTV.setText("启用中，等待推送至主机");
                                stateIV.setImageResource(R.drawable.bg_unonline2);
                                status = 1;
                            }
                            break;
                        case "delete":
                            if (msg.isPush_result()) {
                                taskTypeTV.setText("已成功弃用");
                                taskTypeTV.setTextColor(0xaa000000);
                                stateIV.setImageResource(R.drawable.bg_unonline2);
                                status = 2;
                            } else {
                                taskTypeTV.setText("弃用中，等待推送至主机");
                                taskTypeTV.setTextColor(0xfffe4343);
                                stateIV.setImageResource(R.drawable.bg_online);
                                status = 1;
                            }
                            break;
                        case "nothing":
                            if (msg.isIs_active()) {
                                taskTypeTV.setText("已启用*");
                                taskTypeTV.setTextColor(0xfffe4343);
                                stateIV.setImageResource(R.drawable.bg_online);
                                status = 3;
                            } else {
                                taskTypeTV.setText("未启用");
                                taskTypeTV.setTextColor(0xaa000000);
                                stateIV.setImageResource(R.drawable.bg_unonline2);
                                status = 2;
                            }
                            break;
                        default:
                            if (msg.isIs_active()) {
                                taskTypeTV.setText("已启用,状态未知");
                                taskTypeTV.setTextColor(0xfffe4343);
                                stateIV.setImageResource(R.drawable.bg_online);
                                status = 3;
                            } else {
                                taskTypeTV.setText("未启用,状态未知");
                                taskTypeTV.setTextColor(0xaa000000);
                                stateIV.setImageResource(R.drawable.bg_unonline2);
                                status = 2;
                            }
                            break;
                    }
                }
                // 优先级
                TextView priorityTV = (TextView) holder.getItemView(R.id.priorityTV);
                priorityTV.setText("优先级：" + msg.getPriority());

                // Both flow adapters are bound to lists that are still empty; the lists are filled
                // below and then notified.
                SimpleAdapter<Components> comAdapter = new SimpleAdapter<Components>(parentActivity, componentList) {
                    @Override
                    public int getLayoutId() {
                        return R.layout.device_item;
                    }

                    @Override
                    public void updateUI(SimpleViewHolder holder, int position, Components t) {
                        TextView label1 = (TextView) holder.getItemView(R.id.label1);
                        TextView mlabel1 = (TextView) holder.getItemView(R.id.mlabel1);

                        String name = StringUtil.isEmpty(t.getDev_alias(), t.getDev_name());

                        label1.setText(name);
                        mlabel1.setText(t.getSn());
                    }
                };
                erelayFlow.setAdapter(comAdapter);

                SimpleAdapter<Components> keepComAdapter =
                        new SimpleAdapter<Components>(parentActivity, keepComponentList) {
                            @Override
                            public int getLayoutId() {
                                return R.layout.device_item;
                            }

                            @Override
                            public void updateUI(SimpleViewHolder holder, int position, Components t) {
                                TextView label1 = (TextView) holder.getItemView(R.id.label1);
                                TextView mlabel1 = (TextView) holder.getItemView(R.id.mlabel1);

                                String name = StringUtil.isEmpty(t.getDev_alias(), t.getDev_name());

                                label1.setText(name);
                                mlabel1.setText(t.getSn());
                            }
                        };
                workuseFlow.setAdapter(keepComAdapter);

                // Adds every component whose sn is in the strategy's snList; one sn that matches
                // several components adds all of them.
                if (msg.getSnList() != null) {
                    for (String sn1 : msg.getSnList()) {// 所有在sn中的器件
                        for (Components com : components) {
                            if (sn1.equals(com.getSn())) {
                                componentList.add(com);
                            }
                        }
                    }
                }
                comAdapter.notifyDataSetChanged();
                // Only strategy type 1 fills the second flow from its sensorKeep serial numbers;
                // for other types that flow stays empty.
                if (msg.getStrategyType() == 1) {
                    for (String sn1 : msg.getSensorKeep().getSnList()) {// 所有在sn中的器件
                        for (Components com : components) {
                            if (sn1.equals(com.getSn())) {
                                keepComponentList.add(com);
                            }
                        }
                    }
                    keepComAdapter.notifyDataSetChanged();
                }

                ImageButton settingIB = holder.getItemView(R.id.settingIB);
                // Copied into finals so the click listener keeps this row's id and status rather
                // than those of a later row.
                final String taskId = msg.getId();
                final int taskStatus = status;
                settingIB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Because the popup is shared, every button's visibility and listener is
                        // set again on each open. A visible button therefore always acts on the
                        // row that opened it, and the others are hidden. Status 2 shows enable and
                        // delete, 3 shows disable, and 1 shows revoke.
                        myPopupWindow.show(v);
                        List<Button> buttons = myPopupWindow.getButtonList();
                        for (int i = 0; i < buttons.size(); i++) {
                            Button btn = buttons.get(i);
                            switch (btn.getText().toString()) {
                                case "启用策略":
                                    if (taskStatus == 2) {// 弃用时显示
                                        btn.setVisibility(View.VISIBLE);
                                        btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                activeTask(taskId, true);// 启用任务
                                                myPopupWindow.dismiss();
                                            }
                                        });
                                    } else {
                                        btn.setVisibility(View.GONE);
                                    }
                                    break;
                                case "弃用策略":
                                    if (taskStatus == 3) {// 启用时显示
                                        btn.setVisibility(View.VISIBLE);
                                        btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                activeTask(taskId, false);// 弃用任务
                                                myPopupWindow.dismiss();
                                            }
                                        });
                                    } else {
                                        btn.setVisibility(View.GONE);
                                    }
                                    break;
                                case "删除策略":
                                    if (taskStatus == 2) {// 弃用时显示
                                        btn.setVisibility(View.VISIBLE);
                                        btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                delete(taskId);// 删除任务
                                                myPopupWindow.dismiss();
                                            }
                                        });
                                    } else {
                                        btn.setVisibility(View.GONE);
                                    }
                                    break;
                                case "撤销推送":
                                    if (taskStatus == 1) {// 等待推送时显示
                                        btn.setVisibility(View.VISIBLE);
                                        btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                reback(taskId);// 撤销推送
                                                myPopupWindow.dismiss();
                                            }
                                        });
                                    } else {
                                        btn.setVisibility(View.GONE);
                                    }
                                    break;
                            }
                        }
                    }
                });
            }
        };
        pullListView.setAdapter(adapter);

        pullListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAutoTask();
            }
        });

        pullListView.clickRefresh();
        return headerView;
    }

    /**
     * 获取策略
     */
    private void getAutoTask() {
        // With no device info there is nothing to fetch, so the pull indicator is ended with the
        // current item count.
        if (shedInfo == null) {
            pullListView.onRefreshComplete(autoTaskList.size());
            return;
        }
        MyNoHttp.getTask(activity, devUuid, new MySimpleResult<AutoTasks>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                showWaitDialog("正在获取");
            }

            @Override
            public void onSucceed(int what, AutoTasks response) {
                super.onSucceed(what, response);
                // Keeps only wrappers whose strategy_body holds exactly one item; empty or
                // multi-item bodies and null wrappers are dropped. The wrapper's id, active flag,
                // push type and push result are written onto that item, because the row rendering
                // and the popup actions read them from the AutoTask.
                List<AutoTask> autoTasks = new ArrayList<>();
                if (response != null) {
                    List<AutoTaskList> strategiesList = response.getStrategies();
                    if (strategiesList != null) {
                        for (AutoTaskList al : strategiesList) {
                            if (al != null) {
                                List<AutoTask> strategyList = al.getStrategy_body();
                                if (strategyList != null && strategyList.size() == 1) {
                                    strategyList.get(0).setId(al.getStrategy_id());// id
                                    strategyList.get(0).setIs_active(al.isIs_active());// 激活状态
                                    strategyList.get(0).setPush_type(al.getPush_type());
                                    strategyList.get(0).setPush_result(al.isPush_result());
                                    autoTasks.add(strategyList.get(0));
                                }
                            }
                        }
                    }
                }
                if (autoTasks != null) {
                    // The list is replaced on every successful response, so a response with no
                    // usable strategies empties the screen.
                    autoTaskList.clear();
                    autoTaskList.addAll(autoTasks);
                }

                sortList.Sort(autoTaskList, "getName", null);// 先按照名字排序
                sortList.Sort(autoTaskList, "isIs_active", "desc");// 按照启用状态降序,将启用的排到前面
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                dismissWaitDialog();
                // The adapter is notified here, after onSucceed has filled and sorted the list,
                // and the pull indicator receives the final item count.
                adapter.notifyDataSetChanged();
                pullListView.onRefreshComplete(autoTaskList.size());
            }
        });
    }

    /**
     * 启用/弃用任务
     */
    private void activeTask(String id, final boolean isActive) {
        // Logs the strategy id, then asks the server to switch it on or off. On success the whole
        // list is fetched again, so the row shows the new push state the server reports rather
        // than a locally guessed one.
        MyLog.err(id);
        MyNoHttp.activeTask(activity, devUuid, id, isActive, new MySimpleResult<AutoTaskList>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                showWaitDialog("正在请求");
            }

            @Override
            public void onSucceed(int what, AutoTaskList response) {
                super.onSucceed(what, response);
                showToast("请求成功");
                getAutoTask();
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                dismissWaitDialog();
            }
        });
    }

    /**
     * 撤销推送
     */
    private void reback(String id) {
        // Logs the id and asks the server to withdraw a push that is still waiting for the host.
        // On success the list is reloaded so the row's status and popup actions follow the
        // server's new state.
        MyLog.err(id);
        MyNoHttp.reback(activity, devUuid, id, new MySimpleResult<AutoTaskList>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                showWaitDialog("正在撤销");
            }

            @Override
            public void onSucceed(int what, AutoTaskList response) {
                super.onSucceed(what, response);
                showToast("撤销成功");
                getAutoTask();
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                dismissWaitDialog();
            }
        });
    }

    /**
     * 删除任务
     */
    private void delete(String id) {
        // Logs the id and deletes the strategy on the server; the popup only offers this for
        // status 2. On success the list is reloaded, so the row disappears only once the server no
        // longer returns it.
        MyLog.err(id);
        MyNoHttp.deletetask(activity, devUuid, id, new MySimpleResult<AutoTaskList>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                showWaitDialog("正在删除");
            }

            @Override
            public void onSucceed(int what, AutoTaskList response) {
                super.onSucceed(what, response);
                showToast("删除成功");
                getAutoTask();
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                dismissWaitDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the strategies on every resume, so changes made on other screens show up when
        // the user returns.
        pullListView.clickRefresh();
    }
}
