/*
 * Drives a batch's farming-record screens in Robolectric against routes of a local server,
 * checking both what the UI shows and what the server kept. Each test seeds a batch through
 * FarmWorkRoutes, then opens the batch screen or the add screen and acts through clicks, dialogs
 * and handed-back activity results. The private helpers find the all-types record list, open the
 * add screen for a batch id, add one supply through its dialog, and read the rows of a drop-down
 * or a flow layout as text, so the assertions compare plain string lists.
 */
package com.app.farmwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.farmwork.activity.AddFarmWorkActivity;
import com.app.farmwork.activity.BatchAboutActivity;
import com.app.farmwork.fragment.Farming_All_Fargment;
import com.app.farmwork.views.FlowView.FlowTagLayout;
import com.garbelia.shed.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import server.FarmWorkRoutes;
import server.ShedServer;

/** A batch's farming records: adding one with photos, deleting one, and the add screen's rules. */
public class FarmWorkRecordTest extends FarmWorkBase {

    /** The batch screen's list of the records of all types (its first tab). */
    private static ListView records(BatchAboutActivity batch) {
        // A one-element array lets the lambda hand the match out, since a local that a lambda
        // captures must be effectively final.
        Fragment[] found = new Fragment[1];
        // Fragments attach and inflate after the activity starts, so this polls until a matching
        // one has a view.
        await(() -> {
            for (Fragment f : batch.getSupportFragmentManager().getFragments())
                if (f instanceof Farming_All_Fargment && f.getView() != null
                        && f.getArguments().getString("Farming_All_Fargment-type") == null) found[0] = f;
            return found[0] != null;
        });
        // If several fragments qualified, the last one found in the manager's order is used.
        return found[0].getView().findViewById(R.id.listView);
    }

    private static AddFarmWorkActivity addScreen(String batchId) {
        // The batch id goes in the "id" extra; the screen is started directly, so no caller is
        // waiting for its result.
        return start(AddFarmWorkActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddFarmWorkActivity.class).putExtra("id", batchId));
    }

    /** Adds a supply through the add-supply dialog. */
    private static void addUse(Activity add, String input, String brand) {
        click(add, R.id.addUseB);
        // The dialog is found by its brand field, so it must be showing before the fields are
        // filled.
        Dialog dialog = shown(R.id.snET);
        ((TextView) dialog.findViewById(R.id.midET)).setText(input);
        ((TextView) dialog.findViewById(R.id.snET)).setText(brand);
        // The confirm button may reject the input; then the dialog stays open, which the
        // validation test relies on.
        click(dialog.findViewById(R.id.rightB));
    }

    /** The texts of the rows the field's drop-down shows. */
    private static List<String> dropDown(AutoCompleteTextView field) {
        // Each row is built fresh with a null convertView and parent, and read from its
        // R.id.textView; a row without that view would throw.
        Adapter adapter = field.getAdapter();
        String[] rows = new String[adapter.getCount()];
        for (int i = 0; i < rows.length; i++) rows[i] = ((TextView) adapter.getView(i, null, null).findViewById(R.id.textView)).getText().toString();
        return Arrays.asList(rows);
    }

    /** The labels (R.id.label1) of the tags the flow layout shows. */
    private static List<String> tags(FlowTagLayout layout) {
        // Child order is display order, so the list keeps the order the user sees.
        String[] labels = new String[layout.getChildCount()];
        for (int i = 0; i < labels.length; i++) labels[i] = ((TextView) layout.getChildAt(i).findViewById(R.id.label1)).getText().toString();
        return Arrays.asList(labels);
    }

    @Test
    public void addsARecordWithAPhotoAndSeesItInTheBatch() throws Exception {
        // The first argument later appears as the record's worker on the batch list.
        String id = FarmWorkRoutes.addBatch("grower", "GH-1", "番茄");
        BatchAboutActivity batch = openBatch(id, "GH-1");
        menu(batch, "添加农事");
        // Peeking leaves the request queued so startedForResult can still take it, while forAdd is
        // kept to answer the batch screen afterwards.
        Intent forAdd = shadowOf(batch).peekNextStartedActivityForResult().intent;
        AddFarmWorkActivity add = startedForResult(batch, AddFarmWorkActivity.class);
        type(add, R.id.workNameTV, "追肥");
        click(add, R.id.workTypeTV);
        choose("水肥管理");
        addUse(add, "尿素", "史丹利");
        // The add cell of the photo row opens the source dialog; the gallery hands back a picture.
        FlowTagLayout photos = add.findViewById(R.id.gl);
        // With no photo yet, child 0 of the photo row is the add cell.
        click(photos.getChildAt(0).findViewById(R.id.imageView));
        clickInDialog(R.id.fromPhoneB);
        // Taking the request removes it from the queue, so the next take sees the camera intent
        // rather than this one.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(add.getCacheDir(), "field.png");
        // A real 640x480 PNG is written to disk so the app has a decodable picture behind the file
        // Uri.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picked photo becomes a new cell ahead of the add cell: one child becomes two, and
        // the add cell moves to index 1.
        await(() -> photos.getChildCount() == 2);
        // The camera writes its photo through the content Uri it is handed.
        click(photos.getChildAt(1).findViewById(R.id.imageView));
        clickInDialog(R.id.photoB);
        Intent capture = shadowOf(add).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The write-grant flag is what lets the camera side write into the app's content Uri.
        assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // The test plays the camera, writing a 480x640 PNG through the same resolver the app reads
        // from.
        try (OutputStream out = add.getContentResolver().openOutputStream(output)) {
            ImageIO.write(new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        // The data is null because a camera result arrives through EXTRA_OUTPUT, not through the
        // result intent.
        shadowOf(add).receiveResult(capture, Activity.RESULT_OK, null);
        // Three children means two photos plus the add cell, which matches the two images the
        // server keeps below.
        await(() -> photos.getChildCount() == 3);
        assertEquals(3, photos.getChildCount());
        click(add, R.id.sureB);

        // The add screen finishes only once the save has gone through, so this wait orders the
        // server checks after it.
        await(add::isFinishing);
        assertEquals("添加农事成功", ShadowToast.getTextOfLatestToast());
        // The batch was seeded without records, so index 0 is the one just added.
        Map<String, Object> kept = FarmWorkRoutes.records(id).get(0);
        assertEquals(Arrays.asList("水肥管理", "追肥", "尿素", "史丹利"), Arrays.asList(kept.get("farmingType"),
                kept.get("farmingName"), kept.get("agriculturalInputs"), kept.get("agriculturalBrand")));
        List<?> images = (List<?>) kept.get("imageList");
        assertEquals(2, images.size());
        // Each kept image URL must serve non-empty bytes, proving both uploads reached the server.
        String url = (String) ((Map<?, ?>) images.get(0)).get("imageUrl");
        assertTrue(FarmWorkRoutes.image(url).length > 0);
        assertTrue(FarmWorkRoutes.image((String) ((Map<?, ?>) images.get(1)).get("imageUrl")).length > 0);

        // Back on the batch screen, its list shows the record with its photos.
        shadowOf(batch).receiveResult(forAdd, Activity.RESULT_CANCELED, null);
        ListView list = records(batch);
        await(() -> texts(list, R.id.workTitleTV).equals(Arrays.asList("追肥")));
        // Adapter positions count header views, so the first record sits at the header count.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("grower", ((TextView) row.findViewById(R.id.workerTV)).getText().toString());
        // Two photos fill two thumbnails and hide the third.
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageView1).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageView2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imageView3).getVisibility());
        // Tapping the first photo shows it big, loaded from the server.
        click(row.findViewById(R.id.imageView1));
        Dialog big = shown(R.id.topTV);
        // The counter reads position over total: the first of two photos.
        assertEquals("1/2", ((TextView) big.findViewById(R.id.topTV)).getText().toString());
        ViewGroup pages = big.findViewById(R.id.viewpager);
        // Pages load their images asynchronously, so this waits for both pages and a drawable on
        // the first.
        await(() -> pages.getChildCount() == 2 && ((ImageView) pages.getChildAt(0)).getDrawable() != null);
        assertTrue(((ImageView) pages.getChildAt(0)).getDrawable() != null);
        // Request log entries read "METHOD host path"; stripping the scheme and host prefix from
        // the image URL leaves the path the viewer must have fetched.
        assertTrue(ShedServer.requests().contains("GET trace.example " + url.substring("http://trace.example".length())));
    }

    @Test
    public void deletesARecordOfTheBatch() {
        String id = FarmWorkRoutes.addBatch("grower", "GH-1", "番茄");
        // Two seeded records let the test check that only the chosen one goes.
        FarmWorkRoutes.addRecord(id, "浇水");
        FarmWorkRoutes.addRecord(id, "打药");
        BatchAboutActivity batch = openBatch(id, "GH-1");
        ListView list = records(batch);
        await(() -> texts(list, R.id.workTitleTV).size() == 2);
        // texts gives record titles without headers, so the header count is added to reach the
        // adapter position; e.g. with one header, the second title sits at position 2.
        int row = texts(list, R.id.workTitleTV).indexOf("浇水") + list.getHeaderViewsCount();
        // Tapping the row opens its action dialog; delete is chosen, then the confirm button.
        click(list.getAdapter().getView(row, null, list).findViewById(R.id.itemRL));
        clickInDialog(R.id.del_textview);
        clickInDialog(R.id.rightB);

        awaitToast("删除成功");
        // The list reloads after the toast, so its shrinking to one row is awaited separately.
        await(() -> texts(list, R.id.workTitleTV).size() == 1);
        assertEquals(Arrays.asList("打药"), texts(list, R.id.workTitleTV));
        assertEquals(1, FarmWorkRoutes.records(id).size());
    }

    @Test
    public void anExpiredTraceTokenIsRenewedAndTheRequestSentAgain() {
        String id = FarmWorkRoutes.addBatch("grower", "GH-1", "番茄");
        farmWorkTab();
        // Waiting for the batch-list request ensures the app holds a token before every token is
        // expired.
        await(() -> ShedServer.requests().stream().anyMatch(r -> r.endsWith("/app/batch/list")));
        ShedServer.expireAllTokens();
        BatchAboutActivity batch = openBatch(id, "GH-1");
        ViewPager tabs = batch.findViewById(R.id.viewPager);
        // Both tabs of its own and one for each farming type.
        await(() -> tabs.getAdapter().getCount() == 8);
        assertEquals(8, tabs.getAdapter().getCount());
        // Two logins means the first one plus exactly one renewal, not a retry loop.
        assertEquals(2, ShedServer.requests().stream().filter(r -> r.endsWith("/app/m/login")).count());
    }

    @Test
    public void theAddScreenNeedsATitleATypeAndASupply() {
        String id = FarmWorkRoutes.addBatch("grower", "GH-1", "番茄");
        AddFarmWorkActivity add = addScreen(id);
        // Each save attempt reports the first missing item, in the order title, type, supply.
        click(add, R.id.sureB);
        assertEquals("请输入农事标题!", ShadowToast.getTextOfLatestToast());
        type(add, R.id.workNameTV, "追肥");
        click(add, R.id.sureB);
        assertEquals("请选择农事类型!", ShadowToast.getTextOfLatestToast());
        click(add, R.id.workTypeTV);
        choose("其他操作");
        click(add, R.id.sureB);
        assertEquals("请添加至少一种农事用品!", ShadowToast.getTextOfLatestToast());

        // A supply needs a name and a brand; at most eight are taken.
        addUse(add, "", "");
        assertEquals("请输入农事用品!", ShadowToast.getTextOfLatestToast());
        Dialog dialog = shown(R.id.snET);
        ((TextView) dialog.findViewById(R.id.midET)).setText("尿素");
        click(dialog.findViewById(R.id.rightB));
        assertEquals("请输入农事用品品牌!", ShadowToast.getTextOfLatestToast());
        // The cancel button closes the dialog so the eight valid supplies can be added.
        click(dialog.findViewById(R.id.leftBut));
        for (int i = 1; i <= 8; i++) addUse(add, "肥料" + i, "品牌" + i);
        // A ninth tap opens no dialog, so shown finds none and gives null.
        click(add, R.id.addUseB);
        assertEquals(null, shown(R.id.snET));
        assertEquals(8, ((FlowTagLayout) add.findViewById(R.id.workuseFL)).getChildCount());
        // No save succeeded, so the server has no record.
        assertTrue(FarmWorkRoutes.records(id).isEmpty());
    }

    @Test
    public void deletingANameFromTheFilteredDropDownKeepsTheOtherSavedNames() {
        String id = FarmWorkRoutes.addBatch("grower", "GH-1", "番茄");
        // Saved names are stored as one comma-separated string with a trailing comma.
        RuntimeEnvironment.getApplication().getSharedPreferences("mySP", Context.MODE_PRIVATE).edit()
                .putString("workNameHistory", "追肥,浇水,除草,").commit();
        // The field filters its drop-down as the user types, in a shown window that has the focus
        // (Robolectric shows the windows it adds only when asked to).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFarmWorkActivity.class).putExtra("id", id);
        // The property is read while the activity is built and is cleared in finally so later
        // tests get Robolectric's default.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        AutoCompleteTextView name;
        try {
            name = Robolectric.buildActivity(AddFarmWorkActivity.class, intent)
                    .setup().windowFocusChanged(true).get().findViewById(R.id.workNameTV);
        } finally {
            System.clearProperty("robolectric.areWindowsMarkedVisible");
        }
        name.requestFocus();
        // Only one of the three saved names contains the typed character.
        name.setText("肥");
        await(() -> name.isPopupShowing() && dropDown(name).equals(Arrays.asList("追肥")));
        assertTrue(name.isPopupShowing());
        assertEquals(Arrays.asList("追肥"), dropDown(name));
        // The row's image view removes that name from the saved history.
        click(name.getAdapter().getView(0, null, null).findViewById(R.id.imageView));

        // Next time, a tap on the empty field lists the other saved names.
        AutoCompleteTextView next = addScreen(id).findViewById(R.id.workNameTV);
        // With the field empty, a tap shows every remaining name, in saved order.
        click(next);
        await(next::isPopupShowing);
        assertTrue(next.isPopupShowing());
        assertEquals(Arrays.asList("浇水", "除草"), dropDown(next));
    }

    @Test
    public void suppliesAreKeptInAHistoryToPickFromNextTime() {
        String id = FarmWorkRoutes.addBatch("grower", "GH-1", "番茄");
        AddFarmWorkActivity first = addScreen(id);
        addUse(first, "尿素", "史丹利");
        addUse(first, "钾肥", "芭田");
        // The repeat of the first supply is not stored again and does not move it forward.
        addUse(first, "尿素", "史丹利");

        AddFarmWorkActivity next = addScreen(id);
        click(next, R.id.addUseB);
        FlowTagLayout history = shown(R.id.historyFL).findViewById(R.id.historyFL);
        // Newest first, each supply once.
        assertEquals(Arrays.asList("钾肥", "尿素"), tags(history));
        // Child 1 is the older supply; selecting it raises a snackbar counting one selected item,
        // and its action adds it to the screen.
        click(history.getChildAt(1));
        View action = shown(R.id.snackbar_action).findViewById(R.id.snackbar_action);
        assertEquals("添加已选择的1项", ((TextView) shown(R.id.snackbar_text).findViewById(R.id.snackbar_text)).getText().toString());
        click(action);
        assertEquals(Arrays.asList("尿素"), tags(next.findViewById(R.id.workuseFL)));
    }
}
