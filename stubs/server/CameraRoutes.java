/*
 * In-memory imitation of the platform's camera and relay routes and of the camera cloud's open
 * API. Cloud cameras live in cameras and become usable once the cloud "add" call or a test hook
 * marks them added. Per-user camera lists live in userCameras. Cloud calls must carry a token
 * handed out by the platform's accesstokens route. Binding a camera to a smartgate appends a
 * "cameraip" entry to that shed's components list, which the relay, end-device and work-mode
 * routes also search by sn.
 */
package server;

import static server.ShedServer.PLATFORM;
import static server.ShedServer.auth;
import static server.ShedServer.blank;
import static server.ShedServer.expired;
import static server.ShedServer.fail;
import static server.ShedServer.id;
import static server.ShedServer.json;
import static server.ShedServer.map;
import static server.ShedServer.ok;
import static server.ShedServer.route;
import static server.ShedServer.sheds;
import static server.ShedServer.users;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's routes for the app's camera part: the platform's camera routes, the camera
 * cloud's open API (open.ys7.com) with the cameras that exist in it, and the relay control routes
 * of the shed screen (switch, poll, work mode).
 */
public final class CameraRoutes {
    static final String YS = "open.ys7.com";

    /** A camera as the cloud knows it; added once the platform's cloud account has added it. */
    static final class Camera {
        /**
         * model, version and latest are fixed values, so every camera reports the same model and
         * the same pending upgrade, whereas the real cloud reports each device's own model and
         * firmware.
         */
        String serial, validateCode, name, model = "C6C", version = "V5.2.4", latest = "V5.3.0";
        int status = 1, isEncrypt = 1, upgrade = -1;
        boolean supportPtz = true, added;
    }

    static final Map<String, Camera> cameras = new LinkedHashMap<>();
    static final Map<String, Map<String, Map<String, Object>>> userCameras = new LinkedHashMap<>(); // username -> serial -> camera
    static final Set<String> ysTokens = new HashSet<>();
    static final List<Map<String, String>> ptz = new ArrayList<>();

    static void register() {
        route("GET", PLATFORM, "/api/cameras/accesstokens", CameraRoutes::accessToken);
        route("GET", PLATFORM, "/api/cameras/lists", r -> ok("cameras refreshed"));
        route("GET", PLATFORM, "/api/cameras/*/infos", CameraRoutes::cameraInfo);
        route("GET", PLATFORM, "/api/cameras/*/h5urls", CameraRoutes::h5Url);
        route("GET", PLATFORM, "/api/users/cameras/lists", CameraRoutes::userCameraList);
        route("POST", PLATFORM, "/api/users/cameras", CameraRoutes::addUserCamera);
        route("POST", PLATFORM, "/api/smartgates/cameras", CameraRoutes::bindCamera);
        route("PUT", PLATFORM, "/api/smartgates/cameras/names", CameraRoutes::renameCamera);
        route("DELETE", PLATFORM, "/api/smartgates/*/cameras/*", CameraRoutes::unbindCamera);
        route("POST", PLATFORM, "/api/remotes/erelays/actions", CameraRoutes::relayAction);
        route("POST", PLATFORM, "/api/remotes/erelays/multiactions", CameraRoutes::relayActions);
        route("GET", PLATFORM, "/api/smartgates/*/enddevices/*/infos", CameraRoutes::endDevice);
        route("PUT", PLATFORM, "/api/smartgates/*/enddevices/*/work_modes/*", CameraRoutes::workMode);
        for (String path : new String[]{"add", "info", "capacity", "encrypt/on", "encrypt/off", "password/update",
                "version/info", "upgrade", "upgrade/status", "ptz/start", "ptz/stop", "ptz/mirror"})
            route("POST", YS, "/api/lapp/device/" + path, r -> ys(r, path));
    }

    public static synchronized void reset() {
        cameras.clear();
        userCameras.clear();
        ysTokens.clear();
        ptz.clear();
    }

    /** A camera that exists in the cloud (not yet added to the platform's cloud account). */
    public static synchronized void addCloudCamera(String serial, String validateCode, String name, boolean supportPtz) {
        Camera c = new Camera();
        c.serial = serial;
        c.validateCode = validateCode;
        c.name = name;
        c.supportPtz = supportPtz;
        cameras.put(serial, c);
    }

    /** A cloud camera already in the platform's cloud account and in the user's list, bound to owner ("" for none). */
    public static synchronized void addUserCamera(String username, String serial, String validateCode, String name, String owner, boolean supportPtz) {
        addCloudCamera(serial, validateCode, name, supportPtz);
        cameras.get(serial).added = true;
        cameras(username).put(serial, map("deviceSerial", serial, "name", name, "owner", owner, "verifyCode", validateCode));
    }

    /** The PTZ requests the cloud got, oldest first: action (start/stop), deviceSerial, channelNo, direction, speed. */
    public static synchronized List<Map<String, String>> ptzRequests() {
        return new ArrayList<>(ptz);
    }

    /** The user's cameras: serial -> {deviceSerial, name, owner, verifyCode}. */
    public static synchronized Map<String, Map<String, Object>> cameras(String username) {
        return userCameras.computeIfAbsent(username, k -> new LinkedHashMap<>());
    }

    // ---- platform ----

    static ShedServer.Reply accessToken(ShedServer.Req r) {
        if (auth(r) == null) return expired();
        String token = "at." + id();
        ysTokens.add(token);
        return ok(token);
    }

    static ShedServer.Reply cameraInfo(ShedServer.Req r) {
        if (auth(r) == null) return expired();
        Camera c = cameras.get(r.vars.get(0));
        if (c == null || !c.added) return fail("10015", "摄像头不存在");
        return ok(map("deviceSerial", c.serial, "channelNo", 1, "status", c.status, "isEncrypt", c.isEncrypt, "videoLevel", 1, "model", c.model));
    }

    /** The address a shared camera is watched at: the cloud's live stream of its first channel. */
    static ShedServer.Reply h5Url(ShedServer.Req r) {
        if (auth(r) == null) return expired();
        Camera c = cameras.get(r.vars.get(0));
        if (c == null || !c.added) return fail("10015", "摄像头不存在");
        return ok("https://" + YS + "/ezopen/h5/live?url=ezopen://" + YS + "/" + c.serial + "/1.live");
    }

    static ShedServer.Reply userCameraList(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        return ShedServer.code("1", map("cameras", new ArrayList<>(cameras(a.username).values())));
    }

    /** The cloud account must hold the camera, added with this verify code. */
    static ShedServer.Reply addUserCamera(ShedServer.Req r) {
        if (!users.containsKey(r.p("username"))) return fail("10015", "用户不存在");
        Camera c = cameras.get(r.p("deviceSerial"));
        if (c == null || !c.added) return fail("10015", "摄像头未添加到云平台");
        if (!c.validateCode.equals(r.p("verifyCode"))) return fail("10015", "验证码错误");
        cameras(r.p("username")).put(c.serial, map("deviceSerial", c.serial, "name", c.name, "owner", "", "verifyCode", c.validateCode));
        return ok("camera added");
    }

    static ShedServer.Reply bindCamera(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        Map<String, Object> camera = cameras(a.username).get(r.p("dev_sn"));
        if (!a.smartgates.contains(r.p("smartgate_sn"))) return fail("10015", "主机不存在");
        if (camera == null) return fail("10015", "摄像头不存在");
        camera.put("owner", r.p("smartgate_sn"));
        if (!blank(r.p("dev_name"))) camera.put("name", r.p("dev_name"));
        components(r.p("smartgate_sn")).add(map("sn", r.p("dev_sn"), "dev_name", camera.get("name"), "dev_alias", "",
                "dev_type", "cameraip", "password", r.p("password"), "online_state", "online"));
        return ok("camera bound");
    }

    static ShedServer.Reply renameCamera(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        Map<String, Object> camera = cameras(a.username).get(r.p("camera_sn"));
        if (camera == null || !r.p("smartgate_sn").equals(camera.get("owner"))) return fail("10015", "摄像头不存在");
        if (blank(r.p("name"))) return fail("10014", "请提供完整的参数列表");
        camera.put("name", r.p("name"));
        Map<String, Object> component = component(r.p("smartgate_sn"), r.p("camera_sn"));
        if (component != null) component.put("dev_name", r.p("name"));
        return ok("camera renamed");
    }

    static ShedServer.Reply unbindCamera(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        Map<String, Object> camera = cameras(a.username).get(r.vars.get(1));
        if (camera == null || !r.vars.get(0).equals(camera.get("owner"))) return fail("10015", "摄像头不存在");
        camera.put("owner", "");
        components(r.vars.get(0)).remove(component(r.vars.get(0), r.vars.get(1)));
        return ok("camera unbound");
    }

    // ---- relays ----

    static ShedServer.Reply relayAction(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        if (!a.smartgates.contains(r.p("smartgate_sn"))) return fail("10015", "主机不存在");
        return act(r.p("smartgate_sn"), new Gson().fromJson(r.p("params"), new TypeToken<Map<String, String>>() {}.getType()));
    }

    static ShedServer.Reply relayActions(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        if (!a.smartgates.contains(r.p("smartgate_sn"))) return fail("10015", "主机不存在");
        List<Map<String, String>> cmds = new Gson().fromJson(r.p("cmds"), new TypeToken<List<Map<String, String>>>() {}.getType());
        for (Map<String, String> cmd : cmds) {
            ShedServer.Reply reply = act(r.p("smartgate_sn"), cmd);
            if (reply.body.length > 0 && new String(reply.body).contains("ERROR")) return reply;
        }
        return ok("actions sent");
    }

    /** set_eralay_switch sets status "1"/"0"; set_eralay2_switch: forward "0", back "1", stop "2". */
    static ShedServer.Reply act(String sg, Map<String, String> cmd) {
        Map<String, Object> relay = component(sg, cmd.get("sn"));
        if (relay == null) return fail("10015", "设备不存在");
        if (!"online".equals(relay.get("online_state"))) return fail("10016", "设备不在线");
        if ("set_eralay_switch".equals(cmd.get("cmd")) && "erelay".equals(relay.get("dev_type"))
                && ("0".equals(cmd.get("status")) || "1".equals(cmd.get("status")))) {
            relay.put("status", cmd.get("status"));
        } else if ("set_eralay2_switch".equals(cmd.get("cmd")) && "erelay2".equals(relay.get("dev_type"))) {
            int status = List.of("forward", "back", "stop").indexOf(cmd.get("action"));
            if (status < 0) return fail("10015", "请求参数不合法");
            relay.put("status", "" + status);
        } else return fail("10015", "请求参数不合法");
        return ok("action sent");
    }

    static ShedServer.Reply endDevice(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        Map<String, Object> component = a.smartgates.contains(r.vars.get(0)) ? component(r.vars.get(0), r.vars.get(1)) : null;
        return component == null ? ShedServer.code("10015", "设备不存在") : ShedServer.code("1", map("device", component));
    }

    static ShedServer.Reply workMode(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        Map<String, Object> component = a.smartgates.contains(r.vars.get(0)) ? component(r.vars.get(0), r.vars.get(1)) : null;
        if (component == null) return ShedServer.code("10015", "设备不存在");
        if (!"auto".equals(r.vars.get(2)) && !"manual".equals(r.vars.get(2))) return ShedServer.code("10015", "请求参数不合法");
        component.put("work_mode", r.vars.get(2));
        return ShedServer.code("1", map());
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> components(String sg) {
        Map<String, Object> shed = sheds.get(sg);
        if (shed == null) return new ArrayList<>();
        return (List<Map<String, Object>>) shed.computeIfAbsent("components", k -> new ArrayList<>());
    }

    static Map<String, Object> component(String sg, String sn) {
        for (Map<String, Object> c : components(sg)) if (String.valueOf(c.get("sn")).equals(sn)) return c;
        return null;
    }

    // ---- camera cloud (open API: code "200" and data, or an error code and msg) ----

    static ShedServer.Reply ys(ShedServer.Req r, String path) {
        if (!ysTokens.contains(r.p("accessToken"))) return ysFail("10002", "accessToken异常或过期");
        Camera c = cameras.get(r.p("deviceSerial"));
        if (c == null) return ysFail("20002", "设备不存在");
        if (path.equals("add")) {
            if (c.added) return ysFail("20017", "设备已被自己添加");
            if (!c.validateCode.equals(r.p("validateCode"))) return ysFail("20010", "设备验证码错误");
            c.added = true;
            return ysOk(null);
        }
        if (!c.added) return ysFail("20018", "该用户不拥有该设备");
        switch (path) {
            case "info":
                return ysOk(map("deviceSerial", c.serial, "deviceName", c.name, "model", c.model, "status", c.status, "isEncrypt", c.isEncrypt));
            case "capacity":
                return ysOk(map("support_ptz", c.supportPtz ? "1" : "0"));
            case "encrypt/off":
                if (c.isEncrypt == 0) return ysFail("60016", "加密未开启");
                if (!c.validateCode.equals(r.p("validateCode"))) return ysFail("20010", "设备验证码错误");
                c.isEncrypt = 0;
                return ysOk(null);
            case "encrypt/on":
                if (c.isEncrypt == 1) return ysFail("60019", "加密已开启");
                c.isEncrypt = 1;
                return ysOk(null);
            case "password/update":
                if (!c.validateCode.equals(r.p("oldPassword"))) return ysFail("20010", "密码不正确");
                if (blank(r.p("newPassword"))) return ysFail("10001", "参数错误");
                c.validateCode = r.p("newPassword");
                return ysOk(null);
            case "version/info":
                return ysOk(map("currentVersion", c.version, "latestVersion", c.latest, "isNeedUpgrade", c.version.equals(c.latest) ? 0 : 1));
            case "upgrade":
                if (c.version.equals(c.latest)) return ysFail("60013", "设备版本已是最新");
                c.version = c.latest;
                // The upgrade completes instantly: the version changes at once and upgrade/status
                // then reports status 2 with progress 100. On the real cloud the device downloads
                // and reboots over time, and its status passes through intermediate states first.
                c.upgrade = 2;
                return ysOk(null);
            case "upgrade/status":
                return ysOk(map("status", c.upgrade, "progress", c.upgrade == 2 ? 100 : 0));
            default: // ptz/start, ptz/stop, ptz/mirror
                if (c.status != 1) return ysFail("20007", "设备不在线");
                if (!c.supportPtz) return ysFail("60020", "不支持该命令");
                // ptz/mirror is accepted with no effect and is not recorded in ptz, unlike the
                // real cloud, which flips the camera's picture.
                if (path.equals("ptz/mirror")) return ysOk(null);
                ptz.add(new LinkedHashMap<>(Map.of("action", path.substring(4), "deviceSerial", c.serial,
                        "channelNo", "" + r.p("channelNo"), "direction", "" + r.p("direction"), "speed", "" + r.p("speed"))));
                return ysOk(null);
        }
    }

    static ShedServer.Reply ysOk(Object data) {
        return json(map("code", "200", "msg", "操作成功", "data", data));
    }

    static ShedServer.Reply ysFail(String code, String msg) {
        return json(map("code", code, "msg", msg));
    }
}
