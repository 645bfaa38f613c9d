/*
 * Collects a device SN, an area and up to three crop names, checks them on confirm, and hands the
 * raw strings to a CallBack. The two area fields convert into each other. A text watcher on each
 * field rewrites the other, and the shared areaIndex, set by focus changes, decides which watcher
 * may write so the echo from setText does not bounce back. An optional scan icon launches
 * ZxingCodeActivity through the owning activity, using the request code given to setZxing. The
 * setters return the dialog so calls can chain.
 */
package com.app.linkdotter.dialog;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.garbelia.BaseActivity;
import com.app.linkdotter.activity.ZxingCodeActivity;
import com.app.adds.MyTextWatcher;
import com.garbelia.shed.R;

import java.text.DecimalFormat;
import com.app.garbelia.dialog.MyBaseDialog;

/**
 * Input dialog for SN, area in two units and up to three crops. Only the two-argument constructor
 * wires the conversion between the two area fields.
 */
public class AddSmartgateDialog extends MyBaseDialog implements View.OnClickListener {

    private CallBack callBack;
    private TextView hintTV;
    private EditText editText;
    private BaseActivity activity;
    /**
     * Request code for the scan activity; it stays 1002 unless setZxing replaces it.
     */
    private int resultID = 1002;

    private EditText areaET;
    /**
     * Assigned only by the two-argument constructor and stays null otherwise.
     */
    private EditText area2ET;
    private EditText plant1ET;
    private EditText plant2ET;
    private EditText plant3ET;

    /**
     * dialog的构造函数
     *
     * @param context
     */
    public AddSmartgateDialog(final BaseActivity context) {
        super(context);
        activity = context;
        addView(R.layout.add_smartgate_lay);
        editText = (EditText) findView(R.id.midET);
        hintTV = (TextView) findView(R.id.hintTV);
        areaET = (EditText) findView(R.id.areaET);
        plant1ET = (EditText) findView(R.id.plant1ET);
        plant2ET = (EditText) findView(R.id.plant2ET);
        plant3ET = (EditText) findView(R.id.plant3ET);

        setMiddleButtonVisibility(View.GONE);
        setLeftButton("取消");
        setRightButton("确定");
        setRightLineVisibility(View.GONE);
        //设置点击外面是否执行取消操作
        setCanceledOnTouchOutside(false);
    }

    /**
     * Same layout and buttons as the one-argument form, plus the stored callback and the two-way
     * area conversion.
     */
    public AddSmartgateDialog(final BaseActivity context, CallBack callBack) {
        super(context);
        activity = context;
        this.callBack = callBack;

        addView(R.layout.add_smartgate_lay);
        editText = (EditText) findView(R.id.midET);
        hintTV = (TextView) findView(R.id.hintTV);

        areaET = (EditText) findView(R.id.areaET);
        area2ET = (EditText) findView(R.id.area2ET);

        plant1ET = (EditText) findView(R.id.plant1ET);
        plant2ET = (EditText) findView(R.id.plant2ET);
        plant3ET = (EditText) findView(R.id.plant3ET);

        setMiddleButtonVisibility(View.GONE);
        setLeftButton("取消");
        setRightButton("确定");
        setRightLineVisibility(View.GONE);
        //设置点击外面是否执行取消操作
        setCanceledOnTouchOutside(false);


        //两个面积输入框互相换算，只由当前获得焦点的一方驱动
        areaET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text clears the partner field; non-empty text must parse as a float.
                if (s != null && s.length() >= 1) {
                    float temp;
                    try {
                        temp = Float.parseFloat(s.toString());
                    } catch (NumberFormatException e) {
                        // Text such as "." or "-" is not a number yet, so the partner field keeps
                        // its previous value.
                        return;
                    }
                    // Worked example: 1000 typed here gives 1000 * 0.0015 = 1.5, which df formats
                    // as "1.5"; df keeps at most four decimals.
                    String text = df.format(temp * 0.0015);
                    // Writes only while this field was last focused; otherwise the change came
                    // from area2ET's watcher, and writing back would loop.
                    if (areaIndex == 1) {
                        area2ET.setText(text);
                    }
                } else {
                    if (areaIndex == 1) {
                        area2ET.setText("");
                    }
                }
            }
        });
        areaET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // Gaining focus makes this field the driver; losing focus changes nothing, so
                    // the last focused field stays in charge.
                    areaIndex = 1;
                }
            }
        });
        // Added before the conversion watcher, so it is notified first on each change.
        area2ET.addTextChangedListener(new MyTextWatcher(area2ET));
        area2ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() >= 1) {
                    float temp;
                    try {
                        temp = Float.parseFloat(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Worked example: 2 typed here gives 2 * 666.6667 = 1333.3334, which df2
                    // rounds to the whole number "1333".
                    String text = df2.format(temp * 666.6667);
                    // Mirror of the guard above: when areaET's watcher fills this field, areaIndex
                    // is 1 and nothing is written back.
                    if (areaIndex == 2) {
                        areaET.setText(text);
                    }
                } else {
                    if (areaIndex == 2) {
                        areaET.setText("");
                    }
                }
            }
        });
        area2ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    areaIndex = 2;
                }
            }
        });
    }

    /**
     * Starts at 1, so areaET drives the conversion until area2ET is focused. Field initializers
     * run before the constructor body, so this field and both formats are ready when the listeners
     * fire.
     */
    int areaIndex = 1;

    private DecimalFormat df = new DecimalFormat("##0.####");
    private DecimalFormat df2 = new DecimalFormat("##0");

    public AddSmartgateDialog setEditNameCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Shows the scan icon and routes its click to onClick; the scan result arrives in the owning
     * activity's onActivityResult under requestCode.
     */
    public AddSmartgateDialog setZxing(int requestCode) {
        zxingIV.setVisibility(View.VISIBLE);
        zxingIV.setOnClickListener(this);
        resultID = requestCode;
        return this;
    }

    /**
     * 设置输入框的最大长度
     *
     * @param max
     * @return
     */
    public AddSmartgateDialog setMaxLength(int max) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        return this;
    }

    /**
     * 设置输入框的内容
     *
     * @param name
     * @return
     */
    public AddSmartgateDialog setName(CharSequence name) {
        // A null name leaves the current text; either way the cursor moves to the end of the text.
        if (name != null) editText.setText(name);
        editText.setSelection(editText.getText().length());
        return this;
    }

    /**
     * 执行提示语说明
     *
     * @param hint
     * @return
     */
    public AddSmartgateDialog setHint(CharSequence hint) {
        hintTV.setText(hint);
        return this;
    }

    /**
     * 设置提示语
     *
     * @param hint
     * @return
     */
    public AddSmartgateDialog setEditHint(CharSequence hint) {
        editText.setHint(hint);
        return this;
    }

    /**
     * 设置dialog的标题
     *
     * @param tit
     * @return
     */
    public AddSmartgateDialog setTit(CharSequence tit) {
        setDialogTitle(tit);
        return this;
    }

    @Override
    protected void onClickLeft(int tag) {
        super.onClickLeft(tag);
        dismiss();
    }

    @Override
    protected void onClickRight(int tag) {
        super.onClickRight(tag);
        // Checks run in the order SN, area, crops; the first empty one shows a toast and stops,
        // keeping the dialog open.
        String sn = editText.getText().toString();

        if (sn.equals("")) {
            activity.showToast("请输入SN");
            return;
        }

        // Only areaET is checked and passed on; a value typed in area2ET counts through the
        // conversion that filled areaET.
        String area = areaET.getText().toString();
        if (area.equals("")) {
            activity.showToast("请输入面积");
            return;
        }

        String plant1 = plant1ET.getText().toString();
        String plant2 = plant2ET.getText().toString();
        String plant3 = plant3ET.getText().toString();
        // Passes if at least one crop is filled; empty crop fields go to the callback as "".
        if (plant1.equals("") && plant2.equals("") && plant3.equals("")) {
            activity.showToast("请至少输入一个作物");
            return;
        }

        // After a successful submit the dialog does not dismiss itself here.
        if (callBack != null)
            callBack.right(sn, area, plant1, plant2, plant3);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; this method handles only the scan icon.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.zxingIV:
                Intent intent = new Intent(activity, ZxingCodeActivity.class);
                activity.startActivityForResult(intent, resultID);
                break;
        }
    }

    public interface CallBack {
        void right(String sn, String area, String plant1, String plant2, String plant3);
    }

}
