/*
 * Feedback screen: the user types a message, and a non-empty message is sent through
 * MyNoHttp.advice. The result is shown as a toast and a wait dialog covers the request. The screen
 * stays open with the text kept after both success and failure.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.garbelia.BaseActivity;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener{

    private static String TAG = "FeedbackActivity";

    /**
     * Context used for the toasts shown from the request callbacks.
     */
    private Context mContext;

    private View mBackView;
    private TextView mTitleTv;
    private EditText feedback_text;
    private Button mCommit;

    @SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        this.setContentView(R.layout.feed_back_lay);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        //激活状态栏着色
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.primary);  //状态栏背景

        // Views are looked up only after setContentView has set the layout.
        initViews();
    }
    
  //初始化UI
    private void initViews(){
        
        mBackView = findViewById(R.id.btn_back);
        mBackView.setOnClickListener(this);
        
        mTitleTv = (TextView)findViewById(R.id.title_txt);
        mTitleTv.setText(getResources().getString(R.string.feedback_title));

        feedback_text = (EditText) findViewById(R.id.feedback_text);
        mCommit = (Button) findViewById(R.id.commit);
        mCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.commit:
                String value = feedback_text.getText().toString();
                // Only an empty message is rejected; a message of spaces is still sent.
                if(value==null || value.equals(""))
                    return;
                //提交反馈
                advice();
                break;
        }
    }

    /**
     * Reads the text field again when sending. The callbacks do not call super, so any default
     * handling of these events in MySimpleResult is skipped.
     */
    private void advice(){
        MyNoHttp.advice(this, feedback_text.getText().toString(),new MySimpleResult<String>(activity) {
            @Override
            public void onStart(int what) {
                showWaitDialog("正在提交");
            }

            @Override
            public void onSucceed(int what, String data) {
                Toast.makeText(mContext, "感谢您的反馈！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(int what, String errorMessage) {
                Toast.makeText(mContext, "反馈失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                dismissWaitDialog();
            }
        });
    }

}
