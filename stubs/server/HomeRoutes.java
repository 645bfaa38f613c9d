package server;

import static server.ShedServer.PLATFORM;
import static server.ShedServer.auth;
import static server.ShedServer.expired;
import static server.ShedServer.fail;
import static server.ShedServer.json;
import static server.ShedServer.route;
import static server.ShedServer.sheds;

import java.util.Map;

/** The stand-in server's routes for the app's home tab and shed screen. */
final class HomeRoutes {
    static void register() {
        route("GET", PLATFORM, "/api/smartgates/*/infos", HomeRoutes::shedInfo);
    }

    /** One smartgate with its components, as ShedInfo. */
    static ShedServer.Reply shedInfo(ShedServer.Req r) {
        if (auth(r) == null) return expired();
        Map<String, Object> shed = sheds.get(r.vars.get(0));
        return shed == null ? fail("10015", "主机不存在") : json(shed);
    }
}
