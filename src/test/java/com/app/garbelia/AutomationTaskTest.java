/*
 * Covers AddAutoTaskActivity2, which turns a stored template into a strategy for smartgate SN.
 * Each test stores templates, loads the sheds through the home screen, opens the add screen with
 * the gate's dev_uuid and picks from the template list the screen opens by itself. Controllers and
 * sensors are chosen through pickFirstDevice, and saved strategies are read back with
 * AutomationRoutes.strategies. The checks before saving are read from the latest toast after each
 * tap, so their order is part of what is tested.
 */
package com.app.garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.app.garbelia.activity.AddAutoTaskActivity2;
import com.bigkoo.snappingstepper.SnappingStepper;
import com.garbelia.shed.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AutomationRoutes;

/** An automation strategy of a shed made from a template, and the checks the add screen makes first. */
public class AutomationTaskTest extends AutomationTestBase {
    /**
     * Same condition template as in AutomationModelTest. Because it keeps an air_tem sensor, a
     * strategy made from it also needs a sensor, which the shed's T1 provides in
     * addScreenChecksBeforeSaving.
     */
    static final String COOLING = "{\"modelName\":\"降温\",\"devType\":\"erelay\",\"strategyType\":1,"
            + "\"task\":{\"type\":1,\"startStatus\":1,\"endStatus\":0},"
            + "\"sensorKeep\":{\"devType\":\"air_tem\",\"min\":25,\"max\":30,\"lessMin\":0,\"greaterMax\":1},\"cycle\":0}";

    /** Opens the add screen of the shed and picks the first of the templates offered. */
    AddAutoTaskActivity2 openWithTemplate(String... json) {
        for (String templet : json) AutomationRoutes.addTemplet("grower", templet);
        // The add screen needs the gate's shed info, so the home screen loads it first.
        loadSheds();
        AddAutoTaskActivity2 add = start(AddAutoTaskActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), AddAutoTaskActivity2.class).putExtra("dev_uuid", SN));
        // The template list opens by itself. Waiting for its count to equal the number of
        // templates stored ensures the server's answer has arrived before row 0 is clicked.
        await(() -> shown(R.id.moreLIn) != null && ((ListView) shown(R.id.moreLIn).findViewById(R.id.listView)).getCount() == json.length);
        ListView templates = shown(R.id.moreLIn).findViewById(R.id.listView);
        // Clicking row 0 selects the first template, which fills the strategy name field, as the
        // callers check.
        templates.performItemClick(templates.getChildAt(0), 0, 0);
        return add;
    }

    /** Ticks the first row of the device picker and confirms. */
    static void pickFirstDevice() {
        // The device picker comes in two layouts, one holding selCB and one holding only listView,
        // and whichever is shown is used.
        Dialog picker = shown(R.id.selCB) != null ? shown(R.id.selCB) : shown(R.id.listView);
        ListView list = picker.findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        click(picker.findViewById(R.id.rightB));
    }

    @Test
    public void addStrategyFromTemplate() {
        AddAutoTaskActivity2 add = openWithTemplate(AutomationModelTest.MORNING);
        assertEquals("早晨浇水", ((TextView) add.findViewById(R.id.strategyACTV)).getText().toString());
        // Renames the strategy, and the next line sets priority 5 directly on the stepper.
        type(add, R.id.strategyACTV, "一号棚浇水");
        ((SnappingStepper) add.findViewById(R.id.stepper)).setValue(5);
        click(add, R.id.dateRL);   // the date limit dialog, with its own cycle stepper, is opened and left
        add.getFragmentManager().executePendingTransactions();
        // executePendingTransactions runs the fragment transaction now, so findFragmentByTag can
        // see the date dialog.
        assertTrue(add.getFragmentManager().findFragmentByTag("date").isAdded());
        click(add, R.id.addErelayB);
        // Adds R1, the first row in the picker, as the controller.
        pickFirstDevice();
        click(add, R.id.sureB);
        awaitToast("策略添加成功");

        // The first strategy_body task carries the template's window over: startTime 21600000 is
        // 06:00.
        JsonObject strategy = AutomationRoutes.strategies(SN).get(0);
        JsonObject task = strategy.getAsJsonArray("strategy_body").get(0).getAsJsonObject();
        assertEquals("一号棚浇水", strategy.get("strategy_name").getAsString());
        assertEquals("R1", task.getAsJsonArray("snList").get(0).getAsString());
        assertEquals(5, task.get("priority").getAsInt());
        assertEquals(21600000, task.getAsJsonArray("timeConditions").get(0).getAsJsonObject().get("startTime").getAsInt());
        assertTrue(strategy.get("is_active").getAsBoolean());
        // The screen finishes itself after a successful save.
        assertTrue(add.isFinishing());
    }

    /** A template, a name, a priority, a controller and the kept sensor are needed, in that order. */
    @Test
    public void addScreenChecksBeforeSaving() {
        AutomationRoutes.addTemplet("grower", COOLING);
        loadSheds();
        AddAutoTaskActivity2 add = start(AddAutoTaskActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), AddAutoTaskActivity2.class).putExtra("dev_uuid", SN));
        // With no template chosen, saving, adding a controller and opening the date limit are all
        // refused with the same toast.
        click(add, R.id.sureB);
        assertEquals("请选择一个模板", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.addErelayB, R.id.dateRL}) {
            // The reset makes each iteration read the toast from its own click, not the one left
            // by the click before.
            ShadowToast.reset();
            click(add, id);
            assertEquals("请选择一个模板", ShadowToast.getTextOfLatestToast());
        }
        // The template list is still open, and waiting for one row means the single stored
        // template has loaded.
        await(() -> ((ListView) shown(R.id.moreLIn).findViewById(R.id.listView)).getCount() == 1);
        ListView templates = shown(R.id.moreLIn).findViewById(R.id.listView);
        templates.performItemClick(templates.getChildAt(0), 0, 0);

        // A placeholder name in angle brackets counts as no name.
        type(add, R.id.strategyACTV, "<未命名>");
        click(add, R.id.sureB);
        assertEquals("请填写策略名称", ShadowToast.getTextOfLatestToast());
        type(add, R.id.strategyACTV, "降温");
        click(add, R.id.sureB);
        assertEquals("请设置优先级", ShadowToast.getTextOfLatestToast());
        ((SnappingStepper) add.findViewById(R.id.stepper)).setValue(3);
        click(add, R.id.sureB);
        assertEquals("请至少选择一个控制器", ShadowToast.getTextOfLatestToast());
        click(add, R.id.addErelayB);
        pickFirstDevice();
        click(add, R.id.sureB);
        // Even with a controller chosen, the template's kept sensor type still needs a device, and
        // nothing is saved until it has one.
        assertEquals("请至少选择一个 空气温度 传感器", ShadowToast.getTextOfLatestToast());
        assertTrue(AutomationRoutes.strategies(SN).isEmpty());

        click(add, R.id.addSensorB);   // the thermometer
        pickFirstDevice();
        click(add, R.id.sureB);
        awaitToast("策略添加成功");
        // T1 ends up in sensorKeep.snList of the first task.
        assertEquals("T1", AutomationRoutes.strategies(SN).get(0).getAsJsonArray("strategy_body").get(0)
                .getAsJsonObject().getAsJsonObject("sensorKeep").getAsJsonArray("snList").get(0).getAsString());
    }

    /** Controllers and a date limit of one template are dropped when a template of another device type is picked. */
    @Test
    public void anotherDeviceTypesTemplateDropsTheChosenControllers() {
        // The first template gets a date limit with cycle 2. The second is renamed and moved to
        // device type erelay2.
        AddAutoTaskActivity2 add = openWithTemplate(AutomationModelTest.MORNING.replace("\"cycle\":0",
                        "\"cycle\":2,\"startDate\":1700000000000,\"endDate\":1800000000000"),
                AutomationModelTest.MORNING.replace("早晨浇水", "卷帘").replace("\"erelay\"", "\"erelay2\""));
        assertEquals("早晨浇水", ((TextView) add.findViewById(R.id.strategyACTV)).getText().toString());
        // The date text reflects the first template's cycle of 2 days.
        assertTrue(((TextView) add.findViewById(R.id.dateTV)).getText().toString().endsWith("周期为 2 天"));
        ((SnappingStepper) add.findViewById(R.id.stepper)).setValue(5);
        click(add, R.id.addErelayB);
        pickFirstDevice();
        // After rightB on the screen, the template list is shown again, so another template can be
        // picked.
        click(add, R.id.rightB);
        ListView templates = shown(R.id.moreLIn).findViewById(R.id.listView);
        // Position 1 is the erelay2 template.
        templates.performItemClick(templates.getChildAt(1), 1, 0);
        assertEquals("卷帘", ((TextView) add.findViewById(R.id.strategyACTV)).getText().toString());
        assertEquals("", ((TextView) add.findViewById(R.id.dateTV)).getText().toString());   // no date limit left shown

        // Priority was set to 5 earlier, so this refusal comes from the dropped R1 and not from an
        // earlier check.
        click(add, R.id.sureB);
        assertEquals("请至少选择一个控制器", ShadowToast.getTextOfLatestToast());
    }

    /** Editing the kept range: both values must be numbers, and the start must lie beyond the end. */
    @Test
    public void keptRangeChecks() {
        AddAutoTaskActivity2 add = openWithTemplate(COOLING);
        // The start label comes from max 30 with greaterMax 1.
        assertEquals("高于  30.0℃", ((TextView) add.findViewById(R.id.startTV)).getText().toString());
        click(add, R.id.editTV);
        await(() -> shown(R.id.value1ET) != null);
        Dialog edit = shown(R.id.value1ET);
        ((TextView) edit.findViewById(R.id.value1ET)).setText("");
        click(edit.findViewById(R.id.rightB));
        // An empty value is refused before the range is compared.
        assertEquals("请正确输入", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.value1ET)).setText("20");   // above 20, down to 25: no range
        click(edit.findViewById(R.id.rightB));
        // A start of 20 with an end of 25 is refused and the dialog stays open for another value.
        // A start of 35, above 25, is then accepted.
        assertEquals("条件有冲突", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        ((TextView) edit.findViewById(R.id.value1ET)).setText("35");
        click(edit.findViewById(R.id.rightB));
        assertEquals("高于  35.0℃", ((TextView) add.findViewById(R.id.startTV)).getText().toString());
        // Only the start changed, so the end label still shows min 25.
        assertEquals("降至  25.0℃", ((TextView) add.findViewById(R.id.endTV)).getText().toString());
    }
}
