// Stand-in: no camera scanning here; the code is typed in and returned as the scan result.
package com.app.linkdotter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * QR/bar code input, started for result by the add and rename dialogs. OK returns RESULT_OK with
 * the text in extra "result"; back returns RESULT_CANCELED.
 */
public class ZxingCodeActivity extends BaseActivity implements View.OnClickListener {
	private EditText codeET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxing_code_input_lay);

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.primary);

		findViewById(R.id.btn_back).setOnClickListener(this);
		((TextView) findViewById(R.id.title_txt)).setText("扫一扫");
		codeET = (EditText) findViewById(R.id.zxingCodeET);
		findViewById(R.id.zxingCodeOk).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.zxingCodeOk:
			String code = codeET.getText().toString().trim();
			if (code.equals("")) {
				showToast("请输入编码");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("result", code);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
