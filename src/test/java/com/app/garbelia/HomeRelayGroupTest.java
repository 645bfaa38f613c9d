package com.app.garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.app.garbelia.activity.HomeActivity;
import com.app.garbelia.activity.RelayGroupItemActivity;
import com.app.garbelia.beans.RelayGroupBean;
import com.app.garbelia.utils.MyUser;
import com.garbelia.shed.R;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.List;

import server.HomeRoutes;
import server.ShedServer;

/** A relay group: the relays it drives, from the grower's own and administered smartgates. */
public class HomeRelayGroupTest extends HomeBaseTest {

    private static Intent group(String id) {
        return new Intent().putExtra("groupid", id).putExtra("action", "forward")
                .setClassName("com.garbelia.shed", RelayGroupItemActivity.class.getName());
    }

    @Test
    public void listsTheRelaysOfAGroupWithTheirStateAndSmartgate() {
        ShedServer.addShed("grower", shed("SG01", "一号棚", part("R1", "erelay", "erelay-water-valve", "status", "1")));
        ShedServer.addAccount("neighbour", "13800000002", null, "secret2");
        ShedServer.addShed("neighbour", shed("SG02", "邻居棚", part("R2", "erelay2", "erelay2-roll-film", "status", "0")));
        HomeRoutes.administer("grower", "SG02");
        start(HomeActivity.class, home);
        await(() -> MyUser.getInstance().getShedInfo("SG02") != null);
        MyUser.getInstance().updateRelayGroup(new Gson().fromJson("{groupid:'G1',groupname:'卷膜组',action:'forward',components:"
                + "[{componentSN:'R1',smartgateSN:'SG01'},{componentSN:'R2',smartgateSN:'SG02'}]}", RelayGroupBean.class));

        ListView list = start(RelayGroupItemActivity.class, group("G1")).findViewById(R.id.pull_refresh_listview);
        List<View> rows = rows(list);
        assertEquals(2, rows.size());
        assertTrue(texts(rows.get(0)).toString(), texts(rows.get(0)).containsAll(List.of("erelay-R1", "R1", "一号棚", "1")));
        assertTrue(texts(rows.get(1)).toString(), texts(rows.get(1)).containsAll(List.of("erelay2-R2", "(管理)", "R2", "邻居棚", "0")));
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.adminTV).getVisibility());
    }

    @Test
    public void anUnknownGroupClosesTheScreen() {
        assertTrue(start(RelayGroupItemActivity.class, group("G9")).isFinishing());
    }
}
