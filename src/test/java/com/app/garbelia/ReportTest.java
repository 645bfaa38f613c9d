/*
 * Tests a smartgate's daily briefings against ShedServer and InfoRoutes. Before each test, an
 * account owning SG001 is created and logged in, and the device values the shed screen would set
 * are placed in AppManager. addBriefing stores one briefing spanning START to END, with summary
 * stats for air temperature, lux and CO2 and a few timed readings. The tests open the list, the
 * detail screen with its chart, sharing and the read mark, and fill the briefing dialog straight
 * from JSON. They also save the settings and step through the settings' range checks.
 */
package com.app.garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.garbelia.activity.ReportActivity;
import com.app.garbelia.activity.ReportDetailsActivity;
import com.app.garbelia.activity.ReportSettingActivity;
import com.app.garbelia.beans.BriefingDetails;
import com.app.garbelia.dialog.ReportDetailsDialog;
import com.garbelia.shed.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.view.LineChartView;
import server.InfoRoutes;
import server.ShedServer;

/** A smartgate's daily briefings: the list, one briefing with its record, sharing it, and the settings. */
public class ReportTest extends ServerTest {
    /**
     * END is a fixed epoch time cut down to a whole hour: 1_700_000_000_000 / 3_600_000 = 472222,
     * times 3_600_000 = 1_699_999_200_000. START is 24 hours earlier, 1_699_912_800_000.
     */
    private static final long HOUR = 3600_000L, END = 1_700_000_000_000L / HOUR * HOUR, START = END - 24 * HOUR;

    @Before
    public void logInWithASmartgate() {
        ShedServer.addAccount("grower", "13800000001", "grower@farm.test", "secret1");
        ShedServer.addShed("grower", Map.of("smartgate", Map.of("sn", "SG001", "dev_name", "网关", "dev_alias", "一号棚"),
                "components", new ArrayList<>()));
        logIn("grower", "secret1");
        // As the shed screen opens the briefings of its smartgate.
        AppManager.addValue("dev_uuid", "SG001");
        AppManager.addValue("sensors", new ArrayList<>());
        AppManager.addValue("deviceType", "smartgate");
    }

    private static int addBriefing() {
        // The readings fall at START+1h and START+2h05m for air temperature, and at START+5h for
        // lux with 30000.
        return InfoRoutes.addBriefing("SG001", Map.of("title", "日报", "brief", "白天偏暖", "type", "sunset",
                "startTime", START, "endTime", END,
                "contents", Arrays.asList(
                        Map.of("type", "air_tem", "day_avg", 23.5, "night_avg", 15.0, "max", 28.0, "min", 12.0),
                        Map.of("type", "lux", "day_avg", 12340.0),
                        Map.of("type", "co2", "day_avg", 600.0)),
                "records", Arrays.asList(
                        Map.of("type", "air_tem", "datas", Arrays.asList(Map.of("time", START + HOUR, "value", 20.0),
                                Map.of("time", START + 2 * HOUR + 300_000, "value", 22.0))),
                        Map.of("type", "lux", "datas", Arrays.asList(Map.of("time", START + 5 * HOUR, "value", 30000.0))))));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void openABriefingItsRecordAndShareIt() {
        addBriefing();
        // The controller is kept so the list can later be paused and resumed.
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class).setup();
        ReportActivity reports = controller.get();
        ListView list = reports.findViewById(R.id.column_list);
        await(() -> list.getAdapter().getCount() == 3);      // header, the briefing, footer
        View row = list.getAdapter().getView(1, null, list);
        // The list title uses today's date, not the briefing's END.
        assertEquals(new SimpleDateFormat("MM月dd日").format(new Date()) + "日报", text(row, R.id.titleTV));
        assertEquals("白天偏暖", text(row, R.id.briefTV));
        // readIV visible marks the briefing as unread.
        assertEquals(View.VISIBLE, row.findViewById(R.id.readIV).getVisibility());

        row.findViewById(R.id.itemCL).performClick();
        Intent next = awaitStarted(reports);
        assertEquals(ReportDetailsActivity.class.getName(), next.getComponent().getClassName());
        ReportDetailsActivity details = start(ReportDetailsActivity.class, next);
        LineChartView chart = details.findViewById(R.id.linechartV1);
        await(() -> chart.getLineChartData().getLines().size() == 2);
        assertEquals("一号棚", text(details.getWindow().getDecorView(), R.id.sgNameTV));
        // The detail title is built from END, including its hour.
        assertEquals(new SimpleDateFormat("MM月dd日HH点").format(new Date(END)) + "日报", text(details.getWindow().getDecorView(), R.id.titleTV));
        // The day runs from the smartgate's sunrise (6) to its sunset (18), split at 12.
        assertEquals("6点~12点", text(details.getWindow().getDecorView(), R.id.d1TV));
        View airT = details.findViewById(R.id.itemLay1), lux = details.findViewById(R.id.itemLay4);
        assertEquals("23.50", text(airT, R.id.dTV));
        assertEquals("-", text(airT, R.id.avgTV));
        // 12340 lux is shown in thousands with two decimals: 12.34k.
        assertEquals("12.34k", text(lux, R.id.dTV));
        assertEquals("600.00", text(details.findViewById(R.id.itemLay6), R.id.dTV));   // CO2 in ppm, as sent
        assertEquals(View.GONE, details.findViewById(R.id.itemLay3).getVisibility());
        // Air temperature: the readings near 1 and 2 o'clock make one line; lux is shown in thousands.
        Line air = chart.getLineChartData().getLines().get(0);
        assertEquals(2, air.getValues().size());
        // The second air temperature point carries 22.0.
        assertEquals(22.0f, air.getValues().get(1).getY(), 0);
        // The lux reading of 30000 is plotted as 30.0.
        assertEquals(30.0f, chart.getLineChartData().getLines().get(1).getValues().get(0).getY(), 0);

        // Sharing the picture of the briefing: the share SDK finds no QQ on the phone.
        click(details, R.id.shareIV);
        // Advances the clock 100 ms so the share dialog can appear before it is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        clickInDialog(R.id.qqLin);
        // The share SDK reports that the app is not installed, and the toast includes the
        // Throwable's text.
        awaitToast("QQ 分享失败啦java.lang.Throwable: 没有安装应用");
        assertNull(shown(R.id.qqLin));

        // Back on the list, the briefing is now read.
        controller.pause().resume();
        await(() -> list.getAdapter().getView(1, null, list).findViewById(R.id.readIV).getVisibility() == View.GONE);
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.readIV).getVisibility());
    }

    @Test
    public void theBriefingDialogFillsItsStatGroups() {
        // The dialog uses a started ReportActivity as its context and is filled directly from JSON
        // parsed by Gson, with no server call.
        ReportDetailsDialog dialog = new ReportDetailsDialog(start(ReportActivity.class));
        dialog.initBriefing(new Gson().fromJson("{\"sgName\":\"一号棚\",\"title\":\"日报\",\"endTime\":" + END
                + ",\"contents\":[{\"type\":\"air_tem\",\"day_avg\":23.5},{\"type\":\"lux\",\"max\":12340.0}]}",
                BriefingDetails.class));

        assertEquals("23.50", text(dialog.findViewById(R.id.itemLay1), R.id.dTV));
        // A max of 12340 lux fills maxTV as 12.34k.
        assertEquals("12.34k", text(dialog.findViewById(R.id.itemLay4), R.id.maxTV));
    }

    @Test
    public void changeTheBriefingSettings() {
        ReportActivity reports = start(ReportActivity.class);
        click(reports, R.id.device_setting);
        Intent next = awaitStarted(reports);
        assertEquals(ReportSettingActivity.class.getName(), next.getComponent().getClassName());
        ReportSettingActivity settings = start(ReportSettingActivity.class, next);
        // Waits until the settings loaded from the server fill the fields, so the edits are made
        // on top of them.
        await(() -> text(settings.getWindow().getDecorView(), R.id.sunriseET).length() > 0);
        assertEquals("18", text(settings.getWindow().getDecorView(), R.id.sunsetET));
        type(settings, R.id.sunriseET, "5");
        // Toggling openCB is what makes isOpen true in the saved model.
        click(settings, R.id.openCB);
        click(settings, R.id.saveB);

        awaitToast("保存成功");
        Map<String, Object> saved = InfoRoutes.savedModel("SG001");
        // The sunrise typed as "5" is saved as the integer 5.
        assertEquals(5, saved.get("sunrise"));
        assertEquals(true, saved.get("isOpen"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingsMustBeHoursInTheirPartOfTheDay() {
        // The settings screen, started directly here, reads its device from the devuuid key.
        AppManager.addValue("devuuid", "SG001");
        ReportSettingActivity settings = start(ReportSettingActivity.class);
        await(() -> text(settings.getWindow().getDecorView(), R.id.sunriseET).length() > 0);
        // Each row gives sunrise, sunset, day split, night split and the expected toast. 24 is
        // outside 0–23. An empty sunset also fails. A day split of 19 is after sunset 18, and 6
        // equals sunrise, so the bounds are exclusive. A night split of 10 falls in daytime.
        String[][] cases = {
                {"24", "18", "12", "0", "请填写0~23的整点"},
                {"6", "", "12", "0", "请填写0~23的整点"},
                {"6", "18", "19", "0", "白天分界须在日出与日落之间"},
                {"6", "18", "6", "0", "白天分界须在日出与日落之间"},
                {"6", "18", "12", "10", "夜间分界须在日落与日出之间"}};
        for (String[] c : cases) {
            type(settings, R.id.sunriseET, c[0]);
            type(settings, R.id.sunsetET, c[1]);
            type(settings, R.id.daySplitET, c[2]);
            type(settings, R.id.nightSplitET, c[3]);
            // Clears the previous case's toast so that each case must produce its own.
            ShadowToast.reset();
            click(settings, R.id.saveB);
            awaitToast(c[4]);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // None of the cases was saved, and the screen stays open.
        assertNull(InfoRoutes.savedModel("SG001"));
        assertFalse(settings.isFinishing());
    }
}
