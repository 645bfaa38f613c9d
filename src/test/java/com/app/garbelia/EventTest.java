/*
 * Tests the account's alarm-event screen (MyEventActivity) under Robolectric against the local
 * ShedServer, with three events seeded before each test: two read and one unread. The list shows
 * only the two read events, newest first, and tapping a row opens ShowEventDetailActivity with
 * that event's fields. A long press switches the list into choosing mode. In that mode, taps or
 * the all box pick rows, and the delete button counts them. Deleting sends a request, removes the
 * picked events on the server and leaves choosing mode.
 */
package com.app.garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.garbelia.activity.MyEventActivity;
import com.app.garbelia.activity.ShowEventDetailActivity;
import com.garbelia.shed.R;

import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.TimeZone;

import server.InfoRoutes;
import server.ShedServer;

/** The alarm events of the account (Mine tab, 我的事件): the list of read events, details, deleting. */
public class EventTest extends ServerTest {
    /**
     * Server ids of the two read events, kept so a test can check which one a delete removed.
     */
    private String older, newer;

    @Before
    public void logInWithEvents() {
        // The account has to exist before logIn, which signs the app in for every test.
        ShedServer.addAccount("grower", "13800000001", "grower@farm.test", "secret1");
        logIn("grower", "secret1");
        older = event("温度过高", "2024-05-01T08:00:00", true);
        newer = event("湿度过低", "2024-05-02T09:30:00", true);
        // This event is unread, so the lists below expect 2 rows while the server still holds 3
        // events.
        event("光照不足", "2024-05-03T10:00:00", false);
    }

    /**
     * Seeds one level-2 event on SG001 for "grower" and returns the id that addEvent gives it. The
     * detail text is the name plus "，请检查", which is what the row's detailTV shows.
     */
    private static String event(String name, String date, boolean read) {
        return InfoRoutes.addEvent("grower", Map.of("event_name", name, "event_level", "二级报警", "detail", name + "，请检查",
                "smartgate_sn", "SG001", "smartgate_name", "一号棚", "event_date", date), read);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The event list of a new events screen, once it shows n events (it has a header and a footer). */
    private static ListView listOf(MyEventActivity events, int n) {
        // readList shows nothing until the events request comes back, so it waits for the adapter
        // to fill.
        ListView list = events.findViewById(R.id.readList);
        await(() -> list.getAdapter().getCount() == n + 2);
        // Repeats the wait's condition so that a timeout fails with both counts in the message.
        // For example, 2 events give 4 adapter items.
        assertEquals(n + 2, list.getAdapter().getCount());
        return list;
    }

    /** The shown row of the list at position (the header is 0), once the list is laid out. */
    private static View row(ListView list, int position) {
        // A ListView makes child views only while it is laid out, so it is measured and laid out
        // at exactly 480×800. getChildAt counts from the first visible position, not from the
        // adapter's start.
        int w = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), h = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        list.measure(w, h);
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void listReadEventsNewestFirstAndOpenOne() throws Exception {
        MyEventActivity events = start(MyEventActivity.class);
        ListView list = listOf(events, 2);
        // Position 1 is the first data row after the header: the 05-02 event, which shows the list
        // is newest first.
        View row = row(list, 1);
        assertEquals("湿度过低，请检查", text(row, R.id.detailTV));
        assertEquals("一号棚", text(row, R.id.snTV));
        // The server's GMT time, shown in the phone's zone.
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // The server's times carry no zone, so they are parsed as GMT; toLocaleString then formats
        // them in the device's default zone, as the app should.
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        assertEquals(gmt.parse("2024-05-02T09:30:00").toLocaleString(), text(row, R.id.timeTV));

        row.findViewById(R.id.item).performClick();
        // awaitStarted gives the intent the click started; the detail screen is then started by
        // hand with that same intent.
        Intent next = awaitStarted(events);
        assertEquals(ShowEventDetailActivity.class.getName(), next.getComponent().getClassName());
        ShowEventDetailActivity detail = start(ShowEventDetailActivity.class, next);
        assertEquals("湿度过低", text(detail.getWindow().getDecorView(), R.id.eventNameTV));
        // The smartgate is shown as its name followed by its serial number in full-width brackets.
        assertEquals("一号棚（SG001）", text(detail.getWindow().getDecorView(), R.id.eventSmartgateTV));
        assertEquals("二级报警", text(detail.getWindow().getDecorView(), R.id.eventLevelTV));
        assertEquals(gmt.parse("2024-05-02T09:30:00").toLocaleString(), text(detail.getWindow().getDecorView(), R.id.eventTimeTV));
    }

    @Test
    public void deleteOneEvent() {
        MyEventActivity events = start(MyEventActivity.class);
        ListView list = listOf(events, 2);
        // A long press starts choosing; a tap picks the older event.
        View row = row(list, 2);
        row.findViewById(R.id.item).performLongClick();
        // Runs the work the long click posted to the main looper, so the following tap lands in
        // choosing mode.
        shadowOf(Looper.getMainLooper()).idle();
        click(row.findViewById(R.id.item));
        assertEquals(View.VISIBLE, events.findViewById(R.id.relative).getVisibility());
        // The delete button's text carries the number of picked rows in brackets.
        assertEquals("删除所选(1)", text(events.getWindow().getDecorView(), R.id.delete));
        click(events, R.id.delete);

        awaitToast("删除成功");
        // After the success toast the list reloads; one row, the newer event, is left.
        list = listOf(events, 1);
        assertEquals("湿度过低，请检查", text(list.getAdapter().getView(1, null, list), R.id.detailTV));
        // The deletion is checked on the server side as well as in the list.
        assertFalse(InfoRoutes.eventIds("grower").contains(older));
        assertTrue(InfoRoutes.eventIds("grower").contains(newer));
        assertEquals(View.GONE, events.findViewById(R.id.relative).getVisibility());
    }

    @Test
    public void chooseAllOrNoneBeforeDeleting() {
        MyEventActivity events = start(MyEventActivity.class);
        ListView list = listOf(events, 2);
        // The long press only starts choosing mode: after that, the all box alone brings the count
        // to 2.
        row(list, 1).findViewById(R.id.item).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(events, R.id.cb_all);
        assertEquals("删除所选(2)", text(events.getWindow().getDecorView(), R.id.delete));
        click(events, R.id.cb_all);
        // With nothing picked, the button shows no count at all.
        assertEquals("删除所选", text(events.getWindow().getDecorView(), R.id.delete));
        click(events, R.id.delete);
        // Deleting with nothing picked only shows a toast; the request log below shows no DELETE
        // was sent.
        awaitToast("请至少选择一项");
        click(events, R.id.cancle);
        assertEquals(View.GONE, events.findViewById(R.id.relative).getVisibility());
        assertFalse(ShedServer.requests().stream().anyMatch(r -> r.startsWith("DELETE")));
        // All three seeded events are still stored, the unread one included.
        assertEquals(3, InfoRoutes.eventIds("grower").size());
    }
}
