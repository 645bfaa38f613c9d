/*
 * Tests the home tab's smartgate list in HomeActivity and the add-smartgate dialog. openHome waits
 * until the app has asked for the smartgates, and openAddDialog reaches the dialog through the "+"
 * popup menu. Owned smartgates are listed before administered ones. Each row shows sensor
 * averages, counts of each kind of part and the distinct crop names. Adding goes through a scan or
 * typed serial number, an area and a crop; the dialog checks its fields locally and the server
 * checks the serial number, and the dialog stays open on any failure.
 */
package com.app.garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.garbelia.activity.HomeActivity;
import com.app.linkdotter.activity.ZxingCodeActivity;
import com.garbelia.shed.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.HomeRoutes;
import server.ShedServer;

/** The home tab: the grower's smartgates, and adding one by its serial number. */
public class HomeListTest extends HomeBaseTest {

    /**
     * Waits for the smartgates request, so rows can be awaited right after.
     */
    private HomeActivity openHome() {
        HomeActivity activity = start(HomeActivity.class, home);
        await(() -> ShedServer.requests().stream().anyMatch(r -> r.endsWith("/api/admins/smartgates")));
        return activity;
    }

    /** Opens the add dialog from the "+" menu, as the user does. */
    private Dialog openAddDialog(HomeActivity activity) {
        click(activity, R.id.sxnumTV);
        // The menu lives in a PopupWindow, not in the activity's views, so it is found through the
        // application shadow.
        LinearLayout menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.to_lin);
        assertEquals("添加主机", ((TextView) menu.getChildAt(0)).getText().toString());
        click(menu.getChildAt(0));
        // shown gives the dialog holding midET, the serial number field.
        return shown(R.id.midET);
    }

    /**
     * Sets all three fields at once, so each case below starts from known values.
     */
    private static void fill(Dialog dialog, String sn, String area, String plant) {
        ((TextView) dialog.findViewById(R.id.midET)).setText(sn);
        ((TextView) dialog.findViewById(R.id.areaET)).setText(area);
        ((TextView) dialog.findViewById(R.id.plant1ET)).setText(plant);
    }

    @Test
    public void listsOwnedThenAdministeredSmartgatesWithAveragesCountsAndCrops() {
        // Two sensors at 20/60 and 25/70 average to 22.50℃ and 65.00%RH. The valve and the camera
        // each count as "1×".
        Map<String, Object> mine = shed("SG01", "一号棚",
                part("T1", "humidity-temperature", "", "air_temperature", "20", "air_humidity", "60"),
                part("T2", "humidity-temperature", "", "air_temperature", "25", "air_humidity", "70"),
                part("R1", "erelay", "erelay-water-valve"), part("C1", "cameraip", ""));
        // 番茄 appears twice, but the row lists each crop name once, in order: "番茄、辣椒".
        mine.put("crops", new ArrayList<>(List.of(Map.of("batch_id", "0x001SG01", "plant_name", "番茄"),
                Map.of("batch_id", "b2", "plant_name", "番茄"), Map.of("batch_id", "b3", "plant_name", "辣椒"))));
        ShedServer.addShed("grower", mine);
        ShedServer.addAccount("neighbour", "13800000002", null, "secret2");
        // With an empty alias the row falls back to the device name "SG-SG02"; the illumination
        // reading shows as "1200Lux".
        ShedServer.addShed("neighbour", shed("SG02", "", part("L1", "illumination", "", "lux", "1200")));
        // Gives the grower administration of the neighbour's smartgate, which is why it is listed
        // second.
        HomeRoutes.administer("grower", "SG02");

        ListView list = openHome().findViewById(R.id.pull_refresh_listview);
        await(() -> count(list) == 2);

        List<String> first = texts(rows(list).get(0)), second = texts(rows(list).get(1));
        assertTrue(first.toString(), first.containsAll(List.of("一号棚", "22.50℃", "65.00%RH", "在线", "SG01", "番茄、辣椒")));
        assertEquals(2, first.stream().filter("1×"::equals).count());   // one camera, one water valve
        // The administered one comes after, under its device name, marked as not the grower's own.
        assertTrue(second.toString(), second.containsAll(List.of("SG-SG02", "1200Lux", "SG02")));
        // blTV is shown only on the row of the administered smartgate.
        assertEquals(View.VISIBLE, rows(list).get(1).findViewById(R.id.blTV).getVisibility());
        assertEquals(View.GONE, rows(list).get(0).findViewById(R.id.blTV).getVisibility());
    }

    @Test
    public void addsAScannedSmartgateWithItsAreaAndCrop() {
        // Registers SG09 with no owner, so it can be added.
        HomeRoutes.addUnbound(shed("SG09", "", part("T9", "humidity-temperature", "", "air_temperature", "18", "air_humidity", "50")));
        HomeActivity activity = openHome();
        Dialog dialog = openAddDialog(activity);

        // The scan button opens the code reader; what it reads lands in the serial number field.
        click(dialog.findViewById(R.id.zxingIV));
        // The scan is started for a result, so the reader is built by hand from that intent and
        // its result is fed back with receiveResult.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        ZxingCodeActivity reader = Robolectric.buildActivity(ZxingCodeActivity.class, scan).setup().get();
        type(reader, R.id.zxingCodeET, "SG09");
        click(reader, R.id.zxingCodeOk);
        shadowOf(activity).receiveResult(scan, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        assertEquals("SG09", ((TextView) dialog.findViewById(R.id.midET)).getText().toString());

        ((TextView) dialog.findViewById(R.id.areaET)).setText("1000");
        ((TextView) dialog.findViewById(R.id.plant1ET)).setText("黄瓜");
        click(dialog.findViewById(R.id.rightB));
        awaitToast("添加成功");

        ListView list = activity.findViewById(R.id.pull_refresh_listview);
        // Waits both for the refreshed list and for the crop stored with the new smartgate.
        await(() -> count(list) == 1 && HomeRoutes.crops("SG09").size() == 1);
        assertTrue(texts(rows(list).get(0)).toString(), texts(rows(list).get(0)).contains("SG09"));
        assertEquals("grower", HomeRoutes.smartgateField("SG09", "owner"));
        // The area is stored as typed, in square metres.
        assertEquals("1000", HomeRoutes.smartgateField("SG09", "area"));
        // Compares only batch_id and plant_name, whatever other fields the stored crop has; the
        // batch id is "0x001" followed by the serial number.
        assertEquals(Map.of("batch_id", "0x001SG09", "plant_name", "黄瓜"), Map.of("batch_id", HomeRoutes.crops("SG09").get(0).get("batch_id"),
                "plant_name", HomeRoutes.crops("SG09").get(0).get("plant_name")));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void addDialogConvertsTheAreaAndChecksEachFieldThenTheServerChecksTheSerialNumber() {
        ShedServer.addAccount("neighbour", "13800000002", null, "secret2");
        ShedServer.addShed("neighbour", shed("SG02", "邻居棚"));
        Dialog dialog = openAddDialog(openHome());

        ((TextView) dialog.findViewById(R.id.areaET)).setText("1000");     // square metres to mu
        // 1000 m² at about 666.67 m² per mu gives 1.5.
        assertEquals("1.5", ((TextView) dialog.findViewById(R.id.area2ET)).getText().toString());

        // Each row holds serial number, area, crop and the toast expected. The first three rows
        // fail the local checks in field order; the last two fail on the server, with SG77 unknown
        // and SG02 already owned by the neighbour.
        String[][] cases = {{"", "1000", "黄瓜", "请输入SN"}, {"SG77", "", "黄瓜", "请输入面积"}, {"SG77", "1000", "", "请至少输入一个作物"},
                {"SG77", "1000", "黄瓜", "请求失败  主机不存在"}, {"SG02", "1000", "黄瓜", "请求失败  主机已被绑定"}};
        for (String[] c : cases) {
            fill(dialog, c[0], c[1], c[2]);
            click(dialog.findViewById(R.id.rightB));
            awaitToast(c[3]);
            // No failure closes the dialog, so one dialog serves every case.
            assertTrue(dialog.isShowing());
        }
    }
}
