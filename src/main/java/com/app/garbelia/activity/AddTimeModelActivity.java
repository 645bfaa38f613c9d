/*
 * Lets the user build a timed strategy template for a relay device and upload it. The user picks a
 * device type ("erelay" or "erelay2"), a task type, start and end actions, optional loop
 * durations, non-overlapping daily time windows and an optional date range with a repeat cycle.
 * Click handling writes choices into shared fields (taskType, devType, sel1, sel2, the duration
 * fields, timeConditionList, startDate/endDate/cycle). save() validates those fields into an
 * AutoTaskModel and opens a confirmation dialog, whose confirm calls addTask() to post the model.
 * Each dialog is built lazily on first use and then reused.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chihane.jdaddressselector.SingleSelectDialog;
import chihane.jdaddressselector.model.CategoryBean;
import chihane.jdaddressselector.model.Sensor;

import com.app.garbelia.BaseActivity;
import com.app.garbelia.beans.AutoTaskModel;
import com.app.garbelia.beans.DeviceType;
import com.app.garbelia.beans.Task;
import com.app.garbelia.beans.TimeCondition;
import com.app.garbelia.dialog.AddDelayedTimeDialog;
import com.app.linkdotter.dialog.AutoTaskModelHintDialog;
import com.app.garbelia.dialog.TaskTypeSelectDialog;
import com.app.garbelia.dialog.TimesPickerDialog;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.bigkoo.snappingstepper.SnappingStepper;
import com.bigkoo.snappingstepper.listener.SnappingStepperValueChangeListener;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.app.garbelia.dialog.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddTimeModelActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds this activity so the anonymous callbacks below can use it as a Context and call
	 * showToast without qualifying the outer class.
	 */
	private BaseActivity activity;
	private AutoCompleteTextView strategyACTV;
	private TextView erelayTV;
	private RelativeLayout taskTypeRL;
	private TextView taskTV;
	private TextView taskAddTV;
	private LinearLayout simpleTaskLin;
	private Button simpleStartB1;
	private Button simpleStartB2;
	private Button simpleStartB3;
	private Button simpleEndB1;
	private Button simpleEndB2;
	private Button simpleEndB3;
	private LinearLayout delayedTaskLin;
	private Button delayedStartB1;
	private Button delayedStartB2;
	private Button delayedStartB3;
	private TextView delayedTimeTV1;
	private Button delayedEndB1;
	private Button delayedEndB2;
	private Button delayedEndB3;
	private TextView delayedTimeTV2;
	private LinearLayout loopTaskLin;
	private Button loopStartB1;
	private Button loopStartB2;
	private Button loopStartB3;
	private TextView loopTimeTV1;
	private Button loopEndB1;
	private Button loopEndB2;
	private Button loopEndB3;
	private TextView loopTimeTV2;
	private LinearLayout protectTaskLin;
	private Button protectStartB1;
	private Button protectStartB2;
	private Button protectStartB3;

	private TaskTypeSelectDialog taskTypeDialog;
	private SingleSelectDialog erelayDialog;
	private AddDelayedTimeDialog addDelayedTimeDialog;
	private TimesPickerDialog timesPickerDialog;

	private TextView dateTV;
	private LinearLayout timeLin;
	private TextView timeTV;

	private Button sureB;

	private View mainView;

	/**
	 * Task kind sent to the server. The task-type dialog sets 1, 3 or 0, and the device dialog
	 * also redraws the panel for 4. save() sends no end action for 0 and requires loop durations
	 * for 3.
	 */
	private int taskType = 1;
	/**
	 * Either "erelay" or "erelay2". It picks the button labels and is passed to
	 * DeviceType.getAction to turn a button index into an action.
	 */
	private String devType = "erelay";
	/**
	 * Index (0 to 2) of the chosen start action. sel2 holds the end action. All panels share both,
	 * so a choice made in one panel carries over when another is shown. The defaults 0 and 1
	 * differ, so save()'s same-action check passes untouched.
	 */
	private int sel1 = 0;
	private int sel2 = 1;

	/**
	 * Durations in milliseconds from the hour/minute/second dialog. They start at 0, and save()
	 * rejects a loop task while either loop value is still 0.
	 */
	private int delayedTime1;
	private int delayedTime2;
	private int loopTime1;
	private int loopTime2;

	/**
	 * Epoch milliseconds of the chosen range. Both stay -1 until the date dialog is confirmed, and
	 * save() reads -1 in both as "no date limit".
	 */
	private long startDate = -1;
	private long endDate = -1;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
	/**
	 * Days between executions, set from the stepper in the date dialog. It is also the step used
	 * to highlight days in initDate().
	 */
	private int cycle = 1;
	// 0 start 1 end
	private int dateSel = 0;
	/**
	 * Created when the date dialog is first built (today). endDateCalendar stays null until the
	 * user picks an end date, and onDateSet refuses to commit without it.
	 */
	private Calendar startDateCalendar;
	private Calendar endDateCalendar;
	private SnappingStepper stepper;
	private TextView startDateTV;
	private TextView endDateTV;

	/**
	 * Daily windows as milliseconds since midnight. manageTimeList keeps them sorted by start time
	 * and non-overlapping, and timeLin is rebuilt from this list after every change.
	 */
	private List<TimeCondition> timeConditionList;

	private AutoTaskModel autoTaskModel;

	/**
	 * Built once in getDatePickerDialog and reused. initDate() uses it to set highlighted days.
	 */
	private DatePickerDialog dpd;

	private AutoTaskModelHintDialog autoTaskModelHintDialog;

	private Sensor lastCategory;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// A translucent window format is requested before any content is set.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// Inflated without a parent, so the layout's root view becomes the whole content view.
		mainView = LayoutInflater.from(this).inflate(R.layout.task_model_lay4, null);
		setContentView(mainView);

		// Tints the system status bar with the app's primary colour.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活状态栏设置
		tintManager.setStatusBarTintEnabled(true);
		// 设置一个颜色给系统栏
		tintManager.setStatusBarTintResource(R.color.primary);

		((TextView) findViewById(R.id.title_txt)).setText("添加定时策略模板");
		((LinearLayout) findViewById(R.id.btn_back)).setOnClickListener(this);

		// Must run after setContentView, because every findViewById in it searches the inflated
		// layout.
		initView();
	}

	/**
	 * Looks up every control once and registers this activity as the click listener for each
	 * interactive one, so all taps go through onClick. strategyACTV, taskTV, taskAddTV and the
	 * panel layouts get no listener and are only read or shown.
	 */
	private void initView() {
		strategyACTV = (AutoCompleteTextView) findViewById(R.id.strategyACTV);
		erelayTV = (TextView) findViewById(R.id.erelayTV);
		erelayTV.setOnClickListener(this);
		taskTypeRL = (RelativeLayout) findViewById(R.id.taskTypeRL);
		taskTypeRL.setOnClickListener(this);
		taskTV = (TextView) findViewById(R.id.taskTV);
		taskAddTV = (TextView) findViewById(R.id.taskAddTV);

		simpleTaskLin = (LinearLayout) findViewById(R.id.simpleTaskLin);
		simpleStartB1 = (Button) findViewById(R.id.simpleStartB1);
		simpleStartB1.setOnClickListener(this);
		simpleStartB2 = (Button) findViewById(R.id.simpleStartB2);
		simpleStartB2.setOnClickListener(this);
		simpleStartB3 = (Button) findViewById(R.id.simpleStartB3);
		simpleStartB3.setOnClickListener(this);
		simpleEndB1 = (Button) findViewById(R.id.simpleEndB1);
		simpleEndB1.setOnClickListener(this);
		simpleEndB2 = (Button) findViewById(R.id.simpleEndB2);
		simpleEndB2.setOnClickListener(this);
		simpleEndB3 = (Button) findViewById(R.id.simpleEndB3);
		simpleEndB3.setOnClickListener(this);

		delayedTaskLin = (LinearLayout) findViewById(R.id.delayedTaskLin);
		delayedStartB1 = (Button) findViewById(R.id.delayedStartB1);
		delayedStartB1.setOnClickListener(this);
		delayedStartB2 = (Button) findViewById(R.id.delayedStartB2);
		delayedStartB2.setOnClickListener(this);
		delayedStartB3 = (Button) findViewById(R.id.delayedStartB3);
		delayedStartB3.setOnClickListener(this);
		delayedTimeTV1 = (TextView) findViewById(R.id.delayedTimeTV1);
		delayedTimeTV1.setOnClickListener(this);
		delayedEndB1 = (Button) findViewById(R.id.delayedEndB1);
		delayedEndB1.setOnClickListener(this);
		delayedEndB2 = (Button) findViewById(R.id.delayedEndB2);
		delayedEndB2.setOnClickListener(this);
		delayedEndB3 = (Button) findViewById(R.id.delayedEndB3);
		delayedEndB3.setOnClickListener(this);
		delayedTimeTV2 = (TextView) findViewById(R.id.delayedTimeTV2);
		delayedTimeTV2.setOnClickListener(this);

		loopTaskLin = (LinearLayout) findViewById(R.id.loopTaskLin);
		loopStartB1 = (Button) findViewById(R.id.loopStartB1);
		loopStartB1.setOnClickListener(this);
		loopStartB2 = (Button) findViewById(R.id.loopStartB2);
		loopStartB2.setOnClickListener(this);
		loopStartB3 = (Button) findViewById(R.id.loopStartB3);
		loopStartB3.setOnClickListener(this);
		loopTimeTV1 = (TextView) findViewById(R.id.loopTimeTV1);
		loopTimeTV1.setOnClickListener(this);
		loopEndB1 = (Button) findViewById(R.id.loopEndB1);
		loopEndB1.setOnClickListener(this);
		loopEndB2 = (Button) findViewById(R.id.loopEndB2);
		loopEndB2.setOnClickListener(this);
		loopEndB3 = (Button) findViewById(R.id.loopEndB3);
		loopEndB3.setOnClickListener(this);
		loopTimeTV2 = (TextView) findViewById(R.id.loopTimeTV2);
		loopTimeTV2.setOnClickListener(this);

		protectTaskLin = (LinearLayout) findViewById(R.id.protectTaskLin);
		protectStartB1 = (Button) findViewById(R.id.protectStartB1);
		protectStartB1.setOnClickListener(this);
		protectStartB2 = (Button) findViewById(R.id.protectStartB2);
		protectStartB2.setOnClickListener(this);
		protectStartB3 = (Button) findViewById(R.id.protectStartB3);
		protectStartB3.setOnClickListener(this);

		dateTV = (TextView) findViewById(R.id.dateTV);
		dateTV.setOnClickListener(this);
		timeLin = (LinearLayout) findViewById(R.id.timeLin);
		timeTV = (TextView) findViewById(R.id.timeTV);
		timeTV.setOnClickListener(this);

		sureB = (Button) findViewById(R.id.sureB);
		sureB.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Routes taps by view id. Each B1/B2/B3 button stores 0, 1 or 2 in sel1 (start row) or
		// sel2 (end row) and repaints its panel's row. The text fields open dialogs, and sureB
		// starts validation.
		switch (v.getId()) {
		case R.id.delayedEndB1:
			sel2 = 0;
			changeDelayedEndTask(sel2);
			break;
		case R.id.delayedEndB2:
			sel2 = 1;
			changeDelayedEndTask(sel2);
			break;
		case R.id.delayedEndB3:
			sel2 = 2;
			changeDelayedEndTask(sel2);
			break;
		case R.id.delayedStartB1:
			sel1 = 0;
			changeDelayedStartTask(sel1);
			break;
		case R.id.delayedStartB2:
			sel1 = 1;
			changeDelayedStartTask(sel1);
			break;
		case R.id.delayedStartB3:
			sel1 = 2;
			changeDelayedStartTask(sel1);
			break;
		case R.id.simpleEndB1:
			sel2 = 0;
			changeSimpleEndTask(sel2);
			break;
		case R.id.simpleEndB2:
			sel2 = 1;
			changeSimpleEndTask(sel2);
			break;
		case R.id.simpleEndB3:
			sel2 = 2;
			changeSimpleEndTask(sel2);
			break;
		case R.id.simpleStartB1:
			sel1 = 0;
			changeSimpleStartTask(sel1);
			break;
		case R.id.simpleStartB2:
			sel1 = 1;
			changeSimpleStartTask(sel1);
			break;
		case R.id.simpleStartB3:
			sel1 = 2;
			changeSimpleStartTask(sel1);
			break;
		case R.id.loopEndB1:
			sel2 = 0;
			changeLoopEndTask(sel2);
			break;
		case R.id.loopEndB2:
			sel2 = 1;
			changeLoopEndTask(sel2);
			break;
		case R.id.loopEndB3:
			sel2 = 2;
			changeLoopEndTask(sel2);
			break;
		case R.id.loopStartB1:
			sel1 = 0;
			changeLoopStartTask(sel1);
			break;
		case R.id.loopStartB2:
			sel1 = 1;
			changeLoopStartTask(sel1);
			break;
		case R.id.loopStartB3:
			sel1 = 2;
			changeLoopStartTask(sel1);
			break;
		case R.id.protectStartB1:
			sel1 = 0;
			changeProtectTask(sel1);
			break;
		case R.id.protectStartB2:
			sel1 = 1;
			changeProtectTask(sel1);
			break;
		case R.id.protectStartB3:
			sel1 = 2;
			changeProtectTask(sel1);
			break;

		// Shows the device-type dialog. Choosing an entry re-labels the visible panel's buttons.
		case R.id.erelayTV:
			getErelayDialog().show();
			break;
		case R.id.taskTypeRL:
			getTaskTypeDialog().show();
			break;

		// One AddDelayedTimeDialog is shared by all four duration fields, so a fresh callback is
		// set before each show to send the result to the right field. Fields parsed before a parse
		// failure keep their values and the rest stay 0; for example "1","30","x" gives 1 h 30 min
		// 0 s. The label still shows the raw strings.
		case R.id.delayedTimeTV1:
			getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack() {

				@Override
				public boolean sure(int position, String hour, String minute, String second) {
					int hours = 0;
					int minutes = 0;
					int seconds = 0;
					try {
						hours = Integer.parseInt(hour);
						minutes = Integer.parseInt(minute);
						seconds = Integer.parseInt(second);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Converted to seconds and then to milliseconds. For example 0 h 10 min 0 s
					// gives 600 s, stored as 600,000.
					int time = hours * 60 * 60 + minutes * 60 + seconds;
					delayedTime1 = time * 1000;
					delayedTimeTV1.setText(hour + "小时" + minute + "分" + second + "秒");
					return true;
				}

				@Override
				public boolean cancel(int position) {
					return true;
				}
			}).show();
			break;
		case R.id.delayedTimeTV2:
			getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack() {

				@Override
				public boolean sure(int position, String hour, String minute, String second) {
					int hours = 0;
					int minutes = 0;
					int seconds = 0;
					try {
						hours = Integer.parseInt(hour);
						minutes = Integer.parseInt(minute);
						seconds = Integer.parseInt(second);
					} catch (Exception e) {
						e.printStackTrace();
					}
					int time = hours * 60 * 60 + minutes * 60 + seconds;
					delayedTime2 = time * 1000;
					delayedTimeTV2.setText(hour + "小时" + minute + "分" + second + "秒");
					return true;
				}

				@Override
				public boolean cancel(int position) {
					return true;
				}
			}).show();
			break;
		// Same conversion as the delay fields, but the result goes to loopTime1. save() requires
		// this to be non-zero for a loop task.
		case R.id.loopTimeTV1:
			getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack() {

				@Override
				public boolean sure(int position, String hour, String minute, String second) {
					int hours = 0;
					int minutes = 0;
					int seconds = 0;
					try {
						hours = Integer.parseInt(hour);
						minutes = Integer.parseInt(minute);
						seconds = Integer.parseInt(second);
					} catch (Exception e) {
						e.printStackTrace();
					}
					int time = hours * 60 * 60 + minutes * 60 + seconds;
					loopTime1 = time * 1000;
					loopTimeTV1.setText(hour + "小时" + minute + "分" + second + "秒");
					return true;
				}

				@Override
				public boolean cancel(int position) {
					return true;
				}
			}).show();
			break;
		case R.id.loopTimeTV2:
			getAddDelayedTimeDialog().setCallBack(new AddDelayedTimeDialog.CallBack() {

				@Override
				public boolean sure(int position, String hour, String minute, String second) {
					int hours = 0;
					int minutes = 0;
					int seconds = 0;
					try {
						hours = Integer.parseInt(hour);
						minutes = Integer.parseInt(minute);
						seconds = Integer.parseInt(second);
					} catch (Exception e) {
						e.printStackTrace();
					}
					int time = hours * 60 * 60 + minutes * 60 + seconds;
					loopTime2 = time * 1000;
					loopTimeTV2.setText(hour + "小时" + minute + "分" + second + "秒");
					return true;
				}

				@Override
				public boolean cancel(int position) {
					return true;
				}
			}).show();
			break;

		// The start and end calendars are updated live by the dialog's dateChanged callback. This
		// listener only commits them on confirm: it copies both into epoch milliseconds and writes
		// a range-plus-cycle summary. Without an end date it shows a toast and leaves the dialog
		// open.
		case R.id.dateTV:
			getDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year,
						int monthOfYear, int dayOfMonth) {
					if (endDateCalendar == null) {
						activity.showToast("请选择结束日期");
						return;
					}
					startDate = startDateCalendar.getTime().getTime();
					endDate = endDateCalendar.getTime().getTime();
					dateTV.setText(sdf.format(startDateCalendar.getTime()) + " ~ "
							+ sdf.format(endDateCalendar.getTime()) + " 期间，每" + cycle + "天执行一次");
					// Dismissed explicitly only after a successful commit, so a missing end date
					// keeps the picker on screen.
					dpd.dismiss();
				}
			}, "附加日期限制").show(activity.getFragmentManager(), "date");
			break;
		case R.id.timeTV:
			// The time-window picker's callback adds the window through manageTimeList.
			getTimesPickerDialog().show();
			break;

		case R.id.btn_back:
			// preActivity comes from BaseActivity.
			preActivity();
			break;
		case R.id.sureB:
			save();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks in a fixed order: name, then differing start/end actions, then loop durations, then
	 * at least one time window. The first failure shows a toast and returns before anything is
	 * sent. Only after all checks pass is the model shown in the confirmation dialog.
	 */
	private void save() {
		String modelName = strategyACTV.getText().toString();
		if (null == modelName || modelName.equals("")) {
			activity.showToast("请填写名称");
			return;
		}
		final AutoTaskModel autoTaskModel = new AutoTaskModel();
		autoTaskModel.setModelName(modelName);
		autoTaskModel.setDevType(devType);
		autoTaskModel.setStrategyType(0);

		final Task task = new Task();

		task.setType(taskType);
		// Both actions come from DeviceType.getAction with the current devType, so the same index
		// maps to different actions for erelay and erelay2.
		task.setStartStatus(DeviceType.getAction(devType, sel1));
		// Type 0 carries only a start action, so it skips both the same-action check and the end
		// status. For other types, choosing start index 1 and end index 1 is rejected.
		if (taskType != 0) {
			if (sel2 == sel1) {
				activity.showToast("开始和结束不能执行相同的操作！");
				return;
			} else {
				task.setEndStatus(DeviceType.getAction(devType, sel2));
			}
		}
		// A loop task needs both the on and off durations. Either still at its initial 0 stops the
		// save.
		if (taskType == 3) {
			if (loopTime1 == 0 || loopTime2 == 0) {
				activity.showToast("循环延时时间不能为0！");
				return;
			} else {
				task.setStartDurationTime(loopTime1);
				task.setEndDurationTime(loopTime2);
			}
		}
		autoTaskModel.setTask(task);
		if (timeConditionList == null || timeConditionList.size() == 0) {
			activity.showToast("请添加时间！");
			return;
		} else {
			// Windows are numbered in list order, which is start-time order. Three windows get ids
			// 0, 1 and 2, and ids are reassigned on every save.
			for (int i = 0; i < timeConditionList.size(); i++) {
				final TimeCondition timeCondition = timeConditionList.get(i);
				timeCondition.setTimeId(i);
			}
			autoTaskModel.setTimeConditions(timeConditionList);
		}
		// onDateSet sets both values together, so both being -1 means the range was never
		// confirmed. Cycle 0 is then sent with no dates.
		if (startDate == -1 && endDate == -1) {
			autoTaskModel.setCycle(0);
		} else {
			autoTaskModel.setStartDate(startDate);
			autoTaskModel.setEndDate(endDate);
			autoTaskModel.setCycle(cycle);
		}

		// The upload only happens from the dialog's confirm button. Cancel just closes it and
		// leaves every field as entered.
		getAutoTaskModelHintDialog().setCallBack(new AutoTaskModelHintDialog.CallBack() {
			@Override
			public boolean sure(int position) {
				addTask(autoTaskModel);
				return true;
			}

			@Override
			public boolean cancel(int position) {
				return true;
			}
		}).show(autoTaskModel);
	}

	/**
	 * Posts the model through MyNoHttp.addTaskModel. Only the success path is overridden here:
	 * after the base handling it shows a toast and closes the screen. Other outcomes are left to
	 * MySimpleResult.
	 */
	public void addTask(AutoTaskModel autoTaskModel) {
		MyNoHttp.addTaskModel(activity, autoTaskModel, new MySimpleResult<AutoTaskModel>(activity) {
			@Override
			public void onSucceed(int what, AutoTaskModel taskModel) {
				super.onSucceed(what, taskModel);
				AddTimeModelActivity.this.showToast("保存模板成功");
				AddTimeModelActivity.this.finish();
			}
		});
	}

	/**
	 * Marks the chosen button with the pressed background and resets the other two. An index
	 * outside 0 to 2 changes nothing. The five change* methods below follow the same pattern for
	 * their own rows.
	 */
	private void changeProtectTask(int sel) {
		switch (sel) {
		case 0:
			protectStartB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
			protectStartB2.setBackgroundResource(R.drawable.button_rect_bg);
			protectStartB3.setBackgroundResource(R.drawable.button_rect_bg);
			break;
		case 1:
			protectStartB1.setBackgroundResource(R.drawable.button_rect_bg);
			protectStartB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
			protectStartB3.setBackgroundResource(R.drawable.button_rect_bg);
			break;
		case 2:
			protectStartB1.setBackgroundResource(R.drawable.button_rect_bg);
			protectStartB2.setBackgroundResource(R.drawable.button_rect_bg);
			protectStartB3.setBackgroundResource(R.drawable.button_rect_pre_bg);
			break;
		default:
			break;
		}
	}

	/**
	 * Repaints the simple panel's start row. It is driven by sel1.
	 */
	private void changeSimpleStartTask(int sel) {
		switch (sel) {
		case 0:
			simpleStartB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
			simpleStartB2.setBackgroundResource(R.drawable.button_rect_bg);
			simpleStartB3.setBackgroundResource(R.drawable.button_rect_bg);
			break;
		case 1:
			simpleStartB1.setBackgroundResource(R.drawable.button_rect_bg);
			simpleStartB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
			simpleStartB3.setBackgroundResource(R.drawable.button_rect_bg);
			break;
		case 2:
			simpleStartB1.setBackgroundResource(R.drawable.button_rect_bg);
			simpleStartB2.setBackgroundResource(R.drawable.button_rect_bg);
			simpleStartB3.setBackgroundResource(R.drawable.button_rect_pre_bg);
			break;
		default:
			break;
		}
	}

	/**
	 * Repaints the simple panel's end row. It is driven by sel2.
	 */
	private void changeSimpleEndTask(int sel) {
		switch (sel) {
		case 0:
			simpleEndB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
			simpleEndB2.setBackgroundResource(R.drawable.button_rect_bg);
			simpleEndB3.setBackgroundResource(R.drawable.button_rect_bg);
			break;
		case 1:
			simpleEndB1.setBackgroundResource(R.drawable.button_rect_bg);
			simpleEndB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
			simpleEndB3.setBackgroundResource(R.drawable.button_rect_bg);
			break;
		case 2:
			simpleEndB1.setBackgroundResource(R.drawable.button_rect_bg);
			simpleEndB2.setBackgroundResource(R.drawable.button_rect_bg);
			simpleEndB3.setBackgroundResource(R.drawable.button_rect_pre_bg);
			break;
		default:
			break;
		}
	}

	/**
	 * Repaints the loop panel's start row from sel1.
	 */
	private void changeLoopStartTask(int sel) {
		switch (sel) {
		case 0:
			loopStartB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
			loopStartB2.setBackgroundResource(R.drawable.button_rect_bg);
			loopStartB3.setBackgroundResource(R.drawable.button_rect_bg);
			break;
		case 1:
			loopStartB1.setBackgroundResource(R.drawable.button_rect_bg);
			loopStartB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
			loopStartB3.setBackgroundResource(R.drawable.button_rect_bg);
			break;
		case 2:
			loopStartB1.setBackgroundResource(R.drawable.button_rect_bg);
			loopStartB2.setBackgroundResource(R.drawable.button_rect_bg);
			loopStartB3.setBackgroundResource(R.drawable.button_rect_pre_bg);
			break;
		default:
			break;
		}
	}

	/**
	 * Repaints the loop panel's end row from sel2.
	 */
	private void changeLoopEndTask(int sel) {
		switch (sel) {
		case 0:
			loopEndB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
			loopEndB2.setBackgroundResource(R.drawable.button_rect_bg);
			loopEndB3.setBackgroundResource(R.drawable.button_rect_bg);
			break;
		case 1:
			loopEndB1.setBackgroundResource(R.drawable.button_rect_bg);
			loopEndB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
			loopEndB3.setBackgroundResource(R.drawable.button_rect_bg);
			break;
		case 2:
			loopEndB1.setBackgroundResource(R.drawable.button_rect_bg);
			loopEndB2.setBackgroundResource(R.drawable.button_rect_bg);
			loopEndB3.setBackgroundResource(R.drawable.button_rect_pre_bg);
			break;
		default:
			break;
		}
	}

	/**
	 * Repaints the delayed panel's start row from sel1.
	 */
	private void changeDelayedStartTask(int sel) {
		switch (sel) {
		case 0:
			delayedStartB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
			delayedStartB2.setBackgroundResource(R.drawable.button_rect_bg);
			delayedStartB3.setBackgroundResource(R.drawable.button_rect_bg);
			break;
		case 1:
			delayedStartB1.setBackgroundResource(R.drawable.button_rect_bg);
			delayedStartB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
			delayedStartB3.setBackgroundResource(R.drawable.button_rect_bg);
			break;
		case 2:
			delayedStartB1.setBackgroundResource(R.drawable.button_rect_bg);
			delayedStartB2.setBackgroundResource(R.drawable.button_rect_bg);
			delayedStartB3.setBackgroundResource(R.drawable.button_rect_pre_bg);
			break;
		default:
			break;
		}
	}

	/**
	 * Repaints the delayed panel's end row from sel2.
	 */
	private void changeDelayedEndTask(int sel) {
		switch (sel) {
		case 0:
			delayedEndB1.setBackgroundResource(R.drawable.button_rect_pre_bg);
			delayedEndB2.setBackgroundResource(R.drawable.button_rect_bg);
			delayedEndB3.setBackgroundResource(R.drawable.button_rect_bg);
			break;
		case 1:
			delayedEndB1.setBackgroundResource(R.drawable.button_rect_bg);
			delayedEndB2.setBackgroundResource(R.drawable.button_rect_pre_bg);
			delayedEndB3.setBackgroundResource(R.drawable.button_rect_bg);
			break;
		case 2:
			delayedEndB1.setBackgroundResource(R.drawable.button_rect_bg);
			delayedEndB2.setBackgroundResource(R.drawable.button_rect_bg);
			delayedEndB3.setBackgroundResource(R.drawable.button_rect_pre_bg);
			break;
		default:
			break;
		}
	}

	/**
	 * Re-labels the protect row for the device type. erelay has two actions, so the third button
	 * is hidden and a selection of 2 is pulled back to 1. For example, moving from erelay2 with
	 * index 2 selected leaves "close" highlighted. erelay2 shows all three. The row is then
	 * repainted from sel1.
	 */
	private void initProtectTask(String type) {
		switch (type) {
		case "erelay":
			if (sel1 == 2) {
				sel1 = 1;
			}
			protectStartB1.setText("打开");
			protectStartB2.setText("关闭");
			protectStartB3.setVisibility(View.GONE);
			break;
		case "erelay2":
			protectStartB1.setText("展开");
			protectStartB2.setText("停止");
			protectStartB3.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		changeProtectTask(sel1);
	}

	/**
	 * For erelay the third buttons are hidden, and indexes of 2 are reset to 0 (start) and 1
	 * (end), so the two rows start out on different actions. For example, sel1=2 and sel2=2 become
	 * 0 and 1.
	 */
	private void initSimpleTask(String type) {
		switch (type) {
		case "erelay":
			if (sel1 == 2) {
				sel1 = 0;
			}
			if (sel2 == 2) {
				sel2 = 1;
			}
			simpleStartB1.setText("打开");
			simpleStartB2.setText("关闭");
			simpleStartB3.setVisibility(View.GONE);
			simpleEndB1.setText("打开");
			simpleEndB2.setText("关闭");
			simpleEndB3.setVisibility(View.GONE);
			break;
		case "erelay2":
			simpleStartB1.setText("展开");
			simpleStartB2.setText("停止");
			simpleStartB3.setVisibility(View.VISIBLE);
			simpleEndB1.setText("展开");
			simpleEndB2.setText("停止");
			simpleEndB3.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		changeSimpleStartTask(sel1);
		changeSimpleEndTask(sel2);
	}

	/**
	 * Same labelling and clamping as initSimpleTask, applied to the delayed panel.
	 */
	private void initDelayedTask(String type) {
		switch (type) {
		case "erelay":
			if (sel1 == 2) {
				sel1 = 0;
			}
			if (sel2 == 2) {
				sel2 = 1;
			}
			delayedStartB1.setText("打开");
			delayedStartB2.setText("关闭");
			delayedStartB3.setVisibility(View.GONE);
			delayedEndB1.setText("打开");
			delayedEndB2.setText("关闭");
			delayedEndB3.setVisibility(View.GONE);
			break;
		case "erelay2":
			delayedStartB1.setText("展开");
			delayedStartB2.setText("停止");
			delayedStartB3.setVisibility(View.VISIBLE);
			delayedEndB1.setText("展开");
			delayedEndB2.setText("停止");
			delayedEndB3.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		changeDelayedStartTask(sel1);
		changeDelayedEndTask(sel2);
	}

	/**
	 * Same labelling and clamping as initSimpleTask, applied to the loop panel.
	 */
	private void initLoopTask(String type) {
		switch (type) {
		case "erelay":
			if (sel1 == 2) {
				sel1 = 0;
			}
			if (sel2 == 2) {
				sel2 = 1;
			}
			loopStartB1.setText("打开");
			loopStartB2.setText("关闭");
			loopStartB3.setVisibility(View.GONE);
			loopEndB1.setText("打开");
			loopEndB2.setText("关闭");
			loopEndB3.setVisibility(View.GONE);
			break;
		case "erelay2":
			loopStartB1.setText("展开");
			loopStartB2.setText("停止");
			loopStartB3.setVisibility(View.VISIBLE);
			loopEndB1.setText("展开");
			loopEndB2.setText("停止");
			loopEndB3.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		changeLoopStartTask(sel1);
		changeLoopEndTask(sel2);
	}

	/**
	 * Inserts a window while keeping the list sorted and free of overlaps, and returns false with
	 * a toast on any clash. An equal start clashes. An earlier-starting entry clashes if the new
	 * start is at or before its end, since touching counts. The first later-starting entry clashes
	 * if the new end reaches its start; otherwise the new window goes in before it.
	 */
	private boolean manageTimeList(int startTime, int endTime) {
		if (timeConditionList == null) {
			timeConditionList = new ArrayList<>();
		}
		int index = -1;
		// Example with [07:00-08:00, 10:00-11:00]. Adding 08:30-09:30 passes the first entry and
		// stops at the second with index 1, so it lands between them. Adding 08:00-09:00 is
		// rejected at the first entry.
		for (int i = 0; i < timeConditionList.size(); i++) {
			final TimeCondition timeCondition = timeConditionList.get(i);
			if (startTime == timeCondition.getStartTime()) {
				activity.showToast("选择的时间段和已有的有交叉，请重新选择");
				return false;
			} else if (startTime > timeCondition.getStartTime()) {
				if (startTime <= timeCondition.getEndTime()) {
					activity.showToast("选择的时间段和已有的有交叉，请重新选择");
					return false;
				} else {
					continue;
				}
			} else {
				if (endTime >= timeCondition.getStartTime()) {
					activity.showToast("选择的时间段和已有的有交叉，请重新选择");
					return false;
				} else {
					index = i;
					break;
				}
			}
		}
		TimeCondition condition = new TimeCondition();
		condition.setStartTime(startTime);
		condition.setEndTime(endTime);
		// No later-starting entry was found, so the window belongs at the end.
		if (index == -1) {
			timeConditionList.add(condition);
		} else {
			timeConditionList.add(index, condition);
		}

		// The whole row list is redrawn from the list instead of inserting one view, so the
		// on-screen order always follows the sorted list.
		timeLin.removeAllViews();
		for (int i = 0; i < timeConditionList.size(); i++) {
			final TimeCondition timeCondition = timeConditionList.get(i);
			timeLin.addView(addTimeView(timeCondition.getStartTime(), timeCondition.getEndTime()));
		}
		return true;
	}

	/**
	 * Removes the first window whose start and end both match, then redraws the rows. A null list
	 * is replaced by an empty one, and there is nothing to redraw.
	 */
	private void removeTimeList(int startTime, int endTime) {
		if (timeConditionList == null) {
			timeConditionList = new ArrayList<>();
			return;
		}

		for (int i = 0; i < timeConditionList.size(); i++) {
			final TimeCondition timeCondition = timeConditionList.get(i);
			if (startTime == timeCondition.getStartTime() && endTime == timeCondition.getEndTime()) {
				timeConditionList.remove(i);
				break;
			}
		}

		timeLin.removeAllViews();
		for (int i = 0; i < timeConditionList.size(); i++) {
			final TimeCondition timeCondition = timeConditionList.get(i);
			timeLin.addView(addTimeView(timeCondition.getStartTime(), timeCondition.getEndTime()));
		}
	}

	/**
	 * Builds the date picker on first call only. The start calendar is set to today then, and the
	 * picker opens on today's year, month and day. Later calls return the same dialog whatever
	 * arguments they pass.
	 */
	private DatePickerDialog getDatePickerDialog(DatePickerDialog.OnDateSetListener callBack, String title) {
		Calendar calendar = Calendar.getInstance();
		if (dpd == null) {
			startDateCalendar = Calendar.getInstance();
			dpd = DatePickerDialog.newInstance(callBack, new DatePickerDialog.CallBack() {
				@Override
				public void initView(View view) {
					// These views live in the custom layout set by setLayout below. They are
					// looked up each time the dialog builds its view, and the selection colours
					// are restored from the current fields.
					startDateTV = (TextView) view.findViewById(R.id.startDate);
					endDateTV = (TextView) view.findViewById(R.id.endDate);
					stepper = (SnappingStepper) view.findViewById(R.id.stepper);

					// Calendar months are 0-based, so 1 is added for display.
					startDateTV.setText(
							startDateCalendar.get(Calendar.YEAR) + "/" + (startDateCalendar.get(Calendar.MONTH) + 1)
									+ "/" + startDateCalendar.get(Calendar.DAY_OF_MONTH));
					startDateTV.setTextColor(0xfffe4343);
					dateSel = 0;
					// Once an end date exists, the end field is selected by default, so further
					// taps in the calendar edit the end.
					if (endDateCalendar != null) {
						endDateTV.setText(endDateCalendar.get(Calendar.YEAR) + "/"
								+ (endDateCalendar.get(Calendar.MONTH) + 1) + "/"
								+ endDateCalendar.get(Calendar.DAY_OF_MONTH));
						dateSel = 1;
						startDateTV.setTextColor(0xff000000);
						endDateTV.setTextColor(0xfffe4343);
					}
					// Restores the last chosen cycle into the stepper. A cycle of 0 or less is not
					// pushed.
					if (cycle > 0) {
						stepper.setValue(cycle);
					}

					startDateTV.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dateSel = 0;
							startDateTV.setTextColor(0xfffe4343);
							endDateTV.setTextColor(0xff000000);
						}
					});
					endDateTV.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dateSel = 1;
							startDateTV.setTextColor(0xff000000);
							endDateTV.setTextColor(0xfffe4343);
						}
					});
					// A new cycle value recomputes the highlighted days at once.
					stepper.setOnValueChangeListener(new SnappingStepperValueChangeListener() {
						@Override
						public void onValueChange(View view, int value) {
							cycle = value;
							initDate();
						}
					});
				}

				@Override
				public void dateChanged(int year, int monthOfYear, int dayOfMonth) {
					// monthOfYear is treated as 1-based here: it is shown as-is and reduced by 1
					// before going into a Calendar.
					String date = year + "/" + monthOfYear + "/" + dayOfMonth;
					if (dateSel == 0) {
						// The chosen start is checked against a copy of the end calendar, so both
						// carry the same time of day. A start equal to the end date is accepted,
						// and a later one is refused with no change.
						if (endDateCalendar != null) {
							Calendar currentCal = (Calendar) endDateCalendar.clone();
							currentCal.set(year, monthOfYear - 1, dayOfMonth);
							if (endDateCalendar.before(currentCal)) {
								activity.showToast("开始日期不能在结束日期之后！");
								return;
							}
						}
						startDateTV.setText(date);
						startDateCalendar.set(year, monthOfYear - 1, dayOfMonth);
					} else {
						// The candidate end takes the current time of day, and it is refused only
						// when it falls before the stored start.
						Calendar currentCal = Calendar.getInstance();
						currentCal.set(year, monthOfYear - 1, dayOfMonth);
						if (currentCal.before(startDateCalendar)) {
							activity.showToast("结束日期不能在开始日期之前！");
							return;
						}
						endDateTV.setText(date);
						if (endDateCalendar == null) {
							// The end calendar is created here on the first end pick. Until then
							// onDateSet will not commit.
							endDateCalendar = Calendar.getInstance();
						}
						endDateCalendar.set(year, monthOfYear - 1, dayOfMonth);
					}
					initDate();
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			// Days before today cannot be picked.
			dpd.setMinDate(Calendar.getInstance());
			dpd.setAccentColor(activity.getResources().getColor(R.color.dialog_blue));
			dpd.setLayout(R.layout.dialog_datepick_lay2);
			dpd.vibrate(true);
			dpd.setTitle(title);
		}

		return dpd;
	}

	/**
	 * Highlights every cycle-th day from start to end inclusive, and does nothing until both
	 * calendars exist. For example, with the start on day 1, the end on day 10 and cycle 3, days
	 * 1, 4, 7 and 10 are highlighted.
	 */
	private void initDate() {
		if (dpd == null) {
			return;
		}
		if (startDateCalendar == null || endDateCalendar == null) {
			return;
		}
		Calendar currentCal = endDateCalendar;
		if (currentCal == null) {
			currentCal = Calendar.getInstance();
		}
		List<Calendar> days = new ArrayList<>();
		// The step is at least 1 day, so a cycle of 0 or less cannot stall the loop. Each day is
		// cloned because the loop variable keeps being moved forward.
		for (Calendar day = (Calendar) startDateCalendar.clone(); !day.after(currentCal); day.add(Calendar.DAY_OF_MONTH, Math.max(1, cycle))) days.add((Calendar) day.clone());
		dpd.setHighlightedDays(days.toArray(new Calendar[0]));
	}

	/**
	 * Builds one row for a window stored as milliseconds since midnight. Hours come from whole
	 * 3,600,000 ms units and minutes from the remainder, and seconds are dropped. For example,
	 * 27,000,000 ms gives 07:30 and 28,800,000 ms gives 08:00. Values under 10 get a leading zero.
	 */
	public View addTimeView(final int startTime, final int endTime) {
		int h1 = startTime / (60 * 60 * 1000);
		int h2 = endTime / (60 * 60 * 1000);
		int m1 = (startTime - h1 * 60 * 60 * 1000) / (60 * 1000);
		int m2 = (endTime - h2 * 60 * 60 * 1000) / (60 * 1000);
		LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.times_item2, null);
		((TextView) view.findViewById(R.id.startTimeTV))
				.setText((h1 < 10 ? "0" + h1 : h1) + ":" + (m1 < 10 ? "0" + m1 : m1) + "  ~  "
						+ (h2 < 10 ? "0" + h2 : h2) + ":" + (m2 < 10 ? "0" + m2 : m2));
		ImageButton imageButton = (ImageButton) view.findViewById(R.id.imageButton2);
		imageButton.setVisibility(View.VISIBLE);
		// The delete button keeps the window's values rather than its position, so removal still
		// finds the right entry after the list has been re-sorted or redrawn.
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeTimeList(startTime, endTime);
			}
		});
		return view;
	}

	/**
	 * Built once. Its callback turns the chosen hours and minutes into milliseconds since
	 * midnight; for example 7:30 becomes 27,000,000. The end must be strictly later than the
	 * start, so a window cannot cross midnight. A parse failure shows a toast and returns true.
	 * Otherwise the result of manageTimeList is returned.
	 */
	private TimesPickerDialog getTimesPickerDialog() {
		if (timesPickerDialog == null) {
			timesPickerDialog = new TimesPickerDialog(activity, new TimesPickerDialog.CallBack() {

				@Override
				public boolean sure(int position, String startHour, String startMinute, String endHour,
						String endMinute) {
					int time1;
					int time2;
					try {
						int hour1 = Integer.parseInt(startHour);
						int minute1 = Integer.parseInt(startMinute);
						int hour2 = Integer.parseInt(endHour);
						int minute2 = Integer.parseInt(endMinute);
						time1 = hour1 * 60 * 60 * 1000 + minute1 * 60 * 1000;
						time2 = hour2 * 60 * 60 * 1000 + minute2 * 60 * 1000;
						if (time2 <= time1) {
							activity.showToast("结束时间必须要大于开始时间");
							return false;
						}
					} catch (Exception e) {
						e.printStackTrace();
						activity.showToast("选择时间失败，请再试一次");
						return true;
					}
					return manageTimeList(time1, time2);
				}

				@Override
				public boolean cancel(int position) {
					return true;
				}
			});
		}
		return timesPickerDialog;
	}

	/**
	 * Built once. Callers replace its callback before each show.
	 */
	private AddDelayedTimeDialog getAddDelayedTimeDialog() {
		if (addDelayedTimeDialog == null) {
			addDelayedTimeDialog = new AddDelayedTimeDialog(activity);
		}
		return addDelayedTimeDialog;
	}

	/**
	 * Built once and reused for every save. show() receives the model to present.
	 */
	public AutoTaskModelHintDialog getAutoTaskModelHintDialog() {
		if (autoTaskModelHintDialog == null) {
			autoTaskModelHintDialog = new AutoTaskModelHintDialog(activity);
		}
		return autoTaskModelHintDialog;
	}

	/**
	 * Offers the two device types. An id of "erelay" selects erelay and any other id selects
	 * erelay2. The panel for the current taskType is then re-labelled and its selections clamped.
	 * The entries are set only when the dialog is first built.
	 */
	private SingleSelectDialog getErelayDialog() {
		if (erelayDialog == null) {
			erelayDialog = new SingleSelectDialog(this);
			erelayDialog.setClicklistener(new SingleSelectDialog.ClickListenerInterface() {
				@Override
				public void doSure(CategoryBean category) {
					String id = category.getId();
					String name = category.getName();
					erelayDialog.dismiss();
					erelayTV.setText(name);
					if (id.equals("erelay")) {
						devType = "erelay";
					} else {
						devType = "erelay2";
					}
					switch (taskType) {
					case 1:
						initSimpleTask(devType);
						break;
					case 4:
						initDelayedTask(devType);
						break;
					case 3:
						initLoopTask(devType);
						break;
					case 0:
						initProtectTask(devType);
						break;

					default:
						break;
					}
				}
			});
			List<CategoryBean> list = new ArrayList<>();
			CategoryBean category = new CategoryBean();
			category.setId("erelay");
			category.setName("开关控制器");
			CategoryBean category2 = new CategoryBean();
			category2.setId("erelay2");
			category2.setName("双向控制器");
			list.add(category);
			list.add(category2);
			erelayDialog.setDatas(list);
		}
		return erelayDialog;
	}

	/**
	 * Offers three task kinds with example text set through setOwner. The choice is matched on the
	 * display name, since these entries get no id. It sets taskType to 1, 3 or 0, shows only the
	 * matching panel, and re-labels that panel for the current devType.
	 */
	private TaskTypeSelectDialog getTaskTypeDialog() {
		if (taskTypeDialog == null) {
			taskTypeDialog = new TaskTypeSelectDialog(this);
			taskTypeDialog.setClicklistener(new TaskTypeSelectDialog.ClickListenerInterface() {
				@Override
				public void doSure(CategoryBean category) {
					category.getId();
					String name = category.getName();
					taskTypeDialog.dismiss();
					taskTV.setText(name);
					switch (name) {
					case "简单":
						taskType = 1;
						simpleTaskLin.setVisibility(View.VISIBLE);
						delayedTaskLin.setVisibility(View.GONE);
						loopTaskLin.setVisibility(View.GONE);
						protectTaskLin.setVisibility(View.GONE);
						initSimpleTask(devType);
						break;
					case "循环":
						taskType = 3;
						simpleTaskLin.setVisibility(View.GONE);
						delayedTaskLin.setVisibility(View.GONE);
						loopTaskLin.setVisibility(View.VISIBLE);
						protectTaskLin.setVisibility(View.GONE);
						initLoopTask(devType);
						break;
					case "保护":
						taskType = 0;
						simpleTaskLin.setVisibility(View.GONE);
						delayedTaskLin.setVisibility(View.GONE);
						loopTaskLin.setVisibility(View.GONE);
						protectTaskLin.setVisibility(View.VISIBLE);
						initProtectTask(devType);
						break;
					default:
						break;
					}
				}
			});
			List<CategoryBean> list = new ArrayList<>();
			CategoryBean category1 = new CategoryBean();
			category1.setName("简单");
			category1.setOwner("(例:加温控制器 在7:00打开，8:00关闭)");
			CategoryBean category2 = new CategoryBean();
			category2.setName("循环");
			category2.setOwner("(例:加温控制器，在7:00~8:00期间，打开10分钟关闭10分钟，循环执行)");
			CategoryBean category3 = new CategoryBean();
			category3.setName("保护");
			category3.setOwner("(例:加温控制器，在7:00~8:00期间，保持关闭)");
			list.add(category1);
			list.add(category2);
			list.add(category3);
			taskTypeDialog.setDatas(list);
		}
		return taskTypeDialog;
	}
}
