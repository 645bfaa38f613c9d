/*
 * Shows a live camera feed above a list of relay devices for the shed whose id arrives in the
 * "dev_uuid" intent extra. getShedInfo loads the shed through MyNoHttp, and initShedInfo splits
 * its components into single relays (erelayList), double relays (erelay2List) and IP cameras
 * (cameraDatas); the cameras are fed to Ke_Camera_Play. A relay command goes through actionErelay
 * or actionErelayDouble and is followed by a TimeCount per serial number, which polls
 * getEndDeviceInfo until the status changes or the shared mytime budget reaches 60000. Player
 * events, poll results and AllErelaySpinner progress all reach the UI thread as mHandler message
 * codes. A java.util.Timer re-runs getShedInfo periodically, and a playback panel lists and plays
 * the recordings of a chosen date.
 */
package com.app.linkdotter.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import camera.CameraPTZ;

import com.app.adds.GetImage;
import com.app.adds.MyLog;
import com.app.adds.SortList;
import com.app.farmwork.utils.ImageUtil;
import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.CamSpinAdapter;
import com.app.garbelia.adapters.SimpleDoubleAdapter;
import com.app.garbelia.adapters.SimpleViewHolder;
import com.app.garbelia.beans.AutoTaskList;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceBean;
import com.app.garbelia.beans.DeviceType;
import com.app.garbelia.beans.ShedInfo;
import com.app.garbelia.camera.CameraInfo;
import com.app.linkdotter.camera.Ke_Camera_Play;
import com.app.linkdotter.camera.WaitDialog;
import com.app.linkdotter.dialog.AlarmDialog;
import com.app.linkdotter.dialog.AlarmSimpleCallBack;
import com.app.garbelia.dialog.ErelayActionModelDialog;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.linkdotter.list.RemoteListUtil;
import com.app.linkdotter.list.bean.ClickedListItem;
import com.app.linkdotter.list.bean.CloudPartInfoFileEx;
import com.app.linkdotter.list.querylist.SectionListAdapter;
import com.app.linkdotter.list.querylist.StandardArrayAdapter;
import com.app.garbelia.utils.MyUser;
import com.app.garbelia.utils.TAUtils;
import com.app.garbelia.views.AllErelaySpinner;
import com.app.garbelia.views.ControlPTZDialog;
import com.app.garbelia.views.MyProgressDialog;
import com.app.garbelia.views.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garbelia.shed.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.resp.CloudPartInfoFile;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.PinnedHeaderListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Lifecycle: onCreate finishes at once when no uuid is given; otherwise it runs init, which builds
 * the views, the adapters and the player. The first data load happens in onResume, so the lists
 * stay empty until then.
 */
public class CameraRelayNewActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Same object as this; kept as the context for dialogs, inflaters and requests created inside
	 * anonymous classes.
	 */
	private BaseActivity activity;
	private LayoutInflater inflater;

	/**
	 * Shed id read in onCreate and passed to every MyNoHttp request and to AllErelaySpinner.
	 */
	private String devUuid = "";
	private ShedInfo shedInfo;


	/**
	 * Replaced by shedInfo.getComponents() on each initShedInfo call, so the initial empty list
	 * only matters before the first load.
	 */
	private List<Components> components = new ArrayList<>();
	/**
	 * Backing list of the first section of relaySimpleAdapter; cleared and refilled by
	 * initShedInfo and updated in place by message 12401.
	 */
	private List<Components> erelayList;
	/**
	 * Orders components in place in initShedInfo by the getter name it is given; sortList2 does
	 * the same for cameraDatas.
	 */
	private SortList<Components> sortList;
	/**
	 * Backing list of the second adapter section, for double relays; message 22401 writes new
	 * statuses into it.
	 */
	private List<Components> erelay2List;
	private SortList<CameraInfo> sortList2;

	/**
	 * Drives the periodic getShedInfo refresh. A cancelled java.util.Timer cannot schedule again,
	 * so every restart below replaces it with a new Timer before calling startTimer.
	 */
	private Timer timerRe = new Timer();
	/**
	 * The TimerTask that is currently scheduled on timerRe; it only calls getShedInfo.
	 */
	private TimerTask task;

	/**
	 * Progress dialog kept open while a relay command is pending; the poll results close it.
	 */
	private MyProgressDialog myDialog;

	/**
	 * Maps a component serial number to its pending status-poll countdown. startTimer(Components,
	 * int) replaces any existing entry, so each serial has at most one. finish() sets the map to
	 * null, which is why every use checks for null.
	 */
	private HashMap<String,TimeCount> mCountMap;

	private ListView relayListView;
	private SimpleDoubleAdapter<Components,Components> relaySimpleAdapter;
	private AllErelaySpinner allErelaySpinner;


	private ShareDialog shareDialog;

	/**
	 *   Camera
	 */

	private TextView tit;

	private Button shareB, playbackB;
	private ImageButton screenB;
	private LinearLayout backBtn;
	LinearLayout.LayoutParams params;
	private CheckTextButton screenB2;
	/**
	 * Index into cameraDatas of the camera now playing; the camera spinner ignores a selection
	 * equal to it.
	 */
	private int nowCameraPos = 0;
	/**
	 * Full-screen flag, toggled by the two screen buttons, by message 24 and by the Back key, and
	 * then applied by changeScreen.
	 */
	private boolean isFull = false;
	private TextView camIdTV;
	/**
	 * Handler() binds to the looper of the thread that builds the activity, which is the UI
	 * thread, so work posted from the player, network callbacks and background threads runs there.
	 * Codes 13–60 come from kePlayer, 12400–100000 from the status polls, and 60001–60004 from
	 * AllErelaySpinner.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				// Toggles the control overlay; in full screen it also shows or hides the system
				// bars with it. It then refreshes the PTZ and play buttons from the player state.
				case 13:
					if (addLin.getVisibility() == View.INVISIBLE) {
						addLin.setVisibility(View.VISIBLE);
						if (isFull) {
							mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
						}
					} else {
						addLin.setVisibility(View.INVISIBLE);
						if (isFull) {
							mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
						}
					}
					// PTZ button shown dimmed at 0.2 alpha when the current camera reports no PTZ
					// support.
					if(kePlayer.isPTZ())
					{
						ptzBtn.setAlpha(1.0f);
					}
					else
					{
						ptzBtn.setAlpha(0.2f);
					}
					if(kePlayer.isSucPlay()) {
						playBtn.setBackgroundResource(R.drawable.play_stop_selector);
					}
					else
					{
						playBtn.setBackgroundResource(R.drawable.play_play_selector);
					}
					break;
				// Codes 14–16 set single control states directly, without toggling the overlay.
				case 14:
					ptzBtn.setAlpha(1.0f);
					break;
				case 15:
					playBtn.setBackgroundResource(R.drawable.play_stop_selector);
					break;
				case 16:
					playBtn.setBackgroundResource(R.drawable.play_play_selector);
					break;

				// Codes 17–21 form the quality-change flow: 17 opens the wait dialog, 18 and 19
				// report the result, and 20 and 21 enable or disable the quality button.
				case 17:
					mWaitDialog.setWaitText("正在设置画面质量…");
					mWaitDialog.show();
					break;
				case 18:
					handleSetVedioModeSuccess();
					break;
				case 19:
					handleSetVedioModeFail(msg.arg1);
					break;
				case 20:
					hdBtn.setAlpha(1.0f);
					hdBtn.setEnabled(true);
					setQingXi();
					break;
				case 21:
					hdBtn.setAlpha(0.2f);
					hdBtn.setEnabled(false);
					setQingXi();
					break;
				// Capture saved: msg.obj is the image path as a string. The preview is shown, the
				// share dialog opens, and a background thread posts code 30 after 30 s to hide the
				// preview again on the UI thread.
				case 22:
					mRealPlayCaptureRl.setVisibility(View.VISIBLE);
					mRealPlayCaptureIv.setImageURI(Uri.parse(msg.obj.toString()));
					Toast.makeText(activity, getResources().getString(R.string.already_saved_to_volume), Toast.LENGTH_SHORT).show();
					shareToImg(1);
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {Thread.sleep(30000); } catch (InterruptedException e) { e.printStackTrace(); }
							mHandler.sendEmptyMessage(30);
						}
					}).start();
					break;
				case 23:
					Toast.makeText(activity, "截图失败", Toast.LENGTH_SHORT).show();
					break;
				// Same toggle as the screen buttons, requested by the player view.
				case 24:
					if(isFull) {
						isFull = false;
					}
					else
					{
						isFull = true;
					}
					changeScreen();
					break;
				case 30:
					mRealPlayCaptureRl.setVisibility(View.GONE);
					break;

				// Recording-list result. msg.obj is the list of CloudPartInfoFileEx, and the
				// bundle key "camera" is passed on to the section adapter. A null or empty list
				// shows the no-video placeholder instead of the list.
				case 55:
					progressBar.setVisibility(View.GONE);
					List<CloudPartInfoFileEx> list = (List<CloudPartInfoFileEx>) msg.obj;
					if (list == null || list.size() < 1) {
						novideImg.setVisibility(View.VISIBLE);
						listviewLine.setVisibility(View.GONE);
					} else {
						novideImg.setVisibility(View.GONE);
						listviewLine.setVisibility(View.VISIBLE);
						Bundle bundle = msg.getData();
						String camera = bundle.getString("camera");
						initVideoListView(list,camera);
					}
					break;
				case 56:
					progressBar.setVisibility(View.GONE);
					novideImg.setVisibility(View.VISIBLE);
					listviewLine.setVisibility(View.GONE);
					break;

				// Copies the player's playback state into isPlayBack so that the pause button
				// toggles from the correct state.
				case 57:
					isPlayBack = kePlayer.isSucPlayBack();
					if (isPlayBack) {
						playbackPauseB.setBackgroundResource(R.drawable.ez_remote_list_pause_btn_selector);
					} else {
						playbackPauseB.setBackgroundResource(R.drawable.ez_leave_message_play_selector);
					}
					break;

				// msg.arg1 is on the seekbar's 0–1000 scale and msg.obj is the elapsed-time label.
				// Code 59 sets the total duration and code 60 marks the end by copying the end
				// time into the begin label.
				case 58:
					progressSeekbar.setProgress(msg.arg1);
					beginTimeTV.setText(msg.obj.toString());
					break;
				case 59:
					beginTimeTV.setText("00:00:00");
					endTimeTV.setText(msg.obj.toString());
					break;
				case 60:
					beginTimeTV.setText(endTimeTV.getText());
					break;


				// Single relay status still unchanged (msg.obj is the serial). While mytime is
				// below 60000 the same TimeCount is restarted for another poll. Each reply adds
				// 500 to a budget that starts at 500, so the 119th reply reaches 60000 and ends
				// the polling with an error.
				case 12400:
					if(mytime<60000) {
						if (mCountMap != null && mCountMap.containsKey(msg.obj)) {
							mCountMap.get(msg.obj).start();
						}
					}
					else
					{
						myDialog.dismiss();
						// arg1 carries the unchanged status: still "1" means closing failed, and
						// still "0" means opening failed.
						if((""+msg.arg1).equals("1")) {
							popOfflineDialog("关闭失败");
						}
						else if((""+msg.arg1).equals("0"))
						{
							popOfflineDialog("打开失败");
						}
						if (mCountMap != null && mCountMap.containsKey(msg.obj)) {
							mCountMap.get(msg.obj).cancel();
							mCountMap.remove(msg.obj);
						}
					}
					break;
				// Single relay status changed: arg2 is the row position and obj is the component,
				// already updated. initShedInfo may have rebuilt erelayList since the command was
				// sent, so the row is updated only when the position is in range and its serial
				// still matches.
				case 12401:
					int p_list =  msg.arg2;
					Components components = (Components) msg.obj;
					String erstatus = "" + msg.arg1;
					myDialog.dismiss();
					if(p_list > -1&&p_list<erelayList.size()) {
						if(erelayList.get(p_list).getSn().equals(components.getSn())) {
							erelayList.get(p_list).setStatus(erstatus);
							relaySimpleAdapter.notifyDataSetChanged();
						}
					}
					if(erstatus.equals("0")){
						popOfflineDialog("成功关闭");
					}else if(erstatus.equals("1")){
						popOfflineDialog("成功打开");
					}
					// The countdown is removed here so that a later command for the same serial
					// starts fresh.
					if (mCountMap != null && mCountMap.containsKey(components.getSn())) {
						mCountMap.get(components.getSn()).cancel();
						mCountMap.remove(components.getSn());
					}
					break;
				// The poll reply had no device or status, or the request failed. This case retries
				// under the same budget as 12400; arg1 was set by getEndDeviceInfo to 2 for a
				// double relay and 1 otherwise, and picks which message is shown.
				case 100000:
					if(mytime<60000) {
						if (mCountMap != null && mCountMap.containsKey(msg.obj)) {
							mCountMap.get(msg.obj).start();
						}
					}
					else
					{
						myDialog.dismiss();
						if(("" + msg.arg1).equals("0")) {
							popOfflineDialog("失败！设备处于展开状态！");
						}else if(("" + msg.arg1).equals("2")){
							popOfflineDialog("失败！设备处于停止状态！");
						}else if(("" + msg.arg1).equals("1")){
							popOfflineDialog("失败！设备处于收拢状态！");
						}
						if (mCountMap != null && mCountMap.containsKey(msg.obj)) {
							mCountMap.get(msg.obj).cancel();
							mCountMap.remove(msg.obj);
						}
					}
					break;
				// Double relay status unchanged. arg1 is the old status (0, 1 or 2) and picks the
				// message; the retry budget works as in 12400.
				case 22400:
					if(mytime<60000) {
						if (mCountMap != null && mCountMap.containsKey(msg.obj)) {
							mCountMap.get(msg.obj).start();
						}
					}
					else
					{
						myDialog.dismiss();
						if(("" + msg.arg1).equals("0")) {
							popOfflineDialog("失败！设备处于展开状态！");
						}else if(("" + msg.arg1).equals("2")){
							popOfflineDialog("失败！设备处于停止状态！");
						}else if(("" + msg.arg1).equals("1")){
							popOfflineDialog("失败！设备处于收拢状态！");
						}
						if (mCountMap != null && mCountMap.containsKey(msg.obj)) {
							mCountMap.get(msg.obj).cancel();
							mCountMap.remove(msg.obj);
						}
					}
					break;
				// Double relay status changed, with the same position and serial check as 12401.
				// Status 2 is stop, 0 is the "forward" action and 1 is the "back" action, matching
				// the buttons in updateUI2.
				case 22401:
					int pos =  msg.arg2;
					Components components2 = (Components) msg.obj;
					String erstatus2 = "" + msg.arg1;
					myDialog.dismiss();
					if(pos > -1&&pos<erelay2List.size()) {
						if(erelay2List.get(pos).getSn().equals(components2.getSn())) {
							erelay2List.get(pos).setStatus(erstatus2);
							relaySimpleAdapter.notifyDataSetChanged();
						}
					}
					if(erstatus2.equals("2")) {
						popOfflineDialog("成功停止");
					}else if(erstatus2.equals("0")){
						popOfflineDialog("成功展开");
					}else if(erstatus2.equals("1")){
						popOfflineDialog("成功收拢");
					}
					if (mCountMap != null && mCountMap.containsKey(components2.getSn())) {
						mCountMap.get(components2.getSn()).cancel();
						mCountMap.remove(components2.getSn());
					}
					break;
				// AllErelaySpinner batch started: msg.obj is the text to show. The shed refresh is
				// restarted at a 500 ms period so the rows follow the batch closely.
				case 60001:

					myDialog.setMessage(msg.obj.toString());
					myDialog.show();
					if(timerRe!=null) {
						timerRe.cancel();
					}
					timerRe = new Timer();
					startTimer(0, 500);
					break;
				// Progress text update only; the dialog stays open.
				case 60002:

					myDialog.setMessage(msg.obj.toString());
					break;
				// Batch finished: the spinner is stopped, the result text is shown, and the
				// refresh returns to a 5 s period.
				case 60003:
					myDialog.dismiss();
					allErelaySpinner.stop();
					popOfflineDialog(msg.obj.toString());
					if(timerRe!=null) {
						timerRe.cancel();
						timerRe = new Timer();
						startTimer(0, 5000);
					}
					break;
				// Handled the same way as 60003: the dialog closes, the spinner stops and refresh
				// returns to every 5 s.
				case 60004:

					myDialog.dismiss();
					allErelaySpinner.stop();
					popOfflineDialog(msg.obj.toString());
					if(timerRe!=null) {
						timerRe.cancel();
						timerRe = new Timer();
						startTimer(0, 5000);
					}
					break;
			}
		};
	};





	private PinnedHeaderListView pinnedHeaderListView;

	/**
	 * Adapters for the recording list; initVideoListView rebuilds them for each new result.
	 */
	private StandardArrayAdapter mArrayAdapterForLocal;
	private SectionListAdapter mSectionAdapterForLocal;
	private SectionListAdapter sectionAdapter;
	private boolean isPlayBack;
	private ImageButton backIB, playbackPauseB;
	private ImageView dateIV;
	private TextView beginTimeTV, endTimeTV;
	private ProgressBar progressBar;
	/**
	 * Date used for the recording query. It stays null until the playback button first sets it to
	 * today, and the date picker needs it set.
	 */
	private Date queryDate;
	private LinearLayout novideImg, addLin, controlLin1, controlLin2;
	private RelativeLayout listviewLine, contentTabCloudRoot, topRL;
	private TextView dateTV;
	private LinearLayout dateLin;
	private SeekBar progressSeekbar;
	private LinearLayout cameraL, topL, allerelay;
	/**
	 * Cameras built from cameraip components on the first load only. The list is shared with
	 * camSpiAdapter, so notifyDataSetChanged refreshes the spinner.
	 */
	private List<CameraInfo> cameraDatas;
	private CamSpinAdapter camSpiAdapter;
	private Spinner camSpin;

	private LinearLayout controlAreaLin;

	/**
	 * 播放控制
	 */
	private ImageButton playBtn;

	/**
	 * PTZ控制
	 */
	private ImageButton ptzBtn;

	/**
	 * 视频质量控制
	 */
	private Button hdBtn;

	/**
	 * 画面大小
	 */
	private Button screenBtn;

	private View mainView;

	/**
	 * 控制面板
	 */
	private LinearLayout lin1;

	/**
	 * ptz控制面板
	 */
	private ControlPTZDialog controlPTZDialog;

	/**
	 * 屏幕显示尺寸
	 */
	private LocalInfo mLocalInfo = null;
	private EZOpenSDK msdk;
	private PopupWindow mQualityPopupWindow = null;

	private Map<String, Map<String, Object>> cameraMap;

	/**
	 * Wraps live view, capture, quality and playback for the camera view in cameraL, and reports
	 * its state back through mHandler.
	 */
	private Ke_Camera_Play kePlayer;

	/** 截图预览 **/
	private RelativeLayout mRealPlayCaptureRl = null;
	private RelativeLayout.LayoutParams mRealPlayCaptureRlLp = null;
	private ImageView mRealPlayCaptureIv = null;

	/**
	 * Non-cancelable translucent dialog shown while the stream quality is being changed.
	 */
	private WaitDialog mWaitDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
		devUuid = getIntent().getStringExtra("dev_uuid");
		if (devUuid == null || devUuid.equals("")) {
			this.finish();
			return;
		}
		mainView =  LayoutInflater.from(this).inflate(R.layout.camera_relay_activity,null);
		setContentView(mainView);
		mLocalInfo = LocalInfo.getInstance();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		mLocalInfo.setScreenWidthHeight(displayMetrics.widthPixels, displayMetrics.heightPixels);
		float density = getResources().getDisplayMetrics().density;// 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
		final float DO_BARHEIGHT = 25.0f; // do bar height
		mLocalInfo.setNavigationBarHeight((int) Math.ceil(DO_BARHEIGHT * density));
		msdk = EZOpenSDK.getInstance();
		msdk.enableP2P(true);
		init();

	}

	@Override
	protected void onResume() {
		super.onResume();
		getShedInfo();
		if(kePlayer!=null) {
			kePlayer.backResume();
		}
	}

	/**
	 * The order matters here: the lists and mCountMap exist before the views that use them, the
	 * relay adapter is bound before the refresh timer starts, and kePlayer is created only after
	 * cameraL is found.
	 */
	private void init() {
		sortList = new SortList<>();
		sortList2 = new SortList<>();
		erelayList = new ArrayList<>();
		erelay2List = new ArrayList<>();

		// mCountMap is created here; the handler and finish() treat null as meaning the activity
		// is closing.
		myDialog = new MyProgressDialog(this, "连接中，请稍等...");
		mCountMap = new HashMap<String,TimeCount>();


		shareB = (Button) findViewById(R.id.share);
		shareB.setOnClickListener(this);
		backBtn = (LinearLayout) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(this);
		playbackB = (Button) findViewById(R.id.playback);
		playbackB.setOnClickListener(this);
		tit = (TextView) findViewById(R.id.title_txt);
		tit.setText("监控");

		cameraMap = new HashMap<String, Map<String, Object>>();
		cameraDatas = new ArrayList<CameraInfo>();

		// The WeChat callbacks close the share dialog at once, while the QQ ones leave closing to
		// umShareListener.
		shareDialog = new ShareDialog(this);
		shareDialog.setClicklistener(new ShareDialog.ClickListenerInterface() {
			@Override
			public void qqClick() {
				share(SHARE_MEDIA.QQ);
			}

			@Override
			public void qqZoneClick() {
				share(SHARE_MEDIA.QZONE);
			}

			@Override
			public void wxClick() {
				share(SHARE_MEDIA.WEIXIN);
				shareDialog.dismiss();
			}

			@Override
			public void wxZoneClick() {
				share(SHARE_MEDIA.WEIXIN_CIRCLE);
				shareDialog.dismiss();
			}
		});

		/**
		 *  playback
		 */
		contentTabCloudRoot = (RelativeLayout) findViewById(R.id.content_tab_cloud_root);
		novideImg = (LinearLayout) findViewById(R.id.novideo_img);
		listviewLine = (RelativeLayout) findViewById(R.id.listview_line);
		pinnedHeaderListView = (PinnedHeaderListView) findViewById(R.id.listView);
		backIB = (ImageButton) findViewById(R.id.backIB);
		backIB.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);


		dateLin = (LinearLayout) findViewById(R.id.dateLin);
		dateLin.setOnClickListener(this);
		dateTV = (TextView) findViewById(R.id.dateTV);
		dateTV.setOnClickListener(this);
		dateIV = (ImageView) findViewById(R.id.dateIV);
		dateIV.setOnClickListener(this);



		screenB2 = (CheckTextButton) findViewById(R.id.fullscreen_button);
		screenB2.setOnClickListener(this);
		playbackPauseB = (ImageButton) findViewById(R.id.remote_playback_pause_btn);
		playbackPauseB.setOnClickListener(this);
		controlLin1 = (LinearLayout) findViewById(R.id.controlLin1);
		controlLin2 = (LinearLayout) findViewById(R.id.controlLin2);
		controlAreaLin = (LinearLayout) findViewById(R.id.control_area);

		progressSeekbar = (SeekBar) findViewById(R.id.progress_seekbar);
		// Progress counts thousandths of the selected clip's length.
		progressSeekbar.setMax(1000);
		progressSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = seekBar.getProgress();
				ClickedListItem clickedListItem = kePlayer.getCurrentClickItemFile();
				if (clickedListItem != null) {
					long beginTime = clickedListItem.getBeginTime();
					long endTime = clickedListItem.getEndTime();
					long seekTimeTemp = endTime - beginTime;
					seekTimeTemp /= 1000;
					long seekTime = beginTime + seekTimeTemp * progress;
					if (kePlayer.getMyPlay() != null) {
						Calendar cal = Calendar.getInstance();
						cal.setTime(new Date(seekTime));
						kePlayer.setStartloading();
						kePlayer.getMyPlay().seekPlayback(cal);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				ClickedListItem clickedListItem = kePlayer.getCurrentClickItemFile();
				if (clickedListItem != null) {
					long beginTime = clickedListItem.getBeginTime();
					long endTime = clickedListItem.getEndTime();
					long seekTime = beginTime + (endTime - beginTime) * progress / 1000;

					String showBeginTime = RemoteListUtil.convToUIDuration((int)(seekTime - beginTime) / 1000);
					beginTimeTV.setText(showBeginTime);
				}
			}
		});
		beginTimeTV = (TextView) findViewById(R.id.begin_time_tv);
		endTimeTV = (TextView) findViewById(R.id.end_time_tv);



		relayListView = (ListView) findViewById(R.id.column_list);

		// The header holding AllErelaySpinner is added before setAdapter, which older ListView
		// versions require.
		relayListView.setScrollingCacheEnabled(false);

		View view = LayoutInflater.from(activity)
				.inflate(R.layout.shed_lay_item, null);
		allerelay = (LinearLayout) view.findViewById(R.id.allerelay);
		// The spinner receives mHandler, so its batch progress arrives as codes 60001–60004.
		allErelaySpinner = new AllErelaySpinner(activity,inflater,devUuid,mHandler);
		allerelay.addView(allErelaySpinner.initView());


		relayListView.addHeaderView(view);

		// One adapter shows both lists: updateUI1 binds single relay rows from erelayList and
		// updateUI2 binds double relay rows from erelay2List.
		relaySimpleAdapter = new SimpleDoubleAdapter<Components, Components>(this, erelayList, R.layout.erelay_lay,erelay2List,R.layout.erelay2_lay) {
			@Override
			public void updateUI1(SimpleViewHolder holder, final int position, final Components erelay) {
				final TextView erelay_name = (TextView) holder.getItemView(R.id.erelay_name);
				final TextView erelay_ieee = (TextView) holder.getItemView(R.id.erelay_ieee);
				final TextView erelay_update_time = (TextView) holder.getItemView(R.id.erelay_update_time);

				final ImageView erelay_action_open = (ImageView) holder.getItemView(R.id.button_open);
				final ImageView erelay_action_status = (ImageView) holder.getItemView(R.id.erelay_status);
				final ImageView erelay_action_icon = (ImageView) holder.getItemView(R.id.water_valve);
				final RelativeLayout erelay_action_lay2 = (RelativeLayout) holder.getItemView(R.id.itemRL);
				final TextView modelTV = (TextView) holder.getItemView(R.id.modelTV);
				Date d = new Date(System.currentTimeMillis());
				final String sn = erelay.getSn();
				final String model = erelay.getWork_mode();
				if (model == null || model.equals("auto")) {
					modelTV.setText("手动、自动控制模式(点击切换)");
					modelTV.setTextColor(0xAA000000);
				} else {
					modelTV.setText("仅手动控制模式(点击切换)");
					modelTV.setTextColor(0xFFF08300);
				}

				if(erelay.getDev_alias()==null||erelay.getDev_alias().length()<1||erelay.getDev_alias().equals("undefined")) {
					erelay_name.setText(erelay.getDev_name());
				}
				else
				{
					erelay_name.setText(erelay.getDev_alias());
				}
				erelay_ieee.setText(erelay.getSn());
				erelay_action_icon.setImageResource(DeviceType.getComponentIcon(erelay.getDev_type(), erelay.getDev_extend_type(), erelay.getOnline_state()));

				String status = erelay.getStatus();
				erelay_action_status.setImageResource(GetImage.getErelayStatusImage(status));
				// An online_state other than "online" shows the warning in red and disables the
				// action button.
				if(erelay.getOnline_state().equals("online")) {
					erelay_update_time.setText("更新：" + TAUtils.dataFormatTransString(d));
					erelay_update_time.setTextColor(0xff888888);
					erelay_action_open.setClickable(true);
				}
				else {
					erelay_update_time.setText("警告：此设备不在线！");
					erelay_update_time.setTextColor(0xffff0000);
					erelay_action_open.setClickable(false);
				}
				erelay_action_open.setImageResource(GetImage.getErelayActionImage(status));

				// A null status ignores the click. Status "1" sends close ("0") at once; any other
				// status asks for confirmation before sending open ("1").
				erelay_action_open.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (erelay == null || erelay.getStatus() == null) {
							return;
						}
						if (erelay.getStatus().equals("1")) {

							actionErelay(erelay, "0", position);
						} else {
							getAlarmDialog().setAlarmCallBack(new AlarmSimpleCallBack() {
								@Override
								public boolean rightClick(int what) {
									super.rightClick(what);
									actionErelay(erelay, "1", position);
									return true;
								}
							}).setMessage("是否确定打开?").typeWithHint().setCancel(true).setWhat(1).show();
						}
					}
				});

				// Row click opens the mode dialog with the serial and mode captured at bind time.
				erelay_action_lay2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						changeModel(sn,model);
					}
				});

			}

			@Override
			public void updateUI2(SimpleViewHolder holder, final int position, final Components erelay2) {
				final TextView erelay_name = (TextView) holder.getItemView(R.id.erelay_name);
				final TextView erelay_ieee = (TextView) holder.getItemView(R.id.erelay_ieee);
				final TextView erelay_update_time = (TextView) holder.getItemView(R.id.erelay_update_time);
				final ImageView erelay_action_open = (ImageView) holder.getItemView(R.id.back);
				final ImageView erelay_action_close = (ImageView) holder.getItemView(R.id.forward);
				final ImageView erelay_action_stop = (ImageView) holder.getItemView(R.id.stop);
				final ImageView erelay_action_icon = (ImageView) holder.getItemView(R.id.water_valve);
				Date d = new Date(System.currentTimeMillis());
				final RelativeLayout erelay_action_layout = (RelativeLayout) holder.getItemView(R.id.itemRL);

				final TextView modelTV = (TextView) holder.getItemView(R.id.modelTV);

				if(erelay2.getDev_alias()==null||erelay2.getDev_alias().length()<1||erelay2.getDev_alias().equals("undefined")) {
					erelay_name.setText(erelay2.getDev_name());
				}
				else
				{
					erelay_name.setText(erelay2.getDev_alias());
				}
				final String sn = erelay2.getSn();
				final String model = erelay2.getWork_mode();
				erelay_ieee.setText(erelay2.getSn());

				if(model==null||model.equals("auto")) {
					modelTV.setText("手动、自动控制模式(点击切换)");
					modelTV.setTextColor(0xAA000000);
				}
				else
				{
					modelTV.setText("仅手动控制模式(点击切换)");
					modelTV.setTextColor(0xFFF08300);
				}

				if(erelay2.getOnline_state().equals("online")) {
					erelay_update_time.setText("更新：" + TAUtils.dataFormatTransString(d));
					erelay_update_time.setTextColor(0xff888888);
					erelay_action_open.setClickable(true);
					erelay_action_close.setClickable(true);
					erelay_action_stop.setClickable(true);
					erelay_action_close.setAlpha(1f);
					erelay_action_open.setAlpha(1f);
					erelay_action_stop.setAlpha(1f);
				}
				else {
					erelay_update_time.setText("警告：此设备不在线！");
					erelay_update_time.setTextColor(0xffff0000);
					erelay_action_open.setClickable(false);
					erelay_action_close.setClickable(false);
					erelay_action_stop.setClickable(false);
					erelay_action_close.setAlpha(.5f);
					erelay_action_open.setAlpha(.5f);
					erelay_action_stop.setAlpha(.5f);
				}
				erelay_action_icon.setImageResource(DeviceType.getComponentIcon(erelay2.getDev_type(),erelay2.getDev_extend_type(),erelay2.getOnline_state()));

				// A missing status is treated as "2", the stop state, before it is parsed.
				if(erelay2.getStatus()==null)
				{
					MyLog.warn("CameraRelayNewActivity","erelay2-status-null");
					erelay2.setStatus("2");
				}
				int value = Integer.parseInt(erelay2.getStatus());

				if (value==0) {
					erelay_action_close.setClickable(false);
					erelay_action_close.setBackgroundResource(R.drawable.but_up_sun2);
				} else {
					erelay_action_close.setClickable(true);
					erelay_action_close.setBackgroundResource(R.drawable.but_up_sun1);
				}

				if (value==1) {
					erelay_action_open.setClickable(false);
					erelay_action_open.setBackgroundResource(R.drawable.but_down_sun2);
				} else {
					erelay_action_open.setClickable(true);
					erelay_action_open.setBackgroundResource(R.drawable.but_down_sun1);
				}

				if (value==2) {
					erelay_action_stop.setClickable(false);
					erelay_action_stop.setBackgroundResource(R.drawable.but_stop2);
				} else {
					erelay_action_stop.setClickable(true);
					erelay_action_stop.setBackgroundResource(R.drawable.but_stop1);
				}
				// Stop is sent without confirmation; back and forward ask first, using dialog
				// codes 3 and 2.
				erelay_action_stop.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						actionErelayDouble(erelay2, "stop", position);
					}
				});
				erelay_action_open.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getAlarmDialog().setAlarmCallBack(new AlarmSimpleCallBack() {
							@Override
							public boolean rightClick(int what) {
								super.rightClick(what);
								actionErelayDouble(erelay2, "back", position);
								return true;
							}
						}).setMessage("是否确定收拢?").typeWithHint().setCancel(true).setWhat(3).show();
					}
				});
				erelay_action_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getAlarmDialog().setAlarmCallBack(new AlarmSimpleCallBack() {
							@Override
							public boolean rightClick(int what) {
								super.rightClick(what);
								actionErelayDouble(erelay2, "forward", position);
								return true;
							}
						}).setMessage("是否确定展开?").typeWithHint().setCancel(true).setWhat(2).show();
					}
				});
				erelay_action_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						changeModel(sn,model);
					}
				});
				// Setting the listeners made the buttons clickable again: an offline device takes no command.
				if(!erelay2.getOnline_state().equals("online")) {
					erelay_action_open.setClickable(false);
					erelay_action_close.setClickable(false);
					erelay_action_stop.setClickable(false);
				}

			}
		};
		relayListView.setAdapter(relaySimpleAdapter);

		// First refresh after 5 s, then one every 5 s. The TimerTask runs on the timer's own
		// thread.
		startTimer(5000, 5000);

		// Hidden until message 13 toggles it.
		addLin = (LinearLayout) findViewById(R.id.realplay_control_rl);
		addLin.setVisibility(View.INVISIBLE);

		controlPTZDialog = new ControlPTZDialog(CameraRelayNewActivity.this);

		playBtn = (ImageButton) findViewById(R.id.realplay_play_btn);
		ptzBtn = (ImageButton) findViewById(R.id.realplay_sound_btn);
		hdBtn = (Button) findViewById(R.id.realplay_quality_btn);
		screenBtn = (Button) findViewById(R.id.screen_btn);
		screenB = (ImageButton) findViewById(R.id.screenB);
		screenB.setOnClickListener(this);

		topRL = (RelativeLayout) findViewById(R.id.topRL);
		cameraL = (LinearLayout) findViewById(R.id.cameraL);
		topL = (LinearLayout) findViewById(R.id.topL);

		params = (LinearLayout.LayoutParams) cameraL.getLayoutParams();
		mRealPlayCaptureRl = (RelativeLayout) findViewById(R.id.realplay_capture_rl);
		mRealPlayCaptureRl.setOnClickListener(this);
		mRealPlayCaptureRlLp = (RelativeLayout.LayoutParams) mRealPlayCaptureRl.getLayoutParams();
		mRealPlayCaptureIv = (ImageView) findViewById(R.id.realplay_capture_iv);

		camIdTV = (TextView) findViewById(R.id.camidTV);
		camSpin = (Spinner) findViewById(R.id.camspin);
		camSpiAdapter = new CamSpinAdapter(activity,cameraDatas);
		camSpin.setAdapter(camSpiAdapter);


		lin1 = (LinearLayout) findViewById(R.id.view1);

		kePlayer = new Ke_Camera_Play(this,mHandler,cameraL,msdk,1,false);

		// Since nowCameraPos starts at 0, the initial callback for position 0 is also skipped; the
		// first camera is started by initShedInfo instead.
		camSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(position==nowCameraPos) {
					return;
				}
				kePlayer.change(cameraDatas.get(position));
				camIdTV.setText(kePlayer.getSn());
				nowCameraPos = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mWaitDialog = new WaitDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		mWaitDialog.setCancelable(false);


	}

	/**
	 * The shared mode dialog is preset with the row's current mode; on confirmation the chosen
	 * mode is sent to the server.
	 */
	private void changeModel(String sn,String model) {
		getErelayActionModelDialog().setModel(model).setCallBack(new ErelayActionModelDialog.CallBack() {
			@Override
			public boolean right(String model) {
				updateActionModel(sn,model);
				return true;
			}
		}).show();
	}
	private ErelayActionModelDialog erelayActionModelDialog;
	/**
	 * Created lazily once and reused for every row.
	 */
	private ErelayActionModelDialog getErelayActionModelDialog() {
		if (erelayActionModelDialog == null) {
			erelayActionModelDialog = new ErelayActionModelDialog(activity);
		}
		return erelayActionModelDialog;
	}
	/**
	 * A null mode is sent as "auto". The wait dialog opens in onStart and closes in onFinish. The
	 * rows show the new mode only after a later getShedInfo rebuilds the lists.
	 */
	private void updateActionModel(String sn, String model) {
		if (model == null) {
			model = "auto";
		}
		MyNoHttp.updateActionModel(activity, devUuid, sn, model, new MySimpleResult<AutoTaskList>(activity) {
			@Override
			public void onStart(int what) {
				super.onStart(what);
				showWaitDialog("正在更改控制模式");
			}

			@Override
			public void onSucceed(int what, AutoTaskList result) {
				super.onSucceed(what, result);
				showToast("更改控制模式成功");
			}

			@Override
			public void onFinish(int what) {
				super.onFinish(what);
				dismissWaitDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.realplay_play_btn:
				// Ignored until playback has started; after that it toggles between pause and
				// resume.
				if (!kePlayer.isPlay()) {
					return;
				}
				if (kePlayer.isSucPlay()) {
					kePlayer.pause();
				} else {
					kePlayer.resume();
				}
				break;
			case R.id.realplay_capture_rl:
				if (kePlayer.getBmp() != null)
				{
					shareToImg(1);
				}
			break;
			case R.id.realplay_sound_btn:
				// Opens PTZ control for the serial and channel the player is showing now.
				ptzShow(kePlayer.getSn(), kePlayer.getChannelNo());
				break;
			case R.id.realplay_quality_btn:
				openQualityPopupWindow(hdBtn);
				break;
			case R.id.fullscreen_button:
				if(isFull) {
					isFull = false;
				}
				else
				{
					isFull = true;
				}
				changeScreen();
				break;
			case R.id.screenB:
				if(isFull) {
					isFull = false;
				}
				else
				{
					isFull = true;
				}
				changeScreen();
				break;
			case R.id.screen_btn:
				// Capture only while playing; the outcome arrives as message 22 or 23.
				if (kePlayer.isSucPlay()) {
					kePlayer.getAndSaveBitmap(mLocalInfo.getFilePath());
				}
				break;
			case R.id.btn_back:
				CameraRelayNewActivity.this.finish();
				break;
			case R.id.share:
				showPopupWindow(shareB);
				break;
			case R.id.playback:
				// Needs a current camera. Date.getMonth is zero-based, so March 5 is shown as
				// "3月5日". The relay list is swapped for the playback panel, with the progress bar
				// showing until message 55 or 56 arrives.
				if(kePlayer==null||kePlayer.getCameraInfo()==null) {return;}
				if(queryDate==null) {
					queryDate = Calendar.getInstance().getTime();
					dateTV.setText(queryDate.getMonth() + 1 + "月" + queryDate.getDate() + "日");
				}
				relayListView.setVisibility(View.GONE);
				contentTabCloudRoot.setVisibility(View.VISIBLE);
				novideImg.setVisibility(View.GONE);
				listviewLine.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);

				kePlayer.getRecordFileFromDevice(queryDate);
				break;
			case R.id.backIB:
				// Returns from the playback panel to live view and stops playback.
				controlLin1.setVisibility(View.VISIBLE);
				controlLin2.setVisibility(View.VISIBLE);
				controlAreaLin.setVisibility(View.GONE);
				relayListView.setVisibility(View.VISIBLE);
				contentTabCloudRoot.setVisibility(View.GONE);
				kePlayer.stopPlayBack();
				break;
			case R.id.remote_playback_pause_btn:
				// The pause and resume calls return the new playing state, which becomes
				// isPlayBack and picks the button icon.
				if (isPlayBack) {
					isPlayBack = kePlayer.pausePlayBack();
				} else {
					isPlayBack = kePlayer.resumePlayBack();
				}

				if (isPlayBack) {
					playbackPauseB.setBackgroundResource(R.drawable.ez_remote_list_pause_btn_selector);
				} else {
					playbackPauseB.setBackgroundResource(R.drawable.ez_leave_message_play_selector);
				}
				break;
			case R.id.dateLin:
				showDatePicker();
				break;
			case R.id.dateTV:
				showDatePicker();
				break;
			case R.id.dateIV:
				showDatePicker();
				break;
			default:
				break;
		}
	}


	/**
	 * The dialog opens on queryDate. The date-set listener is null, so the date is read in the
	 * positive button's handler instead.
	 */
	private void showDatePicker() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(queryDate);

		DatePickerDialog.OnDateSetListener onDateSetListener = null;
		DatePickerDialog dialog = new DatePickerDialog(this,
				onDateSetListener,
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE));

		dialog.setCancelable(true);
		dialog.setTitle("选择日期");
		dialog.setCanceledOnTouchOutside(true);
		dialog.setButton(
				DialogInterface.BUTTON_POSITIVE,
				"确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 通过反射取得对话框内的日期控件
						Field field[] = dialog.getClass().getDeclaredFields();
						DatePicker picker = null;
						for(Field f:field){
							f.setAccessible(true);
							if(f.getName().equals("mDatePicker")){
								try {
									picker = (DatePicker) f.get(dialog);
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								} catch (IllegalAccessException e) {
									e.printStackTrace();
								}
							}
						}
						// clearFocus commits a value still being typed in the picker before it is
						// read.
						picker.clearFocus();
						// Only year, month and day are replaced, so the query date keeps the
						// current time of day.
						Calendar calendar = Calendar.getInstance();
						calendar.set(Calendar.YEAR,picker.getYear());
						calendar.set(Calendar.MONTH,picker.getMonth());
						calendar.set(Calendar.DAY_OF_MONTH,picker.getDayOfMonth());

						queryDate = calendar.getTime();
						kePlayer.getRecordFileFromDevice(queryDate);
						progressBar.setVisibility(View.GONE);
						dateTV.setText(queryDate.getMonth()+1+"月"+queryDate.getDate()+"日");
					};
				});
		dialog.setButton(
				DialogInterface.BUTTON_NEGATIVE,
				"取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LogUtil.debugLog("Picker", "Cancel!");

						// Dismiss is skipped once the activity is finishing.
						if(!isFinishing()){
							dialog.dismiss();
						}
					};
				});
		dialog.show();
	}

	/**
	 * 初始化视频列表
	 *
	 * @param list
	 */

	private void initVideoListView(List<CloudPartInfoFileEx> list,String camera) {
		// 云视频列表
		pinnedHeaderListView.setVisibility(View.VISIBLE);
		// Rebuilt on every result. A click selects the file, scrolls to it (jump below API 14,
		// otherwise a smooth scroll 100 px from the top over 500 ms), starts playback, shows the
		// seek controls without controlLin2, and resets the seekbar.
		mArrayAdapterForLocal = new StandardArrayAdapter(CameraRelayNewActivity.this, R.id.layout, list);
		mArrayAdapterForLocal.setAdapterChangeListener(new StandardArrayAdapter.ArrayAdapterChangeListener() {
			@Override
			public void onDeleteCloudFileCompleteListener(boolean isSuccess) {

			}
		});
		mSectionAdapterForLocal = new SectionListAdapter(CameraRelayNewActivity.this, getLayoutInflater(),
				mArrayAdapterForLocal,camera);
		pinnedHeaderListView.setAdapter(mSectionAdapterForLocal);
		pinnedHeaderListView.setOnScrollListener(mSectionAdapterForLocal);
		pinnedHeaderListView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.list_section,
				pinnedHeaderListView, false));
		pinnedHeaderListView.startAnimation();
		mSectionAdapterForLocal.setOnHikItemClickListener(new SectionListAdapter.OnHikItemClickListener() {
			@Override
			public void onHikMoreClickListener(boolean isLocalFile) {
			}

			@Override
			public void onSelectedChangeListener(int position) {
			}

			@Override
			public void onHikItemClickListener(CloudPartInfoFile cloudPartInfoFile, ClickedListItem clickedListItem) {
				mSectionAdapterForLocal.setSelection(cloudPartInfoFile.getPosition());

				if (getAndroidOSVersion() < 14)// 如果Android版本小于14
				{
					pinnedHeaderListView.setSelection(clickedListItem.getPosition());
				} else {
					pinnedHeaderListView.smoothScrollToPositionFromTop(clickedListItem.getPosition(),
							100, 500);
				}
				kePlayer.startPlayBack(cloudPartInfoFile, clickedListItem);
				controlLin1.setVisibility(View.VISIBLE);
				controlLin2.setVisibility(View.GONE);
				controlAreaLin.setVisibility(View.VISIBLE);
				progressSeekbar.setProgress(0);


			}
		});
	}

	/**
	 * Parses the string Build.VERSION.SDK; a non-numeric value gives 0, which takes the below-14
	 * path.
	 */
	private int getAndroidOSVersion() {
		int osVersion;
		try {
			osVersion = Integer.parseInt(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			osVersion = 0;
		}
		return osVersion;
	}


	/**
	 * Full screen locks landscape, hides the relay list and top bars and lets the player fill its
	 * parent. Leaving full screen locks portrait and sets the player to 250 dp high. params is
	 * cameraL's own LayoutParams object and is edited in place.
	 */
	private void changeScreen() {
		if (isFull) {
			// 设置全屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			relayListView.setVisibility(View.GONE);
			topRL.setVisibility(View.GONE);
			topL.setVisibility(View.GONE);
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			params.height = LinearLayout.LayoutParams.MATCH_PARENT;
			mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		} else {
			// 退出全屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			relayListView.setVisibility(View.VISIBLE);
			topRL.setVisibility(View.VISIBLE);
			topL.setVisibility(View.VISIBLE);
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			params.height = ImageUtil.dp2px(activity,250.0f);
			mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		}

	}


	/**
	 * The share type set on the dialog decides the payload: 1 is an image with a title, 2 is a
	 * video with text, and anything else just closes the dialog.
	 */
	public void share(SHARE_MEDIA platform) {
		switch (shareDialog.getShareType()) {
			case 1:
				new ShareAction(this).setPlatform(platform)//传入平台
						.setCallback(umShareListener)
						.withTitle(shareDialog.getTitle())
						.withMedia(shareDialog.getUmImage())
						.share();
				break;
			case 2:
				new ShareAction(this).setPlatform(platform)//传入平台
						.setCallback(umShareListener)
						.withText(shareDialog.getText())
						.withMedia(shareDialog.getUmVideo())//分享的网络视频
						.share();
				break;
			default:
				shareDialog.dismiss();
				break;
		}


	}

	/**
	 * Every outcome closes the share dialog and shows a toast naming the platform.
	 */
	UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA share_media) {
			shareDialog.dismiss();
			Toast.makeText(CameraRelayNewActivity.this, share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			shareDialog.dismiss();
			Toast.makeText(CameraRelayNewActivity.this, share_media + " 分享失败啦" + throwable, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			shareDialog.dismiss();
			Toast.makeText(CameraRelayNewActivity.this, share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};




	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On key-down, Back first leaves full screen and only closes the activity when not in full
		// screen. Other keys are passed on to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (this.isFull) {
				this.isFull = false;
				changeScreen();
			}
			else {
				//需要finish()，回到显示前一个视图
				this.finish();
			}
		}
		// For Back, super is never called on either down or up, so default Back handling does not
		// run and the method returns false.
		return event.getKeyCode() != KeyEvent.KEYCODE_BACK && super.dispatchKeyEvent(event);
	}

	/**
	 * Shares the player's last bitmap. For type 1 the title is the smart gate's alias, then "--",
	 * then the camera alias, or its name when the alias is empty; shedInfo must already be loaded.
	 */
	public void shareToImg(int type) {
		UMImage image = new UMImage(activity, kePlayer.getBmp());
		String title ="耘管家监控界面";
		if(type==1) {
			title = shedInfo.getSmartgate().getDev_alias()+"--"+((kePlayer.getCameraInfo()!=null&&kePlayer.getCameraInfo().getAlias()!=null&&!kePlayer.getCameraInfo().getAlias().equals("")) ? kePlayer.getCameraInfo().getAlias() : kePlayer.getCameraInfo().getName());
		}
		shareDialog.shareImage(image, title);
		shareDialog.show();
	}

	/**
	 * Uses the share URL cached on the current CameraInfo. Otherwise it fetches one and parses the
	 * JSON as a map: when "result" is "OK", "msg" becomes the cached URL; otherwise "msg" is
	 * shown. Parse errors are shown as a toast.
	 */
	public void shareToVideo() {

		if(cameraDatas==null||cameraDatas.size()<1) {
			showToast("没有查询到摄像头");
			return;
		}
		if(cameraDatas.get(nowCameraPos).getShareUrl()!=null&&!cameraDatas.get(nowCameraPos).getShareUrl().equals("")) {
			shareVideo(cameraDatas.get(nowCameraPos).getShareUrl());
		}
		else {

			MyNoHttp.getCameraShareUrl(this, cameraDatas.get(nowCameraPos).getDeviceSerial(), new MySimpleResult<String>(this) {
				@Override
				public void onSucceed(int what, String result) {
					super.onSucceed(what, result);
					MyLog.warn("carm", result);
					try {
						Map<String, Object> map = new Gson().fromJson(result, new TypeToken<Map<String, Object>>() {
						}.getType());

						if (map.get("result").toString().equals("OK")) {
							cameraDatas.get(nowCameraPos).setShareUrl(map.get("msg").toString());
							shareVideo(cameraDatas.get(nowCameraPos).getShareUrl());
						} else {
							showToast(map.get("msg").toString());
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast(e.toString());
					}

				}
			});
		}
	}
	/**
	 * "1" or null gives an error toast and "2" means no live address has been set up; any other
	 * value is shared as a video URL with the same title rule as shareToImg.
	 */
	public void shareVideo(String videoUrl) {
		if((videoUrl!=null&&!videoUrl.equals("1")))
		{
			if (videoUrl.equals("2")) {
				Toast.makeText(getApplicationContext(), "本摄像头未开通直播地址，请联系管理员", Toast.LENGTH_SHORT).show();
			} else {
				UMVideo video = new UMVideo(videoUrl);
				shareDialog.shareVideo(video, shedInfo.getSmartgate().getDev_alias()+"--"+((kePlayer.getCameraInfo()!=null&&kePlayer.getCameraInfo().getAlias()!=null&&!kePlayer.getCameraInfo().getAlias().equals("")) ? kePlayer.getCameraInfo().getAlias() : kePlayer.getCameraInfo().getName()));
				shareDialog.show();
			}
		}
		else
		{
			Toast.makeText(getApplicationContext(), "获取直播地址出错", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Dims the window to 0.9 alpha while the popup is open and restores it on dismiss. The popup
	 * is focusable and has a transparent background drawable, and the touch interceptor returns
	 * false so outside touches can dismiss it.
	 */
	private void showPopupWindow(View view) {
		//设置contentView
		LayoutInflater mLayoutInflater = LayoutInflater.from(activity);
		View contentView = mLayoutInflater.inflate(R.layout.shareto, null);
		setBackgroundAlpha(0.9f);
		Button to_btn = (Button) contentView.findViewById(R.id.to_btn);
		to_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				shareToVideo();
			}
		});
		PopupWindow mPopupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss(){
				setBackgroundAlpha(1.0f);
			}
		});

		mPopupWindow.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.color.transparent));
		mPopupWindow.showAsDropDown(view);

	}



	public void setBackgroundAlpha(float alpha)
	{
		// Changes the alpha of the whole activity window, not of a single view.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}


	/**
	 * A new CameraPTZ is bound to the given serial and channel on each open, and the dialog's
	 * direction, zoom, stop and return actions are forwarded to it with their step size.
	 */
	private void ptzShow(String cameraDeviceId, int cameraNo) {
		controlPTZDialog.setCanceledOnTouchOutside(true);
		controlPTZDialog.setValue("调整视角");
		final CameraPTZ cameraPTZ = new CameraPTZ(msdk, cameraDeviceId, cameraNo, controlPTZDialog);
		controlPTZDialog.setClicklistener(new ControlPTZDialog.ClickListenerInterface() {
			@Override
			public void doUp(int step) {

				cameraPTZ.toTop(step);
			}

			@Override
			public void doRight(int step) {

				cameraPTZ.toRight(step);
			}

			@Override
			public void doLeft(int step) {

				cameraPTZ.toLeft(step);
			}

			@Override
			public void doBottom(int step) {

				cameraPTZ.toBottom(step);
			}

			@Override
			public void doStop() {
				cameraPTZ.toStop();
			}

			@Override
			public void zoomIn(int step) {
				cameraPTZ.zoomIn(step);
			}

			@Override
			public void zoomOut(int step) {
				cameraPTZ.zoomOut(step);
			}

			@Override
			public void doReturn() {
				cameraPTZ.toReturn();
			}
		});
		controlPTZDialog.show();

	}


	/**
	 * Maps the player's current quality level to the button label; any other level leaves the
	 * label unchanged.
	 */
	private void setQingXi() {
		if (kePlayer.getmCurrentQulityMode() == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET
				.getVideoLevel()) {
			hdBtn.setText("流畅");
		} else if (kePlayer.getmCurrentQulityMode() == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED
				.getVideoLevel()) {
			hdBtn.setText("均衡");
		} else if (kePlayer.getmCurrentQulityMode() == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD
				.getVideoLevel()) {
			hdBtn.setText("高清");
		}
	}


	/**
	 * Maps the buttons to levels: 2 is HD, 1 is balanced and 0 is fluent. The outcome comes back
	 * as messages 17–19.
	 */
	private View.OnClickListener mOnPopWndClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.quality_hd_btn:
					kePlayer.setQualityMode(2);
					break;
				case R.id.quality_balanced_btn:
					kePlayer.setQualityMode(1);
					break;
				case R.id.quality_flunet_btn:
					kePlayer.setQualityMode(0);
					break;
				default:
					break;
			}
		}
	};


	/**
	 * Any open popup is closed first. The popup is 120 dp high and drawn above the anchor: with
	 * density 2, height 240 px and an 80 px anchor, the y offset is −(240 + 80 + 16) = −336 px and
	 * the x offset is −10 px.
	 */
	private void openQualityPopupWindow(View v) {
		if (kePlayer == null) {
			return;
		}

		closeQualityPopupWindow();

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup menuView = (ViewGroup) inflater.inflate(R.layout.ez_realplay_quality_items, null, true);

		Button hdBtn = (Button) menuView.findViewById(R.id.quality_hd_btn);
		hdBtn.setOnClickListener(mOnPopWndClickListener);
		Button blBtn = (Button) menuView.findViewById(R.id.quality_balanced_btn);
		blBtn.setOnClickListener(mOnPopWndClickListener);
		Button fluBtn = (Button) menuView.findViewById(R.id.quality_flunet_btn);
		fluBtn.setOnClickListener(mOnPopWndClickListener);
		setQingXi();
		fluBtn.setVisibility(View.VISIBLE);
		blBtn.setVisibility(View.VISIBLE);
		hdBtn.setVisibility(View.VISIBLE);

		int w = ViewGroup.LayoutParams.WRAP_CONTENT;
		int h = Utils.dip2px(CameraRelayNewActivity.this, 120);

		mQualityPopupWindow = new PopupWindow(menuView, w, h, true);
		mQualityPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mQualityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// The field is cleared before closeQualityPopupWindow runs, so that call does not
				// dismiss the popup a second time.
				mQualityPopupWindow = null;
				closeQualityPopupWindow();
			}
		});

		try {
			mQualityPopupWindow.showAsDropDown(v,
					-Utils.dip2px(CameraRelayNewActivity.this, 5.0f), -(h + v.getHeight() + Utils.dip2px(CameraRelayNewActivity.this, 8.0f)));
		} catch (Exception e) {
			e.printStackTrace();
			closeQualityPopupWindow();
		}
	}

	/**
	 * Dismisses the popup and drops the reference, so later calls do nothing.
	 */
	private void closeQualityPopupWindow() {
		if (mQualityPopupWindow != null) {
			dismissPopWindow(mQualityPopupWindow);
			mQualityPopupWindow = null;
		}
	}

	private void dismissPopWindow(PopupWindow popWindow) {
		// Does nothing once the activity is finishing; exceptions from dismiss are swallowed.
		if (popWindow != null && !CameraRelayNewActivity.this.isFinishing()) {
			try {
				popWindow.dismiss();
			} catch (Exception e) {
			}
		}
	}


	/**
	 * When a stream is playing, it is stopped and resumed so the new quality takes effect.
	 * SystemClock.sleep holds the UI thread for the 500 ms between the two.
	 */
	private void handleSetVedioModeSuccess() {
		closeQualityPopupWindow();
		setQingXi();

		try {
			mWaitDialog.setWaitText(null);
			mWaitDialog.dismiss();
		}catch (Exception e){ e.printStackTrace();}

		if (kePlayer.isSucPlay()) {
			kePlayer.stopNoPic();
			SystemClock.sleep(500);
			kePlayer.resume();
		}
	}
	/**
	 * Restores playback if it is not running and resets the label to the current level.
	 */
	private void handleSetVedioModeFail(int errorCode) {
		closeQualityPopupWindow();
		setQingXi();
		try {
			mWaitDialog.setWaitText(null);
			mWaitDialog.dismiss();
		}catch (Exception e){ e.printStackTrace();}
		if (!kePlayer.isSucPlay()) {
			kePlayer.resume();
		}
	}

	/**
	 * Skipped when the activity is no longer registered with AppManager. The single AlarmDialog is
	 * reused with one button and no cancel; dismissing and showing again brings it up with the new
	 * message even when it is already open.
	 */
	private void popOfflineDialog(String s) {
		if (activity == null || !AppManager.isExist(activity)) {
			return;
		}
		getAlarmDialog().setAlarmCallBack(new AlarmSimpleCallBack() {
			@Override
			public boolean rightClick(int what) {
				super.rightClick(what);
				return true;
			}
		}).setMessage(s).typeWithOneButton().setCancel(false).setWhat(4).show();
		getAlarmDialog().dismiss();
		getAlarmDialog().show();
	}

	@Override
	public void refreshData(int what) {
		super.refreshData(what);
		getShedInfo();
	}

	/**
	 * A reply whose data equals "请先登录" starts relogin, but the cache is still updated. shedInfo is
	 * then read back from MyUser by devUuid, and the lists are rebuilt only when it is found.
	 */
	public void getShedInfo() {
		MyNoHttp.getDeviceInfo(this, devUuid, new MySimpleResult<ShedInfo>(this) {
			@Override
			public void onStart(int what) {
				super.onStart(what);
			}

			@Override
			public void onSucceed(int what, ShedInfo result) {
				super.onSucceed(what, result);
				if (result.getData() != null && result.getData().equals("请先登录")) {
					activity.relogin();
				}
				MyUser.getInstance().updateShedInfo(result);
				shedInfo = MyUser.getInstance().getShedInfo(devUuid);
				if (shedInfo != null) {
					initShedInfo();
				}

			}

			@Override
			public void onFinish(int what) {
				super.onFinish(what);
			}

		});
	}

	/**
	 * True until the first initShedInfo, so cameras are collected and playback started only once.
	 */
	private boolean fristCam = true;

	/**
	 * Both relay lists are cleared and rebuilt from the fresh components, while cameraDatas is
	 * cleared only on the first run. The components are sorted in place by name, then alias, then
	 * extend type.
	 */
	public void initShedInfo() {
		if(fristCam) {
			cameraDatas.clear();
		}
		shedInfo = MyUser.getInstance().getShedInfo(devUuid);

		int erelay_num = 0;
		int erelay2_num = 0;
		if (shedInfo != null) {

			erelayList.clear();
			erelay2List.clear();


			components = shedInfo.getComponents();
			sortList.Sort(components, "getDev_name", null);
			sortList.Sort(components, "getDev_alias", null);
			sortList.Sort(components, "getDev_extend_type", null);
			if(components !=null&&components.size()>0) {

				allErelaySpinner.setComponents(components);
				for (int i = 0; i < components.size(); i++) {
					Components component = components.get(i);
					if (component != null) {
						// Routes each component by dev_type; other types are skipped.
						if (component.getDev_type().equals(DeviceType.erelay)) {
							erelay_num++;
							erelayList.add(component);
						}  else if (component.getDev_type().equals(DeviceType.erelay2)) {
							erelay2_num++;
							erelay2List.add(component);
						}
						else if (component.getDev_type().equals(DeviceType.cameraip)&&fristCam) {
							// A missing alias becomes "". Channel -1 and video level 1 are the
							// initial values handed to the player.
							CameraInfo camera = new CameraInfo();
							if(component.getDev_alias()!=null&&component.getDev_alias()!=""&&!component.getDev_alias().equals("undefined")&&component.getDev_alias().length()>0)
							{
								camera.setAlias(component.getDev_alias());
							}
							else
							{
								camera.setAlias("");
							}
							camera.setName(component.getDev_name());
							camera.setDeviceSerial(component.getSn());
							camera.setChannelNo(-1);
							camera.setVideoLevel(1);
							camera.setPasswoed(component.getPassword());
							cameraDatas.add(camera);
						}
					}

				}
				relaySimpleAdapter.notifyDataSetChanged();
			}
		}

		// Cameras are sorted by name, then alias, and the first one is played; the spinner then
		// reloads from the same list.
		if(fristCam) {
			if (cameraDatas.size() > 0) {
				sortList2.Sort(cameraDatas, "getName", null);
				sortList2.Sort(cameraDatas, "getAlias", null);
				kePlayer.play(cameraDatas.get(0));
				camIdTV.setText(kePlayer.getSn());
				nowCameraPos = 0;
				camSpiAdapter.notifyDataSetChanged();
			}
		}
		// Passes the relay counts on to the header spinner.
		allErelaySpinner.initNum(erelay_num,erelay2_num);
		fristCam = false;


	}
	/**
	 * Cancels any countdown already pending for the serial, then starts a new one. mytime is a
	 * single field shared by all pending countdowns and is reset to 500 on each call.
	 */
	private void startTimer(Components component, int pos) {
		String component_id = component.getSn();
		MyLog.warn("action", "--" + component_id);
		if (mCountMap != null&&mCountMap.containsKey(component_id)) {
			mCountMap.get(component_id).cancel();
			mCountMap.remove(component_id);
		}
		mytime = 500;
		// 100 ms total with a 500 ms interval, so onFinish fires after about 100 ms without ticks.
		// The handler later restarts this same object for each repeat poll.
		TimeCount task = new TimeCount(100, 500, component,pos);
		if (mCountMap != null) {
			mCountMap.put(component_id, task);
		}
		task.start();
	}

	/**
	 * pos:双路继电器在列表中的位置
	 */
	private void actionErelayDouble(final Components component, final String action, final int pos) {
		MyNoHttp.actionErelayDouble(activity, devUuid, component.getSn(), action, new MySimpleResult<String>(activity) {

			@Override
			public void onSucceed(int what, String result) {
				super.onSucceed(what, result);

				int json = jsonActionErelayDouble(result);
				switch (json) {
					case 0:
						if (action.equals("forward")) {
							myDialog.setMessage("连接服务器成功,展开中...");
							myDialog.show();
						} else if (action.equals("back")) {
							myDialog.setMessage("连接服务器成功,收拢中...");
							myDialog.show();
						} else if (action.equals("stop")) {
							myDialog.setMessage("连接服务器成功,停止中...");
							myDialog.show();
						}
						break;
					case -1:
						myDialog.dismiss();
						popOfflineDialog("返回数据为空");
						break;
					case -2:
						myDialog.dismiss();
						popOfflineDialog("控制失败！");
						break;
					case -3:
						myDialog.dismiss();
						popOfflineDialog("返回数据格式有误");
						break;
					default:
						break;
				}


			} 

			@Override
			public void onFinish(int what) {
				super.onFinish(what);
				startTimer(component,pos);
			}

		});



	}
	/**
	 * 解析返回结果
	 * -1返回数据为空
	 * -2控制失败
	 * -3数据格式有误
	 * 0 成功
	 */
	private int jsonActionErelayDouble(String result) {
		if (result == null || "".equals(result)) {
			return -1;
		}
		try {
			JSONObject jsonObj = new JSONObject(result);
			String resultString = jsonObj.getString("result");
			if ("OK".equals(resultString)) {
				return 0;
			} else {
				return -2;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -3;
		}

	}



	/**
	 * The action is "1" to open or "0" to close. Results are handled as in actionErelayDouble, and
	 * polling is started from onFinish.
	 */
	private void actionErelay(Components component, final String action, final int pos) {
		final Components  mComponents = component;
		MyNoHttp.actionErelay(this, devUuid,component.getSn(), action, new MySimpleResult<String>(this) {

			@Override
			public void onSucceed(int what, String result) {
				super.onSucceed(what, result);
				int json = jsonActionErelay(result);
				switch (json) {
					case 0:
						if (action.equals("1")) {
							myDialog.setMessage("连接服务器成功,打开中...");
							myDialog.show();
						} else if (action.equals("0")) {
							myDialog.setMessage("连接服务器成功,关闭中...");
							myDialog.show();
						}
						break;
					case -1:
						myDialog.dismiss();
						popOfflineDialog("返回数据为空");
						break;
					case -2:
						myDialog.dismiss();
						popOfflineDialog("控制失败！");
						break;
					case -3:
						myDialog.dismiss();
						popOfflineDialog("返回数据格式有误");
						break;
					default:
						break;
				}
			}

			@Override
			public void onFinish(int what) {
				super.onFinish(what);
				startTimer(mComponents,pos);
			}

		});
	}

	/**
	 * 解析返回结果
	 * -1返回数据为空
	 * -2控制失败
	 * -3数据格式有误
	 * 0 成功
	 */
	private int jsonActionErelay(String result) {
		if (result == null || "".equals(result)) {
			return -1;
		}
		try {
			JSONObject jsonObj = new JSONObject(result);
			String resultString = jsonObj.getString("result");
			if ("OK".equals(resultString)) {
				return 0;
			} else {
				return -2;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -3;
		}

	}



	@Override
	protected void onPause() {
		super.onPause();
		kePlayer.backPause();

	}

	/**
	 * Forwards results to UMShareAPI so that share callbacks reach umShareListener.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		super.finish();
		// 结束，销毁view
		if (kePlayer != null) {
			kePlayer.close();
		}
		if (mCountMap != null) {
			Iterator<String> it = mCountMap.keySet().iterator();
			while(it.hasNext()) {
				mCountMap.get(it.next()).cancel();
			}
			mCountMap.clear();
			mCountMap = null;
		}
		if (timerRe != null) {
			timerRe.cancel();
		}
		timerRe = null;
		task = null;
	}


	/**
	 * Poll budget in ms, shared by all relays. Each reply adds 500, and startTimer resets it to
	 * 500 before the first poll.
	 */
	long mytime = 1*1000;
	/**
	 * One-shot countdown whose finish triggers a single status poll for its component and row
	 * position.
	 */
	class TimeCount extends CountDownTimer {
		public String component_id;
		private Components mComponents;
		private int pos;
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public TimeCount(long millisInFuture, long countDownInterval,Components component,int pos) {
			super(millisInFuture, countDownInterval);
			this.pos = pos;
			mComponents = component;
			this.component_id = component.getSn();
		}

		@Override
		@SuppressLint("NewApi")
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			MyLog.warn("action", "--finish" + mComponents.getSn());
			getEndDeviceInfo(mComponents,pos);
		}

	}
	/**
	 * Compares the list entry's status, which is still the value from before the command, with the
	 * server's reply. For example, a relay at "0" is sent "1": a reply of "0" posts 12400 with
	 * arg1 0 and polls again, while a reply of "1" updates the entry and posts 12401 with arg1 1.
	 */
	private void getEndDeviceInfo(final Components component,final int pos) {
		MyNoHttp.getEndDeviceInfo(this, devUuid, component.getSn(), new MySimpleResult<DeviceBean>(this) {

			@Override
			public void onSucceed(int what, DeviceBean result) {
				super.onSucceed(what, result);
				// Every reply, changed or not, uses up 500 ms of the budget.
				mytime =mytime + 500;
				Components mComponents = result.getDevice();
				android.os.Message message = new android.os.Message();
				if (mComponents != null&&mComponents.getStatus()!=null) {

					if(component.getStatus().equals(mComponents.getStatus())) {
						try {
							// A non-numeric unchanged status is reported as 0.
							message.arg1 = Integer.parseInt(component.getStatus());
						} catch (NumberFormatException e) {
							message.arg1 = 0;
						}
						if (mComponents.getDev_type().equals(DeviceType.erelay)) {
							message.what = 12400;
						} else {
							message.what = 22400;
						}
						message.obj = component.getSn();
						mHandler.sendMessage(message);
					}
					else
					{
						if(mComponents.getStatus()==null)
						{
							mComponents.setStatus(component.getStatus());
						}
						// The new status is written into the list entry before the message is
						// posted, so the handler only has to refresh the adapter.
						component.setStatus(mComponents.getStatus());
						message.arg1 = Integer.parseInt(component.getStatus());
						message.arg2 = pos;
						message.obj = component;
						if (mComponents.getDev_type().equals(DeviceType.erelay)) {
							message.what = 12401;
						} else {
							message.what = 22401;
						}
						mHandler.sendMessage(message);
					}
				}
				else
				{
					// No device or no status in the reply: arg1 is 2 for a double relay and 1
					// otherwise.
					message.what = 100000;
					message.obj = component.getSn();
					if(component.getDev_type().equals(DeviceType.erelay2))
					{
						message.arg1 = 2;
					}
					else
					{
						message.arg1 = 1;
					}

					mHandler.sendMessage(message);
				}
			}

			// A failed request is reported like a reply without a status, and it also uses up
			// budget.
			@Override
			public void onFailed(int what, String result) {
				mytime = mytime + 500;
				android.os.Message message = new android.os.Message();
				message.what = 100000;
				message.obj = component.getSn();
				if(component.getDev_type().equals(DeviceType.erelay2))
				{
					message.arg1 = 2;
				}
				else
				{
					message.arg1 = 1;
				}
				mHandler.sendMessage(message);
			}

		});
	}

	/**
	 * Schedules getShedInfo after timeO ms and then every time ms. timerRe must be a live Timer,
	 * which is why callers replace it after cancelling. The previous task is only dereferenced,
	 * not cancelled.
	 */
	private void startTimer(int timeO, int time) {
		if (task != null) {
			task = null;
		}
		task = new TimerTask() {
			@Override
			public void run() {
				try {
					getShedInfo();
				}catch (Exception e)
				{
					MyLog.warn("CameraRelayNewActivity",e.toString());
					e.printStackTrace();
				}
			}
		};
		timerRe.schedule(task, timeO, time);
	}

	AlarmDialog alarmDialog;

	/**
	 * Created lazily and shared by the confirmation prompts and popOfflineDialog.
	 */
	private AlarmDialog getAlarmDialog() {
		if (alarmDialog == null) {
			alarmDialog = new AlarmDialog(activity);
		}
		return alarmDialog;
	}
}
