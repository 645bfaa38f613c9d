/*
 * Polls one device component's status after a command and reports to a Handler. Each onTick and
 * the final onFinish call getEndDeviceInfo, which asks MyNoHttp for the device. A status that
 * differs from oldStatus sends 12401 for erelay devices or 22401 for others, with the new status
 * in arg1. An unchanged status sends nothing on ticks, but on finish it sends 12400 or 22400 with
 * the old status. The timer does not cancel itself when a change is seen, so starting and
 * cancelling it is up to the caller.
 */
package com.app.adds;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import com.app.garbelia.BaseActivity;
import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.DeviceBean;
import com.app.garbelia.beans.DeviceType;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;

public class ErelayRefreshTimers extends CountDownTimer {
	private BaseActivity activity;
	private String mComponId = "";
	private int pos = 0;
	private Handler mHandler;
    private int oldStatus;
    private String devuuid;
	public ErelayRefreshTimers(BaseActivity aFragmentActivity, Handler handler,String devuuid,int pos ,
                               String componentBaseBean, int old_status) {
		// Runs for 60000 ms with a 1000 ms interval, so roughly one poll per second before
		// onFinish.
		super(1000 * 60, 1000);// 60秒
		activity = aFragmentActivity;
		mHandler = handler;
		mComponId = componentBaseBean;
		this.pos = pos;
		oldStatus = old_status;
		this.devuuid = devuuid;

	}

	@Override
	public void onFinish() {
		getEndDeviceInfo(true);

	}
	
	@SuppressLint("NewApi")
	@Override
	public void onTick(long arg0) {
		// 不断发送请求
		getEndDeviceInfo(false);

	}

	public void getEndDeviceInfo(final Boolean isEnd) {

		MyNoHttp.getEndDeviceInfo(activity , devuuid, mComponId, new MySimpleResult<DeviceBean>(activity) {
			@Override
			public void onSucceed(int what, DeviceBean t) {
				super.onSucceed(what, t);
				Components components = t.getDevice();
				Message message = new Message();

				// arg2 carries the list position, and obj carries the component id string.
				message.arg2 = pos;
				message.obj = mComponId;

				// A response with no device or no status is ignored, even on the final call, so
				// then no end message is sent.
				if(components == null || components.getStatus() ==null){
					return;
				}
				//如果最新状态和旧状态是一样的就结束
				if(("" + oldStatus).equals(components.getStatus())){
					if(isEnd){
						message.arg1 = oldStatus;
						message.what = components.getDev_type().equals(DeviceType.erelay)?12400:22400;
						mHandler.sendMessage(message);
					}
				}else{
					// The status must be numeric, or parseInt throws.
					message.arg1 = Integer.parseInt(components.getStatus());
					message.what = components.getDev_type().equals(DeviceType.erelay)?12401:22401;
					mHandler.sendMessage(message);
				}
			}

				// Failures are dropped, so a failed final request sends no end message.
				@Override
			public void onFailed(int what, String failString) {

			}
		});
	}

}
