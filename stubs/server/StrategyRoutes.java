package server;

import static server.ShedServer.PLATFORM;
import static server.ShedServer.auth;
import static server.ShedServer.blank;
import static server.ShedServer.code;
import static server.ShedServer.expired;
import static server.ShedServer.fail;
import static server.ShedServer.id;
import static server.ShedServer.json;
import static server.ShedServer.map;
import static server.ShedServer.ok;
import static server.ShedServer.route;
import static server.ShedServer.sheds;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's routes for alarm strategies, safety and automation strategies and a shed's
 * settings (alias, contact, LED text, location, unbinding, and the shed's cameras out of the user's
 * cameras). A shed's cameras are its components of dev_type "cameraip".
 */
public final class StrategyRoutes {
    public static final String AUTOMATION = "automation", SAFETY = "safety";
    /** Alarm strategies (their JSON) offered to every user, and each user's own, by username. */
    static final List<String> defaultAlarms = new ArrayList<>();
    static final Map<String, List<String>> customAlarms = new HashMap<>();
    /** Smartgate sn -> the alarm strategy JSON set on it. */
    static final Map<String, String> shedAlarms = new HashMap<>();
    /** Kind -> strategy id -> strategy (Strategy-shaped, with username); kind -> sn -> applied id. */
    static final Map<String, Map<String, Map<String, Object>>> strategies = new HashMap<>();
    static final Map<String, Map<String, String>> applied = new HashMap<>();
    /** Smartgate sn -> LED text. */
    static final Map<String, String> leds = new HashMap<>();

    static void register() {
        route("GET", PLATFORM, "/api/default_alarmstrategies", r -> alarmList(r, defaultAlarms));
        route("GET", PLATFORM, "/api/users/custom_alarmstrategies/", r -> {
            ShedServer.Account a = auth(r);
            return a == null ? expired() : alarmList(r, customAlarms.getOrDefault(a.username, new ArrayList<>()));
        });
        route("GET", PLATFORM, "/api/users/smartgates/*/alarmstrategy_settings/", StrategyRoutes::shedAlarm);
        route("POST", PLATFORM, "/api/users/smartgates/*/alarmstrategy_settings/", StrategyRoutes::setShedAlarm);
        route("DELETE", PLATFORM, "/api/users/smartgates/*/alarmstrategy_settings/", StrategyRoutes::clearShedAlarm);
        for (String kind : new String[]{AUTOMATION, SAFETY}) {
            route("GET", PLATFORM, "/api/users/" + kind + "_strategies", r -> userStrategies(r, kind));
            route("POST", PLATFORM, "/api/users/" + kind + "_strategies", r -> addStrategy(r, kind));
            route("DELETE", PLATFORM, "/api/users/" + kind + "_strategies/*", r -> deleteStrategy(r, kind));
            route("GET", PLATFORM, "/api/users/smartgates/*/" + kind + "strategy_settings", r -> shedStrategy(r, kind));
            route("POST", PLATFORM, "/api/users/smartgates/*/" + kind + "strategy_settings", r -> applyStrategy(r, kind));
        }
        route("PUT", PLATFORM, "/api/smartgates/*/alias", StrategyRoutes::smartgateAlias);
        route("PUT", PLATFORM, "/api/smartgates/*/enddevices/*/alias/*", StrategyRoutes::componentAlias);
        route("PUT", PLATFORM, "/api/smartgates/*/infos", StrategyRoutes::contact);
        route("GET", PLATFORM, "/api/smartgates/*/leds", StrategyRoutes::led);
        route("PUT", PLATFORM, "/api/smartgates/*/leds", StrategyRoutes::setLed);
        route("POST", PLATFORM, "/api/smartgates/*/coordinates", StrategyRoutes::location);
        route("DELETE", PLATFORM, "/api/users/smartgates/*", StrategyRoutes::unbind);
        route("GET", PLATFORM, "/api/smartgates/*/cameras", StrategyRoutes::shedCameras);
    }

    static void reset() {
        defaultAlarms.clear(); customAlarms.clear(); shedAlarms.clear(); strategies.clear(); applied.clear();
        leds.clear();
    }

    // ---- test hooks ----

    /** An alarm strategy the platform offers everyone; json holds strategy_id and strategy_name. */
    public static synchronized void addDefaultAlarmStrategy(String json) {
        defaultAlarms.add(json);
    }

    /** A custom alarm strategy of username, as if made on the platform's web pages. */
    public static synchronized void addCustomAlarmStrategy(String username, String json) {
        customAlarms.computeIfAbsent(username, k -> new ArrayList<>()).add(json);
    }

    /** The alarm strategy JSON set on the smartgate, or null. */
    public static synchronized String shedAlarmStrategy(String sn) {
        return shedAlarms.get(sn);
    }

    /** The automation or safety strategies kept for username (each Strategy-shaped). */
    public static synchronized List<Map<String, Object>> strategies(String kind, String username) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : kinds(kind).values()) if (username.equals(s.get("username"))) list.add(s);
        return list;
    }

    /** The id of the automation or safety strategy applied to the smartgate, or null. */
    public static synchronized String appliedStrategy(String kind, String sn) {
        return applied.computeIfAbsent(kind, k -> new HashMap<>()).get(sn);
    }

    /** The smartgate as the server keeps it (ShedInfo-shaped). */
    public static synchronized Map<String, Object> shed(String sn) {
        return sheds.get(sn);
    }

    /** Whether username has the smartgate on its list. */
    public static synchronized boolean owns(String username, String sn) {
        return ShedServer.users.get(username).smartgates.contains(sn);
    }

    /** The smartgate's LED text, or null. */
    public static synchronized String led(String sn) {
        return leds.get(sn);
    }

    // ---- alarm strategies ----

    /** A bare JSON array of the strategies' JSON. */
    static ShedServer.Reply alarmList(ShedServer.Req r, List<String> list) {
        if (auth(r) == null) return expired();
        return new ShedServer.Reply(200, "application/json;charset=UTF-8",
                ("[" + String.join(",", list) + "]").getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static ShedServer.Reply shedAlarm(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        if (!a.smartgates.contains(r.vars.get(0))) return fail("10015", "主机不存在");
        String strategy = shedAlarms.get(r.vars.get(0));
        return strategy == null ? fail("12054", "该主机未设置报警预案") : json(map("result", "OK", "strategy", strategy));
    }

    static ShedServer.Reply setShedAlarm(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        if (!a.smartgates.contains(r.vars.get(0))) return fail("10015", "主机不存在");
        if (blank(r.p("strategy_id")) || blank(r.p("alarm_strategy"))) return fail("10014", "请提供完整的参数列表");
        shedAlarms.put(r.vars.get(0), r.p("alarm_strategy"));
        return ok("alarm strategy set");
    }

    static ShedServer.Reply clearShedAlarm(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        if (!a.smartgates.contains(r.vars.get(0))) return fail("10015", "主机不存在");
        shedAlarms.remove(r.vars.get(0));
        return ok("alarm strategy cleared");
    }

    // ---- automation and safety strategies (code/data envelope, read as ResultMsg) ----

    static Map<String, Map<String, Object>> kinds(String kind) {
        return strategies.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    static ShedServer.Reply userStrategies(ShedServer.Req r, String kind) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        List<Map<String, Object>> list = strategies(kind, a.username);
        return list.isEmpty() ? code("12054", null) : code("1", map("strategies", list));
    }

    static ShedServer.Reply addStrategy(ShedServer.Req r, String kind) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        Map<String, Object> s = new Gson().fromJson(r.p(kind + "_strategy"), new TypeToken<Map<String, Object>>() {}.getType());
        if (s == null || blank((String) s.get("strategy_name")) || s.get("strategy_body") == null) return code("10014", "请提供完整的参数列表");
        String sn = (String) s.get("smartgate_sn");
        if (sn != null && !a.smartgates.contains(sn)) return code("10015", "主机不存在");
        s.put("strategy_id", id());
        s.put("username", a.username);
        kinds(kind).put((String) s.get("strategy_id"), s);
        return code("1", s);
    }

    static ShedServer.Reply deleteStrategy(ShedServer.Req r, String kind) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        Map<String, Object> s = kinds(kind).get(r.vars.get(0));
        if (s == null || !a.username.equals(s.get("username"))) return code("12054", null);
        if (applied.computeIfAbsent(kind, k -> new HashMap<>()).containsValue(r.vars.get(0))) return code("12053", null);
        kinds(kind).remove(r.vars.get(0));
        return code("1", null);
    }

    static ShedServer.Reply shedStrategy(ShedServer.Req r, String kind) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        if (!a.smartgates.contains(r.vars.get(0))) return code("10015", null);
        String id = appliedStrategy(kind, r.vars.get(0));
        return id == null ? code("12054", null) : code("1", kinds(kind).get(id));
    }

    /** An empty strategy_id takes the smartgate's strategy off. */
    static ShedServer.Reply applyStrategy(ShedServer.Req r, String kind) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        String sn = r.vars.get(0), id = r.p("strategy_id");
        if (!a.smartgates.contains(sn)) return code("10015", null);
        if (blank(id)) {
            applied.computeIfAbsent(kind, k -> new HashMap<>()).remove(sn);
            return code("1", null);
        }
        Map<String, Object> s = kinds(kind).get(id);
        if (s == null || !a.username.equals(s.get("username"))) return code("12054", null);
        applied.computeIfAbsent(kind, k -> new HashMap<>()).put(sn, id);
        return code("1", null);
    }

    // ---- a shed's settings ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> smartgate(String sn) {
        return (Map<String, Object>) sheds.get(sn).get("smartgate");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> components(String sn) {
        return (List<Map<String, Object>>) sheds.get(sn).computeIfAbsent("components", k -> new ArrayList<>());
    }

    /** The owner of the smartgate in the request's path, or null (then answer {@link #notOwned}). */
    static ShedServer.Account owner(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        return a != null && a.smartgates.contains(r.vars.get(0)) ? a : null;
    }

    static ShedServer.Reply notOwned(ShedServer.Req r) {
        return auth(r) == null ? expired() : fail("10015", "主机不存在");
    }

    /** Answers the alias it has set, which the app compares with the one it sent. */
    static ShedServer.Reply smartgateAlias(ShedServer.Req r) {
        if (owner(r) == null) return notOwned(r);
        if (blank(r.p("alias"))) return fail("10014", "请提供完整的参数列表");
        smartgate(r.vars.get(0)).put("dev_alias", r.p("alias"));
        return json(map("result", "OK", "alias", r.p("alias")));
    }

    static ShedServer.Reply componentAlias(ShedServer.Req r) {
        if (owner(r) == null) return notOwned(r);
        for (Map<String, Object> c : components(r.vars.get(0))) {
            if (!r.vars.get(1).equals(c.get("sn"))) continue;
            c.put("dev_alias", r.vars.get(2));
            return code("1", c);
        }
        return code("10015", "部件不存在");
    }

    /** Keeps the host info sent: the settings send all three, the home tab's add dialog the area with empty contacts. */
    static ShedServer.Reply contact(ShedServer.Req r) {
        if (owner(r) == null) return notOwned(r);
        Map<String, Object> g = smartgate(r.vars.get(0));
        for (String k : new String[]{"contact_name", "contact_number", "area"})
            if (r.p(k) != null) g.put(k, r.p(k));
        return code("1", g);
    }

    static ShedServer.Reply led(ShedServer.Req r) {
        if (owner(r) == null) return notOwned(r);
        return code("1", map("led_content", leds.getOrDefault(r.vars.get(0), "")));
    }

    static ShedServer.Reply setLed(ShedServer.Req r) {
        if (owner(r) == null) return notOwned(r);
        leds.put(r.vars.get(0), r.p("led_content") == null ? "" : r.p("led_content"));
        return code("1", map("led_content", leds.get(r.vars.get(0))));
    }

    static ShedServer.Reply location(ShedServer.Req r) {
        if (owner(r) == null) return notOwned(r);
        try {
            Float.parseFloat(r.p("lng"));
            Float.parseFloat(r.p("lat"));
        } catch (RuntimeException e) {
            return code("10015", "请求参数不合法");
        }
        Map<String, Object> g = smartgate(r.vars.get(0));
        g.put("dev_location", r.p("location"));
        g.put("lng", r.p("lng"));
        g.put("lat", r.p("lat"));
        return code("1", g);
    }

    /** Takes the smartgate off the user's list; one with cameras bound stays. */
    static ShedServer.Reply unbind(ShedServer.Req r) {
        ShedServer.Account a = owner(r);
        if (a == null) return notOwned(r);
        for (Map<String, Object> c : components(r.vars.get(0)))
            if ("cameraip".equals(c.get("dev_type"))) return fail("10015", "尚有绑定的摄像头");
        a.smartgates.remove(r.vars.get(0));
        return ok("smartgate deleted");
    }

    // ---- a shed's cameras (the user's cameras, binding and naming are CameraRoutes') ----

    static ShedServer.Reply shedCameras(ShedServer.Req r) {
        if (owner(r) == null) return notOwned(r);
        List<Map<String, Object>> cameras = new ArrayList<>();
        for (Map<String, Object> c : components(r.vars.get(0)))
            if ("cameraip".equals(c.get("dev_type"))) cameras.add(c);
        return json(map("result", "OK", "cameras", cameras));
    }
}
