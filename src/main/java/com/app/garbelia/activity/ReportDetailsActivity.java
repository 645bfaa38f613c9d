/*
 * Shows one briefing for a site. When the screen resumes it fetches the briefing details, fills
 * the header time ranges and up to six sensor tiles, and only after that succeeds fetches the raw
 * records and plots them as hourly points on one line chart. The selected list item is read once
 * from AppManager in onCreate and supplies the id and the start and end times for both requests.
 * Tapping the share icon renders the whole scroll view into a bitmap and opens a share dialog that
 * passes the image to the Umeng share API. Chart bounds live in the maxValue and minValue fields,
 * which the point builder widens as it runs.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adds.MyLog;
import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.beans.BriefingContent;
import com.app.garbelia.beans.BriefingDetails;
import com.app.garbelia.beans.BriefingListItem;
import com.app.garbelia.beans.BriefingRecord;
import com.app.garbelia.beans.BriefingRecordData;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.views.MyLineChartView;
import com.app.garbelia.views.ShareDialog;
import com.garbelia.shed.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Activity and click handler for the share icon. The inner MyView binds one sensor tile, and the
 * chart and share helpers below work on the views looked up in onCreate.
 */
public class ReportDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Formats x-axis labels as day and hour; it is static, so all instances share it.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("dd日HH点");
    /**
     * Formats the briefing end time, with the month added, as the title prefix.
     */
    public static SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日HH点");
    /**
     * Two decimals for tile values, e.g. 12.3456 prints "12.35".
     */
    private DecimalFormat df = new DecimalFormat("##0.00");
    /**
     * Holds the same object as this, so the anonymous callbacks and the inner class can reach the
     * activity.
     */
    private BaseActivity activity;
    /**
     * Set in onCreate from AppManager under "brief". onResume reads its id, start and end, so it
     * must be non-null by then.
     */
    private BriefingListItem briefingListItem;
    private ScrollView rootSV;
    private TextView sgNameTV;
    private TextView titleTV;
    private ImageView shareIV;
    private TextView d24TV;
    private TextView dTV;
    private TextView d1TV;
    private TextView d2TV;
    private TextView nTV;
    private TextView n1TV;
    private TextView n2TV;
    private TextView dnTV;
    private TextView dmaxTV;
    private TextView dminTV;
    private LinearLayout airTLegendLL;
    private LinearLayout airHLegendLL;
    private LinearLayout luxLegendLL;
    private LinearLayout soilTLegendLL;
    private LinearLayout soilHLegendLL;
    private LinearLayout co2LegendLL;
    private View airTLay;
    private View airHLay;
    private View soilTLay;
    private View luxLay;
    private View soilHLay;
    private View co2Lay;
    private MyView airTView;
    private MyView airHView;
    private MyView soilTView;
    private MyView luxView;
    private MyView soilHView;
    private MyView co2View;
    private LineChartView lineChartView;
    /**
     * Replaced by initBriefing; together with sgName it names the shared image.
     */
    private String title = "简报";
    private String sgName = "";
    /**
     * Y-axis bounds for the chart. They start at 0 to 100, getPointValueList only widens them and
     * nothing here resets them, so a reload keeps the widest range seen so far.
     */
    private int maxValue = 100;
    private int minValue = 0;
    /**
     * Looks up every view once and wraps the six tile layouts itemLay1 to itemLay6 in MyView
     * helpers. No data is loaded here; that happens in onResume, so it repeats each time the
     * screen comes back.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        MyLog.err("---------------------------------");
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.report_table_row2);
        // Reads the list item handed over through AppManager rather than through the intent.
        briefingListItem = (BriefingListItem) AppManager.getValue("brief");
        rootSV = (ScrollView) findViewById(R.id.rootSV);
        sgNameTV = (TextView) findViewById(R.id.sgNameTV);
        titleTV = (TextView) findViewById(R.id.titleTV);
        shareIV = (ImageView) findViewById(R.id.shareIV);
        shareIV.setOnClickListener(this);
        d24TV = (TextView) findViewById(R.id.d24TV);
        dTV = (TextView) findViewById(R.id.dTV);
        d1TV = (TextView) findViewById(R.id.d1TV);
        d2TV = (TextView) findViewById(R.id.d2TV);
        nTV = (TextView) findViewById(R.id.nTV);
        n1TV = (TextView) findViewById(R.id.n1TV);
        n2TV = (TextView) findViewById(R.id.n2TV);
        dnTV = (TextView) findViewById(R.id.dnTV);
        dmaxTV = (TextView) findViewById(R.id.dmaxTV);
        dminTV = (TextView) findViewById(R.id.dminTV);

        airTLegendLL = (LinearLayout) findView(R.id.airTLegendLL);
        airHLegendLL = (LinearLayout) findView(R.id.airHLegendLL);
        luxLegendLL = (LinearLayout) findView(R.id.luxLegendLL);
        soilTLegendLL = (LinearLayout) findView(R.id.soilTLegendLL);
        soilHLegendLL = (LinearLayout) findView(R.id.soilHLegendLL);
        co2LegendLL = (LinearLayout) findView(R.id.co2LegendLL);

        airTLay = findView(R.id.itemLay1);
        airTView = new MyView(airTLay);

        airHLay = findView(R.id.itemLay2);
        airHView = new MyView(airHLay);

        soilTLay = findView(R.id.itemLay3);
        soilTView = new MyView(soilTLay);

        luxLay = findView(R.id.itemLay4);
        luxView = new MyView(luxLay);

        soilHLay = findView(R.id.itemLay5);
        soilHView = new MyView(soilHLay);

        co2Lay = findView(R.id.itemLay6);
        co2View = new MyView(co2Lay);
        lineChartView = (LineChartView) findViewById(R.id.linechartV1);
    }

    /**
     * Only the share icon is registered with this listener.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.shareIV) {
            save();
        }
    }

    /**
     * Fills the header and the tiles from the details response. The title is the end time as
     * month, day and hour followed by the briefing title. The d24, dn, dmax and dmin ranges span a
     * full day, from sunrise to sunrise when the type is "sunrise" and from sunset to sunset
     * otherwise. The day and night ranges are split at daySplit and nightSplit. Tiles and legends
     * are made visible only for the content types listed, so a type absent from the response keeps
     * its layout's default visibility.
     */
    public void initBriefing(BriefingDetails bd) {
        sgName = bd.getSgName();
        sgNameTV.setText(sgName);
        title = sdf2.format(new Date(bd.getEndTime())) + bd.getTitle();
        titleTV.setText(title);
        if ("sunrise".equals(bd.getType())) {
            // Both ends are the sunrise hour, e.g. 6 gives "6点~6点", meaning the 24 hours starting
            // there.
            String time = bd.getSunrise() + "点~" + bd.getSunrise() + "点";
            d24TV.setText(time);
            dTV.setText(bd.getSunrise() + "点~" + bd.getSunset() + "点");
            d1TV.setText(bd.getSunrise() + "点~" + bd.getDaySplit() + "点");
            d2TV.setText(bd.getDaySplit() + "点~" + bd.getSunset() + "点");

            nTV.setText(bd.getSunset() + "点~" + bd.getSunrise() + "点");
            n1TV.setText(bd.getSunset() + "点~" + bd.getNightSplit() + "点");
            n2TV.setText(bd.getNightSplit() + "点~" + bd.getSunrise() + "点");
            dnTV.setText(time);
            dmaxTV.setText(time);
            dminTV.setText(time);
        } else {
            String time = bd.getSunset() + "点~" + bd.getSunset() + "点";
            d24TV.setText(time);
            dTV.setText(bd.getSunrise() + "点~" + bd.getSunset() + "点");
            d1TV.setText(bd.getSunrise() + "点~" + bd.getDaySplit() + "点");
            d2TV.setText(bd.getDaySplit() + "点~" + bd.getSunset() + "点");

            nTV.setText(bd.getSunset() + "点~" + bd.getSunrise() + "点");
            n1TV.setText(bd.getSunset() + "点~" + bd.getNightSplit() + "点");
            n2TV.setText(bd.getNightSplit() + "点~" + bd.getSunrise() + "点");
            dnTV.setText(time);
            dmaxTV.setText(time);
            dminTV.setText(time);
        }
        // Unknown content types fall through the switch and are ignored. A repeated type rebinds
        // the same tile with the later content.
        for (BriefingContent bc : bd.getContents()) {
            switch (bc.getType()) {
                case "air_tem": {
                    airTLegendLL.setVisibility(View.VISIBLE);
                    airTLay.setVisibility(View.VISIBLE);
                    // Alpha 0x11 out of 0xff tints the tile at about 7 percent opacity in the
                    // series colour.
                    airTLay.setBackgroundColor(0x11d90000);
                    airTView.initView(bc, "空气温度\n℃", 1);
                    break;
                }
                case "air_hum": {
                    airHLegendLL.setVisibility(View.VISIBLE);
                    airHLay.setVisibility(View.VISIBLE);
                    airHLay.setBackgroundColor(0x111874cd);
                    airHView.initView(bc, "空气湿度\n%RH", 1);
                    break;
                }
                case "soil_tem": {
                    soilTLegendLL.setVisibility(View.VISIBLE);
                    soilTLay.setVisibility(View.VISIBLE);
                    soilTLay.setBackgroundColor(0x11a40f69);
                    soilTView.initView(bc, "土壤温度\n℃", 1);
                    break;
                }
                case "soil_hum": {
                    soilHLegendLL.setVisibility(View.VISIBLE);
                    soilHLay.setVisibility(View.VISIBLE);
                    soilHLay.setBackgroundColor(0x117c0b4f);
                    soilHView.initView(bc, "土壤湿度\n%RH", 1);
                    break;
                }
                case "lux": {
                    luxLegendLL.setVisibility(View.VISIBLE);
                    luxLay.setVisibility(View.VISIBLE);
                    luxLay.setBackgroundColor(0x11ff9428);
                    // Divisor 1000 makes the tile show kilolux with a "k" suffix, e.g. 12345.6
                    // shows "12.35k".
                    luxView.initView(bc, "光照强度\nLux", 1000);
                    break;
                }
                case "co2": {
                    co2LegendLL.setVisibility(View.VISIBLE);
                    co2Lay.setVisibility(View.VISIBLE);
                    co2Lay.setBackgroundColor(0x11000000);
                    // CO2 tiles show the ppm as sent, as the chart's labels do.
                    co2View.initView(bc, "二氧化碳\nppm", 1);
                    break;
                }
            }
        }
    }


    /**
     * Binds one sensor tile, holding the name label and the ten value text views found inside the
     * tile's root view.
     */
    class MyView {
        View view;
        private TextView nameTV;
        private TextView dTV;
        private TextView d1TV;
        private TextView d2TV;
        private TextView nTV;
        private TextView n1TV;
        private TextView n2TV;
        private TextView dnTV;
        private TextView avgTV;
        private TextView maxTV;
        private TextView minTV;
        private LinearLayout itemLin;
        /**
         * Lookups are scoped to the given tile view, so the same ids in each of the six tiles
         * resolve separately.
         */
        public MyView(View view) {
            this.view = view;
            itemLin = (LinearLayout) view.findViewById(R.id.itemLin);
            nameTV = (TextView) view.findViewById(R.id.nameTV);
            dTV = (TextView) view.findViewById(R.id.dTV);
            d1TV = (TextView) view.findViewById(R.id.d1TV);
            d2TV = (TextView) view.findViewById(R.id.d2TV);
            nTV = (TextView) view.findViewById(R.id.nTV);
            n1TV = (TextView) view.findViewById(R.id.n1TV);
            n2TV = (TextView) view.findViewById(R.id.n2TV);
            dnTV = (TextView) view.findViewById(R.id.dnTV);
            avgTV = (TextView) view.findViewById(R.id.avgTV);
            maxTV = (TextView) view.findViewById(R.id.maxTV);
            minTV = (TextView) view.findViewById(R.id.minTV);
        }

        /**
         * Sets the label, then writes all ten statistics. A null content fills every value with
         * "-" instead.
         */
        public void initView(BriefingContent bc, String name, int unit) {
            nameTV.setText(name);
            if (bc != null) {
                initTextView(dTV, bc.getDay_avg(), unit);
                initTextView(d1TV, bc.getDay_avg_s1(), unit);
                initTextView(d2TV, bc.getDay_avg_s2(), unit);
                initTextView(nTV, bc.getNight_avg(), unit);
                initTextView(n1TV, bc.getNight_avg_s1(), unit);
                initTextView(n2TV, bc.getNight_avg_s2(), unit);
                initTextView(dnTV, bc.getDay_night_diff(), unit);
                initTextView(avgTV, bc.getAvg(), unit);
                initTextView(maxTV, bc.getMax(), unit);
                initTextView(minTV, bc.getMin(), unit);
            } else {
                initTextView(dTV, null, unit);
                initTextView(d1TV, null, unit);
                initTextView(d2TV, null, unit);
                initTextView(nTV, null, unit);
                initTextView(n1TV, null, unit);
                initTextView(n2TV, null, unit);
                initTextView(dnTV, null, unit);
                initTextView(avgTV, null, unit);
                initTextView(maxTV, null, unit);
                initTextView(minTV, null, unit);
            }
        }

        /**
         * Writes one value divided by unit with two decimals. A null value shows "-", and a text
         * view missing from the tile is logged and skipped rather than throwing.
         */
        private void initTextView(TextView tv, Double value, int unit) {
            if (tv == null) {
                MyLog.err("---******* null ++++++++");
                return;
            }
            if (value == null) {
                tv.setText("-");
            } else {
                // Only unit 1000 adds the "k" suffix; unit 1 prints the value as is.
                tv.setText(df.format(value / unit) + (unit == 1000 ? "k" : ""));
            }
        }
    }

    /**
     * Builds the chart: one x label per hour from startTime up to but not including endTime, then
     * one or more line segments per record type, each coloured by type. The x index i is the hour
     * offset from startTime, so points and labels share the same index; a 24 hour window yields
     * indexes 0 to 23. Types other than the six listed add nothing.
     */
    public void initChart(List<BriefingRecord> recordList, long startTime, long endTime) {
        List<AxisValue> axisXValues = new ArrayList<>();
        ArrayList<List<PointValue>> pointValueList = new ArrayList<>();
        // Each step adds one hour in milliseconds to startTime.
        for (int i = 0; startTime + i * 60 * 60 * 1000 < endTime; i++) {
            axisXValues.add(new AxisValue(i).setLabel(getTimeStr(startTime + i * 60 * 60 * 1000)));
        }
        // Maps each segment's index in pointValueList to its colour, because a single type can
        // contribute several segments.
        Map<Integer, Integer> colorMap = new HashMap<>();
        boolean hasRightY = false;
        for (BriefingRecord br : recordList) {
            int unit = 1;
            switch (br.getType()) {
                case "air_tem": {
                    unit = 1;
                    getPointValueList(startTime, endTime, br.getDatas(), unit, colorMap, pointValueList, activity.getResources().getColor(R.color.red));
                    break;
                }
                case "air_hum": {
                    unit = 1;
                    getPointValueList(startTime, endTime, br.getDatas(), unit, colorMap, pointValueList, activity.getResources().getColor(R.color.blue));
                    break;
                }
                case "soil_tem": {
                    unit = 1;
                    getPointValueList(startTime, endTime, br.getDatas(), unit, colorMap, pointValueList, Color.parseColor("#7C0B4F"));
                    break;
                }
                case "soil_hum": {
                    unit = 1;
                    getPointValueList(startTime, endTime, br.getDatas(), unit, colorMap, pointValueList, Color.parseColor("#28B690"));
                    break;
                }
                case "lux": {
                    unit = 1000;
                    getPointValueList(startTime, endTime, br.getDatas(), unit, colorMap, pointValueList, activity.getResources().getColor(R.color.goldyellow));
                    break;
                }
                case "co2": {
                    // CO2 y values are divided by 10 before plotting, and hasRightY asks the chart
                    // for a right-hand axis.
                    unit = 10;
                    getPointValueList(startTime, endTime, br.getDatas(), unit, colorMap, pointValueList, activity.getResources().getColor(R.color.black));
                    hasRightY = true;
                    break;
                }
            }
        }

        // All segments from all types go into one list; colorMap tells the chart which colour each
        // index uses.
        MyLineChartView myLineChartView = new MyLineChartView(pointValueList, axisXValues, lineChartView);
        myLineChartView.setColorMap(colorMap);
        myLineChartView.setHasLabelBool(false);
        myLineChartView.setHasPointsBool(true);
        myLineChartView.setZoomEnabled(false);
        myLineChartView.setPointSize(2);
        myLineChartView.setRightY(hasRightY);
        // The bounds passed here are the ones widened while building the points, so this call must
        // come after the loop.
        myLineChartView.initView(-40, 140, maxValue, minValue, activity.getResources().getColor(R.color.red), "");
        // The visible x range is fixed to indexes 0 through 23, whatever the window length.
        myLineChartView.resetViewport(maxValue, minValue, 0, 23);
    }

    // Averages the readings within 10 minutes of each full hour; hours without readings split the line
    private List<PointValue> getPointValueList(Long startTime, Long endTime, List<BriefingRecordData> datas, int unit,
                                               Map<Integer, Integer> colorMap, List<List<PointValue>> pointValueList, int color) {
        // The open segment. It is moved into pointValueList whenever an hour has no readings.
        List<PointValue> pointValues = new ArrayList<>();
        // Uses the same hour stepping as the axis labels, so index i matches axis label i.
        for (int i = 0; startTime + i * 60 * 60 * 1000 < endTime; i++) {
            double sumValue = 0;
            int count = 0;
            try {
                for (BriefingRecordData d : datas) {
                    Long dTime = d.getTime();
                    // Counts readings strictly within 10 minutes either side of the hour mark.
                    // With an 08:00 mark, readings of 20.0 at 07:55 and 22.0 at 08:05 average to
                    // 21.0, while one at exactly 08:10 is left out. Readings with a null time are
                    // skipped.
                    if (dTime != null && dTime - (startTime + i * 60 * 60 * 1000) < 10 * 60 * 1000 && dTime - (startTime + i * 60 * 60 * 1000) > -10 * 60 * 1000) {
                        count += 1;
                        sumValue += d.getValue();
                    }
                }
            } catch (Exception e) {
                // An exception during the scan, such as one from a null datas list, is printed,
                // and the hour keeps only what was summed before it. With nothing summed, the hour
                // counts as a gap.
                e.printStackTrace();
            }
            // A gap closes the current segment and registers its colour at its new index, so the
            // line is drawn broken across hours without data. Consecutive gaps add nothing.
            if (count == 0) {
                if (pointValues != null && pointValues.size() > 0) {
                    pointValueList.add(pointValues);
                    colorMap.put(pointValueList.size() - 1, color);
                    pointValues = new ArrayList<>();
                }
            } else {
                if (unit == 10) {
                    // The average is divided by unit and rounded to two decimals: CO2 readings
                    // summing to 824.74 over 2 give 412.37, plotted as 41.24.
                    float sValue = (Math.round(sumValue / (unit * count) * 100)) / 100.0f;
                    // Bounds are widened with the value cast to int, which truncates toward zero,
                    // e.g. 123.9 raises maxValue to 123 and -5.7 lowers minValue to -5.
                    if (sValue > maxValue) {
                        maxValue = (int) sValue;
                    }
                    if (sValue < minValue) {
                        minValue = (int) sValue;
                    }
                    // The label uses the undivided average, but Math.round to hundredths followed
                    // by long division by 100 drops the fraction, so 412.37 is labelled "412.0".
                    pointValues.add(new PointValue(i, sValue).setLabel((float) (Math.round(sumValue / count * 100) / 100L) + ""));
                } else {
                    // Other units use the same rounding: one lux reading of 12345.6 gives 12.35
                    // and the label "12.35k", while temperatures and humidity keep their own
                    // scale.
                    float sValue = (Math.round(sumValue / (unit * count) * 100)) / 100.0f;
                    if (sValue > maxValue) {
                        maxValue = (int) sValue;
                    }
                    if (sValue < minValue) {
                        minValue = (int) sValue;
                    }
                    pointValues.add(new PointValue(i, sValue).setLabel(sValue + (unit == 1000 ? "k" : "")));
                }

            }
        }

        // Closes the last segment when the window ends with data.
        if (pointValues != null && pointValues.size() > 0) {
            pointValueList.add(pointValues);
            colorMap.put(pointValueList.size() - 1, color);
        }

        // Returns the last open segment, which is empty when the window ended in a gap. The
        // segments themselves reach the caller through pointValueList.
        return pointValues;
    }

    /**
     * Returns the same calendar day as date at the given hour, with minutes, seconds and
     * milliseconds zeroed, in the default time zone.
     */
    private Date getDayTime(Date date, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Like getDayTime but on the previous day; Calendar.add handles month and year rollover.
     */
    private Date getLastDayTime(Date date, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private String getTimeStr(Long time) {
        return sdf.format(new Date(time));
    }

    /**
     * Dividing the current time by one day in milliseconds gives whole days since the epoch, so
     * starttime is the start of the current UTC day, not local midnight. Any later time, including
     * a future one, returns true.
     */
    public static boolean isToday(long time) {
        long start = new Date().getTime() / (1000 * 60 * 60 * 24);
        long starttime = start * (1000 * 60 * 60 * 24);
        long finishTime = time - starttime;
        return finishTime > 0;
    }

    /**
     * Releases the drawing cache that save builds on the scroll view.
     */
    @Override
    protected void onDestroy() {
        rootSV.destroyDrawingCache();
        super.onDestroy();
    }

    /**
     * Captures the briefing for sharing. The drawing cache is enabled, then after a 100 ms delay
     * on the view's queue the whole scroll content is drawn into a bitmap. That bitmap goes to
     * shareToImg with sgName and title joined by "_".
     */
    private void save() {
        rootSV.setDrawingCacheEnabled(true);
        rootSV.buildDrawingCache();
        rootSV.postDelayed(new Runnable() {
            @Override
            public void run() {
                int h = 0;
                // Summing child heights gives the full content height rather than only the visible
                // part. Each child is painted white so areas without a background do not come out
                // black in the RGB_565 bitmap, which has no alpha channel, and the children stay
                // white afterwards.
                for (int i = 0; i < rootSV.getChildCount(); i++) {
                    h += rootSV.getChildAt(i).getHeight();
                    rootSV.getChildAt(i)
                            .setBackgroundColor(
                                    Color.parseColor("#ffffff"));
                }
                // A total height of zero makes createBitmap throw IllegalArgumentException.
                Bitmap b = Bitmap.createBitmap(rootSV.getWidth(), h,
                        Bitmap.Config.RGB_565);
                Canvas c = new Canvas(b);
                rootSV.draw(c);
                shareToImg(b, sgName + "_" + title);
            }
        }, 100);
    }


    /**
     * Writes a JPEG at quality 90 into a "garbelia" folder on external storage, using the given
     * name as is with no extension added. A null bitmap does nothing. A write error is printed,
     * a failure toast is shown and the media insert, scan broadcast and success toast are skipped.
     */
    public void savePicture(Bitmap bm, String fileName) {
        if (bm == null) {
            return;
        }
        // The folder sits at the root of external storage. A failed mkdirs is not checked here and
        // would surface as an IOException when the file is created or opened.
        File folder = new File(Environment.getExternalStorageDirectory(), "garbelia");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File myCaptureFile = new File(folder, fileName);
        BufferedOutputStream bos = null;
        try {
            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile();
            }
            // An existing file of the same name is overwritten, since the stream opens without
            // append.
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "保存失败!", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Also registers a copy of the file with the MediaStore images table. A
        // FileNotFoundException here is printed, and the scan broadcast and success toast still
        // follow.
        try {
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), myCaptureFile.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the written file by its file URI.
        activity.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + myCaptureFile.getPath())));
        Toast.makeText(activity, "保存成功!", Toast.LENGTH_SHORT).show();
    }

    private ShareDialog shareDialog;
    /**
     * Each outcome dismisses the share dialog and shows a toast with the platform name.
     * shareDialog already exists by then, because share builds it through getShareDialog.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            shareDialog.dismiss();
            Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            shareDialog.dismiss();
            Toast.makeText(activity, platform + " 分享失败啦" + t, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            shareDialog.dismiss();
            Toast.makeText(activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Creates the dialog once and reuses it; its buttons map to QQ, QQ zone, WeChat and WeChat
     * moments. The two WeChat handlers dismiss the dialog right after starting the share, while
     * the QQ ones leave it open until umShareListener reports a result.
     */
    private ShareDialog getShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(activity);
            shareDialog.setClicklistener(new ShareDialog.ClickListenerInterface() {
                @Override
                public void qqClick() {
                    share(SHARE_MEDIA.QQ);
                }

                @Override
                public void qqZoneClick() {
                    share(SHARE_MEDIA.QZONE);
                }

                @Override
                public void wxClick() {
                    share(SHARE_MEDIA.WEIXIN);
                    shareDialog.dismiss();
                }

                @Override
                public void wxZoneClick() {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    shareDialog.dismiss();
                }
            });
        }
        return shareDialog;
    }

    /**
     * Reads the content type stored on the dialog. Type 1 sends its title with its image, type 2
     * sends its text with its video, and any other type just closes the dialog.
     */
    public void share(SHARE_MEDIA platform) {
        switch (getShareDialog().getShareType()) {
            case 1:
                new ShareAction(activity).setPlatform(platform).setCallback(umShareListener).withTitle(getShareDialog().getTitle()).withMedia(getShareDialog().getUmImage()).share();
                break;
            case 2:
                new ShareAction(activity).setPlatform(platform).setCallback(umShareListener).withText(getShareDialog().getText()).withMedia(getShareDialog().getUmVideo()).share();
                break;
            default:
                getShareDialog().dismiss();
                break;
        }
    }

    /**
     * Wraps the bitmap as a Umeng image, stores it with the title on the dialog, then shows the
     * dialog; its platform buttons then call share.
     */
    public void shareToImg(Bitmap bm, String title) {
        UMImage image = new UMImage(activity, bm);
        getShareDialog().shareImage(image, title);
        getShareDialog().show();
    }

    /**
     * Reloads the briefing every time the screen resumes, not only on first creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getDetails(briefingListItem.getId(), briefingListItem.getStartTime(), briefingListItem.getEndTime());
    }

    /**
     * Loads the details for this briefing and user. On success the tiles are filled and only then
     * does getRecord start, so the chart never loads when the details fail. The wait dialog is
     * shown on start and dismissed on finish for both outcomes.
     */
    public void getDetails(int id, long startTime, long endTime) {
        MyNoHttp.getBriefingDetails(activity, id, AppManager.getUserName(), new MySimpleResult<BriefingDetails>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                activity.showWaitDialog("正在加载");
            }

            @Override
            public void onSucceed(int what, BriefingDetails bean) {
                super.onSucceed(what, bean);
                initBriefing(bean);
                getRecord(id, startTime, endTime);
            }

            @Override
            public void onFailed(int what, String errormsg) {
                super.onFailed(what, errormsg);
                activity.showToast("加载失败");
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                activity.dismissWaitDialog();
            }
        });
    }

    /**
     * Second request of the chain. On success it plots the records over the same start and end
     * window given to getDetails, and like getDetails it shows its own wait dialog and a failure
     * toast.
     */
    public void getRecord(int id, long startTime, long endTime) {
        MyNoHttp.getBriefingRecord(activity, id,
                AppManager.getUserName(), new MySimpleResult<List<BriefingRecord>>(activity) {
                    @Override
                    public void onStart(int what) {
                        super.onStart(what);
                        activity.showWaitDialog("正在加载");
                    }

                    @Override
                    public void onSucceed(int what, List<BriefingRecord> recordList) {
                        super.onSucceed(what, recordList);
                        initChart(recordList, startTime, endTime);
                    }

                    @Override
                    public void onFailed(int what, String errormsg) {
                        super.onFailed(what, errormsg);
                        activity.showToast("加载失败");
                    }

                    @Override
                    public void onFinish(int what) {
                        super.onFinish(what);
                        activity.dismissWaitDialog();
                    }
                });
    }
}
