/*
 * Maps device online, relay state and curtain state strings to drawable resource ids for status
 * and control icons.
 */
package com.app.adds;

import com.garbelia.shed.R;

/*
 * 获取图片类
 */
public class GetImage {
	/**
	 * 在线状态的图片
	 */
	public static int getOnlineImage(String onlineType) {
		// Only the exact text "online" counts as online. A null argument throws
		// NullPointerException.
		if (onlineType.equals("online")) {
			return R.drawable.bg_online;// 在线
		} else {
			return R.drawable.bg_unonline;// 未在线
		}
	}
	public static int getErelayStatusImage(String status) {
			// Null and "0" both mean off. Any other text gives the open image.
			if (status==null || status.equals("0")){
				return R.drawable.state_close;
			}else{
				return R.drawable.state_open;
			}
	}
	public static int getErelayActionImage(String status) {
		if (status==null || status.equals("0")){
			return R.drawable.but_close;
		}else{
			return R.drawable.but_open;
		}
	}
	//展开 0 停止 1 收拢 2	 10超时
	public static int getErelay2ActionImage(String status,String act) {
		if (status==null || status.equals("2")){
			if(act.equals("forward")){
				return R.drawable.but_up1;
			}else if(act.equals("stop")){
				return R.drawable.but_stop2;
			}else{
				return R.drawable.but_down1;
			}
		}else if (status.equals("0")){
			if(act.equals("forward")){
				return R.drawable.but_up2;
			}else if(act.equals("stop")){
				return R.drawable.but_stop1;
			}else{
				return R.drawable.but_down1;
			}
		}else{
			if(act.equals("forward")){
				return R.drawable.but_up1;
			}else if(act.equals("stop")){
				return R.drawable.but_stop1;
			}else{
				return R.drawable.but_down2;
			}
		}

	}
}
