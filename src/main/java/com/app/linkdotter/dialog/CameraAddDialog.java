/*
 * Collects the three values needed to add a camera: a user name set by the caller, a serial number
 * and a verification code. It passes them to a CameraAddCallBack once none is empty. The serial
 * and code can be typed, preset through show(sn, psd), or pulled from scanned text by
 * setZxingString. The scan icon opens ZxingCodeActivity under the request code set by setZxing.
 */
package com.app.linkdotter.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.garbelia.BaseActivity;
import com.app.linkdotter.activity.ZxingCodeActivity;
import com.garbelia.shed.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.app.garbelia.dialog.MyBaseDialog;

public class CameraAddDialog extends MyBaseDialog implements View.OnClickListener {

    private CameraAddCallBack cameraAddCallBack;
    private TextView nameTV;
    private EditText snET;
    private EditText psdET;
    private BaseActivity activity;
    private int resultID = 1002;

    /**
     * dialog的构造函数
     *
     * @param context
     */
    public CameraAddDialog(final BaseActivity context) {
        super(context);
        activity = context;
        addView(R.layout.camera_add_lay);
        // Held as a TextView and filled by setName; onClickRight rejects it when it is empty.
        nameTV = (TextView) findView(R.id.midET);
        snET = (EditText) findView(R.id.snET);
        psdET = (EditText) findView(R.id.psdET);

        setMiddleButtonVisibility(View.GONE);
        setLeftButton("取消");
        setRightButton("确定");
        setRightLineVisibility(View.GONE);
        //设置点击外面是否执行取消操作
        setCanceledOnTouchOutside(false);
    }

    public CameraAddDialog(final BaseActivity context, CameraAddCallBack cameraAddCallBack) {
        this(context);
        this.cameraAddCallBack = cameraAddCallBack;
    }

    public CameraAddDialog setCameraAddCallBack(CameraAddCallBack cameraAddCallBack) {
        this.cameraAddCallBack = cameraAddCallBack;
        return this;
    }

    /**
     * Pulls a nine-digit serial and a six-letter uppercase code out of the text. For example,
     * "SN:123456789 CODE:ABCDEF" fills "123456789" and "ABCDEF", since "CODE" has only four
     * letters. When there are several matches the loop keeps the last one, and a 12-digit run
     * yields only its first nine digits. A null string or no match leaves the field unchanged.
     */
    public CameraAddDialog setZxingString(CharSequence string) {
        if (string != null) {
            //SN
            Pattern pSN = Pattern.compile("[0-9]{9,9}");
            Matcher mSN = pSN.matcher(string);
            while (mSN.find()) {
                snET.setText(mSN.group());
            }
            //PSD
            Pattern pPSD = Pattern.compile("[A-Z]{6,6}");
            Matcher mPSD = pPSD.matcher(string);
            while (mPSD.find()) {
                psdET.setText(mPSD.group());
            }
        }
        return this;
    }

    public CameraAddDialog setName(CharSequence name) {
        nameTV.setText(name);
        return this;
    }

    /**
     * 设置dialog的标题
     *
     * @param tit
     * @return
     */
    public CameraAddDialog setTit(CharSequence tit) {
        setDialogTitle(tit);
        return this;
    }

    public CameraAddDialog setZxing(int requestCode) {
        zxingIV.setVisibility(View.VISIBLE);
        zxingIV.setOnClickListener(this);
        resultID = requestCode;
        return this;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.zxingIV:
                Intent intent = new Intent(activity, ZxingCodeActivity.class);
                activity.startActivityForResult(intent, resultID);
                break;
        }
    }

    @Override
    protected void onClickLeft(int tag) {
        super.onClickLeft(tag);
        dismiss();
    }

    @Override
    protected void onClickRight(int tag) {
        super.onClickRight(tag);
        // Checks name, serial and then code; the first empty one shows a toast and leaves the
        // dialog open.
        String name = nameTV.getText().toString();
        if (name.equals("")) {
            activity.showToast("没获取到用户名");
            return;
        }

        String sn = snET.getText().toString();
        if (sn.equals("")) {
            activity.showToast("请输入序列号");
            return;
        }

        String psd = psdET.getText().toString();
        if (psd.equals("")) {
            activity.showToast("请输入验证码");
            return;
        }
        // After success the dialog is not dismissed here.
        if (cameraAddCallBack != null)
            cameraAddCallBack.right(name, sn, psd);
    }

    /**
     * Null values clear the fields, so values from an earlier show do not carry over.
     */
    public void show(String sn, String psd) {
        if (sn != null) snET.setText(sn);
        else snET.setText("");
        if (psd != null) psdET.setText(psd);
        else psdET.setText("");
        super.show();
    }

    public interface CameraAddCallBack {
        void right(String name, String sn, String psd);
    }

}
