/*
 * Pairs an alarm event with a selection flag that starts false, for list rows that can be marked.
 */
package com.app.adds;

import com.app.garbelia.beans.DBAlarmEvent;

public class EventBean {
	private DBAlarmEvent alarmEvent;
	private boolean isSel = false;/* 是否被选择 */

	public DBAlarmEvent getAlarmEvent() {
		return alarmEvent;
	}

	public void setAlarmEvent(DBAlarmEvent alarmEvent) {
		this.alarmEvent = alarmEvent;
	}

	public boolean isSel() {
		return isSel;
	}

	public void setSel(boolean isSel) {
		this.isSel = isSel;
	}

}
