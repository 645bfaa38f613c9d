/*
 * Shows a spinner and a button for acting on many controllers of one type at once: the user picks
 * a type, ticks devices in a dialog, confirms, and the action is sent for all ticked serial
 * numbers. After a successful request a Timer polls the components list every 500 ms, comparing
 * each ticked device's status with the awaited value in act, and reports progress to the caller's
 * Handler with what codes 60001 to 60004. initView must run before initNum, and setComponents
 * before a click does anything; stop cancels polling.
 */
package com.app.garbelia.views;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.app.commons.MultiselectBean;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.Erelay_Spin_Adapter;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceType;
import com.app.linkdotter.dialog.AlarmDialog;
import com.app.linkdotter.dialog.AlarmSimpleCallBack;
import com.app.garbelia.dialog.ErelayDialog;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 控制器批量操作下拉框
 */
public class AllErelaySpinner {

    private BaseActivity activity;
    private LayoutInflater inflater;
    private Spinner spinner;
    private Button allBut;
    private ErelayDialog erelayDialog;
    private AlarmDialog alarmDialog;
    /**
     * Dialog items for the chosen type; each wraps a Components and carries the tick state read by
     * backData.
     */
    private List<MultiselectBean<Components>> dataList;
    /**
     * Spinner labels shared with mAdapter, so initNum edits the list in place and then notifies
     * the adapter.
     */
    private List<String> list;
    /**
     * Read by both updateList and the polling task, so polling sees new statuses only through this
     * list or the objects in it.
     */
    private List<Components> components;
    /**
     * Serial numbers still awaiting confirmation; filled by backData and shrunk by the polling
     * task.
     */
    private List<String> allList;
    private String devUuid;
    private Handler mHandler;
    private Erelay_Spin_Adapter mAdapter;
    /**
     * Only whether these counts are zero matters, to choose which labels initNum shows.
     */
    private int ereSum = 0;
    private int ereSum2 = 0;

    // setting list
    public void setComponents(List<Components> components) {
        this.components = components;
    }

    public AllErelaySpinner(BaseActivity activity, LayoutInflater inflater, String devUuid, Handler handler) {
        this.inflater = inflater;
        this.activity = activity;
        this.devUuid = devUuid;
        this.mHandler = handler;
    }

    public View initView() {
        View view = inflater.inflate(R.layout.erelay_all_lay, null);
        spinner = (Spinner) view.findViewById(R.id.spinner1);
        allBut = (Button) view.findViewById(R.id.button1);
        list = new ArrayList<>();
        dataList = new ArrayList<>();
        mAdapter = new Erelay_Spin_Adapter(activity, list);
        allBut.setOnClickListener(listener);

        spinner.setAdapter(mAdapter);
        spinner.setOnItemSelectedListener(selectedListener);
        allList = new ArrayList<>();
        return view;
    }

    /**
     * With ereSum 3 and ereSum2 0 only the switch controller label appears; with both zero a
     * single none entry appears, which matches neither branch in onClick, so the button does
     * nothing.
     */
    public void initNum(int ereSum_, int ereSum2_) {

        ereSum = ereSum_;
        ereSum2 = ereSum2_;
        list.clear();

        if (ereSum == 0 && ereSum2 == 0) {
            list.add("无");
        } else {
            if (ereSum != 0) {
                list.add("开关控制器");
            }

            if (ereSum2 != 0) {
                list.add("双向控制器");
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds allList from scratch with the serials of ticked items and returns the count; e.g.
     * three items with only the second ticked give one entry.
     */
    private synchronized int backData() {
        allList.clear();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isSeleteState()) {
                allList.add(dataList.get(i).getT().getSn());
            }
        }

        return allList.size();
    }

    /**
     * Wraps each component whose dev_type equals type in a fresh bean. A null, empty or undefined
     * alias is replaced by the device name on the shared Components object itself, so the fallback
     * persists.
     */
    private void updateList(String type) {
        dataList.clear();
        for (Components components : components) {
            if (components.getDev_type().equals(type)) {
                MultiselectBean<Components> item = new MultiselectBean<>();
                item.setT(components);
                if (components.getDev_alias() == null ||
                        components.getDev_alias().equals("") || components.getDev_alias().equals("undefined")) {
                    components.setDev_alias(components.getDev_name());
                }
                dataList.add(item);
            }

        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (components == null) {
                return;
            }

            // The dialog is reused and its callback replaced on each click, so only the latest
            // callbacks fire.
            if (spinner.getSelectedItem().toString().equals("开关控制器")) {
                updateList(DeviceType.erelay);
                getErelayDialog().setErelayCallBack(new ErelayDialog.ErelayCallBack() {
                    @Override
                    public void left(int position) {

                        int sum = backData();
                        if (sum == 0) {
                            activity.showToast("没有选择任何设备");
                            return;
                        }

                        // Nothing is sent until the confirmation's right button is pressed; the
                        // message includes the ticked count.
                        getAlarmDialog().setAlarmCallBack(new AlarmSimpleCallBack() {
                            @Override
                            public boolean rightClick(int position) {
                                // act is the status the poll waits for; for switch controllers it
                                // equals the action sent, 1 to open and 0 to close.
                                act = "1";
                                actionErelayList(allList, "1", "开关控制器-打开");
                                return true;
                            }
                        }).setMessage("一键打开" + sum + "台开关控制器").show();


                    }

                    @Override
                    public void right(int position) {

                        int sum = backData();

                        if (sum == 0) {
                            activity.showToast("没有选择任何设备");
                            return;
                        }

                        getAlarmDialog().setAlarmCallBack(new AlarmSimpleCallBack() {
                            @Override
                            public boolean rightClick(int position) {
                                act = "0";
                                actionErelayList(allList, "0", "开关控制器-关闭");
                                return true;
                            }
                        }).setMessage("一键关闭" + sum + "台开关控制器").show();


                    }

                    @Override
                    public void middle(int position) {

                    }
                }).setDataList(dataList).typeWithErelay().setWhat(1).show();
            } else if (spinner.getSelectedItem().toString().equals("双向控制器")) {
                updateList(DeviceType.erelay2);
                getErelayDialog().setErelayCallBack(new ErelayDialog.ErelayCallBack() {
                    @Override
                    public void left(int position) {
                        int sum = backData();
                        if (sum == 0) {
                            activity.showToast("没有选择任何设备");
                            return;
                        }

                        getAlarmDialog().setAlarmCallBack(new AlarmSimpleCallBack() {
                            @Override
                            public boolean rightClick(int position) {
                                // For two-way controllers the awaited status differs from the
                                // action string: forward waits for 0, back for 1, stop for 2.
                                act = "0";
                                actionErelayDoubleList(allList, "forward", "双向控制器-展开");
                                return true;
                            }
                        }).setMessage("一键展开" + sum + "台双向控制器").show();
                    }

                    @Override
                    public void right(int position) {

                        int sum = backData();
                        // backData has just rebuilt allList, so this size equals sum.
                        if (allList.size() == 0) {
                            activity.showToast("没有选择任何设备");
                            return;
                        }

                        getAlarmDialog().setAlarmCallBack(new AlarmSimpleCallBack() {
                            @Override
                            public boolean rightClick(int position) {
                                act = "1";
                                actionErelayDoubleList(allList, "back", "双向控制器-收拢");
                                return true;
                            }
                        }).setMessage("一键收拢" + sum + "台双向控制器").show();
                    }

                    @Override
                    public void middle(int position) {
                        int sum = backData();
                        if (sum == 0) {
                            activity.showToast("没有选择任何设备");
                            return;
                        }

                        getAlarmDialog().setAlarmCallBack(new AlarmSimpleCallBack() {
                            @Override
                            public boolean rightClick(int position) {
                                act = "2";
                                actionErelayDoubleList(allList, "stop", "双向控制器-停止");
                                return true;
                            }
                        }).setMessage("一键停止" + sum + "台双向控制器").show();

                    }
                }).setDataList(dataList).typeWithErelay2().setWhat(2).show();
            }
        }
    };

    AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Stores the label for progress texts; polling starts only in onSucceed, so a failed request
     * starts no polling.
     */
    private void actionErelayList(List<String> clickList, String action, final String result) {
        retString = result;
        MyNoHttp.actionErelayList(activity, devUuid, clickList, action, new MySimpleResult<String>(activity) {
            @Override
            public void onSucceed(int what, String jsonArray) {
                super.onSucceed(what, jsonArray);
                startTimer();
            }
        });
    }

    private void actionErelayDoubleList(List<String> clickList, String action, final String result) {
        retString = result;
        MyNoHttp.actionErelayDoubleList(activity, devUuid, clickList, action, new MySimpleResult<String>(activity) {
            @Override
            public void onSucceed(int what, String jsonArray) {
                super.onSucceed(what, jsonArray);
                startTimer();
            }
        });
    }

    /**
     * finishNum counts devices confirmed in the current run; timerCount counts ticks that ended
     * with devices still pending.
     */
    private TimerTask task;
    private Thread thread;
    private Timer timerRe;
    private int finishNum = 0;
    private String retString = "";
    private String act="";
    private int timerCount = 0;

    /**
     * Sends 60001 with the pending count, then resets the counters and replaces any earlier task
     * and Timer, so only one poll runs at a time.
     */
    private void startTimer() {
        Message message = Message.obtain();
        message.obj = allList.size() + "台" + retString + "中...";
        message.what = 60001;
        mHandler.sendMessage(message);

        finishNum = 0;
        timerCount = 0;
        if (task != null) {
            task.cancel();
            task = null;
        }

        task = new TimerTask() {
            @Override
            public void run() {
                // Same monitor as backData, so a rebuild of allList cannot interleave with a poll.
                synchronized (AllErelaySpinner.this) {
                // poll device status until all selected devices report the requested state

                int i = 0;
                int j = 0;
                // On a status match the device is counted, reported with 60002 and removed, and i
                // steps back so the element that slides into slot i is not skipped; a serial with
                // no matching component stays pending until timeout.
                for (i = 0; i < allList.size(); i++) {
                    Components components2 = null;
                    for (j = 0; j < components.size(); j++) {
                        components2 = components.get(j);
                        if (components2.getSn().equals(allList.get(i))) {
                            if( act.equals(components2.getStatus()) ){
                                // 设备操作成功
                                finishNum++;
                                Message message = Message.obtain();
                                message.what = 60002;
                                message.obj = finishNum + "台" + retString + "成功" ;
                                mHandler.sendMessage(message);
                                allList.remove(i);
                                i--;
                            }
                            // Stops at the first component with this serial, whether or not its
                            // status matched.
                            break;
                        }
                    }
                }

                if (allList.size() < 1) {
                    // 设备全部操作成功
                    Message message = Message.obtain();
                    message.what = 60003;
                    message.obj = finishNum + "台" + retString + "成功" ;
                    mHandler.sendMessage(message);

                } else {
                    timerCount ++;
                    // 失败处理
                    if( timerCount > 60){
                        Message message = Message.obtain();
                        message.what = 60004;
                        message.obj = "";
                        for(j = 0; j < allList.size(); j++ ){
                            message.obj += allList.get(j) + ",";
                        }
                        message.obj += allList.size() + "台" + retString +"失败";
                        mHandler.sendMessage(message);
                        // 超时处理
                        stop();

                    }
                }
                }
            }
        };
        if (timerRe != null) {
            timerRe.cancel();
            timerRe = null;
        }
        timerRe = new Timer();
        // The task runs on the Timer's own thread, so results are passed through mHandler rather
        // than touching views here.
        timerRe.schedule(task, 500, 500);
    }

    /**
     * Created on first use and reused afterwards, as is the alarm dialog below.
     */
    private ErelayDialog getErelayDialog() {
        if (erelayDialog == null) {
            erelayDialog = new ErelayDialog(activity);
        }
        return erelayDialog;
    }

    private AlarmDialog getAlarmDialog() {
        if (alarmDialog == null) {
            alarmDialog = new AlarmDialog(activity);
        }
        return alarmDialog;
    }

    /**
     * Cancels the task and Timer and clears both references; a second call does nothing since both
     * are then null. The timeout branch also calls it from inside the task.
     */
    public void stop() {
        if (task != null) {
            task.cancel();
            task = null;
        }

        if (timerRe != null) {
            timerRe.cancel();
            timerRe = null;
        }

    }
}
