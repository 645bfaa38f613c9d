/*
 * Tests LineChartActivity, which draws a sensor's reading history as hourly lines and opens from
 * the "sn" and "dev_uuid" extras. Before each test, the grower's shed SG01 holds a
 * temperature/humidity sensor T1, and HomeActivity is opened until the app has asked for the
 * smartgates. Each test seeds readings through HomeRoutes relative to the test's start time and
 * waits for the charts to fill. Between them, the tests cover which readings fall in the span, how
 * values are cut, how a missing hour splits a line, how the span spinner changes it, and how a
 * screen opened before the shed info arrives still draws.
 */
package com.app.garbelia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsSpinner;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.garbelia.activity.HomeActivity;
import com.app.garbelia.activity.LineChartActivity;
import com.garbelia.shed.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;
import server.HomeRoutes;
import server.ShedServer;

/**
 * A sensor's history as a chart, opened with the extras the shed screen gives it. Spinners tell of
 * a selection on layout, as Android does (Robolectric's own spinner shadow tells at once).
 */
@Config(shadows = HomeChartTest.LayoutSpinner.class)
public class HomeChartTest extends HomeBaseTest {
    /**
     * Has no members of its own, so every AbsSpinner is given only the plain ShadowAdapterView
     * behaviour.
     */
    @Implements(AbsSpinner.class)
    public static class LayoutSpinner extends ShadowAdapterView {
    }

    /**
     * One hour in milliseconds (60 × 60 × 1000).
     */
    private static final long HOUR = 3600000;
    /**
     * Taken once per test, so all readings of a test are placed against the same instant.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void shedWithSensorKnownToTheApp() {
        // T1's current values, 21.5 and 55, are what the value labels show as "21.50℃" and
        // "55.00%RH".
        ShedServer.addShed("grower", shed("SG01", "一号棚",
                part("T1", "humidity-temperature", "", "air_temperature", "21.5", "air_humidity", "55")));
        // The home list is where the app learns the grower's smartgates before a sensor is opened.
        start(HomeActivity.class, home);
        await(() -> ShedServer.requests().stream().anyMatch(r -> r.endsWith("/api/admins/smartgates")));
    }

    private LineChartActivity openChart() {
        // dev_uuid carries the smartgate's serial number and sn the sensor's. The class name is
        // set by hand so the intent targets the app's package.
        Intent intent = new Intent().putExtra("sn", "T1").putExtra("dev_uuid", "SG01");
        return start(LineChartActivity.class, intent.setClassName("com.garbelia.shed", LineChartActivity.class.getName()));
    }

    private static List<Line> lines(LineChartActivity chart, int id) {
        return ((LineChartView) chart.findViewById(id)).getLineChartData().getLines();
    }


    @Test
    public void drawsTheLastDayOfTemperatureAndHumidity() {
        // h runs 3, 2, 1, seeding hours now-3h to now-1h with temperatures 21, 22, 23 and
        // humidities 57, 58, 59, oldest first.
        for (int h = 3; h >= 1; h--) {
            HomeRoutes.addReading("T1", "air_temperature", now - h * HOUR, String.valueOf(24 - h));
            HomeRoutes.addReading("T1", "air_humidity", now - h * HOUR, String.valueOf(60 - h));
        }
        HomeRoutes.addReading("T1", "air_temperature", now - 30 * HOUR, "5");   // older than a day

        LineChartActivity chart = openChart();
        Supplier<List<Line>> humidity = () -> lines(chart, R.id.linechartV2);
        // Waits on the humidity chart, which the test expects to come back with data alongside the
        // temperature chart.
        await(() -> !humidity.get().isEmpty());

        assertEquals("humidity-temperature-T1", ((TextView) chart.findViewById(R.id.title_txt)).getText().toString());
        assertEquals("21.50℃", ((TextView) chart.findViewById(R.id.valueTV1)).getText().toString());
        assertEquals("55.00%RH", ((TextView) chart.findViewById(R.id.valueTV2)).getText().toString());
        // Only the three recent temperatures are drawn; the reading from 30 hours ago does not
        // appear.
        assertEquals(List.of(21f, 22f, 23f), ys(lines(chart, R.id.linechartV1).get(0)));
        assertEquals(List.of(57f, 58f, 59f), ys(humidity.get().get(0)));
        assertEquals(View.VISIBLE, chart.findViewById(R.id.lineR2).getVisibility());
    }

    @Test
    public void aMissingHourBreaksTheLineValuesAreCutToTwoDecimalsAndTheSpanLeavesOlderReadingsOut() {
        // Readings sit at -5h, -4h and -1h; hours -3h and -2h have none.
        HomeRoutes.addReading("T1", "air_temperature", now - 5 * HOUR, "20.456");
        HomeRoutes.addReading("T1", "air_temperature", now - 4 * HOUR, "20.9");
        HomeRoutes.addReading("T1", "air_temperature", now - HOUR, "22");

        LineChartActivity chart = openChart();
        // The gap splits temperature into two lines: [20.45, 20.9] and [22].
        await(() -> lines(chart, R.id.linechartV1).size() == 2);
        List<Line> segments = lines(chart, R.id.linechartV1);
        // 20.456 becomes 20.45, cut rather than rounded (rounding would give 20.46).
        assertEquals(List.of(20.45f, 20.9f), ys(segments.get(0)));
        assertEquals(List.of(22f), ys(segments.get(1)));
        assertEquals(4f, segments.get(1).getValues().get(0).getX(), 0);   // after two empty hours

        ((Spinner) chart.findViewById(R.id.spinner1)).setSelection(0);     // the last 2 hours
        // With the layout-based spinner shadow, the selection is only reported once a layout frame
        // runs, so the looper is advanced past one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));    // the layout frame that tells of it
        // Requests of the earlier span may still come back first; the chart ends with the last one.
        await(() -> lines(chart, R.id.linechartV1).size() == 1 && ys(lines(chart, R.id.linechartV1).get(0)).equals(List.of(22f)));
        assertEquals(List.of(22f), ys(lines(chart, R.id.linechartV1).get(0)));
    }

    @Test
    public void opensBeforeTheShedIsKnownAndDrawsOnceItsInfoArrives() {
        HomeRoutes.addReading("T1", "air_temperature", now - HOUR, "23");
        // Logging in again starts a fresh session, so the app must fetch the shed info after the
        // chart has opened.
        logIn("grower", "secret1");   // a new session: the app knows no smartgate yet

        LineChartActivity chart = openChart();
        await(() -> !lines(chart, R.id.linechartV1).isEmpty());
        assertEquals("humidity-temperature-T1", ((TextView) chart.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(List.of(23f), ys(lines(chart, R.id.linechartV1).get(0)));
    }

    /**
     * Stream.toList needs Java 16 or later.
     */
    private static List<Float> ys(Line line) {
        return line.getValues().stream().map(PointValue::getY).toList();
    }
}
