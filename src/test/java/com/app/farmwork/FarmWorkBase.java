package com.app.farmwork;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.farmwork.activity.BatchAboutActivity;
import com.app.garbelia.AppManager;
import com.app.garbelia.ServerTest;
import com.app.garbelia.activity.HomeActivity;
import com.garbelia.shed.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.ShedServer;

/** A grower logged in, with two sheds of their own: "一号棚" (sn GH-1) and "二号棚" (sn GH-2). */
abstract class FarmWorkBase extends ServerTest {
    protected Intent home;

    @Before
    public void growerWithSheds() {
        ShedServer.addAccount("grower", "13800000001", "grower@farm.test", "secret1");
        for (String[] shed : new String[][]{{"GH-1", "一号棚"}, {"GH-2", "二号棚"}})
            ShedServer.addShed("grower", new HashMap<>(Map.of("smartgate",
                    Map.of("sn", shed[0], "dev_alias", shed[1], "owner", "grower", "location", "寿光"))));
        home = logIn("grower", "secret1");
    }

    /** The home screen on its farm-work tab, once the home tab has loaded the sheds. */
    protected HomeActivity farmWorkTab() {
        HomeActivity activity = start(HomeActivity.class, home);
        await(() -> AppManager.getShedList().size() == 2);
        click(((ViewGroup) activity.findViewById(R.id.radiogroup)).getChildAt(3));
        return activity;
    }

    /** The batch screen as the batch list opens it. */
    protected static BatchAboutActivity openBatch(String id, String sn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchAboutActivity.class)
                .putExtra("id", id).putExtra("plant_name", "番茄").putExtra("plant_time", "2024-03-01")
                .putExtra("harvest_time", "2024-06-01").putExtra("sn", sn);
        return start(BatchAboutActivity.class, intent);
    }

    /** Taps the item of the batch screen's menu (the popup of its top-right button). */
    protected static void menu(Activity batch, String item) {
        click(batch, R.id.sxnumTV);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = popup.getContentView().findViewById(R.id.to_lin);
        for (int i = 0; i < items.getChildCount(); i++)
            if (((Button) items.getChildAt(i)).getText().toString().equals(item)) click(items.getChildAt(i));
    }

    /** The activity the screen started for a result, started. */
    protected static <T extends Activity> T startedForResult(Activity from, Class<T> type) {
        await(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** In the showing single-select dialog: taps the row with this text, then the dialog's sure button. */
    protected static void choose(String text) {
        Dialog[] dialog = new Dialog[1];
        int[] row = {-1};
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                ListView list = d.isShowing() ? d.findViewById(R.id.listView) : null;
                if (list != null && texts(list, R.id.textView).contains(text)) {
                    dialog[0] = d;
                    row[0] = texts(list, R.id.textView).indexOf(text);
                }
            }
            return dialog[0] != null;
        });
        ListView list = dialog[0].findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], 0);
        click(dialog[0].findViewById(R.id.sureB));
    }

    /** Picks the day (today plus days) in the date dialog the screen shows under tag, and taps OK. */
    protected static void pickDate(Activity activity, String tag, int days) {
        idle();
        DatePickerDialog dpd = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag(tag);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        dpd.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(dpd.getDialog().findViewById(R.id.mdtp_ok));
    }

    /** Midnight of today plus days, as the screens send picked days. */
    protected static long midnight(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** The text of view id in each row the list's adapter gives. */
    protected static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tv = adapter.getView(i, null, list).findViewById(id);
            if (tv != null) texts.add(tv.getText().toString());
        }
        return texts;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
