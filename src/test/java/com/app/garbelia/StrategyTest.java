/*
 * Exercises the automation and safety strategy screens end to end against the fake server. Static
 * helpers seed an account with one shed, host fragments, drive the nested dialogs the add screens
 * open and read spinner rows; the tests chain them. A typical test logs in with logInWithShed,
 * saves a strategy through an add screen's dialogs, opens StrategyActivity for SN, applies the
 * strategy with the spinner and actionB, and then checks what StrategyRoutes stored. The dialog
 * helpers idle the main looper after each tap so posted work, such as a newly opened dialog, has
 * run before the next lookup. StrategyAlarmTest reuses SN, rows, select and host.
 */
package com.app.garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.commons.SpinnerBean;
import com.app.commons.strategy.Action;
import com.app.garbelia.activity.AddComStrategyActivity;
import com.app.garbelia.activity.AddSafeStrategyActivity;
import com.app.garbelia.activity.StrategyActivity;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceType;
import com.app.garbelia.fragments.TaskSafeFragment;
import com.app.garbelia.fragments.TaskStrategyFramgent;
import com.app.garbelia.views.TaskAddRelayDialog;
import com.garbelia.shed.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.ShedServer;
import server.StrategyRoutes;

/** Automation and safety strategies: made on their add screens, then applied and deleted on the strategy tabs. */
public class StrategyTest extends ServerTest {
    /**
     * Serial of the one shed every helper creates; the strategy screens receive it as dev_uuid and
     * StrategyRoutes is queried by it.
     */
    static final String SN = "SG20240001";

    /** grower's account with one shed of two water valves and a sensor, logged in. */
    static void logInWithShed() {
        // R001 comes first, and it is the relay the saved safety strategy is later expected to
        // name.
        logInWithShed(relay("R001", "水阀一"), relay("R002", "水阀二"), sensor());
    }

    /** grower's account with one shed of the given components, logged in. */
    @SafeVarargs
    static void logInWithShed(Map<String, Object>... components) {
        // The account is created first and the shed is then filed under the same user name,
        // grower, which logIn uses below.
        ShedServer.addAccount("grower", "13800000001", "grower@farm.test", "secret1");
        ShedServer.addShed("grower", m(
                "smartgate", m("sn", SN, "dev_name", "一号棚", "extend_type", "greenhouse"),
                "components", new java.util.ArrayList<>(Arrays.asList(components))));
        logIn("grower", "secret1");
    }

    static Map<String, Object> sensor() {
        return m("sn", "T001", "dev_name", "温湿度", "dev_type", "humidity-temperature");
    }

    /**
     * Builds an insertion-ordered map from alternating key and value arguments, so m("sn", "T001")
     * gives {sn=T001}. Keys must be Strings; an odd argument count throws
     * ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its first position
     * but takes the last value.
     */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> relay(String sn, String name) {
        return m("sn", sn, "dev_name", name, "dev_type", "erelay", "dev_extend_type", "erelay-water-valve");
    }

    /** Puts the fragment in a plain host the way a settings pager shows its current page. */
    static <F extends Fragment> F host(F fragment) {
        BaseActivity host = start(BaseActivity.class);
        // Set before the add so the fragment is already marked visible when its lifecycle runs, as
        // a pager marks its current page.
        fragment.setUserVisibleHint(true);
        // commitNow runs the transaction synchronously, so the fragment's view exists as soon as
        // the caller asks for getView.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The dialog shown last. */
    static Dialog top() {
        // Idles first so a dialog whose show was posted is already counted as the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    static void tap(Dialog dialog, int id) {
        // performClick returns false when the view has no click listener, so a button that is not
        // wired fails here rather than at a later assertion.
        assertTrue(dialog.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button in the dialog and expects it to refuse with the toast. */
    static void refused(Dialog dialog, int id, String toast) {
        ShadowToast.reset();
        tap(dialog, id);
        // ShadowToast was reset above, so a null text here means the tap raised no toast at all.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A refused tap must leave the dialog open; that is what tells refusal apart from
        // acceptance.
        assertTrue(dialog.isShowing());
    }

    /** The spinner's rows, once it holds count of them. */
    static List<SpinnerBean> rows(View root, int spinnerId, int count) {
        Spinner spinner = root.findViewById(spinnerId);
        // Rows arrive from the server asynchronously, so the count is awaited; the assertion then
        // repeats the check so a mismatch fails with both counts shown.
        await(() -> spinner.getAdapter().getCount() == count);
        assertEquals(count, spinner.getAdapter().getCount());
        SpinnerBean[] rows = new SpinnerBean[count];
        // The cast assumes every adapter item is a SpinnerBean; both the strategy and the alarm
        // spinners are read this way.
        for (int i = 0; i < count; i++) rows[i] = (SpinnerBean) spinner.getAdapter().getItem(i);
        return Arrays.asList(rows);
    }

    static void select(View root, int spinnerId, int position) {
        ((Spinner) root.findViewById(spinnerId)).setSelection(position);
        // Idles so any work the selection posts to the main looper has run before the caller looks
        // at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On the time dialog: picks 07:30 in the time picker. */
    static void pickTime(Dialog timeDialog) {
        // The open-time field opens a second dialog holding the time picker; top() then gives that
        // dialog, not the time dialog.
        tap(timeDialog, R.id.openTimeTV);
        Dialog picker = top();
        TimePicker timePicker = picker.findViewById(R.id.timePicker);
        timePicker.setHour(7);
        timePicker.setMinute(30);
        tap(picker, R.id.sureB);
        // The chosen time comes back into the time dialog with seconds added, 07:30:00, the form
        // the saved body is later expected to hold as start_time=07:30:00.
        assertEquals("07:30:00", ((TextView) timeDialog.findViewById(R.id.openTimeTV)).getText().toString());
    }

    /** Taps the safety add screen's add button until the shed has loaded and the group dialog opens; gives that dialog. */
    static Dialog safetyGroups(AddSafeStrategyActivity add) {
        // A tap that raises a toast is taken as the dialog not having opened, so each try starts
        // with the toasts reset and the loop ends on the first silent tap.
        await(() -> {
            ShadowToast.reset();
            click(add, R.id.addTimeTV);
            return ShadowToast.getTextOfLatestToast() == null;
        });
        return top();
    }

    static StrategyActivity strategyTabs() {
        // dev_uuid carries the shed serial whose strategies the tabs load.
        return start(StrategyActivity.class, new Intent().putExtra("dev_uuid", SN));
    }

    /** The safety tab of a new strategy screen. */
    static View safetyTab() {
        StrategyActivity tabs = strategyTabs();
        ((ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Each call starts a new StrategyActivity, so the safety test calls it again to get a view
        // that loads the shed's state afresh.
        return page(tabs, TaskSafeFragment.class);
    }

    /** The view of the tab's page that is of the fragment class. */
    static View page(StrategyActivity tabs, Class<?> type) {
        // Searches all of the activity's fragments, not only the pager's current page, and returns
        // the first one of the class; it fails if none has been added yet.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Saves "早晨浇水" (open the first water valve at 07:30) on the automation add screen; gives the server's copy. */
    static Map<String, Object> saveMorningWatering() {
        // Started without dev_uuid; the saved strategy is then looked up on the server under
        // grower, not under the shed.
        AddComStrategyActivity add = start(AddComStrategyActivity.class);
        type(add, R.id.nameET, "早晨浇水");
        click(add, R.id.addTimeTV);
        Dialog timeDialog = top();
        pickTime(timeDialog);
        tap(timeDialog, R.id.addRelayIB);
        Dialog relayDialog = top();
        // button5 picks the valve's operation; without one the relay dialog refuses to close, as
        // the refusal test shows.
        tap(relayDialog, R.id.button5);
        tap(relayDialog, R.id.rightB);
        // Closing the time dialog puts its time-and-relay entry into relayLV on the add screen,
        // which the next line counts.
        tap(timeDialog, R.id.rightB);
        assertEquals(1, ((ListView) add.findViewById(R.id.relayLV)).getAdapter().getCount());
        click(add, R.id.addFAB);
        awaitToast("保存成功");
        List<Map<String, Object>> saved = StrategyRoutes.strategies(StrategyRoutes.AUTOMATION, "grower");
        assertEquals(1, saved.size());
        assertEquals("早晨浇水", saved.get(0).get("strategy_name"));
        // String.valueOf of the stored body gives a map's toString, so the check looks for the
        // key=value form rather than JSON.
        assertTrue(String.valueOf(saved.get(0).get("strategy_body")).contains("start_time=07:30:00"));
        return saved.get(0);
    }

    @Test
    public void automationStrategyIsSavedAppliedAndKeptFromDeletion() {
        logInWithShed();
        Map<String, Object> saved = saveMorningWatering();
        StrategyActivity tabs = strategyTabs();
        View page = page(tabs, TaskStrategyFramgent.class);
        // Saved strategies start at row 1; row 0 is the entry whose applying takes the current
        // strategy off, as the next test shows, hence a count of 2.
        assertEquals("早晨浇水", rows(page, R.id.spinner, 2).get(1).getName());
        await(() -> rows(page, R.id.spinner, 2).get(0).isUse());
        select(page, R.id.spinner, 1);
        click(page.findViewById(R.id.actionB));
        awaitToast("应用自动化策略成功");
        // Applying is expected to record the strategy's id on the server as the one applied to SN.
        assertEquals(saved.get("strategy_id"), StrategyRoutes.appliedStrategy(StrategyRoutes.AUTOMATION, SN));
        await(() -> rows(page, R.id.spinner, 2).get(1).isUse());
        assertEquals(1, ((ListView) page.findViewById(R.id.listview)).getAdapter().getCount());
        click(page.findViewById(R.id.deleteB));
        // Deleting the strategy in use is refused with a toast and no confirmation dialog, unlike
        // the next test's delete.
        awaitToast("不能删除已应用策略");
    }

    @Test
    public void automationStrategyTakenOffIsDeletedOnTheSameTab() {
        logInWithShed();
        saveMorningWatering();
        View page = page(strategyTabs(), TaskStrategyFramgent.class);
        await(() -> rows(page, R.id.spinner, 2).get(0).isUse());
        select(page, R.id.spinner, 1);
        click(page.findViewById(R.id.actionB));
        await(() -> rows(page, R.id.spinner, 2).get(1).isUse());
        select(page, R.id.spinner, 0);
        ShadowToast.reset();
        click(page.findViewById(R.id.actionB));
        // Applying row 0 takes the automation strategy off; the server's applied id for SN must
        // then be null.
        awaitToast("该主机无自动化策略");
        assertNull(StrategyRoutes.appliedStrategy(StrategyRoutes.AUTOMATION, SN));
        select(page, R.id.spinner, 1);
        ShadowToast.reset();
        click(page.findViewById(R.id.deleteB));
        // No toast this time: the delete opens a confirmation dialog instead, whose rightB
        // confirms below.
        assertNull(ShadowToast.getTextOfLatestToast());
        clickInDialog(R.id.rightB);
        awaitToast("删除策略成功");
        assertTrue(StrategyRoutes.strategies(StrategyRoutes.AUTOMATION, "grower").isEmpty());
    }

    @Test
    public void safetyStrategyIsSavedAppliedThenTakenOffAndDeleted() {
        logInWithShed();
        // The safety add screen gets the shed serial; the last test shows its relay choices depend
        // on that shed's relays.
        AddSafeStrategyActivity add = start(AddSafeStrategyActivity.class, new Intent().putExtra("dev_uuid", SN));
        type(add, R.id.nameET, "停电保护");
        Dialog groups = safetyGroups(add);
        // The group dialog opens a level dialog, which opens the relay dialog; they are closed
        // with rightB innermost first so each one's contents reach the one above.
        tap(groups, R.id.addRelayIB);
        Dialog level = top();
        tap(level, R.id.addRelayIB);
        Dialog relay = top();
        // After button6 the saved body is expected to hold status=1 for R001.
        tap(relay, R.id.button6);
        tap(relay, R.id.rightB);
        tap(level, R.id.rightB);
        tap(groups, R.id.rightB);
        click(add, R.id.addFAB);
        awaitToast("保存成功");
        List<Map<String, Object>> saved = StrategyRoutes.strategies(StrategyRoutes.SAFETY, "grower");
        // Unlike an automation strategy, a safety strategy is stored against the shed, so
        // smartgate_sn is SN.
        assertEquals(SN, saved.get(0).get("smartgate_sn"));
        assertTrue(String.valueOf(saved.get(0).get("strategy_body")).contains("{sn=R001, devType=erelay, status=1}"));

        View page = safetyTab();
        assertEquals("停电保护", rows(page, R.id.spinner, 2).get(1).getName());
        await(() -> rows(page, R.id.spinner, 2).get(0).isUse());
        select(page, R.id.spinner, 1);
        click(page.findViewById(R.id.actionB));
        awaitToast("应用安全策略成功");
        assertEquals(saved.get(0).get("strategy_id"), StrategyRoutes.appliedStrategy(StrategyRoutes.SAFETY, SN));
        await(() -> rows(page, R.id.spinner, 2).get(1).isUse());
        // Applying row 0 on the safety tab also shows the success toast, yet the server's applied
        // id is cleared.
        select(page, R.id.spinner, 0);
        ShadowToast.reset();
        click(page.findViewById(R.id.actionB));
        awaitToast("应用安全策略成功");
        assertNull(StrategyRoutes.appliedStrategy(StrategyRoutes.SAFETY, SN));

        // The delete runs on a freshly opened tab whose spinner again starts with row 0 in use.
        View again = safetyTab();
        await(() -> rows(again, R.id.spinner, 2).get(0).isUse());
        select(again, R.id.spinner, 1);
        click(again.findViewById(R.id.deleteB));
        clickInDialog(R.id.rightB);
        awaitToast("删除策略成功");
        assertTrue(StrategyRoutes.strategies(StrategyRoutes.SAFETY, "grower").isEmpty());
    }

    @Test
    public void automationAddScreenAndItsDialogsRefuseWhatIsMissing() {
        logInWithShed();
        AddComStrategyActivity add = start(AddComStrategyActivity.class);
        // The add screen checks the name first, then that at least one entry exists.
        click(add, R.id.addFAB);
        assertEquals("请填写策略名称！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.nameET, "通风");
        click(add, R.id.addFAB);
        assertEquals("请至少添加一种策略！", ShadowToast.getTextOfLatestToast());

        click(add, R.id.addTimeTV);
        Dialog timeDialog = top();
        // Before a time is set, both closing the dialog and adding a relay are refused.
        refused(timeDialog, R.id.rightB, "还没有设置时间！");
        refused(timeDialog, R.id.addRelayIB, "请先设置时间！");
        pickTime(timeDialog);
        refused(timeDialog, R.id.rightB, "还没有添加控制器！");
        tap(timeDialog, R.id.addRelayIB);
        Dialog relayDialog = top();
        refused(relayDialog, R.id.rightB, "请指定07:30:00时，水阀要执行的操作！");
        tap(relayDialog, R.id.button5);
        ((android.widget.CheckBox) relayDialog.findViewById(R.id.checkBox2)).setChecked(true);
        refused(relayDialog, R.id.rightB, "已启用延时，请设置延时时间和要执行的操作！");
        tap(relayDialog, R.id.button8);
        refused(relayDialog, R.id.rightB, "已启用延时，请设置延时时间和要执行的操作！");
        ((TextView) relayDialog.findViewById(R.id.editText)).setText("5");
        tap(relayDialog, R.id.button10);
        tap(relayDialog, R.id.rightB);
        assertTrue(!relayDialog.isShowing());
        tap(timeDialog, R.id.leftB);

        click(add, R.id.addDIYTV);
        Dialog conditionDialog = top();
        refused(conditionDialog, R.id.rightB, "请至少添加一个传感器作为条件！");
        tap(conditionDialog, R.id.addSensorIB);
        Dialog sensorDialog = top();
        ((TextView) sensorDialog.findViewById(R.id.lowET)).setText("");
        refused(sensorDialog, R.id.rightB, "请输入最小值！");
        ((TextView) sensorDialog.findViewById(R.id.lowET)).setText("10");
        ((TextView) sensorDialog.findViewById(R.id.highET)).setText("");
        refused(sensorDialog, R.id.rightB, "请输入最大值！");
        ((TextView) sensorDialog.findViewById(R.id.highET)).setText("30");
        tap(sensorDialog, R.id.rightB);
        // With a sensor condition in place, the condition dialog now asks for a controller to run.
        refused(conditionDialog, R.id.rightB, "请至少添加一个要执行的控制器！");
    }

    /** The relay dialog: its operations, and the kind or, over the shed's components, the device of an edited action. */
    @Test
    public void relayDialogSelectsTheActionsKindOrDevice() {
        logInWithShed();
        AddComStrategyActivity add = start(AddComStrategyActivity.class);
        // A one-element array lets the anonymous listener hand back the action passed to doSure.
        Action[] sure = new Action[1];
        TaskAddRelayDialog kinds = new TaskAddRelayDialog(add);
        kinds.setClickListener(new TaskAddRelayDialog.ClickListener() {
            public void doCancel(Action action) {}
            public void doSure(Action action) { sure[0] = action; }
        });
        Spinner kindSpinner = kinds.findViewById(R.id.spinner);
        kinds.show();
        assertTrue(kinds.findViewById(R.id.button6).isShown());   // the operations show without a time
        kindSpinner.setSelection(3);   // the shutter's middle operation does not stay for a water valve
        shadowOf(Looper.getMainLooper()).idle();
        tap(kinds, R.id.button5);
        // The operation picked while kind 3 was selected must not carry over to kind 0, which the
        // refusal below checks.
        kindSpinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        refused(kinds, R.id.rightB, "请指定要执行的操作！");
        // Each pair is an extend type and the spinner position show(action) is expected to select
        // for it: roll film at 4, sunshade net at 5.
        for (String[] c : new String[][]{{DeviceType.erelay2_roll_film, "4"}, {DeviceType.erelay2_sunshade_net, "5"}}) {
            Action action = new Action();
            action.setDevExtendType(c[0]);
            kinds.show(action);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Integer.parseInt(c[1]), kindSpinner.getSelectedItemPosition());
            tap(kinds, R.id.button5);
            tap(kinds, R.id.rightB);
            // The action handed to doSure keeps the extend type the dialog was shown with.
            assertEquals(c[0], sure[0].getDevExtendType());
        }

        // Given a device list, the dialog's spinner lists those devices, so showing an action for
        // R002 selects position 1.
        TaskAddRelayDialog devices = new TaskAddRelayDialog(add, Arrays.asList(new Gson().fromJson(
                "[{\"sn\":\"R001\",\"dev_type\":\"erelay\"},{\"sn\":\"R002\",\"dev_type\":\"erelay\"}]", Components[].class)));
        Action second = new Action();
        second.setSn("R002");
        second.setDevExtendType(DeviceType.erelay_water_valve);
        devices.show(second);
        assertEquals(1, ((Spinner) devices.findViewById(R.id.spinner)).getSelectedItemPosition());
        TaskAddRelayDialog none = new TaskAddRelayDialog(add, new java.util.ArrayList<>());   // a shed without relays
        // Showing with a time on an empty device list must still open the dialog.
        none.show("07:30:00");
        assertTrue(none.isShowing());
    }

    @Test
    public void safetyDialogsRefuseWhatIsMissing() {
        logInWithShed();
        AddSafeStrategyActivity add = start(AddSafeStrategyActivity.class, new Intent().putExtra("dev_uuid", SN));
        Dialog groups = safetyGroups(add);
        refused(groups, R.id.rightB, "还没有添加安全策略！");
        tap(groups, R.id.addRelayIB);
        Dialog level = top();
        refused(level, R.id.rightB, "还没有添加控制器！");
        // Two relays are added to the one level; only the first pass checks the refusal for a
        // missing operation.
        for (int i = 0; i < 2; i++) {
            tap(level, R.id.addRelayIB);
            Dialog relay = top();
            if (i == 0) refused(relay, R.id.rightB, "请指定要执行的操作！");
            tap(relay, R.id.button4);
            tap(relay, R.id.rightB);
        }
        // A level-1 group holds at most one controller, so the second relay makes closing the
        // level dialog fail.
        refused(level, R.id.rightB, "第1级安全策略只能包含一个控制器！");
    }

    @Test
    public void safetyControllerDialogOpensEmptyOnAShedWithoutRelays() {
        // Only the sensor is given, so the shed has no relay.
        logInWithShed(sensor());
        AddSafeStrategyActivity add = start(AddSafeStrategyActivity.class, new Intent().putExtra("dev_uuid", SN));
        Dialog groups = safetyGroups(add);
        tap(groups, R.id.addRelayIB);
        Dialog level = top();
        tap(level, R.id.addRelayIB);
        Dialog relay = top();
        assertTrue(relay.isShowing());
        // The relay dialog still opens, with an empty device spinner.
        assertEquals(0, ((Spinner) relay.findViewById(R.id.spinner)).getAdapter().getCount());
    }
}
