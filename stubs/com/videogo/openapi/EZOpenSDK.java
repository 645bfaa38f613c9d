// Stand-in for the EZVIZ (videogo) camera cloud SDK entry point: no native player; device, PTZ calls go to the cloud's open API (open.ys7.com).
package com.videogo.openapi;

import android.app.Application;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EZOpenSDK {
    private static final String API = "https://open.ys7.com";
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private EZAccessToken token;
    private final Map<String, EZConstants.EZVideoLevel> levels = new HashMap<>();

    /** Returns false: there is no native camera library to load. */
    public static boolean initLib(Application application, String appKey, String loadLibraryAbsPath) {
        return false;
    }

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Empty in this stub, so the flag is dropped; the real SDK turns P2P streaming on or off with
     * it.
     */
    public static void enableP2P(boolean enable) {
    }

    public void setAccessToken(String accessToken) {
        token = new EZAccessToken(accessToken);
    }

    /** Null until setAccessToken. */
    public EZAccessToken getEZAccessToken() {
        return token;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo);
    }

    /**
     * This stub only stops live play on the player; the real SDK also frees the player's native
     * resources.
     */
    public void releasePlayer(EZPlayer player) {
        if (player != null) player.stopRealPlay();
    }

    /** The cloud's device info (status) and capacity (PTZ); one camera, at the level last set here. */
    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        JSONObject info = post("/api/lapp/device/info", "deviceSerial", deviceSerial).optJSONObject("data");
        JSONObject capacity = post("/api/lapp/device/capacity", "deviceSerial", deviceSerial).optJSONObject("data");
        List<EZCameraInfo> cameras = new ArrayList<>();
        EZConstants.EZVideoLevel level = levels.get(deviceSerial);
        cameras.add(new EZCameraInfo(level == null ? EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED : level));
        return new EZDeviceInfo(info == null ? 0 : info.optInt("status"),
                capacity != null && "1".equals(capacity.optString("support_ptz")), cameras);
    }

    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        if (action == EZConstants.EZPTZAction.EZPTZActionSTART)
            post("/api/lapp/device/ptz/start", "deviceSerial", deviceSerial, "channelNo", "" + cameraNo,
                    "direction", "" + command.direction, "speed", "" + speed);
        else
            post("/api/lapp/device/ptz/stop", "deviceSerial", deviceSerial, "channelNo", "" + cameraNo,
                    "direction", "" + command.direction);
        return true;
    }

    /**
     * In this stub the level is only remembered per serial, for getDeviceInfo to report, and
     * cameraNo is ignored; the real SDK sends the level to the device through the cloud.
     */
    public void setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        for (EZConstants.EZVideoLevel level : EZConstants.EZVideoLevel.values())
            if (level.getVideoLevel() == videoLevel) levels.put(deviceSerial, level);
    }

    /** No recordings: there is no video here. */
    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo,
                                                              Calendar startTime, Calendar endTime) throws BaseException {
        return new ArrayList<>();
    }

    /** Posts the form with the access token; a code other than "200" is thrown as BaseException. */
    private JSONObject post(String path, String... kv) throws BaseException {
        try {
            String accessToken = token == null || token.getAccessToken() == null ? "" : token.getAccessToken();
            StringBuilder form = new StringBuilder("accessToken=" + URLEncoder.encode(accessToken, "UTF-8"));
            for (int i = 0; i < kv.length; i += 2)
                form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) != -1; ) body.write(b, 0, n);
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            if (!"200".equals(json.optString("code")))
                throw new BaseException(json.optString("msg"), parse(json.optString("code")));
            return json;
        } catch (BaseException e) {
            throw e;
        } catch (Exception e) {
            throw new BaseException(e.toString(), 20006);
        }
    }

    private static int parse(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
