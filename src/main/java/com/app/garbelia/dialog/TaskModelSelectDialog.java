/*
 * Shows a list of task templates read from a bundled JSON asset and reports the tapped one to a
 * CallBack. The constructor builds the adapter over the list field, loads the asset into it and
 * hides the right button. That leaves only two exits: tapping a row, or the left button, which
 * dismisses. setDataList can replace the rows later, and the remaining public helpers inflate
 * standalone views for time ranges and conditions.
 */
package com.app.garbelia.dialog;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.farmwork.utils.MyAssetManager;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.SimpleAdapter;
import com.app.garbelia.adapters.SimpleViewHolder;
import com.app.garbelia.beans.AutoTaskModel;
import com.app.garbelia.utils.InitViewUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garbelia.shed.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TaskModelSelectDialog extends MyBaseDialog implements View.OnClickListener{


    private ListView listView;
    private BaseActivity activity;
    private SimpleAdapter<AutoTaskModel> adapter;
    private List<AutoTaskModel> list;
    private int seleteButton = 0;

    private CallBack callBack;
    int height = 0;
    int scale = 0;
    int dividerHeight = 0;

    public TaskModelSelectDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        addView(R.layout.task_model_list_lay);
        listView = findView(R.id.listView);
        list = new ArrayList<>();
        // The adapter is bound to this exact list instance, so later loads clear and refill it
        // rather than assigning a new list. Each row is filled by InitViewUtil, which looks up
        // views through the row's holder.
        adapter = new SimpleAdapter<AutoTaskModel>(activity, list) {
            @Override
            public void updateUI(final SimpleViewHolder holder, int i, AutoTaskModel model) {
                InitViewUtil.initAutoTaskModel(TaskModelSelectDialog.this.activity, model, new InitViewUtil.CallBack() {
                    @Override
                    public <T extends View> T getView(@IdRes int id) {
                        return holder.getItemView(id);
                    }
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.task_modle_item;
            }
        };
        listView.setAdapter(adapter);
        dividerHeight = listView.getDividerHeight();
        setLeftButton("取消");
        setRightButton("确定");
        setMiddleButtonVisibility(View.GONE);
        setRightLineVisibility(View.GONE);

        setRightButtonVisibility(View.GONE);
        setRightLineVisibility(View.GONE);
        checkBox.setVisibility(View.GONE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a row does not dismiss the dialog; that is left to the caller. With no
                // callback set, taps do nothing.
                if (callBack != null) {
                    callBack.right(list.get(position));
                }
            }
        });
        setCanceledOnTouchOutside(true);
        getAutoTaskModel();
    }


    private void getAutoTaskModel() {
        String json = MyAssetManager.getTaskModelList(activity);
        try {
            // A parse exception leaves the old rows, since clear comes after parsing. If Gson
            // returns null for a null string, the list is already cleared when addAll throws, so
            // it ends up empty. In both cases the exception is only printed.
            List<AutoTaskModel> s = new Gson().fromJson(json, new TypeToken<List<AutoTaskModel>>() {
            }.getType());
            list.clear();
            list.addAll(s);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TaskModelSelectDialog(BaseActivity activity, CallBack callBack) {
        // Chains to the one-argument constructor, so the asset is loaded before the callback is
        // stored; only row taps read the callback.
        this(activity);
        this.callBack = callBack;
    }

    public TaskModelSelectDialog setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public TaskModelSelectDialog setDataList(List<AutoTaskModel> list) {
        // Copies the given elements into the adapter's own list; the caller's list object is not
        // kept.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
        return this;
    }

    public TaskModelSelectDialog setTitle(String title) {
        setDialogTitle(title);
        return this;
    }


    @Override
    protected void onClickLeft(int resultCode) {
        super.onClickLeft(resultCode);
        dismiss();
    }

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");


    /**
     * st and et are milliseconds from midnight, split into hour and minute and each padded to two
     * digits: st 30 600 000 and et 64 800 000 give 08:30  ~  18:00. Hours are not wrapped at 24,
     * so 90 000 000 shows 25.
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
     * Uses the same split as getTimeView1, but start and end go into separate text views of the
     * times_item layout.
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
     * A plain hour, minute and second breakdown without padding: 3 725 000 ms gives 1 hour, 2
     * minutes, 5 seconds.
     */
    private String getTime(int ms) {
        int s = ms / 1000;
        int h = s / 3600;
        int m = (s - h * 3600) / 60;
        int ts = s - h * 3600 - m * 60;
        return h+"小时"+m+"分"+ts+"秒";
    }

    /**
     * ic is a drawable resource id set on the icon. The view is inflated without a parent, so the
     * caller must attach it.
     */
    public View addConditionView(int ic, String text) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.conditions_item, null);
        ((TextView) view.findViewById(R.id.hintTV)).setText(text);
        ((ImageView) view.findViewById(R.id.conditionSensorIV)).setImageResource(ic);
        return view;
    }


    public interface CallBack {
        void right(AutoTaskModel model);
    }
}
