/*
 * Seeds one shed with a temperature and humidity sensor, a light sensor and two relays, logs in,
 * then drives the shed screen and the relay screen. The valve and shutter maps are the very
 * objects the server holds, so tests read their status after a switch and can change their online
 * state mid-test. Each switch is followed through its confirmation dialog and the app's delayed
 * polling, which awaitTimed brings due by moving the looper's clock.
 */
package com.app.garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.garbelia.activity.LineChartActivity;
import com.app.garbelia.activity.ShedActivity;
import com.app.linkdotter.activity.CameraRelayNewActivity;
import com.garbelia.shed.R;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ShedServer;

/** The shed screen (sensors and relays) and switching relays on the relay screen. */
public class ShedTest extends ServerTest {
    private Map<String, Object> valve, shutter;

    /**
     * Builds an insertion-ordered map from alternating keys and values; for example m("sn", "R1",
     * "status", "0") gives {sn=R1, status=0}. Keys must be strings and the argument count even, or
     * the cast or kv[i + 1] throws; a repeated key keeps its last value.
     */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> component(String sn, String type, String extend, String name, Object... more) {
        // The extra pairs are put after the defaults, so they can add fields or override one such
        // as online_state.
        Map<String, Object> c = m("sn", sn, "dev_type", type, "dev_extend_type", extend, "dev_name", name, "dev_alias", "", "online_state", "online");
        c.putAll(m(more));
        return c;
    }

    @Before
    public void shed() {
        ShedServer.addAccount("grower", "13800000001", "grower@farm.test", "secret1");
        // The statuses seeded here are the values the switch tests later compare against.
        valve = component("R1", "erelay", "erelay-water-valve", "水阀1", "status", "0");
        shutter = component("R2", "erelay2", "erelay2-shutter", "卷帘1", "status", "2");
        List<Object> components = new ArrayList<>(List.of(
                component("HT1", "humidity-temperature", "", "温湿度1", "air_temperature", "21.5", "air_humidity", "60.0"),
                component("LX1", "illumination", "", "光照1", "lux", "350"), valve, shutter));
        ShedServer.addShed("grower", m("smartgate", m("sn", "SG1", "dev_alias", "一号棚", "dev_name", "SG1"), "components", components));
        logIn("grower", "secret1");
    }

    /** Runs the main looper, its clock included (the relay screen polls after a delay), until the condition holds. */
    static void awaitTimed(BooleanSupplier condition) {
        await(() -> {
            // Each poll moves the looper's clock on by 100 ms besides await's own 10 ms steps, so
            // the relay screen's delayed polls come due quickly.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
        // await returns without failing once its 15-second limit passes, so this assertion turns a
        // timeout into a failure.
        assertTrue(condition.getAsBoolean());
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void shedScreenListsSensorsOneARowAndRelaysTwoARow() {
        ShedActivity shed = start(ShedActivity.class, new Intent().putExtra("dev_uuid", "SG1"));
        ListView list = shed.findViewById(R.id.componentList);
        await(() -> list.getAdapter().getCount() == 4);   // the header, then the rows
        assertEquals("一号棚", ((TextView) shed.findViewById(R.id.title_txt)).getText().toString());
        assertEquals("sn:HT1", ((TextView) row(list, 1).findViewById(R.id.tv_sn)).getText().toString());
        assertEquals("sn:LX1", ((TextView) row(list, 2).findViewById(R.id.tv_sn)).getText().toString());
        View relays = row(list, 3);
        assertEquals("水阀1", ((TextView) relays.findViewById(R.id.control1)).getText().toString());
        assertEquals("卷帘1", ((TextView) relays.findViewById(R.id.control2)).getText().toString());
        assertEquals("在线", ((TextView) relays.findViewById(R.id.state2)).getText().toString());

        // A sensor opens its chart, a relay the relay screen, each for this smartgate.
        row(list, 1).performClick();
        Intent chart = shadowOf(shed).getNextStartedActivity();
        assertEquals(LineChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("HT1", chart.getStringExtra("sn"));
        relays.findViewById(R.id.linear_lay2).performClick();
        Intent relay = shadowOf(shed).getNextStartedActivity();
        assertEquals(CameraRelayNewActivity.class.getName(), relay.getComponent().getClassName());
        assertEquals("SG1", relay.getStringExtra("dev_uuid"));
    }

    private ListView relayList() {
        CameraRelayNewActivity screen = start(CameraRelayNewActivity.class, new Intent().putExtra("dev_uuid", "SG1"));
        ListView list = screen.findViewById(R.id.column_list);
        // Three rows: the header, then one for each of the two relays; the sensors are not listed
        // on this screen.
        await(() -> list.getAdapter().getCount() == 3);   // the bulk-control header, then one row a relay
        return list;
    }

    private static String message() {
        // Gives an empty string when no message dialog is showing, so the comparisons never meet
        // null.
        return shown(R.id.messageTV) == null ? "" : ((TextView) shown(R.id.messageTV).findViewById(R.id.messageTV)).getText().toString();
    }

    @Test
    public void switchingARelayOnShowsTheStateTheServerNowHas() {
        ListView list = relayList();
        View row = row(list, 1);
        assertEquals("R1", ((TextView) row.findViewById(R.id.erelay_ieee)).getText().toString());
        row.findViewById(R.id.button_open).performClick();
        // The confirmation dialog is already showing right after the click, so no wait is needed.
        assertEquals("是否确定打开?", message());
        clickInDialog(R.id.rightB);

        // The app polls the relay until the server reports it switched.
        awaitTimed(() -> message().equals("成功打开"));
        // The server's own valve map shows that the switch took effect.
        assertEquals("1", valve.get("status"));
        assertTrue(ShedServer.requests().contains("GET platform.shedcloud.example /api/smartgates/SG1/enddevices/R1/infos"));
        ListAdapter adapter = list.getAdapter();
        View after = adapter.getView(1, null, list);
        // A fresh view of row 1 reflects the on state, from which switching off sends its request
        // with no confirmation dialog.
        after.findViewById(R.id.button_open).performClick();   // now on: switching off needs no confirmation
        awaitTimed(() -> message().equals("成功关闭"));
        assertEquals("0", valve.get("status"));
    }

    @Test
    public void twoWayRelayExpandsAfterConfirming() {
        ListView list = relayList();
        row(list, 2).findViewById(R.id.forward).performClick();
        assertEquals("是否确定展开?", message());
        clickInDialog(R.id.rightB);
        awaitTimed(() -> message().equals("成功展开"));
        // After the expand, the shutter's status reads 0.
        assertEquals("0", shutter.get("status"));
    }

    @Test
    public void aRelayTheServerCannotReachFailsToSwitch() {
        ListView list = relayList();
        // Changed after the list loaded, so the row still offers the switch, which ends in the
        // failure message while the status stays 0.
        valve.put("online_state", "offline");   // gone offline since the screen loaded
        row(list, 1).findViewById(R.id.button_open).performClick();
        clickInDialog(R.id.rightB);
        awaitTimed(() -> message().equals("控制失败！"));
        assertEquals("0", valve.get("status"));
    }
}
