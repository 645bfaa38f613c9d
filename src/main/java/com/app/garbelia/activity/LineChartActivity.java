/*
 * Shows one sensor of a device as one or two history line charts, with its latest reading and icon
 * above them. onCreate reads the "sn" and "dev_uuid" extras and posts MSG_ONLOADSHEDINFO to
 * mHandler, which takes the device info from the MyUser cache or fetches it through getShedInfo
 * and posts again. initComponents then picks the component whose sn matches and calls getHistory.
 * The response goes through parseData and parseChart into mChartDatas, and initTemperatureChart
 * turns each series into a MyLineChartView. resetLine applies the viewport chosen by state0 and
 * isFull to every built chart; the overview button, both full-screen buttons and the back key call
 * it.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adds.MyLog;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.beans.ChartData;
import com.app.garbelia.beans.ChartDatas;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceType;
import com.app.garbelia.beans.ShedInfo;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.utils.MyUser;
import com.app.garbelia.utils.TAUtils;
import com.app.garbelia.utils.UmengUtil;
import com.app.garbelia.utils.WAPI;
import com.app.garbelia.views.MyLineChartView;
import com.garbelia.shed.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so the back button, the overview button and both
 * full-screen buttons share the one switch in onClick. All working state sits in instance fields
 * that the handler, the network callbacks and the click and key handlers read and write in turn.
 */
@SuppressLint("NewApi")
public class LineChartActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Set to this at the start of onCreate. The network callbacks, the wait dialog and the
     * resource lookups use it as their context.
     */
    private BaseActivity activity;
    ///////////////////////控件///////////////////////

    private LinearLayout topL,topL2;
    private ScrollView scrollView;
    LinearLayout temperature1;
    private TextView textTitle,valueTV1,valueTV2;
    private ImageView icoIV1,icoIV2;
    private LineChartView lineChartView1,lineChartView2;
    private RelativeLayout lineR1,lineR2;
    private Button button0;
    private ImageButton fullIB1,fullIB2;
    private Spinner spinner1,spinner2;

    /**
     * 视图
     */
    private View mainView;

    LayoutInflater inflater;

    /**
     * sn
     */
    private String sn;
    /**
     * devUuid selects the device in the MyUser cache and in the device-info request. onCreate
     * finishes the activity when it is null or empty, so every later use can expect a non-empty
     * id.
     */
    private String devUuid = "",devid ="";
    /**
     * Device info, taken from the MyUser cache or fetched by getShedInfo. initComponents searches
     * its component list for the sn extra.
     */
    private ShedInfo shedInfo;
    private List<Components> components;
    /**
     * The component being charted. It stays null until initComponents runs, which is why both
     * spinner listeners return early while it is null. When no component matches sn, it is a
     * freshly created, empty Components.
     */
    private Components mCurrentComponents;
    /**
     * Replaced by a new object on every non-empty history response, then filled by parseData with
     * that response's header fields and its data object.
     */
    private ChartData mChartData;

    /**
     * Flipped between 0 and 1 by the overview button in onClick. resetLine uses the max viewport
     * when it is 1, and the min or full viewport when it is 0.
     */
    private int state0 = 0,//0:普通 1：概览
            state1 = 3;

    /**
     * df rounds to two decimals and df1 to one, with at least one integer digit; for example
     * 23.456 prints as "23.46" with df and "23.5" with df1, and 0.5 prints as "0.50" with df.
     */
    private DecimalFormat df = new DecimalFormat("##0.00");
    private DecimalFormat df1 = new DecimalFormat("##0.0");
    private int mScreenWidth = 0;

    /**
     * Holds one entry per series key found in the last parsed response, in the order parseData
     * checks the keys. getHistory clears and refills it under CHARTDATAS_LOCK, and
     * initTemperatureChart reads it.
     */
    private List<ChartDatas> mChartDatas = new ArrayList<ChartDatas>();

    /**
     * 当前图表
     */
    private List<MyLineChartView> myLineChartViewList;

    private Float mscale = 1f;//缩放

    /**
     * Scratch extremes rather than lasting state: parseChart resets them to 10000 and 0 for each
     * series, and parseData copies them into that series' ChartDatas right after, before the next
     * key resets them. They are ints, so decimal readings are truncated when stored.
     */
    private int minValue = 10000,maxValue=0;

    private boolean isOneNet = true;
    /**
     * True while a chart is shown in landscape full screen. The full-screen buttons set and clear
     * it, the back key clears it, and resetLine reads it to choose between the min and the full
     * viewport.
     */
    private boolean isFull = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // "sn" picks the component within the device and "dev_uuid" picks the device itself.
        Bundle bundle = this.getIntent().getExtras();
        sn = bundle.getString("sn");
        devUuid = bundle.getString("dev_uuid");
        // Finishing and returning here means no layout is inflated and no request is sent when
        // there is no device id.
        if(devUuid==null || devUuid.equals("")){
            finish();
            return;
        }
        mainView = LayoutInflater.from(LineChartActivity.this).inflate(R.layout.line_chart_lay, null);

        // On every touch-down the fullscreen flag is applied again. Returning false leaves the
        // touch unconsumed, so it still goes on to the normal handling.
        mainView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) { //如果是触屏操作
                    mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
                return false;
            }
        });

        setContentView(mainView);


        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int swidth = dm.widthPixels;
        int sheight = dm.heightPixels;
        if(sheight > 100){
            float scaleWidth = (float) sheight / 2560f;
            mscale = scaleWidth;
        }else{
            mscale = 1f;
        }

        // The views must be bound before the load message is handled, because that path ends in
        // initComponents, which writes the title, the values and the icons.
        initViews();
        // Going through mHandler rather than calling directly makes handleMessage the single entry
        // point, both for the first load and for the reload that getShedInfo posts after a fetch.
        mHandler.sendEmptyMessage(WAPI.MSG_ONLOADSHEDINFO);
    }

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        topL = (LinearLayout)findViewById(R.id.topL);
        topL2 = (LinearLayout)findViewById(R.id.topL2);

        textTitle = (TextView)findViewById(R.id.title_txt);

        temperature1 = (LinearLayout)findViewById(R.id.temperature1);

        valueTV1 = (TextView) findViewById(R.id.valueTV1);
        valueTV2 = (TextView) findViewById(R.id.valueTV2);
        icoIV1 = (ImageView)findViewById(R.id.icoIV1);
        icoIV2 = (ImageView)findViewById(R.id.icoIV2);

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        lineR1 = (RelativeLayout)findViewById(R.id.lineR1);
        lineR2 = (RelativeLayout)findViewById(R.id.lineR2);
        lineChartView1 = (LineChartView) findViewById(R.id.linechartV1);
        lineChartView2 = (LineChartView) findViewById(R.id.linechartV2);
        // Each chart view starts with empty LineChartData. The real series are built later, when
        // getView passes the view to a new MyLineChartView.
        lineChartView1.setLineChartData(new LineChartData());
        lineChartView2.setLineChartData(new LineChartData());
        fullIB1 = (ImageButton)findViewById(R.id.fullIB1);
        fullIB1.setOnClickListener(this);
        fullIB2 = (ImageButton)findViewById(R.id.fullIB2);
        fullIB2.setOnClickListener(this);
        button0 = (Button) findViewById(R.id.button);
        button0.setOnClickListener(this);

        spinner1 = (Spinner)findViewById(R.id.spinner1);
        spinner2 = (Spinner)findViewById(R.id.spinner2);

        // A new first-spinner choice requests the history again, with that position and the second
        // spinner's current position.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // A selection event that arrives before initComponents has set the component sends
                // no request.
                if(mCurrentComponents==null) return;
                getHistory(mCurrentComponents.getSn(),mCurrentComponents.getDev_type(),arg2,spinner2.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Mirrors spinner1: a new choice here keeps spinner1's current position and replaces only
        // the scope position.
        spinner2.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                if(mCurrentComponents==null) return;
                getHistory(mCurrentComponents.getSn(),mCurrentComponents.getDev_type(),spinner1.getSelectedItemPosition(),arg2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Position 2 becomes the default for spinner1. getHistory maps it to v = 24, and
        // initComponents reads this position for the first request.
        spinner1.setSelection(2);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        // Created once here. initTemperatureChart clears and refills it on every rebuild, and
        // resetLine walks it.
        myLineChartViewList = new ArrayList<MyLineChartView>();
    }


    /**
     * Multiplies by the screen density and adds 0.5 before the int cast, so the result rounds to
     * the nearest pixel; for example, 30 dp at density 2.75 gives 82.5 + 0.5 = 83.0, which casts
     * to 83.
     */
    public static int dip2px(Context context, float dipValue) {
        float m = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * m + 0.5f);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity, and handleMessage runs there.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WAPI.MSG_ONLOADSHEDINFO:
                    // The cache is tried first; a network fetch happens only on a miss, and that
                    // fetch posts this message again once the cache holds the device.
                    shedInfo = MyUser.getInstance().getShedInfo(devUuid);
                    if (shedInfo == null) {
                        getShedInfo();
                    }else{
                        initComponents();
                    }
                    break;
                case WAPI.MSG_REFRESH:
                    // Always fetches again, bypassing the cache; a successful fetch leads back to
                    // MSG_ONLOADSHEDINFO.
                    getShedInfo();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Fetches the device info for devUuid and feeds it back into the handler. onStart and onFinish
     * only pass through to MySimpleResult.
     */
    public void getShedInfo(){
        MyNoHttp.getDeviceInfo(this, devUuid, new MySimpleResult<ShedInfo>(this) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
            }
            @Override
            public void onSucceed(int what, ShedInfo mShedInfo) {
                super.onSucceed(what, mShedInfo);
                // The response is stored in the MyUser cache and then read back by devUuid instead
                // of being used as is, so shedInfo is whatever the cache keeps for this id.
                MyUser.getInstance().updateShedInfo(mShedInfo);
                shedInfo = MyUser.getInstance().getShedInfo(devUuid);
                // The load message is posted only when the cache now holds the device. A miss here
                // posts nothing, so the handler does not call getShedInfo again in an endless
                // cycle.
                if(shedInfo!=null){
                    MyUser.getInstance().updateShedInfo(shedInfo);
                    mHandler.sendEmptyMessage(WAPI.MSG_ONLOADSHEDINFO);// 更新组件信息
                }
            }
            @Override
            public void onFinish(int what) {
                super.onFinish(what);
            }
        });
    }

    /**
     * Reached only from the handler, after shedInfo was found non-null. It selects the component,
     * fills the header rows and sends the first history request.
     */
    private void initComponents() {
        if(shedInfo!=null){
            // An empty Components is created first, so a null list, an empty list or a list
            // without a match all leave this blank object as the current component.
            mCurrentComponents = new Components();
            components = shedInfo.getComponents();
            if(components==null || components.size()<=0){
            }else{
                for(int i=0;i<components.size();i++){
                    // The first component whose sn equals the extra wins. The comparison is called
                    // on the component's sn, so a null extra matches nothing.
                    if(components.get(i).getSn().equals(sn)){
                        mCurrentComponents = components.get(i);
                        break;
                    }
                }
            }
            textTitle.setText(mCurrentComponents.getDev_name());
            initLastValue(mCurrentComponents);
        }
        // The update-time row and the first history request run for every call, using whatever
        // mCurrentComponents holds after the search.
        initComponentsTime(mCurrentComponents);
        // The first request takes both spinner positions as they stand; later requests come from
        // the spinner listeners.
        getHistory(mCurrentComponents.getSn(),mCurrentComponents.getDev_type(),spinner1.getSelectedItemPosition(),spinner2.getSelectedItemPosition());
    }


    /**
     * Picks the reading fields by dev_type, formats them with units into value1 and value2, and
     * sets the matching icons. An offline component gets "---"; a slot left as the empty string is
     * hidden at the end. For example, an online "soil-th" with temperature "18.237" and humidity
     * "40" shows "18.24℃" and "40.00%RH".
     */
    private void initLastValue(Components components) {
        String value1 = "",value2= "";
        try {
            if(components.getDev_type().equals("illumination")){
                if (components.getOnline_state().equals("online")) {
                    value1 = df.format(Double.parseDouble(components.getLux().toString())) + "Lux";
                } else {
                    value1 ="---";
                }
                icoIV1.setImageResource(DeviceType.getSensorIcon(DeviceType.lux));
            }
            else if(components.getDev_type().equals("humidity-temperature")){
                if (components.getOnline_state().equals("online")) {
                    double d1 = Double.parseDouble(components.getAir_temperature().toString());
                    // A temperature of -40 or below shows "---" in both slots instead of numbers.
                    // An offline humidity-temperature component sets neither slot nor icon, so
                    // both rows end up hidden rather than showing "---".
                    if(d1>-40){
                        value1 = df.format(d1) + "℃";
                        double d2 = Double.parseDouble(components.getAir_humidity().toString());
                        value2 = df.format(d2) + "%RH";
                    }else {
                        value1 ="---";
                        value2 ="---";
                    }
                    icoIV1.setImageResource(DeviceType.getSensorIcon(DeviceType.air_temperature));
                    icoIV2.setImageResource(DeviceType.getSensorIcon(DeviceType.air_humidity));
                }
            }
            else if(components.getDev_type().equals("co")){
                if (components.getOnline_state().equals("online")) {
                    // For co, co2 and soil-t-single the reading goes through Integer.parseInt, so
                    // a value with a fraction such as "412.5" throws. The catch below then leaves
                    // value1 empty and the row is hidden.
                    value1 = Integer.parseInt(components.getCo_ppm().toString()) + "ppm";
                } else {
                    value1 ="---";
                }
                icoIV1.setImageResource(DeviceType.getSensorIcon("co"));
            }
            else if(components.getDev_type().equals("co2")){
                if (components.getOnline_state().equals("online")) {
                    value1 = Integer.parseInt(components.getCo2_ppm().toString()) + "ppm";
                } else {
                    value1 ="---";
                }
                icoIV1.setImageResource(DeviceType.getSensorIcon("co2"));
            }
            else if(components.getDev_type().equals("soil-t-single")){
                if (components.getOnline_state().equals("online")) {
                    value1 = Integer.parseInt(components.getSoil_t_single().toString()) + "℃";
                } else {
                    value1 ="---";
                }
                icoIV1.setImageResource(DeviceType.getSensorIcon(DeviceType.soil_temperature));
            }
            else if(components.getDev_type().equals("soil-th")){
                if (components.getOnline_state().equals("online")) {
                    value1 = df.format(Double.parseDouble(components.getSoil_temperature().toString())) + "℃";
                    value2 = df.format(Double.parseDouble(components.getSoil_humidity().toString())) + "%RH";
                } else {
                    value1 ="---";
                    value2 ="---";
                }
                icoIV1.setImageResource(DeviceType.getSensorIcon(DeviceType.soil_temperature));
                icoIV2.setImageResource(DeviceType.getSensorIcon(DeviceType.soil_humidity));
            }
            else if(components.getDev_type().equals("soil-ec")){
                if (components.getOnline_state().equals("online")) {
                    value1 = df.format(Double.parseDouble(components.getSoil_ec().toString()))+"mS/cm";
                } else {
                    value1 ="---";
                }
                icoIV1.setImageResource(DeviceType.getSensorIcon(DeviceType.soil_ec_value));
            }
            else if(components.getDev_type().equals("soil-ph")){
                if (components.getOnline_state().equals("online")) {
                    value1 = df.format(Double.parseDouble(components.getSoil_ph().toString()))+"ph";
                } else {
                    value1 ="---";
                }
                icoIV1.setImageResource(DeviceType.getSensorIcon(DeviceType.soil_ph_value));
            }
            else if(components.getDev_type().equals("water-ec")){
                if (components.getOnline_state().equals("online")) {
                    // For water-ec, the temperature goes in the first slot and the EC in the
                    // second, and the icons below are set to match.
                    value2 = df.format(Double.parseDouble(components.getWater_ec().toString()))+"mS/cm";
                    value1 = df.format(Double.parseDouble(components.getWater_ec_temperature().toString()))+"℃";
                } else {
                    value1 ="---";
                    value2 ="---";
                }
                icoIV2.setImageResource(DeviceType.getSensorIcon(DeviceType.water_ec_value));
                icoIV1.setImageResource(DeviceType.getSensorIcon(DeviceType.water_ec_temperature));
            }
            else if(components.getDev_type().equals("water-ph")){
                if (components.getOnline_state().equals("online")) {
                    value1 = df.format(Double.parseDouble(components.getWater_ph().toString()))+"ph";
                } else {
                    value1 ="---";
                }
                icoIV1.setImageResource(DeviceType.getSensorIcon(DeviceType.water_ph_value));
            }
            else if(components.getDev_type().equals("water-t")){
                if (components.getOnline_state().equals("online")) {
                    value1 = df.format(Double.parseDouble(components.getWater_t().toString()))+"℃";
                } else {
                    value1 ="---";
                }
                icoIV1.setImageResource(DeviceType.getSensorIcon(DeviceType.water_t));
            }
            else if(components.getDev_type().equals("dissolved-oxygen-ph")){
                if (components.getOnline_state().equals("online")) {
                    // For dissolved-oxygen-ph, the pH goes in the first slot and the oxygen in the
                    // second, with the icons set the same way.
                    value2 = df.format(Double.parseDouble(components.getDissolved_oxygen().toString()))+"mg/L";
                    value1 = df.format(Double.parseDouble(components.getDissolved_oxygen_ph().toString()))+"ph";
                } else {
                    value1 ="---";
                    value2 ="---";
                }
                icoIV2.setImageResource(DeviceType.getSensorIcon(DeviceType.dissolved_oxygen_value));
                icoIV1.setImageResource(DeviceType.getSensorIcon(DeviceType.dissolved_oxygen_ph_value));
            }
            else if(components.getDev_type().equals("dissolved-oxygen-single")){
                if (components.getOnline_state().equals("online")) {
                    value1 = df.format(Double.parseDouble(components.getDissolved_oxygen_single().toString()))+"mg/L";
                } else {
                    value1 ="---";
                }
                icoIV1.setImageResource(DeviceType.getSensorIcon(DeviceType.dissolved_oxygen_single_value));
            }
            else if(components.getDev_type().equals("atmosphere")){
                if (components.getOnline_state().equals("online")) {
                    value1 = df1.format(Double.parseDouble(components.getAtmosphere().toString()))+"kPa";
                } else {
                    value1 ="---";
                }
                icoIV1.setImageResource(DeviceType.getSensorIcon("atmosphere"));
            }
            else if(components.getDev_type().equals("wind-speed")){
                if (components.getOnline_state().equals("online")) {
                    value1 = df1.format(Double.parseDouble(components.getWind_speed().toString()))+"m/s";
                } else {
                    value1 ="---";
                }
                icoIV1.setImageResource(DeviceType.getSensorIcon("wind_speed"));
            }
            else if(components.getDev_type().equals("rainfall")){
                if (components.getOnline_state().equals("online")) {
                    value1 = df1.format(Double.parseDouble(components.getRainfall().toString()))+"mm";
                } else {
                    value1 ="---";
                }
                icoIV1.setImageResource(DeviceType.getSensorIcon("rainfall"));
            }
            else if(components.getDev_type().equals("solar-radiation")){
                if (components.getOnline_state().equals("online")) {
                    value1 = df1.format(Double.parseDouble(components.getSolar_radiation().toString()))+"W/㎡";
                } else {
                    value1 ="---";
                }
                icoIV1.setImageResource(DeviceType.getSensorIcon("solar_radiation"));
            }
            else if(components.getDev_type().equals("sunshine-duration")){
                if (components.getOnline_state().equals("online")) {
                    value1 = df.format(Double.parseDouble(components.getSunshine_duration().toString())) + "min";
                } else {
                    value1 = "---";
                }
                icoIV1.setImageResource(DeviceType.getSensorIcon(DeviceType.sunshine_d));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // A non-empty slot shows both text and icon. An empty one sets both to GONE, so the row
        // takes no space.
        if(value1!=null && value1.length()>=1){
            valueTV1.setVisibility(View.VISIBLE);
            valueTV1.setText(value1);
            icoIV1.setVisibility(View.VISIBLE);
        }else{
            valueTV1.setVisibility(View.GONE);
            icoIV1.setVisibility(View.GONE);
        }
        if(value2!=null && value2.length()>=1){
            valueTV2.setVisibility(View.VISIBLE);
            valueTV2.setText(value2);
            icoIV2.setVisibility(View.VISIBLE);
        }else {
            valueTV2.setVisibility(View.GONE);
            icoIV2.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the component's sn and the device's current clock as the update time, not the time of
     * a reading. Online and offline differ only in text colour: grey or red.
     */
    private void initComponentsTime(Components components) {
        TextView temperature_ieee = (TextView)findViewById(R.id.humidity_temperature_ieee);
        temperature_ieee.setText(components.getSn());
        TextView temperature_update_time = (TextView)findViewById(R.id.humidity_temperature_update_time);
        Date curDate = new Date(System.currentTimeMillis());
        if (components.getOnline_state().equals("online")) {
            String sdf2 = TAUtils.dataFormatTransString(curDate);
            temperature_update_time.setText("更新：" + sdf2);
            temperature_update_time.setTextColor(Color.GRAY);
        } else {
            temperature_update_time.setTextColor(Color.RED);
            String sdf2 = TAUtils.dataFormatTransString(curDate);
            temperature_update_time.setText("更新：" + sdf2); // 离线
        }
    }


    /**
     * Turns one series into a MyLineChartView on the given view and registers it for resetLine.
     * The y range is the series' own extremes widened by valueMinValue and valueMaxValue, while
     * axisMinValue and axisMaxValue are fixed per sensor type.
     */
    public void initChartView(ChartDatas array,
                              int lineColor, LineChartView lineChartView,
                              int axisMinValue, int axisMaxValue,
                              int valueMinValue, int valueMaxValue,
                              String yName) {
        RelativeLayout.LayoutParams p= new RelativeLayout.LayoutParams(dip2px(activity,30), dip2px(activity,30));
        p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        p.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // For example, an air-temperature series with min 18 and max 31, padded by -10 and 10,
        // gives a range of 8 to 41.
        int mMinValue = array.getMinValue()+valueMinValue;
        int mMaxValue = array.getMaxValue()+valueMaxValue;
        MyLineChartView a = getView(array.getDatas(), array.getHours(), lineChartView);
        // initView takes the padded maximum before the padded minimum, which is the reverse of the
        // order used for the axis bounds.
        a.initView(axisMinValue,axisMaxValue,mMaxValue,mMinValue,lineColor,yName);
        // Registering here lets resetLine reach every chart built since the last clear.
        myLineChartViewList.add(a);
    }


    /**
     * Rebuilds every chart from mChartDatas for the current dev_type. Two-series types
     * (humidity-temperature, soil-th, water-ec, dissolved-oxygen-ph) pick the view and colour from
     * each series' type. Single-series types send every entry to lineChartView1 without checking
     * its type. An unknown dev_type builds nothing, but resetLine still runs.
     */
    @SuppressLint("NewApi")
    private void initTemperatureChart() {

        // Clearing first drops the charts from the previous response, so resetLine only touches
        // the current ones.
        myLineChartViewList.clear();
        // The second chart area is hidden by default; only the second-series branches below make
        // it visible again.
        lineR2.setVisibility(View.GONE);
        // Puts the overview button back to its normal look; the resetLine call at the end then
        // sets it again from state0.
        button0.setBackgroundResource(R.drawable.button_bg);

        int lineColor = activity.getResources().getColor(R.color.charengine_line_color);
        if(mCurrentComponents.getDev_type().equals("humidity-temperature")){
            for(int i=0;i<mChartDatas.size();i++){
                ChartDatas a = mChartDatas.get(i);
                if(a.getType().equals(DeviceType.air_temperature)){
                    lineColor = activity.getResources().getColor(R.color.red);
                    initChartView(a,lineColor,lineChartView1,-40,50,-10,10,"℃ 空气温度");
                }else if(a.getType().equals(DeviceType.air_humidity)){
                    lineR2.setVisibility(View.VISIBLE);
                    lineColor = activity.getResources().getColor(R.color.blue);
                    initChartView(a,lineColor,lineChartView2,0,110,-10,10,"%RH 空气湿度");
                }
            }
        }
        else  if(mCurrentComponents.getDev_type().equals("illumination")) {
            lineColor = activity.getResources().getColor(R.color.goldyellow);
            for(int i=0;i<mChartDatas.size();i++){
                ChartDatas a = mChartDatas.get(i);
                // Illumination pads only the top: a series with max 32000 and min 0 gets a range
                // of 0 to 37000 on a 0 to 1000000 axis.
                initChartView(a,lineColor,lineChartView1,0,1000000,0,5000,"lux 光照强度");
            }
        }
        else  if(mCurrentComponents.getDev_type().equals("sunshine-duration")) {
            lineColor = activity.getResources().getColor(R.color.goldyellow);
            for(int i=0;i<mChartDatas.size();i++){
                ChartDatas a = mChartDatas.get(i);
                initChartView(a,lineColor,lineChartView1,0,1500,0,50,"  日照时数值");
            }
        }
        else  if(mCurrentComponents.getDev_type().equals("co2")){
            lineColor = activity.getResources().getColor(R.color.goldyellow);
            for(int i=0;i<mChartDatas.size();i++){
                ChartDatas a = mChartDatas.get(i);
                // CO2 pads both ends by 200: a series from 400 to 900 gets a range of 200 to 1100
                // on a 0 to 2000 axis.
                initChartView(a,lineColor,lineChartView1,0,2000,-200,200,"ppm 二氧化碳浓度");
            }
        }
        else  if(mCurrentComponents.getDev_type().equals("co")) {
            lineColor = activity.getResources().getColor(R.color.goldyellow);
            for(int i=0;i<mChartDatas.size();i++){
                ChartDatas a = mChartDatas.get(i);
                initChartView(a,lineColor,lineChartView1,0,2000,-200,200,"ppm 一氧化碳浓度");
            }
        }
        else  if(mCurrentComponents.getDev_type().equals("soil-t-single")) {
            lineColor = activity.getResources().getColor(R.color.black);
            for(int i=0;i<mChartDatas.size();i++){
                ChartDatas a = mChartDatas.get(i);
                initChartView(a,lineColor,lineChartView1,-10,50,-10,10,"℃ 土壤温度");
            }
        }
        else if(mCurrentComponents.getDev_type().equals("soil-th")){
            for(int i=0;i<mChartDatas.size();i++){
                ChartDatas a = mChartDatas.get(i);
                if(a.getType().equals(DeviceType.soil_temperature)){
                    lineColor = activity.getResources().getColor(R.color.red);
                    initChartView(a,lineColor,lineChartView1,-10,50,-10,10,"℃ 土壤温度");
                }else if(a.getType().equals(DeviceType.soil_humidity)){
                    lineR2.setVisibility(View.VISIBLE);
                    lineColor = activity.getResources().getColor(R.color.blue);
                    initChartView(a,lineColor,lineChartView2,0,110,-10,10,"%RH 土壤湿度");
                }
            }
        }
        else if(mCurrentComponents.getDev_type().equals("water-ec")){
            for(int i=0;i<mChartDatas.size();i++){
                ChartDatas a = mChartDatas.get(i);
                if(a.getType().equals(DeviceType.water_ec_value)){
                    lineColor = activity.getResources().getColor(R.color.blue);
                    initChartView(a,lineColor,lineChartView1,0,10,0,1,"mS/cm 水EC");
                }else if(a.getType().equals(DeviceType.water_ec_temperature)){
                    lineR2.setVisibility(View.VISIBLE);
                    lineColor = activity.getResources().getColor(R.color.red);
                    initChartView(a,lineColor,lineChartView2,-40,50,-10,10,"℃ 水温度");
                }
            }
        }
        else  if(mCurrentComponents.getDev_type().equals("water-ph")) {
            lineColor = activity.getResources().getColor(R.color.blue);
            for(int i=0;i<mChartDatas.size();i++){
                ChartDatas a = mChartDatas.get(i);
                initChartView(a,lineColor,lineChartView1,0,14,0,1,"ph 水PH");
            }
        }
        else  if(mCurrentComponents.getDev_type().equals("water-t")) {
            lineColor = activity.getResources().getColor(R.color.red);
            for(int i=0;i<mChartDatas.size();i++){
                ChartDatas a = mChartDatas.get(i);
                initChartView(a,lineColor,lineChartView1,-40,50,-10,10,"℃ 水温度");
            }
        }
        else  if(mCurrentComponents.getDev_type().equals("soil-ec")) {
            lineColor = activity.getResources().getColor(R.color.black);
            for(int i=0;i<mChartDatas.size();i++){
                ChartDatas a = mChartDatas.get(i);
                initChartView(a,lineColor,lineChartView1,0,10,0,1,"sm/cm 土壤EC");
            }
        }
        else  if(mCurrentComponents.getDev_type().equals("soil-ph")) {
            lineColor = activity.getResources().getColor(R.color.black);
            for(int i=0;i<mChartDatas.size();i++){
                ChartDatas a = mChartDatas.get(i);
                initChartView(a,lineColor,lineChartView1,0,14,0,1,"ph 土壤PH");
            }
        }
        else if(mCurrentComponents.getDev_type().equals("dissolved-oxygen-ph")){
            for(int i=0;i<mChartDatas.size();i++){
                ChartDatas a = mChartDatas.get(i);
                if(a.getType().equals(DeviceType.dissolved_oxygen_value)){
                    lineColor = activity.getResources().getColor(R.color.black);
                    initChartView(a,lineColor,lineChartView1,0,10,0,1,"mg/L 溶解氧浓度");
                }else if(a.getType().equals(DeviceType.dissolved_oxygen_ph_value)){
                    lineR2.setVisibility(View.VISIBLE);
                    lineColor = activity.getResources().getColor(R.color.blue);
                    initChartView(a,lineColor,lineChartView2,0,14,0,1,"ph 酸碱度");
                }
            }
        }
        else if(mCurrentComponents.getDev_type().equals("dissolved-oxygen-single")){
            for(int i=0;i<mChartDatas.size();i++){
                ChartDatas a = mChartDatas.get(i);
                lineColor = activity.getResources().getColor(R.color.black);
                initChartView(a,lineColor,lineChartView1,0,10,0,1,"mg/L 溶解氧浓度");
            }
        }
        else if(mCurrentComponents.getDev_type().equals("atmosphere")){
            for(int i=0;i<mChartDatas.size();i++){
                ChartDatas a = mChartDatas.get(i);
                lineColor = activity.getResources().getColor(R.color.blue);
                // Atmosphere pads the top by 500 on a 0 to 2000 axis: a series with max 101 gets a
                // range top of 601.
                initChartView(a,lineColor,lineChartView1,0,2000,0,500,"kPa 大气压");
            }
        }
        else if(mCurrentComponents.getDev_type().equals("wind-speed")){
            for(int i=0;i<mChartDatas.size();i++){
                ChartDatas a = mChartDatas.get(i);
                lineColor = activity.getResources().getColor(R.color.blue);
                initChartView(a,lineColor,lineChartView1,0,40,0,10,"m/s 风速");
            }
        }
        else if(mCurrentComponents.getDev_type().equals("rainfall")){
            for(int i=0;i<mChartDatas.size();i++){
                ChartDatas a = mChartDatas.get(i);
                lineColor = activity.getResources().getColor(R.color.blue);
                initChartView(a,lineColor,lineChartView1,0,550,0,50,"mm 降水量");
            }
        }
        else if(mCurrentComponents.getDev_type().equals("solar-radiation")){
            for(int i=0;i<mChartDatas.size();i++){
                ChartDatas a = mChartDatas.get(i);
                lineColor = activity.getResources().getColor(R.color.goldyellow);
                initChartView(a,lineColor,lineChartView1,0,2000,0,200,"W/㎡ 光辐照");
            }
        }

        // Applies the current overview and full-screen mode to the charts just built.
        resetLine();
    }

    /**
     * Maps the two spinner positions to request parameters, fetches the history, and rebuilds the
     * charts when the request ends. For example, spinner1 at its default 2 and spinner2 at 0 send
     * scope "scope2" with v = 24.
     */
    public void getHistory(final String sn, String deviceType,int postion0,int postion1) {
        String scope = "scope0";
        // Scope positions: 0 gives "scope2", 1 gives "scope1", and anything else gives "scope0".
        if(postion1==0){
            scope = "scope2";
        }else if(postion1==1){
            scope = "scope1";
        }else {
            scope = "scope0";
        }

        int v = 2;
        // First-spinner positions 0 to 3 give 2, 6, 24 and 72; any higher position gives 168.
        if(postion0==0){
            v = 2;
        }else if(postion0==1){
            v = 6;
        }else if(postion0==2){
            v = 24;
        }else if(postion0==3){
            v = 72;
        }else {
            v = 168;
        }

        MyNoHttp.getHistory(activity, sn, deviceType,scope, v, new MySimpleResult<String>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                // The wait dialog is shown here and dismissed in onFinish.
                activity.showWaitDialog("正在获取历史记录");
            }

            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);
                // A null or empty response leaves mChartDatas as it was.
                if(response!=null && !response.equals("")){
                    mChartData = new ChartData();
                    try {
                        // The list is cleared under the lock before parsing, so series from a
                        // previous device or range are not kept next to the new ones. The finally
                        // block releases the lock even when parsing throws, and any exception is
                        // dropped.
                        CHARTDATAS_LOCK.lock();
                        mChartDatas.clear();
                        parseData(response,mChartData);
                    } catch (Exception e) {
                    } finally {
                        CHARTDATAS_LOCK.unlock();
                    }
                }
            }
            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                activity.dismissWaitDialog();
                // The charts are rebuilt in onFinish from whatever mChartDatas holds at that
                // point, whether or not this response replaced it.
                initTemperatureChart();
            }
        });
    }

    /**
     * Parses a stamp whose 'T' and 'Z' are quoted literals, so the Z is plain text and the time is
     * read in the device's default zone. Eight hours are then added, and the result is printed as
     * a weekday name plus "HH点mm" in the default locale; for example, a stamp at 16:05 becomes
     * 00点05 on the following weekday.
     */
    private String formatTime(String s){

        SimpleDateFormat format =   new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" );

        Date date = null;
        try {
            date = format.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        ca.add(Calendar.HOUR_OF_DAY,8);

        SimpleDateFormat sdf = new SimpleDateFormat("E HH点mm");
        return sdf.format(ca.getTime());
    }

    /**
     * A static lock, so it is shared by every instance of this activity. It is held while
     * mChartDatas is cleared and refilled.
     */
    private static Lock CHARTDATAS_LOCK = new ReentrantLock();


    /**
     * Expects {"result":"OK","msg":{"date","sn","device_type","scope","data"}}, where data maps
     * series keys to arrays of time and value objects. Each known key present adds one ChartDatas
     * to mChartDatas. A "Failed" result shows msg.msg as a toast, and any other result adds
     * nothing.
     */
    private void parseData(String response, ChartData chartData) {
        MyLog.err(response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.getString("result");
            // "msg" is read before the result is checked, so a response without it throws here;
            // the throw is caught at the end and no series is added.
            JSONObject json2 = jsonObject.getJSONObject("msg");
            if (result.equals("OK")) {
                String date = json2.getString("date");
                String sn = json2.getString("sn");
                String device_type = json2.getString("device_type");
                String scope = json2.getString("scope");
                chartData.setDate(date);
                chartData.setSn(sn);
                chartData.setDevice_type(device_type);
                chartData.setScope(scope);

                // org.json's getString turns a nested object into its text, so "data" works both
                // as a nested object and as a string that holds JSON.
                String data = json2.getString("data");
                JSONObject dataJsonObject = new JSONObject(data);
                chartData.setData(dataJsonObject);


                // Each block looks like the others: it checks for the key, parses the array, tags
                // the series and appends it. The order of the blocks sets the order in
                // mChartDatas, so air temperature always comes before air humidity.
                if(dataJsonObject.has(DeviceType.air_temperature)){
                    JSONArray air_temperature = dataJsonObject.getJSONArray(DeviceType.air_temperature);

                    List<Double> datas = new ArrayList<Double>();
                    List<String> hours = new ArrayList<String>();
                    ChartDatas da = new ChartDatas();
                    da.setType(DeviceType.air_temperature);

                    parseChart(air_temperature,datas,hours);

                    da.setDatas(datas);
                    da.setHours(hours);
                    // The extremes are copied right after parseChart filled them, because the next
                    // key's parseChart call resets the shared fields.
                    da.setMaxValue(maxValue);
                    da.setMinValue(minValue);

                    mChartDatas.add(da);
                }

                if(dataJsonObject.has("lux")){
                    JSONArray json = dataJsonObject.getJSONArray("lux");

                    List<Double> datas = new ArrayList<Double>();
                    List<String> hours = new ArrayList<String>();
                    ChartDatas da = new ChartDatas();
                    da.setType("lux");

                    parseChart(json,datas,hours);

                    da.setDatas(datas);
                    da.setHours(hours);
                    da.setMaxValue(maxValue);
                    da.setMinValue(minValue);
                    mChartDatas.add(da);
                }

                if(dataJsonObject.has(DeviceType.air_humidity)){
                    JSONArray json = dataJsonObject.getJSONArray(DeviceType.air_humidity);

                    List<Double> datas = new ArrayList<Double>();
                    List<String> hours = new ArrayList<String>();
                    ChartDatas da = new ChartDatas();
                    da.setType(DeviceType.air_humidity);

                    parseChart(json,datas,hours);

                    da.setDatas(datas);
                    da.setHours(hours);
                    da.setMaxValue(maxValue);
                    da.setMinValue(minValue);
                    mChartDatas.add(da);
                }

                if(dataJsonObject.has(DeviceType.soil_humidity)){
                    JSONArray soil_humidity = dataJsonObject.getJSONArray(DeviceType.soil_humidity);

                    List<Double> datas = new ArrayList<Double>();
                    List<String> hours = new ArrayList<String>();
                    ChartDatas da = new ChartDatas();
                    da.setType(DeviceType.soil_humidity);

                    parseChart(soil_humidity,datas,hours);

                    da.setDatas(datas);
                    da.setHours(hours);
                    da.setMaxValue(maxValue);
                    da.setMinValue(minValue);
                    mChartDatas.add(da);
                }

                if(dataJsonObject.has(DeviceType.soil_temperature)){
                    JSONArray json = dataJsonObject.getJSONArray(DeviceType.soil_temperature);

                    List<Double> datas = new ArrayList<Double>();
                    List<String> hours = new ArrayList<String>();
                    ChartDatas da = new ChartDatas();
                    da.setType(DeviceType.soil_temperature);

                    parseChart(json,datas,hours);

                    da.setDatas(datas);
                    da.setHours(hours);
                    da.setMaxValue(maxValue);
                    da.setMinValue(minValue);
                    mChartDatas.add(da);
                }

                if(dataJsonObject.has(DeviceType.soil_temperature_single)){
                    JSONArray json = dataJsonObject.getJSONArray(DeviceType.soil_temperature_single);

                    List<Double> datas = new ArrayList<Double>();
                    List<String> hours = new ArrayList<String>();
                    ChartDatas da = new ChartDatas();
                    da.setType(DeviceType.soil_temperature_single);

                    parseChart(json,datas,hours);

                    da.setDatas(datas);
                    da.setHours(hours);
                    da.setMaxValue(maxValue);
                    da.setMinValue(minValue);
                    mChartDatas.add(da);
                }

                if(dataJsonObject.has(DeviceType.co2_ppm)){
                    JSONArray json = dataJsonObject.getJSONArray(DeviceType.co2_ppm);

                    List<Double> datas = new ArrayList<Double>();
                    List<String> hours = new ArrayList<String>();
                    ChartDatas da = new ChartDatas();
                    // The series is tagged "co2" rather than with its key name. The co2 branch of
                    // initTemperatureChart does not look at the tag.
                    da.setType("co2");

                    parseChart(json,datas,hours);

                    da.setDatas(datas);
                    da.setHours(hours);
                    da.setMaxValue(maxValue);
                    da.setMinValue(minValue);
                    mChartDatas.add(da);
                }

                if(dataJsonObject.has(DeviceType.co_ppm)){
                    JSONArray json = dataJsonObject.getJSONArray(DeviceType.co_ppm);

                    List<Double> datas = new ArrayList<Double>();
                    List<String> hours = new ArrayList<String>();
                    ChartDatas da = new ChartDatas();
                    // As with CO2, the tag is "co" instead of the key name.
                    da.setType("co");

                    parseChart(json,datas,hours);

                    da.setDatas(datas);
                    da.setHours(hours);
                    da.setMaxValue(maxValue);
                    da.setMinValue(minValue);
                    mChartDatas.add(da);
                }

                if(dataJsonObject.has(DeviceType.water_ec_value)){
                    JSONArray json = dataJsonObject.getJSONArray(DeviceType.water_ec_value);

                    List<Double> datas = new ArrayList<Double>();
                    List<String> hours = new ArrayList<String>();
                    ChartDatas da = new ChartDatas();
                    da.setType(DeviceType.water_ec_value);

                    parseChart(json,datas,hours);

                    da.setDatas(datas);
                    da.setHours(hours);
                    da.setMaxValue(maxValue);
                    da.setMinValue(minValue);
                    mChartDatas.add(da);
                }

                if(dataJsonObject.has(DeviceType.water_ec_temperature)){
                    JSONArray json = dataJsonObject.getJSONArray(DeviceType.water_ec_temperature);

                    List<Double> datas = new ArrayList<Double>();
                    List<String> hours = new ArrayList<String>();
                    ChartDatas da = new ChartDatas();
                    da.setType(DeviceType.water_ec_temperature);

                    parseChart(json,datas,hours);

                    da.setDatas(datas);
                    da.setHours(hours);
                    da.setMaxValue(maxValue);
                    da.setMinValue(minValue);
                    mChartDatas.add(da);
                }



                if(dataJsonObject.has(DeviceType.water_ph_value)){
                    JSONArray json = dataJsonObject.getJSONArray(DeviceType.water_ph_value);

                    List<Double> datas = new ArrayList<Double>();
                    List<String> hours = new ArrayList<String>();
                    ChartDatas da = new ChartDatas();
                    da.setType(DeviceType.water_ph_value);

                    parseChart(json,datas,hours);

                    da.setDatas(datas);
                    da.setHours(hours);
                    da.setMaxValue(maxValue);
                    da.setMinValue(minValue);
                    mChartDatas.add(da);
                }

                if(dataJsonObject.has(DeviceType.water_t)){
                    JSONArray json = dataJsonObject.getJSONArray(DeviceType.water_t);

                    List<Double> datas = new ArrayList<Double>();
                    List<String> hours = new ArrayList<String>();
                    ChartDatas da = new ChartDatas();
                    da.setType(DeviceType.water_t);

                    parseChart(json,datas,hours);

                    da.setDatas(datas);
                    da.setHours(hours);
                    da.setMaxValue(maxValue);
                    da.setMinValue(minValue);
                    mChartDatas.add(da);
                }

                if(dataJsonObject.has(DeviceType.sunshine_d)){
                    JSONArray json = dataJsonObject.getJSONArray(DeviceType.sunshine_d);

                    List<Double> datas = new ArrayList<Double>();
                    List<String> hours = new ArrayList<String>();
                    ChartDatas da = new ChartDatas();
                    da.setType(DeviceType.sunshine_d);

                    parseChart(json,datas,hours);

                    da.setDatas(datas);
                    da.setHours(hours);
                    da.setMaxValue(maxValue);
                    da.setMinValue(minValue);
                    mChartDatas.add(da);
                }

                if(dataJsonObject.has(DeviceType.soil_ec_value)){
                    JSONArray json = dataJsonObject.getJSONArray(DeviceType.soil_ec_value);

                    List<Double> datas = new ArrayList<Double>();
                    List<String> hours = new ArrayList<String>();
                    ChartDatas da = new ChartDatas();
                    da.setType(DeviceType.soil_ec_value);

                    parseChart(json,datas,hours);

                    da.setDatas(datas);
                    da.setHours(hours);
                    da.setMaxValue(maxValue);
                    da.setMinValue(minValue);
                    mChartDatas.add(da);
                }

                if(dataJsonObject.has(DeviceType.soil_ph_value)){
                    JSONArray json = dataJsonObject.getJSONArray(DeviceType.soil_ph_value);

                    List<Double> datas = new ArrayList<Double>();
                    List<String> hours = new ArrayList<String>();
                    ChartDatas da = new ChartDatas();
                    da.setType(DeviceType.soil_ph_value);

                    parseChart(json,datas,hours);

                    da.setDatas(datas);
                    da.setHours(hours);
                    da.setMaxValue(maxValue);
                    da.setMinValue(minValue);
                    mChartDatas.add(da);
                }

                if(dataJsonObject.has(DeviceType.dissolved_oxygen_value)){
                    JSONArray json = dataJsonObject.getJSONArray(DeviceType.dissolved_oxygen_value);

                    List<Double> datas = new ArrayList<Double>();
                    List<String> hours = new ArrayList<String>();
                    ChartDatas da = new ChartDatas();
                    da.setType(DeviceType.dissolved_oxygen_value);

                    parseChart(json,datas,hours);

                    da.setDatas(datas);
                    da.setHours(hours);
                    da.setMaxValue(maxValue);
                    da.setMinValue(minValue);
                    mChartDatas.add(da);
                }

                if(dataJsonObject.has(DeviceType.dissolved_oxygen_ph_value)){
                    JSONArray json = dataJsonObject.getJSONArray(DeviceType.dissolved_oxygen_ph_value);

                    List<Double> datas = new ArrayList<Double>();
                    List<String> hours = new ArrayList<String>();
                    ChartDatas da = new ChartDatas();
                    da.setType(DeviceType.dissolved_oxygen_ph_value);

                    parseChart(json,datas,hours);

                    da.setDatas(datas);
                    da.setHours(hours);
                    da.setMaxValue(maxValue);
                    da.setMinValue(minValue);
                    mChartDatas.add(da);
                }

                if(dataJsonObject.has(DeviceType.dissolved_oxygen_single_value)){
                    JSONArray json = dataJsonObject.getJSONArray(DeviceType.dissolved_oxygen_single_value);

                    List<Double> datas = new ArrayList<Double>();
                    List<String> hours = new ArrayList<String>();
                    ChartDatas da = new ChartDatas();
                    da.setType(DeviceType.dissolved_oxygen_single_value);

                    parseChart(json,datas,hours);

                    da.setDatas(datas);
                    da.setHours(hours);
                    da.setMaxValue(maxValue);
                    da.setMinValue(minValue);
                    mChartDatas.add(da);
                }

                if(dataJsonObject.has("atmosphere")){
                    JSONArray json = dataJsonObject.getJSONArray("atmosphere");

                    List<Double> datas = new ArrayList<Double>();
                    List<String> hours = new ArrayList<String>();
                    ChartDatas da = new ChartDatas();
                    da.setType("atmosphere");

                    parseChart(json,datas,hours);

                    da.setDatas(datas);
                    da.setHours(hours);
                    da.setMaxValue(maxValue);
                    da.setMinValue(minValue);
                    mChartDatas.add(da);
                }

                if(dataJsonObject.has("wind_speed")){
                    JSONArray json = dataJsonObject.getJSONArray("wind_speed");

                    List<Double> datas = new ArrayList<Double>();
                    List<String> hours = new ArrayList<String>();
                    ChartDatas da = new ChartDatas();
                    da.setType("wind_speed");

                    parseChart(json,datas,hours);

                    da.setDatas(datas);
                    da.setHours(hours);
                    da.setMaxValue(maxValue);
                    da.setMinValue(minValue);
                    mChartDatas.add(da);
                }

                if(dataJsonObject.has("rainfall")){
                    JSONArray json = dataJsonObject.getJSONArray("rainfall");

                    List<Double> datas = new ArrayList<Double>();
                    List<String> hours = new ArrayList<String>();
                    ChartDatas da = new ChartDatas();
                    da.setType("rainfall");

                    parseChart(json,datas,hours);

                    da.setDatas(datas);
                    da.setHours(hours);
                    da.setMaxValue(maxValue);
                    da.setMinValue(minValue);
                    mChartDatas.add(da);
                }

                if(dataJsonObject.has("solar_radiation")){
                    JSONArray json = dataJsonObject.getJSONArray("solar_radiation");

                    List<Double> datas = new ArrayList<Double>();
                    List<String> hours = new ArrayList<String>();
                    ChartDatas da = new ChartDatas();
                    da.setType("solar_radiation");

                    parseChart(json,datas,hours);

                    da.setDatas(datas);
                    da.setHours(hours);
                    da.setMaxValue(maxValue);
                    da.setMinValue(minValue);
                    mChartDatas.add(da);
                }


            } else if (result.equals("Failed")) {
                // On "Failed", the text is taken from the nested msg object's own "msg" field.
                JSONObject json = jsonObject.getJSONObject("msg");
                String msg2 = json.getString("msg");
                Toast.makeText(activity, msg2, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the array in order and appends one label and one value per element, plus a null value
     * with a label for each missing hour. datas and hours therefore always grow together, which
     * getView depends on. It also leaves the series' truncated extremes in maxValue and minValue.
     */
    private void parseChart(JSONArray json,List<Double> datas, List<String> hours) {
        // The extremes start inverted, so the first real value sets both. An empty array leaves
        // them at 0 and 10000.
        maxValue = 0;
        minValue = 10000;

        if (json != null) {
            try {
                // A temp of 0 means no earlier stamp has parsed yet, so the first element never
                // triggers gap filling.
                long temp = 0;

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                for (int i = 0; i < json.length(); i++) {
                    Double v = null;
                    JSONObject j = json.getJSONObject(i);
                    String time = j.getString("time");
                    String h = formatTime(time);

                    try {
                        Date date = format.parse(time);
                        long current = date.getTime();

                        // Gaps are counted in whole-hour buckets of epoch millis; for example, a
                        // previous point at 10:20 and a current one at 13:05 fall in buckets three
                        // apart, so nulls are added for 11:20 and 12:20.
                        if (temp != 0) {
                            // fill missing hours with empty points
                            while ((current / 3600000) - (temp / 3600000) > 1) {
                                // Each filler stamp steps one hour from the previous one, keeping
                                // its minutes. It is formatted back to the input pattern so
                                // formatTime can label it the same way as a real point.
                                temp = temp + 3600000;
                                datas.add(null);
                                String s = format.format(temp);
                                String h2 = formatTime(s);
                                hours.add(h2);
                            }
                        }
                        // Only stamps that parse move temp forward, so an element whose time fails
                        // to parse is not used for gap measurement.
                        temp = current;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The label is appended after any fillers, so it lines up with the value
                    // appended at the end of this iteration.
                    hours.add(h);

                    // A missing "value" field becomes 0.0, drawn as a real point. A value that is
                    // present but fails to parse stays null and breaks the line like a missing
                    // hour.
                    if(j.has("value")) {
                        try {
                            String value = j.getString("value");
                            try {
                                // Cuts the text, without rounding, to at most two decimals. temp2
                                // includes the dot, so "21.4567" gives ".4567", whose length is
                                // over 2, and becomes "21.45". "21.3" is kept as is, and "7."
                                // stays "7." and parses to 7.0.
                                if(value.contains(".")){
                                    String temp2 = value.substring(value.indexOf("."),value.length());
                                    if(temp2.length()>2){
                                        value = value.substring(0,value.indexOf(".")+3);
                                    }else if(temp2.length()>1){
                                        value = value.substring(0,value.indexOf(".")+2);
                                    }else if(temp2.length()>0){
                                        value = value.substring(0,value.indexOf(".")+1);
                                    }
                                }
                                v = Double.parseDouble(value);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        v = 0.0;
                    }

                    // Nulls take no part in the extremes. intValue truncates toward zero, so 23.9
                    // is stored as 23 and -3.7 as -3.
                    if(v!=null){
                        if (v > maxValue) {
                            maxValue = v.intValue();
                        }
                        if (v < minValue) {
                            minValue = v.intValue();
                        }
                    }
                    datas.add(v);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Turns a series into line segments plus x-axis labels, starting a new segment at each null.
     * For example, values [1, 2, null, 4] give segments [(0,1),(1,2)] and [(3,4)]. Points keep
     * their index as x, so the labels stay aligned and no line is drawn across the gap.
     */
    public MyLineChartView getView(List<Double> y, List<String> xAxis, LineChartView lineChartView) {

        List<AxisValue> listAV = new ArrayList<>();

        List<List<PointValue>> listPointsArray = new ArrayList<>();
        List<PointValue> listPV = new ArrayList<>();
        for(int i=0;i<xAxis.size();i++){
            if(isOneNet){
                // Each index gets one axis label taken from the hours list, including the filler
                // hours.
                listAV.add(new AxisValue(i, xAxis.get(i).toCharArray()));
            }else{
                listAV.add(new AxisValue(i, xAxis.get(i).toCharArray()));
            }

            // Reading y at each label index needs y to be at least as long as xAxis, which
            // parseChart keeps by growing both lists together.
            if (y.get(i) == null) {
                if(listPV!=null && listPV.size()>0) {
                    // Empty segments are never added, so consecutive nulls or a null at the start
                    // make no empty line.
                    listPointsArray.add(listPV);
                }
                listPV = new ArrayList<>();
            }else {
                PointValue pointValue = new PointValue(i, y.get(i).floatValue());
                // The point's label is the float's default text, so 21.45 shows as "21.45", while
                // a value like 21.0 shows as "21.0".
                pointValue.setLabel(y.get(i).floatValue() + "");
                listPV.add(pointValue);
            }
        }

        // The last segment has no null after it, so it is added here.
        if(listPV!=null && listPV.size()>0) {
            listPointsArray.add(listPV);
        }

        return new MyLineChartView(listPointsArray,listAV,lineChartView);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.button:{
                // Toggles between the normal and the overview viewport, then records the click in
                // analytics with the new mode as its label.
                state0 = state0==0?1:0;
                UmengUtil.buttonClick(activity,"历史记录概览",state0==0?"普通":"概览");
                resetLine();
            }
            break;
            case R.id.fullIB1:{
                // The first full-screen button toggles: it enters landscape, hides both header
                // bars and gives lineR1 weight 2, or it restores portrait, the headers and weight
                // 1. lineR2 is left visible in both cases.
                if(isFull){
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    topL.setVisibility(View.VISIBLE);
                    topL2.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams rl = ((LinearLayout.LayoutParams) lineR1.getLayoutParams());
                    rl.weight = 1;
                    mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    isFull = false;
                }else
                {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    topL.setVisibility(View.GONE);
                    topL2.setVisibility(View.GONE);
                    LinearLayout.LayoutParams rl = ((LinearLayout.LayoutParams) lineR1.getLayoutParams());
                    rl.weight = 2;
                    mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                    isFull = true;
                }
                // resetLine runs after isFull changes, so the charts switch between the full and
                // the min viewport to match the new mode.
                resetLine();
            }
            break;
            case R.id.fullIB2:{
                // The second button does the same for lineR2 but also hides lineR1, so the second
                // chart is shown alone. Leaving full screen makes lineR1 visible again with weight
                // 1.
                if(isFull){
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    topL.setVisibility(View.VISIBLE);
                    topL2.setVisibility(View.VISIBLE);
                    lineR1.setVisibility(View.VISIBLE);
                    ((LinearLayout.LayoutParams) lineR1.getLayoutParams()).weight = 1;
                    LinearLayout.LayoutParams rl = ((LinearLayout.LayoutParams) lineR2.getLayoutParams());
                    rl.weight = 1;
                    mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    isFull = false;
                }else
                {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    topL.setVisibility(View.GONE);
                    topL2.setVisibility(View.GONE);
                    lineR1.setVisibility(View.GONE);
                    LinearLayout.LayoutParams rl = ((LinearLayout.LayoutParams) lineR2.getLayoutParams());
                    rl.weight = 2;
                    mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                    isFull = true;
                }
                resetLine();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Back is handled only here, on ACTION_DOWN, and false is returned for it; other keys go on to
     * the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Leaving full screen here restores both weights and lineR1's visibility, so
                    // it undoes the state left by either full-screen button. Outside full screen,
                    // back closes the activity.
                    if(isFull){
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        topL.setVisibility(View.VISIBLE);
                        topL2.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams rl = ((LinearLayout.LayoutParams) lineR1.getLayoutParams());
                        rl.weight = 1;
                        rl = ((LinearLayout.LayoutParams) lineR2.getLayoutParams());
                        rl.weight = 1;
                        lineR1.setVisibility(View.VISIBLE);

                        mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        isFull = false;
                        resetLine();
                    }else{
                        this.finish();

                    }
                    break;

            }
        }
        // Thanks to the short-circuit, neither the down nor the up event of the back key reaches
        // super, so the system's own back handling never runs for this activity.
        return event.getKeyCode() != KeyEvent.KEYCODE_BACK && super.dispatchKeyEvent(event);
    }


    /**
     * The overview mode wins over full screen: when state0 is 1, every chart gets the max viewport
     * whatever isFull holds. When state0 is 0, isFull picks the full viewport and portrait picks
     * the min one. The button background shows which mode is active.
     */
    public void resetLine(){
        if(state0==1){
            button0.setBackgroundResource(R.drawable.button_bg_pre);
            for(MyLineChartView a:myLineChartViewList){
                a.resetMaxViewport();
            }
        }else{
            button0.setBackgroundResource(R.drawable.button_bg);
            for(MyLineChartView a:myLineChartViewList){
                if(!isFull){
                    a.resetMinViewport();
                }else {
                    a.resetFullViewport();
                }
            }
        }
    }


    /**
     * Only passes through to the base class; no chart or request state is saved or restored across
     * pause and resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

}
