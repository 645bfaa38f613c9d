package com.app.farmwork.views.FlowView;

/**
 * 当前FlowLayout中View是否选中，通过此接口在FlowLayout中调用BaseAdapter实现类的代码设置
 */
public interface OnInitSelectedPosition {

	/**
	 * 当前View位置是否为默认选中项
	 * @param position
	 * @return
	 */
	public boolean isSelectedPosition(int position);
}
