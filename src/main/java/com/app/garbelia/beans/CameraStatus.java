/*
 * Public fields for one camera status entry: an icon id, text, a value and a button icon.
 */
package com.app.garbelia.beans;

public class CameraStatus {
	
	public int iconResId;
	public String text;
	public String val;
	public int btn_icon;
}
