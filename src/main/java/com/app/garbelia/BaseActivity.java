/*
 * Base class for the app's activities. It sets up a full-screen window with translucent bars,
 * registers each instance with AppManager, and owns a three-thread NoHttp request queue plus a
 * download queue created on first use. It keeps a list of registered fragments and passes refresh
 * calls, EventBus events and activity results to every one of them. It manages a single wait
 * dialog and a single alarm dialog. The alarm dialog's "re-login" button runs a chain of requests:
 * getCAS_ST_URL gets a TGT, getCAS_ST exchanges it for a ticket, getToken logs in, and pushInit
 * then registers the push installation.
 */
package com.app.garbelia;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.app.commons.ToUIEvent;
import com.app.commons.User;
import com.app.garbelia.activity.LoginActivity;
import com.app.garbelia.activity.ResetPasswordActivity;
import com.app.linkdotter.dialog.AlarmDialog;
import com.app.linkdotter.dialog.AlarmSimpleCallBack;
import com.app.garbelia.fragments.BaseFragment;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.msgpush.PushClass;
import com.app.garbelia.utils.TAPreferenceUtil;
import com.app.garbelia.utils.WapiUtil;
import com.app.garbelia.views.MyProgressDialog;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.SaveCallback;
import com.garbelia.shed.R;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity implements DialogInterface.OnCancelListener {
    /**
     * Set to this in onCreate and null before that, so the dialog methods return early if they are
     * called before onCreate has run.
     */
    public BaseActivity activity;
    /**
     * Built on first use by either showWaitDialog overload and then reused by both. finish() sets
     * it to null, so any later show builds a new dialog.
     */
    protected MyProgressDialog waitDialog;
    /**
     * Built lazily by getAlarmDialog and shared by showOffLineAlarmDialog and relogin. Each of
     * those calls replaces the callback on the same dialog.
     */
    private AlarmDialog alarmDialog;
    /**
     * Created in onCreate and stopped in onDestroy. addNoHttpRequest must not be called before
     * onCreate, because the field is still null then.
     */
    private RequestQueue noHttpQueue;
    /**
     * Stays null until the first addFragment call. Every dispatch loop returns at once when the
     * list is null or empty.
     */
    protected List<BaseFragment> baseFragmentList;
    /**
     * Only exists once creatDownloadQueue or addDownloadRequest has been called. onDestroy and
     * cancelDownloadQueue check for null for this reason.
     */
    private DownloadQueue downloadQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before any content is set. This call comes before a
        // subclass's setContentView, which follows super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The translucent status and navigation flags only exist from API 19 (KitKat), so older
        // devices keep opaque bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        activity = this;
        // Removed again in finish() or onDestroy(). Dialog methods check AppManager.isExist, so
        // after that the wait dialog is neither shown nor dismissed.
        AppManager.addActivity(this);
        // The argument 3 is the thread pool size, so at most three of this activity's requests run
        // at the same time.
        noHttpQueue = NoHttp.newRequestQueue(3);
    }

    public <T extends View> T findView(@IdRes int viewId) {
        // The cast is unchecked. If the view's type does not match, the ClassCastException appears
        // where the caller assigns the result.
        return (T) this.findViewById(viewId);
    }

    public void initializeNoHttp(InitializationConfig config) {
        // NoHttp.initialize is global, so this call changes the configuration for every queue in
        // the process, not only this activity's queue.
        NoHttp.initialize(config);
    }

    public <T> void addNoHttpRequest(int what, Request<T> request, OnResponseListener<T> listener) {
        // The what value is handed back to the listener's callbacks, so one listener can tell
        // several requests apart.
        noHttpQueue.add(what, request, listener);
    }

    public DownloadQueue creatDownloadQueue() {
        if (downloadQueue == null)
            downloadQueue = NoHttp.newDownloadQueue(3);
        return downloadQueue;
    }

    public void addDownloadRequest(int what, DownloadRequest request, DownloadListener downloadListener) {
        if (downloadQueue == null)
            downloadQueue = NoHttp.newDownloadQueue(3);
        downloadQueue.add(what, request, downloadListener);
    }

    public void cancelDownloadQueue() {
        // cancelAll drops the pending and running downloads but leaves the queue usable. onDestroy
        // calls stop instead.
        if (downloadQueue != null)
            downloadQueue.cancelAll();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps the EventBus registration balanced
        // across restarts. onEvent only receives posts while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the runtime class name, so each subclass is reported as its own page.
        // onPause ends the same name.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        Log.e("keke-baseActivity", "destroy----" + this.getClass());
        // The download queue is stopped only if it was ever created. The request queue always
        // exists after onCreate.
        if (downloadQueue != null)
            downloadQueue.stop();
        noHttpQueue.stop();
        AppManager.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        Log.e("keke-baseActivity", "finish----" + this.getClass());
        // The dialog is dismissed before removeActivity, because dismissWaitDialog only acts while
        // the activity is still registered. If the order were reversed, a showing dialog would
        // stay open.
        dismissWaitDialog();
        waitDialog = null;
        AppManager.removeActivity(this);
        super.finish();
    }

    /**
     * Passes status on to every registered fragment. After a successful re-login, getToken calls
     * this with status 2.
     */
    public void refreshData(int status) {
        if (baseFragmentList == null || baseFragmentList.size() < 1) return;
        for (BaseFragment fragment : baseFragmentList) {
            fragment.refreshData(status);
        }
    }

    public void preActivity() {
        AppManager.preActivity();
    }

    public void nextActivity(final Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        // A null bundle is allowed; the intent then carries no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void nextActivity(final Class<?> clz) {
        Intent intent = new Intent(this, clz);
        startActivity(intent);
    }

    public void addFragment(final BaseFragment fragment) {
        // Creates the list on first use. Adding the same fragment twice makes it receive each
        // dispatch twice.
        baseFragmentList = baseFragmentList == null ? new ArrayList<BaseFragment>() : baseFragmentList;
        baseFragmentList.add(fragment);
    }

    /**
     * Removes a single occurrence. A fragment that was never added leaves the list unchanged.
     */
    public void removeFragment(final BaseFragment fragment) {
        baseFragmentList = baseFragmentList == null ? new ArrayList<BaseFragment>() : baseFragmentList;
        baseFragmentList.remove(fragment);
    }

    public void editApp() {
        // Exits the whole app through AppManager, not only this activity.
        AppManager.exitApp();
    }

    public void showWaitDialog(String waitTip) {
        if (activity == null || !AppManager.isExist(activity))
            return;
        // The dialog can be cancelled with the back key but not by touching outside it. Cancelling
        // calls onCancel on this activity.
        if (waitDialog == null) {
            waitDialog = new MyProgressDialog(this);
            waitDialog.setCancelable(true);
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.setOnCancelListener(this);
        }
        // If the dialog is already showing, only its message is replaced. Repeated calls therefore
        // change the text instead of opening a second dialog.
        if (waitDialog.isShowing())
            waitDialog.setMessage(waitTip);
        else
            waitDialog.setMessage(waitTip).show();
    }

    public void showWaitDialog(@StringRes int rid) {
        if (activity == null || !AppManager.isExist(activity))
            return;
        if (waitDialog == null) {
            waitDialog = new MyProgressDialog(this);
            waitDialog.setCancelable(true);
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.setOnCancelListener(this);
        }

        if (waitDialog.isShowing()) {
            waitDialog.setMessage(rid);
        } else {
            if (activity == null || !AppManager.isExist(activity))
                return;
            waitDialog.setMessage(rid).show();
        }
    }

    public void dismissWaitDialog() {
        // Dismisses only when the dialog exists, is showing, and the activity is still registered;
        // otherwise it does nothing.
        if (waitDialog != null && waitDialog.isShowing())
            if (activity != null && AppManager.isExist(activity))
                waitDialog.dismiss();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a three-button warning that the account was logged in on another device. Right re-runs
     * the login with the stored credentials. Middle turns off auto-login, opens
     * ResetPasswordActivity and finishes this activity. Left exits the app. The dialog cannot be
     * dismissed by an outside touch or by back, so the user must pick a button. setWhat(2) sets
     * the value the callbacks receive as what.
     */
    public void showOffLineAlarmDialog() {
        getAlarmDialog().setAlarmCallBack(new AlarmSimpleCallBack() {
            @Override
            public boolean rightClick(int what) {
                BaseActivity.this.getCAS_ST_URL();
                return true;
            }

            @Override
            public boolean middleClick(int what) {
                TAPreferenceUtil.getInstance(activity).saveBoolean("is_autologin", false);
                nextActivity(ResetPasswordActivity.class);
                finish();
                return super.middleClick(what);
            }

            @Override
            public boolean leftClick(int what) {
                BaseActivity.this.editApp();
                return true;
            }
        }).typeWithAlarmThreeButton()
                .setMessage("账号在其它设备登录！\n可能密码已泄露，请及时更改密码！！！")
                .setLeftButton("退出应用")
                .setMiddleButton("修改密码")
                .setRightButton("重新登录")
                .setWhat(2).setCanceledOutside(false)
                .setBackCancelable(false)
                .show();
    }

    private AlarmDialog getAlarmDialog() {
        // Creates the dialog once per activity and returns the same instance afterwards.
        return alarmDialog == null ? alarmDialog = new AlarmDialog(this) : alarmDialog;
    }

    @SuppressWarnings("unused")
    public void onEvent(ToUIEvent event) {
        Log.e("keke-event", event.getWhat() + "--");
        if (baseFragmentList == null || baseFragmentList.size() < 1) return;
        for (BaseFragment fragment : baseFragmentList) {
            fragment.onEvent(event);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the wait dialog only writes a log entry. Requests that are still running
        // carry on and may show or dismiss the dialog again.
        android.util.Log.e("keke", "wait_dialog_cancel");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every registered fragment receives every result, whatever the request code, so each
        // fragment must filter by requestCode itself.
        super.onActivityResult(requestCode, resultCode, data);
        if (baseFragmentList == null || baseFragmentList.size() < 1) return;
        for (BaseFragment fragment : baseFragmentList) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void relogin() {
        // Returns without doing anything if the alarm dialog is already open, so repeated
        // authentication failures do not reset it.
        if (getAlarmDialog().isShowing())
            return;
        // Uses the same button layout as showOffLineAlarmDialog, but the middle button clears
        // auto-login and goes to LoginActivity to switch accounts.
        getAlarmDialog().setAlarmCallBack(new AlarmSimpleCallBack() {
            @Override
            public boolean rightClick(int what) {
                BaseActivity.this.getCAS_ST_URL();
                return true;
            }

            @Override
            public boolean middleClick(int what) {
                TAPreferenceUtil.getInstance(activity).saveBoolean("is_autologin", false);
                nextActivity(LoginActivity.class);
                finish();
                return super.middleClick(what);
            }

            @Override
            public boolean leftClick(int what) {
                BaseActivity.this.editApp();
                return true;
            }
        })
                .typeWithAlarmThreeButton()
                .setMessage("身份验证已失效！\n请重新登录获取！！！")
                .setLeftButton("退出应用")
                .setMiddleButton("切换账号")
                .setRightButton("重新登录")
                .setWhat(2)
                .setCanceledOutside(false)
                .setBackCancelable(false)
                .show();
    }

    /**
     * First step of re-login. It reads the saved user and password and requests a TGT. onStart
     * shows the wait dialog; success stores the TGT and moves to getCAS_ST. Every failing step
     * dismisses the dialog and shows the error as a toast.
     */
    private void getCAS_ST_URL() {
        TAPreferenceUtil ta = TAPreferenceUtil.getInstance(activity);
        String user = ta.getUser();
        String psd = ta.getPsd();
        MyNoHttp.casSTURL(this, user, psd, new MySimpleResult<String>(this) {
            @Override
            public void onStart(int what) {
                activity.showWaitDialog(R.string.logining_tip);
            }

            @Override
            public void onSucceed(int what, String response) {
                WapiUtil.saveTGT(response);
                getCAS_ST(response);
            }

            @Override
            public void onFailed(int what, String errorMsg) {
                dismissWaitDialog();
                showToast(errorMsg);
            }
        });
    }

    private void getCAS_ST(String tgt) {
        // Exchanges the TGT for a ticket and passes the ticket on to getToken.
        MyNoHttp.casPhoneST(this, tgt, new MySimpleResult<String>(this) {
            @Override
            public void onSucceed(int what, String response) {
                getToken(response);
            }

            @Override
            public void onFailed(int what, String errorMsg) {
                dismissWaitDialog();
                showToast(errorMsg);
            }
        });
    }

    private void getToken(String ticket) {
        // Logs in with the ticket. A user with a null token ends the chain with a toast. Otherwise
        // the session token is saved, fragments are refreshed with status 2, and push is set up.
        MyNoHttp.login2(this, ticket, new MySimpleResult<User>(this) {
            @Override
            public void onSucceed(int what, User user) {
                dismissWaitDialog();
                if (user.getToken() == null) {
                    showToast("token null");
                    return;
                }
                WapiUtil.saveSessionToken(user.getToken());
                refreshData(2);
                pushInit();
            }

            @Override
            public void onFailed(int what, String errorMsg) {
                dismissWaitDialog();
                showToast(errorMsg);
            }
        });
    }

    private void pushInit() {
        // The installation is saved in the background. Only when the save succeeds is PushClass
        // initialised with the installation id and that id sent to the server.
        AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    String installationId = AVInstallation.getCurrentInstallation().getInstallationId();
                    PushClass.init(installationId);
                    SetUserInstallationIdClass(installationId);
                    Log.e("keke-re", installationId);
                }
            }
        });
        // Runs straight away without waiting for the save callback above, so the subscription
        // starts whatever the save's outcome.
        PushClass.startSubscribeAVI(getApplicationContext());
    }

    private void SetUserInstallationIdClass(String installationId) {
        // Sends the installation id to the server. On success only the default handling in the
        // superclass runs; the response is not used here.
        MyNoHttp.setUserInstallationId(this, installationId, new MySimpleResult<String>(this) {
            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);
            }
        });
    }
}
