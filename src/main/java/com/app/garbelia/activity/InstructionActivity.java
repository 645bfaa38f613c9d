/*
 * Shows a fixed instruction screen from R.layout.instruction_activity, with the status bar tinted
 * in the primary color and the title set to "条件策略执行说明". The activity is its own click listener,
 * and the back button just finishes it.
 */
package com.app.garbelia.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class InstructionActivity extends BaseActivity implements View.OnClickListener {
	
	private View mainView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// Inflated without a parent, so the layout's root takes the window's layout parameters
		// once it is set as the content view.
		mainView = LayoutInflater.from(this).inflate(R.layout.instruction_activity, null);
		setContentView(mainView);

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.primary);
		((TextView)findViewById(R.id.title_txt)).setText("条件策略执行说明");
		((LinearLayout)findViewById(R.id.btn_back)).setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Clicks from any view other than the back button are ignored.
		default:
			break;
		}
	}
}
