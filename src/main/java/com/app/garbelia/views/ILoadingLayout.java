package com.app.garbelia.views;

/**
 * Contract for a loading header or footer that reports its size and refresh state and reacts to
 * pulling.
 */
public interface ILoadingLayout {

	/**
	 * 获得内容区域的大小
	 * 
	 * @return
	 */
	public int getContentSize();

	/**
	 * 获得刷新的状态
	 * @return 状态
	 */
	public State getState();

	/**
	 * 拉动时调用
	 * 
	 * @param scaleOfLayout
	 *            拉动的比例
	 */
	public void onPull(float scaleOfLayout);

	/**
	 * 设置刷新状态，如刷新中，刷新结束～
	 * @param state 状态
	 */
	public void setState(State state);

	/**
	 * LOADING is deprecated. The remaining states cover reset, pulling, release, refreshing and no
	 * more data.
	 */
	public static enum State {
		/**
		 * 初始状态．
		 */
		NONE,
		/**
		 * 重置
		 */
		RESET,
		/**
		 * 下拉刷新
		 */
		PULL_TO_REFRESH,
		/**
		 * 释放刷新
		 */
		RELEASE_TO_REFRESH,
		/**
		 * 刷新中
		 */
		REFRESHING,
		/**
		 * 加载中
		 */
		@Deprecated
		LOADING,
		/**
		 * 没有更多数据
		 */
		NO_MORE_DATA
	}
}
