/*
 * Called on a tag tap while the layout is in no-selection mode.
 */
package com.app.farmwork.views.FlowView;

import android.view.View;

public interface OnTagClickListener {

	public void onItemClick(FlowTagLayout parent, View view, int position);
}
