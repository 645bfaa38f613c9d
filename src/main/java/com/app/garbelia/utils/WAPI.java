/*
 * Holds the app's server endpoint constants, Handler message codes and command names, plus two
 * helpers for the download folder and APK file name. Most full URLs are built by concatenating a
 * scheme-host-port base, the /api prefix and resource path fragments, so changing a base constant
 * moves every URL derived from it. A few addresses are written out literally and do not follow the
 * base constants. WapiUtil extends this class, so the same constants are reachable through it.
 */
package com.app.garbelia.utils;

import android.os.Environment;

/**
 * @info ：服务器连接相关参数
 */
public class WAPI {

    private static final String TAG = "WAPI";
    public static final String ccp_token = "CCP_TOKEN_PLACEHOLDER";
    /**
     * Integer port spliced into SET_USER_INSTALLATION_URL by string concatenation; the https base
     * further down uses the string WAPI_HTTP_PORT instead, so changing one port does not move the
     * other.
     */
    public static final int SERVER_PORT = 80;
    /**
     * Appended to WAPI_HTTP_URL for WAPI_USER_SIGNUP_WITH_PHONE_URL, which therefore resolves to
     * the same address as WAPI_REGISTER_THIRD_URL.
     */
    public static final String THIRDUSER_URL = "/api/thirdusers";

    public static final String SMSCODE_URL = "/smscodes";
    public static final String LEANCLOUD_BASE = "/avoscloud";
    public static final String NICKNAME_URL = "/nicknames";
    public static final String ALIAS_URL = "/alias";
    public static final String CONTACT_URL = "/contacts";
    public static final String PASSWORD_URL = "/passwords";

    public static final String INSTALLATION_URL = "/installations";

    /**
     * Literal addresses not built from WAPI_HTTP_BASE, so editing the base leaves them unchanged;
     * this one uses https on 443, the next plain http on 80.
     */
    public static final String USER_LOGIN_URL = "https://api.vendor.example:443" + "/api/sessions/st/phone";
    public static final String USER_ALARMEVENTS_URL = "http://api.vendor.example:80" + "/api/users/alarmevents";
    public static final String SET_USER_INSTALLATION_URL = "http://api.vendor.example" + ":" + SERVER_PORT + "/api" + LEANCLOUD_BASE + INSTALLATION_URL;
    public static final String INFO_URL = "/infos";
    /**
     * Fragments ending in a slash expect an identifier to be appended after them.
     */
    public static final String SMARTGATE_URL = "/smartgates/";
    public static final String ENDDEVICE_URL = "/enddevices/";
    public static final String ALARMEVENTS_URL = "/alarmevents";
    public static final String USER_STRATEGYSETTINGS_URL = "/alarmstrategy_settings/";
    public static final String DEFAULT_ALARM_STRATEGY_URL = "/default_alarmstrategies";
    public static final String CUSTOM_ALARM_STRATEGY_URL = "/custom_alarmstrategies/";

    /**
     * Handler what codes at distinct thousands, together with 4000 and 5000 below, so a receiver
     * can tell them apart.
     */
    public static final int MSG_ONLOADSHEDINFO = 1000;
    public static final int MSG_REFRESH = 2000;

    // control
    public static final String CMD_ERELAY_SWITCH = "set_eralay_switch";
    public static final String CMD_ERELAY2_SWITCH = "set_eralay2_switch";
    public static final int MSG_ERELAY2_CTRL = 4000;
    public static final int MSG_ERELAY_CTRL = 5000;

    // weather api
    public static final String WEATHER_API = "http://www.sojson.com/open/api/weather/json.shtml?city=";
    /**
     * Unlike WEATHER_API above, which ends in city= and needs a city appended, this address is
     * complete.
     */
    public static final String LD_WEATHER_API = "https://weather.vendor.example/api/wea/get";

    // weixin
    public static final String  WEIXIN_authorization_code_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?";
    // app update version files
    public static final String  WAPI_GET_VERSION_URL0 = "https://updates.vendor.example/app_update/raw/master/no_onenet/version.json";
    /**
     * Update manifests that differ only in the folder before version.json; URL2 sits at the
     * repository root.
     */
    public static final String  WAPI_GET_VERSION_URL1 = "https://updates.vendor.example/app_update/raw/master/no_ld/version.json";
    public static final String  WAPI_GET_VERSION_URL1_2= "https://updates.vendor.example/app_update/raw/master/yunguyun/version.json";
    public static final String  WAPI_GET_VERSION_URL1_3= "https://updates.vendor.example/app_update/raw/master/qingke/version.json";
    public static final String  WAPI_GET_VERSION_URL1_4= "https://updates.vendor.example/app_update/raw/master/qudao/version.json";
    public static final String  WAPI_GET_VERSION_URL2 = "https://updates.vendor.example/app_update/raw/master/version.json";
    public static final String  WAPI_GET_VERSION_URL3 = "https://updates.vendor.example/app_update/raw/master/no_add/version.json";

    public static final String   WAPI_HTTP_BASE = "https://api.vendor.example";
    public static final String   WAPI_HTTP_PORT = "443";
    public static final String   WAPI_HTTP_URL =  WAPI_HTTP_BASE + ":" + WAPI_HTTP_PORT;
    public static final String   WAPI_URL = WAPI_HTTP_URL + "/api";

    /**
     * Standalone copies of the /api prefix and the bare host; the URL constants here are not built
     * from them, so editing these alone changes none of those URLs.
     */
    public static final String     WAPI_API_PRE = "/api";
    public static final String     WAPI_IP = "api.vendor.example";

    public static final String     WAPI_USER_URL = WAPI_URL + "/users";
    // phone code
    public static final String     WAPI_USER_SEND_SMSCODE_URL = WAPI_USER_URL + "/smscodes";
    // phone check
    public static final String     WAPI_USER_SIGNUP_WITH_PHONE_URL = WAPI_HTTP_URL + THIRDUSER_URL;
    // signup third users
    public static final String     WAPI_REGISTER_THIRD_URL = WAPI_URL + "/thirdusers";
    public static final String   WAPI_LOGIN_THIRD_URL = WAPI_URL + "/thirdsessions";

    // change nick name
    public static final String     WAPI_USER_NICKNAME_URL = WAPI_USER_URL + NICKNAME_URL;
    // modify contact
    public static final String     WAPI_USER_CONTACT_URL = WAPI_USER_URL + CONTACT_URL;
    // get enddevice
    public static final String WAPI_ENDDEVICE_URL = WAPI_URL + ENDDEVICE_URL;
    // component schedule
    public static final String   WAPI_DEVICE_COMPONENT_SCHEDULE_URL = WAPI_URL + "/devices/component_schedule";
    // component aliases
    public static final String   WAPI_DEVICE_DEV_COMPONENT_ALIAS_URL = WAPI_URL + "/devices/dev_component_alias";

    /**
     * Plain /api/sessions, whereas USER_LOGIN_URL targets /api/sessions/st/phone.
     */
    public static final String     WAPI_USER_LOGIN_URL =  WAPI_URL + "/sessions";
    // user register
    public static final String     WAPI_REGISTER_PHONE_URL = WAPI_URL + "/users/phones";
    // user info
    public static final String     WAPI_USER_INFO_URL = WAPI_USER_URL + INFO_URL;
    // change password
    public static final String     WAPI_USER_CHANGE_PASSWORD_URL = WAPI_USER_URL + PASSWORD_URL;

    // get smartgate info
    public static final String     WAPI_SMARTGATE_URL = WAPI_URL + "/smartgates/";
    // user smartgates
    public static final String     WAPI_USER_SMARTGATE_URL = WAPI_USER_URL + SMARTGATE_URL;
    // get admin smartgate
    public static final String     WAPI_USER_SHED = WAPI_URL + "/admins/smartgates";
    // user delete  shed
    public static final String WAPI_DELETE_SHED = WAPI_URL + "/users/smartgates/";
    // add another admin
    public static final String WAPI_ADDADMIN_URL = WAPI_URL + "/users/admins";

    // add crop
    public static final String     WAPI_ADD_CROPS_URL = WAPI_URL + "/smartgates/crops";
    // end crop
    public static final String     WAPI_END_CROPS_URL = WAPI_URL + "/smartgates/crophistories";
    /**
     * Both constants resolve to the identical /api/analyses/histories address.
     */
    public static final String     WAPI_ANALYSES_HISTORIES_URL = WAPI_URL + "/analyses/histories";
    public static final String     WAPI_ANALYSIS_RESULT_RUL = WAPI_URL + "/analyses/histories";
    // devgeogroup/info
    public static final String     WAPI_DEVGEOGROUP_INFO_URL = WAPI_URL + "/devgeogroup/info";
    // get enddevice custom alarm strategy
    public static final String     WAPI_CUSTOM_ALARM_STRATEGY_URL = WAPI_URL + "/users" + CUSTOM_ALARM_STRATEGY_URL;
    // get enddevice default alarm strategy
    public static final String     WAPI_DEFAULT_ALARM_STRATEGY_URL = WAPI_URL + DEFAULT_ALARM_STRATEGY_URL;
    // get advice
    public static final String     WAPI_ADVICE_URL = WAPI_URL + "/advices";

    // cameras
    public static final String     WAPI_CAMERAS_URL = WAPI_URL + "/cameras";
    public static final String     WAPI_CAMERAS_TOKEN_URL = WAPI_URL + "/cameras/accesstokens";
    public static final String     WAPI_CAMERAS_CHECK_LEGAL_URL = WAPI_URL + "/users/cameras";

    // get location info
    public static final String     WAPI_DEVGEOGROUP_LOCATION_FINFO_URL = WAPI_URL + "/devgeogroup/location_info";

    // picture list
    public static final String     WAPI_PICTURE_LIST_URL = WAPI_URL + "/picture/list";
    // remote do erelay cmd
    public static final String WAPI_REMOTE_DO_CMD_URL = WAPI_URL + "/remotes/erelays/actions";
    // remote do all erelay cmd
    public static final String WAPI_REMOTE_DO_CMD_URL_ALL = WAPI_URL + "/remotes/erelays/multiactions";
    // devs
    public static final String     WAPI_DEVS_URL = WAPI_HTTP_URL + "/devs/";

    // download
    public static String getDownloadPath(){
        // getExternalStorageDirectory returns a File whose string form is the storage root path;
        // /lkdownload is appended with no check that the folder exists.
        return Environment.getExternalStorageDirectory() + "/lkdownload";
    }
    public static String getApkName(int index){
       // Index 3 gives a name ending in _3.apk, so each index yields a distinct file name.
       return "yunguanjia_" + index + ".apk";
    }
}
