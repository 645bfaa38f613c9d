/*
 * Makes a ready two-button confirmation dialog. It inflates a message layout, puts fixed cancel
 * and confirm labels on the left and right buttons, and hides the middle button and its separator.
 * An optional CallBack decides whether each press closes the dialog.
 */
package com.app.garbelia.dialog;

import android.view.View;

import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;

public class MyDialog extends MyBaseDialog implements View.OnClickListener {

    private CallBack callBack;

    private BaseActivity activity;

    public MyDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;

        addView(R.layout.message_lay);

        setLeftButton("取消");
        setRightButton("确定");
        setMiddleButtonVisibility(View.GONE);
        setRightLineVisibility(View.GONE);
    }

    public MyDialog(BaseActivity activity, CallBack callBack) {
        this(activity);
        this.callBack = callBack;
    }

    public MyDialog setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * With no callback, a press always dismisses. With one, the dialog closes only when cancel
     * returns true, so returning false keeps it open.
     */
    @Override
    protected void onClickLeft(int what) {
        super.onClickLeft(what);
        if (null == callBack) {
            dismiss();
        }else {
            if (callBack.cancel(what)) {
                dismiss();
            }
        }
    }

    /**
     * Same rule as the left button, decided by sure.
     */
    @Override
    protected void onClickRight(int what) {
        super.onClickRight(what);
        if (null == callBack) {
            dismiss();
        }else {
            if (callBack.sure(what)) {
                dismiss();
            }
        }
    }

    public interface CallBack {
        boolean sure(int what);
        boolean cancel(int what);
    }

}
