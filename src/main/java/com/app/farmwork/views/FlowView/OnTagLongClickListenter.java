/*
 * Called on a long press; setting one makes the layout consume it.
 */
package com.app.farmwork.views.FlowView;

import android.view.View;

public interface OnTagLongClickListenter {

	public void onItemLongClick(FlowTagLayout parent, View view, int position);
}
