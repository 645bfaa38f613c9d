/*
 * Edits a camera's display name while showing its serial and code from show(sn, psd), along with a
 * checkbox flag. On confirm, a non-empty name goes to a CameraEditNameCallBack together with the
 * displayed serial and code and the checkbox state as the text "true" or "false". Cancel only
 * dismisses.
 */
package com.app.linkdotter.dialog;

import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;
import com.app.garbelia.dialog.MyBaseDialog;

public class CameraEditNameDialog extends MyBaseDialog {

    private CameraEditNameCallBack cameraEditNameCallBack;
    private EditText nameET;
    private BaseActivity activity;
    private int resultID = 1002;
    private TextView snTV;
    private TextView psdTV;
    private CheckBox recordCB;

    /**
     * dialog的构造函数
     *
     * @param context
     */
    public CameraEditNameDialog(final BaseActivity context) {
        super(context);
        activity = context;
        addView(R.layout.camera_edit_name_lay);
        nameET = (EditText) findView(R.id.midET);

        // These views are held as TextViews and filled only by show(sn, psd).
        snTV = (TextView) findView(R.id.snET);
        psdTV = (TextView) findView(R.id.psdET);

        recordCB = (CheckBox) findView(R.id.checkBox);

        setMiddleButtonVisibility(View.GONE);
        setLeftButton("取消");
        setRightButton("确定");
        setRightLineVisibility(View.GONE);
        //设置点击外面是否执行取消操作
        setCanceledOnTouchOutside(false);
    }

    public CameraEditNameDialog(final BaseActivity context, CameraEditNameCallBack cameraEditNameCallBack) {
        this(context);
        this.cameraEditNameCallBack = cameraEditNameCallBack;
    }

    /**
     * Null values become empty text, so values from an earlier show are cleared; the name field
     * keeps whatever setName put there.
     */
    public void show(String sn, String psd) {
        if (sn != null) snTV.setText(sn);
        else snTV.setText("");
        if (psd != null) psdTV.setText(psd);
        else psdTV.setText("");
        super.show();

    }

    public CameraEditNameDialog setCameraEditNameCallBack(CameraEditNameCallBack cameraEditNameCallBack) {
        this.cameraEditNameCallBack = cameraEditNameCallBack;
        return this;
    }

    /**
     * 设置输入框的最大长度
     *
     * @param max
     * @return
     */
    public CameraEditNameDialog setMaxLength(int max) {
        // The limit applies to typed input and to text set later through setName.
        nameET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        return this;
    }

    /**
     * 设置输入框的内容
     *
     * @param name
     * @return
     */
    public CameraEditNameDialog setName(CharSequence name) {
        // A null name leaves the field's current text.
        if (name != null) nameET.setText(name);
        return this;
    }

    /**
     * 执行提示语说明
     *
     * @param hint
     * @return
     */
    public CameraEditNameDialog setHint(CharSequence hint) {
        nameET.setText(hint);
        return this;
    }

    /**
     * 设置提示语
     *
     * @param hint
     * @return
     */
    public CameraEditNameDialog setEditHint(CharSequence hint) {
        nameET.setHint(hint);
        return this;
    }

    /**
     * 设置dialog的标题
     *
     * @param tit
     * @return
     */
    public CameraEditNameDialog setTit(CharSequence tit) {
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
        String result = nameET.getText().toString();
        // Only the name is checked; the serial and code are passed on even when empty.
        if (result.equals("")) {
            activity.showToast("没有输入任何东西");
            return;
        }
        // The checkbox state is sent as a string, not a boolean, and the dialog does not dismiss
        // itself here.
        if (cameraEditNameCallBack != null)
            cameraEditNameCallBack.right(result, snTV.getText().toString(), psdTV.getText().toString(), recordCB.isChecked() ? "true" : "false");
    }

    public interface CameraEditNameCallBack {
        void right(String name, String sn, String psd, String record);
    }

}
