package com.app.garbelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.garbelia.activity.HomeActivity;
import com.app.garbelia.activity.LoginActivity;
import com.app.garbelia.activity.SplashActivity;
import com.garbelia.shed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import server.InfoRoutes;
import server.ShedServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * The README's start command (mvn test -Dtest=AppRun): starts the app in Robolectric as Android would,
 * follows each activity it opens, prints each screen's class and texts and saves a picture of it in
 * target/screens. Runs a fresh install, which logs in with a demo account of the stand-in server (one smartgate, with
 * the weather of its location) and opens its shed from the home list, then a second start, which logs in by itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    private int shot;

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        File[] old = new File("target/screens").listFiles();
        if (old != null) for (File f : old) f.delete();
        ShedServer.start();
        ShedServer.addAccount("demo", "13800000000", "demo@farm.test", "demo123");
        Map<String, Object> shed = HomeBaseTest.shed("SG01", "一号棚",
                HomeBaseTest.part("T1", "humidity-temperature", "", "air_temperature", "21.5", "air_humidity", "55"));
        ((Map<String, Object>) shed.get("smartgate")).put("dev_location", "杭州");
        ShedServer.addShed("demo", shed);
        Map<String, Object> day = Map.of("type", "晴", "low", "12℃", "high", "22℃", "fx", "东风", "fl", "3级", "aqi", 50);
        InfoRoutes.setWeather("杭州", Map.of("wendu", "18", "quality", "良", "forecast", List.of(day, day, day)));
        System.out.println("== fresh install");
        follow(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        System.out.println("== second start");
        follow(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    /** Shows each screen the app opens, acting as the user where a screen waits for one. */
    private void follow(Intent intent) throws Exception {
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            show(activity);
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) intent = act(activity);
            // As Android does, a screen that finished is paused, stopped and destroyed.
            if (activity.isFinishing()) controller.pause().stop().destroy();
        }
    }

    /**
     * What a user does on a screen that waits: on the guide, page to the end and tap its button; on
     * the login screen, log in with the demo account.
     */
    private Intent act(Activity activity) throws InterruptedException {
        if (activity instanceof LoginActivity) {
            ((TextView) activity.findViewById(R.id.username)).setText("demo");
            ((TextView) activity.findViewById(R.id.psd)).setText("demo123");
            activity.findViewById(R.id.login_btn).performClick();
            for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return shadowOf(activity).getNextStartedActivity();
        }
        if (activity instanceof HomeActivity) {   // opens the demo shed from the home list
            ListView sheds = activity.findViewById(R.id.pull_refresh_listview);
            if (sheds.getAdapter().getCount() <= sheds.getHeaderViewsCount()) return null;
            sheds.getAdapter().getView(sheds.getHeaderViewsCount(), null, sheds).findViewById(R.id.item).performClick();
            return shadowOf(activity).getNextStartedActivity();
        }
        ViewPager guide = activity.findViewById(R.id.guidePages);
        if (guide == null) return null;
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < guide.getChildCount(); i++) {
            View button = guide.getChildAt(i).findViewById(R.id.go_next);
            if (button.getVisibility() == View.VISIBLE) {
                show(activity);
                button.performClick();
            }
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private void show(Activity activity) {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("[" + activity.getClass().getSimpleName() + "]" + texts);
        try {
            File dir = new File("target/screens");
            dir.mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName())))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            System.out.println("  (no picture: " + e + ")");
        }
    }

    private void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append(" | ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
