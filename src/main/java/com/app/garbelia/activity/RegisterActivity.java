/*
 * Runs user sign-up as one chain of steps. The confirm button triggers formatCheck, which
 * validates the form locally and stores the phone, user name, email and password in fields. The
 * availability checks then run one after another on the server: email (only if one was entered),
 * then phone, then user name. Each check starts the next only when the server answers "not found".
 * When all pass, the SMS code dialog opens, and the code typed there starts the registration
 * request. Success moves on to the login screen, while leaving with the back button also clears
 * the stored "user" value.
 */
package com.app.garbelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.adds.MyTextUtil;
import com.app.adds.MyTextWatcher;
import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.dialog.SmsCodeDialog;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MyNoHttpCallback;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
    private Context mContext;
    private TextView mTitleTv;
    private View mBackView;
    private Button sms_code_ok;
    private EditText phoneET;
    private EditText mUserName;
    private EditText mPsdOne;
    private EditText mPsdTwo;
    private EditText mEmail;
    private SmsCodeDialog smsCodeDialog;
    /**
     * Holds the confirmation password; toRegister sends it as the password, which is sound only
     * because formatCheck has already required it to equal the first entry.
     */
    private String psdTwo;

    /**
     * phone, userName and email are written by formatCheck and read later by the asynchronous
     * check and register callbacks, so they must be set before any of those calls start.
     */
    private String phone;
    private String userName;
    /**
     * Decides whether the server check chain begins with the email check or skips straight to the
     * phone check.
     */
    private boolean isEditEmail = false;
    Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
    private String email;
    /**
     * Set only by the back button, so onDestroy clears the stored user only when the screen was
     * left that way, not after a successful registration.
     */
    private boolean isRemove=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.register_sms_code_lay);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.primary);
        initViews();
    }

    private void initViews() {
        mBackView = findViewById(R.id.btn_back);
        mBackView.setOnClickListener(this);
        mTitleTv = (TextView) findViewById(R.id.title_txt);
        mTitleTv.setText(getString(R.string.register_title));
        sms_code_ok = (Button) findViewById(R.id.sms_code_ok);
        sms_code_ok.setOnClickListener(this);

        phoneET= (EditText) findViewById(R.id.phone);
        phoneET.addTextChangedListener(new MyTextWatcher(phoneET,2));
        mUserName= (EditText) findViewById(R.id.register_username);
        mUserName.addTextChangedListener(new MyTextWatcher(mUserName,4));
        mPsdOne= (EditText) findViewById(R.id.register_psd_one);
        mPsdTwo= (EditText) findViewById(R.id.register_psd_two);
        mEmail= (EditText) findViewById(R.id.email);
        mEmail.addTextChangedListener(new MyTextWatcher(mEmail,1));

        // Confirming the dialog passes the entered code on to toRegister, while its back action
        // only closes the dialog and keeps the form as it was.
        smsCodeDialog = new SmsCodeDialog(this, new SmsCodeDialog.SMSCallBack() {
            @Override
            public void next(String code) {
                toRegister(code);
            }

            @Override
            public void back() {
                smsCodeDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 干掉user
        if(isRemove){
            AppManager.removeValue("user");
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sms_code_ok:
                formatCheck();
                break;
            case R.id.btn_back:
                isRemove=true;
                finish();
                break;
        }
    }


    /**
     * Checks run in a fixed order (email, phone, user name, passwords), and the first failure
     * shows a message and returns, so only one error is reported per press.
     */
    private void formatCheck(){
        email = mEmail.getText().toString();
        // Email is optional; an empty field is stored as "" so the register call still gets a
        // non-null value.
        if (email!=null&&!email.equals("")){
            isEditEmail = true;
            Matcher matcher = pattern.matcher(mEmail.getText().toString());
            if(!matcher.matches()){
                MyTextUtil.setErrorColor(mEmail);
                showToast("邮箱格式不正确！");
                return;
            }
        }else{
            isEditEmail = false;
            email = "";
        }
        phone = phoneET.getText().toString();
        if (phone!=null&&!phone.equals("")){
            // Only the length is checked here, so any 11 characters pass this step.
            if (phone.length()!=11){
                MyTextUtil.setErrorColor(phoneET);
                showToast("请填写11位手机号码！");
                return;
            }
        }else{
            showToast("请填写手机号码！");
            return;
        }
        userName = mUserName.getText().toString();
        if (userName==null||userName.equals("")){
            showToast("请填写用户名！");
            return;
        }else{
            // A name such as "abcd" (4 characters) is rejected, while "abcde" passes.
            if (userName.length()<5){
                MyTextUtil.setErrorColor(mUserName);
                showToast("用户名至少5位！");
                return;
            }
        }
        String psdOne = mPsdOne.getText().toString();
        psdTwo = mPsdTwo.getText().toString();
        // Both password fields must be non-empty before the length and match rules are applied.
        if (psdOne!=null&&psdTwo!=null&&!psdOne.equals("")&&!psdTwo.equals("")){
            if (psdOne.length()<6){
                MyTextUtil.setErrorColor(mPsdOne);
                showToast("密码至少6位！");
                return;
            }
            if (!psdOne.equals(psdTwo)){
                MyTextUtil.setErrorColor(mPsdTwo);
                showToast("两次密码不一致！");
                return;
            }else {
                MyTextUtil.setNormalColor(mPsdTwo);
                if (isEditEmail){
                    isEmailExist();
                }else{
                    isPhoneExist();
                }
            }
        }else{
            showToast("密码不能为空！");
            return;
        }
    }

    public void isEmailExist(){
        MyNoHttp.isExist(RegisterActivity.this, "email", email, new MyNoHttpCallback<String>() {
            @Override
            public void onStart(int what) {
                showWaitDialog("正在检查邮箱");
            }

            @Override
            public void onSucceed(int what, String data) {
                // The server reply "not found" means the email is free; any other text counts as
                // taken and is sent through onFailed, which closes the wait dialog.
                if(data.equals("not found")){
                    MyTextUtil.setNormalColor(mEmail);
                    isPhoneExist();
                }else{
                    MyTextUtil.setErrorColor(mEmail);
                    onFailed(what, "邮箱不可用，已被注册");
                }
            }

            @Override
            public void onFailed(int what, String message) {
                // The wait dialog is closed only on failure, because on success the next check's
                // onStart shows its own wait dialog.
                dismissWaitDialog();
                showToast(message);
            }

            @Override
            public void onFinish(int what) {

            }

            @Override
            public void tokenExpire(int what, String message) {
            }
        });
    }

    public void isPhoneExist(){
        MyNoHttp.isExist(RegisterActivity.this, "phone", phone, new MyNoHttpCallback<String>() {
            @Override
            public void onStart(int what) {
                showWaitDialog("正在检查手机号");
            }

            @Override
            public void onSucceed(int what, String data) {
                if(data.equals("not found")){
                    MyTextUtil.setNormalColor(phoneET);
                    isUserNameExist();
                }else{
                    MyTextUtil.setErrorColor(phoneET);
                    onFailed(what, "手机号不可用，已被注册");
                }
            }

            @Override
            public void onFailed(int what, String message) {
                dismissWaitDialog();
                showToast(message);
            }

            @Override
            public void onFinish(int what) {

            }

            @Override
            public void tokenExpire(int what, String message) {

            }
        });
    }

    public void isUserNameExist(){
        MyNoHttp.isExist(RegisterActivity.this, "username", userName, new MyNoHttpCallback<String>() {
            @Override
            public void onStart(int what) {
                showWaitDialog("正在检查用户名");
            }

            @Override
            public void onSucceed(int what, String data) {
                if(data.equals("not found")){
                    MyTextUtil.setNormalColor(mUserName);
                    // The last check has passed, so the SMS dialog opens for the entered phone
                    // number.
                    smsCodeDialog.show(phone);
                }else{
                    MyTextUtil.setErrorColor(mUserName);
                    onFailed(what, "用户名不可用，已被注册");
                }
            }

            @Override
            public void onFailed(int what, String message) {
                showToast(message);
            }

            @Override
            public void onFinish(int what) {
                // Unlike the two earlier checks, this one closes the wait dialog in onFinish.
                dismissWaitDialog();
            }

            @Override
            public void tokenExpire(int what, String message) {

            }
        });
    }


    private void toRegister(final String code) {
        // Every value except the code comes from the fields set by the last formatCheck run.
        MyNoHttp.register(RegisterActivity.this, userName, psdTwo, phone, code, email, new MyNoHttpCallback<Map<String, Object>>() {
            @Override
            public void onStart(int what) {
                showWaitDialog("正在注册");
            }

            @Override
            public void onSucceed(int what, Map<String, Object> data) {
                // After success the dialog is closed, the login screen is opened and this screen
                // finishes, leaving the stored user in place because isRemove stays false.
                smsCodeDialog.dismiss();
                showToast("注册成功，请登录！");
                Intent intent = new Intent(mContext,LoginActivity.class);
                mContext.startActivity(intent);
                finish();
            }

            @Override
            public void onFailed(int what, String message) {
                // On failure the SMS dialog is not dismissed, so a new code can be entered from
                // the same dialog.
                showToast(message);
            }

            @Override
            public void onFinish(int what) {
                dismissWaitDialog();
            }

            @Override
            public void tokenExpire(int what, String message) {

            }
        });
    }
}
