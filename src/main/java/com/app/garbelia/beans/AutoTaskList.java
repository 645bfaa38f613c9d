/*
 * A plain data holder for one automation strategy: an id, an active flag, a list of AutoTask
 * entries and push settings. Its getters and setters store and return values as given, with no
 * other logic.
 */
package com.app.garbelia.beans;

import java.util.List;

public class AutoTaskList {

	private boolean is_active;

	/**
	 * This is null until it is set, and the getter returns the stored list itself.
	 */
	private List<AutoTask> strategy_body;

	private String strategy_id;

	private String push_type;

	private boolean push_result;

	public List<AutoTask> getStrategy_body() {
		return strategy_body;
	}

	public void setStrategy_body(List<AutoTask> strategy_body) {
		this.strategy_body = strategy_body;
	}

	public String getStrategy_id() {
		return strategy_id;
	}

	public void setStrategy_id(String strategy_id) {
		this.strategy_id = strategy_id;
	}

	public boolean isIs_active() {
		return is_active;
	}

	public void setIs_active(boolean is_active) {
		this.is_active = is_active;
	}

	public String getPush_type() {
		return push_type;
	}

	public void setPush_type(String push_type) {
		this.push_type = push_type;
	}

	public boolean isPush_result() {
		return push_result;
	}

	public void setPush_result(boolean push_result) {
		this.push_result = push_result;
	}


}
