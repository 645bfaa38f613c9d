package server;

import static server.ShedServer.PLATFORM;
import static server.ShedServer.auth;
import static server.ShedServer.blank;
import static server.ShedServer.code;
import static server.ShedServer.expired;
import static server.ShedServer.id;
import static server.ShedServer.json;
import static server.ShedServer.map;
import static server.ShedServer.ok;
import static server.ShedServer.route;
import static server.ShedServer.sheds;
import static server.ShedServer.text;
import static server.ShedServer.users;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The stand-in server's routes for the app's information part: articles (zj host, and the article
 * page on server.example), daily briefings of a smartgate with their settings (zj host), and the
 * alarm events of an account (platform host), and the weather of a city (www.sojson.com). Articles,
 * briefings, events and weather come from the test hooks, as the platform's editors, smartgates and
 * the weather service would make them; reading a briefing's details marks it read for that user, and
 * the app's deletions and settings are kept.
 */
public final class InfoRoutes {
    static final String ZJ = "zj.shedcloud.example", ARTICLE_PAGES = "server.example";
    static final int EVENT_PAGE = 50;

    static final List<Map<String, Object>> articles = new ArrayList<>();          // oldest first
    static final Map<Integer, Map<String, Object>> briefings = new LinkedHashMap<>(); // by id
    static final Map<Integer, Set<String>> briefingReaders = new LinkedHashMap<>();   // id -> userIDs
    static final Map<String, Map<String, Object>> models = new LinkedHashMap<>();     // sn -> settings
    static final List<Map<String, Object>> events = new ArrayList<>();            // oldest first
    static final Set<String> readEvents = new HashSet<>();                        // event ids
    static final Map<String, Map<String, Object>> weather = new LinkedHashMap<>();   // city -> data
    private static int seq;

    static void register() {
        route("GET", ZJ, "/api/article/getAll", InfoRoutes::articleList);
        route("GET", ARTICLE_PAGES, "/api/article/get/*/html", InfoRoutes::articlePage);
        route("POST", ZJ, "/api/briefing/getList", InfoRoutes::briefingList);
        route("GET", ZJ, "/api/briefing/getUnread", InfoRoutes::briefingUnread);
        route("POST", ZJ, "/api/briefing/getDetails", InfoRoutes::briefingDetails);
        route("POST", ZJ, "/api/briefing/getRecord", InfoRoutes::briefingRecord);
        route("GET", ZJ, "/api/briefing/model", InfoRoutes::getModel);
        route("POST", ZJ, "/api/briefing/model", InfoRoutes::postModel);
        route("GET", PLATFORM, "/api/users/alarmevents", InfoRoutes::eventList);
        route("DELETE", PLATFORM, "/api/users/alarmevents", InfoRoutes::deleteEvents);
        route("GET", "www.sojson.com", "/open/api/weather/json.shtml", InfoRoutes::weather);
    }

    static void reset() {
        articles.clear(); briefings.clear(); briefingReaders.clear(); models.clear();
        events.clear(); readEvents.clear(); weather.clear();
    }

    // ---- test hooks ----

    /** A published article; gives its id (articleMD). */
    public static synchronized String addArticle(String title, String brief, String html) {
        String md = id();
        articles.add(map("articleMD", md, "title", title, "brief", brief, "createTime", System.currentTimeMillis(), "html", html));
        return md;
    }

    /**
     * A briefing the platform made for smartgate sn: title, brief, type ("sunrise"/"sunset"),
     * startTime, endTime (ms), contents (BriefingContent-shaped maps) and records (BriefingRecord-shaped
     * maps). The day's hours are those of the smartgate's settings. Gives its id.
     */
    public static synchronized int addBriefing(String sn, Map<String, Object> briefing) {
        int id = ++seq;
        Map<String, Object> b = new LinkedHashMap<>(briefing);
        b.put("id", id);
        b.put("sn", sn);
        b.put("createTime", System.currentTimeMillis());
        b.putAll(model(sn, null));
        briefings.put(id, b);
        briefingReaders.put(id, new HashSet<>());
        return id;
    }

    /** The briefing settings the app saved for sn, or null. */
    public static synchronized Map<String, Object> savedModel(String sn) {
        return models.get(sn);
    }

    /** An alarm event of username (event_name, event_level, detail, smartgate_sn, ... as the app reads them); gives its id. */
    public static synchronized String addEvent(String username, Map<String, Object> event, boolean read) {
        String eventId = id();
        Map<String, Object> e = new LinkedHashMap<>(event);
        e.put("event_id", eventId);
        e.put("user_name", username);
        if (!e.containsKey("event_date")) e.put("event_date", gmt(new Date()));
        events.add(e);
        if (read) readEvents.add(eventId);
        return eventId;
    }

    /** The ids of username's events, oldest first. */
    public static synchronized List<String> eventIds(String username) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> e : events) if (username.equals(e.get("user_name"))) ids.add((String) e.get("event_id"));
        return ids;
    }

    /**
     * The weather of city as the weather service gives it: wendu, quality and forecast (today,
     * tomorrow, the day after; a day: type, high, low, fx, fl, aqi).
     */
    public static synchronized void setWeather(String city, Map<String, Object> data) {
        weather.put(city, data);
    }

    // ---- articles ----

    /** Newest first, in the ZJ code/data envelope with a Page. */
    static ShedServer.Reply articleList(ShedServer.Req r) {
        List<Object> all = new ArrayList<>();
        for (int i = articles.size() - 1; i >= 0; i--) {
            Map<String, Object> a = new LinkedHashMap<>(articles.get(i));
            a.remove("html");
            all.add(a);
        }
        return page(all, r.p("pageNo"), r.p("pageSize"));
    }

    static ShedServer.Reply articlePage(ShedServer.Req r) {
        for (Map<String, Object> a : articles)
            if (a.get("articleMD").equals(r.vars.get(0)))
                return new ShedServer.Reply(200, "text/html;charset=UTF-8",
                        ("<html><body>" + a.get("html") + "</body></html>").getBytes(StandardCharsets.UTF_8));
        return text(404, "Not Found");
    }

    // ---- briefings ----

    /** The briefings of a smartgate userID owns, newest first. */
    static ShedServer.Reply briefingList(ShedServer.Req r) {
        if (!owns(r.p("userID"), r.p("sn"))) return code("10004", null);
        List<Object> list = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>(briefings.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> b = all.get(i);
            if (!b.get("sn").equals(r.p("sn"))) continue;
            list.add(map("id", b.get("id"), "title", b.get("title"), "brief", b.get("brief"), "type", b.get("type"),
                    "isRead", briefingReaders.get(b.get("id")).contains(r.p("userID")), "createTime", b.get("createTime"),
                    "startTime", b.get("startTime"), "endTime", b.get("endTime")));
        }
        return page(list, r.p("pageNo"), r.p("pageSize"));
    }

    /** How many briefings of the smartgate sgId its owner userID has not read. */
    static ShedServer.Reply briefingUnread(ShedServer.Req r) {
        if (!owns(r.p("userID"), r.p("sgId"))) return code("10004", null);
        int unread = 0;
        for (Map<String, Object> b : briefings.values())
            if (b.get("sn").equals(r.p("sgId")) && !briefingReaders.get(b.get("id")).contains(r.p("userID"))) unread++;
        return code("1", unread);
    }

    /** BriefingDetails; reading them marks the briefing read for userID. */
    static ShedServer.Reply briefingDetails(ShedServer.Req r) {
        Map<String, Object> b = briefing(r);
        if (b == null) return code("10004", null);
        briefingReaders.get(b.get("id")).add(r.p("userID"));
        Map<String, Object> d = new LinkedHashMap<>(b);
        d.remove("records");
        d.put("isRead", true);
        d.put("sgName", sgName((String) b.get("sn")));
        return code("1", d);
    }

    static ShedServer.Reply briefingRecord(ShedServer.Req r) {
        Map<String, Object> b = briefing(r);
        return b == null ? code("10004", null) : code("1", b.get("records"));
    }

    static ShedServer.Reply getModel(ShedServer.Req r) {
        if (!owns(r.p("userID"), r.p("sgID"))) return code("10004", null);
        return code("1", model(r.p("sgID"), r.p("userID")));
    }

    static ShedServer.Reply postModel(ShedServer.Req r) {
        if (!owns(r.p("userID"), r.p("sgID"))) return code("10004", null);
        Map<String, Object> m = map("sgID", r.p("sgID"), "userID", r.p("userID"));
        try {
            for (String hour : new String[]{"sunrise", "sunset", "daySplit", "nightSplit"}) {
                int h = Integer.parseInt(r.p(hour));
                if (h < 0 || h > 23) return code("10015", null);
                m.put(hour, h);
            }
            m.put("isOpen", Boolean.parseBoolean(r.p("isOpen")));
            m.put("deviceList", new Gson().fromJson(r.p("deviceList"), List.class));
        } catch (RuntimeException e) {
            return code("10014", null);
        }
        models.put(r.p("sgID"), m);
        return code("1", "saved");
    }

    /** The saved settings of sn, else the platform's: 6 to 18 o'clock, day split at 12, night at 0, off. */
    private static Map<String, Object> model(String sn, String userID) {
        Map<String, Object> m = models.get(sn);
        if (m == null) m = map("sgID", sn, "userID", userID, "sunrise", 6, "sunset", 18, "daySplit", 12,
                "nightSplit", 0, "isOpen", false, "deviceList", new ArrayList<>());
        Map<String, Object> copy = new LinkedHashMap<>(m);
        if (userID == null) {
            copy.keySet().retainAll(Arrays.asList("sunrise", "sunset", "daySplit", "nightSplit"));
        } else {
            copy.put("userID", userID);
        }
        return copy;
    }

    private static Map<String, Object> briefing(ShedServer.Req r) {
        try {
            Map<String, Object> b = briefings.get(Integer.parseInt(r.p("id")));
            return b != null && owns(r.p("userID"), (String) b.get("sn")) ? b : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean owns(String username, String sn) {
        ShedServer.Account a = username == null ? null : users.get(username);
        return a != null && a.smartgates.contains(sn);
    }

    @SuppressWarnings("unchecked")
    private static String sgName(String sn) {
        Map<String, Object> shed = sheds.get(sn);
        Map<String, Object> sg = shed == null ? null : (Map<String, Object>) shed.get("smartgate");
        if (sg == null) return sn;
        Object alias = sg.get("dev_alias");
        return alias != null && !"".equals(alias) ? (String) alias : (String) sg.get("dev_name");
    }

    /** One page of list (pageNo from 1) as Page: count, last page, pageSize (the rows given), list. */
    private static ShedServer.Reply page(List<Object> all, String pageNo, String pageSize) {
        int no, size;
        try {
            no = Integer.parseInt(pageNo);
            size = Integer.parseInt(pageSize);
        } catch (NumberFormatException e) {
            return code("10015", null);
        }
        if (no < 1 || size < 1) return code("10015", null);
        int from = Math.min(all.size(), (no - 1) * size), to = Math.min(all.size(), from + size);
        List<Object> list = all.subList(from, to);
        return code("1", map("count", all.size(), "last", Math.max(1, (all.size() + size - 1) / size),
                "pageSize", list.size(), "list", list));
    }

    // ---- weather ----

    /** The weather service's reply: status 200 with the city's data, or 400 for a city it has none for. */
    static ShedServer.Reply weather(ShedServer.Req r) {
        Map<String, Object> data = weather.get(r.p("city"));
        if (data == null) return json(map("status", 400, "message", "Check the parameters.", "city", r.p("city")));
        return json(map("status", 200, "message", "Success !", "city", r.p("city"), "data", data));
    }

    // ---- alarm events ----

    /** {"result":"OK","msg":"[...]"}: msg is the page of events as a JSON string, newest first. */
    static ShedServer.Reply eventList(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        String state = r.p("read_state");
        int page;
        try {
            page = Integer.parseInt(r.p("page"));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (int i = events.size() - 1; i >= 0; i--) {
            Map<String, Object> e = events.get(i);
            boolean read = readEvents.contains(e.get("event_id"));
            if (!a.username.equals(e.get("user_name"))) continue;
            if (("read".equals(state) && !read) || ("unread".equals(state) && read)) continue;
            mine.add(e);
        }
        mine.sort((x, y) -> ((String) y.get("event_date")).compareTo((String) x.get("event_date")));
        int from = Math.min(mine.size(), (Math.max(page, 1) - 1) * EVENT_PAGE);
        return ok(new Gson().toJson(mine.subList(from, Math.min(mine.size(), from + EVENT_PAGE))));
    }

    /** Deletes the events of event_id_arr (ids joined by commas) that are the account's. */
    static ShedServer.Reply deleteEvents(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        if (blank(r.p("event_id_arr"))) return code("10014", "请提供完整的参数列表");
        List<String> ids = Arrays.asList(r.p("event_id_arr").split(","));
        events.removeIf(e -> a.username.equals(e.get("user_name")) && ids.contains(e.get("event_id")));
        return code("1", "events deleted");
    }

    private static String gmt(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(date);
    }
}
