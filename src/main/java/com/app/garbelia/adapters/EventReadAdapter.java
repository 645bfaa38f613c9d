/*
 * Lists alarm events with detail, gateway name, local time and an alarm-level badge; each
 * EventBean wraps a DBAlarmEvent. Two flags set by the owner change how rows behave: isEdit shows
 * checkboxes and turns a tap into a selection toggle, and isRead swaps the row icon. Selection
 * changes and long presses reach the owner as empty Handler messages: 2 on select, 3 on deselect
 * and 1 on long press. Outside edit mode a tap opens ShowEventDetailActivity with the event fields
 * as extras. The flag setters do not call notifyDataSetChanged, so rows already on screen keep
 * their look until the list is redrawn.
 */
package com.app.garbelia.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.adds.EventBean;
import com.app.commons.UtilityClass;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.activity.ShowEventDetailActivity;
import com.app.garbelia.beans.DBAlarmEvent;
import com.garbelia.shed.R;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class EventReadAdapter extends BaseAdapter {
    BaseActivity activity;
    private boolean isEdit = false;
    private boolean isRead;
    private List<EventBean> events;
    LayoutInflater inflater;
    private Handler handler;

    public EventReadAdapter(List<EventBean> events, BaseActivity activity, Handler handler) {
        super();
        this.events = events;
        this.activity = activity;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0, so events are reached by position in the
        // list passed to the constructor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    class ViewHolder {
        ImageView iconIV, levelIV;
        LinearLayout itemLin, bgLin;
        CheckBox selCB;
        TextView detailTV;
        TextView snTV;
        TextView timeTV;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.event_read_item, null);
            holder.bgLin = (LinearLayout) convertView.findViewById(R.id.bgLin);
            holder.levelIV = (ImageView) convertView.findViewById(R.id.levelIV);
            holder.itemLin = (LinearLayout) convertView.findViewById(R.id.item);
            holder.iconIV = (ImageView) convertView.findViewById(R.id.iconIV);
            holder.detailTV = (TextView) convertView.findViewById(R.id.detailTV);
            holder.snTV = (TextView) convertView.findViewById(R.id.snTV);
            holder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
            holder.selCB = (CheckBox) convertView.findViewById(R.id.selCB);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the read case sets the icon; otherwise the row keeps the icon it already has.
        if (isRead) {
            holder.iconIV.setImageResource(R.drawable.message_ico2);
        }
        final EventBean eventBean = events.get(position);
        holder.detailTV.setText(eventBean.getAlarmEvent().getDetail());
        holder.timeTV.setText(convertDateFormat(eventBean.getAlarmEvent().getEvent_date()));
        holder.snTV.setText(eventBean.getAlarmEvent().getSmartgate_name());
        // Events with no device_sn get a distinct background and all others get white; both
        // branches set a colour, so recycled rows are reset.
        if (eventBean.getAlarmEvent().getDevice_sn() == null) {
            holder.bgLin.setBackgroundColor(0x050099CC);
        } else {
            holder.bgLin.setBackgroundColor(Color.WHITE);
        }
        String event_level = eventBean.getAlarmEvent().getEvent_level();
        // The level is matched by substring: text containing "二级报警" gives bg2, text containing
        // "三级报警" gives bg4, and any other text or null gives bg1. For example, "二级报警" maps to
        // weather_quality_bg2.
        if (event_level != null) {
            if (event_level.indexOf("二级报警") != -1) {
                holder.levelIV.setImageResource(R.drawable.weather_quality_bg2);
            } else if (event_level.indexOf("三级报警") != -1) {
                holder.levelIV.setImageResource(R.drawable.weather_quality_bg4);
            } else {
                holder.levelIV.setImageResource(R.drawable.weather_quality_bg1);
            }
        } else {
            holder.levelIV.setImageResource(R.drawable.weather_quality_bg1);
        }
        // In edit mode the checkbox mirrors the bean's sel flag; outside it, GONE hides the
        // checkbox so it takes no space.
        if (isEdit) {
            holder.selCB.setVisibility(View.VISIBLE);
            holder.selCB.setChecked(eventBean.isSel());
        } else {
            holder.selCB.setVisibility(View.GONE);
        }

        // A final copy lets the anonymous listener reach this row's checkbox.
        final ViewHolder clickHolder = holder;
        holder.itemLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEdit is read when the tap happens, not at bind time, so a mode switch affects
                // the next tap even before the rows are rebound.
                if (isEdit) {
                    // Flips the checkbox and the bean together so they stay in step, then posts 3
                    // for a deselect or 2 for a select so the owner can keep a running count.
                    if (events.get(position).isSel()) {
                        clickHolder.selCB.setChecked(false);
                        events.get(position).setSel(false);
                        handler.sendEmptyMessage(3);
                    } else {
                        clickHolder.selCB.setChecked(true);
                        events.get(position).setSel(true);
                        handler.sendEmptyMessage(2);
                    }
                } else {
                    // Uses the bean captured at bind time and passes each DBAlarmEvent field as a
                    // string-keyed extra.
                    DBAlarmEvent dbAlarmEvent = eventBean.getAlarmEvent();
                    Intent intent = new Intent(activity, ShowEventDetailActivity.class);
                    intent.putExtra("sn", dbAlarmEvent.getSn());
                    intent.putExtra("event_id", dbAlarmEvent.getEvent_id());
                    intent.putExtra("event_name", dbAlarmEvent.getEvent_name());
                    intent.putExtra("event_type", dbAlarmEvent.getEvent_type());
                    intent.putExtra("event_level", dbAlarmEvent.getEvent_level());
                    intent.putExtra("event_date", dbAlarmEvent.getEvent_date());
                    intent.putExtra("user_name", dbAlarmEvent.getUser_name());
                    intent.putExtra("smartgate_sn", dbAlarmEvent.getSmartgate_sn());
                    intent.putExtra("smartgate_name", dbAlarmEvent.getSmartgate_name());
                    intent.putExtra("detail", dbAlarmEvent.getDetail());
                    activity.startActivity(intent);

                }
            }
        });

        holder.itemLin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                handler.sendEmptyMessage(1);
                // Returning false leaves the long press unconsumed, so the click listener can also
                // fire when the finger lifts.
                return false;
            }
        });
        return convertView;
    }

    /**
     * Shifts the stored date from GMT to the device's default time zone via
     * UtilityClass.changeTimeZone, then formats it with Date.toLocaleString, whose pattern follows
     * the device locale.
     */
    private String convertDateFormat(Date date) {
        Date date2 = UtilityClass.changeTimeZone(date, TimeZone.getTimeZone("GMT"), TimeZone.getDefault());
        return date2.toLocaleString();
    }
}
