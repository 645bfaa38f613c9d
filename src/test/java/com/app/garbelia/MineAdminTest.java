/*
 * Exercises the owner's admin list on the Mine tab. Before each test, ShedServer holds an owner
 * with two smartgates and a second account to promote, and the owner is logged in. The row helpers
 * read the pull-to-refresh ListView through its adapter and step over its header and footer views,
 * so position 0 is the first admin. The tests add an admin through the name dialog and give it
 * both smartgates, then reopen the admin's screen to read them back. They also delete an admin
 * seeded on the server, and show that the owner's own name is refused locally while an unknown
 * name fails on the server and stays in the dialog.
 */
package com.app.garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.garbelia.activity.HomeActivity;
import com.app.garbelia.activity.MyAdminActivity;
import com.app.garbelia.activity.MyMasterActivity;
import com.garbelia.shed.R;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Map;

import server.MineRoutes;
import server.ShedServer;

/** The Mine tab's admins: add one, give it smartgates, delete it. */
public class MineAdminTest extends ServerTest {
    /**
     * The Intent returned by logIn; the first test starts HomeActivity with it.
     */
    private Intent home;

    @Before
    public void ownerWithTwoSmartgates() {
        ShedServer.addAccount("grower", "13800000001", "grower@farm.test", "secret1");
        ShedServer.addAccount("helper", "13800000002", "helper@farm.test", "secret2");
        ShedServer.addShed("grower", shed("SG001", "东棚", "SG001"));
        ShedServer.addShed("grower", shed("SG002", "", "二号主机"));   // no alias: the admin's list shows the name
        home = logIn("grower", "secret1");
    }

    /**
     * Builds a shed in the shape addShed takes: the smartgate's serial, alias, name and owner,
     * with no components. Map.of rejects null values, so a missing alias is passed as "".
     */
    private static Map<String, Object> shed(String sn, String alias, String name) {
        return Map.of("smartgate", Map.of("sn", sn, "dev_alias", alias, "dev_name", name, "owner", "grower"),
                "components", List.of());
    }

    /** The list's rows as its adapter makes them (between the list's own header and footer). */
    private static int rows(ListView list) {
        // Example: one pull-down header, one footer and one admin give an adapter count of 3, and
        // this returns 1.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int position) {
        // The position is shifted past the header views. A null convertView makes the adapter
        // build a new row view.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static MyMasterActivity openMyAdmins() {
        MyMasterActivity master = start(MyMasterActivity.class);
        // Waits for the admins GET, so the list has loaded before a test reads it.
        await(() -> ShedServer.requests().contains("GET platform.shedcloud.example /api/users/admins"));
        return master;
    }

    private static Dialog addAdminDialog(MyMasterActivity master, String name) {
        click(master, R.id.rightB);
        // The name dialog appears asynchronously, so it is looked up only after it shows. Its
        // rightB is the confirm button, distinct from the title bar's rightB clicked just before.
        await(() -> shown(R.id.midET) != null);
        Dialog dialog = shown(R.id.midET);
        ((TextView) dialog.findViewById(R.id.midET)).setText(name);
        click(dialog.findViewById(R.id.rightB));
        return dialog;
    }

    @Test
    public void addAdminAndGiveItTwoSmartgates() {
        HomeActivity activity = start(HomeActivity.class, home);
        // Both sheds must be loaded before going on, so the admin's smartgate chooser later offers
        // two entries.
        await(() -> AppManager.getShedList().size() == 2);
        // Clicks the fifth button of the tab bar, which brings up the page that holds
        // my_master_rl.
        click(((RadioGroup) activity.findViewById(R.id.radiogroup)).getChildAt(4));
        click(activity, R.id.my_master_rl);
        // Robolectric records a started activity instead of launching it, so the test starts
        // MyMasterActivity itself from the captured Intent.
        MyMasterActivity master = start(MyMasterActivity.class, awaitStarted(activity));
        ListView admins = master.findViewById(R.id.pull_refresh_listview);

        Dialog dialog = addAdminDialog(master, "helper");
        awaitToast("成功将helper添加为管理员");
        // A successful add closes the dialog, unlike the refused names in the last test.
        assertFalse(dialog.isShowing());
        await(() -> rows(admins) == 1);
        assertEquals("helper", text(row(admins, 0), R.id.idTV));
        // The refresh's time line is part of the pull-down header, which stays hidden above the list.
        View header = admins.getAdapter().getView(0, null, admins);
        // measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0, so the header reports its
        // natural height, which is 0 while it is hidden.
        header.measure(0, 0);
        assertEquals(0, header.getMeasuredHeight());

        click(row(admins, 0).findViewById(R.id.item));
        Intent adminIntent = awaitStarted(master);
        MyAdminActivity admin = start(MyAdminActivity.class, adminIntent);
        click(admin, R.id.rightB);
        await(() -> shown(R.id.listView) != null);
        Dialog choose = shown(R.id.listView);
        ListView gates = choose.findViewById(R.id.listView);
        assertEquals(2, gates.getAdapter().getCount());
        // Ticks the entries at positions 0 and 1, so both smartgates are chosen before confirming.
        gates.performItemClick(null, 0, 0);
        gates.performItemClick(null, 1, 1);
        click(choose.findViewById(R.id.rightB));
        // Waits for the PUT that sends the chosen smartgates, so that reopening the screen reads
        // the saved state.
        await(() -> ShedServer.requests().contains("PUT platform.shedcloud.example /api/users/admins/helper/smartgates"));

        // Read back on the admin's screen opened anew: both smartgates, and both ticked when managed again.
        MyAdminActivity again = start(MyAdminActivity.class, adminIntent);
        ListView list = again.findViewById(R.id.pull_refresh_listview);
        await(() -> rows(list) == 2);
        // Each row's serial and display name are joined with a space for one comparison.
        assertEquals("SG001 东棚", text(row(list, 0), R.id.snTV) + " " + text(row(list, 0), R.id.nameTV));
        assertEquals("SG002 二号主机", text(row(list, 1), R.id.snTV) + " " + text(row(list, 1), R.id.nameTV));
        click(again, R.id.rightB);
        // The earlier chooser can still be found by shown, so the wait is for a different dialog.
        await(() -> shown(R.id.listView) != null && shown(R.id.listView) != choose);
        ListView ticked = shown(R.id.listView).findViewById(R.id.listView);
        for (int i = 0; i < 2; i++)
            assertTrue(((CheckBox) ticked.getAdapter().getView(i, null, ticked).findViewById(R.id.selCB)).isChecked());
    }

    @Test
    public void deleteAdmin() {
        // Seeds the admin directly on the server, so this test skips the add flow.
        MineRoutes.addAdmin("grower", "helper", "SG001");
        MyMasterActivity master = openMyAdmins();
        ListView admins = master.findViewById(R.id.pull_refresh_listview);
        await(() -> rows(admins) == 1);

        click(row(admins, 0).findViewById(R.id.delBut));
        // Confirms the removal in the confirmation dialog.
        clickInDialog(R.id.rightB);
        awaitToast("成功将helper从管理员列表中移除");
        await(() -> rows(admins) == 0);
        assertEquals(0, rows(admins));
    }

    @Test
    public void ownNameIsNotSentAndAnUnknownNameStaysForAnotherTry() {
        MyMasterActivity master = openMyAdmins();
        Dialog dialog = addAdminDialog(master, "grower");
        awaitToast("不能添加自己为管理员！！");
        // Adding one's own name is refused on the device; no POST to the admins endpoint went out.
        assertFalse(ShedServer.requests().contains("POST platform.shedcloud.example /api/users/admins"));

        ((TextView) dialog.findViewById(R.id.midET)).setText("nobody");
        click(dialog.findViewById(R.id.rightB));
        awaitToast("请求失败  用户不存在");
        // After the server refuses an unknown name, the dialog stays open and keeps the typed
        // text, so the user can correct it.
        assertTrue(dialog.isShowing());
        assertEquals("nobody", ((TextView) dialog.findViewById(R.id.midET)).getText().toString());
    }
}
