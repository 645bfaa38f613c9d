/*
 * Shows one camera's details and lets the user rename it, switch video encryption on or off,
 * change the encryption password, send a firmware upgrade and flip the picture. The camera comes
 * from AppManager under the key "camera", and the screen closes at once when it is absent. On
 * create, and again on the refresh button, an access token is fetched first; only after that
 * succeeds are the device info and firmware version requested, filling cameraInfo and ysVersion,
 * which the click handlers check before acting. Encryption changes reload the device info so
 * labels and the password row follow the new state, and an upgrade starts a background polling
 * thread guarded by the volatile flag.
 */
package com.app.garbelia.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.app.adds.CameraBeanOfAll;
import com.app.adds.MyLog;
import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.beans.YSUpgradeStatus;
import com.app.garbelia.beans.YSVersion;
import com.app.garbelia.camera.CameraInfo;
import com.app.linkdotter.dialog.AlarmDialog;
import com.app.linkdotter.dialog.AlarmSimpleCallBack;
import com.app.linkdotter.dialog.EditNameDialog;
import com.app.linkdotter.dialog.EditPwdDialog;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garbelia.shed.R;
import com.garbelia.shed.databinding.CameraInfoActivityBinding;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the views of camera_info_activity; every label and visibility change in this class
     * goes through it.
     */
    CameraInfoActivityBinding binding;
    /**
     * Last device info reply; stays null until getYSInfo succeeds, and both encryption rows show a
     * toast and do nothing while it is null.
     */
    CameraInfo cameraInfo;
    /**
     * Last firmware version reply; stays null until getYSVersion succeeds, and the upgrade row
     * refuses to act while it is null.
     */
    YSVersion ysVersion;
    /**
     * Set from the msg field of a successful token reply and sent with every request except the
     * rename, so those requests need getCameraAccessToken to have succeeded first.
     */
    String token;
    //是否正在轮询升级状态
    volatile boolean bool = false;
    /**
     * Set once in onCreate from AppManager and changed in place only when a rename succeeds, so
     * the new name is seen by anything else holding the same object.
     */
    CameraBeanOfAll cameraBeanOfAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.camera_info_activity);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.primary);
        // Without a camera nothing below can work, so the activity finishes and returns before any
        // listener or request is set up.
        Object obj = AppManager.getValue("camera");
        if (obj == null) {
            finish();
            return;
        }
        cameraBeanOfAll = (CameraBeanOfAll) obj;
        MyLog.err("camera", new Gson().toJson(cameraBeanOfAll));
        binding.snTV.setText(cameraBeanOfAll.getDeviceSerial());
        binding.nameTV.setText(cameraBeanOfAll.getName());
        binding.nameRL.setOnClickListener(this);
        binding.upgradeRL.setOnClickListener(this);
        binding.pwdRL.setOnClickListener(this);
        binding.editPwdRL.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
        binding.rightB.setOnClickListener(this);
        binding.mirrorRL.setOnClickListener(this);
        // Starts the chain token, then info and version, which fills the screen.
        getCameraAccessToken();
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag ends the polling loop, but only when the thread next checks it, after
        // its current 3000 ms sleep.
        bool = false;
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nameRL:
                // Renaming is offered only when the camera has a non-empty owner, because the
                // owner is sent with the rename request; otherwise the tap is ignored.
                if (cameraBeanOfAll.getOwner() == null || cameraBeanOfAll.getOwner().length() < 1)
                    return;
                // The dialog is built once and reused; the callback and the preloaded name are set
                // again on every tap so they use the camera's current owner, serial and name.
                if (editNameDialog == null)
                    editNameDialog = new EditNameDialog(activity)
                            .setMaxLength(10)
                            .setTit("摄像头名称修改")
                            .setHint("输入名称")
                            .setEditHint("不超过10个字符");
                editNameDialog.setEditNameCallBack(new EditNameDialog.EditNameCallBack() {
                    @Override
                    public void right(String name) {
                        updateCamera(cameraBeanOfAll.getOwner(), cameraBeanOfAll.getDeviceSerial(), name);
                    }
                })
                        .setName(cameraBeanOfAll.getName())
                        .show();
                break;
            case R.id.upgradeRL:
                if (ysVersion == null) {
                    showToast("未获取到信息，无法操作，请刷新");
                    return;
                }
                // The upgrade command is sent only when the version reply has isNeedUpgrade equal
                // to 1; any other value shows a toast that the firmware is current.
                if (ysVersion.getIsNeedUpgrade() == 1)
                    upgradeYS();
                else
                    showToast("已是最新，无需升级");
                break;
            case R.id.pwdRL:
                if (cameraInfo == null) {
                    showToast("未获取到信息，无法操作，请刷新");
                    return;
                }
                // Status 1 is what getYSInfo shows as online; both encryption actions refuse to
                // run for any other value.
                if (cameraInfo.getStatus() != 1) {
                    showToast("摄像头不在线，无法操作");
                    return;
                }
                // isEncrypt 1 leads to a confirm dialog for turning encryption off, any other
                // value to one for turning it on; the change is sent only from the right button.
                if (cameraInfo.getIsEncrypt() == 1) {//已加密
                    getAlarmDialog()
                            .setMessage("是否关闭视频加密")
                            .typeWithAlarmTowButton()
                            .setAlarmCallBack(new AlarmSimpleCallBack() {
                                @Override
                                public boolean rightClick(int which) {
                                    offYS();
                                    return super.rightClick(which);
                                }
                            })
                            .setCancel(true)
                            .show();
                } else {//未加密
                    getAlarmDialog()
                            .setMessage("是否开启视频加密（开启后视频和录像需要密码才能查看）")
                            .typeWithAlarmTowButton()
                            .setAlarmCallBack(new AlarmSimpleCallBack() {
                                @Override
                                public boolean rightClick(int which) {
                                    onYS();
                                    return super.rightClick(which);
                                }
                            })
                            .setCancel(true)
                            .show();

                }
                break;
            case R.id.editPwdRL:
                if (cameraInfo == null) {
                    showToast("未获取到信息，无法操作，请刷新");
                    return;
                }
                if (cameraInfo.getStatus() != 1) {
                    showToast("摄像头不在线，无法操作");
                    return;
                }
                // The password change is offered only while encrypted; getYSInfo also hides this
                // row when not encrypted, so a tap here then does nothing.
                if (cameraInfo.getIsEncrypt() == 1) {//已加密
                    // Built on first use and kept; the callback is set again before each show.
                    if (editPwdDialog == null)
                        editPwdDialog = new EditPwdDialog(activity)
                                .setMaxLength(16)
                                .setTit("修改视频加密密码")
                                .setHint("默认密码为摄像头机身验证码（6位大写字母）。\n请牢记新密码，生效后无法找回！！")
                                .setEditHint("6~10个数字或字母");
                    editPwdDialog.setCallBack(new EditPwdDialog.CallBack() {
                        @Override
                        public void right(String oldPwd, String newPwd) {
                            updateYS(oldPwd, newPwd);
                        }
                    }).show();
                }
                break;
            case R.id.rightB:
                // The refresh button reruns the whole chain, fetching a new token and then
                // reloading info and version.
                getCameraAccessToken();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.mirrorRL:
                mirror();
                break;
            default:
                break;
        }
    }

    public void getCameraAccessToken() {
        // The reply is read as JSON with "result" and "msg"; a null or empty reply is ignored, and
        // a missing key throws JSONException, whose text is shown as a toast.
        MyNoHttp.getCameraAccessToken(activity, 0x201, new MySimpleResult<String>(activity) {
            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);
                if (response != null && !"".equals(response)) {

                    try {
                        JSONObject object = new JSONObject(response);
                        String result = object.getString("result");
                        String msg = object.getString("msg");
                        // Only result "OK" makes msg the token; for any other result msg is shown
                        // as an error and info and version are not requested.
                        if ("OK".equals(result)) {
                            token = msg;
                            // Both requests are sent back to back and run independently, so either
                            // one may finish first.
                            getYSInfo();
                            getYSVersion();
                        } else
                            activity.showToast(msg);
                    } catch (JSONException e) {
                        activity.showToast(e.toString());
                    }
                }
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
            }
        });
    }

    public void getYSInfo() {
        // A wait dialog is shown from onStart until onFinish, then the reply fills the model,
        // status and encryption labels.
        MyNoHttp.getYSInfo(activity, token, cameraBeanOfAll.getDeviceSerial(), new MySimpleResult<CameraInfo>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                showWaitDialog("正在获取摄像头信息");
            }

            @Override
            public void onSucceed(int what, CameraInfo info) {
                super.onSucceed(what, info);
                if (info != null) {
                    cameraInfo = info;
                    String Model = cameraInfo.getModel();
                    // A null or empty model falls back to an unknown-type label instead of a blank
                    // field.
                    if (Model != null && !Model.equals(""))
                        binding.typeTV.setText(Model);
                    else
                        binding.typeTV.setText("未知类型");
                    if (cameraInfo.getStatus() == 1)
                        binding.statusTV.setText("在线");
                    else
                        binding.statusTV.setText("不在线");
                    if (cameraInfo.getIsEncrypt() == 1) {
                        binding.pwdTV.setText("已加密（点击关闭加密）");
                        // The password-change row is visible only while encrypted, which matches
                        // the check in onClick.
                        binding.editPwdRL.setVisibility(View.VISIBLE);
                    } else {
                        binding.pwdTV.setText("未加密（点击开启加密）");
                        binding.editPwdRL.setVisibility(View.GONE);
                    }
                } else
                    showToast("返回数据为空");
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                dismissWaitDialog();
            }
        });
    }

    public void getYSVersion() {
        // No wait dialog is shown here; the reply fills the current-version and upgrade labels.
        MyNoHttp.getYSVersion(activity, token, cameraBeanOfAll.getDeviceSerial(), new MySimpleResult<YSVersion>(activity) {
            @Override
            public void onSucceed(int what, YSVersion response) {
                super.onSucceed(what, response);
                if (response != null) {
                    ysVersion = response;
                    String current = ysVersion.getCurrentVersion();
                    String newest = ysVersion.getLatestVersion();
                    if (current != null && !current.equals(""))
                        binding.versionTV.setText(current);
                    else
                        binding.versionTV.setText("未知");
                    // When an upgrade is needed but the latest version is null or empty, the label
                    // shows unknown rather than a blank version with the upgrade hint.
                    if (ysVersion.getIsNeedUpgrade() == 1) {
                        if (newest != null && !newest.equals(""))
                            binding.upgradeTV.setText(newest + "（点击升级）");
                        else
                            binding.upgradeTV.setText("未知");
                    } else
                        binding.upgradeTV.setText("已是最新，无需升级");
                } else
                    showToast("固件版本信息为空");
            }
        });
    }

    //修改摄像头名称
    public void updateCamera(String owner, String deviceSerial, final String name) {
        // The rename is sent with the owner and serial but without the token, so it does not
        // depend on getCameraAccessToken.
        MyNoHttp.updateCameraName(activity, owner, deviceSerial, name
                , new MySimpleResult<String>(activity) {
                    @Override
                    public void onStart(int what) {
                        super.onStart(what);
                        activity.showWaitDialog("正在修改摄像头的名称");
                    }

                    @Override
                    public void onSucceed(int what, String response) {
                        super.onSucceed(what, response);
                        Gson gson = new Gson();
                        try {
                            Map<String, Object> responseMap = gson.fromJson(response,
                                    new TypeToken<Map<String, Object>>() {
                                    }.getType());
                            // The reply is parsed by Gson into a map. For example, with result
                            // "OK" the name is stored in cameraBeanOfAll, the label updated and
                            // the dialog dismissed; with result "FAIL" and msg "x" the toast shows
                            // x. A missing result or msg key makes toString throw, which the catch
                            // below turns into a format-error toast.
                            if (responseMap.get("result").toString().equals("OK")) {
                                activity.showToast("修改成功");
                                cameraBeanOfAll.setName(name);
                                binding.nameTV.setText(name);
                                editNameDialog.dismiss();
                            } else
                                activity.showToast(responseMap.get("msg").toString());
                        } catch (Exception e) {//返回数据格式有问题
                            e.printStackTrace();
                            activity.showToast("返回格式有误");
                        }
                    }

                    @Override
                    public void onFinish(int what) {
                        super.onFinish(what);
                        activity.dismissWaitDialog();
                    }
                });
    }

    //关闭视频加密
    public void offYS() {
        // Turning encryption off also sends the camera's verify code; the reply body is not
        // inspected, and success reloads the device info so the labels and row visibility switch.
        MyNoHttp.offYSPwd(activity, token, cameraBeanOfAll.getDeviceSerial(), cameraBeanOfAll.getVerifyCode(), new MySimpleResult<CameraInfo>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                showWaitDialog("正在关闭视频加密");
            }

            @Override
            public void onSucceed(int what, CameraInfo info) {
                super.onSucceed(what, info);
                showToast("视频加密已关闭");
                getYSInfo();
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                dismissWaitDialog();
            }
        });
    }

    //开启视频加密
    public void onYS() {
        // Turning encryption on sends only token and serial; like offYS, success reloads the
        // device info.
        MyNoHttp.onYSPwd(activity, token, cameraBeanOfAll.getDeviceSerial(), new MySimpleResult<CameraInfo>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                showWaitDialog("正在开启视频加密");
            }

            @Override
            public void onSucceed(int what, CameraInfo info) {
                super.onSucceed(what, info);
                showToast("视频加密已开启");
                getYSInfo();
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                dismissWaitDialog();
            }
        });
    }

    //修改视频加密密码
    public void updateYS(String oldPwd, String newPwd) {
        // After success only a notice dialog is shown; cameraInfo is not reloaded because the
        // encryption state does not change.
        MyNoHttp.updateYSPassword(activity, token, cameraBeanOfAll.getDeviceSerial(), oldPwd, newPwd, new MySimpleResult<CameraInfo>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                showWaitDialog("正在修改密码");
            }

            @Override
            public void onSucceed(int what, CameraInfo info) {
                super.onSucceed(what, info);
                getAlarmDialog()
                        .setMessage("新密码已生效！\n视频和图片会使用新密码加密传输！\n如遗失密码，录像将无法找回！请注意！" +
                                "\n重置摄像头，恢复默认密码（机身验证码，6位大写字母）")
                        .typeWithAlarmTowButton()
                        .setAlarmCallBack(new AlarmSimpleCallBack() {
                            @Override
                            public boolean rightClick(int which) {
                                return super.rightClick(which);
                            }
                        })
                        .setCancel(true)
                        .show();
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                dismissWaitDialog();
            }
        });
    }

    //下发升级指令
    public void upgradeYS() {
        // Once the command is accepted, polling starts through getUpgradeYS, and the upgrade label
        // then tracks the reported status.
        MyNoHttp.upgradeYS(activity, token, cameraBeanOfAll.getDeviceSerial(), new MySimpleResult<YSVersion>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                showWaitDialog("正在下发升级指令");
            }

            @Override
            public void onSucceed(int what, YSVersion response) {
                super.onSucceed(what, response);
                showToast("升级指令下发成功");
                getUpgradeYS();
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                dismissWaitDialog();
            }
        });
    }

    //获取升级结果
    public void getUpgradeYS() {
        // The flag keeps a second polling thread from starting if the upgrade is sent again while
        // one thread is still polling.
        if (bool)
            return;
        bool = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop sends a status request every 3000 ms and does not wait for the previous
                // reply. It stops once a reply reports status 2 or 3, or when the screen is
                // destroyed.
                while (bool) {
                    MyNoHttp.getUpgradeYSStatus(activity, token, cameraBeanOfAll.getDeviceSerial(), new MySimpleResult<YSUpgradeStatus>(activity) {
                        @Override
                        public void onSucceed(int what, YSUpgradeStatus response) {
                            super.onSucceed(what, response);
                            if (response != null) {
                                // Statuses 0 and 1 only update the label, for example progress 45
                                // shows "正在升级：45%", and polling goes on; any other unknown value
                                // is ignored.
                                switch (response.getStatus()) {
                                    case 0://0:升级中
                                        binding.upgradeTV.setText("正在升级：" + response.getProgress() + "%");
                                        break;
                                    case 1://1:重启中
                                        binding.upgradeTV.setText("设备重启，请稍后");
                                        break;
                                    case 2://2:升级成功
                                        binding.upgradeTV.setText("升级成功");
                                        // Clearing the flag stops new requests at the next loop
                                        // check, but requests sent before this reply can still
                                        // answer and set the label again.
                                        bool = false;
                                        break;
                                    case 3://3:升级失败
                                        binding.upgradeTV.setText("升级失败");
                                        bool = false;
                                        break;
                                    default:
                                        break;
                                }
                            }

                        }
                    });
                    try {
                        // An interrupted sleep is only printed, and the loop keeps running while
                        // the flag stays true.
                        Thread.sleep(3000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    //翻转画面
    public void mirror() {
        // The flip request is sent with the fixed arguments 1 and 2; the reply is not inspected,
        // and any success shows the same toast.
        MyNoHttp.mirrorYS(activity, token, cameraBeanOfAll.getDeviceSerial(), 1, 2, new MySimpleResult<YSUpgradeStatus>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                showWaitDialog("正在翻转画面");
            }

            @Override
            public void onSucceed(int what, YSUpgradeStatus response) {
                super.onSucceed(what, response);
                showToast("画面翻转成功");
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                dismissWaitDialog();
            }
        });
    }

    /**
     * Created on first use in onClick and reused for the activity's lifetime.
     */
    private EditPwdDialog editPwdDialog;
    /**
     * Created on first use in onClick and reused; renaming dismisses it only after the server
     * answers "OK".
     */
    private EditNameDialog editNameDialog;

    private AlarmDialog alarmDialog;
    /**
     * One alarm dialog is shared by all callers; each caller sets message, type and callback again
     * before show, so the latest caller's settings are the ones in effect.
     */
    private AlarmDialog getAlarmDialog() {
        if (alarmDialog == null)
            alarmDialog = new AlarmDialog(activity);
        return alarmDialog;
    }
}
