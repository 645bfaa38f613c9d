/*
 * Handles pushes on the cmd channel by parsing the JSON in the Data extra. When cmd is "offline"
 * and content equals the logged-in user name, it asks the current activity to show its offline
 * dialog. Missing extras, bad JSON, missing keys or a wrong activity type are all caught and
 * logged. popOfflineDialog builds a system-alert dialog offering re-login or a password reset
 * screen.
 */
package com.app.garbelia.msgpush;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.WindowManager;

import com.app.adds.MyLog;
import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.activity.ResetPasswordActivity;

import org.json.JSONObject;

/**
 * 自定义的 cmd 推送消息接收器
 * 
 */
public class MyCustomCmdReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			String channel = intent.getExtras().getString(
					"com.avos.avoscloud.Channel");
			JSONObject json = new JSONObject(intent.getExtras().getString(
					"com.avos.avoscloud.Data"));
			MyLog.warn("cmd", json.toString());
			// getString throws on a missing key, so title, content and cmd must all be present.
			String title = json.getString("title");
			String txt = json.getString("content");
			String cmd = json.getString("cmd");
			if (cmd.equals("offline") && txt.equals(AppManager.getUserName())) {
				((BaseActivity) AppManager.currentActivity())
						.showOffLineAlarmDialog();
			}

		} catch (Exception e) {
			Log.e("keke-re-cmd", e.toString());
		}
	}

	private void popOfflineDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context.getApplicationContext());
		builder.setTitle("警告");
		builder.setMessage("账号在其它设备登录！\n可能密码已泄露，请及时更改密码！！！");
		// The user must pick a button to close it.
		builder.setCancelable(false);
		builder.setPositiveButton("重新登录",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.setNegativeButton("修改密码",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								context.getApplicationContext(),
								ResetPasswordActivity.class);
						intent.putExtra("isOffline", true);
						// Required because the start comes from the application context rather
						// than an activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.getApplicationContext().startActivity(intent);
					}
				});

		AlertDialog dialog = builder.create();
		dialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
		dialog.show();

	}

}
