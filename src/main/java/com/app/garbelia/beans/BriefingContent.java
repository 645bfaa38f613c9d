/*
 * Holds summary figures for one measured value: day, night and overall averages, the day-night
 * difference, max and min, plus type, name and unit labels. The label setters return this, so
 * calls can be chained as in new BriefingContent().setType(t).setName(n).setUnit(u), while the
 * numeric setters return void. Every number is a boxed Double, so any of them is null until set
 * and must be checked before unboxing.
 */
package com.app.garbelia.beans;

public class BriefingContent {
	private Double day_avg;
	private Double day_night_diff;
	private Double night_avg;
	private Double max;
	private Double min;
	private Double avg;
	private String type;
	private String name;
	private String unit;

	public String getType() {
		return type;
	}

	public BriefingContent setType(String type) {
		this.type = type;
		return this;
	}

	public String getName() {
		return name;
	}

	public BriefingContent setName(String name) {
		this.name = name;
		return this;
	}

	public String getUnit() {
		return unit;
	}

	public BriefingContent setUnit(String unit) {
		this.unit = unit;
		return this;
	}

	/**
	 * These four averages with s1 and s2 suffixes are stored and returned like the others, with no
	 * link to day_avg or night_avg.
	 */
	private Double day_avg_s1;
	private Double day_avg_s2;
	private Double night_avg_s1;
	private Double night_avg_s2;
	public Double getDay_avg() {
		return day_avg;
	}
	public void setDay_avg(Double day_avg) {
		this.day_avg = day_avg;
	}
	public Double getNight_avg() {
		return night_avg;
	}
	public void setNight_avg(Double night_avg) {
		this.night_avg = night_avg;
	}
	/**
	 * The difference is stored as given; nothing here computes it from day_avg and night_avg.
	 */
	public Double getDay_night_diff() {
		return day_night_diff;
	}
	public void setDay_night_diff(Double day_night_diff) {
		this.day_night_diff = day_night_diff;
	}
	public Double getMax() {
		return max;
	}
	public void setMax(Double max) {
		this.max = max;
	}
	public Double getMin() {
		return min;
	}
	public void setMin(Double min) {
		this.min = min;
	}
	public void setAvg(Double avg) {
		this.avg = avg;
	}
	public Double getAvg() {
		return avg;
	}
	public Double getDay_avg_s1() {
		return day_avg_s1;
	}
	public void setDay_avg_s1(Double day_avg_s1) {
		this.day_avg_s1 = day_avg_s1;
	}
	public Double getDay_avg_s2() {
		return day_avg_s2;
	}
	public void setDay_avg_s2(Double day_avg_s2) {
		this.day_avg_s2 = day_avg_s2;
	}
	public Double getNight_avg_s1() {
		return night_avg_s1;
	}
	public void setNight_avg_s1(Double night_avg_s1) {
		this.night_avg_s1 = night_avg_s1;
	}
	public Double getNight_avg_s2() {
		return night_avg_s2;
	}
	public void setNight_avg_s2(Double night_avg_s2) {
		this.night_avg_s2 = night_avg_s2;
	}

}
