/*
 * Runs when a push notification is tapped. If CommonClass.isAppAlive reports the package running,
 * it looks for a recent task whose base activity belongs to this app. With no such task it
 * restarts the app; otherwise it opens MyEventActivity. If the app is not alive, the tap does
 * nothing.
 */
package com.app.garbelia.msgpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.app.commons.CommonClass;
import com.app.garbelia.activity.MyEventActivity;

import java.util.List;

/**
 * 通知点击后的处理
 * 
 */
public class NotificationReceiver extends BroadcastReceiver {
	public NotificationReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("keke-re-NotiReceiver", "--------");
		boolean aboolean = CommonClass.isAppAlive(context,
				"com.garbelia.shed");
		if (aboolean) {
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// At most 10 tasks are returned. If none belongs to this app, it has no usable screen
			// stack, so it restarts.
			List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(10);
			boolean hasTask = false;
			for (ActivityManager.RunningTaskInfo info : list) {
				// baseActivity can be null, so it is checked before reading its package.
				if (info.baseActivity != null
						&& context.getPackageName().equals(info.baseActivity.getPackageName())) {
					hasTask = true;
					break;
				}
			}
			if (!hasTask) {
				CommonClass.restartApp(context);
			} else {
				Intent intent2 = new Intent(context.getApplicationContext(),
						MyEventActivity.class);
				// A receiver context has no activity task, so the start needs
				// FLAG_ACTIVITY_NEW_TASK.
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.getApplicationContext().startActivity(intent2);
			}
		}
	}
}
