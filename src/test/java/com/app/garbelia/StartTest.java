/*
 * Drives the app's start-up under Robolectric and follows the intents each screen launches.
 * startSplash runs the splash screen past its delay and returns the intent it started. The first
 * test expects the guide on a fresh install, pages to its last page and taps the visible continue
 * button to reach login. The second runs the guide once, then expects a later splash to hand off
 * to login directly, so it depends on the guide leaving state behind that the next splash reads.
 */
package com.app.garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.garbelia.activity.GuideActivity;
import com.app.garbelia.activity.LoginActivity;
import com.app.garbelia.activity.SplashActivity;
import com.garbelia.shed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The start: splash, the guide on a fresh install, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by two seconds so that any delayed hand-off the splash
        // posted within that time runs; without it the splash would not be finishing yet and the
        // assertion below would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());
        // Robolectric records started activities instead of launching them; this returns the
        // recorded intent, or null if none was started.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshStartGoesThroughTheGuideToLogin() {
        Intent next = startSplash();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.guidePages);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps without animation to index 2, the last of the 3 pages counted above.
        pager.setCurrentItem(2, false);
        View goNext = null;
        // The pager keeps several page views as children, each with its own go_next button, so the
        // loop keeps the one that is visible; if none is, goNext stays null and the click below
        // fails the test.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.go_next);
            if (button.getVisibility() == View.VISIBLE) goNext = button;
        }
        goNext.performClick();

        assertEquals(LoginActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void secondStartGoesStraightToLogin() {
        // Only setting up the guide from the splash's intent is needed to make the next splash
        // skip it.
        Robolectric.buildActivity(GuideActivity.class, startSplash()).setup();

        assertEquals(LoginActivity.class.getName(), startSplash().getComponent().getClassName());
    }
}
