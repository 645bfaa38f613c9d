package com.app.garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.app.garbelia.activity.LoginActivity;
import com.app.garbelia.utils.TAPreferenceUtil;
import com.app.garbelia.utils.WapiUtil;

import com.garbelia.shed.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ShedServer;

/** Tests that run the app against the stand-in server, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    @BeforeClass
    public static void startServer() {
        ShedServer.start();
    }

    /** A new start: the server forgets everything, and so do the app's process-wide values. */
    @Before
    public void resetServerAndApp() throws ReflectiveOperationException {
        ShedServer.reset();
        // A new preferences holder for this test's application; the last test's screens keep theirs.
        Field kept = TAPreferenceUtil.class.getDeclaredField("preferenceUtil");
        kept.setAccessible(true);
        kept.set(null, null);
        // FileProvider keeps the roots it found (the last test's storage folders) for the process.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        WapiUtil.saveSessionToken("");
        WapiUtil.saveTGT("");
        AppManager.finishAllActivity();
        AppManager.removeAllValue();
    }

    /** Runs the main looper until the condition holds, as the app's requests come back. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return;
            // The app's clock moves with the wait, so layout frames and delayed messages run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the app to show the toast. */
    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the activity to start another and returns the intent. */
    protected static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertTrue("no activity started", next[0] != null);
        return next[0];
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The showing dialog that holds the view, or null. */
    protected static Dialog shown(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) return dialog;
        return null;
    }

    /** Waits for a dialog that holds the view and taps that view. */
    protected static void clickInDialog(int viewId) {
        await(() -> shown(viewId) != null);
        assertTrue(shown(viewId).findViewById(viewId).performClick());
    }

    /** Logs in on the login screen; gives the intent of the home screen it opens. */
    protected static Intent logIn(String name, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.username, name);
        type(login, R.id.psd, password);
        click(login, R.id.login_btn);
        return awaitStarted(login);
    }

    /** Taps the view, then lets the main looper run what the tap posted. */
    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
