/*
 * Lists a device's delayed-control strategies in a pull-to-refresh list and lets the user view or
 * delete each one. The device uuid arrives in the arguments bundle set by newInstance, and
 * onCreate resolves it to a ShedInfo through MyUser. onCreateView builds the adapter over
 * automationStrategyList and starts the first refresh, which runs getAutomationStrategy; that
 * fetch replaces the list contents and notifies the adapter. A successful delete runs the same
 * fetch again, so the list shows the server's state.
 */
package com.app.garbelia.fragments;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.SimpleAdapter;
import com.app.garbelia.adapters.SimpleViewHolder;
import com.app.garbelia.beans.AutomationStrategy;
import com.app.garbelia.beans.AutomationStrategyList;
import com.app.garbelia.beans.DelayTask;
import com.app.garbelia.beans.ShedInfo;
import com.app.linkdotter.dialog.DelayTaskInfoDialog;
import com.app.garbelia.dialog.MyPopupWindow;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.utils.MyUser;
import com.app.garbelia.views.PullToRefreshListView;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DelayTaskFragment extends BaseFragment{
    /**
     * Doubles as the argument key under which newInstance stores the device uuid.
     */
    public static final String ARGS_PAGE = "DelayTaskFragment";
    /**
     * Holds the same host object as the inherited parentActivity, both taken from getActivity().
     */
    private BaseActivity activity;
    private String devUuid;
    private PullToRefreshListView pullListView;
    /**
     * Shared with the adapter and changed in place with clear and addAll rather than reassigned,
     * so the adapter keeps seeing the same list.
     */
    private List<AutomationStrategy<List<DelayTask>>> automationStrategyList;
    private SimpleAdapter<AutomationStrategy<List<DelayTask>>> adapter;
    private MyPopupWindow myPopupWindow;
    private ShedInfo shedInfo;
    private DelayTaskInfoDialog delayTaskInfoDialog;

    public static DelayTaskFragment newInstance(String uuid) {
        Bundle args = new Bundle();
        args.putString(ARGS_PAGE, uuid);
        DelayTaskFragment fragment = new DelayTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        // getArguments is only non-null when the fragment was built through newInstance.
        devUuid = getArguments().getString(ARGS_PAGE);
        shedInfo = MyUser.getInstance().getShedInfo(devUuid);
        // If the current user has no shed for this uuid, the host activity is finished and
        // shedInfo stays null.
        if (shedInfo == null) {
            parentActivity.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_camera_lay, container, false);
        automationStrategyList = new ArrayList<>();
        // The popup has one entry, and its label must match the case string in the settingIB
        // handler exactly, because buttons are matched by their text.
        myPopupWindow = new MyPopupWindow(Arrays.asList("删除策略"), activity);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_listview);
        pullListView.setScrollingCacheEnabled(false);
        adapter = new SimpleAdapter<AutomationStrategy<List<DelayTask>>>(activity,automationStrategyList) {
            @Override
            public int getLayoutId() {
                return R.layout.delay_item;
            }

            @Override
            public void updateUI(SimpleViewHolder holder, int position, final AutomationStrategy<List<DelayTask>> automationStrategy) {
                TextView nameTV = (TextView) holder.getItemView(R.id.nameTV);
                TextView infoTV = (TextView) holder.getItemView(R.id.infoTV);
                CardView cardView = (CardView) holder.getItemView(R.id.cardView);

                nameTV.setText(automationStrategy.getStrategy_name());
                List<DelayTask> strategy_body = automationStrategy.getStrategy_body();
                // A body of three tasks shows "3组控制器", while a null body shows "--".
                String info = strategy_body != null ? (strategy_body.size() + "组控制器") : "--";
                infoTV.setText(info);
                // Rows are recycled, so listeners are set again on every bind and each one
                // captures the strategy for the current position.
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getDiaolog().setDataList(automationStrategy).show();
                    }
                });
                ((ImageButton) holder.getItemView(R.id.settingIB)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The delete listener is attached after show on every gear press, so it
                        // always acts on the strategy of the row that was tapped.
                        myPopupWindow.show(view);
                        List<Button> buttonList = myPopupWindow.getButtonList();

                        for (int i = 0; i < buttonList.size(); i++) {
                            final Button button = buttonList.get(i);
                            String txt = button.getText().toString();
                            // Matches on the displayed label, so renaming the popup text silently
                            // drops the delete action.
                            switch (txt) {
                                case "删除策略":
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            deleteDelayTask(automationStrategy);
                                            myPopupWindow.dismiss();
                                        }
                                    });
                                    break;
                            }
                        }
                    }
                });
            }
        };
        pullListView.setAdapter(adapter);
        // Every pull-down refresh runs the same full fetch as the first load.
        pullListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAutomationStrategy();
            }
        });
        // Called after the refresh listener is set, so any refresh it triggers reaches
        // getAutomationStrategy.
        pullListView.clickRefresh();
        return view;
    }

    /**
     * Fetches all delay strategies for devUuid and replaces the list contents with the server's
     * result.
     */
    public void getAutomationStrategy() {
        MyNoHttp.getDelayStrategyAll(activity, devUuid, new MySimpleResult<AutomationStrategyList>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                showWaitDialog("正在获取批量控制策略...");
            }

            @Override
            public void onSucceed(int what, AutomationStrategyList response) {
                super.onSucceed(what, response);
                automationStrategyList.clear();
                automationStrategyList.addAll(response.getStrategies());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                dismissWaitDialog();
                // onFinish runs whether the request succeeded or not, so on failure the old list
                // size is passed back to the list view.
                pullListView.onRefreshComplete(automationStrategyList.size());
            }
        });
    }

    /**
     * Deletes by smartgate serial and strategy id; on success it reloads the whole list, and on
     * failure the list is left unchanged.
     */
    public void deleteDelayTask(AutomationStrategy<List<DelayTask>> automationStrategy){
        MyNoHttp.delDelayStrategy(activity,automationStrategy.getSmartgate_sn(), automationStrategy.getStrategy_id(), new MySimpleResult<String>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                showWaitDialog("正在删除策略...");
            }

            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);
                showToast("删除成功");
                getAutomationStrategy();
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                dismissWaitDialog();
            }
        });
    }
    /**
     * Returns the cached dialog when the field is set, otherwise builds a new one for this shed
     * whose callback returns true for any flag.
     */
    public DelayTaskInfoDialog getDiaolog(){
        return delayTaskInfoDialog == null ? new DelayTaskInfoDialog(parentActivity, shedInfo, new DelayTaskInfoDialog.CallBack() {
            @Override
            public boolean right(int flag) {
                return true;
            }
        }) : delayTaskInfoDialog;
    }

}
