/*
 * Bottom-sheet list of task templates fetched from the server, reporting the tapped one through
 * TaskModelSelectDialog.CallBack. Loading runs on construction, on every show() and on refresh().
 * Each reply replaces the rows, and when the request finishes the list is redrawn and an
 * empty-state panel toggled; that panel's button opens AutoTaskModelActivity. setDataList fills
 * rows directly with the same panel logic, and the time and condition helpers match those of
 * TaskModelSelectDialog.
 */
package com.app.garbelia.dialog;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.garbelia.BaseActivity;
import com.app.garbelia.activity.AutoTaskModelActivity;
import com.app.garbelia.adapters.SimpleAdapter;
import com.app.garbelia.adapters.SimpleViewHolder;
import com.app.garbelia.beans.AutoTaskModel;
import com.app.garbelia.beans.AutoTaskModelList;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.utils.InitViewUtil;
import com.garbelia.shed.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TaskModelSelectDialog2 extends MyBottomBaseDialog implements View.OnClickListener {


    private ListView listView;
    private LinearLayout moreLin;
    private Button button;
    private BaseActivity activity;
    private SimpleAdapter<AutoTaskModel> adapter;
    private List<AutoTaskModel> list;
    private int seletePosition = -1;

    private TaskModelSelectDialog.CallBack callBack;
    int height = 0;
    int scale = 0;
    int dividerHeight = 0;

    public TaskModelSelectDialog2(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        addView(R.layout.task_model_list_lay);
        listView = findView(R.id.listView);
        // moreLin is the empty-state panel; resetHint shows it only while the list has no rows.
        moreLin = findView(R.id.moreLIn);
        button = findView(R.id.button);
        button.setOnClickListener(this);
        list = new ArrayList<>();
        // Bound to this one list instance, so loads and setDataList clear and refill it. Rows use
        // task_model_item2 and are filled by InitViewUtil through the holder.
        adapter = new SimpleAdapter<AutoTaskModel>(activity, list) {
            @Override
            public void updateUI(final SimpleViewHolder holder, int i, AutoTaskModel model) {
                InitViewUtil.initAutoTaskModel(TaskModelSelectDialog2.this.activity, model, new InitViewUtil.CallBack() {
                    @Override
                    public <T extends View> T getView(@IdRes int id) {
                        return holder.getItemView(id);
                    }
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.task_model_item2;
            }
        };
        listView.setAdapter(adapter);
        dividerHeight = listView.getDividerHeight();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row only calls back; the dialog stays open.
                if (callBack != null) {
                    callBack.right(list.get(position));
                }
            }
        });
        setBottomLinVisable(View.GONE);
        setCanceledOnTouchOutside(true);
        getAutoTaskModel();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vid = v.getId();
        if (vid == R.id.button)
            activity.nextActivity(AutoTaskModelActivity.class);
    }

    @Override
    public void show() {
        // Reloads after the dialog is visible, so templates added in AutoTaskModelActivity appear
        // the next time it opens. Until the reply arrives, the previous rows stay on screen.
        super.show();
        getAutoTaskModel();
    }

    public void refresh() {
        getAutoTaskModel();
    }

    private void getAutoTaskModel() {
        // A reply changes the rows only in onSucceed. The redraw and the empty-state check sit in
        // onFinish, so they reflect whatever the list holds when the request ends.
        MyNoHttp.getTaskModel(activity, new MySimpleResult<AutoTaskModelList>(activity) {

            @Override
            public void onSucceed(int what, AutoTaskModelList result) {
                super.onSucceed(what, result);
                List<AutoTaskModel> models = result.getStrategyTemplets();
                if (TaskModelSelectDialog2.this.list != null) {
                    TaskModelSelectDialog2.this.list.clear();
                    TaskModelSelectDialog2.this.list.addAll(models);
                }
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                resetHint(TaskModelSelectDialog2.this.list.size());
                TaskModelSelectDialog2.this.adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Chains to the one-argument constructor, so the first load starts before the callback is
     * stored; only row taps read the callback.
     */
    public TaskModelSelectDialog2(BaseActivity activity, TaskModelSelectDialog.CallBack callBack) {
        this(activity);
        this.callBack = callBack;
    }

    public TaskModelSelectDialog2 setCallBack(TaskModelSelectDialog.CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public TaskModelSelectDialog2 setDataList(List<AutoTaskModel> list) {
        // Copies the given rows into the adapter's list and updates the empty-state panel at once,
        // without a request. A later show() or refresh() replaces them with the server's list.
        this.list.clear();
        this.list.addAll(list);
        resetHint(this.list.size());
        adapter.notifyDataSetChanged();
        return this;
    }

    public TaskModelSelectDialog2 setTitle(String title) {
        setDialogTitle(title);
        return this;
    }


    @Override
    protected void sureClick(int resultCode) {
        super.sureClick(resultCode);
        dismiss();
    }

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");


    /**
     * Same conversion as in TaskModelSelectDialog: 30 600 000 and 64 800 000 ms give 08:30  ~
     * 18:00.
     */
    public View getTimeView1(int st, int et) {
        int hs = st / 3600000;
        int he = et / 3600000;
        int ms = (st - hs * 60 * 60 * 1000) / (60 * 1000);
        int me = (et - he * 60 * 60 * 1000) / (60 * 1000);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.times_item2, null);
        ((TextView) view.findViewById(R.id.startTimeTV))
                .setText(new StringBuilder().append(hs < 10 ? "0" + hs : hs)
                        .append(":").append(ms < 10 ? "0" + ms : ms).append("  ~  ")
                        .append(he < 10 ? "0" + he : he).append(":")
                        .append(me < 10 ? "0" + me : me).toString());
        return view;
    }


    /**
     * Start and end go into separate views, each as two-digit hour and minute: 45 000 000 ms gives
     * 12:30.
     */
    public View getTimeView2(int st, int et) {
        int hs = st / 3600000;
        int he = et / 3600000;
        int ms = (st - hs * 60 * 60 * 1000) / (60 * 1000);
        int me = (et - he * 60 * 60 * 1000) / (60 * 1000);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.times_item, null);
        ((TextView) view.findViewById(R.id.startTimeTV))
                .setText(new StringBuilder().append(hs < 10 ? "0" + hs : hs)
                        .append(":").append(ms < 10 ? "0" + ms : ms).toString());
        ((TextView) view.findViewById(R.id.endTimeTV))
                .setText(new StringBuilder().append(he < 10 ? "0" + he : he)
                        .append(":").append(me < 10 ? "0" + me : me).toString());
        return view;
    }

    /**
     * 7 384 000 ms gives 2 hours, 3 minutes, 4 seconds, unpadded.
     */
    private String getTime(int ms) {
        int s = ms / 1000;
        int h = s / 3600;
        int m = (s - h * 3600) / 60;
        int ts = s - h * 3600 - m * 60;
        return h + "小时" + m + "分" + ts + "秒";
    }

    /**
     * Inflated without a parent; ic is the drawable id for the icon.
     */
    public View addConditionView(int ic, String text) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.conditions_item, null);
        ((TextView) view.findViewById(R.id.hintTV)).setText(text);
        ((ImageView) view.findViewById(R.id.conditionSensorIV)).setImageResource(ic);
        return view;
    }

    /**
     * A size of 0 shows the panel with the button to AutoTaskModelActivity; any positive size
     * hides it.
     */
    private void resetHint(int size) {
        if (size > 0)
            moreLin.setVisibility(View.GONE);
        else moreLin.setVisibility(View.VISIBLE);
    }

    public interface CallBack {
        void right(AutoTaskModel model);
    }
}
