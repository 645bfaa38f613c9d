/*
 * Shows a briefing report for one site as a dialog. The constructor wires four stat tiles through
 * statCells. initBriefing fills each tile's six cells from the content entries by type, and
 * initChart turns the hourly records into chart lines, one per record, with a color chosen by
 * type. Tapping the share icon captures the root layout's drawing cache after a short delay and
 * passes the bitmap to a lazily created ShareDialog. Its buttons call share with a platform, and
 * the share listener closes that dialog and shows a toast on each outcome.
 */
package com.app.garbelia.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.garbelia.BaseActivity;
import com.app.garbelia.beans.BriefingContent;
import com.app.garbelia.beans.BriefingDetails;
import com.app.garbelia.beans.BriefingRecord;
import com.app.garbelia.beans.BriefingRecordData;
import com.app.garbelia.views.MyLineChartView;
import com.app.garbelia.views.ShareDialog;
import com.garbelia.shed.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

public class ReportDetailsDialog extends Dialog implements View.OnClickListener {
	/**
	 * sdf labels the chart's hour axis with day and hour. sdf2 puts month, day and hour in front
	 * of the report title. Both are static and shared by every instance.
	 */
	public static SimpleDateFormat sdf = new SimpleDateFormat("dd日HH点");
	public static SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日HH点");

	private BaseActivity activity;
	/**
	 * Always two decimals and at least one integer digit, so 0.5 shows as 0.50 and 1234.5 as
	 * 1234.50.
	 */
	private DecimalFormat df = new DecimalFormat("##0.00");
	private LinearLayout rootLL;
	private TextView dtTV;
	private TextView ntTV;
	private TextView dntTV;
	private TextView avgtTV;
	private TextView maxtTV;
	private TextView mintTV;
	private TextView dhTV;
	private TextView nhTV;
	private TextView dnhTV;
	private TextView avghTV;
	private TextView maxhTV;
	private TextView minhTV;
	private TextView dstTV;
	private TextView nstTV;
	private TextView dnstTV;
	private TextView avgstTV;
	private TextView maxstTV;
	private TextView minstTV;
	private TextView dlTV;
	private TextView nlTV;
	private TextView dnlTV;
	private TextView avglTV;
	private TextView maxlTV;
	private TextView minlTV;
	private TextView sgNameTV;
	private TextView titleTV;
	// 配置lineCharts实例对象
	private LineChartView lineChartView;
	/**
	 * title and sgName are set by initBriefing and together name the shared image in save. These
	 * defaults are used if sharing happens before initBriefing.
	 */
	private String title = "简报";
	private ImageView shareIV;
	private ShareDialog shareDialog;
	private String sgName = "";

	/**
	 * The content layout must contain every id looked up here, including the four item tiles, each
	 * with the six cell ids that statCells reads.
	 */
	public ReportDetailsDialog(BaseActivity context) {
		super(context, R.style.BaseDialogStyle);
		this.activity = context;
		setContentView(R.layout.report_table_row2);
		rootLL = (LinearLayout) findViewById(R.id.rootLL);
		sgNameTV = (TextView) findViewById(R.id.sgNameTV);
		titleTV = (TextView) findViewById(R.id.titleTV);
		shareIV = (ImageView) findViewById(R.id.shareIV);
		shareIV.setOnClickListener(this);
		// The four stat groups are the cells of the layout's first four tiles.
		TextView[] cells = statCells(R.id.itemLay1, "空气温度\n℃");
		dtTV = cells[0]; ntTV = cells[1]; dntTV = cells[2]; avgtTV = cells[3]; maxtTV = cells[4]; mintTV = cells[5];
		cells = statCells(R.id.itemLay2, "空气湿度\n%RH");
		dhTV = cells[0]; nhTV = cells[1]; dnhTV = cells[2]; avghTV = cells[3]; maxhTV = cells[4]; minhTV = cells[5];
		cells = statCells(R.id.itemLay3, "土壤温度\n℃");
		dstTV = cells[0]; nstTV = cells[1]; dnstTV = cells[2]; avgstTV = cells[3]; maxstTV = cells[4]; minstTV = cells[5];
		cells = statCells(R.id.itemLay4, "光照强度\nLux");
		dlTV = cells[0]; nlTV = cells[1]; dnlTV = cells[2]; avglTV = cells[3]; maxlTV = cells[4]; minlTV = cells[5];

		// This view stays empty until initChart builds a MyLineChartView around it.
		lineChartView = (LineChartView) findViewById(R.id.linechartV1);
	}

	/**
	 * Shows the layout's tile under the name and gives its cells: day, night, day-night difference,
	 * average, maximum and minimum.
	 */
	private TextView[] statCells(int tileId, String name) {
		View tile = findViewById(tileId);
		tile.setVisibility(View.VISIBLE);
		((TextView) tile.findViewById(R.id.nameTV)).setText(name);
		// The order of this array fixes the cell indexes the constructor unpacks: 0 day, 1 night,
		// 2 difference, 3 average, 4 maximum, 5 minimum.
		int[] ids = {R.id.dTV, R.id.nTV, R.id.dnTV, R.id.avgTV, R.id.maxTV, R.id.minTV};
		TextView[] cells = new TextView[ids.length];
		for (int i = 0; i < ids.length; i++) {
			cells[i] = (TextView) tile.findViewById(ids[i]);
		}
		return cells;
	}

	@Override
	public void onClick(View v) {
		// Only the share icon registers this listener, so any other id falls through.
		switch (v.getId()) {
		case R.id.shareIV:
			save();
			break;

		default:
			break;
		}

	}

	/**
	 * Routes each content entry to its tile by type string. Unknown types are ignored, and a later
	 * entry of the same type overwrites an earlier one. A type with no entry keeps whatever its
	 * cells showed before. Lux is divided by 1000 so it shows in thousands with a k suffix.
	 */
	public void initBriefing(BriefingDetails details) {
		sgName = details.getSgName();
		sgNameTV.setText(sgName);
		title = sdf2.format(new Date(details.getEndTime())) + details.getTitle();
		titleTV.setText(title);
		for (BriefingContent bean : details.getContents()) {
			switch (bean.getType()) {
			case "air_tem":
				initGroupTextView(dtTV, ntTV, dntTV, avgtTV, maxtTV, mintTV, bean, 1);
				break;
			case "air_hum":
				initGroupTextView(dhTV, nhTV, dnhTV, avghTV, maxhTV, minhTV, bean, 1);
				break;
			case "soil_tem":
				initGroupTextView(dstTV, nstTV, dnstTV, avgstTV, maxstTV, minstTV, bean, 1);
				break;
			case "lux":
				initGroupTextView(dlTV, nlTV, dnlTV, avglTV, maxlTV, minlTV, bean, 1000);
				break;
			default:
				break;
			}
		}
	}

	private void initGroupTextView(TextView dtv, TextView ntv, TextView dntv, TextView avgtv, TextView maxtv,
			TextView mintv, BriefingContent bean, int n) {
		// A null entry clears all six cells to a dash instead of leaving old values.
		if (bean != null) {
			initTextView(dtv, bean.getDay_avg(), n);
			initTextView(ntv, bean.getNight_avg(), n);
			initTextView(dntv, bean.getDay_night_diff(), n);
			initTextView(avgtv, bean.getAvg(), n);
			initTextView(maxtv, bean.getMax(), n);
			initTextView(mintv, bean.getMin(), n);
		} else {
			initTextView(dtv, null, n);
			initTextView(ntv, null, n);
			initTextView(dntv, null, n);
			initTextView(avgtv, null, n);
			initTextView(maxtv, null, n);
			initTextView(mintv, null, n);
		}
	}

	/**
	 * A null value shows "-". Otherwise the value is divided by n and given two decimals, with "k"
	 * added only when n is 1000. For example, a lux reading of 12340.0 shows as 12.34k.
	 */
	private void initTextView(TextView tv, Double value, int n) {
		if (value == null) {
			tv.setText("-");
		} else {
			tv.setText(df.format(value / n) + (n == 1000 ? "k" : ""));
		}
	}

	public void initChart(List<BriefingRecord> list, long startTime, long endTime) {
		List<AxisValue> axisValues = new ArrayList<AxisValue>();
		List<List<PointValue>> pointValues = new ArrayList<>();

		// Adds one axis label per whole hour from startTime while startTime plus that many hours
		// is still before endTime. A span of exactly 24 hours gives x values 0 to 23. The end mark
		// is excluded.
		int hour = 0;
		for (long i = startTime, end = endTime; i + hour * 3600000 < end; hour++) {
			axisValues.add(new AxisValue(hour).setLabel(getTimeStr(startTime + hour * 3600000)));
		}
		// Keys are indexes into pointValues, so each line's color follows its position, which is
		// the record's position in the list.
		Map<Integer, Integer> colorMap = new HashMap<>();
		// Each record becomes one line in list order. Types not matched below are drawn blue, like
		// humidity.
		for (BriefingRecord bean : list) {
			switch (bean.getType()) {
			case "air_tem":
				pointValues.add(getPointValueList(startTime, endTime, bean.getDatas(), 1));
				colorMap.put(pointValues.size() - 1, activity.getResources().getColor(R.color.red));
				break;
			case "air_hum":
				pointValues.add(getPointValueList(startTime, endTime, bean.getDatas(), 1));
				colorMap.put(pointValues.size() - 1, activity.getResources().getColor(R.color.blue));
				break;
			case "soil_tem":
				pointValues.add(getPointValueList(startTime, endTime, bean.getDatas(), 1));
				colorMap.put(pointValues.size() - 1, activity.getResources().getColor(R.color.black));
				break;
			case "lux":
				pointValues.add(getPointValueList(startTime, endTime, bean.getDatas(), 1000));
				colorMap.put(pointValues.size() - 1, activity.getResources().getColor(R.color.goldyellow));
				break;
			default:
				pointValues.add(getPointValueList(startTime, endTime, bean.getDatas(), 1));
				colorMap.put(pointValues.size() - 1, activity.getResources().getColor(R.color.blue));
				break;
			}
		}

		// 配置lineCharts实例对象
		MyLineChartView myLineChart = new MyLineChartView(pointValues, axisValues, lineChartView);
		myLineChart.setColorMap(colorMap);
		myLineChart.setHasLabelBool(false);
		myLineChart.setHasPointsBool(true);
		myLineChart.setZoomEnabled(false);
		myLineChart.setPointSize(2);
		myLineChart.initView(-40, 100, -10, 10, activity.getResources().getColor(R.color.red), "");
	}

	/**
	 * Returns at most one point per hour mark, using the same hour count as the axis in initChart, so the
	 * points line up with the labels. Each point averages the readings near that mark, divided by
	 * n.
	 */
	private List<PointValue> getPointValueList(Long startTime, Long endTime, List<BriefingRecordData> list, int n) {
		List<PointValue> pointValues = new ArrayList<PointValue>();
		int hour = 0;
		for (long i = startTime, end = endTime; i + hour * 3600000 < end; hour++) {
			int count = 0;
			double value = 0;
			for (BriefingRecordData bean : list) {
				// A reading counts for an hour only if it lies strictly within 10 minutes either
				// side of the mark. A reading exactly 10 minutes off is dropped, and readings with
				// no time are skipped. With a start of 08:00, a reading at 09:05 counts for hour
				// 1.
				if (bean.getTime() != null && bean.getTime() - (startTime + hour * 3600000) < 10 * 60 * 1000l
						&& bean.getTime() - (startTime + hour * 3600000) > -10 * 60 * 1000l) {
					count++;
					value += bean.getValue() / n;
				}
			}
			// If no reading falls in the window, the hour gets no point and is left out.
			if (count == 0) {
				continue;
			}
			value = value / count;
			// Rounds to two decimals: 23.456 becomes 2346 after scaling and rounding, then 23.46
			// as a float.
			float rounded = Math.round(value * 100) / 100f;
			// Points are appended in hour order; the x value is the hour.
			pointValues.add(new PointValue(hour, rounded).setLabel(rounded + (n == 1000 ? "k" : "")));
		}
		return pointValues;
	}

	/**
	 * Returns the same calendar day at the given hour, with minutes, seconds and milliseconds
	 * zeroed, in the default time zone.
	 */
	private Date getDayTime(Date date, int hour) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * Like getDayTime but on the previous calendar day. Calendar handles month and year rollover.
	 */
	private Date getLastDayTime(Date date, int hour) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	private String getTimeStr(Long time) {
		return sdf.format(new Date(time));
	}

	/**
	 * Floors the current epoch time to a multiple of one day, which is midnight UTC, and returns
	 * true when time is strictly after it. The cutoff is UTC midnight, not local midnight.
	 */
	public static boolean isToday(long time) {
		Date date = new Date();
		long diff = time - (date.getTime() / (1000 * 60 * 60 * 24)) * (1000 * 60 * 60 * 24);
		return diff > 0;
	}

	@Override
	public void dismiss() {
		rootLL.destroyDrawingCache();
		super.dismiss();
	}

	/**
	 * Builds the root layout's drawing cache, then reads it 100 ms later on the UI thread. The
	 * bitmap is shared under the name sgName_title.
	 */
	private void save() {
		rootLL.setDrawingCacheEnabled(true);
		rootLL.buildDrawingCache();
		rootLL.postDelayed(new Runnable() {
			public void run() {
				Bitmap bitmap1 = rootLL.getDrawingCache();
				shareToImg(bitmap1, sgName + "_" + title);
			}
		}, 100);
	}

	/**
	 * Does nothing for a null bitmap. Otherwise it writes a JPEG at quality 90 into a "garbelia"
	 * folder on external storage, using bitName as given with no extension added, then registers
	 * it with the gallery and the media scanner.
	 */
	public void savePicture(Bitmap bp, String bitName) {
		if (bp == null) {
			return;
		}
		// fileName is used only as the gallery title passed to insertImage.
		String fileName =  bitName;
		File file = new File(Environment.getExternalStorageDirectory(), "garbelia");
		if (!file.exists()) {
			file.mkdirs();

		}
		file = new File(file,  bitName);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
				bp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
				bos.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// A failed insert is only logged. The scan broadcast and success toast still follow.
		try {
			MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		activity.sendBroadcast(
				new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));
		Toast.makeText(activity, "保存成功!", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Creates the share dialog once and reuses it. The two share buttons that dismiss right after
	 * share close it at once. For the other two, closing is left to the share listener or to
	 * share's default branch.
	 */
	private ShareDialog getShareDialog() {
		if (shareDialog == null) {
			shareDialog = new ShareDialog(activity);
			shareDialog.setClicklistener(new ShareDialog.ClickListenerInterface() {
				@Override
				public void qqClick() {
					share(SHARE_MEDIA.QQ);
				}

				@Override
				public void wxClick() {
					share(SHARE_MEDIA.WEIXIN);
					shareDialog.dismiss();
				}

				@Override
				public void wxZoneClick() {
					share(SHARE_MEDIA.WEIXIN_CIRCLE);
					shareDialog.dismiss();
				}

				@Override
				public void qqZoneClick() {
					share(SHARE_MEDIA.QZONE);
				}
			});
		}
		return shareDialog;
	}

	/**
	 * Share type 1 sends a title with an image, and type 2 sends text with a video. Any other type
	 * closes the share dialog without sharing.
	 */
	public void share(SHARE_MEDIA shareMedia) {
		switch (getShareDialog().getShareType()) {
		case 1:
			new ShareAction(activity).setPlatform(shareMedia).setCallback(umShareListener)
					.withTitle(getShareDialog().getTitle()).withMedia(getShareDialog().getUmImage()).share();
			break;
		case 2:
			new ShareAction(activity).setPlatform(shareMedia).setCallback(umShareListener)
					.withText(getShareDialog().getText()).withMedia(getShareDialog().getUmVideo()).share();
			break;

		default:
			getShareDialog().dismiss();
			break;
		}

	}

	/**
	 * Wraps the captured bitmap for the share library, stores it in the share dialog with the
	 * title, then shows that dialog.
	 */
	public void shareToImg(Bitmap bitmap, String title) {
		UMImage image = new UMImage(activity, bitmap);
		getShareDialog().shareImage(image, title);
		getShareDialog().show();
	}

	/**
	 * Every outcome dismisses the share dialog and toasts the platform with the result.
	 * shareDialog already exists here, because share is reached only through getShareDialog.
	 */
	UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			shareDialog.dismiss();
			Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			shareDialog.dismiss();
			Toast.makeText(activity, platform + " 分享失败啦" + t, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			shareDialog.dismiss();
			Toast.makeText(activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

}
