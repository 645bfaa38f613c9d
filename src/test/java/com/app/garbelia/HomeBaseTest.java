package com.app.garbelia;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ShedServer;

/** A grower logged in, with smartgates made as the platform sends them. */
public abstract class HomeBaseTest extends ServerTest {
    protected Intent home;

    @Before
    public void logInGrower() {
        ShedServer.addAccount("grower", "13800000001", "grower@farm.test", "secret1");
        home = logIn("grower", "secret1");
    }

    /** A smartgate in the ShedInfo shape, its components owned by it; every map and list can be changed by the server. */
    @SuppressWarnings("unchecked")
    protected static Map<String, Object> shed(String sn, String alias, Map<?, ?>... components) {
        for (Map<?, ?> c : components) ((Map<String, Object>) c).put("owner", sn);
        Map<String, Object> shed = new LinkedHashMap<>();
        shed.put("smartgate", new LinkedHashMap<>(Map.of("sn", sn, "dev_name", "SG-" + sn, "dev_alias", alias, "online_state", "online")));
        shed.put("components", new ArrayList<>(Arrays.asList(components)));
        return shed;
    }

    /** A component: sn, dev_type, dev_extend_type, online, then its own fields as key/value pairs. */
    protected static Map<String, Object> part(String sn, String type, String extend, Object... kv) {
        Map<String, Object> c = new LinkedHashMap<>(Map.of("sn", sn, "dev_name", type + "-" + sn, "dev_type", type,
                "dev_extend_type", extend, "online_state", "online"));
        for (int i = 0; i < kv.length; i += 2) c.put((String) kv[i], kv[i + 1]);
        return c;
    }

    /** The rows a list's adapter binds now, header rows left out. */
    protected static List<View> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < count(list); i++) rows.add(adapter.getView(list.getHeaderViewsCount() + i, null, list));
        return rows;
    }

    /** How many rows the list's data gives, header and footer rows left out. */
    protected static int count(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The texts of the visible text views in view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }
}
