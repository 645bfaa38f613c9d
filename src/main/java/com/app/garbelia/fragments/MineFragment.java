/*
 * Builds the personal page: it inflates a layout, attaches one shared click listener to eight rows
 * and, for each click, opens another screen through the host activity, starts an update check or
 * asks to log out. The host activity is cast to BaseActivity once in onCreate, and every handler
 * goes through that reference, so the fragment works only inside a BaseActivity. The rows are
 * looked up in onActivityCreated, after onCreateView has returned the layout, because getView() is
 * null before then.
 */
package com.app.garbelia.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.UpdateUtils;
import com.app.garbelia.activity.AboutActivity;
import com.app.garbelia.activity.FeedbackActivity;
import com.app.garbelia.activity.LoginActivity;
import com.app.garbelia.activity.MyCameraAllActivity;
import com.app.garbelia.activity.MyEventActivity;
import com.app.garbelia.activity.MyMasterActivity;
import com.app.garbelia.activity.MyZxingActivity;
import com.app.garbelia.utils.TAPreferenceUtil;
import com.app.garbelia.views.BaseDialog;
import com.garbelia.shed.R;

public class MineFragment extends BaseFragment  implements View.OnClickListener{
    private RelativeLayout mAboutMe,mEvent;
    private RelativeLayout mLogout;
    private RelativeLayout mFeedback;
    private RelativeLayout mCheckUpdate;
    private RelativeLayout myMaster,myZxing,myCamera;
    /**
     * Set once in onCreate and used by every click handler and dialog callback, so it is null
     * before onCreate runs.
     */
    private BaseActivity activity;
    /**
     * Replaced by a new instance on each update-check click, and the previous one is dropped.
     */
    UpdateUtils updateUtils;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        activity =(BaseActivity)getActivity();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.more_page_lay, container, false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews calls getView(), which only returns the layout once onCreateView has finished,
        // so the lookups cannot move into onCreate.
        initViews();
    }

    /**
     * Each lookup is cast to RelativeLayout and used at once, so an id that is missing from
     * more_page_lay fails with a NullPointerException here, at startup and not at click time.
     */
    private void initViews() {
        mAboutMe = (RelativeLayout) getView().findViewById(R.id.aboutme);
        mAboutMe.setOnClickListener(this);
        mLogout = (RelativeLayout) getView().findViewById(R.id.loginout);
        mLogout.setOnClickListener(this);
        mFeedback = (RelativeLayout)getView().findViewById(R.id.feekback);
        mFeedback.setOnClickListener(this);
        mCheckUpdate = (RelativeLayout)getView().findViewById(R.id.check_update);
        mCheckUpdate.setOnClickListener(this);
        mEvent = (RelativeLayout)getView().findViewById(R.id.my_event_rl);
        mEvent.setOnClickListener(this);
        myMaster = (RelativeLayout)getView().findViewById(R.id.my_master_rl);
        myMaster.setOnClickListener(this);
        myZxing = (RelativeLayout)getView().findViewById(R.id.my_zxing_rl);
        myZxing.setOnClickListener(this);
        myCamera = (RelativeLayout)getView().findViewById(R.id.my_camera_rl);
        myCamera.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // All eight rows share this listener and are told apart by view id; an id not listed here
        // does nothing.
        switch (v.getId()) {
            case R.id.aboutme:
                activity.nextActivity(AboutActivity.class);
                break;
            case R.id.loginout:
                exitApp();
                break;
            case R.id.feekback:
                activity.nextActivity(FeedbackActivity.class);
                break;
            case R.id.check_update:
                // The callback uses only the message: a non-empty msg becomes a toast, and the
                // version codes it receives are ignored here.
                updateUtils = new UpdateUtils(activity, new UpdateUtils.DownloadCallBack() {
                    @Override
                    public void next(String msg, int versioncode, int localCode) {
                        if(msg!=null&&!msg.equals("")){
                            activity.showToast(msg);
                        }
                    }
                });
                updateUtils.checkVersion();
                break;
            case R.id.my_event_rl:
                activity.nextActivity(MyEventActivity.class);
                break;
            case R.id.my_master_rl:
                activity.nextActivity(MyMasterActivity.class);
                break;
            case R.id.my_zxing_rl:
                activity.nextActivity(MyZxingActivity.class);
                break;
            case R.id.my_camera_rl:
                activity.nextActivity(MyCameraAllActivity.class);
                break;
        }
    }
    /**
     * Shows a two-button confirmation: the first button only cancels the dialog, and the second
     * logs the user out.
     */
    private void exitApp(){
        BaseDialog dialog=new BaseDialog(getActivity());
        dialog.build("提示", "确定退出当前账号？", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The auto-login flag is cleared and AppManager.editLogin runs before
                        // LoginActivity is started.
                        TAPreferenceUtil.getInstance(activity)
                                .saveBoolean("is_autologin", false);
                        AppManager.editLogin(activity);
                        activity.nextActivity(LoginActivity.class);
                        // Finishing the host after starting LoginActivity removes the logged-in
                        // screen from the back stack.
                        activity.finish();
                    }
                });
        dialog.show();
    }
}
