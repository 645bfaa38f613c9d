package server;

import static server.ShedServer.PLATFORM;
import static server.ShedServer.auth;
import static server.ShedServer.blank;
import static server.ShedServer.code;
import static server.ShedServer.expired;
import static server.ShedServer.fail;
import static server.ShedServer.json;
import static server.ShedServer.map;
import static server.ShedServer.ok;
import static server.ShedServer.route;
import static server.ShedServer.sheds;
import static server.ShedServer.users;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** The stand-in server's routes for the app's home tab and shed screen. */
public final class HomeRoutes {
    /** The sn of each smartgate a user administers for its owner, by username. */
    static final Map<String, List<String>> administered = new HashMap<>();
    /** Each sensor's readings by its sn, then by value key ("air_temperature", "lux" ...): {time ms, value}. */
    static final Map<String, Map<String, List<Object[]>>> readings = new HashMap<>();

    static void register() {
        route("GET", PLATFORM, "/api/admins/smartgates", HomeRoutes::administered);
        route("POST", PLATFORM, "/api/users/smartgates/", HomeRoutes::bind);
        route("GET", PLATFORM, "/api/smartgates/*/infos", HomeRoutes::shedInfo);
        route("POST", PLATFORM, "/api/smartgates/crops", HomeRoutes::addCrop);
        route("PUT", PLATFORM, "/api/smartgates/crops", HomeRoutes::updateCrop);
        route("DELETE", PLATFORM, "/api/smartgates/*/crops/*", HomeRoutes::deleteCrop);
        route("GET", PLATFORM, "/api/analyses/histories", HomeRoutes::history);
    }

    static void reset() {
        administered.clear();
        readings.clear();
    }

    // ---- test hooks ----

    /** A smartgate that has left the factory and belongs to nobody yet; its sn can be bound by a user. */
    public static void addUnbound(Map<String, Object> shed) {
        synchronized (ShedServer.class) {
            sheds.put(String.valueOf(smartgate(shed).get("sn")), shed);
        }
    }

    /** Lets username administer the smartgate sn (already in the store). */
    public static void administer(String username, String sn) {
        synchronized (ShedServer.class) {
            administered.computeIfAbsent(username, u -> new ArrayList<>()).add(sn);
        }
    }

    /** A reading the sensor sn sent at time (ms) for key. */
    public static void addReading(String sn, String key, long time, String value) {
        synchronized (ShedServer.class) {
            readings.computeIfAbsent(sn, s -> new LinkedHashMap<>()).computeIfAbsent(key, k -> new ArrayList<>())
                    .add(new Object[]{time, value});
        }
    }

    /** A field of the smartgate sn as the server now keeps it. */
    public static Object smartgateField(String sn, String key) {
        synchronized (ShedServer.class) {
            return smartgate(sheds.get(sn)).get(key);
        }
    }

    /** The crops the server keeps for the smartgate sn. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> crops(String sn) {
        synchronized (ShedServer.class) {
            return new ArrayList<>((List<Map<String, Object>>) sheds.get(sn).getOrDefault("crops", new ArrayList<>()));
        }
    }

    // ---- routes ----

    /** Flat: smartgates beside result, not in msg. */
    static ShedServer.Reply administered(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        List<Object> list = new ArrayList<>();
        for (String sn : administered.getOrDefault(a.username, new ArrayList<>())) list.add(sheds.get(sn));
        return json(map("result", "OK", "smartgates", list));
    }

    static ShedServer.Reply bind(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        String sn = r.p("sn");
        if (blank(sn) || !sheds.containsKey(sn)) return fail("10015", "主机不存在");
        for (ShedServer.Account u : users.values())
            if (u.smartgates.contains(sn)) return fail("10015", "主机已被绑定");
        a.smartgates.add(sn);
        smartgate(sheds.get(sn)).put("owner", a.username);
        return ok("smartgate added");
    }

    /** One smartgate with its components, as ShedInfo. */
    static ShedServer.Reply shedInfo(ShedServer.Req r) {
        if (auth(r) == null) return expired();
        Map<String, Object> shed = sheds.get(r.vars.get(0));
        return shed == null ? fail("10015", "主机不存在") : json(shed);
    }

    static ShedServer.Reply addCrop(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        List<Map<String, Object>> crops = crops(a, r.p("smartgate_sn"));
        if (crops == null) return code("10015", "主机不存在");
        if (blank(r.p("batch_id")) || blank(r.p("plant_name"))) return code("10014", "请提供完整的参数列表");
        if (find(crops, r.p("batch_id")) != null) return code("10015", "作物已存在");
        Map<String, Object> crop = map("batch_id", r.p("batch_id"), "plant_name", r.p("plant_name"),
                "plant_time", r.p("plant_time"), "expectation", r.p("expectation"), "harvest_time", r.p("harvest_time"));
        crops.add(crop);
        return code("1", crop);
    }

    static ShedServer.Reply updateCrop(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        List<Map<String, Object>> crops = crops(a, r.p("smartgate_sn"));
        Map<String, Object> crop = crops == null ? null : find(crops, r.p("batch_id"));
        if (crop == null) return code("10015", "作物不存在");
        for (String k : new String[]{"plant_name", "plant_time", "expectation", "harvest_time"})
            if (r.p(k) != null) crop.put(k, r.p(k));
        return code("1", crop);
    }

    static ShedServer.Reply deleteCrop(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        List<Map<String, Object>> crops = crops(a, r.vars.get(0));
        Map<String, Object> crop = crops == null ? null : find(crops, r.vars.get(1));
        if (crop == null) return code("10015", "作物不存在");
        crops.remove(crop);
        return code("1", crop);
    }

    /** The readings of sn in the date range "[yyyy-MM-dd HH:mm:ss,yyyy-MM-dd HH:mm:ss]" (the phone's time). */
    static ShedServer.Reply history(ShedServer.Req r) throws Exception {
        if (auth(r) == null) return expired();
        String date = r.p("date");
        if (blank(r.p("sn")) || date == null || !date.matches("\\[.+,.+]"))
            return json(map("result", "Failed", "msg", map("msg", "请求参数不合法")));
        String[] range = date.substring(1, date.length() - 1).split(",");
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long from = local.parse(range[0]).getTime(), to = local.parse(range[1]).getTime();
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> data = new LinkedHashMap<>();
        for (Map.Entry<String, List<Object[]>> e : readings.getOrDefault(r.p("sn"), new HashMap<>()).entrySet()) {
            List<Object> rows = new ArrayList<>();
            for (Object[] v : e.getValue()) {
                long t = (Long) v[0];
                if (t >= from && t <= to) rows.add(map("time", utc.format(new Date(t)), "value", v[1]));
            }
            data.put(e.getKey(), rows);
        }
        return json(map("result", "OK", "msg", map("date", date, "sn", r.p("sn"), "device_type", r.p("device_type"),
                "scope", r.p("scope"), "data", data)));
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> smartgate(Map<String, Object> shed) {
        return (Map<String, Object>) shed.get("smartgate");
    }

    /** The crops of a smartgate the account owns or administers, or null. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> crops(ShedServer.Account a, String sn) {
        if (sn == null || !(a.smartgates.contains(sn) || administered.getOrDefault(a.username, new ArrayList<>()).contains(sn)))
            return null;
        return (List<Map<String, Object>>) sheds.get(sn).computeIfAbsent("crops", k -> new ArrayList<>());
    }

    static Map<String, Object> find(List<Map<String, Object>> crops, String batchId) {
        for (Map<String, Object> c : crops) if (c.get("batch_id").equals(batchId)) return c;
        return null;
    }
}
