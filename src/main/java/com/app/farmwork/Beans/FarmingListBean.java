package com.app.farmwork.Beans;

/**
 * Farming list reply of the trace server, read by HttpUtil.
 */
public class FarmingListBean {
}
