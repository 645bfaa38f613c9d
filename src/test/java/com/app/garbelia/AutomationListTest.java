/*
 * Tests the two strategy tabs of a shed's settings screen: automation strategies and delay
 * strategies. Strategies are seeded through AutomationRoutes, openTab opens the settings on a tab
 * and gives its list, and the helpers read a row's state, open a row's popup menu and refresh. The
 * tests walk a strategy through enabling, pushing, withdrawing and deleting, checking that row
 * state, offered actions and server state agree at each step, then cover listing, starting and
 * deleting delay strategies and the add menu.
 */
package com.app.garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.garbelia.activity.AddDelayTaskActivity;
import com.app.garbelia.activity.HomeSettingActivity;
import com.app.garbelia.beans.AutoTask;
import com.app.garbelia.fragments.AutoTaskFragment;
import com.app.garbelia.fragments.DelayTaskFragment;
import com.app.garbelia.views.PullToRefreshListView;
import com.garbelia.shed.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.AutomationRoutes;

/** The shed's settings screen: its automation strategies and its delay strategies, listed and managed. */
public class AutomationListTest extends AutomationTestBase {
    /**
     * A row's title is the strategy name followed by the label for its kind.
     */
    static final String WATERING = "一号棚浇水 (定时|简单)";

    /** A timed strategy for the first pump, as the add screen sends it. */
    static String strategy(String name, boolean active) {
        // The time window runs from 21600000 ms (6:00) to 27000000 ms (7:30); priority 5 is what
        // the row shows later.
        return "{\"strategy_name\":\"" + name + "\",\"strategy_body\":[{\"name\":\"" + name + "\",\"priority\":5,"
                + "\"snList\":[\"R1\"],\"taskActive\":" + active + ",\"devType\":\"erelay\",\"strategyType\":0,"
                + "\"task\":{\"type\":1,\"startStatus\":1,\"endStatus\":0},"
                + "\"timeConditions\":[{\"timeId\":0,\"startTime\":21600000,\"endTime\":27000000}],\"cycle\":0}]}";
    }

    /** Opens the shed's settings as the host does and turns to the tab (3 automation, 4 delay); gives its list. */
    ListView openTab(int tab) {
        loadSheds();
        HomeSettingActivity settings = start(HomeSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeSettingActivity.class).putExtra("dev_uuid", SN));
        ((ViewPager) settings.findViewById(R.id.viewPager)).setCurrentItem(tab);
        // Idling lets the pager create the chosen tab's fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Tabs are matched by exact class, so a subclass would not count.
        for (Fragment f : settings.getSupportFragmentManager().getFragments())
            if (f.getClass() == (tab == 3 ? AutoTaskFragment.class : DelayTaskFragment.class))
                return f.getView().findViewById(R.id.pull_refresh_listview);
        throw new AssertionError("no tab " + tab);
    }

    static String state(ListView list) {
        return ((TextView) inRow(list, WATERING, R.id.taskTypeTV)).getText().toString();
    }

    /** Waits for the row's state to read text. */
    static void awaitState(ListView list, String text) {
        // The row is checked for first, since inRow can't read a row that hasn't loaded yet.
        await(() -> withText(list, WATERING) != null && text.equals(state(list)));
        assertEquals(text, state(list));
    }

    /** Opens the row's menu; gives the actions it offers. */
    static List<String> menu(ListView list, String row) {
        click(inRow(list, row, R.id.settingIB));
        List<String> offered = new ArrayList<>();
        // Hidden buttons are left out, so the list holds only the actions this row's state allows.
        for (View v : all(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()))
            if (v instanceof Button && v.getVisibility() == View.VISIBLE) offered.add(((Button) v).getText().toString());
        return offered;
    }

    static void refresh(ListView list) {
        ((PullToRefreshListView) list).clickRefresh();
    }

    @Test
    public void listsAndActivatesStrategies() {
        AutomationRoutes.addStrategy(SN, strategy("一号棚浇水", false));
        AutomationRoutes.addStrategy(SN, strategy("二号棚浇水", true));
        ListView list = openTab(3);
        awaitText(list, "二号棚浇水 (定时|简单)");
        // The active strategy is listed first even though it was added second.
        int first = list.getHeaderViewsCount();   // the active one first
        assertEquals("二号棚浇水", ((AutoTask) list.getItemAtPosition(first)).getName());
        assertEquals("一号棚浇水", ((AutoTask) list.getItemAtPosition(first + 1)).getName());
        list.setSelection(first + 1);
        // Scrolling needs a layout frame before the second row has a view to read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));   // the layout frame that shows the row
        awaitState(list, "未启用");
        assertEquals("优先级：5", ((TextView) inRow(list, WATERING, R.id.priorityTV)).getText().toString());
        assertEquals("R1", ((TextView) inRow(list, WATERING, R.id.erelayFL).findViewById(R.id.mlabel1)).getText().toString());

        // An inactive strategy offers enable and delete.
        assertEquals(List.of("启用策略", "删除策略"), menu(list, WATERING));
        clickInPopup("启用策略");
        awaitToast("请求成功");
        awaitState(list, "启用中，等待推送至主机");
        assertTrue(AutomationRoutes.strategies(SN).get(0).get("is_active").getAsBoolean());
    }

    @Test
    public void takesBackAChangeNotYetPushed() {
        AutomationRoutes.addStrategy(SN, strategy("一号棚浇水", true));
        ListView list = openTab(3);
        awaitState(list, "启用中，等待推送至主机");
        // Enabled but not yet fetched, only a revoke is offered.
        assertEquals(List.of("撤销推送"), menu(list, WATERING));
        clickInPopup("撤销推送");
        awaitToast("撤销成功");
        awaitState(list, "未启用");
        assertFalse(AutomationRoutes.strategies(SN).get(0).get("is_active").getAsBoolean());
    }

    @Test
    public void deletesAStrategy() {
        AutomationRoutes.addStrategy(SN, strategy("一号棚浇水", false));
        ListView list = openTab(3);
        awaitState(list, "未启用");
        menu(list, WATERING);
        clickInPopup("删除策略");
        awaitToast("删除成功");
        await(() -> withText(list, WATERING) == null);
        assertNull(withText(list, WATERING));
        assertTrue(AutomationRoutes.strategies(SN).isEmpty());
    }

    /** The row's state and menu follow the change and whether the smartgate has fetched it. */
    @Test
    public void menuFollowsThePushState() {
        AutomationRoutes.addStrategy(SN, strategy("一号棚浇水", true));
        ListView list = openTab(3);
        awaitState(list, "启用中，等待推送至主机");
        menu(list, WATERING);
        // Once the smartgate has fetched the change, the server refuses the revoke as an invalid
        // request.
        AutomationRoutes.smartgateFetches(SN);   // too late to take it back
        clickInPopup("撤销推送");
        awaitToast("请求参数不合法");
        // The list is reloaded to pick up the server's new state.
        refresh(list);
        awaitState(list, "已成功启用");
        assertEquals(List.of("弃用策略"), menu(list, WATERING));
        clickInPopup("弃用策略");
        awaitState(list, "弃用中，等待推送至主机");
        assertEquals(List.of("撤销推送"), menu(list, WATERING));
        AutomationRoutes.smartgateFetches(SN);
        refresh(list);
        awaitState(list, "已成功弃用");
        assertEquals(List.of("启用策略", "删除策略"), menu(list, WATERING));
    }

    /**
     * Two groups: R1 and R2 for 300000 ms (5 minutes), then M1 for 60000 ms (1 minute).
     */
    static final String STEPS = "[{\"serialNumber\":0,\"devices\":[\"R1\",\"R2\"],\"duration\":300000},"
            + "{\"serialNumber\":1,\"devices\":[\"M1\"],\"duration\":60000}]";

    @Test
    public void listsShowsAndStartsADelayStrategy() {
        String id = AutomationRoutes.addDelay(SN, "轮灌", STEPS);
        ListView list = openTab(4);
        awaitText(list, "轮灌");
        // The row counts groups, here the two in STEPS.
        assertEquals("2组控制器", ((TextView) inRow(list, "轮灌", R.id.infoTV)).getText().toString());
        click(inRow(list, "轮灌", R.id.cardView));
        Dialog info = shown(R.id.rtTV);
        View steps = info.findViewById(R.id.listView);
        assertEquals("轮灌", ((TextView) info.findViewById(R.id.titleTV)).getText().toString());
        // Each group's row is found by its duration: 300000 ms shows as 00 h 05 min 00 s, 60000 ms
        // as 00 h 01 min 00 s.
        View first = inRow(steps, "延时    00小时05分00秒", R.id.erelayFL), second = inRow(steps, "延时    00小时01分00秒", R.id.erelayFL);
        // The first group's row shows the two labels for its devices but not the label the second
        // group shows.
        assertNotNull(withText(first, "水泵"));
        assertNotNull(withText(first, "风机"));
        assertNull(withText(first, "卷帘"));
        assertNotNull(withText(second, "卷帘"));
        click(info.findViewById(R.id.rtTV));
        awaitToast("启用成功");
        // The start request must carry the id the server gave the seeded delay strategy.
        assertEquals(id, AutomationRoutes.startedDelay(SN));
    }

    @Test
    public void deletesADelayStrategy() {
        AutomationRoutes.addDelay(SN, "轮灌", STEPS);
        ListView list = openTab(4);
        awaitText(list, "轮灌");
        menu(list, "轮灌");
        clickInPopup("删除策略");
        awaitToast("删除成功");
        assertTrue(AutomationRoutes.delays(SN).isEmpty());
        await(() -> withText(list, "轮灌") == null);
        assertNull(withText(list, "轮灌"));
    }

    /** The add button opens the add screen of either kind for the shed; a weather station has neither. */
    @Test
    public void addMenuOpensTheAddScreens() {
        loadSheds();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HomeSettingActivity.class).putExtra("dev_uuid", SN);
        HomeSettingActivity settings = start(HomeSettingActivity.class, open);
        click(settings, R.id.rightB);
        // The batch-control entry opens the delay add screen for the same shed.
        clickInPopup("批量控制策略");
        Intent next = awaitStarted(settings);
        assertEquals(AddDelayTaskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SN, next.getStringExtra("dev_uuid"));
        // putExtra changes the same intent, so this start also carries the shed's dev_uuid, now
        // with the weather-station type.
        settings = start(HomeSettingActivity.class, open.putExtra("type", "weather-station"));
        click(settings, R.id.rightB);
        clickInPopup("自动化策略");
        assertEquals("气象站不支持自动化策略", ShadowToast.getTextOfLatestToast());
        // The refusal toast is shown instead of starting any screen.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
