/*
 * Drives a batch's harvest screen, its finish and delete menu items, and the checks on harvest
 * input, against the server routes and the grower set up by FarmWorkBase. Each test adds one batch
 * on GH-1 through FarmWorkRoutes and then opens the batch screen or harvest screen for it. The
 * assertions read back what the server stored: batch status, harvest sub-batches, crop history,
 * crops and records.
 */
package com.app.farmwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.app.farmwork.activity.BatchAboutActivity;
import com.app.farmwork.activity.HarvestActivity;
import com.app.farmwork.fragment.Harvest_Fargment;
import com.garbelia.shed.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import server.FarmWorkRoutes;

/** Harvests of a batch, finishing a batch, and deleting one. */
public class FarmWorkHarvestTest extends FarmWorkBase {

    @Test
    public void recordsAHarvestAndListsItOnTheHarvestTab() {
        String id = FarmWorkRoutes.addBatch("grower", "GH-1", "番茄");
        BatchAboutActivity batch = openBatch(id, "GH-1");
        menu(batch, "采摘");
        // The intent is peeked before startedForResult takes it, because the same intent is needed
        // to hand the result back to the batch screen later.
        Intent forHarvest = shadowOf(batch).peekNextStartedActivityForResult().intent;
        HarvestActivity harvest = startedForResult(batch, HarvestActivity.class);
        click(harvest, R.id.harvestTimeTV);
        pickDate(harvest, "harvest-calendar", 0);
        type(harvest, R.id.harvestYieldET, "30");
        click(harvest, R.id.sureB);

        await(harvest::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(harvest).getResultCode());
        Map<String, Object> kept = FarmWorkRoutes.batch(id);
        // After a harvest the batch's status is "1", and its first sub-batch holds today's
        // midnight and the yield as 30L.
        assertEquals("1", kept.get("status"));
        Map<?, ?> sub = (Map<?, ?>) ((List<?>) kept.get("subBatchs")).get(0);
        assertEquals(Arrays.asList(midnight(0), 30L), Arrays.asList(sub.get("harvestDt"), sub.get("harvestYield")));
        Map<String, Object> history = FarmWorkRoutes.cropHistories().get(0);
        // The crop history keeps the day as yyyy-MM-dd text and the weight as the string "30".
        assertEquals(Arrays.asList(id, sub.get("id"), "番茄", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "30", "GH-1"),
                Arrays.asList(history.get("batch_id"), history.get("batch_id_child"), history.get("plant_name"),
                        history.get("harvest_time"), history.get("harvest_weight"), history.get("smartgate_sn")));

        // The OK result goes back to the batch screen before the harvest tab is opened and
        // searched.
        shadowOf(batch).receiveResult(forHarvest, Activity.RESULT_OK, null);
        ((ViewPager) batch.findViewById(R.id.viewPager)).setCurrentItem(1);
        Fragment[] tab = new Fragment[1];
        // Assigns inside the lambda through the array so the found fragment is kept.
        await(() -> (tab[0] = batch.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Harvest_Fargment && f.getView() != null).findFirst().orElse(null)) != null);
        ListView list = tab[0].getView().findViewById(R.id.listview);
        await(() -> texts(list, R.id.harvestTV).size() == 1);
        assertTrue(texts(list, R.id.harvestTV).get(0).contains("30"));
    }

    @Test
    public void theHarvestScreenNeedsAPastDayAndAYield() {
        String id = FarmWorkRoutes.addBatch("grower", "GH-1", "番茄");
        // Started directly with the id and sn extras instead of through the batch menu.
        HarvestActivity harvest = start(HarvestActivity.class, new Intent().putExtra("id", id).putExtra("sn", "GH-1"));
        click(harvest, R.id.sureB);
        assertEquals("请选择采摘日期!", ShadowToast.getTextOfLatestToast());
        click(harvest, R.id.harvestTimeTV);
        // Tomorrow is refused; yesterday is accepted, and the missing yield is reported next.
        pickDate(harvest, "harvest-calendar", 1);
        assertEquals("只能选择今天或之前的日期!", ShadowToast.getTextOfLatestToast());
        click(harvest, R.id.harvestTimeTV);
        pickDate(harvest, "harvest-calendar", -1);
        click(harvest, R.id.sureB);
        assertEquals("请输入采摘产量!", ShadowToast.getTextOfLatestToast());
        // The refused attempts left the batch with no harvest sub-batch.
        assertTrue(((List<?>) FarmWorkRoutes.batch(id).get("subBatchs")).isEmpty());
    }

    @Test
    public void finishesABatchAndTakesItsCropOffTheShed() {
        String id = FarmWorkRoutes.addBatch("grower", "GH-1", "番茄");
        BatchAboutActivity batch = openBatch(id, "GH-1");
        menu(batch, "结束批次");
        // rightB confirms the dialog that the menu item shows.
        clickInDialog(R.id.rightB);

        awaitToast("结束批次成功");
        // Status "2" marks the batch finished; the crop leaves the shed later, hence the wait, and
        // the batch screen stays open.
        assertEquals("2", FarmWorkRoutes.batch(id).get("status"));
        await(() -> FarmWorkRoutes.crops("GH-1").isEmpty());
        assertTrue(FarmWorkRoutes.crops("GH-1").isEmpty());
        assertTrue(!batch.isFinishing());
    }

    @Test
    public void deletesABatchWithItsRecordsAndCrop() {
        String id = FarmWorkRoutes.addBatch("grower", "GH-1", "番茄");
        // A record is added so the test can check that deleting the batch removes its records too.
        FarmWorkRoutes.addRecord(id, "浇水");
        BatchAboutActivity batch = openBatch(id, "GH-1");
        menu(batch, "删除批次");
        clickInDialog(R.id.rightB);

        awaitToast("删除批次成功");
        // After deletion the batch screen closes, and the batch, its records and the shed's crop
        // are all gone.
        assertTrue(batch.isFinishing());
        assertNull(FarmWorkRoutes.batch(id));
        assertTrue(FarmWorkRoutes.records(id).isEmpty());
        await(() -> FarmWorkRoutes.crops("GH-1").isEmpty());
        assertTrue(FarmWorkRoutes.crops("GH-1").isEmpty());
    }
}
