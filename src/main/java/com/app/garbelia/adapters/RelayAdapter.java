/*
 * Binds two lists of relay components into one list view with two row layouts, turns row taps into
 * handler messages, and schedules daily open and close alarms for water-valve rows. Rows from the
 * first list come before rows from the second, and each kind uses its own layout and holder.
 * Button taps do not act on the device here; they post a Message to the handler passed in,
 * carrying the component and its index. Open/close times live in a map keyed by serial number. The
 * map is loaded from shared preferences in the constructor and saved back after each dialog
 * confirm, along with a counter that hands out alarm request codes.
 */
package com.app.garbelia.adapters;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.adds.GetImage;
import com.app.adds.MyLog;
import com.app.adds.OCTime;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceType;
import com.app.garbelia.utils.TAUtils;
import com.app.garbelia.utils.WapiUtil;
import com.app.garbelia.views.OpenTimeDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garbelia.shed.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class RelayAdapter extends BaseAdapter {
    /**
     * Action of the broadcast each alarm fires; addAlarm and removeAlarm must build the same
     * action and package so a cancel matches the scheduled PendingIntent.
     */
    private static final String INTENT_OPEN_CLOSE = "android.intent.action.OPEN_CLOSE";

    private LayoutInflater mInflater;
    private Context mContext;
    private List<Components> erelayList;
    private List<Components> erelay2List;
    private Handler mHandle;
    private String devuuid;
    /**
     * Open/close settings keyed by component serial number; getOCTimeMap replaces this whole map,
     * so the initial empty map lasts only until the constructor calls it.
     */
    private Map<String, OCTime> ocTimeMap = new HashMap<String, OCTime>();


    public RelayAdapter(Context mContext, Handler mHandle, String devuuid, List<Components> erelayList2, List<Components> erelay2List) {
        this.mContext = mContext;
        this.devuuid = devuuid;
        this.mInflater = LayoutInflater.from(mContext);
        this.erelayList = erelayList2;
        this.erelay2List = erelay2List;
        this.mHandle = mHandle;
        // Loads the map and maxFlag before the dialog is created, so the first confirm already
        // sees stored request codes.
        getOCTimeMap();
        openTimeDialog = new OpenTimeDialog(mContext);
        openTimeDialog.setClicklistener(new OpenTimeDialog.ClickListener() {
            @Override
            public void doSure(OCTime ocTime, int openHour, int openMinute, int closeHour, int closeMinute) {

                // An open flag below 1 means no open alarm exists yet. Enabling it takes the next
                // code from maxFlag: with a stored max of 3 the open alarm gets 4, a close alarm
                // enabled in the same confirm gets 5, and 5 is saved as the new max.
                if (ocTime.getOpenFlag() < 1)
                {
                    if (ocTime.isOpen())
                    {
                        maxFlag++;
                        ocTime.setOpenFlag(maxFlag);
                        ocTimeMap.put(ocTime.getSn(), ocTime);
                        // The map is saved before the alarm is set, and maxFlag is written with it
                        // on every save so the stored counter stays in step.
                        saveOCTimeMap(maxFlag);
                        // Action 1 is passed with the open time here, and 0 with the close time
                        // below.
                        addAlarm(maxFlag, ocTime.getSn(), 1, devuuid, openHour, openMinute);
                    }
                } else
                {
                    // An alarm already exists. When it is still enabled it is cancelled and
                    // rescheduled under the same code with the new time; when it is disabled it is
                    // cancelled and the flag reset to 0. Codes are not reused, because maxFlag
                    // only grows.
                    if (ocTime.isOpen())
                    {
                        ocTimeMap.put(ocTime.getSn(), ocTime);
                        saveOCTimeMap(maxFlag);
                        removeAlarm(ocTime.getOpenFlag());
                        addAlarm(ocTime.getOpenFlag(), ocTime.getSn(), 1, devuuid, openHour, openMinute);
                    } else {
                        removeAlarm(ocTime.getOpenFlag());
                        ocTime.setOpenFlag(0);
                        ocTimeMap.put(ocTime.getSn(), ocTime);
                        saveOCTimeMap(maxFlag);
                    }
                }
                // Same steps for the close time, using the close flag and action 0.
                if (ocTime.getCloseFlag() < 1) {
                    if (ocTime.isClose()) {
                        maxFlag++;
                        ocTime.setCloseFlag(maxFlag);
                        ocTimeMap.put(ocTime.getSn(), ocTime);
                        saveOCTimeMap(maxFlag);
                        addAlarm(maxFlag, ocTime.getSn(), 0, devuuid, closeHour, closeMinute);
                    }
                } else
                {
                    if (ocTime.isClose()) {
                        ocTimeMap.put(ocTime.getSn(), ocTime);
                        saveOCTimeMap(maxFlag);
                        removeAlarm(ocTime.getCloseFlag());
                        addAlarm(ocTime.getCloseFlag(), ocTime.getSn(), 0, devuuid, closeHour, closeMinute);
                    } else {
                        removeAlarm(ocTime.getCloseFlag());
                        ocTime.setCloseFlag(0);
                        ocTimeMap.put(ocTime.getSn(), ocTime);
                        saveOCTimeMap(maxFlag);
                    }
                }
            }
        });
    }

    @Override
    public int getCount() {
        // Both lists share one index space: with 3 rows in the first list and 2 in the second,
        // positions 0-2 use the first layout and 3-4 the second.
        return erelayList.size() + erelay2List.size();
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make the list recycle each row only into a view of its own layout, so the
        // holder casts in getView match.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < erelayList.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < erelayList.size()) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.erelay_lay, null);
                holder.erelay_name = (TextView) convertView
                        .findViewById(R.id.erelay_name);
                holder.erelay_ieee = (TextView) convertView
                        .findViewById(R.id.erelay_ieee);
                holder.erelay_updatetime = (TextView) convertView.findViewById(R.id.erelay_update_time);
                holder.button_open = (ImageView) convertView
                        .findViewById(R.id.button_open);
                holder.erelay_status = (ImageView) convertView.findViewById(R.id.erelay_status);
                holder.erelay_ico = (ImageView) convertView
                        .findViewById(R.id.water_valve);
                holder.itemRL = (RelativeLayout) convertView.findViewById(R.id.itemRL);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Components erelay = erelayList.get(position);
            // The update line shows the time this row was bound, not a time reported by the
            // device.
            Date nowTime = new Date(System.currentTimeMillis());
            // A null, empty or "undefined" alias falls back to the device name.
            if (erelay.getDev_alias() == null || erelay.getDev_alias().length() < 1 || erelay.getDev_alias().equals("undefined")) {
                holder.erelay_name.setText(erelay.getDev_name());
            } else {
                holder.erelay_name.setText(erelay.getDev_alias());
            }
            holder.erelay_ieee.setText(erelay.getSn());

            int resourceId = DeviceType.getComponentIcon(erelay.getDev_type(), erelay.getDev_extend_type(), erelay.getOnline_state());
            holder.erelay_ico.setImageResource(resourceId);
            final String status = erelay.getStatus();
            holder.erelay_status.setImageResource(GetImage.getErelayStatusImage(status));
            holder.button_open.setImageResource(GetImage.getErelayActionImage(status));
            holder.button_open.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Posts what 40 with the component and its adapter position, which equals its
                    // index in the first list; arg1 is 0 when the status is "1" and 1 for any
                    // other status.
                    Message msg = Message.obtain();
                    msg.what = 40;
                    msg.obj = erelay;
                    msg.arg2 = position;
                    if (erelay.getStatus().equals("1")) {
                        msg.arg1 = 0;
                    } else
                        msg.arg1 = 1;
                    mHandle.sendMessage(msg);
                }
            });
            // Offline rows keep the button visible but stop it taking clicks, and show the warning
            // line in red instead of the time.
            if (erelay.getOnline_state().equals("online")) {
                String time = TAUtils.dataFormatTransString(nowTime);
                holder.erelay_updatetime.setText("更新：" + time);
                holder.erelay_updatetime.setTextColor(Color.GRAY);
                holder.button_open.setClickable(true);
            } else {
                holder.erelay_updatetime.setText("警告：此设备不在线！");
                holder.erelay_updatetime.setTextColor(Color.RED);
                holder.button_open.setClickable(false);
            }

            holder.itemRL.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only water-valve relays open the schedule dialog; its confirm runs the
                    // doSure callback set up in the constructor, which updates ocTimeMap and the
                    // alarms.
                    if (erelay.getDev_type().equals(DeviceType.erelay) && erelay.getDev_extend_type().equals(DeviceType.erelay_water_valve)) {
                        openTimeDialog.show(ocTimeMap, erelay.getSn());
                    }
                }
            });

        } else {
            final ViewHolder2 holder;
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = mInflater.inflate(R.layout.erelay2_lay, null);
                holder.erelay_name = (TextView) convertView
                        .findViewById(R.id.erelay_name);
                holder.erelay_ieee = (TextView) convertView
                        .findViewById(R.id.erelay_ieee);
                holder.erelay_updatetime = (TextView) convertView.findViewById(R.id.erelay_update_time);
                holder.back = (ImageView) convertView.findViewById(R.id.back);
                holder.forward = (ImageView) convertView.findViewById(R.id.forward);
                holder.stop = (ImageView) convertView.findViewById(R.id.stop);
                holder.erelay_ico = (ImageView) convertView
                        .findViewById(R.id.water_valve);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            // Index into the second list: with 3 rows in the first list, adapter position 4 maps
            // to pos 1. Messages from this row carry pos, not the adapter position.
            final int pos = position - erelayList.size();
            final Components erelay = erelay2List.get(pos);
            Date nowTime = new Date(System.currentTimeMillis());
            if (erelay.getDev_alias() == null || erelay.getDev_alias().length() < 1 || erelay.getDev_alias().equals("undefined")) {
                holder.erelay_name.setText(erelay.getDev_name());
            } else {
                holder.erelay_name.setText(erelay.getDev_alias());
            }
            holder.erelay_ieee.setText(erelay.getSn());

            if (erelay.getOnline_state().equals("online")) {
                String time = TAUtils.dataFormatTransString(nowTime);
                holder.erelay_updatetime.setText("更新：" + time);
                holder.erelay_updatetime.setTextColor(Color.GRAY);

                // All three buttons are first set by online state; the status switches below run
                // afterwards and override the one button matching the current status.
                holder.back.setClickable(true);
                holder.forward.setClickable(true);
                holder.stop.setClickable(true);
                holder.forward.setAlpha(1.0f);
                holder.back.setAlpha(1.0f);
                holder.stop.setAlpha(1.0f);
            } else {
                holder.erelay_updatetime.setText("警告：此设备不在线！");
                holder.erelay_updatetime.setTextColor(Color.RED);

                holder.back.setClickable(false);
                holder.forward.setClickable(false);
                holder.stop.setClickable(false);
                holder.forward.setAlpha(0.5f);
                holder.back.setAlpha(0.5f);
                holder.stop.setAlpha(0.5f);
            }
            int resourceId = DeviceType.getComponentIcon(erelay.getDev_type(), erelay.getDev_extend_type(), erelay.getOnline_state());
            holder.erelay_ico.setImageResource(resourceId);
            // Status must be numeric text for the parseInt calls below; a missing status is logged
            // and replaced with "2" on the component itself, so it persists for later binds.
            if (erelay.getStatus() == null) {
                MyLog.err(getClass(), "null");
                erelay.setStatus("2");
            }
            // Stop, back and forward all post what 41, with arg1 set to 1, 2 and 0 respectively.
            holder.stop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Message msg = Message.obtain();
                    msg.what = 41;
                    msg.obj = erelay;
                    msg.arg2 = pos;
                    msg.arg1 = 1;
                    mHandle.sendMessage(msg);
                }
            });

            holder.back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Message msg = Message.obtain();
                    msg.what = 41;
                    msg.obj = erelay;
                    msg.arg1 = 2;
                    msg.arg2 = pos;
                    mHandle.sendMessage(msg);
                }
            });
            holder.forward.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Message msg = Message.obtain();
                    msg.what = 41;
                    msg.obj = erelay;
                    msg.arg1 = 0;
                    msg.arg2 = pos;
                    mHandle.sendMessage(msg);
                }
            });

            final String status = erelay.getStatus();
            // The button matching the status also swaps to its second background; its alpha is
            // left as set above.
            switch (Integer.parseInt(status)) {
                case 0: {
                    holder.forward.setClickable(false);
                    holder.forward.setBackgroundResource(R.drawable.but_up_sun2);
                    break;
                }
                default: {
                    holder.forward.setClickable(erelay.getOnline_state().equals("online"));
                    holder.forward.setBackgroundResource(R.drawable.but_up_sun1);
                    break;
                }
            }

            // Status 0 disables forward, 1 disables back, 2 disables stop. The other buttons stay
            // clickable only while online.
            switch (Integer.parseInt(status)) {
                case 1: {
                    holder.back.setClickable(false);
                    holder.back.setBackgroundResource(R.drawable.but_down_sun2);
                    break;
                }
                default: {
                    holder.back.setClickable(erelay.getOnline_state().equals("online"));
                    holder.back.setBackgroundResource(R.drawable.but_down_sun1);
                    break;
                }
            }

            switch (Integer.parseInt(status)) {
                case 2: {
                    holder.stop.setClickable(false);
                    holder.stop.setBackgroundResource(R.drawable.but_stop2);
                    break;
                }
                default: {
                    holder.stop.setClickable(erelay.getOnline_state().equals("online"));
                    holder.stop.setBackgroundResource(R.drawable.but_stop1);
                    break;
                }
            }
        }
        return convertView;
    }


    public final class ViewHolder {
        public TextView erelay_name;
        public TextView erelay_ieee;
        public TextView erelay_updatetime;
        public ImageView button_open;
        public ImageView erelay_status;
        public ImageView erelay_ico;
        public RelativeLayout itemRL;
    }

    public final class ViewHolder2 {
        public TextView erelay_name;
        public TextView erelay_ieee;
        public TextView erelay_updatetime;
        public ImageView stop;
        public ImageView back;
        public ImageView forward;
        public ImageView erelay_ico;
    }

    OpenTimeDialog openTimeDialog;
    private int maxFlag;

    /**
     * Schedules one exact alarm that broadcasts INTENT_OPEN_CLOSE with sn, action, devuuid and the
     * current session token as extras, at the next occurrence of hour:minute:01.
     */
    public void addAlarm(int flag, String sn, int action, String devuuid, int hour, int minute) {


        Intent intent = new Intent(INTENT_OPEN_CLOSE);
        intent.setPackage(mContext.getPackageName());
        Bundle mBundle = new Bundle();
        mBundle.putString("sn", sn);
        mBundle.putInt("action", action);
        mBundle.putString("devuuid", devuuid);
        mBundle.putString("token", WapiUtil.getSessionToken());
        AlarmManager am = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        // Hour and minute are applied in GMT+8 whatever the device's own zone is.
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Log.e("keke", "add--" + devuuid + "--" + sn + "----" + action + "---" + flag + "---" + hour + "---" + minute + "--" + mCalendar.getTimeInMillis());
        mCalendar.set(Calendar.HOUR_OF_DAY, hour);
        mCalendar.set(Calendar.MINUTE, minute);
        mCalendar.set(Calendar.SECOND, 1);
        mCalendar.set(Calendar.MILLISECOND, 0);
        // If today's time has already passed, the alarm moves to tomorrow: at 14:00 a request for
        // 09:30 becomes 09:30:01 the next day, while 18:00 stays today.
        if (mCalendar.getTimeInMillis() < System.currentTimeMillis()) {
            mCalendar.add(Calendar.DAY_OF_MONTH, 1);
            Log.e("keke", "-----aaa");
        }
        long time = mCalendar.getTimeInMillis();
        intent.putExtras(mBundle);
        // flag is the request code. FLAG_UPDATE_CURRENT replaces the extras of an existing
        // PendingIntent with the same code and intent, so rescheduling under one code keeps a
        // single alarm.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, flag, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // From API 19 set() may be deferred, so setExact is used to fire on time; on older
        // versions set() already fires at the given time.
        if (Build.VERSION.SDK_INT >= 19) {
            am.setExact(AlarmManager.RTC_WAKEUP, time, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, time, pi);
        }

    }

    /**
     * Cancels by rebuilding a PendingIntent with the same code, action and package; extras are not
     * part of PendingIntent matching, so none are needed here.
     */
    public void removeAlarm(int flag) {
        Log.e("keke", "remove--" + flag);
        Intent intent = new Intent(INTENT_OPEN_CLOSE);
        intent.setPackage(mContext.getPackageName());
        PendingIntent pi = PendingIntent.getBroadcast(mContext, flag, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    @SuppressWarnings("deprecation")
    private void saveOCTimeMap(int max) {
        // An empty map is not written, so the stored map and max stay as they were.
        if (ocTimeMap == null || ocTimeMap.size() < 1) {
            return;
        }
        try {
            SharedPreferences share = mContext.getSharedPreferences("octime_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = share.edit();
            // The whole map is stored as JSON under "info" and the counter under "max"; commit
            // writes synchronously.
            editor.putString("info", new Gson().toJson(ocTimeMap));
            editor.putInt("max", max);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private void clearOCTimeMap() {
        // Blanks the stored map and resets the stored counter to 0, but only while the in-memory
        // map is non-empty; the in-memory map and maxFlag are not changed.
        if (ocTimeMap == null || ocTimeMap.size() < 1) {
            return;
        }
        try {
            SharedPreferences share = mContext.getSharedPreferences("octime_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = share.edit();
            editor.putString("info", "");
            editor.putInt("max", 0);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private void getOCTimeMap() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("octime_info", Context.MODE_PRIVATE);
        String info = sharedPreferences.getString("info", "");
        // maxFlag is 0 when nothing is stored, so the first alarm code handed out is 1.
        maxFlag = sharedPreferences.getInt("max", 0);
        ocTimeMap.clear();

        TypeToken<Map<String, OCTime>> tt = new TypeToken<Map<String, OCTime>>() {
        };
        Gson gson = new Gson();
        // When parsing gives null, an empty map is used instead, so the rest of the adapter never
        // sees a null map.
        ocTimeMap = gson.fromJson(info, tt.getType());
        if (ocTimeMap == null) {
            ocTimeMap = new HashMap<String, OCTime>();
        }
    }

}
