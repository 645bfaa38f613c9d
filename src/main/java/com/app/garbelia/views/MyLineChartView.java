/*
 * Wraps a hellocharts LineChartView and builds its data: one cubic line per point list, a bottom X
 * axis from the given labels, a left Y axis, and optionally a right Y axis. Style setters and
 * setColorMap must be called before initView, which stores the Y range and builds all chart data.
 * The reset* methods then restyle the existing lines and set the maximum and visible viewports
 * from minValue, maxValue and the number of X labels. Every method after the constructor except
 * initView reads mLineData or the stored range, so initView must run first.
 */
package com.app.garbelia.views;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.app.adds.MyLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.formatter.SimpleAxisValueFormatter;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class MyLineChartView {
	private LineChartView mLineChartView;
	private LineChartData mLineData;
	/**
	 * Each inner list becomes one Line; its position in this list is the key looked up in
	 * colorMap.
	 */
	private List<List<PointValue>> lineList;
	private List<AxisValue> axisValueList;
	private Boolean hasPointsBool = true;
	private Boolean hasLabelBool = true;
	private Boolean zoomEnabled = true;
	private int zoomMaxInt = 30;
	private int pointSize = 2;
	/**
	 * Stored by initView; minValue and maxValue become the bottom and top of every viewport built
	 * by the reset methods.
	 */
	private int maxY,minValue,maxValue,minY;
	private Boolean isRightY = false;
	/**
	 * Maps a line index to its colour; indexes missing from the map use the colour passed to
	 * initView.
	 */
	private Map<Integer,Integer> colorMap;

	public void setColorMap(Map<Integer, Integer> colorMap) {
		this.colorMap = colorMap;
	}

	public MyLineChartView(List<List<PointValue>> lineList,List<AxisValue> axisValueList,LineChartView mLineChartView){
		this.mLineChartView = mLineChartView;
		this.lineList = lineList;
		this.axisValueList = axisValueList;
	}

	public Boolean getRightY() {
		return isRightY;
	}

	public void setRightY(Boolean rightY) {
		isRightY = rightY;
	}

	public void setPointSize(int pointSize) {
		this.pointSize = pointSize;
	}

	public void setZoomEnabled(Boolean zoomEnabled) {
		this.zoomEnabled = zoomEnabled;
	}

	public void setZoomMaxInt(int zoomMaxInt) {
		this.zoomMaxInt = zoomMaxInt;
	}

	public void setHasPointsBool(Boolean hasPointsBool) {
		this.hasPointsBool = hasPointsBool;
	}

	public void setHasLabelBool(Boolean hasLabelBool) {
		this.hasLabelBool = hasLabelBool;
	}

	/**
	 * Records the range and builds the chart in one step, then returns this for chaining. minY is
	 * only stored, while maxY and maxValue also set the Y-axis label width.
	 */
	public MyLineChartView initView(int minY,int maxY,int maxValue,int minValue,int color,String name){
		this.minY = minY;
		this.maxY = maxY;
		this.maxValue = maxValue;
		this.minValue = minValue;
		setLinesDatas(maxY,maxValue, color,name);
		return this;
	}

	/**
	 * Reused across calls and cleared first, so calling initView again replaces the lines rather
	 * than adding to them.
	 */
	List<Line> lines = new ArrayList<>();
	private void setLinesDatas(int maxY,int maxValue, int color, String name){
		lines.clear();
		for (int i = 0; i < lineList.size(); i++) {
			List<PointValue> mPointValues = lineList.get(i);
			Line mLine = new Line(mPointValues);
			mLine.setStrokeWidth(1);
			if(colorMap!=null&&colorMap.containsKey(i)){
				mLine.setPointColor(colorMap.get(i));
				mLine.setColor(colorMap.get(i));
			}else {
				mLine.setPointColor(color);
				mLine.setColor(color);
			}
			mLine.setShape(ValueShape.CIRCLE);
			mLine.setHasLines(true);
			mLine.setHasPoints(hasPointsBool);
			mLine.setPointRadius(pointSize);
			mLine.setCubic(true);
			mLine.setFilled(false);
			// Labels appear only on a value the user has selected, and only when hasLabelBool is
			// true.
			mLine.setHasLabelsOnlyForSelected(true);
			mLine.setHasLabels(hasLabelBool);
			lines.add(mLine);
		}

		mLineData = new LineChartData(lines);
		// The base value applies only to filled areas; every line here is set unfilled.
		mLineData.setBaseValue(Float.NEGATIVE_INFINITY);
		mLineData.setValueLabelBackgroundAuto(false);
		mLineData.setValueLabelBackgroundColor(Color.TRANSPARENT);
		mLineData.setValueLabelBackgroundEnabled(true);
		mLineData.setValueLabelsTextColor(color);
		mLineData.setValueLabelTextSize(8);
		mLineData.setValueLabelTypeface(Typeface.SANS_SERIF);

		//设置X轴
		Axis axisX = new Axis().setHasLines(true);
		axisX.setTextColor(Color.GRAY);
		axisX.setValues(axisValueList);
		axisX.setMaxLabelChars(7);
		axisX.setName(name);
		axisX.setTextColor(color);
		axisX.setTextSize(7);
		//设置Y轴
		Axis axisYLeft = new Axis().setHasLines(true);
		axisYLeft.setTextColor(Color.GRAY);

		// Example: maxY 1000 has four digits, so labels allow 7 characters; with maxY 100 and
		// maxValue 85 they allow 2+3 = 5.
		if((""+maxY).length()>3){
			axisYLeft.setMaxLabelChars(7);
		}else {
			axisYLeft.setMaxLabelChars((""+maxValue).length()+3);
		}
		axisYLeft.setTextSize(10);

		mLineData.setAxisXBottom(axisX);
		mLineData.setAxisYLeft(axisYLeft);
		// The right axis is built only if setRightY(true) was called before initView.
		if(isRightY) {
			Axis axisYRight = new Axis().setHasLines(true);
			axisYRight.setTextColor(Color.BLACK);
			if((""+maxY).length()>3){
				axisYRight.setMaxLabelChars(7);
			}else {
				axisYRight.setMaxLabelChars((""+maxValue).length()+3);
			}
			axisYRight.setTextSize(10);
			List<AxisValue> valueList=new ArrayList<>();
			// Produces 24 fixed entries at positions -40 to 190 in steps of 10, each labelled ten
			// times its position (-400 up to 1900).
			for (int i = -40; i < 200; i+=10) {
				AxisValue value = new AxisValue(i);
				value.setLabel(""+(i*10));
				valueList.add(value);
			}
			axisYRight.setValues(valueList);
			MyLog.err("-===="+valueList.size());
			mLineData.setAxisYRight(axisYRight);
		}
		//给折线图设置数据
		mLineChartView.setLineChartData(mLineData);
		mLineChartView.setZoomEnabled(zoomEnabled);
		mLineChartView.setInteractive(true);
		mLineChartView.setValueSelectionEnabled(true);
	}

	/**
	 * Uses the same rectangle for the maximum and the current viewport, so the visible area
	 * already covers the whole allowed range.
	 */
	public void resetViewport(int top,int bottom,int left,int right){
		// Copying the current maximum viewport keeps any side not overwritten below, although all
		// four are set here.
		Viewport v = new Viewport(mLineChartView.getMaximumViewport());
		v.top = top;
		v.bottom = bottom;
		v.left = left; // 设置左边显示的点下标值
		v.right = right;
		mLineChartView.setMaximumViewport(v);
		mLineChartView.setCurrentViewport(v);
	}

	/**
	 * Allows the full X range from 0 to the label count but first shows only an opening window,
	 * animated into view, with horizontal-only zoom when enabled.
	 */
	public void resetViewport(){
		Viewport v = new Viewport(mLineChartView.getMaximumViewport());
		v.left = 0; // 设置左边显示的点下标值
		v.bottom = minValue;
		v.top = maxValue;
		v.right = axisValueList.size();
		mLineChartView.setMaximumViewport(v);
		Viewport v1 = new Viewport(mLineChartView.getMaximumViewport());
		v1.left = 0; // 设置左边显示的点下标值
		v1.bottom = minValue;
		v1.top = maxValue;
		// Example: 30 labels show 0 to 12 at first; 8 labels show 0 to 8, which is everything.
		if(axisValueList.size()>10){
			v1.right = 12;
		}else{
			v1.right = axisValueList.size();
		}

		// Animates over 2000 ms from the current viewport to the opening window.
		mLineChartView.setCurrentViewportWithAnimation(v1, 2000);
		mLineChartView.setZoomEnabled(zoomEnabled);
		// The zoom type and limit are only applied when zooming is on; zoomMaxInt defaults to 30.
		if(zoomEnabled) {
			mLineChartView.setZoomType(ZoomType.HORIZONTAL);
			mLineChartView.setMaxZoom(zoomMaxInt);
		}
		mLineChartView.setValueSelectionEnabled(true);
	}

	/**
	 * Draws thicker strokes (2) with smaller points (radius 1), and shows the whole X range at
	 * once instead of an opening window.
	 */
	public void resetMaxViewport(){
		for (Line line:mLineData.getLines()){
			line.setStrokeWidth(2);
			line.setShape(ValueShape.CIRCLE);
			line.setHasLines(true);
			line.setHasPoints(hasPointsBool);
			line.setPointRadius(1);
			line.setCubic(true);
			line.setFilled(false);
			line.setHasLabels(hasLabelBool);
			line.setHasLabelsOnlyForSelected(true);
		}
		//设置最大的显示框架
		Viewport v = new Viewport(mLineChartView.getMaximumViewport());
		v.left = 0; // 设置左边显示的点下标值
		v.bottom = minValue;
		v.top = maxValue;
		v.right = axisValueList.size();
		mLineChartView.setMaximumViewport(v);
		// 设置初始化viewport,最初窗口中显示的数据
		Viewport v1 = new Viewport(mLineChartView.getMaximumViewport());
		v1.left = 0; // 设置左边显示的点下标值
		v1.bottom = minValue;
		v1.top = maxValue;
		v1.right = axisValueList.size();
		mLineChartView.setCurrentViewportWithAnimation(v1, 2000);
		mLineChartView.setZoomEnabled(zoomEnabled);
		if(zoomEnabled) {
			mLineChartView.setZoomType(ZoomType.HORIZONTAL);
			mLineChartView.setMaxZoom(zoomMaxInt);
		}
		mLineChartView.setValueSelectionEnabled(true);
	}

	/**
	 * Puts back the stroke width and point radius from initView, then shows the whole X range just
	 * as resetMaxViewport does.
	 */
	public void resetFullViewport(){
		for (Line line:mLineData.getLines()){
			line.setStrokeWidth(1);
			line.setShape(ValueShape.CIRCLE);
			line.setHasLines(true);
			line.setHasPoints(hasPointsBool);
			line.setPointRadius(pointSize);
			line.setCubic(true);
			line.setFilled(false);
			line.setHasLabelsOnlyForSelected(true);
			line.setHasLabels(hasLabelBool);
		}
		//设置最大的显示框架
		Viewport v = new Viewport(mLineChartView.getMaximumViewport());
		v.left = 0; // 设置左边显示的点下标值
		v.bottom = minValue;
		v.top = maxValue;
		v.right = axisValueList.size();
		mLineChartView.setMaximumViewport(v);
		// 设置初始化viewport,最初窗口中显示的数据
		Viewport v1 = new Viewport(mLineChartView.getMaximumViewport());
		v1.left = 0; // 设置左边显示的点下标值
		v1.bottom = minValue;
		v1.top = maxValue;
		v1.right = axisValueList.size();
		mLineChartView.setCurrentViewportWithAnimation(v1, 2000);
		mLineChartView.setZoomEnabled(zoomEnabled);
		if(zoomEnabled) {
			mLineChartView.setZoomType(ZoomType.HORIZONTAL);
			mLineChartView.setMaxZoom(zoomMaxInt);
		}
		mLineChartView.setValueSelectionEnabled(true);
	}

	/**
	 * Sets stroke 1 and point radius 2, then falls back to the opening window of resetViewport(),
	 * which shows at most 12 positions when there are more than 10 labels.
	 */
	public void resetMinViewport(){
		for (Line line:mLineData.getLines()){
			line.setStrokeWidth(1);
			line.setShape(ValueShape.CIRCLE);
			line.setHasLines(true);
			line.setHasPoints(hasPointsBool);
			line.setPointRadius(2);
			line.setCubic(true);
			line.setFilled(false);
			line.setHasLabelsOnlyForSelected(true);
			line.setHasLabels(hasLabelBool);
		}
		resetViewport();
	}

	/**
	 * Passes the listener straight to the chart view, where it receives the chart's touch events.
	 */
	public void setTouchListener(View.OnTouchListener listener){
		mLineChartView.setOnTouchListener(listener);
	}





	/**
	 * Defers all formatting to the base formatter and logs the character count it returns.
	 */
	class MyFormatter extends SimpleAxisValueFormatter{

		@Override
		public int formatValueForManualAxis(char[] formattedValue, AxisValue axisValue) {
			int s = super.formatValueForManualAxis(formattedValue, axisValue);
			MyLog.err("-== "+s);
			return s;
		}

		@Override
		public int formatValueForAutoGeneratedAxis(char[] formattedValue, float value, int autoDecimalDigits) {
			int s = super.formatValueForAutoGeneratedAxis(formattedValue, value, autoDecimalDigits);
			MyLog.err("-=+ "+s);
			return s;
		}
	}
}
