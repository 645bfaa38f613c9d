/*
 * Handles pushes on the event channel and first logs every extra. It reads title and alert from
 * the Data JSON and posts notification 10, whose tap broadcasts to NotificationReceiver. It then
 * posts ToUIEvent(1, null) on the default EventBus. Any exception is logged and skips the
 * remaining steps, including that post.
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

import com.app.commons.ToUIEvent;
import com.avos.avospush.notification.NotificationCompat;
import com.garbelia.shed.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.Set;

public class MyCustomEventReceiver extends BroadcastReceiver {

	public MyCustomEventReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("keke-re-EventReceiver", "--------\n");
		try {
			String action = intent.getAction();
			Bundle bundle = intent.getExtras();
			String channel = bundle.getString("com.avos.avoscloud.Channel");
			String extrasText = "";
			Set<String> set = bundle.keySet();
			// Builds one " key => value;" entry per extra for the log line.
			for (String st : set) {
				extrasText = extrasText + " " + st + " => " + bundle.get(st) + ";";
			}
			Log.e("keke-re-EventReceiver", "--------\n" + extrasText);
			JSONObject json = new JSONObject(intent.getExtras().getString(
					"com.avos.avoscloud.Data"));
			String title = json.getString("title");
			// A missing "alert" key throws, so no notification or event follows.
			String txt = json.getString("alert");

			Intent cancelIntent = new Intent(context,
					NotificationReceiver.class);
			// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
			// PendingIntent.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context);
			Notification notification = builder
					.build();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			Uri soundUri = Uri
					.parse("android.resource://com.garbelia.shed/2131623937");
			 builder.setContentTitle(title)
					.setTicker("耘管家提醒您")
					.setContentText(txt)
					.setContentIntent(pendingIntent)
					.setSmallIcon(R.drawable.event_noticer)
					.setVibrate(new long[] { 0, 1000 })
					.setSound(soundUri)
					.setAutoCancel(true);
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// Fixed id 10, also used by the report receiver, so each new notification replaces the
			// previous one from either receiver.
			manager.notify(10, builder.build());

			// Posted only after the notification succeeds.
			ToUIEvent event = new ToUIEvent(1,
					null);
			EventBus.getDefault().post(event);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("keke-re-EventReceiver", e.toString());
		}

	}

}
