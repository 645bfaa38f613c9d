package com.app.garbelia.views;

import android.view.View;

/**
 * Implemented by views that accept an empty view through both a public and an internal setter.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Sets the empty view.
	 * 
	 * @param emptyView  View to use as the empty view
	 */
	public void setEmptyView(View emptyView);

	/**
	 * Sets the empty view internally.
	 *
	 * @param emptyView  View to use as the empty view
	 */
	public void setEmptyViewInternal(View emptyView);
}
