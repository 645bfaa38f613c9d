/*
 * Turns the base dialog into a progress box with a progress bar and a message text. Only the right
 * button stays visible, and touches outside the window do not close it. setProgress updates bar
 * and text together. A right-button press goes to the ProgressCallBack without dismissing the
 * dialog.
 */
package com.app.garbelia.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;

public class ProgressDialog extends MyBaseDialog {

    private BaseActivity activity;

    private ProgressBar progressBar;

    private TextView messageTV;

    private ProgressCallBack progressCallBack;

    public ProgressDialog(BaseActivity context, ProgressCallBack progressCallBack) {
        super(context);

        activity = context;
        this.progressCallBack = progressCallBack;

        addView(R.layout.progress_lay);

        // These lookups succeed only because addView has just set mainView.
        messageTV = findView(R.id.textView);
        progressBar = findView(R.id.progressBar);

        setRightButton("取消");
        setMiddleButtonVisibility(View.GONE);
        setRightLineVisibility(View.GONE);
        setLeftButtonVisibility(View.GONE);
        setLeftLineVisibility(View.GONE);

        // Only outside touches are blocked here; back-key behavior is left as the base dialog sets
        // it.
        setCanceledOnTouchOutside(false);

    }

    /**
     * 设置进度
     *
     * @param progress
     */
    public void setProgress(int progress, final String message) {
        progressBar.setProgress(progress);
        messageTV.setText(message);
    }

    @Override
    protected void onClickLeft(int what) {
        super.onClickLeft(what);
    }

    @Override
    protected void onClickMiddle(int what) {
        super.onClickMiddle(what);
    }

    @Override
    protected void onClickRight(int what) {
        super.onClickRight(what);
        // The dialog is not dismissed here; the callback gets the what tag.
        progressCallBack.rightClick(what);
    }

    public interface ProgressCallBack {
        void rightClick(int what);
    }

}
