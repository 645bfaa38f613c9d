/*
 * Shows a text message with up to three buttons and reports each press to an AlarmCallBack, whose
 * boolean result decides whether the dialog closes. The type* presets set the title, its color and
 * which buttons and divider lines are visible, either as a blue "系统提示" hint or a red "系统警告"
 * warning. Each preset sets all five visibilities, so the last one called wins. Without a callback
 * every button simply dismisses.
 */
package com.app.linkdotter.dialog;

import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;
import com.app.garbelia.dialog.MyBaseDialog;

public class AlarmDialog extends MyBaseDialog implements View.OnClickListener {

    private BaseActivity activity;
    private AlarmCallBack alarmCallBack;
    private TextView messageTV;

    /**
     * dialog的构造函数
     * 只显示两组按钮的dialog
     * @param context
     */
    public AlarmDialog(final BaseActivity context) {
        super(context);
        activity = context;
        addView(R.layout.message_lay);
        messageTV = (TextView) findView(R.id.messageTV);

        setLeftButton("取消");
        setRightButton("确定");
        setMiddleButtonVisibility(View.GONE);
        setRightLineVisibility(View.GONE);
    }

    /**
     * Delegates to the one-argument constructor, so the layout and default buttons exist before
     * the callback is stored.
     */
    public AlarmDialog(final BaseActivity context, AlarmCallBack alarmCallBack) {
        this(context);
        this.alarmCallBack = alarmCallBack;
    }

    public AlarmDialog setAlarmCallBack(AlarmCallBack alarmCallBack) {
        this.alarmCallBack = alarmCallBack;
        return this;
    }

    /**
     * Cancel and confirm buttons under a blue title.
     */
    public AlarmDialog typeWithHint(){
        setDialogTitleColor(activity.getResources().getColor(R.color.dialog_blue));
        setDialogTitle("系统提示");
        setLeftButtonVisibility(View.VISIBLE);
        setLeftLineVisibility(View.VISIBLE);
        setRightButtonVisibility(View.VISIBLE);
        setRightLineVisibility(View.GONE);
        setMiddleButtonVisibility(View.GONE);
        return this;
    }

    /**
     * Only the right button stays visible, so the user can only acknowledge.
     */
    public AlarmDialog typeWithAlarm(){
        setDialogTitleColor(activity.getResources().getColor(R.color.dialog_red));
        setDialogTitle("系统警告");
        setLeftButtonVisibility(View.GONE);
        setLeftLineVisibility(View.GONE);
        setRightButtonVisibility(View.VISIBLE);
        setRightLineVisibility(View.GONE);
        setMiddleButtonVisibility(View.GONE);
        return this;
    }

    /**
     * Same red warning title as typeWithAlarm, but the left button is shown as well.
     */
    public AlarmDialog typeWithAlarmTowButton(){
        setDialogTitleColor(activity.getResources().getColor(R.color.dialog_red));
        setDialogTitle("系统警告");
        setLeftButtonVisibility(View.VISIBLE);
        setLeftLineVisibility(View.VISIBLE);
        setRightButtonVisibility(View.VISIBLE);
        setRightLineVisibility(View.GONE);
        setMiddleButtonVisibility(View.GONE);
        return this;
    }

    /**
     * All three buttons and both divider lines are shown.
     */
    public AlarmDialog typeWithAlarmThreeButton(){
        setDialogTitleColor(activity.getResources().getColor(R.color.dialog_red));
        setDialogTitle("系统警告");
        setLeftButtonVisibility(View.VISIBLE);
        setLeftLineVisibility(View.VISIBLE);
        setRightButtonVisibility(View.VISIBLE);
        setRightLineVisibility(View.VISIBLE);
        setMiddleButtonVisibility(View.VISIBLE);
        return this;
    }

    public AlarmDialog typeWithOneButton(){
        setDialogTitleColor(activity.getResources().getColor(R.color.dialog_blue));
        setDialogTitle("系统提示");
        setLeftButtonVisibility(View.GONE);
        setLeftLineVisibility(View.GONE);
        setRightButtonVisibility(View.VISIBLE);
        setRightLineVisibility(View.GONE);
        setMiddleButtonVisibility(View.GONE);
        return this;
    }

    /**
     * Blue counterpart of typeWithAlarmThreeButton.
     */
    public AlarmDialog typeWithThreeButton(){
        setDialogTitleColor(activity.getResources().getColor(R.color.dialog_blue));
        setDialogTitle("系统提示");
        setLeftButtonVisibility(View.VISIBLE);
        setLeftLineVisibility(View.VISIBLE);
        setRightButtonVisibility(View.VISIBLE);
        setRightLineVisibility(View.VISIBLE);
        setMiddleButtonVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Sets the text before showing, so the dialog does not appear with the previous message.
     */
    public void show(String message){
        setMessage(message);
        super.show();
    }

    /**
     * 设置提示内容
     *
     * @param message
     * @return
     */
    public AlarmDialog setMessage(String message) {
        // A String argument matches this overload rather than the CharSequence one.
        messageTV.setText(message);
        return this;
    }

    public AlarmDialog setMessage(@StringRes int stringID){
        // The TextView resolves the string resource ID.
        messageTV.setText(stringID);
        return this;
    }

    public AlarmDialog setMessage(CharSequence message){
        messageTV.setText(message);
        return this;
    }

    @Override
    protected void onClickLeft(int tag) {
        super.onClickLeft(tag);
        // With no callback the dialog closes; otherwise it stays open when leftClick returns
        // false, for example to keep it up after a failed check.
        if (null == alarmCallBack || alarmCallBack.leftClick(tag))
            dismiss();
    }

    @Override
    protected void onClickMiddle(int tag) {
        super.onClickMiddle(tag);
        if (null == alarmCallBack || alarmCallBack.middleClick(tag))
            dismiss();
    }

    @Override
    protected void onClickRight(int tag) {
        super.onClickRight(tag);
        if (null == alarmCallBack || alarmCallBack.rightClick(tag))
            dismiss();
    }

    /**
     * Each method receives the tag from the base dialog and returns true to dismiss or false to
     * keep the dialog showing.
     */
    public interface AlarmCallBack {
        boolean leftClick(int tag);

        boolean middleClick(int tag);

        boolean rightClick(int tag);
    }
}
