/*
 * Tests two tabs of HomeActivity: ArticleFragment's paged article list and
 * InformationItemFragment's map. openTab taps a radio button by index and returns the fragment of
 * the requested class. The article test loads ten articles per page, newest first, loads more when
 * the list comes to rest at its end, and opens an article in ArticleDetailsActivity. The map test
 * checks one marker per smartgate, named by alias or else device name. It also checks the list
 * that centres the map on a smartgate, and the phone's location fed through the fragment's
 * listener.
 */
package com.app.garbelia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.garbelia.activity.ArticleDetailsActivity;
import com.app.garbelia.activity.HomeActivity;
import com.app.garbelia.fragments.ArticleFragment;
import com.app.garbelia.fragments.InformationItemFragment;
import com.app.garbelia.views.AutoListView;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.garbelia.shed.R;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Map;

import server.InfoRoutes;
import server.ShedServer;

/** The article tab and the map tab of the home screen. */
public class InfoTest extends ServerTest {
    private Intent home;

    @Before
    public void logInFirst() {
        ShedServer.addAccount("grower", "13800000001", "grower@farm.test", "secret1");
        home = logIn("grower", "secret1");
    }

    /** The home screen on tab index; gives the fragment of that class shown there. */
    private <T extends Fragment> T openTab(int index, Class<T> type) {
        // Each call starts a fresh HomeActivity from the logged-in intent.
        HomeActivity activity = start(HomeActivity.class, home);
        click(((RadioGroup) activity.findViewById(R.id.radiogroup)).getChildAt(index));
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        // Fails the test when no fragment of the requested class is attached after the tap.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Scrolls the list to its last row and lets it rest there, as a fling would. */
    private static void scrollToEnd(AutoListView list) {
        // The list is laid out first so setSelection has rows to move between, then laid out again
        // so the new position takes effect.
        int w = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), h = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        list.measure(w, h);
        list.layout(0, 0, 480, 800);
        // The last adapter item is the footer, so count - 2 is the last data row.
        list.setSelection(list.getCount() - 2);      // the last row; the footer below it is not selectable
        list.measure(w, h);
        list.layout(0, 0, 480, 800);
        // Tells the list that scrolling has stopped, as a fling ends, which makes it load the next
        // page.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void pageThroughArticlesAndOpenOne() {
        String tenth = null;
        for (int i = 1; i <= 12; i++) {
            String md = InfoRoutes.addArticle("文章" + i, "摘要" + i, "<p>正文" + i + "</p>");
            // Keeps the id addArticle gave article 10, which the detail page's URL is built from.
            if (i == 10) tenth = md;
        }
        AutoListView list = openTab(1, ArticleFragment.class).getView().findViewById(R.id.listView);
        // Newest first, ten to a page; scrolling to the end loads the other two.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
        scrollToEnd(list);
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 12);
        assertEquals(12, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // The third row is article 10; its card opens the article's page.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
        assertEquals("文章10", ((TextView) row.findViewById(R.id.titleTV)).getText().toString());
        assertEquals("摘要10", ((TextView) row.findViewById(R.id.briefTV)).getText().toString());
        row.findViewById(R.id.cardview).performClick();
        // The fragment's list has the hosting HomeActivity as its context, which awaitStarted
        // needs.
        HomeActivity activity = (HomeActivity) list.getContext();
        Intent next = awaitStarted(activity);
        assertEquals(ArticleDetailsActivity.class.getName(), next.getComponent().getClassName());
        ArticleDetailsActivity details = start(ArticleDetailsActivity.class, next);
        assertEquals("文章10", ((TextView) details.findViewById(R.id.titleTV)).getText().toString());
        // The article's page is loaded from the server by its id.
        assertEquals("https://server.example/api/article/get/" + tenth + "/html",
                shadowOf((WebView) details.findViewById(R.id.newsweb)).getLastLoadedUrl());
    }

    @Test
    public void mapShowsTheSmartgatesAndWhereThePhoneIs() {
        // SG001 has the alias A棚; SG002 has an empty alias and the device name B棚.
        ShedServer.addShed("grower", Map.of("smartgate", Map.of("sn", "SG001", "dev_name", "网关1", "dev_alias", "A棚", "lat", "30.25", "lng", "120.16"),
                "components", List.of()));
        ShedServer.addShed("grower", Map.of("smartgate", Map.of("sn", "SG002", "dev_name", "B棚", "dev_alias", "", "lat", "31.23", "lng", "121.47"),
                "components", List.of()));
        InformationItemFragment fragment = openTab(2, InformationItemFragment.class);
        MapView mapView = fragment.getView().findViewById(R.id.bmapView);
        BaiduMap map = mapView.getMap();
        // Markers are added in the order the smartgates come, so index 0 is SG001.
        await(() -> map.getOverlays().size() == 2);
        Marker a = (Marker) map.getOverlays().get(0), b = (Marker) map.getOverlays().get(1);
        // The marker's extra bundle carries the shown name under "info".
        assertEquals("A棚", a.getExtraInfo().getString("info"));
        assertEquals(30.25, a.getPosition().latitude, 1e-9);
        // No alias: the smartgate's name.
        assertEquals("B棚", b.getTitle());
        assertEquals(121.47, b.getPosition().longitude, 1e-9);

        // The list of smartgates; a row moves the map to that one and shows its name over it.
        click(fragment.getView().findViewById(R.id.tosomesg));
        ListView list = fragment.getView().findViewById(R.id.listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Position 1 gives SG002's row, the second smartgate.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("B棚", ((TextView) row.findViewById(R.id.nameTV)).getText().toString());
        assertEquals("SG002", ((TextView) row.findViewById(R.id.snTV)).getText().toString());
        row.findViewById(R.id.item).performClick();
        // Choosing a smartgate hides the list again.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(31.23, map.getMapStatus().target.latitude, 1e-9);
        // The map centres on the chosen smartgate at zoom 18.
        assertEquals(18f, map.getMapStatus().zoom, 0);
        // The name label is the last child added to the map view.
        assertEquals("B棚", ((TextView) mapView.getChildAt(mapView.getChildCount() - 1)).getText().toString());

        // A location fix shows where the phone is.
        BDLocation fix = new BDLocation();
        fix.setLatitude(30.3);
        fix.setLongitude(120.2);
        // Calls the fragment's location listener directly, in place of a real location fix.
        fragment.myListener.onReceiveLocation(fix);
        assertEquals(30.3, map.getLocationData().latitude, 1e-9);
        assertEquals(120.2, map.getLocationData().longitude, 1e-9);
    }
}
