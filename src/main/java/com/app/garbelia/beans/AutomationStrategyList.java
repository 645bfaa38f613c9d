/*
 * Holds a list of AutomationStrategy objects, each parameterized with a list of DelayTask; the
 * list is null until it is set.
 */
package com.app.garbelia.beans;

import java.util.List;

public class AutomationStrategyList {

	private List<AutomationStrategy<List<DelayTask>>> strategies;

	public List<AutomationStrategy<List<DelayTask>>> getStrategies() {
		return strategies;
	}

	public void setStrategies(
			List<AutomationStrategy<List<DelayTask>>> strategies) {
		this.strategies = strategies;
	}
	
	
}
