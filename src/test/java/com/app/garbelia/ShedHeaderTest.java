/*
 * Checks the header, the row at position 0 of the shed screen's component list: what it shows from
 * the smartgate, its crops, the weather service and unread reports, and which screen each entry
 * opens with which extras. Each test seeds one shed with a sensor, a relay and a camera, set in a
 * city with the weather-station type, and opens it from the home list as a user would. The crops
 * list is kept as a field and shared with the server, so changing it changes what the next info
 * load returns.
 */
package com.app.garbelia;

import static com.app.garbelia.ShedTest.m;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.garbelia.activity.CropsActivity;
import com.app.garbelia.activity.HomeActivity;
import com.app.garbelia.activity.HomeSettingActivity;
import com.app.garbelia.activity.MoreCameraActivity;
import com.app.garbelia.activity.ReportActivity;
import com.app.garbelia.activity.ShedActivity;
import com.app.garbelia.beans.Components;
import com.app.linkdotter.activity.CameraRelayNewActivity;
import com.garbelia.shed.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.InfoRoutes;
import server.ShedServer;

/** The shed screen's header: the smartgate's details, crops, weather, reports and cameras, and where each leads. */
public class ShedHeaderTest extends HomeBaseTest {
    private Map<String, Object> shed;
    private List<Object> crops;

    @Before
    @SuppressWarnings("unchecked")
    public void shedInHangzhou() {
        // The camera gets an alias so the header's camera title can be checked against it.
        shed = shed("SG01", "一号棚", part("T1", "humidity-temperature", "", "air_temperature", "20", "air_humidity", "60"),
                part("R1", "erelay", "erelay-water-valve"), part("C1", "cameraip", "", "dev_alias", "棚内"));
        ((Map<String, Object>) shed.get("smartgate")).putAll(m("dev_location", "杭州", "area", "1000", "extend_type", "weather-station"));
        // A mutable list, since one test clears it before opening and another adds a crop after
        // the screen has loaded.
        crops = new ArrayList<>(List.of(m("batch_id", "b1", "plant_name", "番茄")));
        shed.put("crops", crops);
        ShedServer.addShed("grower", shed);
    }

    /** Taps the smartgate's row on the home list and opens the screen it asks for. */
    private ActivityController<ShedActivity> openShed() {
        HomeActivity home = start(HomeActivity.class, this.home);
        ListView list = home.findViewById(R.id.pull_refresh_listview);
        await(() -> count(list) == 1);
        rows(list).get(0).findViewById(R.id.item).performClick();
        // The home list starts the shed screen for a result, so the intent is taken from that
        // queue and the screen is built from it here, as Robolectric does not launch started
        // activities itself.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ShedActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ShedActivity> controller = Robolectric.buildActivity(ShedActivity.class, intent).setup();
        // Waits until the component list has loaded, counting the header as one of its two rows.
        await(() -> count(controller.get().findViewById(R.id.componentList)) == 2);
        return controller;
    }

    private static View header(Activity shed) {
        ListView list = shed.findViewById(R.id.componentList);
        // Builds the header anew on each call, so it shows data loaded since the previous call.
        return list.getAdapter().getView(0, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Map<String, Object> day(String type, String low, String high) {
        // Every day gets the same wind and air-quality values, so today's wind and AQI texts can
        // be checked as fixed strings.
        return m("type", type, "low", low, "high", high, "fx", "东风", "fl", "3级", "aqi", 50);
    }

    @Test
    public void theHeaderShowsTheShedsDetailsCropsWeatherAndUnreadReports() {
        InfoRoutes.setWeather("杭州", m("wendu", "18", "quality", "良",
                "forecast", List.of(day("晴", "12℃", "22℃"), day("多云", "13℃", "20℃"), day("小雨", "10℃", "15℃"))));
        // Two briefings for this smartgate give the unread count of 2 awaited below.
        for (int i = 0; i < 2; i++)
            InfoRoutes.addBriefing("SG01", m("title", "日报", "brief", "", "type", "sunset", "startTime", 0L, "endTime", 0L));
        ShedActivity shed = openShed().get();
        // Waits on both the unread count and the city, as the two are filled in independently.
        await(() -> text(header(shed), R.id.unreadTV).equals("2") && !text(header(shed), R.id.cityTV).isEmpty());

        View head = header(shed);
        assertEquals("一号棚", text(head, R.id.aliasTV));
        // The expected text gives the seeded area of 1000 in square metres together with a
        // converted figure to two decimals.
        assertEquals("1000 平方米（约1.50亩）", text(head, R.id.harvest_area));
        assertEquals("杭州", text(head, R.id.plant_location));
        assertEquals(List.of("番茄"), texts(head.findViewById(R.id.cropFL)));
        assertEquals(View.GONE, head.findViewById(R.id.emptyV).getVisibility());
        assertEquals(View.VISIBLE, head.findViewById(R.id.weatherL).getVisibility());
        assertEquals(List.of("18", "良", "杭州"), List.of(text(head, R.id.wenduTV), text(head, R.id.qualityTV), text(head, R.id.cityTV)));
        // Today's row comes from the first forecast entry: low and high joined by a tilde, wind
        // direction and force run together, and the AQI as text.
        assertEquals(List.of("晴", "12℃~22℃", "东风3级", "50"), List.of(text(head, R.id.todayWeatherTV),
                text(head, R.id.todayWenduTV), text(head, R.id.todayWindTV), text(head, R.id.todayAqiTV)));
        // This field shows the third forecast entry, not the second.
        assertEquals("小雨", text(head, R.id.htWeatherTV));
        assertEquals("棚内", text(head, R.id.tv_title));
        assertEquals(View.VISIBLE, head.findViewById(R.id.camCV).getVisibility());
    }

    @Test
    public void aShedWithoutCropsCameraOrWeatherShowsNeither() {
        crops.clear();
        ((List<?>) shed.get("components")).removeIf(c -> ((Map<?, ?>) c).get("dev_type").equals("cameraip"));
        ShedActivity shed = openShed().get();   // the weather service keeps nothing for 杭州
        // The weather request is awaited so the hidden weather layout is checked after the reply,
        // not before it.
        await(() -> ShedServer.requests().contains("GET www.sojson.com /open/api/weather/json.shtml"));
        View head = header(shed);
        assertEquals(View.VISIBLE, head.findViewById(R.id.emptyV).getVisibility());
        assertEquals(View.GONE, head.findViewById(R.id.weatherL).getVisibility());
        assertEquals(View.GONE, head.findViewById(R.id.camCV).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachEntryOpensItsScreenForThisShed() {
        ActivityController<ShedActivity> controller = openShed();
        ShedActivity shed = controller.get();
        View head = header(shed);

        // Settings open from the activity's own button and carry the smartgate's extend type.
        click(shed, R.id.btn_setting);
        Intent settings = shadowOf(shed).getNextStartedActivity();
        assertEquals(HomeSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("SG01", settings.getStringExtra("dev_uuid"));
        assertEquals("weather-station", settings.getStringExtra("type"));

        click(head.findViewById(R.id.reportLin));
        assertEquals(ReportActivity.class.getName(), shadowOf(shed).getNextStartedActivity().getComponent().getClassName());
        // The report screen gets its data through AppManager's process-wide values rather than
        // extras, and its sensor list holds only the sensor, not the relay or the camera.
        assertEquals("SG01", AppManager.getValue("dev_uuid"));
        assertEquals("T1", ((List<Components>) AppManager.getValue("sensors")).get(0).getSn());
        assertEquals(1, ((List<Components>) AppManager.getValue("sensors")).size());
        assertEquals("weather-station", AppManager.getValue("deviceType"));

        click(head.findViewById(R.id.moreCamLin));
        Intent cameras = shadowOf(shed).getNextStartedActivity();
        assertEquals(MoreCameraActivity.class.getName(), cameras.getComponent().getClassName());
        assertEquals("SG01", cameras.getStringExtra("dev_uuid"));

        click(head.findViewById(R.id.camera_lay));
        Intent camera = shadowOf(shed).getNextStartedActivity();
        assertEquals(CameraRelayNewActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("SG01", camera.getStringExtra("dev_uuid"));

        // The crops: a tap on one opens the crops of this shed; back from there, the header shows them as changed.
        click(((android.view.ViewGroup) head.findViewById(R.id.cropFL)).getChildAt(0));
        assertEquals(CropsActivity.class.getName(), shadowOf(shed).getNextStartedActivity().getComponent().getClassName());
        // The crops screen is given the shed under its own key, devUuid.
        assertEquals("SG01", AppManager.getValue("devUuid"));
        // Pausing and stopping mimic leaving for the crops screen; the crop added meanwhile must
        // show once the screen is back.
        controller.pause().stop();
        crops.add(m("batch_id", "b2", "plant_name", "辣椒"));
        controller.restart().resume();   // restart() starts it too
        await(() -> texts(header(shed).findViewById(R.id.cropFL)).size() == 2);
        assertEquals(List.of("番茄", "辣椒"), texts(header(shed).findViewById(R.id.cropFL)));
        // At least two info loads, one on opening and one on returning, show the header was
        // fetched again rather than reused.
        assertTrue(ShedServer.requests().stream().filter(r -> r.endsWith("/api/smartgates/SG01/infos")).count() >= 2);
    }
}
