/*
 * Static client for the farm-tracing backend. It builds every endpoint address from fixed base
 * strings and keeps one shared token that each request reads at call time, so a token set through
 * setToken applies to all later calls. Each request method packs its arguments either as a
 * URL-encoded form string via encode or as a JSON map via Gson. It then sends them through a new
 * UrlConnectionUtil chain, logs the raw response, and parses it into a bean. Network and parsing
 * exceptions propagate to the caller.
 */
package com.app.farmwork.utils;

import android.util.Log;

import com.app.farmwork.Beans.BaseMessage;
import com.app.farmwork.Beans.CategoryListBean;
import com.app.farmwork.Beans.FarmingListBean;
import com.app.farmwork.Beans.HarvestBean;
import com.app.farmwork.Beans.ImageUrlBean;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpUtil {
    private static final String TAG = "HttpUtil";
    /**
     * Base address for most endpoints below. Java runs static initializers in textual order, so
     * each derived constant is concatenated once, when the class initializes. For example,
     * CATEGORY_TOP_GET_URL becomes this value plus "/common/getTopCategory".
     */
    private static String URL = "http://trace.example/app";
    private static String CAS_ST_URL = "";
    public static String CAS_TGT_URL = "https://trace.example/cas/v1/tickets";
    /**
     * Shared by every request method through getToken. It is null until setToken is called.
     */
    private static String token;

    /**
     * Replaces the token for all requests made after this call, including requests from other
     * callers, since the field is static.
     */
    public static void setToken(String token) {
        HttpUtil.token = token;
    }

    public static String getToken() {
        return HttpUtil.token;
    }

    public static void setCasStUrl(String casStUrl) {
        HttpUtil.CAS_ST_URL = casStUrl;
    }

    /**
     * Login and sign-up addresses are written out in full with https rather than built from URL.
     */
    public static String LOGIN_URL = "https://trace.example/app/m/login";
    private static String SIGN_UP_URL = "https://trace.example/app/m/signUp";
    public static String CATEGORY_TOP_GET_URL = URL + "/common/getTopCategory";
    public static String CATEGORY_CHILD_GET_URL = URL + "/common/getChildCategory";
    public static String PRODUCT_LIST_GET_URL = URL + "/batch/getProductList";

    public static String BATCH_ADD_URL = URL + "/batch/add";
    public static String BATCH_EDIT_URL = URL + "/batch/edit";
    public static String BATCH_DELETE_URL = URL + "/batch/delete";
    public static String BATCH_DETAIL_URL = URL + "/batch/view";
    public static String BATCH_HARVEST_URL = URL + "/batch/harvest";
    public static String BATCH_FINISH_URL = URL + "/batch/finish";
    public static String BATCH_LIST_URL = URL + "/batch/list";

    public static String IMAGE_UPLOAD_URL = URL + "/common/upload";

    public static String FARMING_TYPE_GET_URL = URL + "/common/getFarmingType";
    public static String FARMING_ADD_URL = URL + "/farming/add";
    public static String FARMING_EDIT_URL = URL + "/farming/edit";
    public static String FARMING_DELETE_URL = URL + "/farming/delete";
    public static String FARMING_DETAIL_URL = URL + "/farming/view";
    public static String FARMING_LIST_URL = URL + "/common/getFarminglist";


    /**
     * String.valueOf turns a null argument into the text "null" before encoding. Spaces become '+'
     * and reserved characters are percent-escaped, so "a b&c" becomes "a+b%26c" and cannot split
     * the form string.
     */
    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * Sends both credentials as a form body of the form loginName=...&password=..., with each
     * value passed through encode. The reply is parsed as BaseMessage.
     */
    public static BaseMessage signUp(String loginName, String password) throws Exception {
        String params = "loginName=" + encode(loginName) + "&password=" + encode(password);

        BaseMessage baseMessage = new Gson().fromJson(new UrlConnectionUtil()
                .toPostConnection(SIGN_UP_URL, params)
                .setTokenConnect(HttpUtil.getToken())
                .getResult(), BaseMessage.class);

        return baseMessage;
    }

    public static CategoryListBean getTopCategory() throws Exception {

        // Plain GET with no parameters. The current token is attached before getResult runs the
        // request.
        String result = new UrlConnectionUtil()
                .toGetConnection(CATEGORY_TOP_GET_URL)
                .setTokenConnect(HttpUtil.getToken())
                .getResult();

        Log.e("keke", result);

        return new Gson().fromJson(result, CategoryListBean.class);
    }

    public static CategoryListBean getChildCategory(String categoryId) throws Exception {

        // The category id travels in the query string, so it is encoded to keep characters such as
        // '&' or '=' from breaking the URL.
        String result = new UrlConnectionUtil()
                .toGetConnection(CATEGORY_CHILD_GET_URL + "?categoryId=" + encode(categoryId))
                .setTokenConnect(HttpUtil.getToken())
                .getResult();

        Log.e("keke", result);

        return new Gson().fromJson(result, CategoryListBean.class);
    }

    public static CategoryListBean getProductList() throws Exception {
        // The product list reply is parsed with the same CategoryListBean shape as the category
        // calls.
        String result = new UrlConnectionUtil()
                .toGetConnection(PRODUCT_LIST_GET_URL)
                .setTokenConnect(HttpUtil.getToken())
                .getResult();

        Log.e("keke", result);

        return new Gson().fromJson(result, CategoryListBean.class);
    }

    /**
     * 添加地块.
     *
     * @param categoryId 地块分类 Id
     * @param startDate  种植时间
     * @param productId  产品ID
     * @param harvestDate 预计收获时间
     * @param amount      预计产量
     * @param area  种植面积
     * @param serialNumber  编码
     * @return 添加批次 BaseMessage
     * @throws Exception 异常
     */
    public static BaseMessage addBatch(String categoryId, Long startDate, String productId, Long harvestDate, int amount, int area, String serialNumber) throws Exception {

        // Map keys are the server's field names exactly as written, including
        // "exceptedHarvestDate" and "sn". Renaming a key changes the request the server receives.
        // The amount and area ints are serialized as JSON numbers.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("categoryId", categoryId);
        params.put("startDate", startDate);
        params.put("productId", productId);
        params.put("exceptedHarvestDate", harvestDate);
        params.put("expectedYields", amount);
        params.put("plantingArea", area);
        params.put("sn", serialNumber);
        String json = new Gson().toJson(params);


        // The JSON body needs the application/json content type. The form-encoded calls in this
        // class do not set it.
        String result = new UrlConnectionUtil()
                .toPostConnection(BATCH_ADD_URL, json)
                .setRequestProperty("Content-Type", "application/json")
                .setTokenConnect(HttpUtil.getToken())
                .getResult();

        Log.e("keke_addBatch", result);

        return new Gson().fromJson(result, BaseMessage.class);
    }


    /**
     * 编辑地块.
     *
     * @param harvestId  地块ID
     * @param categoryId 地块分类
     * @param startDate  种植时间
     * @param productId  产品ID
     * @param harvestDate 预计收获时间
     * @param amount      预计产量
     * @param area  种植面积
     * @param serialNumber  编码
     * @return 编辑批次 BaseMessage
     * @throws Exception 异常
     */
    public static BaseMessage editBatch(String harvestId, String categoryId, Long startDate, String productId, Long harvestDate, int amount, int area, String serialNumber) throws Exception {

        Map<String, Object> params = new HashMap<String, Object>();
        // Same body as addBatch plus "id", which selects the batch to change.
        params.put("id", harvestId);
        params.put("categoryId", categoryId);
        params.put("startDate", startDate);
        params.put("productId", productId);
        params.put("exceptedHarvestDate", harvestDate);
        params.put("expectedYields", amount);
        params.put("plantingArea", area);
        params.put("sn", serialNumber);
        String json = new Gson().toJson(params);


        String result = new UrlConnectionUtil()
                .toPostConnection(BATCH_EDIT_URL, json)
                .setRequestProperty("Content-Type", "application/json")
                .setTokenConnect(HttpUtil.getToken())
                .getResult();

        Log.e("keke", result);

        return new Gson().fromJson(result, BaseMessage.class);
    }


    /**
     * 删除地块.
     * @param harvestId 地块id
     */
    public static BaseMessage deleteBatch(String harvestId) throws Exception {

        // Unlike add and edit, deletion sends a form body id=<encoded id> instead of JSON.
        String result = new UrlConnectionUtil()
                .toPostConnection(BATCH_DELETE_URL, "id=" + encode(harvestId))
                .setTokenConnect(HttpUtil.getToken())
                .getResult();

        Log.e("keke", result);

        return new Gson().fromJson(result, BaseMessage.class);
    }


    /**
     * 收获批次.
     * @param harvestId 地块Id
     * @param harvestDate 收获时间
     * @param amount 收获量
     */
    public static HarvestBean batchHarvest(String harvestId, Long harvestDate, int amount) throws Exception {

        Map<String, Object> params = new HashMap<String, Object>();
        // The batch id goes out under "parentBatchId". The reply is parsed as HarvestBean rather
        // than BaseMessage.
        params.put("parentBatchId", harvestId);
        params.put("harvestDate", harvestDate);
        params.put("harvestYield", amount);
        String jsonStr = new Gson().toJson(params);


        String result = new UrlConnectionUtil()
                .toPostConnection(BATCH_HARVEST_URL, jsonStr)
                .setRequestProperty("Content-Type", "application/json")
                .setTokenConnect(HttpUtil.getToken())
                .getResult();

        Log.e("keke", result);

        return new Gson().fromJson(result, HarvestBean.class);
    }

    /**
     * 结束生产.
     * @param harvestId 地块Id
     * @param endDate 结束日期
     */
    public static BaseMessage batchFinish(String harvestId, Long endDate) throws Exception {

        Map<String, Object> params = new HashMap<String, Object>();
        // Sends the batch id and end date as a two-key JSON object.
        params.put("id", harvestId);
        params.put("endDate", endDate);
        String jsonStr = new Gson().toJson(params);


        String result = new UrlConnectionUtil()
                .toPostConnection(BATCH_FINISH_URL, jsonStr)
                .setRequestProperty("Content-Type", "application/json")
                .setTokenConnect(HttpUtil.getToken())
                .getResult();

        Log.e("keke", result);

        return new Gson().fromJson(result, BaseMessage.class);
    }

    /**
     * 获取农事类型.
     */
    public static CategoryListBean getFarmingType() throws Exception {

        // A GET that still sets the JSON content type before attaching the token.
        String result = new UrlConnectionUtil()
                .toGetConnection(FARMING_TYPE_GET_URL)
                .setRequestProperty("Content-Type", "application/json")
                .setTokenConnect(HttpUtil.getToken())
                .getResult();

        Log.e("keke", result);

        return new Gson().fromJson(result, CategoryListBean.class);
    }

    /**
     * 添加农事活动.
     * @param batchId 地块Id
     * @param farmingTypeId 农事活动分类Id
     * @param farmingName 农事活动分类名称
     * @param agriculturalInputs 农资投入
     * @param agriculturalBrand 农资品牌
     * @param remarks 备注
     * @param imageList 图片列表
     */
    public static BaseMessage addFarming(String batchId, String farmingTypeId, String farmingName, String agriculturalInputs, String agriculturalBrand, String remarks, List<ImageUrlBean> imageList) throws Exception {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("batchId", batchId);
        params.put("farmingTypeId", farmingTypeId);
        params.put("farmingName", farmingName);
        params.put("agriculturalInputs", agriculturalInputs);
        params.put("agriculturalBrand", agriculturalBrand);
        // Remarks and images are optional. When null, their keys are left out of the map entirely.
        if(remarks != null){
            params.put("remarks", remarks);
        }
        if(imageList != null){
            params.put("imageList", imageList);
        }

        String jsonStr = new Gson().toJson(params);

        String result = new UrlConnectionUtil()
                .toPostConnection(FARMING_ADD_URL, jsonStr)
                .setRequestProperty("Content-Type", "application/json")
                .setTokenConnect(HttpUtil.getToken())
                .getResult();

        Log.e("keke", result);

        return new Gson().fromJson(result, BaseMessage.class);
    }

    /**
     * 编辑农事活动.
     * @param farmingId 农事Id
     * @param batchId 地块Id
     * @param farmingTypeId 农事活动分类
     * @param farmingName 农事活动名称
     * @param agriculturalInputs 农资投入
     * @param agriculturalBrand 农资品牌
     * @param remarks 备注
     * @param imageList 图片列表 String id
     */
    public static BaseMessage editFarming(String farmingId, String batchId, String farmingTypeId, String farmingName, String agriculturalInputs, String agriculturalBrand, String remarks, List<String> imageList) throws Exception {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", farmingId);
        params.put("batchId", batchId);
        params.put("farmingTypeId", farmingTypeId);
        params.put("farmingName", farmingName);
        params.put("agriculturalInputs", agriculturalInputs);
        params.put("agriculturalBrand", agriculturalBrand);
        if(remarks != null){
            params.put("remarks", remarks);
        }
        if(imageList != null){
            // Here imageList holds plain strings, so Gson writes a JSON array of strings.
            // addFarming takes ImageUrlBean objects, which serialize as JSON objects.
            params.put("imageList", imageList);
        }

        String jsonStr = new Gson().toJson(params);

        String result = new UrlConnectionUtil()
                .toPostConnection(FARMING_EDIT_URL, jsonStr)
                .setRequestProperty("Content-Type", "application/json")
                .setTokenConnect(HttpUtil.getToken())
                .getResult();

        Log.e("keke", result);

        return new Gson().fromJson(result, BaseMessage.class);
    }

    /**
     * 删除农事.
     * @param farmingId 农事ID
     */
    public static BaseMessage deleteFarming(String farmingId) throws Exception {

        // Form body id=<encoded id>, as with deleteBatch.
        String result = new UrlConnectionUtil()
                .toPostConnection(FARMING_DELETE_URL, "id=" + encode(farmingId))
                .setTokenConnect(HttpUtil.getToken())
                .getResult();

        Log.e("keke", result);

        return new Gson().fromJson(result, BaseMessage.class);
    }

    /**
     * 查询农事活动详情.
     * @param farmingId 农事活动ID
     */
    public static BaseMessage getFarmingView(String farmingId) throws Exception {

        // Detail lookup is a POST with a form-encoded id, not a GET. The reply is parsed only as
        // BaseMessage.
        String result = new UrlConnectionUtil()
                .toPostConnection(FARMING_DETAIL_URL, "id=" + encode(farmingId))
                .setTokenConnect(HttpUtil.getToken())
                .getResult();

        Log.e("keke", result);

        return new Gson().fromJson(result, BaseMessage.class);
    }


    /**
     * 查询农事列表.
     * @param pageNo 当前页
     * @param pageSize 每页大小
     * @param batchId 地块ID
     * @param farmingType 农事类型
     */
    public static FarmingListBean getFarmingList(int pageNo, int pageSize, String batchId, String farmingType) throws Exception {

        // Builds nested JSON. For pageNo 1, pageSize 10 and batch "b1" this gives
        // {"condition":{"page":{"pageNo":1,"pageSize":10},"batchId":"b1"}}. "farmingTypeId" is
        // added inside condition only when a type is given.
        Map<String, Object> condition = new HashMap<String, Object>();
        Map<String, Object> page = new HashMap<String, Object>();
        page.put("pageNo", pageNo);
        page.put("pageSize", pageSize);
        condition.put("page", page);
        condition.put("batchId", batchId);
        if(farmingType != null){
            condition.put("farmingTypeId", farmingType);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("condition", condition);
        String jsonStr = new Gson().toJson(params);

        String result = new UrlConnectionUtil()
                .toPostConnection(FARMING_LIST_URL, jsonStr)
                .setRequestProperty("Content-Type", "application/json")
                .setTokenConnect(HttpUtil.getToken())
                .getResult();

        // Unlike the other calls, the raw response is not logged before parsing.
        return new Gson().fromJson(result, FarmingListBean.class);
    }


    /**
     * 图片上传.
     *
     * @param url  图片url
     * @throws Exception     异常
     */
    public static BaseMessage uploadImage(String url) throws Exception {

        // The image address is handed to toPostConnection as its second argument. uploadConnect
        // replaces setTokenConnect in the chain and receives the token.
        String result = new UrlConnectionUtil()
                .toPostConnection(IMAGE_UPLOAD_URL, url)
                .uploadConnect(HttpUtil.getToken())
                .getResult();

        Log.e("keke", result);

        return new Gson().fromJson(result, BaseMessage.class);
    }


}
