package com.app.garbelia;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.garbelia.activity.HomeActivity;
import com.app.garbelia.utils.MyUser;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.ShedServer;

/** A grower logged in, owning smartgate SN with two switches, a two-way controller and a thermometer. */
public abstract class AutomationTestBase extends ServerTest {
    static final String SN = "SG0001";
    Intent home;

    @Before
    public void logInGrower() {
        MyUser.getInstance().init();
        ShedServer.addAccount("grower", "13800000001", "grower@farm.test", "secret1");
        ShedServer.addShed("grower", map("smartgate", map("sn", SN, "dev_name", "一号棚", "dev_type", "smartgate"),
                "components", List.of(
                        component("R1", "erelay", "水泵"), component("R2", "erelay", "风机"),
                        component("M1", "erelay2", "卷帘"), component("T1", "humidity-temperature", "温湿度"))));
        home = logIn("grower", "secret1");
    }

    /** Opens the home screen, which loads the grower's sheds into the app. */
    void loadSheds() {
        start(HomeActivity.class, home);
        await(() -> MyUser.getInstance().getShedInfo(SN) != null);
        assertNotNull(MyUser.getInstance().getShedInfo(SN));
    }

    static Map<String, Object> component(String sn, String type, String name) {
        return map("sn", sn, "dev_type", type, "dev_name", name, "online_state", "online", "status", "0");
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Taps the button with this text in the popup menu shown last. */
    static void clickInPopup(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        click(withText(popup.getContentView(), text));
    }

    /** The first shown view under root whose text is text, or null. */
    static View withText(View root, String text) {
        for (View v : all(root))
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        return null;
    }

    /** Waits for a view showing text under root. */
    static View awaitText(View root, String text) {
        await(() -> withText(root, text) != null);
        assertNotNull("not shown: " + text, withText(root, text));
        return withText(root, text);
    }

    /** The view with this id in the same list row as the view showing text. */
    static View inRow(View list, String text, int id) {
        View v = withText(list, text);
        assertNotNull("no row with " + text, v);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v.findViewById(id);
    }

    static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        for (int i = 0; i < views.size(); i++)
            if (views.get(i) instanceof ViewGroup)
                for (int j = 0; j < ((ViewGroup) views.get(i)).getChildCount(); j++) views.add(((ViewGroup) views.get(i)).getChildAt(j));
        return views;
    }
}
