/*
 * Holds a component's serial number, its smart gate's serial number and an integer action status,
 * set and read through plain accessors with no checks. The fields are package-private, so classes
 * in this package can also access them directly.
 */
package com.app.garbelia.beans;

/**
 * 组件通用信息类
 *
 */
public class ComponentBaseBean {

	/** 组件的SN*/
	String componentSN;
	/** 组件的SmartgateSN*/
	String smartgateSN;
	
	/** 组件动作类型 */
	int actionStatus;

	public String getComponentSN() {
		return componentSN;
	}

	public void setComponentSN(String componentSN) {
		this.componentSN = componentSN;
	}

	public String getSmartgateSN() {
		return smartgateSN;
	}

	public void setSmartgateSN(String smartgateSN) {
		this.smartgateSN = smartgateSN;
	}

	public int getActionStatus() {
		return actionStatus;
	}

	public void setActionStatus(int actionStatus) {
		this.actionStatus = actionStatus;
	}
	
	
}
