/*
 * Screen for creating a planting batch: the user picks a shed, a product, a start date and an
 * expected harvest date, and types the expected yield and planted area. initViews turns the shed
 * list from AppManager into choices for one selection dialog, and prepares a second dialog whose
 * products are fetched from the server each time it opens. Picks are kept in fields (sn,
 * productId, productName, startDate, harvestDate) that the submit button validates before calling
 * addBatch. When the server returns a batch id, addCrops follows with the same values, and the
 * screen closes once that call succeeds.
 */
package com.app.farmwork.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.SingleSelectDialog;
import chihane.jdaddressselector.model.CategoryBean;

import com.app.adds.DeviceBean;
import com.app.garbelia.beans.Crop;
import com.app.farmwork.adapter.ProductPopAdapter;
import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.app.garbelia.dialog.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class AddBatchActivity extends BaseActivity implements View.OnClickListener, OnAddressSelectedListener {
    /**
     * area and yields are set only by successful parsing in the submit handler, just before
     * addBatch.
     */
    int area;
    /**
     * Boxed so that null means no date has been picked yet; each is set only by its date picker
     * callback.
     */
    Long startDate, harvestDate;
    int yields;
    private EditText plantAreaTV;
    private TextView startTimeTV, endTimeTV;
    private TextView categoryTV, productTV, smartgateTV;
    private EditText plantTV;
    private List<CategoryBean> productList;
    private SingleSelectDialog shedDialog;
    private ArrayList<DeviceBean> shedList;
    private List<CategoryBean> sheds;
    private ListPopupWindow mListPop;
    private ProductPopAdapter productPopAdapter;
    private SingleSelectDialog singleSelectDialog;

    private BaseActivity activity;
    private DatePickerDialog dpd;
    private Button sureB;
    /**
     * After initViews, owner holds the owner of the last shed in the list; sn is set only when a
     * shed is chosen in shedDialog.
     */
    String owner, sn;
    String productId;
    /**
     * Parses picker dates to local midnight and formats dates both for the labels and for the
     * strings sent by addCrops.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // On API 19 and later, status and navigation bars are made translucent, and
        // SystemBarTintManager below paints the primary color behind the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            Window windows = this.getWindow();
            windows.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
            windows.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.farmwork_batch_lay);

        SystemBarTintManager manager = new SystemBarTintManager(this);
        manager.setStatusBarTintEnabled(true);
        manager.setStatusBarTintResource(R.color.primary);
        activity = this;
        initViews();
    }

    /**
     * productName is set by the product dialog and sent by addCrops; batchID comes from the
     * addBatch response.
     */
    String productName = "";// 种植的农作物名称
    String batchID = "";

    private void initViews() {
        findViewById(R.id.sxnumTV).setVisibility(View.GONE);
        findViewById(R.id.btn_back).setOnClickListener(this);
        categoryTV = (TextView) findViewById(R.id.categoryTV);
        categoryTV.setOnClickListener(this);
        productTV = (TextView) findViewById(R.id.productTV);
        productTV.setOnClickListener(this);
        smartgateTV = (TextView) findViewById(R.id.smartgateTV);
        smartgateTV.setOnClickListener(this);
        startTimeTV = (TextView) findViewById(R.id.startTimeTV);
        startTimeTV.setOnClickListener(this);
        endTimeTV = (TextView) findViewById(R.id.endTimeTV);
        endTimeTV.setOnClickListener(this);
        plantTV = (EditText) findViewById(R.id.plantTV);// 预期产量
        plantTV.setOnClickListener(this);
        plantAreaTV = (EditText) findViewById(R.id.plantAreaTV);// 种植面积
        plantAreaTV.setOnClickListener(this);
        sureB = (Button) findViewById(R.id.sureB);// 提交
        sureB.setOnClickListener(this);
        mListPop = new ListPopupWindow(this);
        productList = new ArrayList<>();

        sheds = new ArrayList<>();
        shedList = AppManager.getShedList();
        for (DeviceBean c : shedList) {
            // Each shed becomes a CategoryBean whose id is the device serial, which shedDialog
            // hands back as sn.
            CategoryBean categoryBean = new CategoryBean();
            categoryBean.setId(c.getSn());
            String alise = c.getDev_alias();
            // An alias that is empty or the literal text "undefined" is shown as blank.
            if (c.getDev_alias().toString().equals("") || c.getDev_alias().toString().equals("undefined")) {
                alise = "";
            }
            // Sheds that do not belong to the user get a red bold "(管理)" suffix as HTML, which is
            // why doSure renders the chosen name with Html.fromHtml.
            if (!c.isBelong()) {//判断是否属于我的
                categoryBean.setName(alise + "<font color= 'red' type='bold'>  (管理)</font>");
            } else {
                categoryBean.setName(alise);
            }
            owner = c.getOwner();
            sheds.add(categoryBean);
        }

        shedDialog = new SingleSelectDialog(this);
        shedDialog.setTitle("选择地皮");
        shedDialog.setClicklistener(new SingleSelectDialog.ClickListenerInterface() {
            @Override
            public void doSure(CategoryBean bean) {
                // The chosen id is the shed serial; the submit handler checks sn first.
                String id = bean.getId();
                String name = bean.getName();
                shedDialog.dismiss();
                smartgateTV.setText(Html.fromHtml(name));
                sn = id;
            }
        });

        singleSelectDialog = new SingleSelectDialog(this);
        singleSelectDialog.setTitle("选择产品");
        singleSelectDialog.setClicklistener(new SingleSelectDialog.ClickListenerInterface() {
            @Override
            public void doSure(CategoryBean bean) {
                // productId goes to addBatch and productName to addCrops.
                String id = bean.getId();
                String name = bean.getName();
                singleSelectDialog.dismiss();
                productTV.setText(name);
                productId = id;
                productName = name;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();// 关闭当前页面
                break;
            case R.id.startTimeTV:
                getDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // ddd stays 0 if parsing fails, and the return below then leaves startDate
                        // and the dialog as they were.
                        long ddd = 0;
                        try {
                            // monthOfYear is zero-based
                            ddd = sdf.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (ddd == 0) return;
                        // The chosen day's local midnight is compared with the current time, so
                        // today passes: picking today at 10:00 gives 00:00, earlier than now,
                        // while any later day is refused.
                        if (ddd > (new Date().getTime())) {
                            Toast.makeText(activity, "只能选择今天或之前的日期!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        startTimeTV.setText(sdf.format(ddd));// 设置日期TV
                        startDate = 0L;
                        startDate = ddd;
                        // The dialog is dismissed only after a date is accepted; a refused pick
                        // leaves it open.
                        dpd.dismiss();
                    }
                }, "选择批次开始日期");
                // Limits are set after getDatePickerDialog because the one dialog instance is
                // shared with the harvest picker; this allows 1900-01-01 (month 0 is January)
                // through today.
                dpd.setMinDate(new GregorianCalendar(1900, 0, 1));
                dpd.setMaxDate(Calendar.getInstance());
                dpd.show(getFragmentManager(), "start-calendar");
                break;
            case R.id.endTimeTV:
                getDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        long ddd = 0;
                        try {
                            // monthOfYear is zero-based
                            ddd = sdf.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (ddd == 0) return;
                        // Here today is refused: picking today at 10:00 gives today's 00:00, which
                        // is before now, so the toast shows; tomorrow's midnight and later pass.
                        if (ddd < (new Date().getTime())) {
                            Toast.makeText(activity, "只能选择今天之后的日期!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        endTimeTV.setText(sdf.format(ddd));// 设置日期TV
                        harvestDate = 0L;
                        harvestDate = ddd;
                        dpd.dismiss();
                    }
                }, "选择预期收获日期");
                // The picker still offers today, and the callback above is what refuses it; the
                // upper limit is 2100-12-31, month 11 being December.
                dpd.setMinDate(Calendar.getInstance());
                dpd.setMaxDate(new GregorianCalendar(2100, 11, 31));
                dpd.show(getFragmentManager(), "end-calendar");
                break;
            case R.id.smartgateTV:
                // The list is handed to the dialog after it opens; the sheds were built once in
                // initViews.
                shedDialog.show();
                shedDialog.setDatas(sheds);

                break;
            case R.id.productTV:
                // The dialog opens with whatever list it last had, and getProductList replaces it
                // when the server answers.
                singleSelectDialog.show();
                getProductList();
                break;
            case R.id.sureB:
                final String plantAreaText = plantAreaTV.getText().toString();// 种植面积
                final String plantText = plantTV.getText().toString();// 预期产量

                // Checks run in form order, the product last, and stop at the first missing value,
                // so only one toast shows.
                if (sn == null || sn.length() < 1) {
                    Toast.makeText(activity, "请选择地皮!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Null or 0 means no start date was picked.
                if (startDate == null || startDate < 1) {
                    Toast.makeText(activity, "请选择批次开始时间!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (harvestDate == null || harvestDate < 1) {
                    Toast.makeText(activity, "请选择预期收获时间!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (plantText == null || plantText.length() < 1) {
                    Toast.makeText(activity, "请输入预期收获产量!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // parseInt accepts only whole numbers within int range, so an input such as
                    // "12.5" shows the toast and stops the submit.
                    try {
                        yields = Integer.parseInt(plantText);
                    } catch (NumberFormatException e) {
                        Toast.makeText(activity, "请输入有效的整数!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (plantAreaText == null || plantAreaText.length() < 1) {
                    Toast.makeText(activity, "请输入种植面积!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    try {
                        area = Integer.parseInt(plantAreaText);
                    } catch (NumberFormatException e) {
                        Toast.makeText(activity, "请输入有效的整数!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (productId == null || productId.length() < 1) {
                    Toast.makeText(activity, "请选择产品!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reached only when shed, both dates, yield, area and product are all present and
                // valid.
                addBatch();
                break;
        }
    }

    /**
     * 设置DatePickerDialog
     *
     * @param listener
     * @param title
     * @return
     */
    private DatePickerDialog getDatePickerDialog(DatePickerDialog.OnDateSetListener listener, String title) {
        Calendar calendar = Calendar.getInstance();// 获取Callendar
        // Only one dialog instance exists: the first call creates it, and later calls
        // re-initialize it with the new listener and today's date.
        if (dpd == null) {
            dpd = DatePickerDialog.newInstance(listener,                                     //OnDateSetListener
                    calendar.get(Calendar.YEAR),                                                          //year
                    calendar.get(Calendar.MONTH),                                                         //monthOfYear
                    calendar.get(Calendar.DAY_OF_MONTH));//dayOfMonth
        } else {
            dpd.initialize(listener,                                     //OnDateSetListener
                    calendar.get(Calendar.YEAR),                                        //year
                    calendar.get(Calendar.MONTH),                                       //monthOfYear
                    calendar.get(Calendar.DAY_OF_MONTH));              //dayOfMonth
        }
        dpd.setAccentColor(getResources().getColor(R.color.dialog_blue));
        dpd.setLayout(R.layout.dialog_datepick_lay);// 设置DatePickerDialog view
        // Turns on vibration in the picker.
        dpd.vibrate(true);// 开启震动
        dpd.setTitle(title);
        return dpd;
    }

    /**
     * 刷新产品列表
     */
    public void getProductList() {
        // Asynchronous; the dialog's data is refreshed only in the success callback.
        MyNoHttp.getProductList(activity, new MySimpleResult<List<CategoryBean>>(activity) {

            @Override
            public void onSucceed(int what, List<CategoryBean> response) {
                // A null response keeps the previous list; the toast below fires only if the list
                // is still empty.
                if (response != null) {
                    productList.clear();
                    productList.addAll(response);
                }
                if (productList == null || productList.size() < 1)
                    Toast.makeText(activity, "请先在网页端添加产品!", Toast.LENGTH_SHORT).show();
                // The dialog is given the same list object each time, with its contents replaced.
                singleSelectDialog.setDatas(productList);
            }
        });
    }

    /**
     * 添加批次
     */
    public void addBatch() {
        // Sends the start and harvest dates as millisecond values along with product, yield, area
        // and shed serial.
        MyNoHttp.addBatch(activity, startDate, productId, harvestDate, yields, area, sn, new MySimpleResult<String>(activity) {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                // The wait dialog stays up through addCrops on success and is closed by that
                // call's onFinish.
                showWaitDialog("正在添加批次");
            }

            @Override
            public void onSucceed(int what, String response) {
                // A non-empty response is taken as the new batch id and starts addCrops; an empty
                // one only closes the wait dialog, with no message.
                if (response != null && response.length() > 0) {
                    batchID = response;
                    showToast("添加批次成功");
                    addCrops();
                } else {
                    dismissWaitDialog();
                }
            }

            @Override
            public void onFailed(int what, String message) {
                super.onFailed(what, message);
                dismissWaitDialog();
            }

        });
    }

    /**
     * 添加一个主批次下面的子批次
     */
    public void addCrops() {
        // Dates go back to yyyy-MM-dd strings and the yield to a string; the activity closes only
        // when this call succeeds.
        MyNoHttp.addCrops(activity, batchID, productName, sdf.format(startDate), yields + "", sdf.format(harvestDate), sn, new MySimpleResult<Crop>(activity) {
            @Override
            public void onSucceed(int what, Crop crop) {
                finish();
            }

            @Override
            public void onFailed(int what, String message) {
                super.onFailed(what, message);
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                // Closes the wait dialog opened in addBatch.
                dismissWaitDialog();
            }

        });
    }

    @Override
    public void onAddressSelected(CategoryBean province, CategoryBean city, CategoryBean county) {
    }
}
