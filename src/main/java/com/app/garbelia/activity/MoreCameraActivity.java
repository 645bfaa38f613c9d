/*
 * Shows a full-screen grid of live camera views for one shed device, with averaged sensor readings
 * beside the video. In each slot the user can assign a camera, pause or resume it, pan it, or
 * change its quality. Nine Ke_Camera_Play slots exist, but playList holds only the four or nine
 * that the current grid shows, and toolbar actions find the selected slot by comparing its tag
 * with nowSelTag. Device data comes from getShedInfo, which posts message 10 so that initShedInfo
 * rebuilds the camera and sensor lists on the main thread. mHandler is also given to every slot
 * and to the camera list adapter, and its message codes drive selection, button states, quality
 * results and full view. The grid kind and each slot's camera serial are written to
 * camera.properties in onDestroy, and readInfo reads them back once the first camera list is
 * built.
 */
package com.app.garbelia.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import camera.CameraPTZ;

import com.app.adds.SortList;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.CameraListAdapter;
import com.app.garbelia.adapters.InfoAdapter;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceType;
import com.app.garbelia.beans.ShedInfo;
import com.app.garbelia.camera.CameraInfo;
import com.app.linkdotter.camera.Ke_Camera_Play;
import com.app.linkdotter.camera.WaitDialog;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.utils.MyUser;
import com.app.garbelia.views.ControlPTZDialog;
import com.garbelia.shed.R;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 更多摄像头监控界面 - 全屏
 *
 */
public class MoreCameraActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each container is handed to the Ke_Camera_Play with the same number; fullView and
     * exitFullView hide and show them by tag.
     */
    private LinearLayout lin1, lin2, lin3, lin4, lin5, lin6, lin7, lin8, lin9;//主监控界面
    /**
     * allLin, leLin and riLin get a weight sum of 2 in the four grid and 3 in the nine grid;
     * fullView sets all four containers to 1.
     */
    private LinearLayout allLin, leLin, riLin, boLin;//监控列表
    private LinearLayout camLin, leftLin; //监控列表
    private LinearLayout infoLin, infoLeftLin, infoRightLin; //信息栏
    private ImageButton ptzBtn, viewBtn, playBtn, infoBtn, hdBtn;//ptz转动、分割页面、开始/停止、信息消息、清晰度
    private Ke_Camera_Play play1, play2, play3, play4, play5, play6, play7, play8, play9;//播放实例，分割页面
    private List<Ke_Camera_Play> playList;//播放实例，分割页面

    private Context mContext;
    private String devUuid = "";

    private List<CameraInfo> mDatas; //设备列表
    private List<Map<String, String>> infoDatas;//多参数信息列表
    private CameraListAdapter camAdapter;//设备列表适配器
    private InfoAdapter infoAdapter;//信息列表适配器
    private ListView camListView, infoListView;
    private List<Components> components;

    private ShedInfo shedInfo;
    /**
     * Stays 0 until initShedInfo has run once. While it is 0 the camera list is rebuilt and
     * restored from saved settings; after that only sensor rows are refreshed.
     */
    private int fristCam = 0;
    private EZOpenSDK msdk = EZOpenSDK.getInstance();//萤石SDK实例

    private LayoutInflater inflater;

    private ControlPTZDialog controlPTZDialog;//控制对话框
    /**
     * Tag (1 to 9) of the selected slot, or -1 before any selection; message 13 changes it, and
     * the toolbar buttons act on the slot with this tag.
     */
    private int nowSelTag = -1;//当前选择播放实例Tag
    /**
     * Index into playList, not a tag. resumeView can shrink playList below it, so setQingXi and
     * the quality popup check it against the list size.
     */
    private int nowPlayListNum = -1;//当前选择播放实例PlayList num
    private boolean isNineView = false, isFull = false;//是否分割成9个，是否全屏
    private SortList<Components> sortList;
    private SortList<CameraInfo> sortList2;
    /**
     * All three hold widths in pixels: screenHeight is the default display width, showHeight is
     * the real display width from getDpi, and visibleHeight is the root view width when focus
     * changes.
     */
    int screenHeight = -1, showHeight = -1, visibleHeight = -1;

    /**
     * In-memory copy of camera.properties, loaded by the first saveInfo or getInfo call and reused
     * after that.
     */
    private Properties prop;
    private PopupWindow mQualityPopupWindow = null;//清晰对话框
    private View mainView;

    private WaitDialog mWaitDialog = null;//等待转圈

    /**
     * Created with the activity, so it runs on the main looper. Every slot and the camera adapter
     * receive it, and the what codes 10 to 24 are the protocol between them and this screen.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10://加载设备
                    // Reads the cached ShedInfo again; nothing happens when the cache has no entry
                    // for devUuid.
                    shedInfo = MyUser.getInstance().getShedInfo(devUuid);
                    if (shedInfo != null) {
                        initShedInfo();
                    }
                    break;
                case 12://加入播放监控列表--有可用的直接添加
                    // msg.obj is a position in mDatas. That camera is played in the selected slot
                    // and the camera list is closed; with nowSelTag at -1 no tag matches and
                    // nothing plays.
                    for (int i = 0; i < playList.size(); i++) {
                        if (nowSelTag == playList.get(i).getTag()) {
                            nowPlayListNum = i;
                            playList.get(i).play(mDatas.get((Integer) msg.obj));
                            camLin.setVisibility(View.GONE);
                            break;
                        }
                    }
                    break;
                case 13://设置播放监控列表
                    // Any slot selection first restores the full-screen UI flag, the same check
                    // that onResume runs.
                    if (mainView.getSystemUiVisibility() != View.SYSTEM_UI_FLAG_FULLSCREEN) {
                        mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }

                    // An arg1 of 1 leaves the camera list hidden; any other value opens it so the
                    // user can pick a camera for the slot.
                    if (msg.arg1 != 1) {
                        camLin.setVisibility(View.VISIBLE);
                    }

                    // Selecting the already selected slot stops here, after the list and UI flags
                    // are handled, so the button states stay as they are.
                    if (nowSelTag == (Integer) msg.obj) return;

                    // One pass clears the highlight of the old slot, which nowSelTag still matches
                    // because it is updated only after the loop, and loads the button states of
                    // the new slot.
                    for (int i = 0; i < playList.size(); i++) {
                        if (nowSelTag == playList.get(i).getTag()) {
                            playList.get(i).canelSel();
                        }

                        if ((Integer) msg.obj == playList.get(i).getTag()) {
                            nowPlayListNum = i;
                            // Across this screen, alpha 0.7 marks a usable button and 0.2 a
                            // disabled one.
                            if (playList.get(i).isPTZ()) {
                                ptzBtn.setAlpha(0.7f);
                            } else {
                                ptzBtn.setAlpha(0.2f);
                            }

                            // The play icon shows stop while the slot plays successfully and play
                            // otherwise; messages 15 and 16 set the same two icons.
                            if (playList.get(i).isSucPlay()) {
                                playBtn.setImageResource(R.drawable.play_full_stop);
                            } else {
                                playBtn.setImageResource(R.drawable.play_full_play);
                            }

                            // The quality button is enabled through message 20 only when arg1 is
                            // 1; otherwise it is greyed and disabled.
                            if (msg.arg1 != 1) {
                                hdBtn.setAlpha(0.2f);
                                hdBtn.setEnabled(false);
                            } else {
                                mHandler.sendEmptyMessage(20);
                            }
                        }
                    }
                    // Stored last so the loop above could still find the previously selected slot.
                    nowSelTag = (Integer) msg.obj;
                    break;
                case 14://icon-PTZ亮
                    ptzBtn.setAlpha(0.7f);
                    break;
                case 15://icon-播放中
                    playBtn.setImageResource(R.drawable.play_full_stop);
                    break;
                case 16://icon - 停止
                    playBtn.setImageResource(R.drawable.play_full_play);
                    break;
                case 17://等待对话框--显示中
                    // Message 17 shows the non-cancelable wait dialog; messages 18 and 19 dismiss
                    // it through the quality result handlers.
                    mWaitDialog.setWaitText("正在设置画面质量…");
                    mWaitDialog.show();
                    break;
                case 18://设置视频分辨率成功
                    handleSetVedioModeSuccess();
                    break;
                case 19://设置视频分辨率差错
                    handleSetVedioModeFail(msg.arg1);
                    break;
                case 20://标清高清启用
                    // nowPlayListNum stays -1 until some slot has been selected, so the button
                    // stays disabled before then.
                    if (nowPlayListNum != -1) {
                        hdBtn.setAlpha(0.7f);
                        hdBtn.setEnabled(true);
                    } else {
                        hdBtn.setAlpha(0.2f);
                        hdBtn.setEnabled(false);
                    }
                    setQingXi();
                    break;
                case 21://标清高清禁用
                    hdBtn.setAlpha(0.2f);
                    hdBtn.setEnabled(false);
                    setQingXi();
                    break;
                // Toggles full view for the slot whose tag is in msg.obj, choosing the direction
                // from isFull.
                case 24:
                    if (isFull)
                        exitFullView((Integer) msg.obj);
                    else
                        fullView((Integer) msg.obj);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 画面质量弹出窗口点击监听
     */
    private View.OnClickListener mOnPopWndClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rejects an index left over after resumeView shrank playList, for example
            // nowPlayListNum 6 after the grid went back to four slots.
            if (nowPlayListNum < 0 || nowPlayListNum >= playList.size()) return;
            switch (v.getId()) {
                case R.id.quality_hd_btn:
                    // Nothing is set unless nowPlayListNum points into playList. The hd button is enabled
                    // only when it is not -1 (message 20), and onClick refreshes it before opening
                    // this popup. Levels are 2 for hd, 1 for balanced and 0 for fluent.
                    playList.get(nowPlayListNum).setQualityMode(2);
                    break;
                case R.id.quality_balanced_btn:
                    playList.get(nowPlayListNum).setQualityMode(1);
                    break;
                case R.id.quality_flunet_btn:
                    playList.get(nowPlayListNum).setQualityMode(0);
                default:
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        devUuid = getIntent().getStringExtra("dev_uuid");
        // Every fetch and every saved key uses devUuid, so a missing or empty dev_uuid requests
        // finish().
        if (devUuid == null || devUuid.equals("")) finish();

        mainView = LayoutInflater.from(this).inflate(R.layout.more_camera_lay, null);
        setContentView(mainView);

        // Holds the default display width, which can leave out system decorations, while
        // showHeight gets the real width; onWindowFocusChanged compares the two.
        screenHeight = getWindowManager().getDefaultDisplay().getWidth();
        showHeight = getDpi();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // P2P is enabled on the SDK here, before any slot is told to play.
        EZOpenSDK.enableP2P(true);

        lin1 = (LinearLayout) findViewById(R.id.view1);
        lin2 = (LinearLayout) findViewById(R.id.view2);
        lin3 = (LinearLayout) findViewById(R.id.view3);
        lin4 = (LinearLayout) findViewById(R.id.view4);
        lin5 = (LinearLayout) findViewById(R.id.view5);
        lin6 = (LinearLayout) findViewById(R.id.view6);
        lin7 = (LinearLayout) findViewById(R.id.view7);
        lin8 = (LinearLayout) findViewById(R.id.view8);
        lin9 = (LinearLayout) findViewById(R.id.view9);

        allLin = (LinearLayout) findViewById(R.id.allLin);
        leLin = (LinearLayout) findViewById(R.id.leLin);
        riLin = (LinearLayout) findViewById(R.id.riLin);
        boLin = (LinearLayout) findViewById(R.id.boLin);

        camLin = (LinearLayout) findViewById(R.id.camLin);
        leftLin = (LinearLayout) findViewById(R.id.leftLin);
        leftLin.setOnClickListener(this);

        infoLin = (LinearLayout) findViewById(R.id.infoLin);
        infoLeftLin = (LinearLayout) findViewById(R.id.infoLeftLin);
        infoLeftLin.setOnClickListener(this);
        infoRightLin = (LinearLayout) findViewById(R.id.infoRightLin);
        infoRightLin.setOnClickListener(this);

        // Each slot gets its own container, the shared SDK instance and a tag equal to its number.
        // Selection, saved settings and full view identify the slot by this tag.
        play1 = new Ke_Camera_Play(this, mHandler, lin1, msdk, 1, true);
        play2 = new Ke_Camera_Play(this, mHandler, lin2, msdk, 2, true);
        play3 = new Ke_Camera_Play(this, mHandler, lin3, msdk, 3, true);
        play4 = new Ke_Camera_Play(this, mHandler, lin4, msdk, 4, true);
        play5 = new Ke_Camera_Play(this, mHandler, lin5, msdk, 5, true);
        play6 = new Ke_Camera_Play(this, mHandler, lin6, msdk, 6, true);
        play7 = new Ke_Camera_Play(this, mHandler, lin7, msdk, 7, true);
        play8 = new Ke_Camera_Play(this, mHandler, lin8, msdk, 8, true);
        play9 = new Ke_Camera_Play(this, mHandler, lin9, msdk, 9, true);

        // Only slots 1 to 4 start in the list, which matches the four grid; resumeView(false)
        // appends slots 5 to 9.
        playList = new ArrayList<>();
        playList.add(play1);
        playList.add(play2);
        playList.add(play3);
        playList.add(play4);

        mDatas = new ArrayList<>();
        infoDatas = new ArrayList<>();
        // The adapter shares mDatas, so the notifyDataSetChanged call after initShedInfo edits the
        // list refreshes it.
        camAdapter = new CameraListAdapter(this, mHandler, mDatas);
        infoAdapter = new InfoAdapter(this, infoDatas);

        camListView = (ListView) findViewById(R.id.listView2);
        infoListView = (ListView) findViewById(R.id.infoLV);

        camListView.setAdapter(camAdapter);
        infoListView.setAdapter(infoAdapter);

        components = new ArrayList<>();
        sortList = new SortList<>();
        sortList2 = new SortList<>();

        controlPTZDialog = new ControlPTZDialog(this);

        ptzBtn = (ImageButton) findViewById(R.id.ptzBut);
        ptzBtn.setOnClickListener(this);
        viewBtn = (ImageButton) findViewById(R.id.viewBut);
        viewBtn.setOnClickListener(this);
        playBtn = (ImageButton) findViewById(R.id.playBut);
        playBtn.setOnClickListener(this);
        infoBtn = (ImageButton) findViewById(R.id.infoBut);
        infoBtn.setOnClickListener(this);
        hdBtn = (ImageButton) findViewById(R.id.hdBut);
        hdBtn.setOnClickListener(this);
        // The quality button starts disabled until message 20 enables it for a selected slot.
        hdBtn.setAlpha(0.2f);
        hdBtn.setEnabled(false);

        mWaitDialog = new WaitDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        // Not cancelable, so it stays up until message 18 or 19 dismisses it.
        mWaitDialog.setCancelable(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every slot in playList gets backPause, and onResume calls backResume on the same list.
        // Slots outside playList, which are five to nine in the four grid, get neither call.
        for (int i = 0; i < playList.size(); i++)
            playList.get(i).backPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Pads the right edge when the root view spans the real width and that width exceeds the
        // default width. Example: real 2340 and default 2160 with a root width of 2340 give a
        // right padding of 180 px; a root width of 2160 leaves the padding unchanged.
        visibleHeight = mainView.getWidth();
        if (visibleHeight == showHeight) {
            if (visibleHeight > screenHeight) {
                mainView.setPadding(0, 0, (showHeight - screenHeight), 0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mainView.getSystemUiVisibility() != View.SYSTEM_UI_FLAG_FULLSCREEN) {
            mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        // Device data is fetched on every resume so sensor values refresh; because of fristCam,
        // only the first result builds the camera list.
        getShedInfo();//加载数据与对未连接的摄像进行连接

        for (int i = 0; i < playList.size(); i++)
            playList.get(i).backResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hdBut:
                // Recomputes the index from the tag because playList may have changed since the
                // slot was selected; with no match the previous index is kept.
                for (int i = 0; i < playList.size(); i++) {
                    if (playList.get(i).getTag() == nowSelTag) {
                        nowPlayListNum = i;
                    }
                }
                hdShow();
                break;
            case R.id.infoBut:
                getShedInfo();
                infoLin.setVisibility(View.VISIBLE);
                break;
            case R.id.infoLeftLin:
                infoLin.setVisibility(View.GONE);
                break;
            case R.id.infoRightLin:
                infoLin.setVisibility(View.GONE);
                break;
            case R.id.leftLin:
                camLin.setVisibility(View.GONE);
                break;
            case R.id.playBut:
                for (int i = 0; i < playList.size(); i++) {
                    if (playList.get(i).getTag() == nowSelTag) {
                        // A slot that is playing successfully is paused, and a slot that has
                        // started but is not playing successfully is resumed. A slot that was
                        // never started is left alone.
                        if (playList.get(i).isSucPlay()) {
                            playList.get(i).pause();
                        } else if (!playList.get(i).isSucPlay() && playList.get(i).isPlay()) {
                            playList.get(i).resume();
                        }
                    }
                }
                break;
            case R.id.ptzBut:
                for (int i = 0; i < playList.size(); i++) {
                    if (playList.get(i).getTag() == nowSelTag) {
                        // The PTZ dialog opens only for a camera that is both PTZ-capable and
                        // online, using that camera's serial and channel.
                        if (playList.get(i).isPTZ() && playList.get(i).isOnline()) {
                            ptzShow(playList.get(i).getSn(), playList.get(i).getChannelNo());
                        }
                    }
                }
                break;
            case R.id.viewBut:
                // Passing the current flag toggles the grid: true switches to four slots and false
                // to nine.
                resumeView(isNineView);
                break;

            default:
                break;
        }
    }

    /**
     * 加载设备信息
     */
    public void getShedInfo() {
        // Runs asynchronously. On success the result is written to the shared MyUser cache and
        // read back, and message 10 then rebuilds the lists on the handler, which reads the cache
        // once more.
        MyNoHttp.getDeviceInfo(this, devUuid, new MySimpleResult<ShedInfo>(this) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
            }

            @Override
            public void onSucceed(int what, ShedInfo shedInfo) {
                super.onSucceed(what, shedInfo);

                MyUser.getInstance().updateShedInfo(shedInfo);//更新数据
                MoreCameraActivity.this.shedInfo = MyUser.getInstance().getShedInfo(devUuid);
                if (MoreCameraActivity.this.shedInfo != null) {
                    MyUser.getInstance().updateShedInfo(MoreCameraActivity.this.shedInfo);
                    mHandler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initShedInfo() {
        // Sensor rows are rebuilt on every call, and the camera list only while fristCam is 0.
        infoDatas.clear();//清空info list
        if (fristCam == 0)//清空camera list
            mDatas.clear();

        shedInfo = MyUser.getInstance().getShedInfo(devUuid);//取得shedInfo

        double air_temperature = 0.0d, air_hunidity = 0.0d;//空气温度+空气湿度
        double light_ppfd_mumols = 0.0d;//光照强度
        double co_ppm = 0.0d;//一氧化碳
        double co2_ppm = 0.0d;//二氧化碳
        double soil_ec = 0.0d;//土壤ec
        double soil_ph = 0.0d;//土壤ph
        double soil_t_single = 0.0d;//土壤温度-单
        double soil_temperature = 0.0d, soil_humidity = 0.0d;//土壤温湿度
        double water_ec = 0.0d, water_ec_temperature = 0.0d;//水ec + 水ec温度
        double water_ph = 0.0d;
        double water_t = 0.0d;
        int air_temperature_count = 0;//各类在线传感器的数量
        int light_ppfd_mumols_count = 0;
        int co_ppm_count = 0;
        int co2_ppm_count = 0;
        int soil_ec_count = 0;
        int soil_ph_count = 0;
        int soil_ts_count = 0;
        int soil_th_count = 0;
        int water_ec_count = 0;
        int water_ph_count = 0;
        int water_t_count = 0;

        if (shedInfo != null) {//shedInfo不为null,则遍历compo
            components = shedInfo.getComponents();//取得所有compo
            // Sorting by device name sets the order in which camera entries and sensor sums are
            // collected.
            sortList.Sort(components, "getDev_name", null);//按设备名排序

            if (components != null && components.size() > 0) {
                for (int i = 0; i < components.size(); i++) {//开始遍历
                    Components component = components.get(i);
                    if (component != null) {//取出compo
                        // Relay components are skipped before any other check.
                        if (component.getDev_type().equals(DeviceType.erelay) ||//如果设备是继电器跳过
                                component.getDev_type().equals(DeviceType.erelay2)) continue;

                        if (component.getDev_type().equals(DeviceType.cameraip)// 如果是摄像头,填入数据
                                && fristCam == 0) {
                            CameraInfo caminfo = new CameraInfo();
                            // An alias that is null, empty or the text undefined is stored as an
                            // empty alias.
                            if (component.getDev_alias() == null || component.getDev_alias() == "" ||
                                    component.getDev_alias().equals("undefined") || component.getDev_alias().length() <= 0) {
                                caminfo.setAlias("");
                            } else
                                caminfo.setAlias(component.getDev_alias());
                            caminfo.setName(component.getDev_name());
                            caminfo.setDeviceSerial(component.getSn());
                            // Each camera entry starts with channel -1 and video level 1, and
                            // takes its serial and password from the component.
                            caminfo.setChannelNo(-1);
                            caminfo.setVideoLevel(1);
                            caminfo.setPasswoed(component.getPassword());
                            mDatas.add(caminfo);
                            // Camera components go only to the camera list and never reach the
                            // sensor checks below.
                            continue;
                        }

                        /** 必须在线状态才能显示在预览
                         * 空气温度湿度
                         * 光照强度
                         * 一氧化碳和二氧化碳
                         * 土壤电导率、pH值、单温度、温湿度
                         * 水电导率、pH、温度
                         */
                        if (component.getDev_type().equals("humidity-temperature") &&
                                component.getOnline_state().equals("online")) {
                            // One humidity-temperature sensor adds to both air sums but raises one
                            // count, so both averages divide by the same count.
                            air_temperature_count++;
                            air_temperature += Double.parseDouble(component.getAir_temperature());
                            air_hunidity += Double.parseDouble(component.getAir_humidity());//空气湿度
                        } else if (component.getDev_type().equals("illumination") &&
                                component.getOnline_state().equals("online")) {
                            light_ppfd_mumols_count++;
                            light_ppfd_mumols += Double.parseDouble(component.getLux());//光照强度
                        } else if (component.getDev_type().equals("co") &&
                                component.getOnline_state().equals("online")) {
                            co_ppm_count++;
                            co_ppm += Double.parseDouble(component.getCo_ppm());//一氧化碳
                        } else if (component.getDev_type().equals("co2") &&
                                component.getOnline_state().equals("online")) {
                            co2_ppm_count++;
                            co2_ppm += Double.parseDouble(component.getCo2_ppm());//二氧化碳
                        } else if (component.getDev_type().equals("soil-ec") &&
                                component.getOnline_state().equals("online")) {
                            soil_ec_count++;
                            soil_ec += Double.parseDouble(component.getSoil_ec());//土壤ec
                        } else if (component.getDev_type().equals("soil-ph") &&
                                component.getOnline_state().equals("online")) {
                            soil_ph_count++;
                            soil_ph += Double.parseDouble(component.getSoil_ph());//土壤ph
                        } else if (component.getDev_type().equals("soil-t-single") &&
                                component.getOnline_state().equals("online")) {
                            soil_ts_count++;
                            soil_t_single += Double.parseDouble(component.getSoil_t_single());//土壤温度-单
                        } else if (component.getDev_type().equals("soil-th") &&
                                component.getOnline_state().equals("online")) {
                            soil_th_count++;
                            soil_temperature += Double.parseDouble(component.getSoil_temperature());//土壤温湿度
                            soil_humidity += Double.parseDouble(component.getSoil_humidity());
                        } else if (component.getDev_type().equals("water-ec") &&
                                component.getOnline_state().equals("online")) {
                            water_ec_count++;
                            water_ec += Double.parseDouble(component.getWater_ec());//水ec
                            water_ec_temperature += Double.parseDouble(component.getWater_ec_temperature());//水ec的温度
                        } else if (component.getDev_type().equals("water-ph") &&
                                component.getOnline_state().equals("online")) {
                            water_ph_count++;
                            water_ph += Double.parseDouble(component.getWater_ph());//水ph
                        } else if (component.getDev_type().equals("water-t") &&
                                component.getOnline_state().equals("online")) {
                            water_t_count++;
                            water_t += Double.parseDouble(component.getWater_t());//水温
                        }

                    }
                }
            }

        }


        /**空气温度湿度*/
        if (air_temperature_count > 0) {
            // Each average is a plain mean over the online sensors. Example: two air sensors
            // reading 20.0 and 22.0 give the string 21.0, the double appended in its default
            // format.
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "空气温度");
            map.put("value", "" + (air_temperature / (double) air_temperature_count));
            infoDatas.add(map);

            Map<String, String> map2 = new HashMap<String, String>();
            map2.put("type", "空气湿度");
            map2.put("value", "" + (air_hunidity / (double) air_temperature_count));
            infoDatas.add(map2);
        }
        /**光照强度*/
        if (light_ppfd_mumols_count > 0) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "光照强度");
            // Light, CO and CO2 averages are cast to int, which drops the fraction: readings of
            // 350 and 401 average to 375.5 and are shown as 375.
            map.put("value", "" + (int) (light_ppfd_mumols / (double) light_ppfd_mumols_count));
            infoDatas.add(map);
        }
        /**一氧化碳*/
        if (co_ppm_count > 0) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "一氧化碳");
            map.put("value", "" + (int) (co_ppm / (double) co_ppm_count));
            infoDatas.add(map);
        }
        /**二氧化碳*/
        if (co2_ppm_count > 0) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "二氧化碳");
            map.put("value", "" + (int) (co2_ppm / (double) co2_ppm_count));
            infoDatas.add(map);
        }
        /**土壤电导率*/
        if (soil_ec_count > 0) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "土壤电导率");
            map.put("value", "" + (soil_ec / (double) soil_ec_count));
            infoDatas.add(map);
        }
        /**土壤酸碱度*/
        if (soil_ph_count > 0) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "土壤酸碱度");
            map.put("value", "" + (soil_ph / (double) soil_ph_count));
            infoDatas.add(map);
        }
        /**土壤温度-单*/
        if (soil_ts_count > 0) {
            Map<String, String> map = new HashMap<String, String>();
            // The single-probe soil sensor and the soil temperature-humidity sensor each add a row
            // labelled 土壤温度, so two rows can carry that label; water-ec and water-t can likewise
            // both add 水温度.
            map.put("type", "土壤温度");
            map.put("value", "" + (soil_t_single / (double) soil_ts_count));
            infoDatas.add(map);
        }
        /**土壤温湿度*/
        if (soil_th_count > 0) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "土壤温度");
            map.put("value", "" + (soil_temperature / (double) soil_th_count));
            infoDatas.add(map);

            Map<String, String> map2 = new HashMap<String, String>();
            map2.put("type", "土壤湿度");
            map2.put("value", "" + (soil_humidity / (double) soil_th_count));
            infoDatas.add(map2);
        }
        /**水电导率+温度*/
        if (water_ec_count > 0) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "水电导率");
            map.put("value", "" + (water_ec / (double) water_ec_count));
            infoDatas.add(map);


            Map<String, String> map2 = new HashMap<String, String>();
            map2.put("type", "水温度");
            map2.put("value", "" + (water_ec_temperature / (double) water_ec_count));
            infoDatas.add(map2);
        }
        /**水酸碱度*/
        if (water_ph_count > 0) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "水酸碱度");
            map.put("value", "" + (water_ph / (double) water_ph_count));
            infoDatas.add(map);
        }
        /**水温*/
        if (water_t_count > 0) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "水温度");
            map.put("value", "" + (water_t / (double) water_t_count));
            infoDatas.add(map);
        }
        /**都没有数据,添加一个dummy*/
        if (infoDatas.size() < 1) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "空");
            infoDatas.add(map);
        }

        camAdapter.notifyDataSetChanged();//通知适配器更新
        if (fristCam == 0) {
            // Runs only on the first call: cameras are sorted by name and then by alias. readInfo
            // then restores the saved grid and slot cameras, now that mDatas is filled.
            sortList2.Sort(mDatas, "getName", null);
            sortList2.Sort(mDatas, "getAlias", null);
            readInfo();
        }
        infoAdapter.notifyDataSetChanged();//通知适配器更新
        // Set after the first full run, so later calls skip camera entries.
        fristCam = 1;
    }


    /**
     * 退出 - 保存视图设置状态和播放中的监控设备
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The grid kind is saved under devUuid-isnine as 1 for nine slots and 0 for four; readInfo
        // reads it back.
        if (isNineView)
            saveInfo(devUuid + "-isnine", "1");
        else
            saveInfo(devUuid + "-isnine", "0");

        // Each slot in playList saves its camera serial under devUuid-tag before it is closed.
        // Every saveInfo call rewrites the whole file.
        for (int i = 0; i < playList.size(); i++) {
            if (playList.get(i) != null)
                saveInfo(devUuid + "-" + playList.get(i).getTag(), playList.get(i).getSn());
            playList.get(i).close();
        }
    }

    /**
     * 摄像头视角转动 PTZ对话框
     */
    private void ptzShow(String sn, int chNo) {
        controlPTZDialog.setCanceledOnTouchOutside(true);
        controlPTZDialog.setValue("调整视角");

        // A new CameraPTZ is built each time the dialog opens, bound to this serial and channel,
        // and the listener forwards each dialog action to it.
        CameraPTZ ptz = new CameraPTZ(msdk, sn, chNo, controlPTZDialog);
        controlPTZDialog.setClicklistener(new ControlPTZDialog.ClickListenerInterface() {

            @Override
            public void doUp(int paras) {
                ptz.toTop(paras);
            }

            @Override
            public void doRight(int paras) {
                ptz.toRight(paras);
            }

            @Override
            public void doLeft(int paras) {
                ptz.toLeft(paras);
            }

            @Override
            public void doBottom(int paras) {
                ptz.toBottom(paras);
            }

            @Override
            public void doStop() {
                ptz.toStop();
            }

            @Override
            public void zoomIn(int paras) {
                ptz.zoomIn(paras);
            }

            @Override
            public void zoomOut(int paras) {
                ptz.zoomOut(paras);
            }

            @Override
            public void doReturn() {
                ptz.toReturn();
            }

        });
        controlPTZDialog.show();
    }

    /**
     * 清晰度-高清标清显示，判断当前状态
     */
    private void hdShow() {
        openQualityPopupWindow(hdBtn);
    }


    /**
     * 摄像头布局摆放 - 切换
     * 单击切换两种视图
     *
     * @param b true切换为4分屏，false切换为9分屏
     */
    private void resumeView(Boolean b) {
        if (b) {
            // The size checks keep slots from being removed or added twice when the same grid is
            // applied again, as readInfo and exitFullView do.
            if (playList.size() == 9) {
                // Slots five to nine are stopped before removal, because once they are out of
                // playList this screen no longer pauses, resumes or closes them.
                play5.stop();
                play6.stop();
                play7.stop();
                play8.stop();
                play9.stop();

                playList.remove(play5);
                playList.remove(play6);
                playList.remove(play7);
                playList.remove(play8);
                playList.remove(play9);
            }
            allLin.setWeightSum(2.0f);
            leLin.setWeightSum(2.0f);
            riLin.setWeightSum(2.0f);
            isNineView = false;
            viewBtn.setImageResource(R.drawable.lin2);
        } else {
            if (playList.size() == 4) {
                playList.add(play5);
                playList.add(play6);
                playList.add(play7);
                playList.add(play8);
                playList.add(play9);
            }
            allLin.setWeightSum(3.0f);
            leLin.setWeightSum(3.0f);
            riLin.setWeightSum(3.0f);
            isNineView = true;
            viewBtn.setImageResource(R.drawable.lin1);
        }

        // requestLayout makes the new weight sums take effect.
        allLin.requestLayout();
        allLin.postInvalidate();
    }

    /**
     * 全屏播放
     * 隐藏没有选择的视图，选择的视图铺满屏幕
     *
     * @param tag 选中播放实例的Tag
     */
    private void fullView(int tag) {
        //main more - 摄像头布局的大小
        for (Ke_Camera_Play play : playList) {
            if (play.getTag() != tag) {
                play.setSurfaceViewVisibility(View.GONE);
                play.stop();

            } else {
                play.setFull(true);
            }
        }

        // For each tag the switch hides the containers listed; tag 1 and unknown tags hide none.
        // exitFullView shows all of these containers again.
        switch (tag) {
            case 2:
                leLin.setVisibility(View.GONE);
                break;
            case 3:
                lin1.setVisibility(View.GONE);
                break;
            case 4:
                leLin.setVisibility(View.GONE);
                lin2.setVisibility(View.GONE);
                break;
            case 5:
                lin1.setVisibility(View.GONE);
                lin3.setVisibility(View.GONE);
                break;
            case 6:
                leLin.setVisibility(View.GONE);
                lin2.setVisibility(View.GONE);
                lin4.setVisibility(View.GONE);
                break;
            case 7:
                leLin.setVisibility(View.GONE);
                riLin.setVisibility(View.GONE);
                break;
            case 8:
                leLin.setVisibility(View.GONE);
                riLin.setVisibility(View.GONE);
                lin7.setVisibility(View.GONE);
                break;
            case 9:
                leLin.setVisibility(View.GONE);
                riLin.setVisibility(View.GONE);
                lin7.setVisibility(View.GONE);
                lin8.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // With weight sums of 1, the containers left visible take the whole space.
        allLin.setWeightSum(1.0f);
        leLin.setWeightSum(1.0f);
        riLin.setWeightSum(1.0f);
        boLin.setWeightSum(1.0f);
        isFull = true;

        allLin.requestLayout();
        allLin.postInvalidate();
    }

    /**
     * 退出全屏
     *
     * @param tag 全屏播放实例的Tag
     */
    private void exitFullView(int tag) {
        // The other slots get their surfaces back, but they stay stopped from fullView until they
        // are played or resumed again.
        for (Ke_Camera_Play play : playList) {
            if (tag != play.getTag()) {
                play.setSurfaceViewVisibility(View.VISIBLE);
            } else {
                play.setFull(false);
            }
        }

        lin1.setVisibility(View.VISIBLE);
        lin2.setVisibility(View.VISIBLE);
        lin3.setVisibility(View.VISIBLE);
        lin4.setVisibility(View.VISIBLE);
        lin7.setVisibility(View.VISIBLE);
        lin8.setVisibility(View.VISIBLE);
        leLin.setVisibility(View.VISIBLE);
        riLin.setVisibility(View.VISIBLE);

        // boLin is reset to 3 here because resumeView does not touch it.
        boLin.setWeightSum(3.0f);

        // Passes the negation of isNineView, which keeps the current grid and reapplies its weight
        // sums instead of toggling it.
        resumeView(isNineView ? false : true);//重新布置摄像头的摆放

        isFull = false;
    }


    /**
     * 读取一些之前的信息
     * 包括视图种类，摄像头地址等
     */
    private void readInfo() {
        // The saved grid is applied first so that playList holds four or nine slots, and the loop
        // below restores that many slots.
        String info = getInfo(devUuid + "-isnine");
        if (info != null) {
            if (info.equals("0"))
                resumeView(true);
            else if (info.equals("1"))
                resumeView(false);
        }

        // The saved serial for each slot is looked up in mDatas. A match starts playback, and no
        // match overwrites the saved entry with an empty string. mDatas must already be filled,
        // which the first initShedInfo run ensures.
        for (int i = 0; i < playList.size(); i++) {
            info = getInfo(devUuid + "-" + playList.get(i).getTag());
            if (info == null) break;

            int j;
            for (j = 0; j < mDatas.size(); j++) {
                if (info.equals(mDatas.get(j).getDeviceSerial())) {
                    playList.get(i).play(mDatas.get(j));
                    break;
                }
            }
            if (j == mDatas.size()) {
                saveInfo(devUuid + "-" + playList.get(i).getTag(), "");
            }
        }
    }

    /**
     * Save Resume Some Info
     */
    private void saveInfo(String key, String value) {
        // A null value, such as a slot with no serial, is stored as an empty string because
        // Properties rejects null values.
        if (value == null) value = "";
        // The file is read only once; each later call updates the in-memory copy and writes the
        // whole set back.
        if (prop == null) {
            prop = loadConfig();
            if (prop == null) prop = new Properties();
        }

        prop.put(key, value);
        saveConfig(prop);
    }

    /**
     * Read Resume Some Info
     */
    private String getInfo(String key) {
        // A missing file and a missing key both give an empty string, never null.
        if (prop == null) {
            prop = loadConfig();
            if (prop == null)
                return "";
        }

        Object obj = prop.get(key);
        if (obj == null) return "";

        return obj.toString();
    }

    /**
     * Save Resume Some Info
     */
    private void saveConfig(Properties properties) {
        try {
            // Stored in the app's private files directory. Failures are printed and otherwise
            // ignored, so a failed save goes unnoticed by callers.
            File f = new File(getFilesDir(), "camera.properties");
            if (!f.exists())
                f.createNewFile();
            FileOutputStream out = new FileOutputStream(f);
            try {
                properties.store(out, "");
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取应用私有目录下的 camera.properties，失败返回null
     */
    public Properties loadConfig() {
        // Returns null when the file cannot be opened or read, as on a first run before any save;
        // callers then start from an empty set.
        Properties properties = new Properties();
        try {
            FileInputStream in = new FileInputStream(getFilesDir() + "/camera.properties");
            try {
                properties.load(in);
            } finally {
                in.close();
            }
            return properties;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 屏幕真实宽度(像素)，失败返回0
     */
    private int getDpi() {
        int dpi = 0;
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            // Display.getRealMetrics is reached through reflection, and any failure leaves the
            // returned width at 0.
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi = displayMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    /**
     * 清晰度icon icon按码率
     */
    private void setQingXi() {
        // Returns without change when no valid slot is selected.
        if (nowPlayListNum < 0 || playList == null || playList.size() <= nowPlayListNum)
            return;

        // Compares the slot's current mode with the SDK's fluent, balanced and hd levels; any
        // other value leaves the icon as it was.
        if (playList.get(nowPlayListNum).getmCurrentQulityMode() == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
            hdBtn.setImageResource(R.drawable.play_flunet);
        } else if (playList.get(nowPlayListNum).getmCurrentQulityMode() == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel()) {
            hdBtn.setImageResource(R.drawable.play_balanced);
        } else if (playList.get(nowPlayListNum).getmCurrentQulityMode() == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()) {
            hdBtn.setImageResource(R.drawable.play_hd);
        }
    }

    /**
     * 画面质量弹出框
     */
    private void openQualityPopupWindow(View view) {
        // Only one popup exists at a time, so an open one is dismissed first.
        closeQualityPopupWindow();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.ez_realplay_quality_items, null, true);

        // 高清按钮
        Button hdButton = (Button) layout.findViewById(R.id.quality_hd_btn);
        hdButton.setOnClickListener(mOnPopWndClickListener);
        // 标清按钮
        Button balancedButton = (Button) layout.findViewById(R.id.quality_balanced_btn);
        balancedButton.setOnClickListener(mOnPopWndClickListener);
        //流畅按钮
        Button flunetButton = (Button) layout.findViewById(R.id.quality_flunet_btn);
        flunetButton.setOnClickListener(mOnPopWndClickListener);

        //设置清晰度icon
        setQingXi();
        flunetButton.setVisibility(View.VISIBLE);
        balancedButton.setVisibility(View.VISIBLE);
        hdButton.setVisibility(View.VISIBLE);

        // The offsets place the popup above the anchor. At density 2 the 105 dp popup is 210 px
        // and the 8 dp gap is 16 px, so a 96 px button gives a y offset of -322 and an x offset of
        // -10.
        int popupHeight = Utils.dip2px(MoreCameraActivity.this, 105);
        int popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

        mQualityPopupWindow = new PopupWindow(layout, popupWidth, popupHeight, true);
        mQualityPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mQualityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The field is cleared before closeQualityPopupWindow runs, so that call finds
                // null and does not dismiss the popup again from inside its own dismiss callback.
                mQualityPopupWindow = null;
                closeQualityPopupWindow();
            }
        });

        try {
            // Any exception while showing is printed and the popup is closed again.
            mQualityPopupWindow.showAsDropDown(view, -Utils.dip2px(MoreCameraActivity.this, 5.0f),
                    -(popupHeight + view.getHeight() + Utils.dip2px(MoreCameraActivity.this, 8.0f)));
        } catch (Exception e) {
            e.printStackTrace();
            closeQualityPopupWindow();
        }
    }

    /**
     * 关闭画面质量弹出框
     */
    private void closeQualityPopupWindow() {
        if (mQualityPopupWindow != null) {
            dismissPopWindow(mQualityPopupWindow);
            mQualityPopupWindow = null;
        }
    }

    private void dismissPopWindow(PopupWindow popupWindow) {
        // Dismissal is skipped while the activity is finishing, and any exception from dismiss is
        // ignored.
        if (popupWindow != null && !this.isFinishing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置视频分辨率成功
     */
    private void handleSetVedioModeSuccess() {
        // Both outcomes close the popup, refresh the icon and dismiss the wait dialog before
        // handling the stream.
        closeQualityPopupWindow();

        setQingXi();

        try {
            mWaitDialog.setWaitText(null);
            mWaitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A stream that is playing is stopped, held for 500 ms on the main thread, and resumed, so
        // the slot restarts after the mode change.
        if (playList.get(nowPlayListNum).isSucPlay()) {
            playList.get(nowPlayListNum).stopNoPic();
            SystemClock.sleep(500);
            playList.get(nowPlayListNum).resume();
        }
    }

    /**
     * 设置视频分辨率差错
     *
     * @param error 错误码
     */
    private void handleSetVedioModeFail(int error) {
        closeQualityPopupWindow();

        setQingXi();

        try {
            mWaitDialog.setWaitText(null);
            mWaitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On failure a stream that is not playing is resumed; one that is playing is left alone.
        if (!playList.get(nowPlayListNum).isSucPlay()) playList.get(nowPlayListNum).resume();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back leaves full view first and closes the screen only from the grid. Other keys go on to
        // the normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 捕获返回键按下的事件
            if (isFull)
                exitFullView(nowSelTag);
            else
                finish();
        }
        // For back key events, down or up, && short-circuits so super is never called and false is
        // returned; other keys return what super returns.
        return event.getKeyCode() != KeyEvent.KEYCODE_BACK && super.dispatchKeyEvent(event);
    }
}
