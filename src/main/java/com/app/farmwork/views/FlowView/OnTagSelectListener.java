/*
 * Receives the selected positions after each single- or multi-mode tap.
 */
package com.app.farmwork.views.FlowView;

import java.util.List;

public interface OnTagSelectListener {

	void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
