/*
 * Tests the camera screens of shed SG1, which has one camera, C100, registered both through
 * CameraRoutes and as a component of the shed. Before each test, the camera SDK's access token is
 * cleared, an account is created and logged in. The multi-view test taps an empty slot, picks C100
 * from the camera list, and checks the play button icon while the camera plays and after it stops.
 * On the relay screen, once the capacity request has been made and the loading view is gone, a
 * screenshot attempt fails and a day with no recordings shows the empty playback view.
 */
package com.app.garbelia;

import static com.app.garbelia.ShedTest.awaitTimed;
import static com.app.garbelia.ShedTest.component;
import static com.app.garbelia.ShedTest.m;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.app.garbelia.activity.MoreCameraActivity;
import com.app.linkdotter.activity.CameraRelayNewActivity;
import com.garbelia.shed.R;
import com.videogo.openapi.EZOpenSDK;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.CameraRoutes;
import server.ShedServer;

/** The multi-view camera screen of a shed, and capture and playback on the relay screen's camera pane. */
public class MoreCameraTest extends ServerTest {

    @Before
    public void shedWithCamera() {
        // The SDK is reached through a shared getInstance, so any token left by an earlier test is
        // cleared first.
        EZOpenSDK.getInstance().setAccessToken(null);
        ShedServer.addAccount("grower", "13800000001", "grower@farm.test", "secret1");
        CameraRoutes.addUserCamera("grower", "C100", "ABCDEF", "大门", "SG1", true);
        // A mutable copy, since List.of is immutable.
        List<Object> components = new ArrayList<>(List.of(component("C100", "cameraip", "", "大门", "password", "ABCDEF")));
        ShedServer.addShed("grower", m("smartgate", m("sn", "SG1", "dev_alias", "一号棚", "dev_name", "SG1"), "components", components));
        logIn("grower", "secret1");
    }

    private static int icon(View button) {
        // Robolectric's drawable shadow records the resource it was created from, so the button's
        // state is compared by drawable id.
        return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsACameraInASlotAndStopsIt() {
        MoreCameraActivity screen = start(MoreCameraActivity.class, new Intent().putExtra("dev_uuid", "SG1"));
        ListView cameras = screen.findViewById(R.id.listView2);
        await(() -> cameras.getAdapter().getCount() == 1);
        View slot = screen.findViewById(R.id.view1);   // tapping an empty slot opens the camera list
        long now = SystemClock.uptimeMillis();
        // A DOWN then an UP 50 ms later at (0, 0), sharing the same down time, make one tap on the
        // slot.
        slot.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        slot.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        awaitTimed(() -> screen.findViewById(R.id.camLin).getVisibility() == View.VISIBLE);
        View row = cameras.getAdapter().getView(0, null, cameras);
        assertEquals("C100", ((TextView) row.findViewById(R.id.snTV)).getText().toString());
        click(row.findViewById(R.id.item));
        // Picking a camera hides the camera list at once.
        assertEquals(View.GONE, screen.findViewById(R.id.camLin).getVisibility());
        // play_full_stop on the play button marks the slot as playing.
        await(() -> icon(screen.findViewById(R.id.playBut)) == R.drawable.play_full_stop);
        assertEquals("C100", ((TextView) slot.findViewById(R.id.sn)).getText().toString());
        click(screen, R.id.playBut);   // stops: the stand-in has no picture, so only the slot's play button shows
        await(() -> slot.findViewById(R.id.picUp_play_IB).getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.play_full_play, icon(screen.findViewById(R.id.playBut)));
    }

    private CameraRelayNewActivity relayScreen() {
        CameraRelayNewActivity screen = start(CameraRelayNewActivity.class, new Intent().putExtra("dev_uuid", "SG1"));
        // Controls are used only after the capacity POST has gone out and the loading view is
        // hidden.
        await(() -> ShedServer.requests().contains("POST open.ys7.com /api/lapp/device/capacity")
                && screen.findViewById(R.id.realplay_loading).getVisibility() == View.GONE);
        return screen;
    }

    @Test
    public void aCaptureWithoutAPictureFails() {
        // Storage is reported as mounted, so the capture is not rejected for missing storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CameraRelayNewActivity screen = relayScreen();
        click(screen, R.id.screen_btn);
        awaitToast("截图失败");
    }

    @Test
    public void aDayWithoutRecordingsShowsNoPlaybackList() {
        CameraRelayNewActivity screen = relayScreen();
        click(screen, R.id.playback);
        // With no recordings that day, the no-video image shows, the recordings list stays hidden
        // and the cloud tab remains visible.
        await(() -> screen.findViewById(R.id.novideo_img).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.listview_line).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.content_tab_cloud_root).getVisibility());
    }
}
