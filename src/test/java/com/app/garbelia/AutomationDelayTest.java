/*
 * Tests the screen that adds a delay strategy for the shed SN, where groups of switches run one
 * after another, each for a set time. Helpers open the screen after loading the sheds, add a
 * group, pick the first switch and set the minutes. One test checks the strategy the server kept;
 * the other checks the messages that block adding a group or publishing while something is
 * missing.
 */
package com.app.garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.NumberPicker;

import com.app.garbelia.activity.AddDelayTaskActivity;
import com.garbelia.shed.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AutomationRoutes;

/** A delay (batch control) strategy: groups of switches, each on for a while, one after the other. */
public class AutomationDelayTest extends AutomationTestBase {

    AddDelayTaskActivity open() {
        // The sheds are loaded before the screen opens, so its device picker has the shed's
        // switches.
        loadSheds();
        return start(AddDelayTaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDelayTaskActivity.class).putExtra("dev_uuid", SN));
    }

    static void addGroup(AddDelayTaskActivity add) {
        click(awaitText(add.findViewById(R.id.listview), "添加一组控制器"));
    }

    /** Picks the first switch for the last group. */
    static void pickSwitch(AddDelayTaskActivity add) {
        click(awaitText(add.findViewById(R.id.listview), "点击选择控制器"));
        // The device picker shared with the automation-task tests is reused.
        AutomationTaskTest.pickFirstDevice();
    }

    /** Sets the last group's time to minutes. */
    static void setMinutes(AddDelayTaskActivity add, int minutes) {
        click(inRow(add.findViewById(R.id.listview), "延时 ", R.id.timeLL));
        // The time dialog opens asynchronously, so it is awaited before being read.
        await(() -> shown(R.id.minuteNP) != null);
        Dialog d = shown(R.id.minuteNP);
        ((NumberPicker) d.findViewById(R.id.minuteNP)).setValue(minutes);
        click(d.findViewById(R.id.rightB));
    }

    @Test
    public void addDelayStrategy() {
        AddDelayTaskActivity add = open();
        type(add, R.id.strategyACTV, "轮灌");
        addGroup(add);
        pickSwitch(add);
        setMinutes(add, 5);
        click(add, R.id.rightB);
        awaitToast("添加成功");

        JsonObject strategy = AutomationRoutes.delays(SN).get(0);
        JsonObject step = strategy.getAsJsonArray("strategy_body").get(0).getAsJsonObject();
        assertEquals("轮灌", strategy.get("strategy_name").getAsString());
        assertEquals("R1", step.getAsJsonArray("devices").get(0).getAsString());
        // Durations are kept in milliseconds: 5 minutes is 5 × 60 × 1000 = 300000.
        assertEquals(300000, step.get("duration").getAsLong());
        // Groups are numbered from 0 in the order they run.
        assertEquals(0, step.get("serialNumber").getAsInt());
        assertTrue(add.isFinishing());
    }

    /** A name and at least one group are needed, and a group needs switches and a time before the next. */
    @Test
    public void groupsAreCompleteBeforeTheNextAndBeforePublishing() {
        AddDelayTaskActivity add = open();
        click(add, R.id.rightB);
        assertEquals("请填写策略名称", ShadowToast.getTextOfLatestToast());
        type(add, R.id.strategyACTV, "轮灌");
        click(add, R.id.rightB);
        assertEquals("还未添加控制器", ShadowToast.getTextOfLatestToast());
        addGroup(add);
        // A second group is refused while the first has no switch.
        addGroup(add);
        assertEquals("上一组还未添加控制器", ShadowToast.getTextOfLatestToast());
        pickSwitch(add);
        // Once it has a switch, its missing time blocks a new group, and publishing is blocked the
        // same way.
        addGroup(add);
        assertEquals("上一组还未添加设置时间", ShadowToast.getTextOfLatestToast());
        click(add, R.id.rightB);
        assertEquals("上一组还未添加设置时间", ShadowToast.getTextOfLatestToast());
        // No blocked attempt reached the server.
        assertTrue(AutomationRoutes.delays(SN).isEmpty());
    }
}
