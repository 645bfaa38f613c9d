/*
 * Describes one measured series by type, name and unit, plus its list of BriefingRecordData
 * points. The label setters return this for chaining, and datas is null until it is set.
 */
package com.app.garbelia.beans;

import java.util.List;

public class BriefingRecord {

	private String type;
	private String name;
	private String unit;
	private List<BriefingRecordData> datas;

	public String getType() {
		return type;
	}

	public BriefingRecord setType(String type) {
		this.type = type;
		return this;
	}

	public String getName() {
		return name;
	}

	public BriefingRecord setName(String name) {
		this.name = name;
		return this;
	}

	public String getUnit() {
		return unit;
	}

	public BriefingRecord setUnit(String unit) {
		this.unit = unit;
		return this;
	}

	public List<BriefingRecordData> getDatas() {
		return datas;
	}

	public void setDatas(List<BriefingRecordData> datas) {
		this.datas = datas;
	}
}
