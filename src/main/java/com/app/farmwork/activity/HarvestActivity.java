/*
 * Reads the batch extras in onCreate and closes at once if the id is empty. Otherwise it waits for
 * the user to pick a date and type a yield. The sure button checks both and calls batchHarvest,
 * whose success callback chains into endCrops. The wait dialog opened in batchHarvest's onStart
 * stays up across both requests. It is dismissed in batchHarvest's onFailed, or in endCrops'
 * onFinish. harvestDate, yields and sdf are shared by the click handler, the date listener and
 * both requests.
 */
package com.app.farmwork.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.farmwork.Beans.HarvestBean;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.beans.Crop;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Records one harvest of a batch. BatchAboutActivity passes the batch id, plant name, plant and
 * expected harvest dates and the shed sn. The harvest (date and yield) is sent with
 * MyNoHttp.batchHarvest; the returned sub-batch is then added as a crop history with
 * MyNoHttp.endCrops, and the screen closes with RESULT_OK so the caller refreshes.
 */
public class HarvestActivity extends BaseActivity implements View.OnClickListener {
    private BaseActivity activity;
    /**
     * The empty defaults keep the text concatenations and the id check from meeting null when the
     * intent has no extras.
     */
    private String batch_id = "";
    private String plant_name = "";
    private String plant_time = "";
    private String harvest_time = "";
    private String sn = "";
    private TextView harvestTimeTV;
    private EditText harvestYieldET;
    private DatePickerDialog dpd;
    /**
     * Local midnight of the picked day, null until a date is picked.
     */
    private Long harvestDate;
    /**
     * Parsed from the yield field just before batchHarvest. It is sent as a number to batchHarvest
     * and as text to endCrops.
     */
    private int yields;
    /**
     * Uses the device's default time zone. Parsing a day gives local midnight, and formatting
     * harvestDate gives back the same day string.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, so it comes ahead of super.onCreate
        // and the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The translucent status flag needs API 19 or higher. SystemBarTintManager then draws the
        // primary colour behind the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.farmwork_harvest_lay);
        SystemBarTintManager manager = new SystemBarTintManager(this);
        manager.setStatusBarTintEnabled(true);
        manager.setStatusBarTintResource(R.color.primary);
        activity = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            batch_id = bundle.getString("id", "");
            plant_name = bundle.getString("plant_name", "");
            plant_time = bundle.getString("plant_time", "");
            harvest_time = bundle.getString("harvest_time", "");
            sn = bundle.getString("sn", "");
        }
        // The return stops the view lookups below from running on a screen that is already
        // finishing.
        if (batch_id == null || batch_id.equals("")) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title_txt)).setText("采摘");
        findViewById(R.id.btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.plantInfoTV)).setText("作物：" + plant_name + "\n种植日期：" + plant_time + "\n预计采摘日期：" + harvest_time);
        harvestTimeTV = (TextView) findViewById(R.id.harvestTimeTV);
        harvestTimeTV.setOnClickListener(this);
        harvestYieldET = (EditText) findViewById(R.id.harvestYieldET);
        findViewById(R.id.sureB).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.harvestTimeTV:
                showDatePicker();
                break;
            case R.id.sureB:
                String yieldText = harvestYieldET.getText().toString();
                // The date is checked before the yield, so when both are missing only the date
                // prompt shows.
                if (harvestDate == null) {
                    Toast.makeText(activity, "请选择采摘日期!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // parseInt rejects empty text, decimals such as 12.5 and values above
                    // Integer.MAX_VALUE, and each of these shows the yield prompt. 0 and negative
                    // whole numbers pass.
                    yields = Integer.parseInt(yieldText);
                } catch (NumberFormatException e) {
                    Toast.makeText(activity, "请输入采摘产量!", Toast.LENGTH_SHORT).show();
                    return;
                }
                batchHarvest();
                break;
        }
    }

    /**
     * Only today or an earlier day can be picked.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                try {
                    // monthOfYear is zero-based
                    long ddd = sdf.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth).getTime();
                    // Compares local midnight of the picked day with the current time, so today
                    // passes and any later day is refused.
                    if (ddd > new Date().getTime()) {
                        Toast.makeText(activity, "只能选择今天或之前的日期!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    harvestDate = ddd;
                    harvestTimeTV.setText(sdf.format(ddd));
                    dpd.dismiss();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };
        // The dialog is made once and re-initialized on later taps. Each time it gets today as the
        // shown date and a fresh listener.
        if (dpd == null) {
            dpd = DatePickerDialog.newInstance(listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            dpd.initialize(listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        dpd.setAccentColor(getResources().getColor(R.color.dialog_blue));
        // Today becomes the last day the picker offers.
        dpd.setMaxDate(calendar);
        dpd.setTitle("选择采摘日期");
        dpd.show(getFragmentManager(), "harvest-calendar");
    }

    /**
     * 采摘: records the harvest, then adds the crop history under the returned sub-batch id.
     */
    private void batchHarvest() {
        // harvestDate is non-null here because onClick returns early without it.
        MyNoHttp.batchHarvest(activity, batch_id, harvestDate, yields, new MySimpleResult<HarvestBean>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                showWaitDialog("正在提交采摘");
            }

            @Override
            public void onSucceed(int what, HarvestBean response) {
                showToast("采摘成功");
                // A null response still goes on to endCrops, with an empty sub-batch id.
                endCrops(response == null ? "" : response.getId());
            }

            @Override
            public void onFailed(int what, String message) {
                // The dialog is closed here only on failure. On success it stays open through
                // endCrops.
                super.onFailed(what, message);
                dismissWaitDialog();
            }
        });
    }

    /**
     * The harvest is already saved here, so the screen closes with RESULT_OK whatever this reply is.
     */
    private void endCrops(String childId) {
        // The same harvestDate is sent again as a yyyy-MM-dd string, and yields as decimal text.
        MyNoHttp.endCrops(activity, batch_id, childId, plant_name, plant_time, sdf.format(harvestDate), yields + "", sn, new MySimpleResult<Crop>(activity) {
            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                dismissWaitDialog();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
