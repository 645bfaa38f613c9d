/*
 * Holds one alarm event as flat fields: identity and classification strings, three serial numbers,
 * the gateway name, the user, a read flag, a state and the event time. beread and event_state have
 * only setters; every other field has a getter and a setter, and there is no logic.
 */
package com.app.garbelia.beans;

import java.util.Date;

/**
 * One alarm event as AlarmEventJson builds it from the server's event list. event_date is the
 * server's GMT time; beread is 0 for unread.
 */
public class DBAlarmEvent {
	/**
	 * No getter is declared, so nothing reads the flag back through this class.
	 */
	private byte beread;
	/**
	 * Like beread, it is write-only within this class.
	 */
	private String event_state;
	private String detail;
	private String event_id;
	private String event_level;
	private String event_type;
	private String event_name;
	private String sn;
	private String device_sn;
	private String smartgate_sn;
	private String smartgate_name;
	private String user_name;
	/**
	 * Kept in GMT as stored; ShowEventDetailActivity converts it to the device zone only for
	 * display.
	 */
	private Date event_date;

	public void setBeread(byte beread) {
		this.beread = beread;
	}

	public void setEvent_state(String event_state) {
		this.event_state = event_state;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getEvent_id() {
		return event_id;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public String getEvent_level() {
		return event_level;
	}

	public void setEvent_level(String event_level) {
		this.event_level = event_level;
	}

	public String getEvent_type() {
		return event_type;
	}

	public void setEvent_type(String event_type) {
		this.event_type = event_type;
	}

	public String getEvent_name() {
		return event_name;
	}

	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getDevice_sn() {
		return device_sn;
	}

	public void setDevice_sn(String device_sn) {
		this.device_sn = device_sn;
	}

	public String getSmartgate_sn() {
		return smartgate_sn;
	}

	public void setSmartgate_sn(String smartgate_sn) {
		this.smartgate_sn = smartgate_sn;
	}

	public String getSmartgate_name() {
		return smartgate_name;
	}

	public void setSmartgate_name(String smartgate_name) {
		this.smartgate_name = smartgate_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public Date getEvent_date() {
		return event_date;
	}

	/**
	 * Stores the Date reference itself, so later changes to the passed Date also show here.
	 */
	public void setEvent_date(Date event_date) {
		this.event_date = event_date;
	}
}
