/*
 * Asks for an SMS verification code for a phone number before registration is finished. The caller
 * passes the number to show(phone), which stores it and fills the hint. The get-code button sends
 * a request for that number; on success it starts a 60-second countdown that locks the button and
 * switches the hint to the sent message. The left button reports back() and the right button hands
 * the typed code to next() through SMSCallBack.
 */
package com.app.garbelia.dialog;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.garbelia.BaseActivity;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MyNoHttpCallback;
import com.garbelia.shed.R;

public class SmsCodeDialog extends MyBaseDialog implements View.OnClickListener {

    private SMSCallBack smsCallBack;
    private BaseActivity activity;
    private TextView hintTV;
    private EditText codeET;
    private String phone;

    public SmsCodeDialog(BaseActivity activity, SMSCallBack smsCallBack) {
        super(activity);
        this.activity = activity;
        this.smsCallBack = smsCallBack;
        addView(R.layout.smscode_lay);
        hintTV = findView(R.id.hintTV);
        codeET = findView(R.id.midET);
        getcodeB = findView(R.id.getcodeB);
        getcodeB.setOnClickListener(this);
        setDialogTitle("安全验证");
        setMiddleButtonVisibility(View.GONE);
        setLeftButton("返回修改信息");
        setRightButton("完成注册");
        setRightLineVisibility(View.GONE);
        setCanceledOnTouchOutside(false);
        // Counts down 60 000 ms in 1 000 ms steps; it is created once here and started only after
        // a successful send.
        time = new TimeCount(1000 * 60, 1000);
    }
    public void show(String phone){
        this.phone = phone;
        initHintText();
        super.show();
    }
    public SmsCodeDialog initHintText(){
        // A null or empty phone hides the hint instead of showing a blank number; finishHintText
        // uses the same test.
        if (phone==null||phone.equals(""))hintTV.setVisibility(View.GONE);
        else hintTV.setText(String.format("将使用 %s 进行验证",phone));
        return this;
    }
    public SmsCodeDialog finishHintText(){
        if (phone==null||phone.equals(""))hintTV.setVisibility(View.GONE);
        else hintTV.setText(String.format("短信已下发至 %s",phone));
        return this;
    }
    @Override
    protected void onClickLeft(int resultCode) {
        super.onClickLeft(resultCode);
        if (smsCallBack != null) smsCallBack.back();
    }

    @Override
    protected void onClickRight(int resultBoolean) {
        super.onClickRight(resultBoolean);
        String code = codeET.getText().toString();
        // Only the exact empty string is refused; input made of spaces reaches next() as typed.
        if (code.equals("")) {
            activity.showToast("请输入验证码");
            return;
        }
        if (smsCallBack != null) smsCallBack.next(code);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vid = v.getId();
        if (vid == R.id.getcodeB) SmsCode();
    }

    private Button getcodeB;
    private TimeCount time;

    private void SmsCode() {
        // The wait dialog raised in onStart is dismissed in onFinish. On failure the server's
        // message is only shown as a toast, and the countdown is not started for this request.
        MyNoHttp.smsCode(activity, phone, new MyNoHttpCallback<String>() {
            @Override
            public void onStart(int what) {
                activity.showWaitDialog("正在发送验证码");
            }

            @Override
            public void onSucceed(int what, String response) {
                time.start();
                finishHintText();
            }

            @Override
            public void onFailed(int what, String response) {
                activity.showToast(response);
            }

            @Override
            public void onFinish(int what) {
                activity.dismissWaitDialog();
            }

            @Override
            public void tokenExpire(int what, String response) {
            }
        });
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {// 计时完毕时触发
            getcodeB.setText("重新获取");
            getcodeB.setEnabled(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getcodeB.setEnabled(false);
            getcodeB.setText(millisUntilFinished / 1000 + "秒重发");
        }
    }

    public interface SMSCallBack {
        void back();

        void next(String code);
    }
}
