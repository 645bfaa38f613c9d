/*
 * Reports the outcome of a relay command to the supplied Handler as a Message. Its obj is the
 * component bean, and arg2 is the device's list position. A non-empty result string is parsed as
 * JSON. When its result is OK, what is 12302 for action "1" and 12303 otherwise. Every other
 * outcome sends 12301.
 */
package com.app.adds;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.garbelia.beans.ComponentBaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 控制继电器
 */
public class ErelayAction {
	private Context mContext;
	private Handler mHandler;
	private ComponentBaseBean componentBaseBean;
    private String action;
	/**
	 * List position of the device, copied into arg2 so the receiver can find the row to update.
	 */
	private int pos = 0;
    private String oldStatus;

	public ErelayAction(Context context, Handler handler, int pos,
                        ComponentBaseBean componentBaseBean1, String action1) {
		super();
		mContext = context;
		mHandler = handler;
		componentBaseBean = componentBaseBean1;
		this.pos = pos;
		action = action1;
	}

	protected String action(Object... params) {
		MyLog.out(getClass(), "");
		String ret = "";
		if (ret != null && !"".equals(ret)) {
			try {
				JSONObject jo = new JSONObject(ret);
				String result = jo.getString("result");
				if ("OK".equals(result)) {
					// 发送消息到handle
					Message msg = new Message();// 发送消息到主线程
					msg.arg1 = Integer.getInteger(oldStatus);// 原先状态
					msg.obj = this.componentBaseBean;
					msg.arg2 = pos;// 设备的位置

					if (action.equals("1")) {
						msg.what = 12302;// "开"
						mHandler.sendMessage(msg);
					} else {
						msg.what = 12303;// "停"
						mHandler.sendMessage(msg);
					}

					return "error";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		// 远程控制失败！
		Message msg = Message.obtain();
		if (oldStatus != null) {
			msg.arg1 = Integer.parseInt(oldStatus);// 原先状态
		}
		msg.obj = this.componentBaseBean;
		msg.arg2 = pos;// 设备的位置

		msg.what = 12301;
		mHandler.sendMessage(msg);
		return "error";
	}
}
