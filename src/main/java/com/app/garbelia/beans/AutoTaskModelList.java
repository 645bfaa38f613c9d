/*
 * Wraps a list of AutoTaskModel entries as strategyTemplets; the list is null until it is set and
 * is returned as stored.
 */
package com.app.garbelia.beans;

import java.util.List;

public class AutoTaskModelList {

	private List<AutoTaskModel> strategyTemplets;

	public List<AutoTaskModel> getStrategyTemplets() {
		return strategyTemplets;
	}

	public void setStrategyTemplets(List<AutoTaskModel> strategyTemplets) {
		this.strategyTemplets = strategyTemplets;
	}


	
}
