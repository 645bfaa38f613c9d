/*
 * Builds and queues the app's HTTP calls to its shed platform, a traceability (batch and farming)
 * service, a camera cloud open API, weather endpoints and a device-data API. Each static method
 * creates a NoHttp string request, attaches form fields, query text or a JSON body, and hands it
 * to BaseActivity.addNoHttpRequest with an integer what id and a response handler from MyHttpJson
 * or a Gson-based responder. Platform calls send an Authorization bearer header built from
 * WapiUtil's session token. Traceability calls send an AccessToken header from HttpUtil and carry
 * a TokenExpireCallback that rebuilds the same request; anewGetToken chains casST, casToken and
 * HttpUtil.setToken before firing such a hook, so the rebuilt request carries the new token.
 * Replies are decoded through an envelope chosen per endpoint (BaseBean, BaseMessage, YSBaseBean,
 * Base, a plain class or a string), and the only shared statics are a date formatter, a hostname
 * verifier and the briefing base URL.
 */
package com.app.garbelia.http;

import android.util.Log;

import chihane.jdaddressselector.model.CategoryBean;

import com.app.adds.MyLog;
import com.app.commons.Article;
import com.app.commons.Base;
import com.app.commons.BaseBean;
import com.app.garbelia.beans.Crop;
import com.app.commons.Page;
import com.app.commons.User;
import com.app.commons.Version;
import com.app.commons.WXToken;
import com.app.farmwork.Beans.BaseMessage;
import com.app.farmwork.Beans.BatchBean;
import com.app.farmwork.Beans.BatchViewBean;
import com.app.farmwork.Beans.FarmingBean;
import com.app.farmwork.Beans.HarvestBean;
import com.app.farmwork.Beans.ImageUrlBean;
import com.app.farmwork.Beans.PageBean;
import com.app.farmwork.utils.HttpUtil;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.beans.AlarmStrategy;
import com.app.garbelia.beans.AutoTask;
import com.app.garbelia.beans.AutoTaskList;
import com.app.garbelia.beans.AutoTaskModel;
import com.app.garbelia.beans.AutoTaskModelList;
import com.app.garbelia.beans.AutoTasks;
import com.app.garbelia.beans.AutomationStrategy;
import com.app.garbelia.beans.AutomationStrategyList;
import com.app.garbelia.beans.BriefingDetails;
import com.app.garbelia.beans.BriefingListItem;
import com.app.garbelia.beans.BriefingModelEntity;
import com.app.garbelia.beans.BriefingRecord;
import com.app.garbelia.beans.DeviceBean;
import com.app.garbelia.beans.LDWeather;
import com.app.garbelia.beans.ShedInfo;
import com.app.garbelia.beans.SmartgateLocation;
import com.app.garbelia.beans.YSBaseBean;
import com.app.garbelia.beans.YSUpgradeStatus;
import com.app.garbelia.beans.YSVersion;
import com.app.garbelia.camera.CameraInfo;
import com.app.garbelia.utils.UmengUtil;
import com.app.garbelia.utils.WapiUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garbelia.shed.R;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.ssl.SSLUtils;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only request factory: each method takes the BaseActivity whose addNoHttpRequest receives
 * the request and its handler, so delivery of the reply to the callback goes through that
 * activity.
 */
public class
MyNoHttp {

    /**
     * Base of the briefing and article endpoints near the end of the class; each of those methods
     * appends its own path, such as /briefing/getList, to it.
     */
    public static final String ZJ_URL = "https://zj.shedcloud.example/api";
    /**
     * Shared formatter used by getHistory for both ends of its time window; the single space
     * between date and time in its pattern is later rewritten as %20 before it goes into a URL.
     */
    public static SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Delegates each check to the platform's default HttpsURLConnection hostname verifier, so a
     * host is accepted or rejected exactly as it would be without this field.
     */
    private static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    //手机登录
    public static void login2(BaseActivity activity, String st, MyNoHttpCallback<User> myNoHttpCallback){
        // Posts a phone-login service ticket with the same service value that casPhoneST sends;
        // the reply is decoded as BaseBean<User>, and the anonymous TypeToken subclass keeps the
        // generic User argument that erasure would otherwise drop.
        final Request<String> stringRequest = NoHttp.createStringRequest("https://platform.shedcloud.example:443/api/sessions/st/phone", RequestMethod.POST);
        stringRequest.add("st", st);
        stringRequest.add("service", "http://www.shedcloud.example/");
        activity.addNoHttpRequest(1, stringRequest, MyHttpJson.<User> baseRespon(myNoHttpCallback, new TypeToken<BaseBean<User>>() {}.getType()));
    }

    //第三方登录
    public static void loginThird(BaseActivity activity, String type, String open_id, String access_token, MyNoHttpCallback<User> myNoHttpCallback){
        // Sends the third-party provider type, its open id and its access token; the reply goes
        // through the dedicated loginThirdJson handler instead of a generic BaseBean envelope.
        final Request<String> stringRequest = NoHttp.createStringRequest("https://platform.shedcloud.example:443/api/thirdsessions", RequestMethod.POST);
        stringRequest.add("type", type);
        stringRequest.add("open_id", open_id);
        stringRequest.add("access_token", access_token);
        activity.addNoHttpRequest(2, stringRequest, MyHttpJson.loginThirdJson(myNoHttpCallback));
    }


    //cas登录
    public static void casSTURL(BaseActivity activity, String name, String psd, MyNoHttpCallback<String> myNoHttpCallback){
        // Posts name and password as username and password to the CAS ticket-granting URL held in
        // HttpUtil; casSTURLJson handles the reply and yields a String to the callback.
        final Request<String> stringRequest = NoHttp.createStringRequest(HttpUtil.CAS_TGT_URL, RequestMethod.POST);
        stringRequest.add("username", name);
        stringRequest.add("password", psd);
        activity.addNoHttpRequest(3, stringRequest, MyHttpJson.casSTURLJson(myNoHttpCallback));
    }

    //ST
    public static void casPhoneST(BaseActivity activity, String url, MyNoHttpCallback<String> myNoHttpCallback){
        // The url argument is the complete endpoint to post to, not a base to extend; only the
        // service value is sent, and the reply is handled by casSTJson.
        final Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
        stringRequest.add("service","http://www.shedcloud.example/");
        activity.addNoHttpRequest(4, stringRequest, MyHttpJson.casSTJson(myNoHttpCallback));
    }

    //微信登录
    public static void weixinToken(BaseActivity activity,  String code, MyNoHttpCallback<WXToken> myNoHttpCallback){
        // Builds the WeChat OAuth token URL by plain concatenation: app id and key are read from
        // string resources and code is appended as given, so it has to be URL-safe already.
        final Request<String> stringRequest = NoHttp.createStringRequest("https://api.weixin.qq.com/sns/oauth2/access_token?appid="+activity.getString(R.string.weixin_api_id)+
                "&secret="+activity.getString(R.string.weixin_api_key)+
                "&code="+code+
                "&grant_type=authorization_code", RequestMethod.GET);
        // Tells NoHttp to use the network only and never its cache, so each authorization code is
        // exchanged afresh rather than answered from a stored reply.
        stringRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        activity.addNoHttpRequest(5, stringRequest, MyHttpJson.weixinTokenJson(myNoHttpCallback));
    }


    //注册
    public static void register(BaseActivity activity, String username,
                                String password, String phone,String sms_code,
                                String email, MyNoHttpCallback<Map<String,Object>> myNoHttpCallback){
        // Reports the attempt with the username through UmengUtil.apiAction before the request is
        // built, so attempts that later fail on the server are reported too.
        UmengUtil.apiAction(activity, "注册", username);
        // All five fields are added unconditionally, email included, whereas registerThird leaves
        // email out when it is short; the reply reaches the callback as a Map through mapRespon.
        final Request<String> stringRequest = NoHttp.createStringRequest("https://platform.shedcloud.example:443/api/users/phones", RequestMethod.POST);
        stringRequest.add("username", username);
        stringRequest.add("password",password);
        stringRequest.add("phone",phone);
        stringRequest.add("sms_code",sms_code);
        stringRequest.add("email", email);

        activity.addNoHttpRequest(6, stringRequest, MyHttpJson.<Map<String,Object>>mapRespon(myNoHttpCallback));
    }

    //第三方注册
    public static void registerThird(BaseActivity activity, String username,
                                String password, String phone, String email,
                                String type, String open_id, String access_token, MyNoHttpCallback<User> myNoHttpCallback){
        // Creates an account linked to a third-party identity: type, open_id and access_token tie
        // it to the external login, and no SMS code is sent.
        final Request<String> stringRequest = NoHttp.createStringRequest("https://platform.shedcloud.example:443/api/thirdusers", RequestMethod.POST);
        stringRequest.add("username", username);
        stringRequest.add("password",password);
        stringRequest.add("phone",phone);
        stringRequest.add("type",type);
        stringRequest.add("open_id",open_id);
        stringRequest.add("access_token",access_token);
        // A null email, or one of zero or one character, is omitted from the form entirely; for
        // example an empty string is skipped while a two-character value is sent.
        if(email != null && email.length()>1){
            stringRequest.add("email", email);
        }
        activity.addNoHttpRequest(7, stringRequest, MyHttpJson.registerThirdJson(myNoHttpCallback));
    }



    //是否存在
    public static void isExist(BaseActivity activity, String property,String value, MyNoHttpCallback<String> myNoHttpCallback){
        // The query names the property twice, once as the value of property and once as the key of
        // the checked value; property username with value north shed gives
        // ?property=username&username=north+shed. Only the value is encoded, so property must
        // already be a plain key.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/exists?property="+property+"&"+property+"="+encodeParam(value), RequestMethod.GET);
        activity.addNoHttpRequest(8, stringRequest, MyHttpJson.isExist(myNoHttpCallback));
    }

    //短信验证
    public static void smsCode(BaseActivity activity, String phone, MyNoHttpCallback<String> myNoHttpCallback){
        // The phone number is concatenated into the query unencoded, and the reply is handled by
        // the smsCode handler.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/smscodes?phone="+ phone, RequestMethod.GET);
        activity.addNoHttpRequest(9, stringRequest, MyHttpJson.smsCode(myNoHttpCallback));
    }

    //重置密码
    public static void resetPsd(BaseActivity activity, String phone, String pwd, String smsCode, MyNoHttpCallback<Map<String,Object>> myNoHttpCallback){
        // Resets the password with a PUT carrying phone, new password and the SMS code; the code's
        // key here is smsCode, while register sends it as sms_code.
        final Request<String> stringRequest = NoHttp.createStringRequest("https://platform.shedcloud.example:443/api/users/phones/passwords", RequestMethod.PUT);

        stringRequest.add("phone",phone);
        stringRequest.add("password",pwd);
        stringRequest.add("smsCode",smsCode);
        activity.addNoHttpRequest(10, stringRequest, MyHttpJson.<Map<String,Object>> mapRespon(myNoHttpCallback));
    }

    //邮箱找回密码
    public static void resetPsdEmail(BaseActivity activity, String email, MyNoHttpCallback<String> myNoHttpCallback){
        // The email is passed through encodeParam before it enters the query, so characters such
        // as @ and + arrive percent-encoded.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/emails?property=email&email="+ encodeParam(email), RequestMethod.GET);
        activity.addNoHttpRequest(11, stringRequest, MyHttpJson.resetPsdEmail(myNoHttpCallback));
    }



    //查看用户信息
    public static void getUserInfo(BaseActivity activity, MyNoHttpCallback<String> myNoHttpCallback){
        // The session token is read from WapiUtil at the moment the request is built, so a token
        // stored later does not change a request that is already queued; the reply is handled by
        // stringRespon.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/infos", RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(12, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //设备绑定摄像头
    public static void getCameraOfDevice(BaseActivity activity, String time, MyNoHttpCallback<String> myNoHttpCallback){
        // The time argument is placed in the path segment after /smartgates/, and the cameras
        // under that segment are listed.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/"+time+"/cameras", RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(13, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //用户绑定摄像头
    public static void getCameraOfUser(BaseActivity activity, MyNoHttpCallback<String> myNoHttpCallback){
        // Lists the cameras of the logged-in user, who is identified only by the bearer token; no
        // parameters are sent.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/cameras/lists", RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(14, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //绑定摄像头到设备
    public static void addCameraForDevice(BaseActivity activity, String smartgate_sn,String dev_name,String dev_sn, String password,  String need_record, MyNoHttpCallback<String> myNoHttpCallback){
        // Reports the binding with the gateway and camera serials joined by --, for example
        // SG1--CAM9, before the request is created.
        UmengUtil.apiAction(activity, "摄像头绑定到主机", smartgate_sn+"--"+dev_sn);
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/cameras", RequestMethod.POST);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("smartgate_sn",smartgate_sn);
        stringRequest.add("dev_sn",dev_sn);
        stringRequest.add("dev_name",dev_name);
        // The device type is fixed, so this call only ever registers IP cameras against the
        // gateway.
        stringRequest.add("dev_type","cameraip");
        stringRequest.add("password",password);
        stringRequest.add("need_record",need_record);

        activity.addNoHttpRequest(15, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //设备解绑摄像头
    public static void delCameraDevice(BaseActivity activity, String smartgate_sn,String camera_sn, MyNoHttpCallback<String> myNoHttpCallback){
        // Both serials become path segments of the DELETE URL and are inserted without encoding;
        // no form is sent.
        UmengUtil.apiAction(activity, "摄像头解绑", smartgate_sn+"--"+camera_sn);
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/"+smartgate_sn+"/cameras/"+camera_sn, RequestMethod.DELETE);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(16, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //摄像头名称重命名
    public static void updateCameraName(BaseActivity activity, String sg_sn,String camera_sn, String name, MyNoHttpCallback<String> myNoHttpCallback){
        // Renames a camera identified by gateway serial and camera serial, sending all three
        // values in a PUT form.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/cameras/names", RequestMethod.PUT);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("smartgate_sn", sg_sn);
        stringRequest.add("camera_sn", camera_sn);
        stringRequest.add("name", name);

        activity.addNoHttpRequest(17, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }


    //获取管理员设置
    public static void getDevicesOfAdmin(BaseActivity activity, MyNoHttpCallback<String> myNoHttpCallback){
        // Lists the gateways visible to the logged-in admin, identified only by the bearer token.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/admins/smartgates", RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(18, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //添加作物
    public static void addCrops(BaseActivity activity, String batch_id, String plant_name, String plant_time,String expectation,String harvest_time,String smartgate_sn, MyNoHttpCallback<Crop> myNoHttpCallback){
        // addCrops and putCrops send the same six fields to the same path; addCrops uses POST and
        // putCrops uses PUT, and both report the gateway, batch and plant name joined by --.
        UmengUtil.apiAction(activity, "添加作物", smartgate_sn+"--"+batch_id+"--"+plant_name);
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/crops", RequestMethod.POST);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("batch_id",batch_id);
        stringRequest.add("plant_name",plant_name);
        stringRequest.add("plant_time", plant_time);
        stringRequest.add("expectation", expectation);
        stringRequest.add("harvest_time", harvest_time);
        stringRequest.add("smartgate_sn", smartgate_sn);

        // The reply is decoded as BaseBean<Crop>, the envelope shared by all four crop calls.
        activity.addNoHttpRequest(19, stringRequest, MyHttpJson.<Crop>baseRespon(myNoHttpCallback, new TypeToken<BaseBean<Crop>>(){}.getType()));
    }
    //更新作物
    public static void putCrops(BaseActivity activity, String batch_id, String plant_name, String plant_time,String expectation,String harvest_time,String smartgate_sn, MyNoHttpCallback<Crop> myNoHttpCallback){
        UmengUtil.apiAction(activity, "更新作物", smartgate_sn+"--"+batch_id+"--"+plant_name);
        // Same form as addCrops but sent with PUT, so the HTTP method is the only difference
        // between the two requests.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/crops", RequestMethod.PUT);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("batch_id",batch_id);
        stringRequest.add("plant_name",plant_name);
        stringRequest.add("plant_time", plant_time);
        stringRequest.add("expectation", expectation);
        stringRequest.add("harvest_time", harvest_time);
        stringRequest.add("smartgate_sn", smartgate_sn);

        activity.addNoHttpRequest(20, stringRequest, MyHttpJson.<Crop>baseRespon(myNoHttpCallback, new TypeToken<BaseBean<Crop>>(){}.getType()));
    }

    //删除作物
    public static void deleteCrops(BaseActivity activity, String crop_id,String smartgate_sn, MyNoHttpCallback<Crop> myNoHttpCallback){
        UmengUtil.apiAction(activity, "删除作物", smartgate_sn+"--"+crop_id);
        // Deletion addresses the crop through gateway serial and crop id in the path and sends no
        // form, yet still expects a BaseBean<Crop> reply.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/"+smartgate_sn+"/crops/"+crop_id, RequestMethod.DELETE);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(21, stringRequest, MyHttpJson.<Crop>baseRespon(myNoHttpCallback, new TypeToken<BaseBean<Crop>>(){}.getType()));
    }

    //添加历史作物
    public static void endCrops(BaseActivity activity, String batch_id,String batch_id_child, String plant_name, String plant_time, String harvest_time, String harvest_weight,String smartgate_sn, MyNoHttpCallback<Crop> myNoHttpCallback){
        UmengUtil.apiAction(activity, "采摘作物", smartgate_sn+"--"+batch_id+"--"+plant_name);
        // Records a harvested crop under crophistories; batch_id_child, dates and harvest_weight
        // are sent exactly as the caller formatted them.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/crophistories", RequestMethod.POST);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("batch_id",batch_id);
        stringRequest.add("batch_id_child",batch_id_child);
        stringRequest.add("plant_name",plant_name);
        stringRequest.add("plant_time",plant_time);
        stringRequest.add("harvest_time", harvest_time);
        stringRequest.add("harvest_weight", harvest_weight);
        stringRequest.add("smartgate_sn", smartgate_sn);
        activity.addNoHttpRequest(22, stringRequest, MyHttpJson.<Crop>baseRespon(myNoHttpCallback, new TypeToken<BaseBean<Crop>>(){}.getType()));
    }


    //建议
    public static void advice(BaseActivity activity, String advice, MyNoHttpCallback<String> myNoHttpCallback){
        // Sends the feedback text without any Authorization header, and the reply goes through
        // adviceJson.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/advices", RequestMethod.POST);
        stringRequest.add("advice",advice);
        activity.addNoHttpRequest(23, stringRequest, MyHttpJson.<String>adviceJson(myNoHttpCallback));
    }

    //添加管理员
    public static void addAdmin(BaseActivity activity, String adminId, MyNoHttpCallback<Object> myNoHttpCallback){
        // The admin calls carry the session bearer token and reply through baseMsgRespon when they
        // change data or mapRespon when they read it.
        UmengUtil.apiAction(activity, "添加管理员", adminId);
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/admins", RequestMethod.POST);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("adminId",adminId);
        activity.addNoHttpRequest(24, stringRequest, MyHttpJson.<Object>baseMsgRespon(myNoHttpCallback));
    }

    //获取管理员
    public static void getAdmin(BaseActivity activity,  MyNoHttpCallback<Map<String,Object>> myNoHttpCallback){
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/admins", RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());

        activity.addNoHttpRequest(25, stringRequest, MyHttpJson.<Map<String,Object>> mapRespon(myNoHttpCallback));
    }

    //删除管理员
    public static void deleteAdmin(BaseActivity activity,  String admin_id, MyNoHttpCallback<Object> myNoHttpCallback){
        UmengUtil.apiAction(activity, "删除管理员", admin_id);
        // The admin id is placed in the path, so this DELETE sends no form fields.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/admins/"+admin_id, RequestMethod.DELETE);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());

        activity.addNoHttpRequest(26, stringRequest, MyHttpJson.<Object>baseMsgRespon(myNoHttpCallback));
    }

    //给admin绑定设备
    public static void addDeviceToAdmin(BaseActivity activity, String admin_id, String sns, MyNoHttpCallback<Object> myNoHttpCallback){
        UmengUtil.apiAction(activity, "添加设备到管理员",admin_id+"--"+sns);
        // sns is sent as one smartGateSns value, so several serials must already be joined by the
        // caller into that single string.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/admins/"+admin_id+"/smartgates", RequestMethod.PUT);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("smartGateSns", sns);
        activity.addNoHttpRequest(27, stringRequest, MyHttpJson.<Object>baseMsgRespon(myNoHttpCallback));
    }

    //获取绑定设备
    public static void getAdminDevices(BaseActivity activity, String admin_id, MyNoHttpCallback<Map<String,Object>> myNoHttpCallback){
        // Reads the same admins/{id}/smartgates path that addDeviceToAdmin writes with PUT, and
        // returns the reply as a Map.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/admins/"+admin_id+"/smartgates", RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());

        activity.addNoHttpRequest(28, stringRequest, MyHttpJson.<Map<String,Object>> mapRespon(myNoHttpCallback));
    }

    //添加主机
    public static void addDevice(BaseActivity activity, String sn, MyNoHttpCallback<Object> myNoHttpCallback){
        UmengUtil.apiAction(activity, "添加主机", sn);
        // The path keeps its trailing slash as written; the gateway serial travels in the form as
        // sn.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/smartgates/", RequestMethod.POST);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("sn",sn);

        activity.addNoHttpRequest(29, stringRequest, MyHttpJson.<Object>baseMsgRespon(myNoHttpCallback));
    }

    //获取默认预案
    public static void getDefaultAlarmStrategies(BaseActivity activity, MyNoHttpCallback<String> myNoHttpCallback){
        // Fetches the default alarm strategies with the bearer token; no parameters are sent.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/default_alarmstrategies", RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(30, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //获取自定义预案
    public static void getCustomAlarmStrategies(BaseActivity activity, MyNoHttpCallback<String> myNoHttpCallback){
        // Fetches the user's own alarm strategies from a path that ends in a slash, with no
        // parameters.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/custom_alarmstrategies/", RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(31, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //获取主机预案
    public static void getShedStrategy(BaseActivity activity, String sn, MyNoHttpCallback<String> myNoHttpCallback){
        // getShedStrategy, delShedStrategy and addOrUpdateShedStrategy address the same
        // alarmstrategy_settings path of a gateway and differ only in GET, DELETE and POST.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/smartgates/"+sn+"/alarmstrategy_settings/", RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(32, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //删除主机预案
    public static void delShedStrategy(BaseActivity activity, String sn,MyNoHttpCallback<String> myNoHttpCallback){
        UmengUtil.apiAction(activity, "清除主机报警预案", sn);
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/smartgates/"+sn+"/alarmstrategy_settings/", RequestMethod.DELETE);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(33, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //设置主机预案
    public static void addOrUpdateShedStrategy(BaseActivity activity, String smartgate_sn, String strategy_type, AlarmStrategy bean, MyNoHttpCallback<String> myNoHttpCallback){
        // bean must be non-null, because its strategy id is read for UmengUtil.apiAction before
        // the request is even created.
        UmengUtil.apiAction(activity, "设置主机报警预案", smartgate_sn+"--"+bean.getStrategy_id());
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/smartgates/"+smartgate_sn+"/alarmstrategy_settings/", RequestMethod.POST);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("strategy_type",strategy_type);
        stringRequest.add("strategy_id",bean.getStrategy_id());
        // The whole AlarmStrategy is serialized by Gson into one form field, so every non-null
        // field of the bean reaches the server; strategy_id and strategy_type are also sent as
        // separate fields.
        stringRequest.add("alarm_strategy",new Gson().toJson(bean));
        activity.addNoHttpRequest(34, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    /**
     * Fetches alarm events for a read state, a date range and a page; all four values are
     * concatenated into the query unencoded, so dates containing spaces must arrive already
     * encoded.
     */
    public static void getEvents(BaseActivity activity, String read_state, String begin_date, String end_date,int page, MyNoHttpCallback<String> myNoHttpCallback){
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/alarmevents?read_state="+read_state+"&begin_date="+begin_date+"&end_date="+end_date+"&page="+page, RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(35, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //标记事件为已读
    public static void setEventsStateRead(BaseActivity activity, List<String> ids, MyNoHttpCallback<String> myNoHttpCallback){
        // Reports only how many ids are being marked, not the ids themselves.
        UmengUtil.apiAction(activity, "变更为已读事件", ids.size()+"");
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/alarmevents", RequestMethod.PUT);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        // Joins the ids with commas and no trailing separator: a, b, c give a,b,c, a single id is
        // sent alone, and an empty list sends an empty string.
        String idStr = "";
        for(int i=0;i<ids.size();i++){
            idStr += ids.get(i);
            if(i != ids.size()-1){
                idStr += ",";
            }
        }
        stringRequest.add("event_id_arr",idStr);
        activity.addNoHttpRequest(36, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //删除已读事件
    public static void delEventsState(BaseActivity activity, List<String> ids, MyNoHttpCallback<String> myNoHttpCallback){
        // Uses the same comma join as setEventsStateRead but sends it with DELETE to the same
        // alarmevents path.
        UmengUtil.apiAction(activity, "删除已读事件", ids.size()+"");
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/alarmevents", RequestMethod.DELETE);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        String idStr = "";
        for(int i=0;i<ids.size();i++){
            idStr += ids.get(i);
            if(i != ids.size()-1){
                idStr += ",";
            }
        }
        stringRequest.add("event_id_arr",idStr);
        activity.addNoHttpRequest(37, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //获取主机信息
    public static void getDeviceInfo(BaseActivity activity, String smartgate_sn, MyNoHttpCallback<ShedInfo> myNoHttpCallback){
        // Unlike most platform reads, the reply goes through MyGsonRespon straight into
        // ShedInfo.class instead of through a BaseBean TypeToken.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/"+smartgate_sn+"/infos", RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(38, stringRequest, new MyGsonRespon<>(myNoHttpCallback, ShedInfo.class));
    }

    //获取历史数据
    public static void getHistory(BaseActivity activity, String sn,String device_type,String scope, int time, MyNoHttpCallback<String> myNoHttpCallback){
        // Reports the sensor type together with span and scope joined as time--scope.
        UmengUtil.sensorHistory(activity, device_type, time+"--"+scope);
        // Starts from now and moves the hour field back by time hours; Calendar is lenient by
        // default, so an hour below zero rolls into earlier days, e.g. at 03:00 with time 24 the
        // hour becomes -21 and resolves to 03:00 on the previous day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY)-time);
        String time1 = sdf.format(calendar.getTime());
        // The end of the window is the current instant, read just after the Calendar, so both ends
        // are taken at nearly the same moment.
        String time2 = sdf.format(System.currentTimeMillis());

        // Wraps the two formatted instants as [start,end] and writes each date-time space as %20;
        // the brackets and the comma are left unencoded.
        String dateStr = "["+time1.replace(" ", "%20") + ","+time2.replace(" ", "%20")+"]";

        // sn, device_type and scope enter the query exactly as given, next to the prepared date
        // range.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/analyses/histories?sn="+sn+"&device_type="+device_type+"&date="+dateStr+"&scope="+scope,RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(39, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }
    //获取视频token
    public static void getCameraAccessToken(BaseActivity activity, int whatNum, MyNoHttpCallback<String> myNoHttpCallback){
        // The caller supplies the what id instead of a fixed number, and the request carries only
        // the bearer token.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/cameras/accesstokens",RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(whatNum, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //获取视频信息
    public static void getCameraInfo(BaseActivity activity, int whatNum, String camera_id, MyNoHttpCallback<String> myNoHttpCallback){
        // camera_id becomes a path segment, and the what id again comes from the caller.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/cameras/"+camera_id+"/infos",RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(whatNum, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //获取分享视频链接
    public static void getCameraShareUrl(BaseActivity activity, String camera_id, MyNoHttpCallback<String> myNoHttpCallback){
        // camera_id becomes a path segment of the h5urls address; the reply is handled by
        // stringRespon.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/cameras/"+camera_id+"/h5urls",RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(40, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //获取设备信息
    public static void getEndDeviceInfo(BaseActivity activity, String smartgate_sn, String enddevice_sn, MyNoHttpCallback<DeviceBean> myNoHttpCallback){
        // Both serials are path segments, and the reply is decoded as BaseBean<DeviceBean>.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/"+smartgate_sn+"/enddevices/"+enddevice_sn+"/infos",RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(41, stringRequest, MyHttpJson.<DeviceBean>baseRespon(myNoHttpCallback, new TypeToken<BaseBean<DeviceBean>>(){}.getType()));
    }

    //控制单向调节器
    public static void actionErelay(BaseActivity activity, final String smartgate_sn, String sn, final String status, MyNoHttpCallback<String> myNoHttpCallback){
        // A status of 1 is reported as open and any other value as close; a null status throws
        // here, before anything is sent.
        UmengUtil.relayAction(activity, "单向控制器--"+sn, status.equals("1")?"打开":"关闭");
        // Builds one command object with cmd, status and sn; JSONObject.put with literal keys and
        // String values does not throw, so the catch only logs, and a null sn simply leaves that
        // key out.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "set_eralay_switch");
            json.put("status", status);
            json.put("sn", sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/remotes/erelays/actions", RequestMethod.POST);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        // A fixed ccp_token value accompanies each of the four relay commands in this class.
        stringRequest.add("ccp_token", "YOUR_CCP_TOKEN");
        stringRequest.add("smartgate_sn", smartgate_sn);
        // The command object travels as a JSON string inside the params form field, not as the
        // request body.
        stringRequest.add("params", json.toString());
        activity.addNoHttpRequest(42, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //批量控制调节器
    public static void actionErelayList(BaseActivity activity, final String smartgate_sn, List<String> ids, final String status, MyNoHttpCallback<String> myNoHttpCallback){
        // Reports the number of relays and a one-key open or close label, chosen the same way as
        // in actionErelay.
        UmengUtil.relayAction(activity, "单向控制器--"+ids.size(), status.equals("1")?"一键打开":"一键关闭");
        // Builds one command map per serial, all with the same status; Gson turns the list into a
        // JSON array, e.g. A1 and A2 with status 1 give
        // [{cmd:set_eralay_switch,status:1,sn:A1},{...,sn:A2}] with key order following HashMap,
        // and an empty list sends [].
        List<Map<String,Object>> cmds = new ArrayList<>();
        for(int i=0;i<ids.size();i++){
            Map<String,Object> cmd = new HashMap<>();
            cmd.put("cmd", "set_eralay_switch");
            cmd.put("status", status);
            cmd.put("sn",ids.get(i));
            cmds.add(cmd);
        }
        // Posts to multiactions instead of actions, with the array in the cmds form field.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/remotes/erelays/multiactions", RequestMethod.POST);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("ccp_token", "YOUR_CCP_TOKEN");
        stringRequest.add("smartgate_sn", smartgate_sn);
        stringRequest.add("cmds", new Gson().toJson(cmds));
        activity.addNoHttpRequest(43, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //控制双向调节器
    public static void actionErelayDouble(BaseActivity activity, final String smartgate_sn, String sn, final String action, MyNoHttpCallback<String> myNoHttpCallback){
        // An action of back is reported as retract, forward as expand, and any other value as
        // stop.
        UmengUtil.relayDoubleAction(activity, "双向控制器--"+sn, action.equals("back")?"收拢":action.equals("forward")?"展开":"停止");
        // Same shape as actionErelay, but with the two-way command name and an action value in
        // place of a status.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "set_eralay2_switch");
            json.put("action", action);
            json.put("sn", sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/remotes/erelays/actions", RequestMethod.POST);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("ccp_token", "YOUR_CCP_TOKEN");
        stringRequest.add("smartgate_sn", smartgate_sn);
        stringRequest.add("params", json.toString());
        activity.addNoHttpRequest(44, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //批量控制双向调节器
    public static void actionErelayDoubleList(BaseActivity activity, final String smartgate_sn, List<String> ids, final String action, MyNoHttpCallback<String> myNoHttpCallback){
        // Same labels as actionErelayDouble prefixed as one-key actions, with the relay count
        // instead of a serial.
        UmengUtil.relayDoubleAction(activity, "双向控制器--"+ids.size(), action.equals("back")?"一键收拢":action.equals("forward")?"一键展开":"一键停止");
        // One map per serial with the shared action; the resulting array is sent in the cmds field
        // exactly as in actionErelayList.
        List<Map<String,Object>> cmds = new ArrayList<>();
        for(int i=0;i<ids.size();i++){
            Map<String,Object> cmd = new HashMap<>();
            cmd.put("cmd", "set_eralay2_switch");
            cmd.put("action", action);
            cmd.put("sn", ids.get(i));
            cmds.add(cmd);
        }
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/remotes/erelays/multiactions", RequestMethod.POST);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("ccp_token", "YOUR_CCP_TOKEN");
        stringRequest.add("smartgate_sn", smartgate_sn);
        stringRequest.add("cmds", new Gson().toJson(cmds));
        // Logs the serialized command array through MyLog before sending it.
        MyLog.err(new Gson().toJson(cmds));
        activity.addNoHttpRequest(45, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //修改主机别称
    public static void updateSmargateAlias(BaseActivity activity, final String smartgate_sn, String name, MyNoHttpCallback<String> myNoHttpCallback){
        // Changes a gateway alias with a PUT to its alias path, sending the new name as alias.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/"+smartgate_sn+"/alias", RequestMethod.PUT);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("alias", name);
        activity.addNoHttpRequest(46, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //修改部件别名
    public static void updateComponentAlias(BaseActivity activity, final String enddevice_id, String alias, MyNoHttpCallback<String> myNoHttpCallback){
        // Addresses the part by its id in the path and sends the alias in the form.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/enddevices/"+enddevice_id+"/alias", RequestMethod.PUT);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("alias", alias);
        activity.addNoHttpRequest(47, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //修改部件别名
    public static void updateComponentAliasBySn(BaseActivity activity, final String smartgate_sn, String enddevice_sn, String alias, MyNoHttpCallback<String> myNoHttpCallback){
        // Places the alias in the URL path; URLEncoder writes spaces as +, which the replace turns
        // into %20, while a literal + was already encoded as %2B and stays untouched, e.g. north
        // shed becomes north%20shed and a+b becomes a%2Bb.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/"+smartgate_sn+"/enddevices/"+enddevice_sn+"/alias/"+encodeParam(alias).replace("+", "%20"), RequestMethod.PUT);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        // Sends no form because the alias is already in the path; the what id is the same as
        // updateComponentAlias.
        activity.addNoHttpRequest(47, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //解绑主机
    public static void deleteSmargate(BaseActivity activity, final String smartgate_sn, MyNoHttpCallback<String> myNoHttpCallback){
        UmengUtil.apiAction(activity, "删除主机", smartgate_sn);
        // Removes the gateway from the user's list with a DELETE on its serial.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/smartgates/"+smartgate_sn, RequestMethod.DELETE);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(48, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //添加自定义推送id
    public static void setUserInstallationId(BaseActivity activity, final String installation_id, MyNoHttpCallback<String> myNoHttpCallback){
        // Sends installation_id as installationId for the user identified by the bearer token.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/avoscloud/installations", RequestMethod.POST);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("installationId", installation_id);
        activity.addNoHttpRequest(49, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //绑定第三方登录
    public static void bindUsername(BaseActivity activity, final String username, String phone, String type, String open_id, MyNoHttpCallback<String> myNoHttpCallback){
        // PUTs to the same thirdusers path that registerThird POSTs to, and this time carries the
        // session bearer token.
        final Request<String> stringRequest = NoHttp.createStringRequest("https://platform.shedcloud.example:443/api/thirdusers", RequestMethod.PUT);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("username", username);
        stringRequest.add("password", phone);
        stringRequest.add("type", type);
        stringRequest.add("open_id", open_id);
        activity.addNoHttpRequest(50, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //修改主机信息
    public static void updateSmartGates(BaseActivity activity, String smartgate_sn,String contact_name,String contact_number,String area, MyNoHttpCallback<String> myNoHttpCallback){
        UmengUtil.apiAction(activity, "更新主机信息", smartgate_sn);
        // PUTs contact name, contact number and area to the same infos path that getDeviceInfo
        // reads.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/"+smartgate_sn+"/infos", RequestMethod.PUT);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());

        stringRequest.add("contact_name", contact_name);
        stringRequest.add("contact_number", contact_number);
        stringRequest.add("area", area);

        activity.addNoHttpRequest(51, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }


    //led滚动屏
    public static void getLedString(BaseActivity activity, String sn, MyNoHttpCallback<String> myNoHttpCallback){
        // getLedString and setLedString share the leds path of a gateway, read with GET and
        // written with PUT.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/"+sn+"/leds", RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(52, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //led滚动屏设置
    public static void setLedString(BaseActivity activity, String sn, String content, MyNoHttpCallback<String> myNoHttpCallback){
        // Reports the gateway serial and the full LED text before the update is sent.
        UmengUtil.apiAction(activity, "设置主机LED", sn+"--"+content);
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/"+sn+"/leds", RequestMethod.PUT);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("led_content", content);
        activity.addNoHttpRequest(53, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //设置气象站定位
    public static void setLocalString(BaseActivity activity,String sn,String location, float lng,float lat, MyNoHttpCallback<String> myNoHttpCallback){
        UmengUtil.apiAction(activity, "设置气象站 位置", sn+"--"+location+"--"+lng+"--"+lat);
        // Sends lng and lat as numeric form values next to the place name; the what id is the same
        // as setLedString.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/"+sn+"/coordinates", RequestMethod.POST);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("location", location);
        stringRequest.add("lng", lng);
        stringRequest.add("lat", lat);
        activity.addNoHttpRequest(53, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //查看主机预案
    public static void getSmartgateStrategy(BaseActivity activity, String sn,MyNoHttpCallback<String> myNoHttpCallback){
        // Reads the gateway's automationstrategy_settings, which setSmartgateStrategy writes by
        // posting a strategy id.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/smartgates/"+sn+"/automationstrategy_settings", RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(54, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //设置主机预案
    public static void setSmartgateStrategy(BaseActivity activity, String sn,String strategy_id,MyNoHttpCallback<String> myNoHttpCallback){
        // Reports the gateway and strategy id, then posts strategy_id alone.
        UmengUtil.apiAction(activity, "设置主机自动化", sn+"--"+strategy_id);
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/smartgates/"+sn+"/automationstrategy_settings", RequestMethod.POST);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("strategy_id", strategy_id);
        activity.addNoHttpRequest(55, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //获取自动化预案
    public static void getUserStrategy(BaseActivity activity,MyNoHttpCallback<String> myNoHttpCallback){
        // Lists the user's automation strategies; addStrategy posts to this path and
        // deleteStrategy deletes beneath it.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/automation_strategies", RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(56, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //获取当前安全预案
    public static void getSmartgateSafe(BaseActivity activity, String sn,MyNoHttpCallback<String> myNoHttpCallback){
        // Reads the gateway's safetystrategy_settings, the path that setSmartgateSafe posts to.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/smartgates/"+sn+"/safetystrategy_settings", RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(57, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //设置主机安全预案
    public static void setSmartgateSafe(BaseActivity activity, String sn,String strategy_id,MyNoHttpCallback<String> myNoHttpCallback){
        // Reports the gateway and strategy id, then posts strategy_id to the safety settings.
        UmengUtil.apiAction(activity, "设置主机安全策略", sn+"--"+strategy_id);
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/smartgates/"+sn+"/safetystrategy_settings", RequestMethod.POST);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("strategy_id", strategy_id);
        activity.addNoHttpRequest(58, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //获取用户安全预案
    public static void getUserSafe(BaseActivity activity,MyNoHttpCallback<String> myNoHttpCallback){
        // Lists the user's safety strategies; addSafe and deleteSafe work on the same path.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/safety_strategies", RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(59, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //添加自动化策略
    public static void addStrategy(BaseActivity activity, String data,MyNoHttpCallback<String> myNoHttpCallback){
        // data must already be the serialized strategy, because it is sent unchanged in one form
        // field.
        UmengUtil.apiAction(activity, "新增自动化策略", "---");
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/automation_strategies", RequestMethod.POST);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("automation_strategy", data);
        activity.addNoHttpRequest(60, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //添加安全策略
    public static void addSafe(BaseActivity activity, String data,MyNoHttpCallback<String> myNoHttpCallback){
        // data is the already-serialized safety strategy, sent unchanged in the safety_strategy
        // field.
        UmengUtil.apiAction(activity, "新增安全策略", "----");
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/safety_strategies", RequestMethod.POST);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("safety_strategy", data);
        activity.addNoHttpRequest(61, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //删除自动化策略
    public static void deleteStrategy(BaseActivity activity, String data,MyNoHttpCallback<String> myNoHttpCallback){
        UmengUtil.apiAction(activity, "删除自动化策略", data);
        // Here data is a strategy id, placed in the path of the DELETE.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/automation_strategies/"+data, RequestMethod.DELETE);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(62, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //删除安全策略
    public static void deleteSafe(BaseActivity activity, String data,MyNoHttpCallback<String> myNoHttpCallback){
        UmengUtil.apiAction(activity, "删除安全策略", data);
        // data is the safety strategy id in the DELETE path.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/safety_strategies/"+data, RequestMethod.DELETE);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(63, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }


//==========================================延时====================================================
    //添加进程控制策略
    public static void addDelayStrategy(BaseActivity activity, String smartgate_sn,String name,String body,MyNoHttpCallback<AutomationStrategy> myNoHttpCallback){
        // Batch-control strategies are stored per gateway; name and body are separate form fields
        // and the reply is a BaseBean<AutomationStrategy>.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/"+smartgate_sn+"/batchcontrolstrategies", RequestMethod.POST);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("strategy_name", name);
        stringRequest.add("strategy_body", body);

        activity.addNoHttpRequest(63, stringRequest, MyHttpJson.<AutomationStrategy>baseRespon(myNoHttpCallback, new TypeToken<BaseBean<AutomationStrategy>>(){}.getType()));
    }

    //获取所有进程控制策略
    public static void getDelayStrategyAll(BaseActivity activity, String smartgate_sn, MyNoHttpCallback<AutomationStrategyList> myNoHttpCallback){
        // Lists the gateway's batch-control strategies, decoded as
        // BaseBean<AutomationStrategyList>.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/"+smartgate_sn+"/batchcontrolstrategies", RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());

        activity.addNoHttpRequest(63, stringRequest, MyHttpJson.<AutomationStrategyList>baseRespon(myNoHttpCallback, new TypeToken<BaseBean<AutomationStrategyList>>(){}.getType()));
    }

    //删除进程控制策略
    public static void delDelayStrategy(BaseActivity activity, String smartgate_sn,String strage_id, MyNoHttpCallback<String> myNoHttpCallback){
        // The strategy id is a path segment, and the reply is decoded as BaseBean<String>.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/"+smartgate_sn+"/batchcontrolstrategies/"+strage_id, RequestMethod.DELETE);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());

        activity.addNoHttpRequest(63, stringRequest, MyHttpJson.<String>baseRespon(myNoHttpCallback, new TypeToken<BaseBean<String>>(){}.getType()));
    }

    //进程控制策略
    public static void startDelayStrategy(BaseActivity activity, String smartgate_sn,String strage_id, MyNoHttpCallback<Object> myNoHttpCallback){
        // Starts a strategy by posting its id to the gateway's batchcontrolstrategy_settings; the
        // reply is typed only as Object.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/"+smartgate_sn+"/batchcontrolstrategy_settings", RequestMethod.POST);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("strategy_id",strage_id);

        activity.addNoHttpRequest(63, stringRequest, MyHttpJson.baseRespon(myNoHttpCallback, new TypeToken<BaseBean<Object>>(){}.getType()));
    }

    //获取气象站定位
    public static void getSGLocation(BaseActivity activity,String smartgate_sn, MyNoHttpCallback<SmartgateLocation> myNoHttpCallback){
        // Reads the stored location of a gateway, decoded as BaseBean<SmartgateLocation>.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/"+smartgate_sn+"/locations", RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());

        activity.addNoHttpRequest(64, stringRequest, MyHttpJson.<SmartgateLocation>baseRespon(myNoHttpCallback, new TypeToken<BaseBean<SmartgateLocation>>(){}.getType()));
    }

    //查询气象站天气
    public static void getSGWeather(BaseActivity activity,String location, MyNoHttpCallback<String> myNoHttpCallback){
        // Calls an external weather API with the location text appended unencoded and no
        // Authorization header.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://www.sojson.com/open/api/weather/json.shtml?city="+location, RequestMethod.GET);
        activity.addNoHttpRequest(65, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //查询精准天气
    public static void getLDWeather(BaseActivity activity,String lng,String lat, MyNoHttpCallback<LDWeather> myNoHttpCallback){
        // Uses the same host as ZJ_URL written out in full; lng and lat are added as parameters,
        // which NoHttp appends to the query string for a GET.
        final Request<String> stringRequest = NoHttp.createStringRequest("https://zj.shedcloud.example/api/wea/get", RequestMethod.GET);
        stringRequest.add("lng", lng);
        stringRequest.add("lat", lat);
        activity.addNoHttpRequest(65, stringRequest, MyHttpJson.<LDWeather>baseRespon(myNoHttpCallback, new TypeToken<BaseBean<LDWeather>>(){}.getType()));
    }

    //绑定摄像头到用户
    public static void addCameraToUser(BaseActivity activity,String username ,String deviceSerial ,String validateCode, MyNoHttpCallback<String> myNoHttpCallback){
        // Binds a camera to the user named in the form rather than through a bearer token;
        // validateCode is sent under the key verifyCode.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/cameras", RequestMethod.POST);
        stringRequest.add("username", username);
        stringRequest.add("deviceSerial", deviceSerial);
        stringRequest.add("verifyCode", validateCode);
        activity.addNoHttpRequest(66, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //摄像头解绑用户
    public static void delCameraToUser(BaseActivity activity,String username , String camera_id , String validateCode, MyNoHttpCallback<String> myNoHttpCallback){
        // Same form as addCameraToUser but sent with DELETE; camera_id travels under the
        // deviceSerial key.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/cameras", RequestMethod.DELETE);
        stringRequest.add("username", username);
        stringRequest.add("deviceSerial", camera_id);
        stringRequest.add("verifyCode", validateCode);
        activity.addNoHttpRequest(67, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //刷新摄像头列表
    public static void refreshCameraList(BaseActivity activity, MyNoHttpCallback<String> myNoHttpCallback){
        // Requests the camera list with no Authorization header and no parameters.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/cameras/lists", RequestMethod.GET);
        activity.addNoHttpRequest(68, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }


    //==========================自动化模块===============================================================


    //添加联动模板
    public static void addTaskModel(BaseActivity activity, AutoTaskModel model, MyNoHttpCallback<AutoTaskModel> myNoHttpCallback){
        // The template object is serialized by Gson into the single automation_strategy_templet
        // field.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/automation_strategy_templets", RequestMethod.POST);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());

        stringRequest.add("automation_strategy_templet", new Gson().toJson(model));
        activity.addNoHttpRequest(64, stringRequest, MyHttpJson.<AutoTaskModel>baseRespon(myNoHttpCallback, new TypeToken<BaseBean<AutoTaskModel>>(){}.getType()));
    }

    //更新联动模板
    public static void putTaskModel(BaseActivity activity, String id, AutoTaskModel model, MyNoHttpCallback<AutoTaskModel> myNoHttpCallback){
        // Same serialization as addTaskModel, sent with PUT to the template's id path.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/automation_strategy_templets/"+id, RequestMethod.PUT);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());

        stringRequest.add("automation_strategy_templet", new Gson().toJson(model));
        activity.addNoHttpRequest(64, stringRequest, MyHttpJson.<AutoTaskModel>baseRespon(myNoHttpCallback, new TypeToken<BaseBean<AutoTaskModel>>(){}.getType()));
    }

    //删除联动模板
    public static void deleteTaskModel(BaseActivity activity, String id, MyNoHttpCallback<AutoTaskModel> myNoHttpCallback){
        // Deletes a template by id and still decodes a BaseBean<AutoTaskModel> reply.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/automation_strategy_templets/"+id, RequestMethod.DELETE);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        activity.addNoHttpRequest(64, stringRequest, MyHttpJson.<AutoTaskModel>baseRespon(myNoHttpCallback, new TypeToken<BaseBean<AutoTaskModel>>(){}.getType()));
    }

    //查询联动模板
    public static void getTaskModel(BaseActivity activity, MyNoHttpCallback<AutoTaskModelList> myNoHttpCallback){
        // Lists the user's templates, decoded as BaseBean<AutoTaskModelList>.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/users/automation_strategy_templets", RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());

        activity.addNoHttpRequest(64, stringRequest, MyHttpJson.<AutoTaskModelList>baseRespon(myNoHttpCallback, new TypeToken<BaseBean<AutoTaskModelList>>(){}.getType()));
    }

    //添加联动
    public static void addTask(BaseActivity activity, String sn, List<AutoTask> list, MyNoHttpCallback<AutoTaskList> myNoHttpCallback){
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/"+sn+"/automation_strategies", RequestMethod.POST);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        // The strategy takes its name from the first task, so list must hold at least one entry;
        // the whole list becomes the body, and the strategy is sent as JSON in
        // automation_strategy.
        AutomationStrategy strategy = new AutomationStrategy();
        strategy.setStrategy_name(list.get(0).getName());
        strategy.setStrategy_body(list);
        stringRequest.add("automation_strategy",new Gson().toJson(strategy));
        activity.addNoHttpRequest(64, stringRequest, MyHttpJson.<AutoTaskList>baseRespon(myNoHttpCallback, new TypeToken<BaseBean<AutoTaskList>>(){}.getType()));
    }

    //查询联动
    public static void getTask(BaseActivity activity, String sn, MyNoHttpCallback<AutoTasks> myNoHttpCallback){
        // Reads the gateway's automation strategies, decoded as BaseBean<AutoTasks>.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/"+sn+"/automation_strategies", RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());

        activity.addNoHttpRequest(64, stringRequest, MyHttpJson.<AutoTasks>baseRespon(myNoHttpCallback, new TypeToken<BaseBean<AutoTasks>>(){}.getType()));
    }

    //启动联动
    public static void activeTask(BaseActivity activity, String sn, String id, boolean b, MyNoHttpCallback<AutoTaskList> myNoHttpCallback){
        // is_active carries the boolean b, so the same call switches a strategy on or off.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/"+sn+"/automationstrategy_settings", RequestMethod.POST);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("strategy_id", id);
        stringRequest.add("is_active", b);

        activity.addNoHttpRequest(64, stringRequest, MyHttpJson.<AutoTaskList>baseRespon(myNoHttpCallback, new TypeToken<BaseBean<AutoTaskList>>(){}.getType()));
    }

    //更新调节器状态
    public static void updateActionModel(BaseActivity activity, String sn, String enddevice_sn, String work_mode, MyNoHttpCallback<AutoTaskList> myNoHttpCallback){
        // Serial, part serial and work mode are all path segments of the PUT, so nothing else is
        // sent.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/"+sn+"/enddevices/"+enddevice_sn+"/work_modes/"+work_mode, RequestMethod.PUT);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());

        activity.addNoHttpRequest(64, stringRequest, MyHttpJson.<AutoTaskList>baseRespon(myNoHttpCallback, new TypeToken<BaseBean<AutoTaskList>>(){}.getType()));
    }

    //召回联动
    public static void reback(BaseActivity activity, String sn, String id, MyNoHttpCallback<AutoTaskList> myNoHttpCallback){
        // Posts the strategy id to the recalls sub-path of the gateway's automation settings.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/"+sn+"/automationstrategy_settings/recalls", RequestMethod.POST);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());
        stringRequest.add("strategy_id",id);

        activity.addNoHttpRequest(64, stringRequest, MyHttpJson.<AutoTaskList>baseRespon(myNoHttpCallback, new TypeToken<BaseBean<AutoTaskList>>(){}.getType()));
    }

    //删除联动
    public static void deletetask(BaseActivity activity, String sn, String id, MyNoHttpCallback<AutoTaskList> myNoHttpCallback){
        // Deletes a gateway strategy by id in the path.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/"+sn+"/automation_strategies/"+id, RequestMethod.DELETE);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());

        activity.addNoHttpRequest(64, stringRequest, MyHttpJson.<AutoTaskList>baseRespon(myNoHttpCallback, new TypeToken<BaseBean<AutoTaskList>>(){}.getType()));
    }

    //查询联动状态
    public static void getActiveTask(BaseActivity activity, String sn, MyNoHttpCallback<AutoTasks> myNoHttpCallback){
        // Reads the settings path that activeTask posts to, decoded as BaseBean<AutoTasks>.
        final Request<String> stringRequest = NoHttp.createStringRequest("http://platform.shedcloud.example:80/api/smartgates/"+sn+"/automationstrategy_settings", RequestMethod.GET);
        stringRequest.addHeader("Authorization", "bearer " + WapiUtil.getSessionToken());

        activity.addNoHttpRequest(64, stringRequest, MyHttpJson.<AutoTasks>baseRespon(myNoHttpCallback, new TypeToken<BaseBean<AutoTasks>>(){}.getType()));
    }

    //获取最新版本号
    public static void getVersion(BaseActivity activity, MyNoHttpCallback<Version> myNoHttpCallback){
        String url = "";
        // The selector is the constant 0, so the first URL is the one requested; the other cases
        // name other paths under the same host.
        switch (0){
            case 0:
                url = "https://updates.shedcloud.example/phone_update/raw/master/no_onenet/version.json";
                break;
            case 1:
                url = "https://updates.shedcloud.example/phone_update/raw/master/no_ld/version.json";
                break;
            case 2:
                url = "https://updates.shedcloud.example/phone_update/raw/master/version.json";
                break;
            case 3:
                url = "https://updates.shedcloud.example/phone_update/raw/master/no_add/version.json";
                break;
        }

        // The version file is fetched without any auth header and handled by the getVersion
        // handler into Version.
        final Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        activity.addNoHttpRequest(82, stringRequest, MyHttpJson.<Version>getVersion(myNoHttpCallback));
    }

    //下载apk
    public static DownloadRequest downloadApk(BaseActivity activity, String url, int version, DownloadListener listener){
        // Reports url and version, then builds a download into WapiUtil's download folder under a
        // file name that WapiUtil derives from version.
        UmengUtil.apiAction(activity, "下载apk", url+"--"+version);
        DownloadRequest request = new DownloadRequest(url, RequestMethod.GET, WapiUtil.getDownloadPath(), WapiUtil.getApkName(version), true, false);
        // Queued on the activity's download queue with what id 1; the request is also returned, so
        // the caller keeps a handle on it.
        activity.addDownloadRequest(1, request, listener);
        return request;
    }

    //添加摄像头到萤石云
    public static void addCameraToYSY(BaseActivity activity, String token, String cameraId, String pwd, MyNoHttpCallback<String> myNoHttpCallback){
        // Sends the caller's access token, serial and validate code with set instead of add; in
        // NoHttp set replaces any earlier value under the same key.
        final Request<String> stringRequest = NoHttp.createStringRequest("https://open.ys7.com/api/lapp/device/add", RequestMethod.POST);
        stringRequest.set("accessToken", token);
        stringRequest.set("deviceSerial", cameraId);
        stringRequest.set("validateCode", pwd);
        stringRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        activity.addNoHttpRequest(8193, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //关闭云摄像头加密
    public static void offCameraToYSY(BaseActivity activity, String token, String cameraId, String pwd, MyNoHttpCallback<String> myNoHttpCallback){
        final Request<String> stringRequest = NoHttp.createStringRequest("https://open.ys7.com/api/lapp/device/encrypt/off", RequestMethod.POST);
        // Declares a form-encoded body explicitly before the three fields are added.
        stringRequest.setContentType("application/x-www-form-urlencoded");
        stringRequest.add("accessToken", token);
        stringRequest.add("deviceSerial", cameraId);
        stringRequest.add("validateCode", pwd);
        stringRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        activity.addNoHttpRequest(8194, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //摄像头图片上传
    public static void uploadCameraImage(BaseActivity activity, File file, String deviceId, MyNoHttpCallback<String> myNoHttpCallback){
        UmengUtil.apiAction(activity, "摄像头-上传图片", "--");
        try {
            // Uploads the file as the multipart part file, with imageID set to deviceId,
            // authorized by HttpUtil's AccessToken instead of the session bearer token.
            final Request<String> stringRequest = NoHttp.createStringRequest("http://static.shedcloud.example/file/image/upload", RequestMethod.POST);
            stringRequest.addHeader("AccessToken", HttpUtil.getToken());
            stringRequest.add("imageID", deviceId);
            stringRequest.add("file", new FileBinary(file));
            activity.addNoHttpRequest(17, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a TLS context that trusts only the X.509 certificate read from the test.cer asset, by
     * placing it in an in-memory PKCS12 store and deriving the trust managers from that store.
     */
    public static SSLContext getSSLContext(BaseActivity activity){
        SSLContext sslContext = null;
        try{
            // Load CAs from an InputStream
            sslContext = SSLContext.getInstance("TLS");
            // The stream is closed in finally whether or not the certificate parses.
            InputStream caInput = activity.getAssets().open("test.cer");
            Certificate ca;
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                ca = cf.generateCertificate(caInput);
            } finally {
                caInput.close();
            }

            // Create a KeyStore containing our trusted CAs
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            // Loading with a null stream and password creates an empty store, which has to happen
            // before any entry can be set.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", ca);

            // Create key managers from the same KeyStore
            String algorithm = KeyManagerFactory.getDefaultAlgorithm();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(algorithm);
            // The store holds only a certificate entry, so these key managers have no private key
            // to present.
            kmf.init(keyStore, null);

            // Create a TrustManager that trusts the CAs in the KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Create an SSLContext that uses these key and trust managers
            sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), new SecureRandom());
        }catch (Exception ex){
            // On any failure the method still returns: null if TLS itself was unavailable,
            // otherwise a context that may not have been initialized.
            ex.printStackTrace();
        }
        return sslContext;
    }

    /**
     * Returns null only when the TLS algorithm is unavailable; a failure inside init leaves a
     * context that is returned uninitialized.
     */
    public static SSLContext getSLLContext(){
        SSLContext sslContext = null;
        try{
            sslContext = SSLContext.getInstance("TLS");
            // Use the platform's default trust managers
            sslContext.init(null, null, new SecureRandom());
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return sslContext;
    }

    /**
     * 重新获取token后回调
     */
    public static void anewGetToken(final BaseActivity activity, final TokenExpireCallback tokenExpireCallback){
        // Refreshes the traceability token in two steps: casST gets a service ticket, then
        // getToken exchanges it. Only onSucceed is overridden, so tokenExpireCallback runs only if
        // both steps succeed.
        casST(activity, new MySimpleResult<String>(activity){
            @Override
            public void onSucceed(int what, String response) {
                getToken(activity, response, tokenExpireCallback);
            }
        });
    }

    /**
     * 用ST获取token
     */
    public static void getToken(final BaseActivity activity, String st, final TokenExpireCallback tokenExpireCallback){
        // casToken exchanges the ticket; on success the token is stored in HttpUtil first, and
        // only then is expire called with the what id, so a rebuilt request reads the new token.
        casToken(activity, st, new MySimpleResult<String>(activity){
            @Override
            public void onSucceed(int what, String response) {
                HttpUtil.setToken(response);
                tokenExpireCallback.expire(what);
            }
        });
    }

    /**
     * cas获取ST
     */
    public static void casST(BaseActivity activity, MyNoHttpCallback<String> myNoHttpCallback){
        // Posts to the TGT URL kept by WapiUtil with the trace service value; casPhoneST uses the
        // same what id 4.
        final Request<String> stringRequest = NoHttp.createStringRequest(WapiUtil.getTGT(), RequestMethod.POST);
        stringRequest.add("service", "http://trace.shedcloud.example/trace/shiro-cas");
        activity.addNoHttpRequest(4, stringRequest, MyHttpJson.<String>casSTJson(myNoHttpCallback));
    }

    /**
     * cas获取token
     */
    public static void casToken(BaseActivity activity, String st, MyNoHttpCallback<String> myNoHttpCallback){
        // Posts the ticket to HttpUtil.LOGIN_URL, and the reply is handled by casTokenJson before
        // it reaches the callback as a String.
        final Request<String> stringRequest = NoHttp.createStringRequest(HttpUtil.LOGIN_URL, RequestMethod.POST);
        stringRequest.add("st", st);
        activity.addNoHttpRequest(5, stringRequest, MyHttpJson.<String>casTokenJson(myNoHttpCallback));
    }

    //获取父类目录
    public static void getTopCategory(final BaseActivity activity, final MyNoHttpCallback<List<CategoryBean>> myNoHttpCallback){
        // From here the traceability calls authenticate with HttpUtil's AccessToken header and
        // pass baseMessageJson the BaseMessage type, a TokenExpireCallback and the activity.
        final Request<String> stringRequest = NoHttp.createStringRequest(HttpUtil.CATEGORY_TOP_GET_URL, RequestMethod.GET);
        stringRequest.addHeader("AccessToken", HttpUtil.getToken());
        activity.addNoHttpRequest(17, stringRequest, MyHttpJson.<List<CategoryBean>>baseMessageJson(myNoHttpCallback, new TypeToken<BaseMessage<List<CategoryBean>>>(){}.getType(), new TokenExpireCallback() {
            // The hook reruns this method with the same arguments, building a new request whose
            // header reads the token current at that moment.
            @Override
            public void expire(int what) {
                getTopCategory(activity, myNoHttpCallback);
            }
        }, activity));
    }

    //获取子类目录
    public static void getChildCategory(final BaseActivity activity, final String categoryId, final MyNoHttpCallback<List<CategoryBean>> myNoHttpCallback){
        // categoryId is appended to the query without encoding.
        final Request<String> stringRequest = NoHttp.createStringRequest(HttpUtil.CATEGORY_CHILD_GET_URL+"?categoryId="+categoryId, RequestMethod.GET);
        stringRequest.addHeader("AccessToken", HttpUtil.getToken());
        activity.addNoHttpRequest(17, stringRequest, MyHttpJson.<List<CategoryBean>>baseMessageJson(myNoHttpCallback, new TypeToken<BaseMessage<List<CategoryBean>>>(){}.getType(), new TokenExpireCallback() {
            @Override
            public void expire(int what) {
                getChildCategory(activity, categoryId, myNoHttpCallback);
            }
        }, activity));
    }

    //获取产品列表
    public static void getProductList(final BaseActivity activity, final MyNoHttpCallback<List<CategoryBean>> myNoHttpCallback){
        // Same pattern as getTopCategory on the product list URL, with the reply typed as a List
        // of CategoryBean.
        final Request<String> stringRequest = NoHttp.createStringRequest(HttpUtil.PRODUCT_LIST_GET_URL, RequestMethod.GET);
        stringRequest.addHeader("AccessToken", HttpUtil.getToken());
        activity.addNoHttpRequest(17, stringRequest, MyHttpJson.<List<CategoryBean>>baseMessageJson(myNoHttpCallback, new TypeToken<BaseMessage<List<CategoryBean>>>(){}.getType(), new TokenExpireCallback() {
            @Override
            public void expire(int what) {
                getProductList(activity, myNoHttpCallback);
            }
        }, activity));
    }

    /**
     * Builds a JSON body from a map; the dates are Longs in whatever unit the caller uses, and
     * ySale and yArea are sent as expectedYields and plantingArea.
     */
    public static void addBatch(final BaseActivity activity, final Long startDate, final String productId, final Long harvestDate, final int ySale, final int yArea, final String sn, final MyNoHttpCallback<String> myNoHttpCallback){
        UmengUtil.apiAction(activity, "溯源-添加批次", sn+"--"+productId);
        Map map = new HashMap();
        map.put("startDate", startDate);
        map.put("productId", productId);
        map.put("exceptedHarvestDate", harvestDate);
        map.put("expectedYields", ySale);
        map.put("plantingArea", yArea);
        map.put("sn", sn);
        String json = new Gson().toJson(map);
        final Request<String> stringRequest = NoHttp.createStringRequest(HttpUtil.BATCH_ADD_URL, RequestMethod.POST);
        stringRequest.addHeader("AccessToken", HttpUtil.getToken());
        // Declares JSON and sends the map's serialized form as the raw body instead of as form
        // fields.
        stringRequest.addHeader("Content-Type", "application/json");
        stringRequest.setDefineRequestBodyForJson(json);
        activity.addNoHttpRequest(17, stringRequest, MyHttpJson.<String>baseMessageJson(myNoHttpCallback, new TypeToken<BaseMessage<String>>(){}.getType(), new TokenExpireCallback() {
            @Override
            public void expire(int what) {
                // The rebuild passes every original argument again, including the boxed dates.
                addBatch(activity, startDate, productId, harvestDate, ySale, yArea, sn, myNoHttpCallback);
            }
        }, activity));
    }

    /**
     * Same body as addBatch plus id and categoryId, posted to the edit URL.
     */
    public static void editBatch(final BaseActivity activity, final String id, final String categoryId, final Long startDate, final String productId, final Long harvestDate, final int ySale, final int yArea, final String sn, final MyNoHttpCallback<String> myNoHttpCallback){
        UmengUtil.apiAction(activity, "溯源-修改批次", sn+"--"+id+"--"+productId);
        Map map = new HashMap();
        map.put("id", id);
        map.put("categoryId", categoryId);
        map.put("startDate", startDate);
        map.put("productId", productId);
        map.put("exceptedHarvestDate", harvestDate);
        map.put("expectedYields", ySale);
        map.put("plantingArea", yArea);
        map.put("sn", sn);
        String json = new Gson().toJson(map);
        final Request<String> stringRequest = NoHttp.createStringRequest(HttpUtil.BATCH_EDIT_URL, RequestMethod.POST);
        stringRequest.addHeader("AccessToken", HttpUtil.getToken());
        stringRequest.addHeader("Content-Type", "application/json");
        stringRequest.setDefineRequestBodyForJson(json);
        activity.addNoHttpRequest(17, stringRequest, MyHttpJson.<String>baseMessageJson(myNoHttpCallback, new TypeToken<BaseMessage<String>>(){}.getType(), new TokenExpireCallback() {
            @Override
            public void expire(int what) {
                editBatch(activity, id, categoryId, startDate, productId, harvestDate, ySale, yArea, sn, myNoHttpCallback);
            }
        }, activity));
    }

    /**
     * Deletion sends id as a form field, not as a JSON body.
     */
    public static void deleteBatch(final BaseActivity activity, final String id, final MyNoHttpCallback<String> myNoHttpCallback){
        UmengUtil.apiAction(activity, "溯源-删除批次", id);
        final Request<String> stringRequest = NoHttp.createStringRequest(HttpUtil.BATCH_DELETE_URL, RequestMethod.POST);
        stringRequest.addHeader("AccessToken", HttpUtil.getToken());
        stringRequest.add("id", id);
        activity.addNoHttpRequest(17, stringRequest, MyHttpJson.<String>baseMessageJson(myNoHttpCallback, new TypeToken<BaseMessage<String>>(){}.getType(), new TokenExpireCallback() {
            @Override
            public void expire(int what) {
                deleteBatch(activity, id, myNoHttpCallback);
            }
        }, activity));
    }

    /**
     * Builds {condition:{page:{pageNo,pageSize},...}} and adds each filter only when it is
     * non-null, e.g. page 1, size 10, status 2 and the rest null give
     * {condition:{page:{pageNo:1,pageSize:10},status:2}}.
     */
    public static void getBatchList(final BaseActivity activity, final int pageNo, final int pageSize, final String categoryId, final String status, final String sn, final MyNoHttpCallback<PageBean<BatchBean>> myNoHttpCallback){
        Map body = new HashMap();
        Map condition = new HashMap();
        Map page = new HashMap();
        page.put("pageNo", pageNo);
        page.put("pageSize", pageSize);
        condition.put("page", page);
        if(categoryId != null){
            condition.put("categoryId", categoryId);
        }
        if(status != null){
            condition.put("status", status);
        }
        if(sn != null){
            condition.put("sn", sn);
        }

        body.put("condition", condition);
        String json = new Gson().toJson(body);
        // Logs the finished JSON body through MyLog before sending.
        MyLog.err(json);
        final Request<String> stringRequest = NoHttp.createStringRequest(HttpUtil.BATCH_LIST_URL, RequestMethod.POST);
        stringRequest.addHeader("AccessToken", HttpUtil.getToken());
        stringRequest.addHeader("Content-Type", "application/json");
        stringRequest.setDefineRequestBodyForJson(json);
        activity.addNoHttpRequest(17, stringRequest, MyHttpJson.<PageBean<BatchBean>>baseMessageJson(myNoHttpCallback, new TypeToken<BaseMessage<PageBean<BatchBean>>>(){}.getType(), new TokenExpireCallback() {
            @Override
            public void expire(int what) {
                getBatchList(activity, pageNo, pageSize, categoryId, status, sn, myNoHttpCallback);
            }
        }, activity));
    }

    /**
     * Fetches a batch's detail by POSTing its id as a form field, decoded as
     * BaseMessage<BatchViewBean>.
     */
    public static void getBatchView(final BaseActivity activity, final String id, final MyNoHttpCallback<BatchViewBean> myNoHttpCallback){
        final Request<String> stringRequest = NoHttp.createStringRequest(HttpUtil.BATCH_DETAIL_URL, RequestMethod.POST);
        stringRequest.addHeader("AccessToken", HttpUtil.getToken());
        stringRequest.add("id", id);
        activity.addNoHttpRequest(17, stringRequest, MyHttpJson.<BatchViewBean>baseMessageJson(myNoHttpCallback, new TypeToken<BaseMessage<BatchViewBean>>(){}.getType(), new TokenExpireCallback() {
            @Override
            public void expire(int what) {
                getBatchView(activity, id, myNoHttpCallback);
            }
        }, activity));
    }

    /**
     * The batch id is sent as parentBatchId and the yield as harvestYield; the reply is a
     * HarvestBean.
     */
    public static void batchHarvest(final BaseActivity activity, final String id, final Long harvestDate, final int harvestSale, final MyNoHttpCallback<HarvestBean> myNoHttpCallback){
        UmengUtil.apiAction(activity, "溯源-收获采摘", id+"--"+harvestDate);
        Map map = new HashMap();
        map.put("parentBatchId", id);
        map.put("harvestDate", harvestDate);
        map.put("harvestYield", harvestSale);
        String json = new Gson().toJson(map);
        final Request<String> stringRequest = NoHttp.createStringRequest(HttpUtil.BATCH_HARVEST_URL, RequestMethod.POST);
        stringRequest.addHeader("AccessToken", HttpUtil.getToken());
        stringRequest.addHeader("Content-Type", "application/json");
        stringRequest.setDefineRequestBodyForJson(json);
        activity.addNoHttpRequest(17, stringRequest, MyHttpJson.<HarvestBean>baseMessageJson(myNoHttpCallback, new TypeToken<BaseMessage<HarvestBean>>(){}.getType(), new TokenExpireCallback() {
            @Override
            public void expire(int what) {
                batchHarvest(activity, id, harvestDate, harvestSale, myNoHttpCallback);
            }
        }, activity));
    }

    /**
     * Ends a batch by posting its id and endDate as a JSON body.
     */
    public static void batchFinish(final BaseActivity activity, final String id, final Long endDate, final MyNoHttpCallback<String> myNoHttpCallback){
        UmengUtil.apiAction(activity, "溯源-结束批次", id+"--"+endDate);
        Map map = new HashMap();
        map.put("id", id);
        map.put("endDate", endDate);
        String json = new Gson().toJson(map);
        final Request<String> stringRequest = NoHttp.createStringRequest(HttpUtil.BATCH_FINISH_URL, RequestMethod.POST);
        stringRequest.addHeader("AccessToken", HttpUtil.getToken());
        stringRequest.addHeader("Content-Type", "application/json");
        stringRequest.setDefineRequestBodyForJson(json);
        activity.addNoHttpRequest(17, stringRequest, MyHttpJson.<String>baseMessageJson(myNoHttpCallback, new TypeToken<BaseMessage<String>>(){}.getType(), new TokenExpireCallback() {
            @Override
            public void expire(int what) {
                batchFinish(activity, id, endDate, myNoHttpCallback);
            }
        }, activity));
    }

    /**
     * Fetches the farming type list with the AccessToken header, typed as a List of CategoryBean.
     */
    public static void getFarmingType(final BaseActivity activity, final MyNoHttpCallback<List<CategoryBean>> myNoHttpCallback){
        final Request<String> stringRequest = NoHttp.createStringRequest(HttpUtil.FARMING_TYPE_GET_URL, RequestMethod.GET);
        stringRequest.addHeader("AccessToken", HttpUtil.getToken());
        activity.addNoHttpRequest(17, stringRequest, MyHttpJson.<List<CategoryBean>>baseMessageJson(myNoHttpCallback, new TypeToken<BaseMessage<List<CategoryBean>>>(){}.getType(), new TokenExpireCallback() {
            @Override
            public void expire(int what) {
                getFarmingType(activity, myNoHttpCallback);
            }
        }, activity));
    }

    /**
     * remarks and the image list are put only when non-null, and everything else is always put;
     * the whole map is then serialized as the JSON body.
     */
    public static void addFarming(final BaseActivity activity, final String batchId, final String typeId, final String title, final String inputs, final String brand, final String remarks, final List<ImageUrlBean> urls, final MyNoHttpCallback<String> myNoHttpCallback){
        UmengUtil.apiAction(activity, "溯源-添加农事", batchId+"--"+typeId+"--"+title);
        Map map = new HashMap();
        map.put("batchId", batchId);
        map.put("farmingTypeId", typeId);
        map.put("farmingName", title);
        map.put("agriculturalInputs", inputs);
        map.put("agriculturalBrand", brand);
        if(remarks != null){
            map.put("remarks", remarks);
        }
        if(urls != null){
            map.put("imageList", urls);
        }
        String json = new Gson().toJson(map);
        final Request<String> stringRequest = NoHttp.createStringRequest(HttpUtil.FARMING_ADD_URL, RequestMethod.POST);
        stringRequest.addHeader("AccessToken", HttpUtil.getToken());
        stringRequest.addHeader("Content-Type", "application/json");
        stringRequest.setDefineRequestBodyForJson(json);
        activity.addNoHttpRequest(17, stringRequest, MyHttpJson.<String>baseMessageJson(myNoHttpCallback, new TypeToken<BaseMessage<String>>(){}.getType(), new TokenExpireCallback() {
            @Override
            public void expire(int what) {
                addFarming(activity, batchId, typeId, title, inputs, brand, remarks, urls, myNoHttpCallback);
            }
        }, activity));
    }

    /**
     * Same body as addFarming plus the record's id, posted to the edit URL.
     */
    public static void editFarming(final BaseActivity activity, final String id, final String batchId, final String typeId, final String title, final String inputs, final String brand, final String remarks, final List<ImageUrlBean> urls, final MyNoHttpCallback<String> myNoHttpCallback){
        UmengUtil.apiAction(activity, "溯源-修改农事", id+"--"+typeId+"--"+title);
        Map map = new HashMap();
        map.put("id", id);
        map.put("batchId", batchId);
        map.put("farmingTypeId", typeId);
        map.put("farmingName", title);
        map.put("agriculturalInputs", inputs);
        map.put("agriculturalBrand", brand);
        if(remarks != null){
            map.put("remarks", remarks);
        }
        if(urls != null){
            map.put("imageList", urls);
        }
        String json = new Gson().toJson(map);
        final Request<String> stringRequest = NoHttp.createStringRequest(HttpUtil.FARMING_EDIT_URL, RequestMethod.POST);
        stringRequest.addHeader("AccessToken", HttpUtil.getToken());
        stringRequest.addHeader("Content-Type", "application/json");
        stringRequest.setDefineRequestBodyForJson(json);
        activity.addNoHttpRequest(17, stringRequest, MyHttpJson.<String>baseMessageJson(myNoHttpCallback, new TypeToken<BaseMessage<String>>(){}.getType(), new TokenExpireCallback() {
            @Override
            public void expire(int what) {
                editFarming(activity, id, batchId, typeId, title, inputs, brand, remarks, urls, myNoHttpCallback);
            }
        }, activity));
    }

    /**
     * Deletes a farming record by sending its id as a form field.
     */
    public static void deleteFarming(final BaseActivity activity, final String id, final MyNoHttpCallback<String> myNoHttpCallback){
        UmengUtil.apiAction(activity, "溯源-删除农事", id);
        final Request<String> stringRequest = NoHttp.createStringRequest(HttpUtil.FARMING_DELETE_URL, RequestMethod.POST);
        stringRequest.addHeader("AccessToken", HttpUtil.getToken());
        stringRequest.add("id", id);
        activity.addNoHttpRequest(17, stringRequest, MyHttpJson.<String>baseMessageJson(myNoHttpCallback, new TypeToken<BaseMessage<String>>(){}.getType(), new TokenExpireCallback() {
            @Override
            public void expire(int what) {
                deleteFarming(activity, id, myNoHttpCallback);
            }
        }, activity));
    }

    /**
     * Fetches one farming record by id, decoded as BaseMessage<FarmingBean>.
     */
    public static void getFarmingView(final BaseActivity activity, final String id, final MyNoHttpCallback<FarmingBean> myNoHttpCallback){
        final Request<String> stringRequest = NoHttp.createStringRequest(HttpUtil.FARMING_DETAIL_URL, RequestMethod.POST);
        stringRequest.addHeader("AccessToken", HttpUtil.getToken());
        stringRequest.add("id", id);
        activity.addNoHttpRequest(17, stringRequest, MyHttpJson.<FarmingBean>baseMessageJson(myNoHttpCallback, new TypeToken<BaseMessage<FarmingBean>>(){}.getType(), new TokenExpireCallback() {
            @Override
            public void expire(int what) {
                getFarmingView(activity, id, myNoHttpCallback);
            }
        }, activity));
    }

    /**
     * Unlike getBatchList, batchId is always put into the condition whether or not it is null;
     * farmingTypeId is added only when typeId is non-null.
     */
    public static void getFarmingList(final BaseActivity activity, final int pageNo, final int pageSize, final String batchId, final String typeId, final MyNoHttpCallback<PageBean<FarmingBean>> myNoHttpCallback){
        Map body = new HashMap();
        Map condition = new HashMap();
        Map page = new HashMap();
        page.put("pageNo", pageNo);
        page.put("pageSize", pageSize);
        condition.put("page", page);
        condition.put("batchId", batchId);
        if(typeId != null){
            condition.put("farmingTypeId", typeId);
        }

        body.put("condition", condition);
        String json = new Gson().toJson(body);
        // Logs the request body under the get tag before sending.
        MyLog.err("get", json);
        final Request<String> stringRequest = NoHttp.createStringRequest(HttpUtil.FARMING_LIST_URL, RequestMethod.POST);
        stringRequest.addHeader("AccessToken", HttpUtil.getToken());
        stringRequest.addHeader("Content-Type", "application/json");
        stringRequest.setDefineRequestBodyForJson(json);
        activity.addNoHttpRequest(17, stringRequest, MyHttpJson.<PageBean<FarmingBean>>baseMessageJson(myNoHttpCallback, new TypeToken<BaseMessage<PageBean<FarmingBean>>>(){}.getType(), new TokenExpireCallback() {
            @Override
            public void expire(int what) {
                getFarmingList(activity, pageNo, pageSize, batchId, typeId, myNoHttpCallback);
            }
        }, activity));
    }

    /**
     * Sends the file at path as the multipart part file; if building fails, the exception is
     * printed, a toast shows its text, and the callback is not invoked.
     */
    public static void upload(final BaseActivity activity, final String path, final MyNoHttpCallback<String> myNoHttpCallback){
        UmengUtil.apiAction(activity, "溯源-上传图片", "--");
        try {
            final Request<String> stringRequest = NoHttp.createStringRequest(HttpUtil.IMAGE_UPLOAD_URL, RequestMethod.POST);
            stringRequest.addHeader("AccessToken", HttpUtil.getToken());
            stringRequest.add("file", new FileBinary(new File(path))); // String类型的文件路径。
            activity.addNoHttpRequest(17, stringRequest, MyHttpJson.<String>baseMessageJson(myNoHttpCallback, new TypeToken<BaseMessage<String>>(){}.getType(), new TokenExpireCallback() {
                @Override
                public void expire(int what) {
                    // The rebuild reuses the same path, so the file is read again from disk.
                    upload(activity, path, myNoHttpCallback);
                }
            }, activity));
        } catch (Exception e) {
            e.printStackTrace();
            activity.showToast("读取文件失败 "+e.toString());
        }
    }


    //查询OneNet设备列表
    public static void getDevicesId(BaseActivity activity, final String apiKey, final String page, final String perPage, final String key_words, final String auth_info, final String tag, final String online, final String diPrivate, final MyNoHttpCallback<String> myNoHttpCallback){
        // Builds the query by hand, with page and per_page defaulting to 1 and 30 when null; e.g.
        // both null with online true give ?page=1&per_page=30&online=true.
        StringBuilder sb = new StringBuilder();
        sb.append("?page="+(page==null?"1":page));
        sb.append("&per_page="+(perPage==null?"30":perPage));

        // key_words, auth_info and tag are encoded as UTF-8, a charset every Java platform
        // supports, so the raw-value fallback in each catch does not run in practice.
        if(key_words != null){
            String keyWords = null;
            try {
                keyWords = URLEncoder.encode(key_words ,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                keyWords = key_words;
            }
            sb.append("&key_words="+keyWords);
        }
        if(auth_info != null){
            String authInfo = null;

                try {
                    authInfo = URLEncoder.encode(auth_info ,"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    authInfo = auth_info;
                }

            sb.append("&auth_info="+authInfo);
        }
        if(tag != null){
            String strTag = null;

                try {
                    strTag = URLEncoder.encode(tag ,"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    strTag = tag;
                }

            sb.append("&tag="+strTag);
        }
        // online and private are appended without encoding.
        if(online != null){
            sb.append("&online="+online);
        }
        if(diPrivate != null){
            sb.append("&private="+diPrivate);
        }

        // The device list comes from the heclouds devices endpoint, authorized by the api-key
        // header instead of a bearer token.
        String link = "http://api.heclouds.com/devices"+sb.toString();
        // Logs the full request URL under the dev-onenet tag.
        Log.e("dev-onenet", link);
        final Request<String> stringRequest = NoHttp.createStringRequest(link, RequestMethod.GET);
        stringRequest.addHeader("api-key", apiKey);
        stringRequest.addHeader("Content-Type", "application/json");
        activity.addNoHttpRequest(23, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    //查询OneNet设备数据点
    public static void getDatapoints(BaseActivity activity, final String apiKey, final String deviceId, final String datastreamId, final String start, final String end, final String limit, final String cursor, final String sort, final MyNoHttpCallback<String> myNoHttpCallback){
        // Collects only the non-null filters in a map; datastream_id is encoded and the rest are
        // sent as given, then buildUrlParams turns the map into the query.
        Map<String, String> params = new HashMap<>();
        if(datastreamId != null){
            try {
                params.put("datastream_id", URLEncoder.encode(datastreamId ,"utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                e.printStackTrace();
            }
        }
        if(start != null){
            params.put("start", start);
        }
        if(end != null){
            params.put("end", end);
        }
        if(limit != null){
            params.put("limit", limit);
        }
        if(cursor != null){
            params.put("cursor", cursor);
        }
        if(sort != null){
            params.put("sort", sort);
        }

        // deviceId is a path segment; with no filters the URL ends at /datapoints.
        String link = "http://api.heclouds.com/devices/"+deviceId+"/datapoints"+buildUrlParams(params);
        Log.e("dev-onenet", link);
        final Request<String> stringRequest = NoHttp.createStringRequest(link, RequestMethod.GET);
        stringRequest.addHeader("api-key", apiKey);
        stringRequest.addHeader("Content-Type", "application/json");
        activity.addNoHttpRequest(23, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }

    /**
     * Joins entries as key=value with & after each, then drops the last &; {limit=10, sort=DESC}
     * gives ?limit=10&sort=DESC in the map's iteration order, and an empty map gives an empty
     * string with no ?.
     */
    private static String buildUrlParams(Map<String, String> params){
        StringBuilder result = new StringBuilder();
        if (!params.isEmpty()) {
            result.append("?");
            for (String key : params.keySet()) {
                // Values are appended as stored, so callers must encode anything that needs it
                // beforehand.
                result.append(key).append("=").append(params.get(key)).append("&");
            }
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    /**
     * URLEncoder writes spaces as + and reserved characters as percent escapes, e.g. north shed
     * gives north+shed; value must be non-null.
     */
    private static String encodeParam(String value){
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }


    /**
     * 摄像头修改登录密码
     */
    public static void updateYSPassword(BaseActivity activity, String accessToken, String deviceSerial, String oldPassword, String newPassword, MyNoHttpCallback<CameraInfo> myNoHttpCallback){
        // Camera cloud calls from here pass the caller's accessToken in the form, skip the cache
        // and decode through ysRespon with a YSBaseBean envelope, using what ids from 0x1000
        // upward.
        final Request<String> stringRequest = NoHttp.createStringRequest("https://open.ys7.com/api/lapp/device/password/update", RequestMethod.POST);
        stringRequest.add("accessToken", accessToken);
        stringRequest.add("deviceSerial", deviceSerial);
        stringRequest.add("oldPassword", oldPassword);
        stringRequest.add("newPassword",newPassword);
        stringRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
        stringRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        activity.addNoHttpRequest(0x1000, stringRequest, MyHttpJson.<CameraInfo>ysRespon(myNoHttpCallback, new TypeToken<YSBaseBean<CameraInfo>>(){}.getType()));
    }

    /**
     * 查看摄像头信息
     */
    public static void getYSInfo(BaseActivity activity, String accessToken, String deviceSerial, MyNoHttpCallback<CameraInfo> myNoHttpCallback){
        final Request<String> stringRequest = NoHttp.createStringRequest("https://open.ys7.com/api/lapp/device/info", RequestMethod.POST);
        // Only this camera cloud call sets NoHttp's default SSL socket factory on its request.
        stringRequest.setSSLSocketFactory(SSLUtils.defaultSSLSocketFactory());
        stringRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
        stringRequest.add("accessToken", accessToken);
        stringRequest.add("deviceSerial", deviceSerial);
        stringRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        activity.addNoHttpRequest(0x1001, stringRequest, MyHttpJson.<CameraInfo>ysRespon(myNoHttpCallback, new TypeToken<YSBaseBean<CameraInfo>>(){}.getType()));
    }

    /**
     * Turns encryption off with the device's validate code at the same endpoint as offCameraToYSY,
     * but decodes through ysRespon into CameraInfo.
     */
    public static void offYSPwd(BaseActivity activity, String accessToken, String deviceSerial, String pwd, MyNoHttpCallback<CameraInfo> myNoHttpCallback){
        final Request<String> stringRequest = NoHttp.createStringRequest("https://open.ys7.com/api/lapp/device/encrypt/off", RequestMethod.POST);
        stringRequest.add("accessToken", accessToken);
        stringRequest.add("deviceSerial", deviceSerial);
        stringRequest.add("validateCode", pwd);
        stringRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
        stringRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        activity.addNoHttpRequest(0x1002, stringRequest, MyHttpJson.<CameraInfo>ysRespon(myNoHttpCallback, new TypeToken<YSBaseBean<CameraInfo>>(){}.getType()));
    }

    /**
     * Turns encryption back on; only the token and serial are needed.
     */
    public static void onYSPwd(BaseActivity activity, String accessToken, String deviceSerial, MyNoHttpCallback<CameraInfo> myNoHttpCallback){
        final Request<String> stringRequest = NoHttp.createStringRequest("https://open.ys7.com/api/lapp/device/encrypt/on", RequestMethod.POST);
        stringRequest.add("accessToken", accessToken);
        stringRequest.add("deviceSerial", deviceSerial);
        stringRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
        stringRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        activity.addNoHttpRequest(0x1003, stringRequest, MyHttpJson.<CameraInfo>ysRespon(myNoHttpCallback, new TypeToken<YSBaseBean<CameraInfo>>(){}.getType()));
    }

    /**
     * Reads the device's firmware version info into YSVersion.
     */
    public static void getYSVersion(BaseActivity activity, String accessToken, String deviceSerial, MyNoHttpCallback<YSVersion> myNoHttpCallback){
        final Request<String> stringRequest = NoHttp.createStringRequest("https://open.ys7.com/api/lapp/device/version/info", RequestMethod.POST);
        stringRequest.add("accessToken", accessToken);
        stringRequest.add("deviceSerial", deviceSerial);
        stringRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
        stringRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        activity.addNoHttpRequest(0x1004, stringRequest, MyHttpJson.<YSVersion>ysRespon(myNoHttpCallback, new TypeToken<YSBaseBean<YSVersion>>(){}.getType()));
    }

    /**
     * Starts a device upgrade; the reply is typed as YSVersion.
     */
    public static void upgradeYS(BaseActivity activity, String accessToken, String deviceSerial, MyNoHttpCallback<YSVersion> myNoHttpCallback){
        final Request<String> stringRequest = NoHttp.createStringRequest("https://open.ys7.com/api/lapp/device/upgrade", RequestMethod.POST);
        stringRequest.add("accessToken", accessToken);
        stringRequest.add("deviceSerial", deviceSerial);
        stringRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
        stringRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        activity.addNoHttpRequest(0x1005, stringRequest, MyHttpJson.<YSVersion>ysRespon(myNoHttpCallback, new TypeToken<YSBaseBean<YSVersion>>(){}.getType()));
    }

    /**
     * Reads upgrade progress; upgradeYS and the calls after this one use the same what id 0x1005.
     */
    public static void getUpgradeYSStatus(BaseActivity activity, String accessToken, String deviceSerial, MyNoHttpCallback<YSUpgradeStatus> myNoHttpCallback){
        final Request<String> stringRequest = NoHttp.createStringRequest("https://open.ys7.com/api/lapp/device/upgrade/status", RequestMethod.POST);
        stringRequest.add("accessToken", accessToken);
        stringRequest.add("deviceSerial", deviceSerial);
        stringRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
        stringRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        activity.addNoHttpRequest(0x1005, stringRequest, MyHttpJson.<YSUpgradeStatus>ysRespon(myNoHttpCallback, new TypeToken<YSBaseBean<YSUpgradeStatus>>(){}.getType()));
    }

    /**
     * channelNo and command are sent as integers, and the reply is typed as YSUpgradeStatus.
     */
    public static void mirrorYS(BaseActivity activity, String accessToken, String deviceSerial, int channelNo, int command, MyNoHttpCallback<YSUpgradeStatus> myNoHttpCallback){
        final Request<String> stringRequest = NoHttp.createStringRequest("https://open.ys7.com/api/lapp/device/ptz/mirror", RequestMethod.POST);
        stringRequest.add("accessToken", accessToken);
        stringRequest.add("deviceSerial", deviceSerial);
        stringRequest.add("channelNo", channelNo);
        stringRequest.add("command", command);
        stringRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
        stringRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        activity.addNoHttpRequest(0x1005, stringRequest, MyHttpJson.<YSUpgradeStatus>ysRespon(myNoHttpCallback, new TypeToken<YSBaseBean<YSUpgradeStatus>>(){}.getType()));
    }

    /**
     * Briefing calls go to ZJ_URL with form encoding and no session header, name the user through
     * userID and decode through ZJBaseRespon with a Base envelope; pageNo and pageSize are
     * unboxed, so neither may be null.
     */
    public static void getBriefingListItem(final BaseActivity activity, Integer pageNo, Integer pageSize, String sn, String userId, MyNoHttpCallback<Page<BriefingListItem>> myNoHttpCallback){
        final Request<String> stringRequest = NoHttp.createStringRequest(ZJ_URL+"/briefing/getList", RequestMethod.POST);
        stringRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
        stringRequest.add("userID", userId);
        stringRequest.add("sn", sn);
        stringRequest.add("pageNo", pageNo.intValue());
        stringRequest.add("pageSize", pageSize.intValue());
        stringRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        activity.addNoHttpRequest(0x1005, stringRequest, new ZJBaseRespon<Page<BriefingListItem>>(myNoHttpCallback, new TypeToken<Base<Page<BriefingListItem>>>(){}.getType()));
    }

    /**
     * Fetches one briefing by id for the given user, decoded into BriefingDetails.
     */
    public static void getBriefingDetails(BaseActivity activity, int id, String userId, MyNoHttpCallback<BriefingDetails> myNoHttpCallback){
        final Request<String> stringRequest = NoHttp.createStringRequest(ZJ_URL+"/briefing/getDetails", RequestMethod.POST);
        stringRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
        stringRequest.add("id", id);
        stringRequest.add("userID", userId);
        stringRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        activity.addNoHttpRequest(0x1005, stringRequest, new ZJBaseRespon<BriefingDetails>(myNoHttpCallback, new TypeToken<Base<BriefingDetails>>(){}.getType()));
    }

    /**
     * Fetches a briefing's records for the given user as a List of BriefingRecord.
     */
    public static void getBriefingRecord(BaseActivity activity, int id, String userId, MyNoHttpCallback<List<BriefingRecord>> myNoHttpCallback){
        final Request<String> stringRequest = NoHttp.createStringRequest(ZJ_URL+"/briefing/getRecord", RequestMethod.POST);
        stringRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
        stringRequest.add("id", id);
        stringRequest.add("userID", userId);
        stringRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        activity.addNoHttpRequest(0x1005, stringRequest, new ZJBaseRespon<List<BriefingRecord>>(myNoHttpCallback, new TypeToken<Base<List<BriefingRecord>>>(){}.getType()));
    }

    public static void postBriefingModel(BaseActivity activity, BriefingModelEntity briefingModelEntity, MyNoHttpCallback<String> myNoHttpCallback){
        final Request<String> stringRequest = NoHttp.createStringRequest(ZJ_URL+"/briefing/model", RequestMethod.POST);
        stringRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
        stringRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        // Each numeric and boolean getter is unboxed before sending, so sunrise, sunset, daySplit,
        // nightSplit and open must all be non-null; the device list travels as a JSON string.
        stringRequest.add("sgID", briefingModelEntity.getSgID());
        stringRequest.add("userID", briefingModelEntity.getUserID());
        stringRequest.add("sunrise", briefingModelEntity.getSunrise().intValue());
        stringRequest.add("sunset", briefingModelEntity.getSunset().intValue());
        stringRequest.add("daySplit", briefingModelEntity.getDaySplit().intValue());
        stringRequest.add("nightSplit", briefingModelEntity.getNightSplit().intValue());
        stringRequest.add("isOpen", briefingModelEntity.getOpen().booleanValue());
        stringRequest.add("deviceList", new Gson().toJson(briefingModelEntity.getDeviceList()));
        activity.addNoHttpRequest(0x1005, stringRequest, new ZJBaseRespon<String>(myNoHttpCallback, new TypeToken<Base<String>>(){}.getType()));
    }

    public static void getBriefingModel(BaseActivity activity, String sgID, String userID, MyNoHttpCallback<BriefingModelEntity> myNoHttpCallback){
        // A GET with added parameters, so NoHttp puts sgID and userID in the query string.
        final Request<String> stringRequest = NoHttp.createStringRequest(ZJ_URL+"/briefing/model", RequestMethod.GET);
        stringRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
        stringRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        stringRequest.add("sgID", sgID);
        stringRequest.add("userID", userID);
        activity.addNoHttpRequest(0x1005, stringRequest, new ZJBaseRespon<BriefingModelEntity>(myNoHttpCallback, new TypeToken<Base<BriefingModelEntity>>(){}.getType()));
    }

    public static void getBriefingUnread(BaseActivity activity, String sgID, String userID, MyNoHttpCallback<Integer> myNoHttpCallback){
        // Builds the query itself, spells the first key sgId, and expects an Integer inside the
        // Base envelope.
        final Request<String> stringRequest = NoHttp.createStringRequest(ZJ_URL+"/briefing/getUnread?sgId="+sgID+"&userID="+userID, RequestMethod.GET);
        stringRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
        stringRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        activity.addNoHttpRequest(0x1005, stringRequest, new ZJBaseRespon<Integer>(myNoHttpCallback, new TypeToken<Base<Integer>>(){}.getType()));
    }

    public static void getArticleList(BaseActivity activity, int pageNo, int pageSize, MyNoHttpCallback<Page<Article>> myNoHttpCallback){
        // Page number and size are written into the query, and the reply is decoded as
        // Base<Page<Article>>.
        final Request<String> stringRequest = NoHttp.createStringRequest(ZJ_URL+"/article/getAll?pageNo="+pageNo+"&pageSize="+pageSize, RequestMethod.GET);
        stringRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
        stringRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        activity.addNoHttpRequest(0x1005, stringRequest, new ZJBaseRespon<Page<Article>>(myNoHttpCallback, new TypeToken<Base<Page<Article>>>(){}.getType()));
    }

    public static void getArticleContent(BaseActivity activity, String id, MyNoHttpCallback<String> myNoHttpCallback){
        // The article id is a path segment, and the reply is handled by stringRespon rather than
        // ZJBaseRespon.
        final Request<String> stringRequest = NoHttp.createStringRequest(ZJ_URL+"/article/get/"+id, RequestMethod.GET);
        stringRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
        stringRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        activity.addNoHttpRequest(0x1005, stringRequest, MyHttpJson.<String>stringRespon(myNoHttpCallback));
    }
}
