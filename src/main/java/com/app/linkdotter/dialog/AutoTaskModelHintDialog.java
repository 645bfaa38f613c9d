/*
 * Shows the details of an AutoTaskModel with cancel and confirm buttons. show(AutoTaskModel)
 * displays the dialog and then lets InitViewUtil fill the layout, handing it findView so the
 * lookups stay inside this dialog. Each button asks the CallBack, and the dialog closes when there
 * is no callback or the callback returns true.
 */
package com.app.linkdotter.dialog;

import android.support.annotation.IdRes;
import android.view.View;

import com.app.garbelia.BaseActivity;
import com.app.garbelia.beans.AutoTaskModel;
import com.app.garbelia.utils.InitViewUtil;
import com.garbelia.shed.R;

import java.text.SimpleDateFormat;
import com.app.garbelia.dialog.MyBaseDialog;

public class AutoTaskModelHintDialog extends MyBaseDialog implements View.OnClickListener {

    private CallBack callBack;
    private BaseActivity activity;

    /**
     * dialog的构造函数
     *
     * @param context
     */
    public AutoTaskModelHintDialog(final BaseActivity context) {
        super(context);
        activity = context;

        addView(R.layout.task_model_item2);

        setLeftButton("取消");
        setRightButton("确定");
        setMiddleButtonVisibility(View.GONE);
        setRightLineVisibility(View.GONE);
    }

    public void show(AutoTaskModel autoTaskModel) {
        // The model's values are written into the views after show() has been called.
        show();
        InitViewUtil.initAutoTaskModel(activity, autoTaskModel, new InitViewUtil.CallBack() {
            @Override
            public <T extends View> T getView(@IdRes int id) {
                // Resolves ids against this dialog's content, not the activity's views.
                return findView(id);
            }
        });
    }

    /**
     * dialog的构造函数
     *
     * @param context
     */
    public AutoTaskModelHintDialog(final BaseActivity context, CallBack callBack) {
        this(context);
        this.callBack = callBack;
    }

    public AutoTaskModelHintDialog setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");


    @Override
    protected void onClickLeft(int tag) {
        super.onClickLeft(tag);
        // Cancel closes the dialog when there is no callback or cancel returns true; false keeps
        // it open.
        if (null == callBack || callBack.cancel(tag))
            dismiss();
    }

    @Override
    protected void onClickRight(int tag) {
        super.onClickRight(tag);
        // Confirm follows the same rule through sure.
        if (null == callBack || callBack.sure(tag))
            dismiss();
    }

    public interface CallBack {
        boolean sure(int tag);

        boolean cancel(int tag);
    }

}
