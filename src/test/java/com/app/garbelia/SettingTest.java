/*
 * Drives a shed's settings fragments, each hosted through StrategyTest's host after logInWithShed,
 * and checks both what the screens show and what the server's records hold afterwards. The shed
 * helper reads the server's smartgate map itself, so a test can seed a value before a fragment
 * loads and read the stored value back after a save. Forms are edited only once their loaded
 * values appear, because the load fills the fields in and would overwrite earlier typing.
 */
package com.app.garbelia;

import static com.app.garbelia.StrategyTest.SN;
import static com.app.garbelia.StrategyTest.host;
import static com.app.garbelia.StrategyTest.m;
import static com.app.garbelia.StrategyTest.tap;
import static com.app.garbelia.StrategyTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.garbelia.activity.HomeActivity;
import com.app.garbelia.fragments.SettingAliasFragment;
import com.app.garbelia.fragments.SettingCameraFragment;
import com.app.garbelia.fragments.SettingPlantFragment;
import com.garbelia.shed.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.CameraRoutes;
import server.StrategyRoutes;

/** A shed's settings tabs: aliases, contact and LED text, deleting the shed, and its cameras. */
public class SettingTest extends ServerTest {

    /** The adapter's row at position, as the list would show it. */
    static View row(ListView list, int position) {
        // Builds a fresh view on each call, with no recycled view passed in, so the row shows the
        // adapter's current data rather than what was drawn before.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types the name into the showing name dialog and confirms. */
    static void rename(String name) {
        // Expects the name dialog to be the topmost dialog when this runs.
        Dialog dialog = top();
        ((TextView) dialog.findViewById(R.id.midET)).setText(name);
        tap(dialog, R.id.rightB);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> shed() {
        // The map returned is the one the server keeps, so a put here changes what the app's next
        // load returns.
        return (Map<String, Object>) StrategyRoutes.shed(SN).get("smartgate");
    }

    @Test
    public void shedAndComponentAliasesAreChanged() {
        StrategyTest.logInWithShed();
        ListView list = host(SettingAliasFragment.newInstance(SN)).getView().findViewById(R.id.listview);
        // Four rows: the shed itself at position 0, then its components at 1 to 3.
        await(() -> list.getAdapter().getCount() == 4);
        row(list, 0).findViewById(R.id.itemL).performClick();
        rename("东棚");
        await(() -> "东棚".equals(text(row(list, 0), R.id.midET)));
        assertEquals("东棚", shed().get("dev_alias"));

        // Component order is not relied on: the loop renames only the row whose title matches the
        // valve's name and label.
        for (int i = 1; i < 4; i++) {
            if (!text(row(list, i), R.id.titTV).equals("水阀二(R002)")) continue;
            row(list, i).findViewById(R.id.itemL).performClick();
            rename("北侧水阀");
        }
        // Any of rows 1 to 3 may hold the new alias, so each is checked until the list redraws one
        // with it.
        await(() -> {
            for (int i = 1; i < 4; i++) if ("北侧水阀".equals(text(row(list, i), R.id.midET))) return true;
            return false;
        });
        // The string form of the whole shed record is searched, as the component's place in the
        // list is not known here.
        assertTrue(StrategyRoutes.shed(SN).toString().contains("dev_alias=北侧水阀"));
    }

    @Test
    public void contactIsCheckedAndSavedAndTheLedTextReadBack() {
        StrategyTest.logInWithShed();
        // Seeded before the fragment is hosted, so its first load reads this number.
        shed().put("contact_number", "13800000009");
        View view = host(SettingPlantFragment.newInstance(SN, "greenhouse")).getView();
        // The form is filled in once the shed's info has loaded, so it is edited after that.
        await(() -> "13800000009".equals(text(view, R.id.numTV)));
        assertEquals("13800000009", text(view, R.id.numTV));
        click(view.findViewById(R.id.editIV));
        ((TextView) view.findViewById(R.id.numTV)).setText("13800000001");
        ((TextView) view.findViewById(R.id.plantTV)).setText("2亩");
        // The first save leaves the contact name empty; the form rejects it with a toast shown at
        // once, which is why no wait comes before the check.
        click(view.findViewById(R.id.saveB));
        assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) view.findViewById(R.id.nameTV)).setText("老王");
        click(view.findViewById(R.id.saveB));
        // A completed save puts the form back into read mode: the hint text returns and the save
        // button is hidden.
        await(() -> "点击修改".equals(text(view, R.id.editLintTV)));
        assertEquals("点击修改", text(view, R.id.editLintTV));
        assertEquals(View.GONE, view.findViewById(R.id.saveB).getVisibility());
        assertEquals("老王", shed().get("contact_name"));
        assertEquals("2亩", shed().get("area"));

        click(view.findViewById(R.id.ledEditIV));
        ((TextView) view.findViewById(R.id.ledTV)).setText("欢迎参观");
        click(view.findViewById(R.id.ledSaveB));
        await(() -> "欢迎参观".equals(StrategyRoutes.led(SN)));
        // A second fragment loads the shed afresh, so matching text proves the LED text and the
        // contact were stored and read back, not only kept in the first form's fields.
        View again = host(SettingPlantFragment.newInstance(SN, "greenhouse")).getView();
        await(() -> "欢迎参观".equals(text(again, R.id.ledTV)) && "老王".equals(text(again, R.id.nameTV)));
        assertEquals("欢迎参观", text(again, R.id.ledTV));
        assertEquals("老王", text(again, R.id.nameTV));
    }

    @Test
    public void weatherStationLocationIsCheckedAndSaved() {
        StrategyTest.logInWithShed();
        shed().put("dev_location", "潍坊");
        // The weather-station type is passed so the location card is shown, as the check below
        // expects.
        View view = host(SettingPlantFragment.newInstance(SN, "weather-station")).getView();
        await(() -> "潍坊".equals(text(view, R.id.localET)));
        assertEquals("潍坊", text(view, R.id.localET));
        assertEquals(View.VISIBLE, view.findViewById(R.id.localCV).getVisibility());
        click(view.findViewById(R.id.localIV));
        ((TextView) view.findViewById(R.id.localET)).setText("寿光");
        ((TextView) view.findViewById(R.id.lngET)).setText("东经");
        // Fields are filled one at a time to trace the checks in order: a non-numeric longitude is
        // refused first, then the empty latitude, and only the third save, with both numbers, goes
        // through.
        click(view.findViewById(R.id.localSaveB));
        assertEquals("请填写正确的经度", ShadowToast.getTextOfLatestToast());
        ((TextView) view.findViewById(R.id.lngET)).setText("118.79");
        click(view.findViewById(R.id.localSaveB));
        assertEquals("纬度不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) view.findViewById(R.id.latET)).setText("36.86");
        click(view.findViewById(R.id.localSaveB));
        await(() -> "点击修改".equals(text(view, R.id.localLintTV)));
        assertEquals("寿光", shed().get("dev_location"));
        assertEquals("118.79", shed().get("lng"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void shedWithACameraIsKeptAndOneWithoutIsDeleted() {
        StrategyTest.logInWithShed();
        List<Object> components = (List<Object>) StrategyRoutes.shed(SN).get("components");
        // A camera component is added to the server's record, so the delete is refused with an
        // alert about the bound camera.
        components.add(m("sn", "C001", "dev_name", "棚内", "dev_type", "cameraip"));
        View view = host(SettingPlantFragment.newInstance(SN, "greenhouse")).getView();
        // The delete button is clicked inside the wait, so it is tried again until the shed's info
        // has loaded and the alert appears.
        await(() -> { click(view.findViewById(R.id.del)); return ShadowAlertDialog.getLatestAlertDialog() != null; });
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("尚有绑定的摄像头"));

        // Removing the last entry takes away the camera just added and leaves the shed deletable.
        components.remove(components.size() - 1);
        View again = host(SettingPlantFragment.newInstance(SN, "greenhouse")).getView();
        // Taken before the delete, because this host activity is the one that goes on to open the
        // home screen.
        BaseActivity hostActivity = (BaseActivity) again.getContext();
        await(() -> { click(again.findViewById(R.id.del)); return shown(R.id.messageTV) != null; });
        tap(shown(R.id.messageTV), R.id.rightB);
        awaitToast("删除成功");
        assertEquals(HomeActivity.class.getName(), awaitStarted(hostActivity).getComponent().getClassName());
        // The server no longer lists the shed under the account.
        assertFalse(StrategyRoutes.owns("grower", SN));
    }

    @Test
    public void userCameraIsAssignedToTheShedThenUnbound() {
        StrategyTest.logInWithShed();
        // The camera belongs to the account but to no shed yet, so the picker lists it as not
        // assigned.
        CameraRoutes.addUserCamera("grower", "D12345678", "ABCDEF", "萤石C6", "", false);
        View view = host(SettingCameraFragment.newInstance(SN)).getView();
        ListView list = view.findViewById(R.id.pull_refresh_listview);
        // The list view wraps its adapter to add header rows; the inner adapter counts only camera
        // rows, which the count waits below rely on.
        HeaderViewListAdapter wrapper = (HeaderViewListAdapter) list.getAdapter();
        ListAdapter rows = wrapper.getWrappedAdapter();
        View head = null;
        // Walks rows from position 0 to the first that holds the itemL view, which is the row that
        // opens the camera picker.
        for (int i = 0; head == null; i++) head = row(list, i).findViewById(R.id.itemL);
        click(head);
        await(() -> shown(R.id.listView) != null);
        ListView cameras = shown(R.id.listView).findViewById(R.id.listView);
        assertEquals("未分配", text(row(cameras, 0), R.id.tsTV));
        cameras.performItemClick(row(cameras, 0), 0, 0);
        // The naming dialog opens on top with the picked camera's serial already filled in.
        Dialog name = top();
        assertEquals("D12345678", ((TextView) name.findViewById(R.id.snET)).getText().toString());
        ((TextView) name.findViewById(R.id.midET)).setText("育苗区");
        tap(name, R.id.rightB);
        awaitToast("分配成功");
        // One camera row appears once the assignment is saved, and the picker's row then switches
        // to assigned.
        await(() -> rows.getCount() == 1);
        View camera = rows.getView(0, null, list);
        assertEquals("育苗区", text(camera, R.id.nameTV));
        assertEquals("D12345678", text(camera, R.id.snTV));
        await(() -> "已分配".equals(text(row(cameras, 0), R.id.tsTV)));

        // Unbinding first shows a message dialog that must be confirmed.
        camera.findViewById(R.id.delBut).performClick();
        await(() -> shown(R.id.messageTV) != null);
        tap(shown(R.id.messageTV), R.id.rightB);
        awaitToast("解绑成功");
        await(() -> rows.getCount() == 0);
        assertEquals(0, rows.getCount());
        // The serial appears nowhere in the shed record after the unbind.
        assertFalse(StrategyRoutes.shed(SN).toString().contains("D12345678"));
    }

}
