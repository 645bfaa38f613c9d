package server;

import static server.ShedServer.PLATFORM;
import static server.ShedServer.auth;
import static server.ShedServer.blank;
import static server.ShedServer.code;
import static server.ShedServer.expired;
import static server.ShedServer.id;
import static server.ShedServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's routes for the app's automation part: a user's strategy templates (task
 * models), the automation strategies of a smartgate with their activation and its push to the
 * smartgate, and a smartgate's delay (batch control) strategies. Answers in the code/data envelope.
 */
public final class AutomationRoutes {
    /** Templates by user name, each by templet_id, as the app sent them plus "templet_id". */
    static final Map<String, Map<String, JsonObject>> templets = new LinkedHashMap<>();
    /** Automation strategies by smartgate sn, each by strategy_id (AutoTaskList-shaped). */
    static final Map<String, Map<String, JsonObject>> strategies = new LinkedHashMap<>();
    /** Delay strategies by smartgate sn, each by strategy_id (AutomationStrategy-shaped). */
    static final Map<String, Map<String, JsonObject>> delays = new LinkedHashMap<>();
    /** The delay strategy last started on each smartgate. */
    static final Map<String, String> startedDelays = new LinkedHashMap<>();

    static void register() {
        route("GET", PLATFORM, "/api/users/automation_strategy_templets", AutomationRoutes::templets);
        route("POST", PLATFORM, "/api/users/automation_strategy_templets", AutomationRoutes::addTemplet);
        route("PUT", PLATFORM, "/api/users/automation_strategy_templets/*", AutomationRoutes::putTemplet);
        route("DELETE", PLATFORM, "/api/users/automation_strategy_templets/*", AutomationRoutes::deleteTemplet);
        route("GET", PLATFORM, "/api/smartgates/*/automation_strategies", AutomationRoutes::strategies);
        route("POST", PLATFORM, "/api/smartgates/*/automation_strategies", AutomationRoutes::addStrategy);
        route("DELETE", PLATFORM, "/api/smartgates/*/automation_strategies/*", AutomationRoutes::deleteStrategy);
        route("POST", PLATFORM, "/api/smartgates/*/automationstrategy_settings", AutomationRoutes::activate);
        route("POST", PLATFORM, "/api/smartgates/*/automationstrategy_settings/recalls", AutomationRoutes::recall);
        route("GET", PLATFORM, "/api/smartgates/*/batchcontrolstrategies", AutomationRoutes::delays);
        route("POST", PLATFORM, "/api/smartgates/*/batchcontrolstrategies", AutomationRoutes::addDelay);
        route("DELETE", PLATFORM, "/api/smartgates/*/batchcontrolstrategies/*", AutomationRoutes::deleteDelay);
        route("POST", PLATFORM, "/api/smartgates/*/batchcontrolstrategy_settings", AutomationRoutes::startDelay);
    }

    static void reset() {
        templets.clear();
        strategies.clear();
        delays.clear();
        startedDelays.clear();
    }

    // ---- test hooks ----

    /** The user's templates, oldest first. */
    public static List<JsonObject> templets(String username) {
        synchronized (ShedServer.class) {
            return new ArrayList<>(templets.getOrDefault(username, new LinkedHashMap<>()).values());
        }
    }

    /** The smartgate's automation strategies, oldest first. */
    public static List<JsonObject> strategies(String sn) {
        synchronized (ShedServer.class) {
            return new ArrayList<>(strategies.getOrDefault(sn, new LinkedHashMap<>()).values());
        }
    }

    /** The smartgate's delay strategies, oldest first. */
    public static List<JsonObject> delays(String sn) {
        synchronized (ShedServer.class) {
            return new ArrayList<>(delays.getOrDefault(sn, new LinkedHashMap<>()).values());
        }
    }

    public static String startedDelay(String sn) {
        synchronized (ShedServer.class) {
            return startedDelays.get(sn);
        }
    }

    /** A template the user made earlier, as the app sends it (JSON of AutoTaskModel). */
    public static String addTemplet(String username, String json) {
        synchronized (ShedServer.class) {
            JsonObject t = object(json);
            t.addProperty("templet_id", id());
            templets.computeIfAbsent(username, k -> new LinkedHashMap<>()).put(t.get("templet_id").getAsString(), t);
            return t.get("templet_id").getAsString();
        }
    }

    /** A strategy the grower added earlier, as the app sends it (JSON of AutomationStrategy); gives its id. */
    public static String addStrategy(String sn, String json) {
        synchronized (ShedServer.class) {
            return keepStrategy(sn, json).get("strategy_id").getAsString();
        }
    }

    /** A delay strategy added earlier: its name and the JSON text of its steps; gives its id. */
    public static String addDelay(String sn, String name, String stepsJson) {
        synchronized (ShedServer.class) {
            return keepDelay(sn, name, stepsJson).get("strategy_id").getAsString();
        }
    }

    /** The smartgate fetches its settings: every change waiting for it has reached it. */
    public static void smartgateFetches(String sn) {
        synchronized (ShedServer.class) {
            for (JsonObject s : strategies(sn)) s.addProperty("push_result", true);
        }
    }

    // ---- templates ----

    static ShedServer.Reply templets(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        return code("1", ShedServer.map("strategyTemplets", templets(a.username)));
    }

    static ShedServer.Reply addTemplet(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        JsonObject t = object(r.p("automation_strategy_templet"));
        if (t == null) return error("10014");
        t.addProperty("templet_id", id());
        templets.computeIfAbsent(a.username, k -> new LinkedHashMap<>()).put(t.get("templet_id").getAsString(), t);
        return code("1", t);
    }

    static ShedServer.Reply putTemplet(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        Map<String, JsonObject> mine = templets.getOrDefault(a.username, new LinkedHashMap<>());
        String id = r.vars.get(0);
        if (!mine.containsKey(id)) return error("10015");
        JsonObject t = object(r.p("automation_strategy_templet"));
        if (t == null) return error("10014");
        t.addProperty("templet_id", id);
        mine.put(id, t);
        return code("1", t);
    }

    static ShedServer.Reply deleteTemplet(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        JsonObject t = templets.getOrDefault(a.username, new LinkedHashMap<>()).remove(r.vars.get(0));
        return t == null ? error("10015") : code("1", t);
    }

    // ---- automation strategies of a smartgate ----

    static ShedServer.Reply strategies(ShedServer.Req r) {
        ShedServer.Reply denied = denied(r);
        if (denied != null) return denied;
        return code("1", ShedServer.map("strategies", strategies(r.vars.get(0))));
    }

    /** A new strategy is sent to the smartgate at once when its task asks to be active. */
    static ShedServer.Reply addStrategy(ShedServer.Req r) {
        ShedServer.Reply denied = denied(r);
        if (denied != null) return denied;
        JsonObject s = keepStrategy(r.vars.get(0), r.p("automation_strategy"));
        return s == null ? error("10014") : code("1", s);
    }

    private static JsonObject keepStrategy(String sn, String json) {
        JsonObject s = object(json);
        if (s == null || !s.has("strategy_body") || !s.get("strategy_body").isJsonArray()
                || s.getAsJsonArray("strategy_body").size() < 1) return null;
        JsonObject task = s.getAsJsonArray("strategy_body").get(0).getAsJsonObject();
        boolean active = task.has("taskActive") && task.get("taskActive").getAsBoolean();
        s.addProperty("strategy_id", id());
        s.addProperty("is_active", active);
        s.addProperty("push_type", active ? "add" : "nothing");
        s.addProperty("push_result", false);
        strategies.computeIfAbsent(sn, k -> new LinkedHashMap<>()).put(s.get("strategy_id").getAsString(), s);
        return s;
    }

    static ShedServer.Reply deleteStrategy(ShedServer.Req r) {
        ShedServer.Reply denied = denied(r);
        if (denied != null) return denied;
        JsonObject s = strategies.getOrDefault(r.vars.get(0), new LinkedHashMap<>()).remove(r.vars.get(1));
        return s == null ? error("10015") : code("1", s);
    }

    /** Activates (is_active true) or drops a strategy; the change waits for the smartgate. */
    static ShedServer.Reply activate(ShedServer.Req r) {
        ShedServer.Reply denied = denied(r);
        if (denied != null) return denied;
        JsonObject s = strategies.getOrDefault(r.vars.get(0), new LinkedHashMap<>()).get(r.p("strategy_id"));
        if (s == null || blank(r.p("is_active"))) return error("10015");
        boolean active = Boolean.parseBoolean(r.p("is_active"));
        s.addProperty("is_active", active);
        s.addProperty("push_type", active ? "add" : "delete");
        s.addProperty("push_result", false);
        return code("1", s);
    }

    /** Takes back a change the smartgate has not fetched yet: the strategy is as it was before. */
    static ShedServer.Reply recall(ShedServer.Req r) {
        ShedServer.Reply denied = denied(r);
        if (denied != null) return denied;
        JsonObject s = strategies.getOrDefault(r.vars.get(0), new LinkedHashMap<>()).get(r.p("strategy_id"));
        if (s == null) return error("10015");
        String push = s.get("push_type").getAsString();
        if (s.get("push_result").getAsBoolean() || "nothing".equals(push)) return error("10015");
        s.addProperty("is_active", "delete".equals(push));
        s.addProperty("push_type", "nothing");
        return code("1", s);
    }

    // ---- delay (batch control) strategies ----

    static ShedServer.Reply delays(ShedServer.Req r) {
        ShedServer.Reply denied = denied(r);
        if (denied != null) return denied;
        return code("1", ShedServer.map("strategies", delays(r.vars.get(0))));
    }

    /** strategy_body is the JSON text of the steps. */
    static ShedServer.Reply addDelay(ShedServer.Req r) {
        ShedServer.Reply denied = denied(r);
        if (denied != null) return denied;
        JsonObject s = keepDelay(r.vars.get(0), r.p("strategy_name"), r.p("strategy_body"));
        return s == null ? error("10014") : code("1", s);
    }

    private static JsonObject keepDelay(String sn, String name, String json) {
        JsonElement body = parse(json);
        if (blank(name) || body == null || !body.isJsonArray() || ((JsonArray) body).size() < 1) return null;
        JsonObject s = new JsonObject();
        s.addProperty("strategy_id", id());
        s.addProperty("smartgate_sn", sn);
        s.addProperty("strategy_name", name);
        s.add("strategy_body", body);
        delays.computeIfAbsent(sn, k -> new LinkedHashMap<>()).put(s.get("strategy_id").getAsString(), s);
        return s;
    }

    static ShedServer.Reply deleteDelay(ShedServer.Req r) {
        ShedServer.Reply denied = denied(r);
        if (denied != null) return denied;
        JsonObject s = delays.getOrDefault(r.vars.get(0), new LinkedHashMap<>()).remove(r.vars.get(1));
        if (s == null) return error("10015");
        startedDelays.remove(r.vars.get(0), r.vars.get(1));
        return code("1", "strategy deleted");
    }

    static ShedServer.Reply startDelay(ShedServer.Req r) {
        ShedServer.Reply denied = denied(r);
        if (denied != null) return denied;
        JsonObject s = delays.getOrDefault(r.vars.get(0), new LinkedHashMap<>()).get(r.p("strategy_id"));
        if (s == null) return error("10015");
        startedDelays.put(r.vars.get(0), r.p("strategy_id"));
        return code("1", s);
    }

    // ---- helpers ----

    /** A refusal: the code alone, as the app reads only the code (MyErrorCode), whatever data it expects. */
    private static ShedServer.Reply error(String code) {
        return code(code, null);
    }

    /** Null when the session is good and the smartgate in the path is the user's own. */
    private static ShedServer.Reply denied(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        return a.smartgates.contains(r.vars.get(0)) ? null : error("10004");
    }

    private static JsonElement parse(String json) {
        try {
            return blank(json) ? null : JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject object(String json) {
        JsonElement e = parse(json);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }
}
