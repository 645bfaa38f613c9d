/*
 * Drives the camera screens against the server's camera routes. A grower with one gate, SG1, is
 * logged in before each test, and cameras are seeded with CameraRoutes either on the user's
 * account or only in the camera cloud. Lists are searched through row, dialogs are filled with
 * typeInDialog, and outcomes are checked both on screen and in the server state, whose camera maps
 * and component list the test reads directly. ShedServer.requests records each call as method,
 * host and path, so tests wait for a given call before asserting. The live-view tests open the
 * shed's relay screen for a camera with or without PTZ and check the PTZ calls a held button
 * sends.
 */
package com.app.garbelia;

import static com.app.garbelia.ShedTest.awaitTimed;
import static com.app.garbelia.ShedTest.component;
import static com.app.garbelia.ShedTest.m;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.adds.DeviceBean;
import com.app.garbelia.activity.CameraInfoActivity;
import com.app.garbelia.activity.MyCameraAllActivity;
import com.app.garbelia.views.PullToRefreshListView;
import com.app.linkdotter.activity.CameraRelayNewActivity;
import com.garbelia.shed.R;
import com.videogo.openapi.EZOpenSDK;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.CameraRoutes;
import server.ShedServer;

/** The user's cameras, a camera's info, live view and PTZ through the camera cloud stand-in. */
public class CameraTest extends ServerTest {
    /**
     * The shed's component list, kept so a test can add a camera to it and read what the server
     * added. The ArrayList copy makes it mutable.
     */
    private List<Object> components;

    @Before
    public void account() {
        EZOpenSDK.getInstance().setAccessToken(null);   // the app's cloud token of an earlier run
        ShedServer.addAccount("grower", "13800000001", "grower@farm.test", "secret1");
        components = new ArrayList<>(List.of(component("R1", "erelay", "erelay-water-valve", "水阀1", "status", "0")));
        ShedServer.addShed("grower", m("smartgate", m("sn", "SG1", "dev_alias", "一号棚", "dev_name", "SG1"), "components", components));
        logIn("grower", "secret1");
    }

    private static View row(ListView list, String sn) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built anew from the adapter with no view to reuse, so rows off screen
            // are found too. The method returns null when no row shows that serial, and callers
            // await a non-null result.
            View row = list.getAdapter().getView(i, null, list);
            TextView snTV = row.findViewById(R.id.snTV);
            if (snTV != null && snTV.getText().toString().equals(sn)) return row;
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * shown(id) gives the dialog that holds the view, and the view is then looked up inside that
     * dialog.
     */
    private static void typeInDialog(int id, String text) {
        ((TextView) shown(id).findViewById(id)).setText(text);
    }

    @Test
    public void listsTheUsersCamerasWithTheShedEachIsBoundTo() {
        // C100 is bound to SG1 and C101 has an empty owner, so it is bound to no shed.
        CameraRoutes.addUserCamera("grower", "C100", "ABCDEF", "大门", "SG1", true);
        CameraRoutes.addUserCamera("grower", "C101", "GHIJKL", "后院", "", true);
        ListView list = start(MyCameraAllActivity.class).findViewById(R.id.pull_refresh_listview);
        await(() -> row(list, "C101") != null);
        assertEquals("  (SG1)", ((TextView) row(list, "C100").findViewById(R.id.aliasTV)).getText().toString());
        assertEquals("点击解绑", ((TextView) row(list, "C100").findViewById(R.id.addBut)).getText().toString());
        // An unbound camera shows the unassigned label in place of a gate serial in parentheses.
        assertEquals("  (未分配)", ((TextView) row(list, "C101").findViewById(R.id.aliasTV)).getText().toString());
    }

    /**
     * Opens the camera list and submits the serial and verify code in the add dialog, leaving the
     * dialog open for the caller.
     */
    private MyCameraAllActivity addCamera(String serial, String code) {
        MyCameraAllActivity all = start(MyCameraAllActivity.class);
        for (int i = 0; i < 11; i++) click(all, R.id.rightB);   // the add dialog opens on the eleventh tap
        typeInDialog(R.id.snET, serial);
        typeInDialog(R.id.psdET, code);
        clickInDialog(R.id.rightB);
        return all;
    }

    @Test
    public void addsACameraBindsItToAShedAndRenamesIt() {
        // The cloud knows C200 with code ABCDEF, while the user has no camera yet.
        CameraRoutes.addCloudCamera("C200", "ABCDEF", "C6C(C200)", true);
        DeviceBean shed = new DeviceBean();   // the smartgates the home tab has loaded
        shed.setSn("SG1");
        shed.setBelong(true);
        AppManager.setShedList(new ArrayList<>(List.of(shed)));
        MyCameraAllActivity all = addCamera("C200", "ABCDEF");
        await(() -> CameraRoutes.cameras("grower").containsKey("C200"));
        // The add reaches the cloud through its device add call.
        assertTrue(ShedServer.requests().contains("POST open.ys7.com /api/lapp/device/add"));
        clickInDialog(R.id.leftB);   // the add dialog stays open until closed

        PullToRefreshListView list = all.findViewById(R.id.pull_refresh_listview);
        // clickRefresh reloads the list so the new camera's row appears.
        list.clickRefresh();
        await(() -> row(list, "C200") != null);
        row(list, "C200").findViewById(R.id.addBut).performClick();   // 点击分配: pick the shed, then name the camera
        await(() -> shown(R.id.listView) != null);
        ListView sheds = shown(R.id.listView).findViewById(R.id.listView);
        // Picks the first shed, SG1, after which the name dialog follows.
        sheds.performItemClick(sheds.getAdapter().getView(0, null, sheds), 0, 0);
        typeInDialog(R.id.midET, "大门");
        clickInDialog(R.id.rightB);
        awaitToast("分配成功");
        Map<String, Object> camera = CameraRoutes.cameras("grower").get("C200");
        assertEquals("SG1", camera.get("owner"));
        // Assigning adds the camera to the gate's components as a cameraip entry after R1, seen
        // through the list this test shares with the server.
        assertEquals("cameraip", ((Map<?, ?>) components.get(1)).get("dev_type"));

        // The row's name updates after the assignment completes, so it is awaited.
        await(() -> "大门".equals(((TextView) row(list, "C200").findViewById(R.id.nameTV)).getText().toString()));
        row(list, "C200").findViewById(R.id.item).performClick();
        // The info screen is started with the intent the row click fired.
        CameraInfoActivity info = start(CameraInfoActivity.class, awaitStarted(all));
        click(info, R.id.nameRL);
        typeInDialog(R.id.midET, "北门");
        clickInDialog(R.id.rightB);
        awaitToast("修改成功");
        assertEquals("北门", text(info, R.id.nameTV));
        // camera is the server's own map, fetched before the rename, so its name field shows that
        // the rename reached the server.
        assertEquals("北门", camera.get("name"));
    }

    @Test
    public void aWrongVerifyCodeAddsNoCamera() {
        CameraRoutes.addCloudCamera("C200", "ABCDEF", "C6C(C200)", true);
        // Same serial as the cloud holds, but with the wrong code.
        addCamera("C200", "WRONG1");
        // Waiting for the platform call means the add attempt has finished before the empty list
        // is checked.
        await(() -> ShedServer.requests().contains("POST platform.shedcloud.example /api/users/cameras"));
        assertTrue(CameraRoutes.cameras("grower").isEmpty());
    }

    @Test
    public void readsACamerasInfoAndFirmware() {
        CameraRoutes.addUserCamera("grower", "C100", "ABCDEF", "大门", "SG1", true);
        MyCameraAllActivity all = start(MyCameraAllActivity.class);
        ListView list = all.findViewById(R.id.pull_refresh_listview);
        await(() -> row(list, "C100") != null);
        row(list, "C100").findViewById(R.id.item).performClick();
        CameraInfoActivity info = start(CameraInfoActivity.class, awaitStarted(all));
        // Version and status arrive separately, so both are awaited together.
        await(() -> text(info, R.id.versionTV).equals("V5.2.4") && text(info, R.id.statusTV).equals("在线"));
        assertEquals("C6C", text(info, R.id.typeTV));
        assertEquals("已加密（点击关闭加密）", text(info, R.id.pwdTV));
        // The firmware row shows V5.3.0 with an upgrade offer, next to the current V5.2.4.
        assertEquals("V5.3.0（点击升级）", text(info, R.id.upgradeTV));
    }

    /** The relay screen of a shed with camera C100: it starts the camera's live view by itself. */
    private CameraRelayNewActivity liveView(boolean ptz) {
        // The camera is registered on the user's account and as a cameraip component of SG1 with
        // its verify code, so the relay screen has a camera to play.
        CameraRoutes.addUserCamera("grower", "C100", "ABCDEF", "大门", "SG1", ptz);
        components.add(component("C100", "cameraip", "", "大门", "password", "ABCDEF"));
        CameraRelayNewActivity screen = start(CameraRelayNewActivity.class, new Intent().putExtra("dev_uuid", "SG1"));
        // The screen is ready once the capacity call has gone out and the loading view is gone.
        await(() -> ShedServer.requests().contains("POST open.ys7.com /api/lapp/device/capacity")
                && screen.findViewById(R.id.realplay_loading).getVisibility() == View.GONE);
        assertEquals("C100", text(screen, R.id.camidTV));
        return screen;
    }

    @Test
    public void startsAndStopsALiveView() {
        CameraRelayNewActivity screen = liveView(true);
        // Playing needs the platform's access token, which is fetched because setup cleared the
        // cached one.
        assertTrue(ShedServer.requests().contains("GET platform.shedcloud.example /api/cameras/accesstokens"));
        // While playing, picUp_play_IB stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.picUp_play_IB).getVisibility());
        click(screen, R.id.realplay_play_btn);   // stops: no picture to keep, so only the play button shows
        await(() -> screen.findViewById(R.id.picUp_play_IB).getVisibility() == View.VISIBLE);
    }

    private static void press(View button) {
        // Both events share the downTime now, and the release is stamped 100 ms later.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Held until the move reaches the cloud, as a user holds the button; a release before that stops nothing.
        awaitTimed(() -> ShedServer.requests().contains("POST open.ys7.com /api/lapp/device/ptz/start"));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void aPtzMoveReachesTheCloud() {
        CameraRelayNewActivity screen = liveView(true);
        click(screen, R.id.realplay_sound_btn);
        press(shown(R.id.topBut).findViewById(R.id.topBut));
        // A held press yields two calls, start on the down and stop on the up.
        await(() -> CameraRoutes.ptzRequests().size() == 2);
        List<Map<String, String>> sent = CameraRoutes.ptzRequests();
        // The top button is sent as direction 0 at speed 0 on channel 1.
        assertEquals(Map.of("action", "start", "deviceSerial", "C100", "channelNo", "1", "direction", "0", "speed", "0"), sent.get(0));
        assertEquals("stop", sent.get(1).get("action"));
    }

    @Test
    public void aCameraWithoutPtzIsNotMoved() {
        CameraRelayNewActivity screen = liveView(false);
        click(screen, R.id.realplay_sound_btn);
        press(shown(R.id.zoomInBut).findViewById(R.id.zoomInBut));
        // With PTZ off, no PTZ call reaches the cloud.
        assertTrue(CameraRoutes.ptzRequests().isEmpty());
    }
}
