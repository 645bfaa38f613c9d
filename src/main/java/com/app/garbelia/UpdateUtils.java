/*
 * Checks the server's published app version against the installed versionCode and, when the
 * server's is newer, takes the user through an update prompt, a download with a progress dialog,
 * and the launch of the system installer. checkVersion starts the flow, and its success handler
 * stores the Version that showNoticeDialog, downloadApk and the download listener read later, so
 * those steps rely on a successful check first. Every outcome goes to DownloadCallBack.next. The
 * type argument is 1 after manual update, cancel, a storage problem or a download error, and 0
 * otherwise. The notice and progress dialogs are built once and reused across calls.
 */
package com.app.garbelia;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.util.Log;

import com.app.commons.Version;
import com.app.linkdotter.dialog.AlarmDialog;
import com.app.garbelia.dialog.ProgressDialog;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MyNoHttpCallback;
import com.app.garbelia.utils.WapiUtil;
import com.garbelia.shed.R;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.StorageReadWriteError;
import com.yanzhenjie.nohttp.error.StorageSpaceNotEnoughError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.File;
import java.util.Locale;

public class UpdateUtils {

    private BaseActivity activity;
    private DownloadRequest request;
    private Version version;
    private ProgressDialog progressDialog;
    private AlarmDialog alarmDialog;
    private String filePath;
    /**
     * Installed versionCode, 0 until checkVersion reads it; downloadApk also uses it to name the
     * old APK files it deletes.
     */
    private int oldVersion = 0;
    /**
     * Receives the result of every path through the update flow.
     */
    private DownloadCallBack downloadCallBack;

    public UpdateUtils(BaseActivity activity, DownloadCallBack downloadCallBack) {
        this.activity = activity;
        this.downloadCallBack = downloadCallBack;
    }

    /**
     * The wait dialog shown in onStart is dismissed in onFinish, so it closes whether the request
     * succeeds or fails.
     */
    public void checkVersion() {
        MyNoHttp.getVersion(activity, new MyNoHttpCallback<Version>() {

            @Override
            public void onStart(int what) {
                activity.showWaitDialog("正在获取应用信息");
            }

            @Override
            public void onSucceed(int what, Version version) {
                UpdateUtils.this.version = version;
                try {
                    // If the installed package cannot be looked up, the failure is reported with
                    // status 0 and no prompt is shown.
                    oldVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    downloadCallBack.next("获取应用版本号失败",0,0);
                    return;
                }
                // Only a strictly greater server code prompts; for example, server 12 against
                // installed 12 reports the "already latest" message with status 12.
                if (UpdateUtils.this.version.getVersionCode() > oldVersion) {
                    showNoticeDialog();
                } else {
                    downloadCallBack.next("当前已经是最新版本！  " + oldVersion, oldVersion, 0);
                }
            }

            @Override
            public void onFailed(int what, String result) {
                downloadCallBack.next(result,0,0);
            }

            @Override
            public void onFinish(int what) {
                activity.dismissWaitDialog();
            }

            @Override
            public void tokenExpire(int what, String result) {

            }
        });
    }

    private void showNoticeDialog() {
        if(alarmDialog == null){
             // The listeners read the version field when clicked, so the reused dialog acts on the
             // most recently checked version.
             alarmDialog = new AlarmDialog(activity, new AlarmDialog.AlarmCallBack() {
                @Override
                public boolean leftClick(int what) {
                    downloadCallBack.next("",0,0);
                    return true;
                }

                @Override
                public boolean middleClick(int what) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri url;
                    // With no URL from the server, manual update opens a fixed home page instead
                    // of parsing null.
                    if(version.getUrl()==null){
                        url = Uri.parse("http://app-home.example/");
                    }else {
                        url = Uri.parse(version.getUrl());
                    }
                    intent.setData(url);
                    activity.startActivity(intent);
                    // Type 1 tells the caller the user left for the browser.
                    downloadCallBack.next("",0, 1);
                    return true;
                }

                @Override
                public boolean rightClick(int what) {
                    showDownloadDialog();
                    return true;
                }
            });
        }
        // The message is rebuilt on every call, so a reused dialog shows the current description,
        // rendered as HTML in small grey text above a red reminder.
        alarmDialog.setMessage(Html.fromHtml("检测到新版本，是否立即更新？<br /><br /><font color= '#888888' ><small>"
                + version.getDesc()
                + "</small></font>" +
                "<br /><br /><font color= 'red' ><small>提醒：若更新安装失败，请点击手动更新。</small></font>"))
                .typeWithThreeButton()
                .setLeftButton("以后再说")
                .setMiddleButton("手动更新")
                .setRightButton("立即更新")
                .setCanceledOutside(false)
                .show();
    }

    /**
     * The progress dialog's right button acts on its current 'what' value: 1 cancels a running
     * download, 2 installs the finished file. Each call resets it to cancel mode and starts a new
     * download.
     */
    private void showDownloadDialog() {
        if(progressDialog == null){
            progressDialog = new ProgressDialog(activity, new ProgressDialog.ProgressCallBack() {
                @Override
                public void rightClick(int what) {
                    switch (what){
                        case 1:
                            // The request is null when no download was created, for example when
                            // storage was not mounted, so the activity's download queue is
                            // cancelled instead.
                            if(request != null ) {
                                request.cancel();
                            }else{
                                activity.cancelDownloadQueue();
                            }
                            downloadCallBack.next("",0,1);
                            progressDialog.dismiss();
                            break;
                        case 2:
                            // filePath is set by the listener's onFinish, which also switches the
                            // dialog to 'what' 2.
                            installApk(filePath);
                            break;
                    }
                }
            });
        }
        progressDialog.setRightButton("取消")
                .setWhat(1).show();
        downloadApk();
    }

    /**
     * Needs mounted external storage; otherwise it reports type 1 and creates no request. It
     * removes any earlier APK and its .nohttp companion file of the same name before requesting,
     * so the new file is written from the start.
     */
    public void downloadApk() {
        Log.e("keke-down","down");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String storageDir = WapiUtil.getDownloadPath();
            File mFile = new File(storageDir);
            if (!mFile.exists()) {
                // mkdir creates only the last directory level, so the parent of the download path
                // must already exist.
                mFile.mkdir();
            }
            File apkFile = new File(storageDir + "/" + WapiUtil.getApkName(oldVersion));
            if (apkFile.exists()) {
                apkFile.delete();
            }
            File nohttpFile = new File(storageDir + "/" + WapiUtil.getApkName(oldVersion)+".nohttp");
            if (nohttpFile.exists()) {
                nohttpFile.delete();
            }
            // The request is kept so the cancel button can stop it; progress and completion arrive
            // in downloadListener.
            request = MyNoHttp.downloadApk(activity, version.getUrl(), version.getVersionCode(), downloadListener);
        } else {
            downloadCallBack.next("请检查SD卡",0, 1);
        }
    }

    /**
     * Initialised with the object and reads version and progressDialog, so its callbacks assume
     * checkVersion succeeded and showDownloadDialog has run.
     */
    DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            Log.e("keke-down","start--"+what+"--"+ isResume+"--"+rangeSize+"--"+allCount);

        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
            Log.e("keke-down","down--"+what+" -- "+progress+" -- "+fileCount+" -- "+speed);
            // When the library reports 0, the percentage is computed from bytes received against
            // the size the server reported; for example, 2,500,000 of 10,000,000 bytes gives 25.
            if(progress==0) progress = (int) (fileCount * 100 / version.getSize());
            // Speed arrives in bytes per second and is shown in whole KB/s, so 153,600 becomes
            // 150KB/s.
            String text = progress+"/100"+"     "+((int)speed/1024)+"KB/s";
            progressDialog.setProgress(progress, text);
        }

        @Override
        public void onCancel(int what) {
            Log.e("NoHttp", "oncancel");
        }

        @Override
        public void onDownloadError(int what, Exception exception) {
            // The generic message is used as a format pattern, with the specific reason chosen
            // below as its one argument.
            String error = activity.getString(R.string.download_error);
            String temp = "";
            // The first matching exception type wins; any other exception falls through to the
            // unknown-error text.
            if (exception instanceof ServerError) {
                temp = activity.getString(R.string.download_error_server);
            } else if (exception instanceof NetworkError) {
                temp = activity.getString(R.string.download_error_network);
            } else if (exception instanceof StorageReadWriteError) {
                temp = activity.getString(R.string.download_error_storage);
            } else if (exception instanceof StorageSpaceNotEnoughError) {
                temp = activity.getString(R.string.download_error_space);
            } else if (exception instanceof TimeoutError) {
                temp = activity.getString(R.string.download_error_timeout);
            } else if (exception instanceof UnKnownHostError) {
                temp = activity.getString(R.string.download_error_un_know_host);
            } else if (exception instanceof URLError) {
                temp = activity.getString(R.string.download_error_url);
            } else {
                temp = activity.getString(R.string.download_error_un);
            }
            error = String.format(Locale.getDefault(), error, temp);
            // The progress dialog is left open; only the callback is told, with type 1.
            downloadCallBack.next(error, 0, 1);
        }

        @Override
        public void onFinish(int what, String filePath) {
            // Stored so the dialog's install button can retry installation after the automatic
            // attempt below.
            UpdateUtils.this.filePath = filePath;
            progressDialog.setWhat(2).setRightButton("安装");
            Log.e("NoHttp", filePath);
            installApk(UpdateUtils.this.filePath);
        }
    };

    private void installApk(String path) {
        File file = new File(path);
        if (!file.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if(Build.VERSION.SDK_INT >= 24){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 读取uri的权限
            // The authority string must match the provider declared for the app, or no URI is
            // produced.
            Uri uri = MyFileProvider.getUriForFile(activity, "com.app.garbelia.fileprovider", file); // 生成 uri
            intent.setDataAndType(uri, "application/vnd.android.package-archive");  // 设置类型
        }else{
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    /**
     * content is a message that may be empty; status is the installed versionCode only in the
     * "already latest" case and 0 elsewhere; type is 1 or 0 as set by the calling step.
     */
    public interface DownloadCallBack {
        void next(String content, int status, int type);
    }
}
