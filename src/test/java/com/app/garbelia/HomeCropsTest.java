/*
 * Tests CropsActivity for the smartgate stored under AppManager's "devUuid", with one listed crop
 * (B7) seeded. The three layers' crops are named in the header through an edit dialog, and the
 * screen lists only the other crops. Naming a layer stores a crop whose batch id starts "0x001"
 * followed by the serial number; naming it again renames that crop with a PUT. A listed crop is
 * deleted through a dialog with a confirm step.
 */
package com.app.garbelia;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.app.garbelia.activity.CropsActivity;
import com.garbelia.shed.R;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.HomeRoutes;
import server.ShedServer;

/** The crops of a smartgate: the three layers' crops in the header, the other crops listed. */
public class HomeCropsTest extends HomeBaseTest {
    private CropsActivity crops;
    private ListView list;

    @Before
    public void openCropsOfAShed() {
        Map<String, Object> shed = shed("SG01", "一号棚");
        // A HashMap inside an ArrayList, so the server can change and remove the crop.
        shed.put("crops", new ArrayList<>(List.of(new java.util.HashMap<>(Map.of("batch_id", "B7", "plant_name", "草莓")))));
        ShedServer.addShed("grower", shed);
        // Set before start, so the screen loads SG01's crops.
        AppManager.addValue("devUuid", "SG01");
        crops = start(CropsActivity.class);
        list = crops.findViewById(R.id.pull_refresh_listview);
        await(() -> count(list) == 1);
    }

    private String layer(int id) {
        return ((TextView) crops.findViewById(id)).getText().toString();
    }

    /**
     * Taps layer one, types the name into the dialog's midET and confirms, then waits for the
     * server's success toast.
     */
    private void nameLayerOne(String name) {
        click(crops, R.id.item1L);
        ((TextView) shown(R.id.midET).findViewById(R.id.midET)).setText(name);
        clickInDialog(R.id.rightB);
        awaitToast("更新成功");
    }

    @Test
    public void namesTheFirstLayersCrop() {
        assertEquals(List.of("草莓"), texts(rows(list).get(0)));
        nameLayerOne("番茄");
        await(() -> layer(R.id.crop1TV).equals("番茄"));
        // Index 1, because index 0 is still the seeded B7 crop.
        assertEquals("番茄", HomeRoutes.crops("SG01").get(1).get("plant_name"));
        // Layer one's batch id is "0x001" followed by the smartgate's serial number.
        assertEquals("0x001SG01", HomeRoutes.crops("SG01").get(1).get("batch_id"));
        assertEquals(1, count(list));   // a layer's crop is not listed with the others
    }

    @Test
    public void aLayerThatHasACropIsRenamedNotAddedAgain() {
        nameLayerOne("番茄");
        await(() -> layer(R.id.crop1TV).equals("番茄"));
        nameLayerOne("黄瓜");
        await(() -> layer(R.id.crop1TV).equals("黄瓜"));
        // Still two crops: the second naming changed the layer's crop instead of adding one.
        assertEquals(2, HomeRoutes.crops("SG01").size());
        // The last request to the crops path is the PUT from the rename.
        assertEquals("PUT platform.shedcloud.example /api/smartgates/crops",
                ShedServer.requests().stream().filter(r -> r.endsWith("/crops")).reduce((a, b) -> b).get());
    }

    @Test
    public void deletesAListedCropAfterConfirming() {
        click(rows(list).get(0));
        // The row opens a dialog whose delete option asks again; rightB confirms it.
        clickInDialog(R.id.del_textview);
        clickInDialog(R.id.rightB);
        awaitToast("删除成功");
        await(() -> count(list) == 0);
        assertEquals(List.of(), HomeRoutes.crops("SG01"));
    }
}
