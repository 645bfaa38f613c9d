/*
 * Shows the user's gateways as a pull-to-refresh list, one summary row per gateway, and offers a
 * popup for adding a gateway or opening the task-template screen. When the view is created, rows
 * cached in SharedPreferences are shown first. A refresh then clears the shared list and fills it
 * from the user's own gateways. It chains a second request for the gateways the user administers,
 * sorts the merged list and publishes it to AppManager and the adapter. toMap folds each gateway's
 * components into averaged sensor readings and device counts, and the owned-gateway rows are
 * cached again only when the stored timestamp is at least five minutes old.
 */
package com.app.garbelia.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.app.adds.DeviceBean;
import com.app.adds.MyLog;
import com.app.adds.Sensor;
import com.app.adds.SortList;
import com.app.adds.StringUtil;
import com.app.garbelia.beans.Crop;
import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.activity.AutoTaskModelActivity;
import com.app.garbelia.adapters.HomeItemsAdapter;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceType;
import com.app.garbelia.beans.ShedInfo;
import com.app.linkdotter.dialog.AddSmartgateDialog;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.utils.MyUser;
import com.app.garbelia.views.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garbelia.shed.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zyyun.YunConstant;

/**
 * Fragment behind the gateway list; the field mData is the one list shared by the adapter, both
 * network callbacks and the cache loader, and changes to it reach the screen through
 * notifyDataSetChanged or the refresh completion.
 */
@SuppressLint("WorldReadableFiles")
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private BaseActivity activity;
    private final String TAG = "HomeFragment";
    private Handler handler;
    private PullToRefreshListView pullListView;
    /**
     * Backing list handed to the adapter by reference; http() clears it and both response handlers
     * append to it, so it holds the full set only after getDevicesOfAdmin finishes.
     */
    private ArrayList<DeviceBean> mData;
    private HomeItemsAdapter mAdapter;
    /**
     * Read from the fragment arguments; 0 shows the add button, 2 hides it, and any other value
     * leaves the layout's own visibility.
     */
    private int type = 0;
    /**
     * Used in getDevicesOfAdmin to order mData by alias and by ownership flag, with the getters
     * named as strings.
     */
    private SortList<DeviceBean> sortList;

    /**
     * Two decimals for most averages, e.g. 21.456 becomes "21.46"; df1 gives one decimal for
     * weather readings such as pressure and wind speed.
     */
    private DecimalFormat df = new DecimalFormat("##0.00");
    private DecimalFormat df1 = new DecimalFormat("##0.0");
    private DecimalFormat df2 = new DecimalFormat("##0");
    private LinearLayout mainLin;

    private ImageView addDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; the fragment must be created with an arguments bundle,
        // otherwise getArguments() is null and this line throws. A missing "type" key yields 0.
        type = getArguments().getInt("type");
        super.onCreate(savedInstanceState);
        // Cast without a check, so the host activity has to extend BaseActivity.
        activity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_lay_items, container, false);
        sortList = new SortList<>();
        // Labels of the popup buttons; a button's index is the value toSomeSel switches on, so
        // this order must match its cases (0 adds a gateway, 1 opens the task-template screen).
        addList = new ArrayList<>();
        addList.add("添加主机");
        addList.add("添加策略模板");
        mainLin = (LinearLayout) view.findViewById(R.id.mainLin);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_listview);
        pullListView.setScrollingCacheEnabled(false);
        // mData and the adapter must exist before getInfo() below, which fills the list from the
        // cache and notifies the adapter.
        mData = new ArrayList<>();
        mAdapter = new HomeItemsAdapter((BaseActivity) getActivity(), mData);
        pullListView.setAdapter(mAdapter);
        // Pulling the list down runs the two-request reload that starts in http().
        pullListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                http();
            }
        });

        // Shows cached rows at once so the list is not empty while the network reload runs.
        getInfo();
        addDevice = (ImageView) view.findViewById(R.id.sxnumTV);
        if (type == 0) {
            addDevice.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            addDevice.setVisibility(View.GONE);
        }
        addDevice.setOnClickListener(this);
        // Starts the first reload as soon as the view is built, through the list's own refresh
        // rather than calling http() directly.
        pullListView.clickRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled; it opens the popup anchored to itself.
        switch (v.getId()) {
            case R.id.sxnumTV:
                showPopupWindow(addDevice);
                break;
        }
    }

    /**
     * First of two chained requests. onStart clears mData, so cached rows vanish when loading
     * starts, and onSucceed appends the user's own gateways parsed by json(). onFinish, not
     * onSucceed, starts getDevicesOfAdmin, so the second request is made whether or not json()
     * returned data.
     */
    public void http() {
        MyNoHttp.getUserInfo(activity, new MySimpleResult<String>(activity) {

            @Override
            public void onStart(int what) {
                // The wait dialog stays open across both requests; it is dismissed only in
                // getDevicesOfAdmin's onFinish.
                activity.showWaitDialog("正在获取主机列表");
                super.onStart(what);
                mData.clear();
            }

            @Override
            public void onSucceed(int what, String json) {
                super.onSucceed(what, json);
                // Null means the session expired, the result was not OK, there was no gateway
                // array or the JSON was malformed; nothing is appended then.
                List<DeviceBean> data = json(json);
                if (data != null) {
                    mData.addAll(data);
                }
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                getDevicesOfAdmin();
            }
        });
    }

    /**
     * Second request of the reload chain; it appends administered gateways (belong flag false)
     * after the owned ones and then finalises the list.
     */
    public void getDevicesOfAdmin() {
        MyNoHttp.getDevicesOfAdmin(activity, new MySimpleResult<String>(activity) {

            @Override
            public void onSucceed(int what, String o) {
                super.onSucceed(what, o);
                List<DeviceBean> data = jsonAdmin(o);
                if (data != null) {
                    mData.addAll(data);
                }
            }

            @Override
            public void onFinish(int what) {
                // Closes the wait dialog opened in http()'s onStart.
                activity.dismissWaitDialog();
                super.onFinish(what);
                // Two sorts run: first by alias, then by the isBelong flag descending, which puts
                // gateways from the owned list (flag true) ahead of administered ones (flag
                // false).
                sortList.Sort(mData, "getDev_alias", null);
                sortList.Sort(mData, "isBelong", "desc");
                // Publishes the merged list for other screens; the same list object the adapter
                // shows is passed.
                AppManager.setShedList(mData);
                // Ends the pull animation with a last-updated label built from the current local
                // time, passing the adapter's row count.
                pullListView.onRefreshComplete(getString(R.string.xlistview_header_last_time) + new Date().toLocaleString(), mAdapter.getCount());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void refreshData(int what) {
        super.refreshData(what);
        pullListView.clickRefresh();
    }

    /**
     * Parses the owned-gateway response. The server wraps the payload: "msg" holds a JSON string
     * that is parsed a second time to reach "smartgates". Returns the built rows, or null on null
     * input (toast), expired session (relogin), non-OK result (toast), a missing array, or
     * malformed JSON (toast).
     */
    private List<DeviceBean> json(String json) {

        if (json != null) {
            // Local list shadows the field mData; the field is changed only by the caller's
            // addAll.
            ArrayList<DeviceBean> mData = new ArrayList<>();
            try {
                JSONObject object = new JSONObject(json);
                // The server reports that the session needs a login; the activity re-authenticates
                // and no rows are returned.
                if (object.optString("err", "").equals("请先登录")) {
                    activity.relogin();
                    return null;
                }
                // Anything other than "OK", including a missing result field that defaults to "0",
                // counts as failure.
                if (object.optString("result", "0").equals("OK")) {
                    object = new JSONObject(object.optString("msg", ""));

                    MyLog.err(object.optString("smartgates", "..."));
                    JSONArray array = null;
                    if (object.has("smartgates")) {
                        array = object.optJSONArray("smartgates");
                    }
                    if (array != null) {
                        mData.clear();

                        for (int i = 0; i < array.length(); i++) {
                            ShedInfo info = new Gson().fromJson(array.optJSONObject(i).toString(), ShedInfo.class);
                            // Marks the gateway as owned before it is converted and passed to
                            // MyUser.
                            info.setOwner(true);
                            mData.add(toMap(info, true));
                            MyUser.getInstance().updateShedInfo(info);
                        }
                        try {
                            // Caches the converted rows; saveInfo itself skips the write until the
                            // stored timestamp is five minutes old.
                            saveInfo(new Gson().toJson(mData));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return mData;
                    }
                } else {
                    activity.showToast("没有获取到数据");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                activity.showToast("返回数据格式有误");
            }
        } else {
            activity.showToast("返回数据为null");
        }
        return null;
    }

    /**
     * Parses the administered-gateway response. Unlike json(), "smartgates" sits at the top level
     * rather than inside a "msg" string. Rows get the belong flag false. Any exception, including
     * one from a missing array, is logged and gives null. Nothing from this list is cached.
     */
    private List<DeviceBean> jsonAdmin(String json) {

        try {
            JSONObject object = new JSONObject(json);
            if (object.optString("err", "").equals("请先登录")) {
                activity.relogin();
                return null;
            }
            // optString without a default returns an empty string for a missing field, so only an
            // explicit "OK" passes.
            if (object.optString("result").equals("OK")) {

                JSONArray array = object.optJSONArray("smartgates");
                List<DeviceBean> mData = new ArrayList<>();


                for (int i = 0; i < array.length(); i++) {
                    ShedInfo info = new Gson().fromJson(array.optJSONObject(i).toString(), ShedInfo.class);
                    info.setOwner(false);
                    mData.add(toMap(info, false));
                    MyUser.getInstance().updateShedInfo(info);
                }
                return mData;

            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.err("admin", e.toString());
        }
        return null;
    }

    /**
     * Looks up devices by ieee and stores the id of the first device returned in
     * YunConstant.devidMap under that ieee; a missing or empty "data.devices" array leaves the map
     * unchanged.
     */
    public void getDevid(final String ieee) {
        MyNoHttp.getDevicesId(activity, "ONENET_API_KEY_PLACEHOLDER", null, null, ieee, null, null, null, null, new MySimpleResult<String>(activity) {
            @Override
            public void onSucceed(int what, String o) {
                super.onSucceed(what, o);
                Log.e("keke-onenet", o);
                try {
                    JSONObject obj = new JSONObject(o);
                    JSONObject data = obj.optJSONObject("data");
                    // "data" may be absent; the null check turns that into the empty-result path
                    // instead of an exception.
                    JSONArray array = data == null ? null : data.optJSONArray("devices");
                    if (array == null || array.length() < 1) {
                        Log.i("myInfo", "zy--yun----" + ieee + "----null");
                        return;
                    }
                    // When several devices match, only the first is used.
                    JSONObject dev = (JSONObject) array.get(0);
                    YunConstant.devidMap.put(ieee, dev.optString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("myInfo", e.toString());
                }
            }
        });
    }

    /**
     * Turns one gateway and its components into a list row. Most sensor types keep a counter and a
     * running sum: 0 means no component of that type, -1 means components exist but none was
     * online, and a positive value is the number of online components. After the loop each average
     * is sum divided by count. A type with count -1 gets a "---" entry and a type with count 0
     * gets none. isAdmin is stored as the row's belong flag.
     */
    private DeviceBean toMap(ShedInfo info, boolean isAdmin) {
        DeviceBean bean;
        List<Sensor> sensorList = new ArrayList<>();
        // Counters start at 0; most types also use -1 as described for toMap, while lux and air
        // temperature-humidity only count up, and the camera and relay counts are plain totals.
        int luxCount = 0, coCount = 0, co2Count = 0, soilTempSingleCount = 0, humidityTempCount = 0, soilThCount = 0, soilEcCount = 0, soilPhCount = 0, cameraCount = 0,
                rollFilmCount = 0, sunshadeNetCount = 0, erelay2OtherCount = 0, waterValveCount = 0, ventilationCount = 0, erelayOtherCount = 0, waterEcCount = 0, waterPhCount = 0, waterTCount = 0, sunshineCount = 0, dissolvedOxygenCount = 0, dissolvedOxygenSingleCount = 0,
                atmosphereCount = 0, windSpeedCount = 0, windDirectionCount = 0, rainSnowCount = 0, rainfallCount = 0, solarCount = 0;
        double lux_Sum = 0, co_Sum = 0, co2_sum = 0, soil_t_single_sum = 0, air_temperature = 0, air_humidity = 0, soil_temperature = 0, soil_humidity = 0, soil_ec = 0, soil_ph = 0,
                waterEcSum = 0, waterPhSum = 0, waterTSum = 0, sunshineSum = 0, dissolvedOxygenSum = 0, dissolvedOxygenSingleSum = 0, atmosphereSum = 0, windSpeedSum = 0, rainfallSum = 0, solarSum = 0,
                waterEc_temp_Sum = 0, dissolvedOxygen_temp_Sum = 0;
        // Wind direction and rain-snow are text, not averaged; the last online component of each
        // type wins.
        String windDirection = "---";//自行判断所有传感器的数据，最后赋值
        String rainSnow = "---";//自行判断所有传感器的数据，最后赋值
        String owner = info.getSmartgate().getOwner();

        // A null component list leaves every count at 0, so the row gets only the air and lux
        // placeholders.
        List<Components> components = info.getComponents();
        if (components != null) {
            for (int i = 0; i < info.getComponents().size(); i++) {
                Components com = info.getComponents().get(i);
                if (com != null) {
                    // Parse errors are caught per component, so one unreadable value skips only
                    // the rest of that component and the loop continues.
                    try {
                        String type = com.getDev_type();
                        if (type.equals("illumination")) {
                            //光照
                            if(com.getOnline_state().equals("online")){
                                luxCount++;
                                // Offline light sensors are ignored entirely, so lux shows "---"
                                // unless at least one is online.
                                lux_Sum += Double.parseDouble(com.getLux().toString());
                            }
                        } else if (com.getDev_type().equals(DeviceType.cameraip)) {
                            //摄像头
                            cameraCount++;
                        } else if (com.getDev_type().equals(DeviceType.erelay2)) {
                            //继电器2
                            if (com.getDev_extend_type().equals(DeviceType.erelay2_roll_film)) {
                                //卷膜器
                                rollFilmCount++;
                            } else if (com.getDev_extend_type().equals(DeviceType.erelay2_sunshade_net)) {
                                //遮阳网
                                sunshadeNetCount++;
                            } else {
                                // Relay components are split by extended type; anything that is
                                // neither roll film nor sunshade net lands in this count.
                                erelay2OtherCount++;
                            }
                        } else if (com.getDev_type().equals("humidity-temperature")) {
                            //空气温湿度
                            if(com.getOnline_state().equals("online")){
                                // An empty temperature is read as "0".
                                double temp = Double.parseDouble(StringUtil.isEmpty(com.getAir_temperature(),"0"));
                                // Readings at or below -40 are dropped, together with their
                                // humidity, and are not counted; -40 is excluded while -39.9 is
                                // averaged.
                                if(temp > -40){
                                    air_humidity += Double.parseDouble(StringUtil.isEmpty(com.getAir_humidity(),"0"));
                                    air_temperature +=temp;
                                    humidityTempCount++;
                                }
                            }
                        } else if (com.getDev_type().equals(DeviceType.erelay)) {
                            //继电器
                            if (com.getDev_extend_type().equals(DeviceType.erelay_water_valve)) {
                                //水阀
                                waterValveCount++;
                            } else if (com.getDev_extend_type().equals(DeviceType.erelay_ventilation)) {
                                //通风
                                ventilationCount++;
                            } else {
                                erelayOtherCount++;
                            }
                        } else if (com.getDev_type().equals("co")) {
                            //co
                            if(com.getOnline_state().equals("online")){
                                co_Sum += Double.parseDouble(StringUtil.isEmpty(com.getCo_ppm(),"0"));
                                // Example: a first co component that is offline sets -1; a later
                                // online one reading 12 resets the count to 1 with sum 12, giving
                                // "12ppm". If every co component stays offline the row shows
                                // "---".
                                if(coCount == -1){
                                    coCount = 1;
                                }else{
                                    coCount++;
                                }
                            }else if(coCount == 0){
                                // Only a count of 0 becomes -1, so an offline component after an
                                // online one keeps the online count.
                                coCount = -1;
                            }
                        } else if (com.getDev_type().equals("co2")) {
                            //co2
                            if(com.getOnline_state().equals("online")){
                                co2_sum += Double.parseDouble(StringUtil.isEmpty(com.getCo2_ppm(),"0"));
                                if(co2Count == -1){
                                    co2Count = 1;
                                }else{
                                    co2Count++;
                                }
                            }else if(co2Count == 0){
                              co2Count = -1;
                            }
                        } else if (com.getDev_type().equals("soil-t-single")) {
                            //地温
                            if(com.getOnline_state().equals("online")){
                                soil_t_single_sum += Double.parseDouble(StringUtil.isEmpty(com.getSoil_t_single(),"0"));
                                if(soilTempSingleCount == -1){
                                    soilTempSingleCount = 1;
                                }else{
                                    soilTempSingleCount++;
                                }
                            }else{
                                if(soilTempSingleCount == 0){
                                    soilTempSingleCount = -1;
                                }
                            }
                        } else if (com.getDev_type().equals("soil-th")) {
                            //土壤温湿度
                            if(com.getOnline_state().equals("online")){
                                soil_temperature += Double.parseDouble(StringUtil.isEmpty(com.getSoil_temperature(),"0"));
                                soil_humidity += Double.parseDouble(StringUtil.isEmpty(com.getSoil_humidity(),"0"));
                                if(soilThCount == -1){
                                    soilThCount = 1;
                                }else{
                                    soilThCount++;
                                }
                            }else if(soilThCount == 0){
                                soilThCount = -1;
                            }
                        } else if (com.getDev_type().equals("soil-ec")) {
                            //土壤电导率
                            if(com.getOnline_state().equals("online")){
                                soil_ec += Double.parseDouble(StringUtil.isEmpty(com.getSoil_ec(),"0"));
                                if(soilEcCount == -1){
                                    soilEcCount = 1;
                                }else{
                                    soilEcCount++;
                                }
                            }else if(soilEcCount == 0){
                                soilEcCount = -1;
                            }

                        } else if (com.getDev_type().equals("soil-ph")) {
                            //土壤PH
                            if(com.getOnline_state().equals("online")){
                                soil_ph += Double.parseDouble(StringUtil.isEmpty(com.getSoil_ph(),"0"));
                                if(soilPhCount == -1){
                                    soilPhCount = 1;
                                }else{
                                    soilPhCount++;
                                }
                            }else if(soilPhCount == 0){
                                soilPhCount = -1;
                            }
                        }else if(com.getDev_type().equals("water-ec")){
                            //水流电导率
                            if(com.getOnline_state().equals("online")){
                                waterEcSum += Double.parseDouble(StringUtil.isEmpty(com.getWater_ec(),"0"));
                                // Temperature reported with water conductivity; averaged over the
                                // same count as the conductivity.
                                waterEc_temp_Sum += Double.parseDouble(StringUtil.isEmpty(com.getWater_ec_temperature(),"0"));
                                if(waterEcCount == -1){
                                    waterEcCount = 1;
                                }else{
                                    waterEcCount++;
                                }
                            }else if(waterEcCount == 0){
                                waterEcCount = -1;
                            }
                        }else if(com.getDev_type().equals("water-ph")){
                            //水流PH
                            if(com.getOnline_state().equals("online")){
                                waterPhSum += Double.parseDouble(StringUtil.isEmpty(com.getWater_ph(),"0"));
                                if(waterPhCount == -1){
                                    waterPhCount = 1;
                                }else{
                                    waterPhCount++;
                                }
                            }else if(waterPhCount == 0){
                                waterPhCount = -1;
                            }
                        }else if(com.getDev_type().equals("dissolved-oxygen-ph")){
                            //溶解氧PH
                            if(com.getOnline_state().equals("online")){
                                dissolvedOxygenSum += Double.parseDouble(StringUtil.isEmpty(com.getDissolved_oxygen(),"0"));
                                // Second value of the dissolved-oxygen-ph component; averaged over
                                // the same count and shown in pH.
                                dissolvedOxygen_temp_Sum += Double.parseDouble(StringUtil.isEmpty(com.getDissolved_oxygen_ph(),"0"));
                                if(dissolvedOxygenCount == -1){
                                    dissolvedOxygenCount = 1;
                                }else{
                                    dissolvedOxygenCount++;
                                }
                            }else if(dissolvedOxygenCount == 0){
                                dissolvedOxygenCount = -1;
                            }
                        }else if(com.getDev_type().equals("dissolved-oxygen-single")){
                            //单独溶解氧
                            if(com.getOnline_state().equals("online")){
                                dissolvedOxygenSingleSum += Double.parseDouble(StringUtil.isEmpty(com.getDissolved_oxygen_single(),"0"));
                                if(dissolvedOxygenSingleCount == -1){
                                    dissolvedOxygenSingleCount = 1;
                                }else{
                                    dissolvedOxygenSingleCount++;
                                }
                            }else if(dissolvedOxygenSingleCount == 0){
                                dissolvedOxygenSingleCount = -1;
                            }
                        }else if(com.getDev_type().equals("atmosphere")){
                            //大气压
                            if(com.getOnline_state().equals("online")){
                                atmosphereSum += Double.parseDouble(StringUtil.isEmpty(com.getAtmosphere(),"0"));
                                if(atmosphereCount == -1){
                                    atmosphereCount = 1;
                                }else{
                                    atmosphereCount++;
                                }
                            }else if(atmosphereCount == 0){
                                atmosphereCount = -1;
                            }
                        }else if(com.getDev_type().equals("wind-speed")){
                            //风速
                            if(com.getOnline_state().equals("online")){
                                windSpeedSum += Double.parseDouble(StringUtil.isEmpty(com.getWind_speed(),"0"));
                                if(windSpeedCount == -1){
                                    windSpeedCount = 1;
                                }else{
                                    windSpeedCount++;
                                }
                            }else if(windSpeedCount == 0){
                                windSpeedCount = -1;
                            }
                        }else if(com.getDev_type().equals("wind-direction")){
                            //风向
                            if(com.getOnline_state().equals("online")){
                                // Overwrites any earlier online direction; with no online
                                // component the "---" default stays.
                                windDirection = StringUtil.isEmpty(com.getWind_direction().toString(),"");
                                if(windDirectionCount == -1){
                                    windDirectionCount = 1;
                                }else{
                                    windDirectionCount++;
                                }
                            }else if(windDirectionCount == 0){
                                windDirectionCount = -1;
                            }
                        }else if(com.getDev_type().equals("rain-snow")){
                            //雨雪
                            if(com.getOnline_state().equals("online")){
                                rainSnow = StringUtil.isEmpty(com.getRain_snow().toString(),"");
                                if(rainSnowCount == -1){
                                    rainSnowCount = 1;
                                }else{
                                    rainSnowCount++;
                                }
                            }else if(rainSnowCount == 0){
                                rainSnowCount = -1;
                            }
                        }else if(com.getDev_type().equals("rainfall")){
                            //雨量
                            if(com.getOnline_state().equals("online")){
                                rainfallSum += Double.parseDouble(StringUtil.isEmpty(com.getRainfall(),"0"));
                                if(rainfallCount == -1){
                                    rainfallCount = 1;
                                }else{
                                    rainfallCount++;
                                }
                            }else if(rainfallCount == 0){
                                rainfallCount = -1;
                            }
                        }else if(com.getDev_type().equals("solar-radiation")){
                            //太阳辐射
                            if(com.getOnline_state().equals("online")){
                                solarSum += Double.parseDouble(StringUtil.isEmpty(com.getSolar_radiation(),"0"));
                                if(solarCount == -1){
                                    solarCount = 1;
                                }else{
                                    solarCount++;
                                }
                            }else if(solarCount == 0){
                                solarCount = -1;
                            }
                        }else if(com.getDev_type().equals("water-t")){
                        //水温
                        if(com.getOnline_state().equals("online")){
                            waterTSum += Double.parseDouble(StringUtil.isEmpty(com.getWater_t(),"0"));
                            if(waterTCount == -1){
                                waterTCount = 1;
                            }else{
                                waterTCount++;
                            }
                        }else{
                            if(waterTCount == 0){
                                waterTCount = -1;
                            }
                        }
                      }else if(com.getDev_type().equals("sunshine-duration")){
                          //日照时长
                        if(com.getOnline_state().equals("online")){
                            sunshineSum += Double.parseDouble(StringUtil.isEmpty(com.getSunshine_duration(),"0"));
                            if(sunshineCount == -1){
                                sunshineCount = 1;
                            }else{
                                sunshineCount++;
                            }
                        }else{
                            if(sunshineCount == 0){
                                sunshineCount = -1;
                            }
                        }
                    }
                        }catch(NumberFormatException e){
                            e.printStackTrace();
                }
                }
            }
        }

        // Identity fields come from the smartgate part, which is already dereferenced above for
        // the owner, so it must be non-null.
        bean = new DeviceBean();
        bean.setType(info.getSmartgate().getExtend_type());
        bean.setLocation(info.getSmartgate().getDev_location());
        bean.setSn(info.getSmartgate().getSn());

        // Crop names are de-duplicated by exact plant name in first-seen order, and each entry is
        // a new Crop with only the name set. Example: crops named A, B, A and "" give [A, B].
        List<Crop> list = new ArrayList<>();
        //作物列表有几种不同的就添加几个
        if (info.getCrops() != null && info.getCrops().size() > 0) {
            for (com.app.garbelia.beans.Crop crop : info.getCrops()) {
                if (crop != null && crop.getPlant_name() != null && !crop.getPlant_name().equals("")) {
                    boolean isFind = false;
                    for (Crop c : list) {
                        if (c.getPlant_name().equals(crop.getPlant_name())) {
                            isFind = true;
                            break;
                        }
                    }
                    if (!isFind) {
                        Crop c = new Crop();
                        c.setPlant_name(crop.getPlant_name());
                        list.add(c);
                    }
                }
            }
        } else {
            // The crops nested in the smartgate object are used only when the top-level crop list
            // is null or empty.
            if (info.getSmartgate().getCrops() != null) {
                for (com.app.garbelia.beans.Crop crop : info.getSmartgate().getCrops()) {
                    if (crop != null && crop.getPlant_name() != null && !crop.getPlant_name().equals("")) {
                        boolean isFind = false;
                        for (Crop c : list) {
                            if (c.getPlant_name().equals(crop.getPlant_name())) {
                                isFind = true;
                                break;
                            }
                        }
                        if (!isFind) {
                            Crop c = new Crop();
                            c.setPlant_name(crop.getPlant_name());
                            list.add(c);
                        }
                    }
                }
            }
        }
        bean.setCropList(list);

        // An alias that is null, empty or the literal text "undefined" is replaced by the device
        // name.
        if (info.getSmartgate().getDev_alias() != null && !info.getSmartgate().getDev_alias().equals("undefined") && !info.getSmartgate().getDev_alias().equals("")) {
            bean.setDev_alias(info.getSmartgate().getDev_alias());
        } else {
            bean.setDev_alias(info.getSmartgate().getDev_name());
        }
        bean.setPlant_name(info.getSmartgate().getPlant_name());

        // Air temperature, humidity and lux always get an entry: an average when online readings
        // exist, otherwise "---".
        if (humidityTempCount > 0) {
            sensorList.add(new Sensor(DeviceType.air_temperature, df.format(air_temperature / humidityTempCount) + "℃"));
            sensorList.add(new Sensor(DeviceType.air_humidity, df.format(air_humidity / humidityTempCount) + "%RH"));
        }else {
            sensorList.add(new Sensor(DeviceType.air_temperature, "---"));
            sensorList.add(new Sensor(DeviceType.air_humidity, "---"));
        }

        if (luxCount > 0) {
            // The average is truncated to an integer; e.g. readings 1000 and 1469 average 1234.5
            // and show as "1234Lux".
            sensorList.add(new Sensor(DeviceType.lux, new Double(lux_Sum / luxCount).intValue() + "Lux"));
        }else{
            sensorList.add(new Sensor(DeviceType.lux,"---"));
        }
        if (coCount > 0) {
            // co and co2 averages are cast to int, dropping decimals rather than rounding.
            sensorList.add(new Sensor("co", (int) (co_Sum / coCount) + "ppm"));
        }else if(coCount == -1){
            sensorList.add(new Sensor("co", "---"));
        }
        if (co2Count > 0) {
            sensorList.add(new Sensor("co2", (int) (co2_sum / co2Count) + "ppm"));
        }else if(co2Count == -1){
            sensorList.add(new Sensor("co2", "---"));
        }
        if (soilTempSingleCount > 0) {
            sensorList.add(new Sensor(DeviceType.soil_temperature, df.format(soil_t_single_sum / soilTempSingleCount) + "℃"));
        }else if(soilTempSingleCount == -1){
            sensorList.add(new Sensor(DeviceType.soil_temperature, "---"));
        }
        if (soilThCount > 0) {
            // Both soil-t-single and soil-th add a soil_temperature entry, so a gateway with both
            // types gets two entries under that key.
            sensorList.add(new Sensor(DeviceType.soil_temperature, df.format(soil_temperature / soilThCount) + "℃"));
            sensorList.add(new Sensor(DeviceType.soil_humidity, df.format(soil_humidity / soilThCount) + "%RH"));
        }else if(soilThCount == -1){
            sensorList.add(new Sensor(DeviceType.soil_temperature, "---"));
            sensorList.add(new Sensor(DeviceType.soil_humidity,"---"));
        }
        if (soilEcCount > 0) {
            sensorList.add(new Sensor(DeviceType.soil_ec_value, df.format(soil_ec / soilEcCount) + "mS/cm"));
        }else if(soilEcCount == -1){
            sensorList.add(new Sensor(DeviceType.soil_ec_value, "---"));
        }
        if (soilPhCount > 0) {
            sensorList.add(new Sensor(DeviceType.soil_ph_value, df.format(soil_ph / soilPhCount) + "PH"));
        }else if(soilPhCount == -1){
            sensorList.add(new Sensor(DeviceType.soil_ph_value, "---"));
        }
        if(waterEcCount > 0){
            sensorList.add(new Sensor(DeviceType.water_ec_value,df.format(waterEcSum / waterEcCount) + "mS/cm"));
            sensorList.add(new Sensor(DeviceType.water_ec_temperature,df.format(waterEc_temp_Sum / waterEcCount) + "℃"));
        }else if(waterEcCount == -1){
            sensorList.add(new Sensor(DeviceType.water_ec_value,"---"));
            sensorList.add(new Sensor(DeviceType.water_ec_temperature,"---"));
        }
        if(waterPhCount > 0){
            sensorList.add(new Sensor(DeviceType.water_ph_value,df.format(waterPhSum / waterPhCount) + "PH"));
        }else if(waterPhCount == -1){
            sensorList.add(new Sensor(DeviceType.water_ph_value,"---"));
        }
        if(waterTCount > 0){
            sensorList.add(new Sensor(DeviceType.water_t,df.format(waterTSum / waterTCount) + "℃"));
        }else if(waterTCount == -1){
            sensorList.add(new Sensor(DeviceType.water_t,"---"));
        }
        if(sunshineCount > 0){
            sensorList.add(new Sensor(DeviceType.sunshine_d,df.format(sunshineSum / sunshineCount) + "min"));
        }else if(sunshineCount == -1){
            sensorList.add(new Sensor(DeviceType.sunshine_d,"---"));
        }
        if(dissolvedOxygenCount > 0){
            sensorList.add(new Sensor(DeviceType.dissolved_oxygen_value,df.format(dissolvedOxygenSum / dissolvedOxygenCount) + "mg/L"));
            sensorList.add(new Sensor(DeviceType.dissolved_oxygen_ph_value,df.format(dissolvedOxygen_temp_Sum / dissolvedOxygenCount) + "PH"));
        }else if(dissolvedOxygenCount == -1){
            sensorList.add(new Sensor(DeviceType.dissolved_oxygen_value,"---"));
            sensorList.add(new Sensor(DeviceType.dissolved_oxygen_ph_value,"---"));
        }
        if(dissolvedOxygenSingleCount > 0){
            sensorList.add(new Sensor(DeviceType.dissolved_oxygen_single_value,df.format(dissolvedOxygenSingleSum / dissolvedOxygenSingleCount) + "mg/L"));
        }else if(dissolvedOxygenSingleCount == -1){
            sensorList.add(new Sensor(DeviceType.dissolved_oxygen_single_value,"---"));
        }
        if(atmosphereCount > 0){
            // Weather readings use one decimal, e.g. an average of 101.37 shows as "101.4kPa".
            sensorList.add(new Sensor("atmosphere",df1.format(atmosphereSum / atmosphereCount) + "kPa"));
        }else if(atmosphereCount == -1){
            sensorList.add(new Sensor("atmosphere","---"));
        }
        if(windSpeedCount > 0){
            sensorList.add(new Sensor("wind_speed",df1.format(windSpeedSum / windSpeedCount) + "m/s"));
        }else if(windSpeedCount == -1){
            sensorList.add(new Sensor("wind_speed","---"));
        }
        if(windDirectionCount > 0){
            sensorList.add(new Sensor("wind_direction",windDirection));
        }else if(windDirectionCount == -1){
            sensorList.add(new Sensor("wind_direction","---"));
        }
        if(rainSnowCount > 0){
            sensorList.add(new Sensor("rain_snow",rainSnow));
        }else if(rainSnowCount == -1){
            sensorList.add(new Sensor("rain_snow","---"));
        }
        if(rainfallCount > 0){
            sensorList.add(new Sensor("rainfall",df1.format(rainfallSum / rainfallCount) + "mm"));
        }else if(rainfallCount == -1){
            sensorList.add(new Sensor("rainfall","---"));
        }
        if(solarCount > 0){
            sensorList.add(new Sensor("solar_radiation",df1.format(solarSum / solarCount) + "W/㎡"));
        }else if(solarCount == -1){
            sensorList.add(new Sensor("solar_radiation","---"));
        }

        bean.setSensorList(sensorList);
        // Camera and relay counts are totals regardless of online state.
        bean.setCaNum(cameraCount);
        bean.setErNum(erelayOtherCount);
        bean.setEr2Num(erelay2OtherCount);
        bean.setRollNum(rollFilmCount);
        bean.setShadowNum(sunshadeNetCount);
        bean.setWaterNum(waterValveCount);
        bean.setVenNum(ventilationCount);
        bean.setBelong(isAdmin);
        bean.setOwner(owner);
        // A gateway without an online state is marked "0".
        if (info.getSmartgate().getOnline_state() == null) {
            bean.setState("0");
        } else {
            bean.setState(info.getSmartgate().getOnline_state());
        }
        return bean;
    }

    /**
     * oldTime is the cached timestamp that getInfo reads when the view is created. saveInfo
     * records newTime but does not change oldTime, so the five-minute check keeps measuring from
     * the loaded value.
     */
    private String oldTime = "", newTime = "";

    /**
     * Writes the serialised rows and the current time under "dev_info" in private preferences, but
     * only when absTime() allows it; commit() writes synchronously on the calling thread.
     */
    private void saveInfo(String info) {
        if (!absTime()) {
            return;
        }
        newTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        try {
            SharedPreferences.Editor sp = getActivity().getSharedPreferences("dev_info", Context.MODE_PRIVATE).edit();
            sp.putString("time", newTime);
            sp.putString("info", info);
            sp.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores cached rows into mData. Each row's air values are reset to "--", its device counts
     * to -1 and its state to "online" before the adapter is notified. An empty timestamp or an
     * empty payload leaves the list untouched.
     */
    private void getInfo() {
        SharedPreferences sp = getActivity().getSharedPreferences("dev_info", Context.MODE_PRIVATE);
        oldTime = sp.getString("time", "");
        String info = sp.getString("info", "");
        if (oldTime != null && !oldTime.equals("") && info != null && !info.equals("")) {
            List<DeviceBean> beanList = new Gson().fromJson(info, new TypeToken<ArrayList<DeviceBean>>() {
            }.getType());
            // Gson can return null, e.g. for the text "null"; an empty list is used instead.
            if (beanList == null) {
                beanList = new ArrayList<>();
            }
            for (int i = 0; i < beanList.size(); i++) {
                beanList.get(i).setAir_humidity("--");
                beanList.get(i).setAir_temperature("--");
                beanList.get(i).setLux("--");
                beanList.get(i).setCaNum(-1);
                beanList.get(i).setErNum(-1);
                beanList.get(i).setEr2Num(-1);
                beanList.get(i).setState("online");
            }
            mData.clear();
            mData.addAll(beanList);
            mAdapter.notifyDataSetChanged();
        } else {
            List<DeviceBean> beanList = new ArrayList<>();
        }
    }

    /**
     * Decides whether a cache write is due. No stored time allows it and an unparsable time blocks
     * it; otherwise the gap in whole minutes must be at least 5. Example: stored 10:00:00 and now
     * 10:04:59 give 299999 ms, which is 4 minutes, so no write; at 10:05:00 the gap is 5 and the
     * write happens.
     */
    private Boolean absTime() {
        if (oldTime == null || oldTime.equals("")) {
            return true;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date old = new Date();
        Date newD = new Date();
        try {
            old = simpleDateFormat.parse(oldTime);
        } catch (ParseException e) {
            MyLog.err("HomeFragment-abstime", e.toString());
            e.printStackTrace();
            old = null;
        }
        if (old == null) {
            return false;
        }
        // abs makes a stored time in the future, e.g. after a clock change, count the same as one
        // in the past.
        if (Math.abs((newD.getTime() - old.getTime()) / 60000) >= 5) {
            return true;
        }
        return false;
    }

    /**
     * Runs after a gateway is added: sends the area with empty name fields, then one crop request
     * per non-empty plant slot. The plant arguments must be non-null because equals is called on
     * them. The requests are independent and their results are only logged.
     */
    private void updateSmartGate(String sn, String area, String plant1, String plant2, String plant3) {
        MyNoHttp.updateSmartGates(parentActivity, sn, "", "", area, new MySimpleResult<String>(parentActivity) {

            @Override
            public void onSucceed(int what, String s) {
                super.onSucceed(what, s);

                MyLog.err("-- 添加面积 -- " + s);
            }
        });
        if (!plant1.equals("")) {
            // The slot prefix keeps crop ids distinct per gateway; plant2 on a gateway with SN
            // "X1" gets id "0x002X1".
            addCorp("0x001", plant1, sn);
        }
        if (!plant2.equals("")) {
            addCorp("0x002", plant2, sn);
        }
        if (!plant3.equals("")) {
            addCorp("0x003", plant3, sn);
        }
    }

    /**
     * Creates the crop with fixed dates and a "0" field; only the id, name and gateway SN vary.
     */
    private void addCorp(final String PlantId, String plant_name, String SmartgateSN) {
        MyNoHttp.addCrops(parentActivity, PlantId + SmartgateSN, plant_name, "2000-01-01", "0", "2000-01-01", SmartgateSN, new MySimpleResult<Crop>(parentActivity) {

            @Override
            public void onSucceed(int what, Crop crop) {
                super.onSucceed(what, crop);

                MyLog.err("-- 添加作物" + PlantId + " -- " + new Gson().toJson(crop));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code given to the add dialog through setZxing, and the "result"
        // extra becomes the dialog's name field. addSmartgateDialog must already have been created
        // by toSomeSel.
        if (requestCode == 1002) {
            if (resultCode == activity.RESULT_OK) {
                String result = data.getExtras().getString("result");
                addSmartgateDialog.setName(result);
            }
        }
    }

    /**
     * n is the index of the tapped popup button in addList.
     */
    private void toSomeSel(int n) {
        switch (n) {
            case 0:
                // The dialog is built once and reused, so its callback and settings come from the
                // first tap.
                if (addSmartgateDialog == null) {
                    addSmartgateDialog = new AddSmartgateDialog(activity, new AddSmartgateDialog.CallBack() {
                        @Override
                        public void right(final String sn, final String area, final String plant1, final String plant2, final String plant3) {
                            // Registers the gateway by SN. On success the area and crops are sent,
                            // the dialog closes and the list reloads.
                            MyNoHttp.addDevice(activity, sn, new MySimpleResult<Object>(activity) {

                                        @Override
                                        public void onStart(int what) {
                                            super.onStart(what);
                                            activity.showWaitDialog("正在添加智能网关");
                                        }

                                        @Override
                                        public void onSucceed(int what, Object o) {
                                            super.onSucceed(what, o);
                                            updateSmartGate(sn, area, plant1, plant2, plant3);
                                            activity.showToast("添加成功");
                                            addSmartgateDialog.dismiss();
                                            pullListView.clickRefresh();
                                        }

                                        @Override
                                        public void onFinish(int what) {
                                            super.onFinish(what);
                                            activity.dismissWaitDialog();
                                        }
                                    });
                        }
                    }).setMaxLength(18).setTit("添加智能网关").setHint("输入智能网关的SN号").setEditHint("18个字符").setZxing(1002);
                }
                addSmartgateDialog.show();
                break;
            case 1:
                    // Opens the task-template screen.
                    activity.nextActivity(AutoTaskModelActivity.class);
                break;
        }
    }

    private PopupWindow popupWindow;
    private List<String> addList;
    private AddSmartgateDialog addSmartgateDialog;

    /**
     * Inflates a fresh popup on each call with one button per addList entry; tapping a button runs
     * toSomeSel with its index and closes the popup.
     */
    private void showPopupWindow(View v) {
        final View popupView = LayoutInflater.from(activity).inflate(R.layout.selsg, null);
        LinearLayout linearLayout = (LinearLayout) popupView.findViewById(R.id.to_lin);
        for (int i = 0; i < addList.size(); i++) {
            Button button = new Button(activity);
            button.setText(addList.get(i));
            button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg4));
            button.setTextColor(0xff0a0a0a);
            // The click listener needs a final copy of the loop index.
            final int n = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSomeSel(n);
                    popupWindow.dismiss();
                }
            });
            linearLayout.addView(button);
        }
        // The last argument makes the popup focusable, so it takes input while shown.
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // setElevation exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(10);
        }
        // Shifts the popup left by the anchor's width plus 10dp so it opens beside the button.
        // Example: a 96-pixel anchor at density 2 gives an x offset of -116.
        popupWindow.showAsDropDown(v, -Dp2Px(activity, 10) - v.getWidth(), 0);
    }

    /**
     * Converts dp to pixels and rounds. Example: 10dp at density 1.5 is 15.0, plus 0.5 gives 15.5,
     * truncated to 15.
     */
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }
}
