// Stand-in for the app's servers (platform API, CAS + trace app, update host, WeChat oauth): one in-memory HTTP/HTTPS server.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Listens on the loopback address, port 80 (http) and 443 (https, key in stubs/server.jks), for the
 * host names of stubs/hosts, and dispatches on Host header, method and path. Everything it is sent is
 * kept in memory and answered from; {@link #reset()} forgets it. Adding a route is one line in the
 * static block: a "*" path segment matches any one segment and reaches the handler in Req.vars; the
 * first matching route wins, so put fixed paths before wildcard ones.
 */
public final class ShedServer {
    static final String PLATFORM = "platform.shedcloud.example", CAS = "trace.example",
            UPDATES = "updates.shedcloud.example", WEIXIN = "api.weixin.qq.com", WWW = "www.shedcloud.example";
    static final String PLATFORM_SERVICE = "http://www.shedcloud.example/",
            TRACE_SERVICE = "http://trace.shedcloud.example/trace/shiro-cas";
    static final String KEYSTORE = "stubs/server.jks";
    static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();
    private static final String APK_DIR = "/phone_update/raw/master/";
    private static final List<Route> ROUTES = new ArrayList<>();

    static {
        route("POST", CAS, "/cas/v1/tickets", ShedServer::casTgt);
        route("POST", CAS, "/cas/v1/tickets/*", ShedServer::casSt);
        route("POST", CAS, "/app/m/login", ShedServer::traceLogin);
        route("POST", PLATFORM, "/api/sessions/st/phone", ShedServer::login);
        route("GET", PLATFORM, "/api/users/exists", ShedServer::exists);
        route("GET", PLATFORM, "/api/users/smscodes", ShedServer::smsCode);
        route("POST", PLATFORM, "/api/users/phones", ShedServer::register);
        route("PUT", PLATFORM, "/api/users/phones/passwords", ShedServer::resetPassword);
        route("GET", PLATFORM, "/api/users/emails", ShedServer::resetMail);
        route("POST", WWW, "/password/reset", ShedServer::resetByMailLink);
        route("GET", PLATFORM, "/api/users/infos", ShedServer::userInfo);
        route("POST", PLATFORM, "/api/avoscloud/installations", ShedServer::installation);
        route("POST", PLATFORM, "/api/thirdsessions", ShedServer::thirdSession);
        route("PUT", PLATFORM, "/api/thirdusers", ShedServer::thirdBind);
        route("GET", WEIXIN, "/sns/oauth2/access_token", ShedServer::weixinToken);
        route("GET", UPDATES, APK_DIR + "no_onenet/version.json", ShedServer::version);
        route("GET", UPDATES, APK_DIR + "*", ShedServer::apk);
        HomeRoutes.register();
        AutomationRoutes.register();
        StrategyRoutes.register();
        CameraRoutes.register();
        InfoRoutes.register();
        FarmWorkRoutes.register();
        MineRoutes.register();
    }

    // ---- state ----

    static final class Account {
        String username, password, phone, email, installationId;
        final List<String> smartgates = new ArrayList<>();                 // sn of each smartgate it owns
    }

    /** Each smartgate by its sn, in the shape the app reads as ShedInfo: {"smartgate": {...}, "components": [...]}. */
    static final Map<String, Map<String, Object>> sheds = new LinkedHashMap<>();

    static final Map<String, Account> users = new LinkedHashMap<>();      // by username
    static final Map<String, String> tgts = new HashMap<>();              // TGT -> username
    static final Map<String, String[]> sts = new HashMap<>();             // ST -> {username, service}
    static final Map<String, String> tokens = new HashMap<>();            // platform session token -> username
    static final Map<String, String> traceTokens = new HashMap<>();       // trace AccessToken -> username
    static final Map<String, String> smsCodes = new HashMap<>();          // phone -> code last sent
    static final Map<String, String> resetMails = new HashMap<>();        // e-mail -> reset link last sent
    static final List<String> requests = new ArrayList<>();               // "METHOD host path" of each request
    static final List<String> secureRequests = new ArrayList<>();         // the same, of those that came over https
    static final Map<String, String> thirdBindings = new HashMap<>();     // "type/open_id" -> username
    static final Map<String, String> weixinCodes = new HashMap<>();       // WeChat auth code -> openid
    static int versionCode;
    static String versionDesc = "";
    static byte[] apk = new byte[0];
    private static final Random random = new Random();
    private static int seq;

    // ---- test hooks ----

    /** Forgets every account, ticket, token, code and the offered version. */
    public static synchronized void reset() {
        users.clear(); tgts.clear(); sts.clear(); tokens.clear(); traceTokens.clear();
        smsCodes.clear(); resetMails.clear(); thirdBindings.clear(); weixinCodes.clear(); requests.clear(); secureRequests.clear();
        sheds.clear();
        AutomationRoutes.reset();
        MineRoutes.reset();
        CameraRoutes.reset();
        InfoRoutes.reset();
        FarmWorkRoutes.reset();
        StrategyRoutes.reset();
        HomeRoutes.reset();
        setOfferedVersion(0, "");
    }

    /** An account, as if it had registered. */
    public static synchronized void addAccount(String username, String phone, String email, String password) {
        Account a = new Account();
        a.username = username;
        a.phone = phone;
        a.email = email;
        a.password = password;
        users.put(username, a);
    }

    /** A smartgate owned by username; shed is ShedInfo-shaped and its smartgate holds at least "sn". */
    @SuppressWarnings("unchecked")
    public static synchronized void addShed(String username, Map<String, Object> shed) {
        String sn = (String) ((Map<String, Object>) shed.get("smartgate")).get("sn");
        sheds.put(sn, shed);
        users.get(username).smartgates.add(sn);
    }

    /** The password the account now has, or null when there is no such account. */
    public static synchronized String password(String username) {
        Account a = users.get(username);
        return a == null ? null : a.password;
    }

    /** "METHOD host path" of each request since the last reset, oldest first. */
    public static synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The requests() that came over https. */
    public static synchronized List<String> secureRequests() {
        return new ArrayList<>(secureRequests);
    }

    /** The SMS code last "sent" to phone, or null. */
    public static synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The reset link last "mailed" to email, or null. */
    public static synchronized String lastResetMail(String email) {
        return resetMails.get(email);
    }

    /** Makes every platform session token and trace token invalid (CAS tickets stay). */
    public static synchronized void expireAllTokens() {
        tokens.clear();
        traceTokens.clear();
    }

    /** Offers versionCode with an apk of made-up bytes; 0 (the default) means no update. */
    public static synchronized void setOfferedVersion(int code, String desc) {
        versionCode = code;
        versionDesc = desc;
        apk = new byte[code > 0 ? 200 * 1024 : 0];
        new Random(code).nextBytes(apk);
    }

    public static synchronized byte[] offeredApk() {
        return apk.clone();
    }

    /** Lets WeChat's oauth answer code (once) with openid, as if the user had agreed in WeChat. */
    public static synchronized void addWeixinCode(String code, String openid) {
        weixinCodes.put(code, openid);
    }

    /** The installation id the app last set for username, or null. */
    public static synchronized String installationId(String username) {
        Account a = users.get(username);
        return a == null ? null : a.installationId;
    }

    // ---- CAS (trace.example) ----

    static Reply casTgt(Req r) {
        Account a = find(r.p("username"));
        if (a == null || !a.password.equals(r.p("password")))
            return text(400, "error.authentication.credentials.bad");
        String tgt = "TGT-" + (++seq) + "-" + id();
        tgts.put(tgt, a.username);
        return text(201, tgt).header("Location", (r.secure ? "https://" : "http://") + CAS + "/cas/v1/tickets/" + tgt);
    }

    /** An empty body on failure: the app takes any body as the ticket. */
    static Reply casSt(Req r) {
        String user = tgts.get(r.vars.get(0));
        if (user == null) return text(404, "");
        if (blank(r.p("service"))) return text(400, "");
        String st = "ST-" + (++seq) + "-" + id();
        sts.put(st, new String[]{user, r.p("service")});
        return text(200, st);
    }

    static Reply traceLogin(Req r) {
        String[] st = sts.remove(r.p("st"));
        if (st == null || !TRACE_SERVICE.equals(st[1]))
            return json(map("status", 400, "message", "ST无效"));
        String token = id();
        traceTokens.put(token, st[0]);
        return json(map("status", 200, "message", "success", "data", token));
    }

    // ---- platform: accounts ----

    static Reply login(Req r) {
        String[] st = sts.remove(r.p("st"));
        if (st == null || !st[1].equals(r.p("service"))) return code("10017", "ST无效");
        String token = id();
        tokens.put(token, st[0]);
        return code("1", map("username", st[0], "token", token));
    }

    static Reply exists(Req r) {
        String property = r.p("property");
        if (!"username".equals(property) && !"phone".equals(property) && !"email".equals(property))
            return fail("10015", "请求参数不合法");
        return ok(by(property, r.p(property)) == null ? "not found" : "found");
    }

    static Reply smsCode(Req r) {
        String phone = r.p("phone");
        if (phone == null || !phone.matches("\\d{11}")) return fail("10015", "请求参数不合法");
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return ok("sms code already send");
    }

    static Reply register(Req r) {
        String username = r.p("username"), password = r.p("password"), phone = r.p("phone"), email = r.p("email");
        if (blank(username) || blank(password) || blank(phone) || blank(r.p("sms_code")))
            return fail("10014", "请提供完整的参数列表");
        if (!r.p("sms_code").equals(smsCodes.get(phone))) return fail("10015", "验证码错误");
        if (by("username", username) != null || by("phone", username) != null) return fail("10015", "用户名已被注册");
        if (by("phone", phone) != null || by("username", phone) != null) return fail("10015", "手机号已被注册");
        if (!blank(email) && by("email", email) != null) return fail("10015", "邮箱已被注册");
        smsCodes.remove(phone);
        Account a = new Account();
        a.username = username;
        a.password = password;
        a.phone = phone;
        a.email = blank(email) ? null : email;
        users.put(username, a);
        return ok(map("username", username, "phone", phone, "email", a.email));
    }

    static Reply resetPassword(Req r) {
        String phone = r.p("phone"), code = r.p("smsCode");
        Account a = by("phone", phone);
        if (a == null) return fail("10015", "该手机号未注册");
        if (code == null || !code.equals(smsCodes.get(phone))) return fail("10015", "验证码错误");
        if (blank(r.p("password"))) return fail("10006", "请填写密码");
        smsCodes.remove(phone);
        a.password = r.p("password");
        return ok("password reset");
    }

    static Reply resetMail(Req r) {
        Account a = by("email", r.p("email"));
        if (a == null) return fail("10015", "该邮箱未注册");
        resetMails.put(a.email, "http://" + WWW + "/password/reset?key=" + id());
        return ok("email already send");
    }

    /** The page the reset mail links to: it sets the password of the account the link was sent for. */
    static Reply resetByMailLink(Req r) {
        for (Map.Entry<String, String> e : resetMails.entrySet()) {
            if (!e.getValue().endsWith("key=" + r.p("key")) || blank(r.p("password"))) continue;
            by("email", e.getKey()).password = r.p("password");
            resetMails.remove(e.getKey());
            return text(200, "password reset");
        }
        return text(400, "invalid link");
    }

    static Reply userInfo(Req r) {
        Account a = auth(r);
        if (a == null) return expired();
        List<Object> owned = new ArrayList<>();
        for (String sn : a.smartgates) owned.add(sheds.get(sn));
        return ok(map("username", a.username, "phone", a.phone, "email", a.email, "smartgates", owned));
    }

    static Reply installation(Req r) {
        Account a = auth(r);
        if (a == null) return expired();
        if (blank(r.p("installationId"))) return fail("10014", "请提供完整的参数列表");
        a.installationId = r.p("installationId");
        return ok("installation saved");
    }

    // ---- third-party sign-in ----

    /** A bare User: an empty session_token tells the app the openid is not bound yet. */
    static Reply thirdSession(Req r) {
        String username = thirdBindings.get(r.p("type") + "/" + r.p("open_id"));
        if (username == null) return json(map("session_token", ""));
        String token = id();
        tokens.put(token, username);
        return json(map("username", username, "session_token", token));
    }

    /** Binds type/open_id to the account named by username (or phone) and password. */
    static Reply thirdBind(Req r) {
        String type = r.p("type"), openId = r.p("open_id");
        if (blank(type) || blank(openId) || blank(r.p("username")) || blank(r.p("password")))
            return code("10014", "请提供完整的参数列表");
        if (!"qq".equals(type) && !"weixin".equals(type)) return code("10009", "不支持的三方登录类型");
        Account a = find(r.p("username"));
        if (a == null || !a.password.equals(r.p("password"))) return code("10008", "用户名和密码验证失败");
        for (Map.Entry<String, String> e : thirdBindings.entrySet())
            if (e.getKey().equals(type + "/" + openId) || (e.getKey().startsWith(type + "/") && e.getValue().equals(a.username)))
                return code("10010", "该用户已经被绑定");
        thirdBindings.put(type + "/" + openId, a.username);
        return code("1", "bind success");
    }

    static Reply weixinToken(Req r) {
        String openid = weixinCodes.remove(r.p("code"));
        if (openid == null) return json(map("errcode", 40029, "errmsg", "invalid code"));
        return json(map("access_token", id(), "expires_in", 7200, "refresh_token", id(), "openid", openid, "scope", "snsapi_userinfo"));
    }

    // ---- update check ----

    static Reply version(Req r) {
        return json(map("versionCode", versionCode, "url", "https://" + UPDATES + APK_DIR + apkName(), "desc", versionDesc, "size", apk.length));
    }

    static Reply apk(Req r) {
        if (versionCode <= 0 || !r.vars.get(0).equals(apkName())) return text(404, "Not Found");
        return new Reply(200, "application/vnd.android.package-archive", apk.clone());
    }

    private static String apkName() {
        return "shed_" + versionCode + ".apk";
    }

    // ---- helpers for handlers ----

    /** The account whose session token is in "Authorization: bearer TOKEN", or null. */
    static Account auth(Req r) {
        String header = r.headers.getFirst("Authorization");
        if (header == null || !header.toLowerCase().startsWith("bearer ")) return null;
        String username = tokens.get(header.substring(7).trim());
        return username == null ? null : users.get(username);
    }

    /** By user name, else by phone. */
    static Account find(String name) {
        Account a = by("username", name);
        return a != null ? a : by("phone", name);
    }

    static Account by(String field, String value) {
        if (blank(value)) return null;
        for (Account a : users.values()) {
            String v = field.equals("username") ? a.username : field.equals("phone") ? a.phone : a.email;
            if (value.equals(v)) return a;
        }
        return null;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Reply json(Object o) {
        return new Reply(200, "application/json;charset=UTF-8", new Gson().toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static Reply text(int status, String s) {
        return new Reply(status, "text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    /** The result/msg envelope (MyBaseBeanRespon, MapRespon, BaseMsgRespon, string routes). */
    static Reply ok(Object msg) {
        return json(map("result", "OK", "msg", msg));
    }

    /** MapRespon and BaseMsgRespon show msg; MyBaseBeanRespon shows code + result. */
    static Reply fail(String code, String msg) {
        return json(map("result", "ERROR", "code", code, "msg", msg));
    }

    /** The code/data envelope (MyBaseRespon, read through MyErrorCode). */
    static Reply code(String code, Object data) {
        return json(map("code", code, "data", data));
    }

    /** Bad or expired session token, in every shape the app checks: code 10001 (MyErrorCode), err
     *  (string routes), data (MyGsonRespon's fallback). */
    static Reply expired() {
        return json(map("code", "10001", "err", "请先登录", "data", "请先登录"));
    }

    // ---- plumbing ----

    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    static final class Req {
        final String method, host, path;
        final Headers headers;
        final Map<String, String> params = new HashMap<>();   // query, then form body
        final List<String> vars = new ArrayList<>();          // what the "*" segments matched
        final byte[] body;
        final boolean secure;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            secure = ex instanceof HttpsExchange;
            headers = ex.getRequestHeaders();
            String h = headers.getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
            path = ex.getRequestURI().getRawPath();
            body = readAll(ex.getRequestBody());
            parse(ex.getRequestURI().getRawQuery());
            String type = headers.getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded"))
                parse(new String(body, StandardCharsets.UTF_8));
        }

        String p(String key) {
            return params.get(key);
        }

        private void parse(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static final class Route {
        final String method, host;
        final String[] segments;
        final Handler handler;

        Route(String method, String host, String path, Handler handler) {
            this.method = method;
            this.host = host;
            this.segments = path.split("/", -1);
            this.handler = handler;
        }

        /** The "*" segments of path, or null when this route does not take it. */
        List<String> match(String method, String host, String path) {
            String[] s = path.split("/", -1);
            if (!this.method.equals(method) || !this.host.equals(host) || s.length != segments.length) return null;
            List<String> vars = new ArrayList<>();
            for (int i = 0; i < s.length; i++) {
                if (segments[i].equals("*")) vars.add(URLDecoder.decode(s[i], StandardCharsets.UTF_8));
                else if (!segments[i].equals(s[i])) return null;
            }
            return vars;
        }
    }

    private static HttpServer http;
    private static HttpsServer https;

    static void route(String method, String host, String path, Handler handler) {
        ROUTES.add(new Route(method, host, path, handler));
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req(ex);
            reply = null;
            synchronized (ShedServer.class) {
                String line = r.method + " " + r.host + " " + r.path;
                requests.add(line);
                if (r.secure) secureRequests.add(line);
                for (Route route : ROUTES) {
                    List<String> vars = route.match(r.method, r.host, r.path);
                    if (vars == null) continue;
                    r.vars.addAll(vars);
                    reply = route.handler.handle(r);
                    break;
                }
            }
            if (reply == null) {
                System.err.println("ShedServer: no route for " + r.method + " " + r.host + r.path);
                reply = text(404, "no route for " + r.method + " " + r.host + r.path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = text(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Starts both listeners unless already running; a busy port throws IllegalStateException. */
    public static synchronized void start() {
        if (http != null) return;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer plain = null;
        try {
            plain = HttpServer.create();
            plain.bind(new InetSocketAddress(loopback, 80), 0);
            HttpsServer secure = HttpsServer.create();
            secure.bind(new InetSocketAddress(loopback, 443), 0);
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(KEYSTORE)) {
                ks.load(in, KEYSTORE_PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, KEYSTORE_PASSWORD);
            // The JDK's own TLS, whatever provider the JVM it runs in puts first (Robolectric adds Conscrypt).
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            secure.setHttpsConfigurator(new HttpsConfigurator(ssl));
            plain.createContext("/", ShedServer::dispatch);
            secure.createContext("/", ShedServer::dispatch);
            plain.start();
            secure.start();
            http = plain;
            https = secure;
        } catch (BindException e) {
            if (plain != null) plain.stop(0);
            throw new IllegalStateException("ShedServer: port 80 or 443 on " + loopback + " is busy", e);
        } catch (Exception e) {
            if (plain != null) plain.stop(0);
            throw new IllegalStateException("ShedServer: cannot start (keystore " + KEYSTORE + "?)", e);
        }
    }

    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        https.stop(0);
        http = null;
        https = null;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("ShedServer listening on " + InetAddress.getLoopbackAddress() + " ports 80 and 443");
        Thread.currentThread().join();
    }
}
