/*
 * Runs the farm-work tab and the add-batch screen against the server routes set up by
 * FarmWorkBase, which holds a logged-in grower with two sheds. The tests cover the all-sheds and
 * per-shed batch lists and opening a batch from them. They also add a batch end to end, step
 * through the add screen's checks in the order they fire, and test how the select dialog treats a
 * stale choice. The last test refuses yield and area numbers too large for a whole number.
 */
package com.app.farmwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.app.farmwork.activity.AddBatchActivity;
import com.app.farmwork.activity.BatchAboutActivity;
import com.app.farmwork.fragment.Batch_List_Fragment;
import com.app.garbelia.activity.HomeActivity;
import com.garbelia.shed.R;

import chihane.jdaddressselector.SingleSelectDialog;
import chihane.jdaddressselector.SingleSelectImgDialog;
import chihane.jdaddressselector.model.CategoryBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.FarmWorkRoutes;
import server.ShedServer;

/** Batches: the farm-work tab's lists, adding a batch, and the checks made before it is sent. */
public class FarmWorkBatchTest extends FarmWorkBase {

    /** The list of the tab's batch fragment for this shed (null: the "我的" tab). */
    private static ListView batchList(HomeActivity activity, String sn) {
        // A one-element array lets the polling lambda hand its result out, since a lambda can only
        // capture effectively final locals.
        Fragment[] found = new Fragment[1];
        await(() -> {
            // Batch list pages sit in a child fragment manager, so each top-level fragment's
            // children are searched; the "Batch_List_Fargment-sn" argument tells the pages apart.
            for (Fragment tab : activity.getSupportFragmentManager().getFragments())
                for (Fragment f : tab.getChildFragmentManager().getFragments())   // the pages of the tab's own pager
                    if (f instanceof Batch_List_Fragment && f.getView() != null
                            && java.util.Objects.equals(sn, f.getArguments().getString("Batch_List_Fargment-sn"))) found[0] = f;
            // Objects.equals lets a null sn match the all-sheds page, whose argument is null.
            return found[0] != null;
        });
        return found[0].getView().findViewById(R.id.listView);
    }

    @Test
    public void listsTheBatchesOfAllShedsAndOfEachShedAndOpensOne() {
        // The returned id is checked later against the extra of the screen that opens.
        String tomato = FarmWorkRoutes.addBatch("grower", "GH-1", "番茄");
        FarmWorkRoutes.addBatch("grower", "GH-2", "黄瓜");
        HomeActivity activity = farmWorkTab();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Waits for three pages; only the first title is checked, and it must be "我的".
        await(() -> pager.getAdapter().getCount() == 3);
        assertEquals("我的", pager.getAdapter().getPageTitle(0).toString());

        ListView all = batchList(activity, null);
        await(() -> texts(all, R.id.plant_name).size() == 2);
        // The batch added second is expected first in the list.
        assertEquals(Arrays.asList("黄瓜", "番茄"), texts(all, R.id.plant_name));
        assertEquals(Arrays.asList("采摘未开始", "采摘未开始"), texts(all, R.id.statusTV));
        pager.setCurrentItem(1);
        // The test doesn't fix which shed page 1 shows, so its sn comes from the title: "一号棚"
        // gives GH-1, anything else GH-2.
        String sn = pager.getAdapter().getPageTitle(1).toString().equals("一号棚") ? "GH-1" : "GH-2";
        ListView one = batchList(activity, sn);
        await(() -> texts(one, R.id.plant_name).size() == 1);
        assertEquals(sn.equals("GH-1") ? "番茄" : "黄瓜", texts(one, R.id.plant_name).get(0));

        // texts skips header rows, which have no plant_name, so the header count is added back to
        // get the adapter position: with one header and 番茄 at index 1, position 2 is clicked.
        all.getAdapter().getView(texts(all, R.id.plant_name).indexOf("番茄") + all.getHeaderViewsCount(), null, all)
                .findViewById(R.id.item).performClick();
        android.content.Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BatchAboutActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(tomato, opened.getStringExtra("id"));
        assertEquals("GH-1", opened.getStringExtra("sn"));
    }

    @Test
    public void addsABatchOfAProductOnAShed() {
        // One product exists, so the product dialog has 番茄 to choose.
        FarmWorkRoutes.addProduct("grower", "番茄");
        HomeActivity activity = farmWorkTab();
        // On this tab the top-right button opens the add-batch screen.
        click(activity, R.id.sxnumTV);
        AddBatchActivity add = start(AddBatchActivity.class, shadowOf(activity).getNextStartedActivity());
        click(add, R.id.smartgateTV);
        choose("二号棚");
        click(add, R.id.productTV);
        choose("番茄");
        click(add, R.id.startTimeTV);
        // Start three days ago and harvest 60 days ahead; both come back as midnight values below.
        pickDate(add, "start-calendar", -3);
        click(add, R.id.endTimeTV);
        pickDate(add, "end-calendar", 60);
        type(add, R.id.plantTV, "800");
        type(add, R.id.plantAreaTV, "120");
        click(add, R.id.sureB);

        await(add::isFinishing);
        assertTrue(add.isFinishing());
        assertEquals("添加批次成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> batch = FarmWorkRoutes.batch("B2");
        assertEquals("GH-2", batch.get("sn"));
        assertEquals("番茄", batch.get("productName"));
        assertEquals(midnight(-3), batch.get("startDate"));
        assertEquals(midnight(60), batch.get("exceptedHarvestDate"));
        // Typed numbers reach the server as longs: "800" becomes 800L.
        assertEquals(800L, batch.get("expectedYields"));
        assertEquals(120L, batch.get("plantingArea"));
        // Adding also puts one crop on the chosen shed, linked to the new batch.
        List<Map<String, Object>> crops = FarmWorkRoutes.crops("GH-2");
        assertEquals(1, crops.size());
        assertEquals("B2", crops.get(0).get("batch_id"));
        assertEquals("番茄", crops.get(0).get("plant_name"));
    }

    @Test
    public void theAddScreenChecksEachFieldInTurn() {
        // The home tab runs first so the sheds are loaded for the shed dialog.
        farmWorkTab();
        AddBatchActivity add = start(AddBatchActivity.class);
        click(add, R.id.productTV);
        // With no products, tapping the product field gives this toast and still shows a dialog;
        // confirming it with nothing chosen gives "尚未选择!", and the dialog is then cancelled.
        awaitToast("请先在网页端添加产品!");
        clickInDialog(R.id.sureB);
        assertEquals("尚未选择!", ShadowToast.getTextOfLatestToast());
        shown(R.id.sureB).cancel();

        // Each tap of sure reports only the first missing field, in this order: shed, start day,
        // harvest day, yield, area, product.
        click(add, R.id.sureB);
        assertEquals("请选择地皮!", ShadowToast.getTextOfLatestToast());
        click(add, R.id.smartgateTV);
        choose("一号棚");
        click(add, R.id.sureB);
        assertEquals("请选择批次开始时间!", ShadowToast.getTextOfLatestToast());
        click(add, R.id.startTimeTV);
        // A start day after today is refused and today is accepted; the harvest day below must be
        // after today, so 0 is refused and 1 accepted.
        pickDate(add, "start-calendar", 1);
        assertEquals("只能选择今天或之前的日期!", ShadowToast.getTextOfLatestToast());
        pickDate(add, "start-calendar", 0);
        click(add, R.id.sureB);
        assertEquals("请选择预期收获时间!", ShadowToast.getTextOfLatestToast());
        click(add, R.id.endTimeTV);
        pickDate(add, "end-calendar", 0);
        assertEquals("只能选择今天之后的日期!", ShadowToast.getTextOfLatestToast());
        pickDate(add, "end-calendar", 1);
        click(add, R.id.sureB);
        assertEquals("请输入预期收获产量!", ShadowToast.getTextOfLatestToast());
        type(add, R.id.plantTV, "800");
        click(add, R.id.sureB);
        assertEquals("请输入种植面积!", ShadowToast.getTextOfLatestToast());
        type(add, R.id.plantAreaTV, "120");
        click(add, R.id.sureB);
        // No product was chosen: nothing is sent and the screen stays.
        assertEquals("请选择产品!", ShadowToast.getTextOfLatestToast());
        // No request reached the add route, so validation stopped everything before sending.
        assertTrue(ShedServer.requests().stream().noneMatch(r -> r.endsWith("/app/batch/add")));
        assertTrue(!add.isFinishing() && FarmWorkRoutes.batch("B1") == null);
    }

    @Test
    public void theSelectDialogsOpenTheBottomSheetAndKeepOnlyAChoiceStillListed() {
        farmWorkTab();
        AddBatchActivity add = start(AddBatchActivity.class);
        // The static show helpers return dialogs that are already showing.
        assertTrue(SingleSelectDialog.show(add).isShowing());
        assertTrue(SingleSelectImgDialog.show(add).isShowing());

        // A choice past the end of a shorter new list is no choice.
        SingleSelectDialog products = new SingleSelectDialog(add);
        // The listener throws, so any choice passed on to it fails the test.
        products.setClicklistener(bean -> { throw new AssertionError("chose " + bean.getName()); });
        products.setDatas(Arrays.asList(new CategoryBean(), new CategoryBean()));
        ListView list = products.findViewById(R.id.listView);
        // Row 1 of two is chosen; the list then shrinks to one row, so index 1 is past the end.
        list.performItemClick(null, 1, 1);
        products.setDatas(Arrays.asList(new CategoryBean()));
        click(products.findViewById(R.id.sureB));
        assertTrue(ShadowToast.showedToast("尚未选择!"));
    }

    @Test
    public void aYieldOrAreaTooLargeForAWholeNumberIsRefused() {
        farmWorkTab();
        AddBatchActivity add = start(AddBatchActivity.class);
        click(add, R.id.smartgateTV);
        choose("一号棚");
        click(add, R.id.startTimeTV);
        pickDate(add, "start-calendar", 0);
        click(add, R.id.endTimeTV);
        pickDate(add, "end-calendar", 30);
        // 12345678901 is larger than the int maximum 2147483647, so the yield is refused; the area
        // gets the same check below.
        type(add, R.id.plantTV, "12345678901");
        type(add, R.id.plantAreaTV, "120");
        click(add, R.id.sureB);
        assertEquals("请输入有效的整数!", ShadowToast.getTextOfLatestToast());
        // Reset so the second assertion can only see a toast from the second tap.
        ShadowToast.reset();
        type(add, R.id.plantTV, "800");
        type(add, R.id.plantAreaTV, "12345678901");
        click(add, R.id.sureB);
        assertEquals("请输入有效的整数!", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing() && FarmWorkRoutes.batch("B1") == null);
    }
}
