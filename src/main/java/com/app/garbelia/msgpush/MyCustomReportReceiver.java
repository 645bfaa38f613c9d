/*
 * Handles pushes on the report channel by logging every extra and reading title and alert from the
 * Data JSON. It then posts notification 10, which broadcasts to NotificationReceiver when tapped.
 * Unlike the event receiver it posts nothing to EventBus. Any exception is caught and logged.
 */
package com.app.garbelia.msgpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.avos.avospush.notification.NotificationCompat;
import com.garbelia.shed.R;

import org.json.JSONObject;

import java.util.Set;

/**
 * 自定义的 report 推送消息接收器
 * 
 */
public class MyCustomReportReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			Bundle bundle = intent.getExtras();
			String channel = bundle.getString("com.avos.avoscloud.Channel");
			String extrasText = "";
			Set<String> set = bundle.keySet();
			// Concatenates " key => value;" per extra for the log.
			for (String st : set) {
				extrasText = extrasText + " " + st + " => " + bundle.get(st) + ";";
			}
			Log.e("keke-re-ReportReceiver", "--------\n" + extrasText);
			JSONObject json = new JSONObject(intent.getExtras().getString(
					"com.avos.avoscloud.Data"));
			String title = json.getString("title");
			// A missing "alert" key throws, so nothing is shown.
			String txt = json.getString("alert");

			Intent cancelIntent = new Intent(context,
					NotificationReceiver.class);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
			// notifications.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context);
			// The notification shown is rebuilt after the setters below, so auto-cancel comes from
			// setAutoCancel(true).
			Notification notification = builder
					.build();
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			Uri soundUri = Uri
					.parse("android.resource://com.garbelia.shed/2131623937");
			// Notified under id 10, the same id as the event receiver, so it replaces any earlier
			// notification from either.
			builder.setContentTitle(title)
					.setTicker("耘管家提醒您")
					.setContentText(txt)
					.setContentIntent(pendingIntent)
					.setSmallIcon(R.drawable.event_noticer)
					.setVibrate(new long[] { 0, 1000 })
					.setSound(soundUri)
					.setAutoCancel(true);
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
					.notify(10, builder.build());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("keke-re-ReportReceiver", e.toString());
		}
	}

}
