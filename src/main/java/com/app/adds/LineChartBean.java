/*
 * Holds line chart data: a list of lines, each a list of points, plus the x-axis labels.
 */
package com.app.adds;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.PointValue;

public class LineChartBean {
	private List<List<PointValue>> lineList;//线
	private  List<AxisValue> axisValueList;//x轴值
	public List<List<PointValue>> getLineList() {
		return lineList;
	}
	/**
	 * Appends a line rather than replacing the list, and creates the list on first use.
	 * getLineList returns null until this has been called.
	 */
	public void setLine(List<PointValue> pointValueList) {
		if (this.lineList == null) {
			this.lineList = new ArrayList<>();
		}
		this.lineList.add(pointValueList);
	}
	public List<AxisValue> getAxisValueList() {
		return axisValueList;
	}
	public void setAxisValueList(List<AxisValue> axisValueList) {
		this.axisValueList = axisValueList;
	}
	
	
	
}
