package server;

import static server.ShedServer.PLATFORM;
import static server.ShedServer.auth;
import static server.ShedServer.blank;
import static server.ShedServer.by;
import static server.ShedServer.expired;
import static server.ShedServer.fail;
import static server.ShedServer.json;
import static server.ShedServer.map;
import static server.ShedServer.ok;
import static server.ShedServer.route;
import static server.ShedServer.sheds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stand-in server's routes for the app's Mine tab (admins, feedback) part. */
public final class MineRoutes {
    /** Owner's username -> each admin's username -> sn of each smartgate the admin may see. */
    static final Map<String, Map<String, List<String>>> admins = new HashMap<>();
    static final List<String> advices = new ArrayList<>();

    static void register() {
        route("GET", PLATFORM, "/api/users/admins", MineRoutes::listAdmins);
        route("POST", PLATFORM, "/api/users/admins", MineRoutes::addAdmin);
        route("DELETE", PLATFORM, "/api/users/admins/*", MineRoutes::deleteAdmin);
        route("GET", PLATFORM, "/api/users/admins/*/smartgates", MineRoutes::adminSmartgates);
        route("PUT", PLATFORM, "/api/users/admins/*/smartgates", MineRoutes::setAdminSmartgates);
        route("POST", PLATFORM, "/api/advices", MineRoutes::advice);
    }

    static void reset() {
        admins.clear();
        advices.clear();
    }

    /** Makes admin an admin of owner's account who may see the smartgates sns. */
    public static void addAdmin(String owner, String admin, String... sns) {
        synchronized (ShedServer.class) {
            admins.computeIfAbsent(owner, k -> new LinkedHashMap<>()).put(admin, new ArrayList<>(Arrays.asList(sns)));
        }
    }

    /** The feedback texts received, oldest first. */
    public static List<String> advices() {
        synchronized (ShedServer.class) {
            return new ArrayList<>(advices);
        }
    }

    private static Map<String, List<String>> adminsOf(ShedServer.Account a) {
        return admins.computeIfAbsent(a.username, k -> new LinkedHashMap<>());
    }

    /** MapRespon: the admins' usernames in a top-level "admins". */
    static ShedServer.Reply listAdmins(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        return json(map("result", "OK", "msg", "admins", "admins", new ArrayList<>(adminsOf(a).keySet())));
    }

    static ShedServer.Reply addAdmin(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        String id = r.p("adminId");
        if (blank(id)) return fail("10014", "请提供完整的参数列表");
        if (by("username", id) == null) return fail("10015", "用户不存在");
        if (id.equals(a.username)) return fail("10015", "不能添加自己为管理员");
        if (adminsOf(a).containsKey(id)) return fail("10015", "该用户已是管理员");
        adminsOf(a).put(id, new ArrayList<>());
        return ok("admin added");
    }

    static ShedServer.Reply deleteAdmin(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        if (adminsOf(a).remove(r.vars.get(0)) == null) return fail("10015", "该用户不是管理员");
        return ok("admin deleted");
    }

    /** MapRespon: msg lists each smartgate as {sn, dev_alias, dev_name}. */
    @SuppressWarnings("unchecked")
    static ShedServer.Reply adminSmartgates(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        List<String> sns = adminsOf(a).get(r.vars.get(0));
        if (sns == null) return fail("10015", "该用户不是管理员");
        List<Object> list = new ArrayList<>();
        for (String sn : sns) {
            Map<String, Object> gate = (Map<String, Object>) sheds.get(sn).get("smartgate");
            list.add(map("sn", sn, "dev_alias", gate.get("dev_alias"), "dev_name", gate.get("dev_name")));
        }
        return json(map("result", "OK", "msg", list));
    }

    /** smartGateSns: the sn of each smartgate the admin may see, comma-separated; empty for none. */
    static ShedServer.Reply setAdminSmartgates(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        List<String> sns = adminsOf(a).get(r.vars.get(0));
        String given = r.p("smartGateSns");
        if (sns == null) return fail("10015", "该用户不是管理员");
        if (given == null) return fail("10014", "请提供完整的参数列表");
        List<String> chosen = given.isEmpty() ? new ArrayList<>() : Arrays.asList(given.split(","));
        for (String sn : chosen) if (!a.smartgates.contains(sn)) return fail("10015", "主机" + sn + "不属于当前用户");
        sns.clear();
        sns.addAll(chosen);
        return ok("smartgates set");
    }

    /** BaseBean<String>: sent without a session token. */
    static ShedServer.Reply advice(ShedServer.Req r) {
        if (blank(r.p("advice"))) return fail("10014", "请提供完整的参数列表");
        advices.add(r.p("advice"));
        return ok("advice received");
    }
}
