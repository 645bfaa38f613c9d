package com.app.farmwork.Beans;

/**
 * Category list reply of the trace server, read by HttpUtil.
 */
public class CategoryListBean {
}
