/*
 * Wraps a list of AutoTaskList strategies, which is null until setStrategies is called; there is
 * no other logic.
 */
package com.app.garbelia.beans;

import java.util.List;

public class AutoTasks {

	private List<AutoTaskList> strategies;

	public List<AutoTaskList> getStrategies() {
		return strategies;
	}

	public void setStrategies(List<AutoTaskList> strategies) {
		this.strategies = strategies;
	}


}
