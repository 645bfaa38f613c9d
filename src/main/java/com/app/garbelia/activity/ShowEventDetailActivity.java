/*
 * Shows one alarm event taken from the launching intent's extras. onCreate tints the status bar
 * and wires the back button. It then moves the event time from GMT to the device zone and fills
 * five text views through setText, which turns null into an empty string. The smartgate line joins
 * the name and the serial; for example, name "A" and sn "123" give "A（123）".
 */
package com.app.garbelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.commons.UtilityClass;
import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Date;
import java.util.TimeZone;

/**
 * One alarm event, from the extras EventReadAdapter puts: time, smartgate, event name, level and
 * detail text.
 */
public class ShowEventDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_detail_lay);

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.primary);

		findViewById(R.id.btn_back).setOnClickListener(this);
		((TextView) findViewById(R.id.title_txt)).setText("事件详情");

		Intent intent = getIntent();
		// The date is the server's GMT time, shown in the phone's zone as the list does.
		Date date = UtilityClass.changeTimeZone((Date) intent.getSerializableExtra("event_date"),
				TimeZone.getTimeZone("GMT"), TimeZone.getDefault());
		String smartgate = intent.getStringExtra("smartgate_name");
		String smartgateSn = intent.getStringExtra("smartgate_sn");
		// With no serial, the name stands alone and is shown empty if null; with a serial but no
		// name, the line is just "（sn）".
		if (smartgateSn != null) {
			smartgate = (smartgate == null ? "" : smartgate) + "（" + smartgateSn + "）";
		}
		// The null check covers the case where the conversion yields no date; toLocaleString
		// formats in the device's default locale.
		setText(R.id.eventTimeTV, date == null ? null : date.toLocaleString());
		setText(R.id.eventSmartgateTV, smartgate);
		setText(R.id.eventNameTV, intent.getStringExtra("event_name"));
		setText(R.id.eventLevelTV, intent.getStringExtra("event_level"));
		setText(R.id.eventDetailTV, intent.getStringExtra("detail"));
	}

	/**
	 * Finds the TextView by id and blanks the field instead of passing null, so a missing extra
	 * shows as empty text.
	 */
	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text == null ? "" : text);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered in onCreate, so its id is the one case handled;
		// finish closes this screen.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
