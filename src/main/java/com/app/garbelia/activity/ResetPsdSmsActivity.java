/*
 * Collects a phone number and a new password entered twice, and checks them locally. It then asks
 * the server whether the phone is registered, and if so shows an SMS code dialog whose confirm
 * action sends the reset request. Control runs from onClick to isPhoneExist, then through the
 * dialog's next callback into resetPsd. The phone and psd fields written during validation in
 * onClick are the values sent later, so they must be set before the dialog opens. A successful
 * reset closes the dialog and finishes the activity, while failures only show a toast and leave
 * the form as it is.
 */
package com.app.garbelia.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.adds.MyTextUtil;
import com.app.adds.MyTextWatcher;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.dialog.SmsCodeDialog;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MyNoHttpCallback;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Map;

public class ResetPsdSmsActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;

    private View mBackView;

    private EditText phoneET, psd2ET, mResetPsdPsd;
    private Button reset_psd_ok;


    /**
     * These are filled only by the validation in onClick and read later by isPhoneExist and
     * resetPsd, so the empty defaults never reach a request.
     */
    private String phone = "", psd = "";

    private SmsCodeDialog smsCodeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.reset_psd_sms_code_lay);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.primary);

        initViews();

        // The dialog is created once per activity. Its next callback hands the code the user typed
        // to resetPsd, while back only closes the dialog and keeps the form contents.
        smsCodeDialog = new SmsCodeDialog(this, new SmsCodeDialog.SMSCallBack() {
            @Override
            public void next(String code) {
                resetPsd(code);
            }

            @Override
            public void back() {
                smsCodeDialog.dismiss();
            }
        });
        smsCodeDialog.setRightButton("重置密码");
    }

    private void initViews() {
        mBackView = findViewById(R.id.btn_back);
        mBackView.setOnClickListener(this);

        TextView title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setText("重置密码");

        phoneET = (EditText) findViewById(R.id.phone);
        phoneET.addTextChangedListener(new MyTextWatcher(phoneET, 2));

        mResetPsdPsd = (EditText) findViewById(R.id.reset_psd_psd);
        mResetPsdPsd.addTextChangedListener(new MyTextWatcher(mResetPsdPsd, 3));
        psd2ET = (EditText) findViewById(R.id.psd2ET);
        psd2ET.addTextChangedListener(new MyTextWatcher(psd2ET, 3));

        reset_psd_ok = (Button) findViewById(R.id.reset_psd_ok);
        reset_psd_ok.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.reset_psd_ok:
                phone = phoneET.getText().toString();
                // The checks run in order and stop at the first failure: empty phone, phone not
                // exactly 11 characters, either password empty, password shorter than 6, then
                // mismatch. For example, a 5-character entry "12345" marks the phone field and
                // shows the 11-digit message.
                if (phone.equals("")) {
                    showToast("请填写手机号码！");
                    return;
                } else if (phone.length() != 11) {
                    MyTextUtil.setErrorColor(phoneET);
                    showToast("请填写11位手机号码！");
                    return;
                }
                psd = mResetPsdPsd.getText().toString();
                String psd2 = psd2ET.getText().toString();
                if (psd.equals("") || psd2.equals("")) {
                    showToast("密码不能为空！");
                    return;
                }
                if (psd.length() < 6) {
                    MyTextUtil.setErrorColor(mResetPsdPsd);
                    showToast("密码至少6位！");
                    return;
                }
                if (!psd2.equals(psd)) {
                    MyTextUtil.setErrorColor(psd2ET);
                    showToast("密码输入不一致！");
                    return;
                }
                // Only the confirmation field is reset to the normal color here; the phone field's
                // color is restored after the server lookup succeeds.
                MyTextUtil.setNormalColor(psd2ET);
                //检测这个手机的合法性
                isPhoneExist();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void resetPsd(String code) {
        // This sends the phone and password stored by the last passing validation together with
        // the SMS code. The wait dialog opened in onStart is closed in onFinish.
        MyNoHttp.resetPsd(this, phone, psd, code, new MyNoHttpCallback<Map<String, Object>>() {
            @Override
            public void onStart(int what) {
                showWaitDialog("正在重置");
            }

            @Override
            public void onSucceed(int what, Map<String, Object> response) {
                showToast("重置成功，返回登录");
                // On success the SMS dialog is dismissed before the activity finishes; on failure
                // it stays open so another code can be entered.
                smsCodeDialog.dismiss();
                finish();
            }

            @Override
            public void tokenExpire(int what, String msg) {

            }

            @Override
            public void onFailed(int what, String error) {
                showToast(error);
            }

            @Override
            public void onFinish(int what) {
                dismissWaitDialog();
            }
        });
    }


    public void isPhoneExist() {
        MyNoHttp.isExist(this, "phone", phone, new MyNoHttpCallback<String>() {
            @Override
            public void onStart(int what) {
                showWaitDialog("正在检查手机号");
            }

            @Override
            public void onSucceed(int what, String response) {
                // The server answers with the literal text "not found" for an unknown phone. That
                // case marks the phone field and reuses this callback's own onFailed to show the
                // message; any other response opens the SMS dialog for the phone.
                if (response.equals("not found")) {
                    MyTextUtil.setErrorColor(phoneET);
                    onFailed(what, "未查到该手机的注册信息");
                } else {
                    MyTextUtil.setNormalColor(phoneET);
                    smsCodeDialog.show(phone);
                }
            }

            @Override
            public void tokenExpire(int what, String msg) {

            }

            @Override
            public void onFailed(int what, String error) {
                showToast(error);
            }

            @Override
            public void onFinish(int what) {
                dismissWaitDialog();
            }
        });

    }

}
