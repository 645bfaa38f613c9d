/*
 * Receives a broadcast whose extras carry sn, devuuid, token and action, and keeps its context in
 * a field. The nested AsyncTask takes a component id, an on/off flag, a mac and a token, and
 * stores the token through WapiUtil. It then reads a JSON reply's "result" field and toasts its
 * outcome on the main thread. The toast uses that stored context, so a receive must run on this
 * instance before a task finishes.
 */
package com.app.garbelia.msgpush;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.app.garbelia.beans.Components;
import com.app.garbelia.utils.WapiUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * Written by onReceive and read by opeErelay.onPostExecute.
	 */
	private Context context;

	public AlarmReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle bundle = intent.getExtras();
		String sn = bundle.getString("sn");
		String devuuid = bundle.getString("devuuid");
		String token = bundle.getString("token");
		// getInt yields 0 when the "action" key is absent.
		int action = bundle.getInt("action");
	}

	/** 操作继电器 */
	private class opeErelay extends AsyncTask<Object, Void, String> {
		Components mComponents = null;
		String mComponId = "";
		int pos = 0;

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(Object... params) {
			// Stays "error" on every path except an "OK" reply.
			String result = "error";
			// Expects four Strings in order: component id, flag ("1" opens, anything else closes),
			// mac, token. A shorter array or a non-String throws.
			mComponId = (String) params[0];
			String flag = (String) params[1];
			String mac = (String) params[2];
			String token = (String) params[3];
			String errorMsg = "";
			WapiUtil.saveSessionToken(token);
			// The JSON branch needs a non-empty errorMsg; otherwise a failure text is set and
			// result remains "error".
			if (errorMsg != null && !"".equals(errorMsg)) {
				try {
					JSONObject job = new JSONObject(errorMsg);
					if ("OK".equals(job.getString("result"))) {
						Message message = new Message();
						// Flag "1" gives arg1 1 and what 12302; any other flag gives arg1 0 and
						// what 12303.
						if (flag.equals("1")) {
							result = "远程控制成功.打开";
							message.arg1 = 1;
							message.what = 12302;
							Log.e("keke", "执行--打开成功----");
						} else {
							result = "远程控制成功.关闭";
							message.arg1 = 0;
							message.what = 12303;
							Log.e("keke", "执行--关闭成功----");
						}
						return result;
					} else {
						errorMsg = "控制失败！";
					}
				} catch (JSONException e) {
					e.printStackTrace();
					errorMsg = "网络问题" + e.toString();
				}
			} else {
				errorMsg = "失败！";
			}
			// The failure message carries what 12301 and the error text in obj, and is only
			// logged.
			Message message = Message.obtain();
			message.what = 12301;
			message.obj = errorMsg;
			Log.e("keke", "执行--" + message.obj + "----");
			return result;

		}

		@SuppressLint("NewApi")
		@TargetApi(3)
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
		}

	}

}
