/*
 * Reports the outcome of a curtain (double relay) command to a Handler. One Message is filled up
 * front with the old status in arg1, the component in obj and the list position in arg2. Only the
 * what code differs between outcomes. An OK result selects 22303, 22302 or 22304 by action and
 * returns a success text naming the action. Anything else sends 22301 and returns "error".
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
public class ErelayDoubleAction {
	private Context mContext;
	private Handler mHandler;
    private String devuuid;
	private ComponentBaseBean componentBaseBean;
    private String action;
    private String oldStatus;
	private int pos = 0;

	public ErelayDoubleAction(Context context, Handler handler,String devuuid,int pos,
                              ComponentBaseBean componentBaseBean1, String action,String status_old) {
		super();
		mContext = context;
		mHandler = handler;
		componentBaseBean = componentBaseBean1;
		this.pos = pos;
		// Expected values are forward, stop and backward, as the inline note says.
		this.action = action;//forward  展开  stop 停止  backward 收拢
		oldStatus =status_old;
		this.devuuid = devuuid;
	}

	public String action() {
		MyLog.out(getClass(), "");
		String infoString = "error";
        Message message = new Message();
        // oldStatus must be numeric text. Integer.parseInt throws on null or any other text before
        // any message is sent.
        message.arg1 = Integer.parseInt(oldStatus);
        message.obj = componentBaseBean;
        message.arg2 = pos;
		String ret = "" ;
		if (ret != null && !"".equals(ret)) {
			try {
				JSONObject jo = new JSONObject(ret);
				String result = jo.getString("result");
				if ("OK".equals(result)) {

					// forward and stop are matched by name. Every other action, backward or not,
					// takes the third branch with code 22304.
					if("forward".equals(action)){
						action = "展开";
						message.what = 22303;
                        mHandler.sendMessage(message);
					}else if("stop".equals(action)){
						action = "停止";
						message.what = 22302;//停止
                        mHandler.sendMessage(message);
					}else{
						action = "收拢";
						message.what = 22304;
                        mHandler.sendMessage(message);
					}
					return "远程控制成功. "+action;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		// Failure path: the prefilled arg1, obj and arg2 are sent with code 22301.
		message.what = 22301;
        mHandler.sendMessage(message);
		return infoString;
	}
}
