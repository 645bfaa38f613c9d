/*
 * Empty subclass of the address selector's BaseBean; it adds no fields or behaviour.
 */
package com.app.farmwork.Beans;

import chihane.jdaddressselector.BaseBean;

public class ProductBean extends BaseBean {
}
