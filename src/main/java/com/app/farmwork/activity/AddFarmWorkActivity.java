/*
 * Screen for recording one farm-work entry against a batch whose id arrives in the launching
 * intent extras; it collects a name with saved suggestions, a type picked from a server-fetched
 * list, optional remarks, one to eight supply items and up to three photos. Supply items come from
 * an input dialog or from saved history tags, and edits and additions also feed that history.
 * Submitting validates the form, joins the supply fields into comma-separated strings and either
 * sends the entry at once or first uploads each photo. The final request fires only once the
 * collected image URLs match the photo count, and success closes the screen.
 */
package com.app.farmwork.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import chihane.jdaddressselector.SingleSelectDialog;
import chihane.jdaddressselector.model.CategoryBean;

import com.app.adds.SortList;
import com.app.farmwork.Beans.ImageUrlBean;
import com.app.farmwork.Beans.WorkUseBean;
import com.app.farmwork.adapter.AutoExitAdapter;
import com.app.farmwork.adapter.ImageAdapter;
import com.app.farmwork.adapter.WorkUseAdapter;
import com.app.farmwork.adapter.WorkUseHistoryAdapter;
import com.app.farmwork.dialog.ItemDel_Dialog;
import com.app.farmwork.utils.HistoryHelper;
import com.app.farmwork.utils.SnackbarUtil;
import com.app.farmwork.utils.WorkUseHistoryHelper;
import com.app.farmwork.views.FlowView.FlowTagLayout;
import com.app.farmwork.views.FlowView.OnTagClickListener;
import com.app.farmwork.views.FlowView.OnTagLongClickListenter;
import com.app.farmwork.views.FlowView.OnTagSelectListener;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.app.garbelia.views.EditTextDialog;
import com.app.garbelia.views.MyDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Photo picking and capture are inherited from TakePhotoActivity; results arrive in takeSuccess,
 * takeFail and takeCancel, and this class also handles every click it registers itself for.
 */
public class AddFarmWorkActivity extends TakePhotoActivity implements View.OnClickListener{

    private Context mContext;
    private EditText workRemarksET;
    private FlowTagLayout flowTagLayout;
    private Button fromPhoneB, photoB, cancelB, sureB;
    private MyDialog myDialog;

    /**
     * Picked or captured photos, shared with ImageAdapter and grown by takeSuccess; the pick count
     * in onClick keeps it at three or fewer when picking from the gallery.
     */
    private List<TImage> imagePaths;
    private ImageAdapter imageAdapter;

    /**
     * Filled from the form only when the submit button passes validation, then read by
     * addFarmWork.
     */
    private String workName, remarks;

    private RequestQueue noHttpQueue;
    private WorkUseAdapter workUseAdapter;
    private WorkUseHistoryAdapter historyWorkUseAdapter;
    private ImageButton addUseB;
    private EditText workUseET1;
    private EditText workUseET2;
    /**
     * Supply items shown in workUseFL; onClick refuses to open the add dialog once it holds eight.
     */
    private List<WorkUseBean> workUseList;
    /**
     * Saved supply history shown as selectable tags inside the add dialog; selection indices from
     * historyWorkUseFL index into this list.
     */
    private List<WorkUseBean> historyWorkUseList;
    private EditTextDialog etDialog;
    private View etDialogView;
    private LinearLayout bottomItem;
    private FlowTagLayout workUseFL;
    private ItemDel_Dialog itemDelDialog;

    /**
     * Comma-joined supply names and brands built on submit, one entry per workUseList item in list
     * order.
     */
    private String inputs, brand;

    private CompressConfig photoConfig;
    /**
     * workTypeId stays null until the type dialog confirms a choice, which is what the submit
     * validation checks.
     */
    private String batchId, workTypeId;
    private FlowTagLayout historyWorkUseFL;

    private AutoCompleteTextView workNameET;
    private List<String> workNameData;

    private HistoryHelper wnHistoryHelper;
    private AutoExitAdapter wnAdapter;
    private WorkUseHistoryHelper workUseHistoryHelper;
    private ItemDel_Dialog historyDelDialog;
    private Snackbar snackbar;

    private SortList<CategoryBean> sortList; //对农事类型做处理！ 排序
    private List<CategoryBean> workTypeList;
    private SingleSelectDialog singleSelectDialog;
    private TextView workTypeTV;
    /**
     * The image adapter is given this handler; a message with what 6 opens the photo source dialog
     * and what 7 redraws the photo tags, other codes are ignored.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 6: //打开图片选择框
                    myDialog.show();
                    // Outside taps are disabled so the source dialog closes only through one of
                    // its buttons.
                    myDialog.setCanceledOnTouchOutside(false);
                    break;
                case 7: //刷新图片列表
                    imageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.farmwork_addwork_lay);
        SystemBarTintManager tintManager = new SystemBarTintManager(AddFarmWorkActivity.this);
        tintManager.setStatusBarTintEnabled(true);//通知栏所需颜色
        tintManager.setStatusBarTintResource(R.color.primary);

        // NoHttp request queue allowing three requests at once.
        noHttpQueue = NoHttp.newRequestQueue(3);

        //获取批次ID
        batchId = getIntent().getExtras().getString("id", "");
        if(batchId == null || batchId.equals("")){
            finish();
        }
        mContext = AddFarmWorkActivity.this;
        initViews();  //初始化控件
    }

    /**
     * Builds every view and dialog and wires their listeners; the name history, supply history and
     * the shared add dialog all live here, so later handlers assume this ran first.
     */
    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        TextView title = ((TextView) findViewById(R.id.title_txt));
        title.setText("添加农事");



        //初始化图片
        flowTagLayout = (FlowTagLayout) findViewById(R.id.gl);

        //农事名称
        workNameET = (AutoCompleteTextView) findViewById(R.id.workNameTV);
        workNameData = new ArrayList<>();
        // Past names are kept in shared preferences under the file and key passed here, and the
        // adapter offers them as completions.
        wnHistoryHelper = new HistoryHelper(AddFarmWorkActivity.this, "mySP", "workNameHistory");

        wnAdapter = new AutoExitAdapter(AddFarmWorkActivity.this, workNameData, workNameET, wnHistoryHelper);
        workNameET.setAdapter(wnAdapter);

        //对农事类型做处理
        sortList = new SortList<>();


        //农事类型
        workTypeTV = (TextView) findViewById(R.id.workTypeTV);
        workTypeTV.setOnClickListener(this);

        //农事备注
        workRemarksET = (EditText) findViewById(R.id.workRemarksTV);

        //农事用品
        workUseList = new ArrayList<>();
        workUseAdapter = new WorkUseAdapter(mContext, workUseList);
        historyWorkUseList = new ArrayList<>();
        workUseHistoryHelper = new WorkUseHistoryHelper(AddFarmWorkActivity.this);
        historyWorkUseAdapter = new WorkUseHistoryAdapter(mContext, historyWorkUseList, workUseHistoryHelper);
        itemDelDialog = new ItemDel_Dialog(mContext, R.style.ItemdelDialog);

        workUseFL = (FlowTagLayout) findViewById(R.id.workuseFL);
        workUseFL.setAdapter(workUseAdapter);
        // Tapping an added supply tag opens a small dialog offering delete or edit for that tag's
        // position.
        workUseFL.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, final int position) {
                itemDelDialog.show(view);

                itemDelDialog.setDialogOnclick(new ItemDel_Dialog.ItemDelOnclickInterface() {
                    @Override
                    public void itemDelOnclick() {
                        // position is captured when the tag is tapped, so the removal targets the
                        // item as it stood at that moment.
                        workUseList.remove(position);
                        workUseAdapter.notifyDataSetChanged();
                        itemDelDialog.dismiss();
                    }
                    @Override
                    public void itemBiaoOnclick() {
                        itemDelDialog.dismiss();
                        // The add dialog is reused for editing; setting a new click listener
                        // replaces whatever listener the add path set, so doSure updates the
                        // tapped item instead of appending.
                        etDialog.show();
                        etDialog.setCanceledOnTouchOutside(false);
                        etDialog.setClicklistener(new EditTextDialog.ClickListenerInterface() {
                            @Override
                            public void doSure() {
                                String inputText = workUseET1.getText().toString();
                                String brandText = workUseET2.getText().toString();
                                // Both the supply name and brand must be non-empty before the edit
                                // is applied; otherwise a toast asks for the missing field and the
                                // dialog stays open.
                                if (inputText == null || inputText.length() < 1) {
                                    Toast.makeText(mContext, "请输入农事用品!", Toast.LENGTH_SHORT).show();
                                } else if (brandText == null || brandText.length() < 1) {
                                    Toast.makeText(mContext, "请输入农事用品品牌!", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The existing bean is changed in place and then recorded in
                                    // history, so the tag and history both show the edited values.
                                    workUseList.get(position).setInputs(inputText);
                                    workUseList.get(position).setBrand(brandText);
                                    historyWorkUseAdapter.addHistory(workUseList.get(position));
                                    workUseAdapter.notifyDataSetChanged();
                                    etDialog.dismiss();
                                }
                            }

                            @Override
                            public void doCancel() {
                                etDialog.dismiss();
                            }
                        });
                    }
                });
            }
        });
        //添加农事用品
        addUseB = (ImageButton) findViewById(R.id.addUseB);
        addUseB.setOnClickListener(this);

        urls = new ArrayList<>();
        workTypeList = new ArrayList<>();

        singleSelectDialog = new SingleSelectDialog(this);
        // Confirming a type stores its id for submission and shows its name on the type field.
        singleSelectDialog.setClicklistener(new SingleSelectDialog.ClickListenerInterface() {
            @Override
            public void doSure(CategoryBean categoryBean) {
                workTypeId = categoryBean.getId();
                String itemName = categoryBean.getName();
                singleSelectDialog.dismiss();
                workTypeTV.setText(itemName);
            }
        });


        sureB = (Button) findViewById(R.id.sureB);
        sureB.setOnClickListener(this);

        /**农事用品 添加确认弹出框*/
        etDialog = new EditTextDialog(this, R.layout.farmwork_addworkuse_lay);

        etDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // setValue returns the dialog's content view, which holds the supply name and brand inputs
        // plus the history tag area.
        etDialogView = etDialog.setValue("添加农事用品", "", "取消", "添加");
        workUseET1 = (EditText) etDialogView.findViewById(R.id.midET);
        workUseET2 = (EditText) etDialogView.findViewById(R.id.snET);

        bottomItem = (LinearLayout) etDialogView.findViewById(R.id.bottomItem);
        historyWorkUseFL = (FlowTagLayout) etDialogView.findViewById(R.id.historyFL);
        // Eight is only the starting limit; each time the add dialog opens, onClick lowers it to
        // the free slots left in workUseList.
        historyWorkUseFL.setMaxSelect(8);
        historyWorkUseFL.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI); //多选
        historyWorkUseFL.setAdapter(historyWorkUseAdapter);

        historyDelDialog = new ItemDel_Dialog(AddFarmWorkActivity.this, R.style.ItemdelDialog, "取消", "删除");

        // Long-pressing a history tag offers to delete that saved entry.
        historyWorkUseFL.setOnTagLongClickListener(new OnTagLongClickListenter() {
            @Override
            public void onItemLongClick(FlowTagLayout parent, View view, final int position) {
                historyDelDialog.show(view);
                historyDelDialog.setDialogOnclick(new ItemDel_Dialog.ItemDelOnclickInterface() {
                    @Override
                    public void itemDelOnclick() {
                        historyWorkUseAdapter.deleteHistory(position);
                        historyDelDialog.dismiss();

                        // An open snackbar holds an action that adds history items by their old
                        // indices, so it is dismissed once the history list has shrunk.
                        if (snackbar != null && snackbar.isShown()) {
                            snackbar.dismiss();
                        }
                    }

                    @Override
                    public void itemBiaoOnclick() {
                        historyDelDialog.dismiss();
                    }
                });
            }
        });
        // Each change in history selection shows or refreshes an indefinite snackbar on the
        // dialog's bottom area whose action copies the selected history beans into workUseList.
        historyWorkUseFL.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, final List<Integer> selectedList) {
                // Hides the keyboard so it does not cover the snackbar.
                etDialog.dismissSoftInput();
                if (selectedList.size() == 0) {
                    snackbar.dismiss();
                } else {

                    //更新Snackbar显示
                    if (snackbar != null && snackbar.isShown()) {
                        // When a snackbar is already showing, only its text and action are
                        // replaced so the action uses the latest selection list.
                        snackbar.setText("添加已选择的" + selectedList.size() + "项")
                                .setAction("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Log.e("keke", "----------" + selectedList.size());
                                        for (Integer i : selectedList) {
                                            // The same bean objects from history are added, not
                                            // new copies.
                                            workUseList.add(historyWorkUseList.get(i));
                                        }
                                        workUseAdapter.notifyDataSetChanged(); //通知更新界面
                                        etDialog.dismiss();
                                    }
                                });
                    } else {

                        // First selection builds a new indefinite snackbar with fixed colours,
                        // since none is showing yet.
                        snackbar = SnackbarUtil.IndefiniteSnackbar(bottomItem, "添加已选择的" + selectedList.size() + "项",
                                Color.WHITE, -1, -11686145, 0);

                        snackbar.setActionTextColor(Color.WHITE)
                                .setAction("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        for (Integer i : selectedList) {
                                            workUseList.add(historyWorkUseList.get(i));
                                        }
                                        workUseAdapter.notifyDataSetChanged(); //通知更新界面
                                        etDialog.dismiss();
                                    }
                                });
                        snackbar.show();
                    }

                }
            }
        });

        //图片选择弹出框
        myDialog = new MyDialog(this, R.layout.select_image_lay);
        View dialogView = myDialog.init();
        fromPhoneB = (Button) dialogView.findViewById(R.id.fromPhoneB);
        fromPhoneB.setOnClickListener(this);
        photoB = (Button) dialogView.findViewById(R.id.photoB);
        photoB.setOnClickListener(this);
        cancelB = (Button) dialogView.findViewById(R.id.cancelB);
        cancelB.setOnClickListener(this);


        // The photo list and adapter share one list object, so later additions only need
        // notifyDataSetChanged to appear.
        imagePaths = new ArrayList<TImage>();
        imageAdapter = new ImageAdapter(mContext, imagePaths, mHandler);
        flowTagLayout.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();

        //添加图片
        bitmaps = new ArrayList<>();

        //设置照片配置
        photoConfig = new CompressConfig.Builder().setMaxSize(480*640).setMaxPixel(1920).setMark("耘管家", 15, Color.WHITE, 0x77000000, 20, 20).create();
    }
    private List<Bitmap> bitmaps;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.workTypeTV: //点击农事类型！
                //显示农事类型选择框
                singleSelectDialog.show();
                //从网络获取类型
                getFarmingType();
                break;
            case R.id.addUseB: //农事用品添加
                // Eight supply items at most; a ninth tap does nothing.
                if (workUseList.size() >= 8) {
                    return;
                }
                // Only free slots may be filled from history; for example with five items already
                // added, at most three history tags can be selected.
                historyWorkUseFL.setMaxSelect(8 - workUseList.size());
                etDialog.show();
                // Reloads saved history before the user sees the tags.
                historyWorkUseAdapter.initHistory();
                etDialog.setCanceledOnTouchOutside(false);
                // Rebinds the shared dialog to append a new item, overriding any edit listener set
                // earlier from a tag tap.
                etDialog.setClicklistener(new EditTextDialog.ClickListenerInterface() {
                    @Override
                    public void doSure() {
                        String inputText = workUseET1.getText().toString();
                        String brandText = workUseET2.getText().toString();
                        if (inputText == null || inputText.length() < 1) {
                            Toast.makeText(mContext, "请输入农事用品!", Toast.LENGTH_SHORT).show();
                        } else if (brandText == null || brandText.length() < 1) {
                            Toast.makeText(mContext, "请输入农事用品品牌!", Toast.LENGTH_SHORT).show();
                        } else {
                            WorkUseBean useBean = new WorkUseBean();
                            useBean.setInputs(inputText);
                            useBean.setBrand(brandText);
                            workUseList.add(useBean);
                            // Each manually added item is also saved to history so it can be
                            // picked next time.
                            historyWorkUseAdapter.addHistory(useBean);
                            workUseAdapter.notifyDataSetChanged();
                            etDialog.dismiss();
                        }
                    }

                    @Override
                    public void doCancel() {
                        etDialog.dismiss();
                    }
                });
                break;
            case R.id.fromPhoneB:
                // Compression must be enabled before each pick call so the selected images go
                // through photoConfig.
                getTakePhoto().onEnableCompress(photoConfig, true);
                // Requests only the remaining photo slots; with one photo already chosen, up to
                // two more can be picked.
                getTakePhoto().onPickMultiple(3 - imagePaths.size());
                break;
            case R.id.photoB:
                // Capture writes to a new timestamped JPEG under a temp folder on external
                // storage; the folder is created first if absent so the camera has somewhere to
                // write.
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/"+System.currentTimeMillis()+".jpg");
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                Uri imageUri = Uri.fromFile(file);
                getTakePhoto().onEnableCompress(photoConfig, true);
                getTakePhoto().onPickFromCapture(imageUri);

                break;
            case R.id.cancelB:
                myDialog.dismiss();
                break;
            case R.id.sureB:
                //获取农事名称
                workName = workNameET.getText().toString();
                //获取备注
                remarks = workRemarksET.getText().toString();
                //验证
                if (workName == null || workName.length() < 1) {
                    Toast.makeText(mContext, "请输入农事标题!", Toast.LENGTH_SHORT).show();
                } else if (workTypeId == null || workTypeId.length() < 1) {
                    Toast.makeText(mContext, "请选择农事类型!", Toast.LENGTH_SHORT).show();
                } else if (workUseList == null || workUseList.size() < 1) {
                    Toast.makeText(mContext, "请添加至少一种农事用品!", Toast.LENGTH_SHORT).show();
                } else {
                    inputs = "";
                    brand = "";
                    // Joins without a trailing comma; for example items urea/A and potash/B give
                    // inputs "urea,potash" and brand "A,B".
                    for (int i = 0; i < workUseList.size(); i++) {
                        WorkUseBean useBean = workUseList.get(i);
                        if (i < workUseList.size() - 1) {
                            inputs += useBean.getInputs() + ",";
                            brand += useBean.getBrand() + ",";
                        } else {
                            inputs += useBean.getInputs();
                            brand += useBean.getBrand();
                        }
                    }

                    //加入搜索历史
                    wnAdapter.addHistory(workNameET.getText().toString());
                    // Clears URLs left from an earlier attempt so the completion count in
                    // uploadImage starts from zero.
                    urls.clear();

                    // With no photos the entry is sent directly; otherwise the cases fall through
                    // on purpose so three photos start uploads for indices 2, 1 and 0, two photos
                    // for 1 and 0, and one photo for 0.
                    switch (imagePaths.size()) {
                        case 0:
                            addFarmWork();
                            break;
                        case 3:
                            uploadImage(2);
                        case 2:
                            uploadImage(1);
                        case 1:
                            uploadImage(0);

                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }
    @Override
    public void takeSuccess(TResult result) {
        // The base class handling runs before the images are added to this screen's list.
        super.takeSuccess(result);
        //拍照接口回调
        if (result.getImages() != null && result.getImages().size() >= 1) {
            // Every returned image is appended; the picker was limited to the free slots, so the
            // count normally stays within three.
            for (TImage image : result.getImages()) {
                Log.e("keke", image.getPath());
                imagePaths.add(image);
            }
            myDialog.dismiss();
            imageAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(mContext, "没有选择任何图片", Toast.LENGTH_SHORT).show();
        }
    }

    //获取农事类型
    public void getFarmingType() {
        // Fetches the type list and rebuilds workTypeList for the selection dialog, with a wait
        // dialog shown from start to finish of the request.
        MyNoHttp.getFarmingType(AddFarmWorkActivity.this, new MySimpleResult<List<CategoryBean>>(AddFarmWorkActivity.this){


            @Override
            public void onStart(int what) {
                super.onStart(what);

                showWaitDialog("正在获取农事类型");
            }

            @Override
            public void onSucceed(int what, List<CategoryBean> response) {
                super.onSucceed(what, response);
                CategoryBean temp = null;
                // The entry named "其他操作" is copied out and removed so it can be kept out of the
                // sort and placed last; breaking right after the remove avoids continuing to
                // iterate a list that was just modified.
                if(response != null){
                    for(CategoryBean item : response){
                        if(item.getName() != null && item.getName().equals("其他操作")){
                            temp = new CategoryBean();
                            temp.setName(item.getName());
                            temp.setId(item.getId());
                            temp.setOwner(item.getOwner());
                            response.remove(item);
                            break;
                        }
                    }
                    // The old list is replaced only when a response arrives; a null response
                    // leaves the previous types in place.
                    workTypeList.clear();
                    workTypeList.addAll(response);
                }

                //排序
                sortList.Sort(workTypeList, "getName", null);
                //将其他操作存入
                if(temp != null)
                    workTypeList.add(temp);

                singleSelectDialog.setDatas(workTypeList);
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                dismissWaitDialog();
            }
        });


    }



    /**
     * Sends the entry with the batch id, chosen type id, name, joined supplies and brands, remarks
     * and any uploaded image URLs; on success it shows a toast and closes the screen, so it must
     * run only after the submit handler has filled those fields.
     */
    public void addFarmWork() {
        MyNoHttp.addFarming(AddFarmWorkActivity.this, batchId, workTypeId, workName,
                inputs, brand, remarks, urls, new MySimpleResult<String>(AddFarmWorkActivity.this){


                    @Override
                    public void onStart(int what) {
                        super.onStart(what);

                        showWaitDialog("正在添加农事");
                    }

                    @Override
                    public void onSucceed(int what, String response) {
                        super.onSucceed(what, response);
                        showToast("添加农事成功");
                        finish();
                    }

                    @Override
                    public void onFinish(int what) {
                        super.onFinish(what);
                        dismissWaitDialog();
                    }
                });
    }

    private void loadImage(String path) {
        Glide
                .with(mContext)
                .load(path)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            }
        });
    }

    private List<ImageUrlBean> urls;
    /**
     * Uploads one photo by its index in imagePaths; each call has its own request and wait dialog,
     * and several may run at once.
     */
    public void uploadImage(int number) {
        MyNoHttp.upload(AddFarmWorkActivity.this, imagePaths.get(number).getPath(), new MySimpleResult<String>(AddFarmWorkActivity.this){


            @Override
            public void onStart(int what) {
                super.onStart(what);

                showWaitDialog("正在上传图片");
            }

            @Override
            public void onSucceed(int what, String response) {
                super.onSucceed(what, response);
                ImageUrlBean bean = new ImageUrlBean();
                bean.setImageUrl(response);
                // URLs are added in the order uploads finish, which need not match photo order.
                urls.add(bean);

                // Only the upload that brings the URL count up to the photo count submits the
                // entry; for example with two photos the first success leaves one URL and waits,
                // the second makes two and calls addFarmWork.
                if (urls.size() == imagePaths.size()) {
                    addFarmWork();
                }
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                dismissWaitDialog();
            }
        });
    }


    /**
     * Converts dp to pixels using the screen density, rounding to nearest; for example 10 dp at
     * density 2.75 gives 27.5 plus 0.5, so 28.
     */
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * ListView 高度问题
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Each row view is built and measured with unspecified size so its natural height can be
        // summed with one divider per row.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight() + listView.getDividerHeight(); // 统计所有子项及分隔符的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Fixing the height to the summed total lets the list show every row without its own
        // scrolling.
        params.height = totalHeight;
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

   }
