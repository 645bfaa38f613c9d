/*
 * Fills an automation-plan card from an AutoTaskModel, fetching every view through the caller's
 * CallBack, so the same code serves any screen or list item whose layout carries the expected ids.
 * The main initAutoTaskModel shows one of four task-action panels chosen by task type. It builds a
 * title tagged with the strategy and task kind. It then either lists timed windows or shows a
 * sensor range, sensor condition rows and optional time limits, and finally a repeat-cycle date
 * range. Helper methods inflate the rows for time windows and sensor conditions and format
 * durations. The two shorter entry points preset the online flag and the components map.
 */
package com.app.garbelia.utils;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.adds.StringUtil;
import com.app.farmwork.views.FlowView.FlowTagLayout;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.SimpleAdapter;
import com.app.garbelia.adapters.SimpleViewHolder;
import com.app.garbelia.beans.AutoTask;
import com.app.garbelia.beans.AutoTaskModel;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceType;
import com.app.garbelia.beans.SensorCondition;
import com.app.garbelia.beans.SensorKeep;
import com.app.garbelia.beans.Task;
import com.app.garbelia.beans.TimeCondition;
import com.garbelia.shed.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 自动化方案初始化类
 */
public class InitViewUtil {

    /**
     * Shared formatter for the cycle start and end dates, giving day-level year/month/day text
     * with no time part.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * The implementation decides which view hierarchy the ids are resolved in; every view that
     * initAutoTaskModel touches is fetched through it.
     */
    public interface CallBack {
        <T extends View> T getView(@IdRes int id);
    }

    /**
     * Receives a tap on a condition row's selection view, together with that row's condition and
     * its hint view. It is only wired up by the addConditionView form that takes is_online, and
     * only when is_online is true.
     */
    public interface Click {
        void onClick(SensorCondition sensorCondition, TextView conditionSelHintTV);
    }

    /**
     * Offline display: the priority view is hidden, and because no components map is passed,
     * sensor rows use the form that has no component list and whose selection controls are hidden.
     */
    public static void initAutoTaskModel(BaseActivity mContext, AutoTaskModel model, CallBack callBack) {
        initAutoTaskModel(mContext, model, false, -1, callBack, null, null);
    }

    /**
     * Online display of a stored task. The name is copied into modelName so the title shows it,
     * and the components map is forwarded so each sensor row lists components; type carries 1 when
     * active and 0 when inactive.
     */
    public static void initAutoTask(BaseActivity mContext, AutoTask model, CallBack callBack, Map<String, List<Components>> componentsMap) {
        model.setModelName(model.getName());
        initAutoTaskModel(mContext, model, true, model.isIs_active() ? 1 : 0, callBack, null, componentsMap);
    }

    /**
     * Each view id read below must resolve through callBack, since the results are cast and used
     * without null checks. The click callback only matters when componentsMap is null and
     * is_online is true.
     */
    public static void initAutoTaskModel(BaseActivity mContext, AutoTaskModel model, boolean is_online, int type, CallBack callBack, Click click, Map<String, List<Components>> componentsMap) {

        TextView nameTV = (TextView) callBack.getView(R.id.nameTV);

        // Strategy type 0 means timed, and any other value is treated as condition-based; the task
        // kind is appended below, giving for example "定时|简单".
        String hintStr = model.getStrategyType() == 0 ? "定时" : "条件";

        TextView priorityTV = (TextView) callBack.getView(R.id.priorityTV);

        // Priority is shown only for online tasks.
        if (!is_online) {
            priorityTV.setVisibility(View.GONE);
        } else {
            priorityTV.setVisibility(View.VISIBLE);
        }
        TextView devType = (TextView) callBack.getView(R.id.devType);

        String type4Dev = model.getDevType();//是否属于双向

        // Only the exact value "erelay" gets the switch-controller label; null or any other type
        // falls through to the two-way label.
        if (type4Dev != null && type4Dev.equals("erelay")) {
            devType.setText("开关控制器");
        } else {
            devType.setText("双向控制器");
        }

        // All panel views are looked up before the switch, so each id must exist even when its
        // panel stays hidden.
        LinearLayout simpleTaskLin = (LinearLayout) callBack.getView(R.id.simpleTaskLin);
        TextView simpleStartStatusTV = (TextView) callBack.getView(R.id.simpleStartStatusTV);
        TextView simpleEndStatusTV = (TextView) callBack.getView(R.id.simpleEndStatusTV);

        LinearLayout protectTaskLin = (LinearLayout) callBack.getView(R.id.protectTaskLin);
        TextView protectStartStatusTV = (TextView) callBack.getView(R.id.protectStartStatusTV);

        LinearLayout delayedTaskLin = (LinearLayout) callBack.getView(R.id.delayedTaskLin);
        TextView delayedStartStatusTV = (TextView) callBack.getView(R.id.delayedStartStatusTV);
        TextView delayedTimeTV1 = (TextView) callBack.getView(R.id.delayedTimeTV1);
        TextView delayedEndStatusTV = (TextView) callBack.getView(R.id.delayedEndStatusTV);
        TextView delayedTimeTV2 = (TextView) callBack.getView(R.id.delayedTimeTV2);

        LinearLayout loopTaskLin = (LinearLayout) callBack.getView(R.id.loopTaskLin);
        TextView loopStartStatusTV = (TextView) callBack.getView(R.id.loopStartStatusTV);
        TextView loopTimeTV1 = (TextView) callBack.getView(R.id.loopTimeTV1);
        TextView loopEndStatusTV = (TextView) callBack.getView(R.id.loopEndStatusTV);
        TextView loopTimeTV2 = (TextView) callBack.getView(R.id.loopTimeTV2);

        Task task = model.getTask();

        // With no task, all four panels keep their current visibility and text, and the title
        // carries only the strategy label.
        if (task != null) {

            int taskType = task.getType();
            // Exactly one action panel is made visible per known type (1 simple, 0 protect, 4
            // delay, 3 loop). An unknown value such as 2 matches no case and leaves both the
            // panels and the title suffix untouched.
            switch (taskType) {
                case 1://简单
                    hintStr += "|简单";
                    simpleTaskLin.setVisibility(View.VISIBLE);
                    protectTaskLin.setVisibility(View.GONE);
                    delayedTaskLin.setVisibility(View.GONE);
                    loopTaskLin.setVisibility(View.GONE);
                    // Status numbers are turned into strings and passed with the device type to
                    // DeviceType.getActionName, which supplies the displayed label.
                    simpleStartStatusTV.setText(DeviceType.getActionName(type4Dev, task.getStartStatus() + ""));
                    simpleEndStatusTV.setText(DeviceType.getActionName(type4Dev, task.getEndStatus() + ""));
                    break;
                case 0://保护
                    hintStr += "|保护";
                    simpleTaskLin.setVisibility(View.GONE);
                    protectTaskLin.setVisibility(View.VISIBLE);
                    delayedTaskLin.setVisibility(View.GONE);
                    loopTaskLin.setVisibility(View.GONE);
                    protectStartStatusTV.setText(DeviceType.getActionName(type4Dev, task.getStartStatus() + ""));
                    break;
                case 4://延时
                    hintStr += "|延时";
                    simpleTaskLin.setVisibility(View.GONE);
                    protectTaskLin.setVisibility(View.GONE);
                    delayedTaskLin.setVisibility(View.VISIBLE);
                    loopTaskLin.setVisibility(View.GONE);
                    delayedStartStatusTV.setText(DeviceType.getActionName(type4Dev, task.getStartStatus() + ""));
                    delayedTimeTV1.setText(getTime(task.getStartDurationTime()));
                    delayedEndStatusTV.setText(DeviceType.getActionName(type4Dev, task.getEndStatus() + ""));
                    delayedTimeTV2.setText(getTime(task.getEndDurationTime()));
                    break;
                case 3://循环
                    hintStr += "|循环";
                    simpleTaskLin.setVisibility(View.GONE);
                    protectTaskLin.setVisibility(View.GONE);
                    delayedTaskLin.setVisibility(View.GONE);
                    loopTaskLin.setVisibility(View.VISIBLE);
                    loopStartStatusTV.setText(DeviceType.getActionName(type4Dev, task.getStartStatus() + ""));
                    loopTimeTV1.setText(getTime(task.getStartDurationTime()));
                    loopEndStatusTV.setText(DeviceType.getActionName(type4Dev, task.getEndStatus() + ""));
                    loopTimeTV2.setText(getTime(task.getEndDurationTime()));
                    break;
            }
        }

        // Uses a placeholder when the model name is empty, and passes the strategy/task hint in
        // parentheses to StringUtil.formatHtml to be appended to the title.
        String title = StringUtil.isEmpty(model.getModelName(), "<未命名>");

        nameTV.setText(StringUtil.formatHtml(title, "  (" + hintStr + ")", 0xFFF08300));

        // Like the panel views, these are fetched for both strategies, so the layout must contain
        // all of them.
        LinearLayout keepSensorTypeLin = (LinearLayout) callBack.getView(R.id.keepSensorTypeLin);
        ImageView keepSensorTypeIV = (ImageView) callBack.getView(R.id.keepSensorTypeIV);
        TextView keepSensorTypeTV = (TextView) callBack.getView(R.id.keepSensorTypeTV);
        TextView sensorKeepHintTV = (TextView) callBack.getView(R.id.sensorKeepHintTV);

        TextView sensorTV = (TextView) callBack.getView(R.id.sensorTV);
        LinearLayout sensorLin = (LinearLayout) callBack.getView(R.id.sensorLin);

        TextView timeHintTV = (TextView) callBack.getView(R.id.timeHintTV);
        LinearLayout addTimeLin = (LinearLayout) callBack.getView(R.id.addTimeLin);


        // Timed strategy: sensor views are hidden and each time condition becomes a start/end row
        // from getTimeView2. removeAllViews runs only when at least one condition exists, just
        // before the rows are rebuilt.
        if (model.getStrategyType() == 0) {//定时
            keepSensorTypeLin.setVisibility(View.GONE);
            sensorKeepHintTV.setVisibility(View.GONE);
            sensorTV.setVisibility(View.GONE);
            sensorLin.setVisibility(View.GONE);

            List<TimeCondition> timeConditions = model.getTimeConditions();
            timeHintTV.setVisibility(View.VISIBLE);
            addTimeLin.setVisibility(View.VISIBLE);
            timeHintTV.setText("时间");
            if (timeConditions != null && timeConditions.size() > 0) {
                addTimeLin.removeAllViews();
                for (TimeCondition timeCondition : timeConditions) {
                    addTimeLin.addView(getTimeView2(mContext, timeCondition.getStartTime(), timeCondition.getEndTime()));
                }
            }
        } else {
            // Condition strategy: a SensorKeep must be present here, because its device type is
            // read without a null check.
            keepSensorTypeLin.setVisibility(View.VISIBLE);
            sensorKeepHintTV.setVisibility(View.VISIBLE);
            SensorKeep model1 = model.getSensorKeep();
            String devType1 = model1.getDevType();
            keepSensorTypeIV.setImageResource(DeviceType.getIcon(devType1, null));
            keepSensorTypeTV.setText(DeviceType.getName(devType1, null));
            float min = model1.getMin();
            float max = model1.getMax();
            String unit = DeviceType.getUnit(devType1);

            //传感器区间
            String item1 = "";

            // The flags pick the wording. With lessMin 1 and greaterMax 0, min 10.0 and max 20.0,
            // the text reads "低于  10.0" plus unit "  时开始任务" and then "上涨到  20.0" plus unit. The
            // opposite pair starts above max and ends on falling to min.
            if (model1.getLessMin() == 1 && model1.getGreaterMax() == 0) {
                item1 = "低于  " + min + unit + "  时开始任务,\n上涨到  " + max + unit + "  时结束任务";
            } else if (model1.getLessMin() == 0 && model1.getGreaterMax() == 1) {
                item1 = "高于  " + max + unit + "  时开始任务,\n下降到  " + min + unit + "  时结束任务";
            } else {
                // Any other flag pair (both 1, both 0, or other values) phrases each edge on its
                // own: start when its flag is 1, end otherwise. A line break follows the low edge
                // only when that edge starts the task.
                item1 += "低于  " + min + unit + "  时" + (model1.getLessMin() == 1 ? "开始任务，\n" : "结束任务，");
                item1 += "高于  " + max + unit + "  时" + (model1.getGreaterMax() == 1 ? "开始任务" : "结束任务");
            }
            sensorKeepHintTV.setText(item1);

            //条件

            List<SensorCondition> conditions = model.getSensorConditions();
            // A null or empty list hides the condition label and its container.
            if (conditions == null || conditions.size() < 1) {
                sensorTV.setVisibility(View.GONE);
                sensorLin.setVisibility(View.GONE);
            } else {
                sensorTV.setVisibility(View.VISIBLE);
                sensorLin.setVisibility(View.VISIBLE);
                sensorLin.removeAllViews();
                for (SensorCondition conditon : conditions) {
                    // Without a components map, each row uses the layout whose selection control
                    // follows is_online. With a map, each row lists the components for its
                    // sensor's device type, and the map may gain an empty entry for a type it
                    // lacked.
                    if (componentsMap == null) {
                        sensorLin.addView(addConditionView(mContext, conditon, is_online, click));
                    } else {
                        sensorLin.addView(addConditionView(mContext, conditon, componentsMap));
                    }
                }
            }


            // Under a condition strategy, time conditions are optional limits. They are shown as
            // single-line ranges from getTimeView1 and are hidden entirely when absent.
            List<TimeCondition> timeConditions = model.getTimeConditions();//时间限制
            if (timeConditions == null || timeConditions.size() < 1) {
                timeHintTV.setVisibility(View.GONE);
                addTimeLin.setVisibility(View.GONE);
            } else {
                timeHintTV.setVisibility(View.VISIBLE);
                addTimeLin.setVisibility(View.VISIBLE);
                timeHintTV.setText("时间限制");
                addTimeLin.removeAllViews();
                for (TimeCondition timeCondition : timeConditions) {
                    addTimeLin.addView(getTimeView1(mContext, timeCondition.getStartTime(), timeCondition.getEndTime()));
                }
            }
        }

        TextView dateHintTV = (TextView) callBack.getView(R.id.dateHintTV);
        TextView dateTV = (TextView) callBack.getView(R.id.dateTV);

        // A cycle below 1 means no date range is shown. Otherwise the start and end epoch millis
        // are formatted day-only and the text ends with, for example, "每3天执行一次" for a cycle of 3.
        if (model.getCycle() < 1) {
            dateHintTV.setVisibility(View.GONE);
            dateTV.setVisibility(View.GONE);
        } else {
            dateHintTV.setVisibility(View.VISIBLE);
            dateTV.setVisibility(View.VISIBLE);
            dateTV.setText(sdf.format(new Date(model.getStartDate())) + " ~ " + sdf.format(new Date(model.getEndDate())) + " 期间，每" + model.getCycle() + "天执行一次");
        }
    }

    /**
     * Times are milliseconds since midnight, split into hours and minutes by integer division,
     * with seconds dropped. For example, 30600000 gives 8 h and (30600000 - 28800000) / 60000 = 30
     * min, shown as "08:30". Values below 10 get a leading zero, and start and end share one
     * label.
     */
    public static View getTimeView1(Context context, int start, int end) {
        int start1 = start / (1000 * 60 * 60);
        int end1 = end / (1000 * 60 * 60);

        int start2 = (start - start1 * 60 * 60 * 1000) / (1000 * 60);
        int end2 = (end - end1 * 60 * 60 * 1000) / (1000 * 60);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this fetches the
        // standard LayoutInflater.
        View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.times_item2, null);
        TextView startTimeTV = (TextView) view.findViewById(R.id.startTimeTV);
        startTimeTV.setText((start1 < 10 ? "0" + start1 : start1) + ":" + (start2 < 10 ? "0" + start2 : start2) + "  ~  " + (end1 < 10 ? "0" + end1 : end1) + ":" + (end2 < 10 ? "0" + end2 : end2));

        return view;
    }

    /**
     * Uses the same hour/minute split as getTimeView1, but puts start and end into separate labels
     * of another layout; the timed strategy uses this form.
     */
    public static View getTimeView2(Context context, int start, int end) {
        int startTime1 = start / (1000 * 60 * 60);
        int endTime1 = end / (1000 * 60 * 60);

        int startTime2 = (start - startTime1 * 60 * 60 * 1000) / (1000 * 60);
        int endTime2 = (end - endTime1 * 60 * 60 * 1000) / (1000 * 60);
        View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.times_item, null);
        TextView startTimeTV = (TextView) view.findViewById(R.id.startTimeTV);
        TextView endTimeTV = (TextView) view.findViewById(R.id.endTimeTV);

        startTimeTV.setText((startTime1 < 10 ? "0" + startTime1 : startTime1) + ":" + (startTime2 < 10 ? "0" + startTime2 : startTime2));
        endTimeTV.setText((endTime1 < 10 ? "0" + endTime1 : endTime1) + ":" + (endTime2 < 10 ? "0" + endTime2 : endTime2));

        return view;
    }

    /**
     * Splits a duration into hours, minutes and leftover seconds with no padding, and drops any
     * sub-second remainder. For example, 3725000 ms is 3725 s, which gives 1 h, (3725 - 3600) / 60
     * = 2 min and 5 s, shown as "1小时2分5秒". Hours are not capped at 24.
     */
    public static String getTime(int _millisecond) {
        int second = _millisecond / 1000;
        int hour = second / 3600;
        int minute = (second - hour * 3600) / 60;
        second = second - hour * 3600 - minute * 60;
        return hour + "小时" + minute + "分" + second + "秒";
    }

    /**
     * Null, zero or negative input gives the fixed all-zero text. Otherwise each part is padded to
     * two digits, so 5000 ms gives "00小时00分05秒". Seconds are computed in long arithmetic before
     * the cast to int.
     */
    public static String getTime(Long _millisecond) {
        if (_millisecond == null || _millisecond < 1) {
            return "00小时00分00秒";
        } else {
            int second = (int) (_millisecond / 1000);

            int hour = second / 3600;
            int minute = (second - hour * 3600) / 60;
            second = second - hour * 3600 - minute * 60;
            return (hour == 0 ? "00" : (hour < 10 ? "0" + hour : hour)) + "小时" + (minute == 0 ? "00" : (minute < 10 ? "0" + minute : minute)) + "分" + (second == 0 ? "00" : (second < 10 ? "0" + second : second)) + "秒";
        }
    }

    /**
     * 没有组件列表
     */
    public static View addConditionView(Context context, SensorCondition sensorCondition, boolean is_online, Click click) {
        // Shows the sensor's name, its icon and a min~max range with the unit after each number;
        // for example, 10.0 and 20.0 become "10.0" + unit + "~20.0" + unit.
        float threshold = sensorCondition.getMin();
        float threshold1 = sensorCondition.getMax();

        int iconId = DeviceType.getIcon(sensorCondition.getDevType(), null);

        String name = DeviceType.getName(sensorCondition.getDevType(), null);

        String unit = DeviceType.getUnit(sensorCondition.getDevType());

        String hint = "" + threshold + unit + "~" + threshold1 + unit;

        View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.conditions_item2, null);

        TextView hintTV = (TextView) view.findViewById(R.id.hintTV);
        hintTV.setText(name);

        TextView valueTV = (TextView) view.findViewById(R.id.valueTV);
        valueTV.setText(hint);

        // Offline rows hide both the selection view and its hint. Online rows show the selection
        // view and keep the hint hidden, handing it to the Click callback on each tap.
        if (!is_online) {
            TextView selTV = (TextView) view.findViewById(R.id.selTV);
            selTV.setVisibility(View.GONE);

            TextView conditionSelHintTV = (TextView) view.findViewById(R.id.conditionHintTV);
            conditionSelHintTV.setVisibility(View.GONE);

        } else {
            TextView selTV = (TextView) view.findViewById(R.id.selTV);
            final TextView conditionSelHintTV = (TextView) view.findViewById(R.id.conditionHintTV);
            conditionSelHintTV.setVisibility(View.GONE);
            selTV.setVisibility(View.VISIBLE);

            selTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps do nothing when no Click was supplied.
                    if (click != null) {
                        click.onClick(sensorCondition, conditionSelHintTV);
                    }
                }
            });
        }

        ImageView sensorIV = (ImageView) view.findViewById(R.id.conditionSensorIV);
        sensorIV.setImageResource(iconId);
        return view;
    }

    /**
     * 需要设置组件列表
     */
    public static View addConditionView(BaseActivity context, SensorCondition sensorCondition, Map<String, List<Components>> componentsMap) {
        // Shows the sensor's name, icon and a "满足" range, plus a flow of components for the
        // sensor's device type; the hint view and the add-condition area are always hidden in this
        // form.
        float threshold = sensorCondition.getMin();
        float threshold1 = sensorCondition.getMax();

        int iconId = DeviceType.getIcon(sensorCondition.getDevType(), null);

        String name = DeviceType.getName(sensorCondition.getDevType(), null);

        String unit = DeviceType.getUnit(sensorCondition.getDevType());

        String hint = "满足 " + threshold + unit + "~" + threshold1 + unit;

        View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.sensor_condition_lay, null);

        TextView hintTV = (TextView) view.findViewById(R.id.conditionTV);
        hintTV.setText(name);

        TextView valueTV = (TextView) view.findViewById(R.id.conditionValueTV);
        valueTV.setText(hint);

        TextView conditionSelHintTV = (TextView) view.findViewById(R.id.conditionHintTV);
        conditionSelHintTV.setVisibility(View.GONE);
        LinearLayout addConditionLin = (LinearLayout) view.findViewById(R.id.addConditionLin);
        addConditionLin.setVisibility(View.GONE);

        ImageView sensorIV = (ImageView) view.findViewById(R.id.conditionIV);
        sensorIV.setImageResource(iconId);

        if (componentsMap != null) {
            FlowTagLayout flowTagLayout = (FlowTagLayout) view.findViewById(R.id.conditionFL);
            List<Components> cL;
            // Lists are shared per device type. A missing key gets a new empty list stored in the
            // caller's map, so later rows of that type, and the caller, hold the same list object.
            if (componentsMap.containsKey(sensorCondition.getDevType())) {
                cL = componentsMap.get(sensorCondition.getDevType());
            } else {
                cL = new ArrayList<>();
                componentsMap.put(sensorCondition.getDevType(), cL);
            }
            // Each component tag shows its alias, or its name when the alias is empty, plus its
            // sn, using the device_item layout.
            SimpleAdapter<Components> adapter = new SimpleAdapter<Components>(context, cL) {
                @Override
                public void updateUI(final SimpleViewHolder viewHolder, final int position, final Components item) {
                    TextView label1 = (TextView) viewHolder.getItemView(R.id.label1);
                    TextView mlabel1 = (TextView) viewHolder.getItemView(R.id.mlabel1);
                    label1.setText(StringUtil.isEmpty(item.getDev_alias(), item.getDev_name()));
                    mlabel1.setText(item.getSn());
                }

                @Override
                public int getLayoutId() {
                    return R.layout.device_item;
                }
            };
            flowTagLayout.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        return view;
    }
}
