/*
 * Holds static push state (an installation id and a handler) and subscribes or unsubscribes the
 * event, cmd and report channels. Those channels feed the matching receivers in this package.
 * Unsubscribing also saves the current installation in the background so the server sees the
 * change.
 */
package com.app.garbelia.msgpush;

import android.content.Context;
import android.os.Handler;

import com.app.adds.MyLog;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;

public class PushClass {

	private static PushClass mPushClass;
	public static String mInstallationId = "";
	private static Handler notifyHandler;

	/**
	 * Created on first call; all fields are static, so the instance carries no state of its own.
	 */
	public static PushClass getInstance() {
		if (null == mPushClass) {
			mPushClass = new PushClass();
		}
		return mPushClass;
	}

	public static void setNotifyHandler(Handler notifyHandler) {
		PushClass.notifyHandler = notifyHandler;
	}

	public static void init(String installationId) {
		mInstallationId = installationId;
	}

	// 手动订阅channel即频道
	public static void startSubscribeAVI(Context context) {
		MyLog.err("push_start", "----------" + context.getPackageName());

		// A null activity class leaves pushes to the custom receivers.
		PushService.subscribe(context, "event", null);
		PushService.subscribe(context, "cmd", null);
		PushService.subscribe(context, "report", null);
	}

	// 退出用户时，取消订阅
	public static void stopSubscribeAVI(Context context) {
		MyLog.err("push_stop", "----------" + context.getPackageName());
		PushService.unsubscribe(context, "event");
		PushService.unsubscribe(context, "cmd");
		PushService.unsubscribe(context, "report");
		// Persists the removed channels to the server.
		AVInstallation.getCurrentInstallation().saveInBackground();
	}

}
