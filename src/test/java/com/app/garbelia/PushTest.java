/*
 * Simulates push delivery by sending explicit broadcasts, with channel and data extras, to each of
 * the app's receivers, then running the main looper so the receiver handles them. The event and
 * report receivers post a notification read back at id 10. Where the event notification's tap
 * leads depends on the running tasks set on the ActivityManager shadow: the events screen when the
 * app's own task is listed, and the splash screen when only the launcher is. A command message
 * with cmd offline opens a dialog only when its content names the logged-in account, and that
 * dialog leads to the password reset screen.
 */
package com.app.garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.app.garbelia.activity.MyEventActivity;
import com.app.garbelia.activity.ResetPasswordActivity;
import com.app.garbelia.activity.SplashActivity;
import com.app.garbelia.msgpush.MyCustomCmdReceiver;
import com.app.garbelia.msgpush.MyCustomEventReceiver;
import com.app.garbelia.msgpush.MyCustomReportReceiver;
import com.garbelia.shed.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import server.ShedServer;

/** Push messages, as the push service hands them to the app's receivers. */
public class PushTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName launcherTask = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
    /**
     * A task whose base activity is SplashActivity stands for the app's own running task.
     */
    private final ComponentName appTask = new ComponentName(app, SplashActivity.class);

    /** The broadcast the push service sends to receiver for a message on channel. */
    private void push(Class<?> receiver, String channel, String data) {
        // setClassName makes the broadcast explicit, so only the named receiver gets it.
        app.sendBroadcast(new Intent().setClassName(app, receiver.getName())
                .putExtra("com.avos.avoscloud.Channel", channel).putExtra("com.avos.avoscloud.Data", data));
        // Runs the queued broadcast on the main looper so the receiver has acted before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The alarm notification after an event message, with taps going where the running tasks (by base activity) say. */
    private Notification pushAlarm(ComponentName... runningTasks) {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        for (ComponentName base : runningTasks) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.baseActivity = base;
            tasks.add(task);
        }
        // The shadow returns this list from the manager's running-task query, which the receiver
        // uses to pick the tap target.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(tasks);
        push(MyCustomEventReceiver.class, "event", "{\"title\":\"报警\",\"alert\":\"一号棚温度过高\"}");
        // Both receivers' notifications are read back at id 10.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(10);
    }

    @Test
    public void pushedAlarmRaisesItsNotificationWhichOpensTheEvents() throws Exception {
        Notification n = pushAlarm(launcherTask, appTask);
        assertEquals("报警", shadowOf(n).getContentTitle().toString());
        assertEquals("一号棚温度过高", shadowOf(n).getContentText().toString());
        // The sound is the app's raw alarm, by the resource id the receivers name.
        assertEquals(Uri.parse("android.resource://com.garbelia.shed/2131623937"), n.sound);
        // Ties the literal id in the sound Uri to R.raw.alarm, and the next step checks that the
        // raw file begins with a RIFF header.
        assertEquals(R.raw.alarm, 2131623937);
        try (InputStream in = app.getResources().openRawResource(2131623937)) {
            assertEquals("RIFF", new String(in.readNBytes(4), "US-ASCII"));
        }

        // Fires the notification's PendingIntent and runs the looper, then reads the activity it
        // started.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MyEventActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void pushedReportRaisesItsNotification() {
        push(MyCustomReportReceiver.class, "report", "{\"title\":\"简报\",\"alert\":\"一号棚今日简报\"}");
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(10);
        assertEquals("一号棚今日简报", shadowOf(n).getContentText().toString());
        assertEquals(Uri.parse("android.resource://com.garbelia.shed/2131623937"), n.sound);
    }

    @Test
    public void tapWithNoScreenOfTheAppLeftRestartsIt() throws Exception {
        // Only the launcher is listed, so the app is treated as not running and restarts at the
        // splash screen.
        pushAlarm(launcherTask).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapWithOnlyTheAppsOwnTaskListedOpensTheEvents() throws Exception {
        // From API 21 an app is told only of its own tasks: the running app is the one task listed.
        pushAlarm(appTask).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyEventActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineCommandForThisAccountOffersToChangeThePassword() {
        ShedServer.addAccount("grower", "13800000001", "grower@farm.test", "secret1");
        logIn("grower", "secret1");
        Activity screen = start(MyEventActivity.class);
        // Only a message about the account logged in here counts.
        push(MyCustomCmdReceiver.class, "cmd", "{\"title\":\"下线\",\"content\":\"someone\",\"cmd\":\"offline\"}");
        // A message naming another account shows no dialog.
        assertNull(shown(R.id.middleB));
        push(MyCustomCmdReceiver.class, "cmd", "{\"title\":\"下线\",\"content\":\"grower\",\"cmd\":\"offline\"}");
        // The dialog's middle button opens the password reset screen.
        clickInDialog(R.id.middleB);
        assertEquals(ResetPasswordActivity.class.getName(), awaitStarted(screen).getComponent().getClassName());
    }
}
