/*
 * Drives the template screens with Robolectric against the server routes for a logged-in grower,
 * and checks both the stored JSON and what the screens show. Each test either stores a template in
 * AutomationRoutes and opens it from the list with openUpdate, or starts an add screen, fills it
 * with the base class's type and click helpers and saves through the confirm dialog. Saved
 * templates are read back with AutomationRoutes.templets, taking entry 0, the only template each
 * test stores. The validation tests read ShadowToast's latest toast right after each click, so
 * each assertion checks the toast from that one step.
 */
package com.app.garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.app.garbelia.activity.AddTimeModelActivity;
import com.app.garbelia.activity.AutoTaskModelActivity;
import com.app.garbelia.activity.UpdateTimeModelActivity;
import com.app.linkdotter.activity.AddConditionModelActivity;
import com.app.linkdotter.activity.UpdateConditionModelActivity;
import com.garbelia.shed.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.AutomationRoutes;

/** Strategy templates (task models): add a time one and a condition one, edit, delete; the checks before saving. */
public class AutomationModelTest extends AutomationTestBase {
    /**
     * The list row of MORNING is its name followed by two labels. Comparing the three rows used
     * here, the first label follows strategyType (0 time, 1 condition) and the second follows the
     * task type (1 simple, 4 delayed).
     */
    static final String ROW = "早晨浇水 (定时|简单)";
    /**
     * Time template with one window: startTime 21600000 ms is 6 h (06:00) and endTime 27000000 ms
     * is 7.5 h (07:30). These are the same values that pickTimes(6, 0, 7, 30) produces in
     * addTimeModelAndSeeItListed.
     */
    static final String MORNING = "{\"modelName\":\"早晨浇水\",\"devType\":\"erelay\",\"strategyType\":0,"
            + "\"task\":{\"type\":1,\"startStatus\":1,\"endStatus\":0},\"timeConditions\":[{\"timeId\":0,\"startTime\":21600000,\"endTime\":27000000}],\"cycle\":0}";

    /**
     * Delayed variant with task type 4, the same window and two durations. 600000 ms is 10
     * minutes, and 5430000 ms is 5400000 + 30000, which is one hour, thirty minutes and thirty
     * seconds, the text expected in delayedTimeTV2.
     */
    static final String DELAYED = "{\"modelName\":\"补光\",\"devType\":\"erelay\",\"strategyType\":0,"
            + "\"task\":{\"type\":4,\"startStatus\":1,\"endStatus\":0,\"startDurationTime\":600000,\"endDurationTime\":5430000},"
            + "\"timeConditions\":[{\"timeId\":0,\"startTime\":21600000,\"endTime\":27000000}],\"cycle\":0}";
    /**
     * Condition template (strategyType 1) that keeps the air_tem sensor between min 25 and max 30,
     * with greaterMax 1 and lessMin 0.
     */
    static final String COOLING = "{\"modelName\":\"降温\",\"devType\":\"erelay\",\"strategyType\":1,"
            + "\"task\":{\"type\":1,\"startStatus\":1,\"endStatus\":0},"
            + "\"sensorKeep\":{\"devType\":\"air_tem\",\"min\":25,\"max\":30,\"lessMin\":0,\"greaterMax\":1},\"cycle\":0}";

    /** Stores the template, and opens the update screen from its row's menu in the template list. */
    static <A extends Activity> A openUpdate(String templet, String row, Class<A> screen) {
        // The template reaches the server before the list screen starts, so the list's first load
        // already includes it.
        AutomationRoutes.addTemplet("grower", templet);
        AutoTaskModelActivity list = start(AutoTaskModelActivity.class);
        awaitText(list.findViewById(R.id.pull_refresh_listview), row);
        // inRow climbs from the row's text to the first ancestor that holds settingIB, so the menu
        // opened belongs to that row.
        click(inRow(list.findViewById(R.id.pull_refresh_listview), row, R.id.settingIB));
        clickInPopup("更新");
        // awaitStarted yields the intent the list fired when Update was tapped, so the update
        // screen is built from the extras the list put in it.
        return start(screen, awaitStarted(list));
    }

    /** Picks hh:mm ~ hh:mm in the time-range dialog and confirms. */
    static void pickTimes(int h1, int m1, int h2, int m2) {
        // The time-range dialog appears after the click, so the lookup waits until a dialog
        // holding startHourNP is shown.
        await(() -> shown(R.id.startHourNP) != null);
        Dialog d = shown(R.id.startHourNP);
        ((NumberPicker) d.findViewById(R.id.startHourNP)).setValue(h1);
        ((NumberPicker) d.findViewById(R.id.startMinuteNP)).setValue(m1);
        ((NumberPicker) d.findViewById(R.id.endHourNP)).setValue(h2);
        ((NumberPicker) d.findViewById(R.id.endMinuteNP)).setValue(m2);
        // The pickers are set directly instead of scrolled, and rightB hands the four values to
        // the screen, which checks the range as timeModelChecksBeforeSaving shows.
        click(d.findViewById(R.id.rightB));
    }

    @Test
    public void addTimeModelAndSeeItListed() {
        AddTimeModelActivity add = start(AddTimeModelActivity.class);
        type(add, R.id.strategyACTV, "早晨浇水");
        click(add, R.id.timeTV);
        pickTimes(6, 0, 7, 30);
        click(add, R.id.sureB);
        clickInDialog(R.id.rightB);   // the summary asks to confirm
        awaitToast("保存模板成功");

        JsonObject saved = AutomationRoutes.templets("grower").get(0);
        assertEquals("早晨浇水", saved.get("modelName").getAsString());
        assertEquals(0, saved.get("strategyType").getAsInt());
        // The picked 06:00 arrives as milliseconds since midnight: 6 × 3600000 = 21600000.
        assertEquals(21600000, saved.getAsJsonArray("timeConditions").get(0).getAsJsonObject().get("startTime").getAsInt());
        AutoTaskModelActivity list = start(AutoTaskModelActivity.class);
        // A freshly started list shows the new row, labelled as a time template with a simple
        // task.
        awaitText(list.findViewById(R.id.pull_refresh_listview), ROW);
    }

    @Test
    public void editTimeModel() {
        // Only the name is changed here.
        UpdateTimeModelActivity edit = openUpdate(MORNING, ROW, UpdateTimeModelActivity.class);
        type(edit, R.id.strategyACTV, "傍晚浇水");
        click(edit, R.id.sureB);
        clickInDialog(R.id.rightB);
        awaitToast("更新模板成功");
        JsonObject saved = AutomationRoutes.templets("grower").get(0);
        assertEquals("傍晚浇水", saved.get("modelName").getAsString());
        // The window of MORNING must come through the update unchanged, which is checked by its
        // endTime 27000000 (07:30).
        assertEquals(27000000, saved.getAsJsonArray("timeConditions").get(0).getAsJsonObject().get("endTime").getAsInt());
    }

    /** A delayed template renamed keeps its two delays, shown in the delayed panel. */
    @Test
    public void editDelayedTimeModelKeepsDelays() {
        UpdateTimeModelActivity edit = openUpdate(DELAYED, "补光 (定时|延时)", UpdateTimeModelActivity.class);
        // isShown holds only if the panel and every parent are visible, so this proves the screen
        // chose the delayed layout for task type 4.
        assertTrue("delayed panel hidden", edit.findViewById(R.id.delayedTaskLin).isShown());
        assertEquals("1小时30分30秒", ((TextView) edit.findViewById(R.id.delayedTimeTV2)).getText().toString());
        type(edit, R.id.strategyACTV, "夜间补光");
        click(edit, R.id.sureB);
        clickInDialog(R.id.rightB);
        awaitToast("更新模板成功");
        JsonObject task = AutomationRoutes.templets("grower").get(0).getAsJsonObject("task");
        // Both durations survive the rename exactly as stored, 600000 and 5430000 ms.
        assertEquals(600000, task.get("startDurationTime").getAsInt());
        assertEquals(5430000, task.get("endDurationTime").getAsInt());
    }

    @Test
    public void deleteModel() {
        AutomationRoutes.addTemplet("grower", MORNING);
        AutoTaskModelActivity list = start(AutoTaskModelActivity.class);
        awaitText(list.findViewById(R.id.pull_refresh_listview), ROW);
        click(inRow(list.findViewById(R.id.pull_refresh_listview), ROW, R.id.settingIB));
        // Deletes through the row's popup menu, with no confirmation clicked before the toast.
        clickInPopup("删除");
        awaitToast("删除成功");
        assertTrue(AutomationRoutes.templets("grower").isEmpty());
        // The server is empty first, but the list can still show the row until it reloads, so its
        // absence is awaited before it is asserted.
        await(() -> withText(list.findViewById(R.id.pull_refresh_listview), ROW) == null);
        assertNull(withText(list.findViewById(R.id.pull_refresh_listview), ROW));
    }

    @Test
    public void addConditionModel() {
        AddConditionModelActivity add = start(AddConditionModelActivity.class);
        type(add, R.id.strategyACTV, "降温");
        // On this screen the first field takes the start value and the second the end value: 30
        // and 25 with greaterB1 are stored as min 25, max 30 and greaterMax 1, as the asserts
        // below check.
        type(add, R.id.minValueET, "30");
        type(add, R.id.maxValueET, "25");
        click(add, R.id.greaterB1);   // start above the first value, end when down to the second
        click(add, R.id.sureB);
        clickInDialog(R.id.rightB);
        awaitToast("保存模板成功");
        JsonObject keep = AutomationRoutes.templets("grower").get(0).getAsJsonObject("sensorKeep");
        assertEquals(1, AutomationRoutes.templets("grower").get(0).get("strategyType").getAsInt());
        assertEquals(25f, keep.get("min").getAsFloat(), 0);
        assertEquals(30f, keep.get("max").getAsFloat(), 0);
        assertEquals(1, keep.get("greaterMax").getAsInt());
    }

    /** A condition template in mode 1 opens with its fields as typed, and saving it unchanged keeps its thresholds. */
    @Test
    public void editConditionModelKeepsThresholds() {
        UpdateConditionModelActivity edit = openUpdate(COOLING, "降温 (条件|简单)", UpdateConditionModelActivity.class);
        // With greaterMax 1 the screen puts max 30 in the first field and min 25 in the second,
        // formatted as floats.
        assertEquals("30.0", ((TextView) edit.findViewById(R.id.minValueET)).getText().toString());
        assertEquals("25.0", ((TextView) edit.findViewById(R.id.maxValueET)).getText().toString());
        // Saving without touching any field must write the same min, max and greaterMax back.
        click(edit, R.id.sureB);
        clickInDialog(R.id.rightB);
        awaitToast("更新模板成功");
        JsonObject keep = AutomationRoutes.templets("grower").get(0).getAsJsonObject("sensorKeep");
        assertEquals(25f, keep.get("min").getAsFloat(), 0);
        assertEquals(30f, keep.get("max").getAsFloat(), 0);
        assertEquals(1, keep.get("greaterMax").getAsInt());
    }

    /** The time template screen refuses a missing name, no time, an empty or crossing time range. */
    @Test
    public void timeModelChecksBeforeSaving() {
        AddTimeModelActivity add = start(AddTimeModelActivity.class);
        // The checks run in order and each one stops the save: first the empty name, then the
        // missing time window.
        click(add, R.id.sureB);
        assertEquals("请填写名称", ShadowToast.getTextOfLatestToast());
        type(add, R.id.strategyACTV, "早晨浇水");
        click(add, R.id.sureB);
        assertEquals("请添加时间！", ShadowToast.getTextOfLatestToast());

        click(add, R.id.timeTV);
        // An equal start and end is an empty range and is refused. The dialog stays open, so the
        // next pickTimes sets the same dialog to 8:00–9:00, which is accepted.
        pickTimes(8, 0, 8, 0);
        assertEquals("结束时间必须要大于开始时间", ShadowToast.getTextOfLatestToast());
        pickTimes(8, 0, 9, 0);
        click(add, R.id.timeTV);
        pickTimes(7, 0, 8, 0);   // ends where the other begins
        assertEquals("选择的时间段和已有的有交叉，请重新选择", ShadowToast.getTextOfLatestToast());
        // A crossing range keeps the dialog open for another choice, and nothing is saved because
        // no save ever got past the checks.
        assertTrue(shown(R.id.startHourNP).isShowing());
        assertTrue(AutomationRoutes.templets("grower").isEmpty());
    }

    /** The condition template screen needs both trigger values as numbers. */
    @Test
    public void conditionModelNeedsTriggerValues() {
        AddConditionModelActivity add = start(AddConditionModelActivity.class);
        type(add, R.id.strategyACTV, "降温");
        // An empty start value is refused, and an unparsable one gets the same toast even when the
        // other value is a valid 20.
        type(add, R.id.minValueET, "");
        click(add, R.id.sureB);
        assertEquals("请输入正确的传感器触发值", ShadowToast.getTextOfLatestToast());
        type(add, R.id.minValueET, "abc");
        type(add, R.id.maxValueET, "20");
        click(add, R.id.sureB);
        assertEquals("请输入正确的传感器触发值", ShadowToast.getTextOfLatestToast());
        assertTrue(AutomationRoutes.templets("grower").isEmpty());
    }
}
