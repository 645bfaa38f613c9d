package server;

import static server.ShedServer.CAS;
import static server.ShedServer.PLATFORM;
import static server.ShedServer.auth;
import static server.ShedServer.blank;
import static server.ShedServer.code;
import static server.ShedServer.expired;
import static server.ShedServer.fail;
import static server.ShedServer.json;
import static server.ShedServer.map;
import static server.ShedServer.route;
import static server.ShedServer.sheds;
import static server.ShedServer.traceTokens;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's routes for the app's farm-work part: the trace app on trace.example (batches,
 * farming records, harvests, image upload; the AccessToken header from /app/m/login, an unknown one
 * answered with status 307) and the platform's crop history route these screens call.
 */
public final class FarmWorkRoutes {
    static final String[] FARMING_TYPES = {"播种操作", "灌溉管理", "病虫防治", "水肥管理", "采收操作", "其他操作"};
    static final Map<String, List<Map<String, Object>>> products = new LinkedHashMap<>();  // username -> products
    static final Map<String, Map<String, Object>> batches = new LinkedHashMap<>();        // by id, oldest first
    static final Map<String, Map<String, Object>> records = new LinkedHashMap<>();        // farming records by id
    static final Map<String, byte[]> images = new LinkedHashMap<>();                      // url -> bytes uploaded
    static final List<Map<String, Object>> cropHistories = new ArrayList<>();
    private static int seq;

    static void register() {
        route("GET", CAS, "/app/batch/getProductList", FarmWorkRoutes::productList);
        route("GET", CAS, "/app/common/getFarmingType", FarmWorkRoutes::farmingTypes);
        route("POST", CAS, "/app/batch/add", FarmWorkRoutes::addBatch);
        route("POST", CAS, "/app/batch/list", FarmWorkRoutes::batchList);
        route("POST", CAS, "/app/batch/view", FarmWorkRoutes::batchView);
        route("POST", CAS, "/app/batch/delete", FarmWorkRoutes::deleteBatch);
        route("POST", CAS, "/app/batch/harvest", FarmWorkRoutes::harvest);
        route("POST", CAS, "/app/batch/finish", FarmWorkRoutes::finish);
        route("POST", CAS, "/app/common/upload", FarmWorkRoutes::upload);
        route("GET", CAS, "/app/common/images/*", FarmWorkRoutes::image);
        route("POST", CAS, "/app/farming/add", FarmWorkRoutes::addFarming);
        route("POST", CAS, "/app/common/getFarminglist", FarmWorkRoutes::farmingList);
        route("POST", CAS, "/app/farming/delete", FarmWorkRoutes::deleteFarming);
        route("POST", PLATFORM, "/api/smartgates/crophistories", FarmWorkRoutes::cropHistory);
    }

    static void reset() {
        products.clear(); batches.clear(); records.clear(); images.clear(); cropHistories.clear();
        seq = 0;
    }

    // ---- test hooks ----

    /** A product the user added on the trace web site; gives its id. */
    public static synchronized String addProduct(String username, String name) {
        String id = "P" + (++seq);
        products.computeIfAbsent(username, k -> new ArrayList<>()).add(map("id", id, "name", name, "owner", username));
        return id;
    }

    /** A batch of the user's product on the shed sn, planted today and to be harvested in 30 days,
     *  with its crop on the shed, as the app's add screen leaves it; gives its id. */
    @SuppressWarnings("unchecked")
    public static synchronized String addBatch(String username, String sn, String productName) {
        String productId = addProduct(username, productName);
        long now = System.currentTimeMillis();
        String id = newBatch(username, map("productId", productId, "sn", sn, "startDate", now,
                "exceptedHarvestDate", now + 30L * 86400000, "expectedYields", 100, "plantingArea", 50));
        ((List<Object>) sheds.get(sn).computeIfAbsent("crops", k -> new ArrayList<>())).add(map("batch_id", id, "plant_name", productName));
        return id;
    }

    /** A farming record of the batch, of the first type, with the images given by url; gives its id. */
    public static synchronized String addRecord(String batchId, String name, String... imageUrls) {
        List<Object> imageList = new ArrayList<>();
        for (String url : imageUrls) imageList.add(map("imageUrl", url));
        Map<String, Object> b = batches.get(batchId);
        return newRecord((String) b.get("owner"), map("batchId", batchId, "farmingTypeId", "T1", "farmingName", name,
                "agriculturalInputs", "尿素", "agriculturalBrand", "史丹利", "imageList", imageList));
    }

    /** The batch as kept (with "subBatchs"), or null. */
    public static synchronized Map<String, Object> batch(String id) {
        return batches.get(id);
    }

    /** The farming records of the batch as kept, oldest first. */
    public static synchronized List<Map<String, Object>> records(String batchId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : records.values()) if (batchId.equals(f.get("batchId"))) list.add(f);
        return list;
    }

    /** The bytes uploaded to this image url, or null. */
    public static synchronized byte[] image(String url) {
        return images.get(url);
    }

    /** The crops on the shed sn (ShedInfo "crops"), or an empty list. */
    @SuppressWarnings("unchecked")
    public static synchronized List<Map<String, Object>> crops(String sn) {
        Map<String, Object> shed = sheds.get(sn);
        Object crops = shed == null ? null : shed.get("crops");
        return crops == null ? new ArrayList<>() : new ArrayList<>((List<Map<String, Object>>) crops);
    }

    public static synchronized List<Map<String, Object>> cropHistories() {
        return new ArrayList<>(cropHistories);
    }

    // ---- trace app ----

    static ShedServer.Reply productList(ShedServer.Req r) {
        String user = user(r);
        if (user == null) return tokenExpired();
        return done(products.getOrDefault(user, new ArrayList<>()));
    }

    static ShedServer.Reply farmingTypes(ShedServer.Req r) {
        if (user(r) == null) return tokenExpired();
        List<Object> types = new ArrayList<>();
        for (int i = 0; i < FARMING_TYPES.length; i++) types.add(map("id", "T" + (i + 1), "name", FARMING_TYPES[i]));
        return done(types);
    }

    static ShedServer.Reply addBatch(ShedServer.Req r) {
        String user = user(r);
        if (user == null) return tokenExpired();
        Map<String, Object> in = body(r);
        if (product(user, (String) in.get("productId")) == null) return bad("请选择产品");
        if (!ShedServer.users.get(user).smartgates.contains(in.get("sn"))) return bad("请选择地皮");
        if (in.get("startDate") == null || in.get("exceptedHarvestDate") == null) return bad("请选择日期");
        return done(newBatch(user, in));
    }

    static ShedServer.Reply batchList(ShedServer.Req r) {
        String user = user(r);
        if (user == null) return tokenExpired();
        Map<String, Object> condition = obj(body(r).get("condition"));
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> b : batches.values())
            if (user.equals(b.get("owner")) && matches(b, condition, "sn", "status", "categoryId")) found.add(0, b);
        return done(map("page", page(found, obj(condition.get("page")))));
    }

    static ShedServer.Reply batchView(ShedServer.Req r) {
        String user = user(r);
        if (user == null) return tokenExpired();
        Map<String, Object> b = own(user, r.p("id"));
        return b == null ? bad("批次不存在") : done(b);
    }

    static ShedServer.Reply deleteBatch(ShedServer.Req r) {
        String user = user(r);
        if (user == null) return tokenExpired();
        if (own(user, r.p("id")) == null) return bad("批次不存在");
        batches.remove(r.p("id"));
        records.values().removeIf(f -> r.p("id").equals(f.get("batchId")));
        return done("删除成功");
    }

    @SuppressWarnings("unchecked")
    static ShedServer.Reply harvest(ShedServer.Req r) {
        String user = user(r);
        if (user == null) return tokenExpired();
        Map<String, Object> in = body(r);
        Map<String, Object> b = own(user, (String) in.get("parentBatchId"));
        if (b == null) return bad("批次不存在");
        if ("2".equals(b.get("status"))) return bad("批次已结束");
        if (in.get("harvestDate") == null || num(in.get("harvestYield")) <= 0) return bad("请填写采摘日期和产量");
        List<Object> subs = (List<Object>) b.get("subBatchs");
        Map<String, Object> sub = map("id", "S" + (++seq), "parentBatchId", b.get("id"),
                "traceNo", b.get("extBatchNo") + "-" + (subs.size() + 1), "harvestDt", num(in.get("harvestDate")),
                "harvestYield", num(in.get("harvestYield")));
        subs.add(sub);
        b.put("status", "1");
        return done(sub);
    }

    static ShedServer.Reply finish(ShedServer.Req r) {
        String user = user(r);
        if (user == null) return tokenExpired();
        Map<String, Object> in = body(r);
        Map<String, Object> b = own(user, (String) in.get("id"));
        if (b == null) return bad("批次不存在");
        if ("2".equals(b.get("status"))) return bad("批次已结束");
        b.put("status", "2");
        b.put("endDate", num(in.get("endDate")));
        return done("结束成功");
    }

    static ShedServer.Reply upload(ShedServer.Req r) {
        if (user(r) == null) return tokenExpired();
        byte[] file = filePart(r);
        if (file == null || file.length == 0) return bad("请选择文件");
        String url = "http://" + CAS + "/app/common/images/" + (++seq) + ".jpg";
        images.put(url, file);
        return done(url);
    }

    static ShedServer.Reply image(ShedServer.Req r) {
        byte[] bytes = images.get("http://" + CAS + r.path);
        return bytes == null ? ShedServer.text(404, "Not Found") : new ShedServer.Reply(200, "image/jpeg", bytes);
    }

    static ShedServer.Reply addFarming(ShedServer.Req r) {
        String user = user(r);
        if (user == null) return tokenExpired();
        Map<String, Object> in = body(r);
        if (own(user, (String) in.get("batchId")) == null) return bad("批次不存在");
        if (typeName((String) in.get("farmingTypeId")) == null) return bad("请选择农事类型");
        if (blank((String) in.get("farmingName"))) return bad("请输入农事标题");
        return done(newRecord(user, in));
    }

    static ShedServer.Reply farmingList(ShedServer.Req r) {
        String user = user(r);
        if (user == null) return tokenExpired();
        Map<String, Object> condition = obj(body(r).get("condition"));
        if (own(user, (String) condition.get("batchId")) == null) return bad("批次不存在");
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> f : records.values())
            if (matches(f, condition, "batchId", "farmingTypeId")) found.add(0, f);
        return done(map("page", page(found, obj(condition.get("page")))));
    }

    static ShedServer.Reply deleteFarming(ShedServer.Req r) {
        String user = user(r);
        if (user == null) return tokenExpired();
        Map<String, Object> f = records.get(r.p("id"));
        if (f == null || own(user, (String) f.get("batchId")) == null) return bad("农事不存在");
        records.remove(r.p("id"));
        return done("删除成功");
    }

    // ---- platform: crops of a smartgate ----

    static ShedServer.Reply cropHistory(ShedServer.Req r) {
        ShedServer.Account a = auth(r);
        if (a == null) return expired();
        if (!a.smartgates.contains(r.p("smartgate_sn"))) return code("10004", "该主机不属于您");
        Map<String, Object> h = new LinkedHashMap<>();
        for (String k : Arrays.asList("batch_id", "batch_id_child", "plant_name", "plant_time", "harvest_time", "harvest_weight", "smartgate_sn"))
            h.put(k, r.p(k));
        cropHistories.add(h);
        return code("1", h);
    }

    // ---- helpers ----

    private static String newBatch(String user, Map<String, Object> in) {
        String id = "B" + (++seq);
        Map<String, Object> b = map("id", id, "owner", user, "productId", in.get("productId"),
                "productName", product(user, (String) in.get("productId")).get("name"), "status", "0",
                "startDate", num(in.get("startDate")), "exceptedHarvestDate", num(in.get("exceptedHarvestDate")),
                "plantingArea", num(in.get("plantingArea")), "expectedYields", num(in.get("expectedYields")),
                "sn", in.get("sn"), "extBatchNo", String.format("PC%05d", seq), "subBatchs", new ArrayList<>());
        batches.put(id, b);
        return id;
    }

    private static String newRecord(String user, Map<String, Object> in) {
        String id = "F" + (++seq);
        Map<String, Object> f = map("id", id, "batchId", in.get("batchId"), "farmingTypeId", in.get("farmingTypeId"),
                "farmingType", typeName((String) in.get("farmingTypeId")), "farmingName", in.get("farmingName"),
                "createName", user, "agriculturalInputs", in.get("agriculturalInputs"),
                "agriculturalBrand", in.get("agriculturalBrand"), "remarks", in.get("remarks"),
                "createDt", System.currentTimeMillis(),
                "imageList", in.get("imageList") == null ? new ArrayList<>() : in.get("imageList"));
        records.put(id, f);
        return id;
    }

    private static String typeName(String typeId) {
        for (int i = 0; i < FARMING_TYPES.length; i++) if (("T" + (i + 1)).equals(typeId)) return FARMING_TYPES[i];
        return null;
    }

    private static Map<String, Object> product(String user, String id) {
        for (Map<String, Object> p : products.getOrDefault(user, new ArrayList<>())) if (p.get("id").equals(id)) return p;
        return null;
    }

    private static Map<String, Object> own(String user, String batchId) {
        Map<String, Object> b = batchId == null ? null : batches.get(batchId);
        return b != null && user.equals(b.get("owner")) ? b : null;
    }

    private static boolean matches(Map<String, Object> item, Map<String, Object> condition, String... keys) {
        for (String k : keys) if (condition.get(k) != null && !condition.get(k).equals(item.get(k))) return false;
        return true;
    }

    /** One page of items: {"count", "last" (the last page number), "list"}. */
    private static Map<String, Object> page(List<Object> items, Map<String, Object> page) {
        int no = Math.max(1, (int) num(page.get("pageNo"))), size = Math.max(1, (int) num(page.get("pageSize")));
        int from = Math.min(items.size(), (no - 1) * size), to = Math.min(items.size(), from + size);
        return map("count", items.size(), "last", Math.max(1, (items.size() + size - 1) / size), "list", items.subList(from, to));
    }

    /** The user of the AccessToken header, or null. */
    private static String user(ShedServer.Req r) {
        String token = r.headers.getFirst("AccessToken");
        return token == null ? null : traceTokens.get(token);
    }

    private static ShedServer.Reply done(Object data) {
        return json(map("status", 200, "message", "success", "data", data));
    }

    private static ShedServer.Reply bad(String message) {
        return json(map("status", 400, "message", message));
    }

    private static ShedServer.Reply tokenExpired() {
        return json(map("status", 307, "message", "token已失效"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> body(ShedServer.Req r) {
        Map<String, Object> m = new Gson().fromJson(new String(r.body, StandardCharsets.UTF_8), Map.class);
        return m == null ? new LinkedHashMap<>() : m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> obj(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    /** A JSON number (Gson reads them as Double) as a long; 0 when absent. */
    private static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : 0;
    }

    /** The bytes of the multipart body's file part, or null. */
    private static byte[] filePart(ShedServer.Req r) {
        String type = r.headers.getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) return null;
        byte[] delimiter = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        int disposition = body.indexOf("filename=\"");
        if (disposition < 0) return null;
        int start = body.indexOf("\r\n\r\n", disposition) + 4;
        int end = body.indexOf(new String(delimiter, StandardCharsets.ISO_8859_1), start);
        return start < 4 || end < 0 ? null : Arrays.copyOfRange(r.body, start, end);
    }
}
