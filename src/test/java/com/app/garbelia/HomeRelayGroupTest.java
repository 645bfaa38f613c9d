/*
 * Tests RelayGroupActivity and RelayGroupItemActivity, the screens where a relay group is made and
 * shown. The grower owns SG01 with relay R1 and administers the neighbour's SG02 with relay R2.
 * Home is opened until the app holds SG02's info, so the picker can offer both relays. Picking an
 * action on the wheel and then every relay makes one group, and the started intent carries the
 * action. The group's screen lists each relay with its state and smartgate and marks the
 * administered one. A group id the app does not know finishes the screen.
 */
package com.app.garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.garbelia.activity.HomeActivity;
import com.app.garbelia.activity.RelayGroupActivity;
import com.app.garbelia.activity.RelayGroupItemActivity;
import com.app.garbelia.utils.MyUser;
import com.garbelia.shed.R;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import org.junit.Test;

import java.util.List;

import server.HomeRoutes;
import server.ShedServer;

/** A relay group: made from the relays picked for an action, from the grower's own and administered smartgates. */
public class HomeRelayGroupTest extends HomeBaseTest {

    /**
     * An intent for an existing group's screen, targeted at the app's package by class name.
     */
    private static Intent group(String id) {
        return new Intent().putExtra("groupid", id).putExtra("action", "forward")
                .setClassName("com.garbelia.shed", RelayGroupItemActivity.class.getName());
    }

    @Test
    public void relaysPickedForAnActionMakeAGroupShownWithTheirStateAndSmartgate() {
        // R1 has status "1" and R2 has "0"; both values appear on the group's rows.
        ShedServer.addShed("grower", shed("SG01", "一号棚", part("R1", "erelay", "erelay-water-valve", "status", "1")));
        ShedServer.addAccount("neighbour", "13800000002", null, "secret2");
        ShedServer.addShed("neighbour", shed("SG02", "邻居棚", part("R2", "erelay", "erelay-water-valve", "status", "0")));
        HomeRoutes.administer("grower", "SG02");
        start(HomeActivity.class, home);
        // The group picker draws on MyUser's shed info, so it waits until the administered
        // smartgate is known there.
        await(() -> MyUser.getInstance().getShedInfo("SG02") != null);

        // The action on the wheel (一键关闭), then both relays in the picker.
        RelayGroupActivity groups = start(RelayGroupActivity.class);
        ((FloatingActionsMenu) groups.findViewById(R.id.addAdminFAB)).expand();
        // Picks the action by position: the third child of the wheel's first child group.
        click(((ViewGroup) ((ViewGroup) shown(R.id.wheel).findViewById(R.id.wheel)).getChildAt(0)).getChildAt(2));
        clickInDialog(R.id.rightB);
        // Taps every row of the relay picker, so both relays are chosen.
        for (View row : rows(shown(R.id.listView).findViewById(R.id.listView))) click(row.findViewById(R.id.item));
        clickInDialog(R.id.rightB);

        Intent opened = awaitStarted(groups);
        // The chosen action is passed on as the "close" extra.
        assertEquals("close", opened.getStringExtra("action"));
        List<View> listed = rows(groups.findViewById(R.id.pull_refresh_listview));
        assertEquals(1, listed.size());
        // The group's row joins the relay serial numbers with a comma and counts them.
        assertTrue(texts(listed.get(0)).toString(), texts(listed.get(0)).containsAll(List.of("R1,R2", "2台控制器", "一键关闭")));
        ListView list = start(RelayGroupItemActivity.class, opened).findViewById(R.id.pull_refresh_listview);
        List<View> rows = rows(list);
        assertEquals(2, rows.size());
        assertTrue(texts(rows.get(0)).toString(), texts(rows.get(0)).containsAll(List.of("erelay-R1", "R1", "一号棚", "1")));
        // The administered relay's row adds "(管理)" and its own smartgate's alias.
        assertTrue(texts(rows.get(1)).toString(), texts(rows.get(1)).containsAll(List.of("erelay-R2", "(管理)", "R2", "邻居棚", "0")));
        // adminTV is hidden on the grower's own relay.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.adminTV).getVisibility());
    }

    @Test
    public void anUnknownGroupClosesTheScreen() {
        // G9 was never made, so the screen finishes as soon as it starts.
        assertTrue(start(RelayGroupItemActivity.class, group("G9")).isFinishing());
    }
}
