/*
 * Lists strategy templates in a pull-to-refresh list and lets the user add, update or delete them.
 * getTaskModel fills taskModelList, the list the adapter shows, from the server, and its onFinish
 * redraws the rows and ends the refresh. Each row's settings button opens a shared popup. Its
 * update option stores the row's model in AppManager under "autotaskmodel" and opens the time or
 * condition update screen, depending on the strategy type. Its delete option calls
 * deleteTaskModel, which reloads the list when the delete succeeds. The header's add button opens
 * a second popup that starts the add screens. onResume reloads the list, so changes made in those
 * screens show on return.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.SimpleAdapter;
import com.app.garbelia.adapters.SimpleViewHolder;
import com.app.garbelia.beans.AutoTaskModel;
import com.app.garbelia.beans.AutoTaskModelList;
import com.app.linkdotter.dialog.AddConditionTaskDialog;
import com.app.garbelia.dialog.AddTimeTaskDialog;
import com.app.linkdotter.dialog.CustomPopupWindow;
import com.app.garbelia.dialog.MyPopupWindow;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.utils.InitViewUtil;
import com.app.garbelia.views.PullToRefreshListView;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.app.linkdotter.activity.AddConditionModelActivity;
import com.app.linkdotter.activity.UpdateConditionModelActivity;

public class AutoTaskModelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Labels for the add popup; their order has to match positions 0 and 1 in callBack.
     */
    private List<String> addList;

    private CustomPopupWindow customPopupWindow;
    private PopupWindow popupWindow;
    /**
     * Position 0 opens the time-template add screen and 1 the condition-template one; any other
     * position does nothing.
     */
    CustomPopupWindow.CallBack callBack = new CustomPopupWindow.CallBack() {
        @Override
        public void onClick(int position) {
            switch (position) {
                case 0:
                    nextActivity(AddTimeModelActivity.class);
                    break;
                case 1:
                    nextActivity(AddConditionModelActivity.class);
                    break;
                default:
                    break;
            }

        }
    };
    private PullToRefreshListView listView;
    private SimpleAdapter<AutoTaskModel> adapter;
    /**
     * Backing list handed to the adapter; getTaskModel clears and refills this same instance so
     * the adapter keeps seeing it.
     */
    private List<AutoTaskModel> taskModelList;
    /**
     * The row popup's button labels are matched by their text in updateUI, so changing a string
     * here means changing the matching switch case too.
     */
    private MyPopupWindow myPopupWindow = new MyPopupWindow(Arrays.asList("删除", "更新"), this);
    private BaseActivity activity;
    private AddTimeTaskDialog addTimeTaskDialog;
    private AddConditionTaskDialog addConditionTaskDialog;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.task_model_lay);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.primary);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.sxnumTV).setOnClickListener(this);

        addList = new ArrayList<>();
        addList.add("添加定时策略模板");
        addList.add("添加条件策略模板");
        taskModelList = new ArrayList<>();

        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
        adapter = new SimpleAdapter<AutoTaskModel>(this, taskModelList) {
            @Override
            public void updateUI(final SimpleViewHolder holder, int index, final AutoTaskModel model) {
                InitViewUtil.initAutoTaskModel(activity, model, new InitViewUtil.CallBack() {
                    @Override
                    public <T extends View> T getView(@IdRes int id) {
                        return holder.getItemView(id);
                    }
                });

                // Copied into finals so the popup button listeners act on this row's template.
                final String id = model.getTemplet_id();
                final int type = model.getStrategyType();
                ImageButton settingIB = holder.getItemView(R.id.settingIB);
                settingIB.setVisibility(View.VISIBLE);
                settingIB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One popup is shared by all rows; its button listeners are set again on
                        // every show, so they act on the row whose settings button was pressed
                        // last.
                        myPopupWindow.show(v);
                        List<Button> buttonList = myPopupWindow.getButtonList();
                        for (int i = 0; i < buttonList.size(); i++) {
                            Button button = buttonList.get(i);
                            // Buttons are told apart by their label text; a label with no case
                            // gets no listener.
                            switch (button.getText().toString()) {
                                case "更新":
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The model is stored before the screen opens, because
                                            // the update screen reads it from AppManager.
                                            AppManager.addValue("autotaskmodel", model);
                                            // Strategy type 0 opens the time-template update
                                            // screen; any other value opens the condition-template
                                            // one.
                                            if (type==0){
                                                nextActivity(UpdateTimeModelActivity.class);
                                                myPopupWindow.dismiss();
                                            }else {
                                                nextActivity(UpdateConditionModelActivity.class);
                                                myPopupWindow.dismiss();
                                            }


                                        }
                                    });
                                    break;
                                case "删除":
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Sends the template id this row read from
                                            // getTemplet_id.
                                            deleteTaskModel(id);
                                            myPopupWindow.dismiss();
                                        }
                                    });
                                    break;
                            }
                        }
                    }
                });


            }

            @Override
            public int getLayoutId() {
                return R.layout.task_modle_item;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // onRefreshComplete is called here with the current row count, and again in
                // getTaskModel's onFinish when the request ends.
                getTaskModel();
                listView.onRefreshComplete(taskModelList.size());
            }
        });
        listView.clickRefresh();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate also calls clickRefresh and onResume runs after it, so a fresh launch triggers
        // it twice.
        listView.clickRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                preActivity();
                break;
            case R.id.sxnumTV:
                // The add popup is built on first use and reused after that.
                if (customPopupWindow == null) {
                    customPopupWindow = new CustomPopupWindow(this, addList, callBack);
                }
                customPopupWindow.show(view);
                break;
            default:
                break;
        }
    }

    /**
     * Each dialog is created on first request and the same instance is returned every time after.
     */
    public AddTimeTaskDialog getAddTimeTaskDialog() {
        if (addTimeTaskDialog == null) {
            addTimeTaskDialog = new AddTimeTaskDialog(this);
        }
        return addTimeTaskDialog;
    }

    public AddConditionTaskDialog getAddConditionTaskDialog() {
        if (addConditionTaskDialog == null) {
            addConditionTaskDialog = new AddConditionTaskDialog(this);
        }
        return addConditionTaskDialog;
    }

    public void getTaskModel() {
        MyNoHttp.getTaskModel(activity, new MySimpleResult<AutoTaskModelList>(activity) {
            @Override
            public void onSucceed(int what, AutoTaskModelList autoTaskModelList) {
                super.onSucceed(what, autoTaskModelList);
                List<AutoTaskModel> autoTaskModels = autoTaskModelList.getStrategyTemplets();
                // A null template list leaves the rows shown before unchanged; an empty one clears
                // them.
                if (autoTaskModels != null) {
                    taskModelList.clear();
                    taskModelList.addAll(autoTaskModels);
                }

            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                // The rows are redrawn and the refresh is ended here, after the list may have been
                // replaced.
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete(taskModelList.size());

            }
        });
    }

    /**
     * The parameter holds the template id passed from the row's delete button.
     */
    public void deleteTaskModel(String autoTaskModel) {
        MyNoHttp.deleteTaskModel(activity, autoTaskModel, new MySimpleResult<AutoTaskModel>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                showWaitDialog("正在删除");
            }

            @Override
            public void onSucceed(int what, AutoTaskModel autoTaskModel) {
                super.onSucceed(what, autoTaskModel);
                showToast("删除成功");
                // After a delete, the whole list is fetched again from the server rather than the
                // row being removed locally.
                listView.clickRefresh();
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                // The wait dialog opened in onStart is closed here.
                dismissWaitDialog();
            }
        });
    }


}
