/*
 * Links a third-party login identity to an existing account. The caller passes type, openid and
 * access_token as intent extras, the user enters a username and password, and bingUser posts them
 * with type and openid to the server. The code in the JSON reply decides the outcome: on "1" the
 * activity returns result code 2 carrying the three extras back, while the back button returns
 * result code 3 with an empty intent. access_token is only passed back and is not part of the bind
 * request.
 */
package com.app.garbelia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.garbelia.BaseActivity;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Map;

public class ThirdBindActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;

    private View mBackView;

    private EditText mUserName, mPsd;

    private Button mBind;

    private String userName;

    private String psd;

    private String type;

    private String openid;

    private String access_token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are read before setContentView; a missing extra stays null and is passed
        // along unchanged.
        type = getIntent().getStringExtra("type");
        openid = getIntent().getStringExtra("openid");
        access_token = getIntent().getStringExtra("access_token");
        mContext = this;

        setContentView(R.layout.third_bind_lay);

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.primary);

        initViews();

    }

    private void initViews() {
        mBackView = findViewById(R.id.btn_back);
        mBackView.setOnClickListener(ThirdBindActivity.this);
        ((TextView) findViewById(R.id.title_txt)).setText("第三方账号绑定");

        mUserName = (EditText) findViewById(R.id.name);
        mPsd = (EditText) findViewById(R.id.psd);
        mBind = (Button) findViewById(R.id.bind);
        mBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                Intent intent = new Intent();
                // Result code 3 separates leaving via back from the success code 2 set in
                // bingUser.
                setResult(3, intent);
                finish();
                break;
            case R.id.bind:
                userName = mUserName.getText().toString();
                psd = mPsd.getText().toString();
                // Only emptiness is checked. The username is tested first, so with both fields
                // empty only the username message appears.
                if (!userName.equals("")) {
                    if (!psd.equals("")) {
                        bingUser();
                    } else {
                        Toast.makeText(mContext, "请输入有效的密码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "请设置有效的用户名", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    private void bingUser() {
        MyNoHttp.bindUsername(this, userName, psd, type, openid, new
                MySimpleResult<String>(this) {
                    @Override
                    public void onSucceed(int what, String response) {
                        super.onSucceed(what, response);

                        try {
                            // Gson maps the reply into a map with Object values, so a numeric JSON
                            // code becomes a Double whose text is "1.0". The code must therefore
                            // arrive as a JSON string to match "1". A missing code throws a
                            // NullPointerException that the catch turns into the format error
                            // toast.
                            Map<String, Object> resultMap = new Gson().fromJson(response, new TypeToken<Map<String, Object>>() {
                            }.getType());
                            String code = resultMap.get("code").toString();
                            // Codes "10008" and "10010" get their own messages; any other code
                            // falls to the generic bind failure toast.
                            if (code.equals("1")) {
                                Intent intent = new Intent();
                                intent.putExtra("type", type);
                                intent.putExtra("openid", openid);
                                intent.putExtra("access_token", access_token);
                                setResult(2, intent);
                                ((Activity) mContext).finish();
                                showToast("绑定成功！");
                                finish();
                            } else if (code.equals("10008")) {
                                showToast("用户名和密码验证失败!");
                            } else if (code.equals("10010")) {
                                showToast("该账户已被绑定!");
                            } else {
                                showToast("绑定失败！");
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            showToast("返回数据格式有误");
                        }
                    }
                });
    }
}
