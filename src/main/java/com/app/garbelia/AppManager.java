/*
 * Holds process-wide static state: a stack of open activities, a shared object map, the IWXAPI
 * handle, a device-id-to-location map, a user name and a device list. Activities are pushed with
 * addActivity and taken off by the finish and remove methods, with the most recent on top. None of
 * it is synchronized, and every caller shares the same instances for the life of the process.
 */
package com.app.garbelia;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.app.adds.DeviceBean;
import com.app.adds.MyLog;
import com.app.garbelia.msgpush.PushClass;
import com.app.garbelia.utils.TAPreferenceUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class AppManager {
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static Map<String, Object> shareMap = new HashMap<String, Object>();
	private static IWXAPI api;



	public static void setApi(IWXAPI api) {
		AppManager.api = api;
	}

	public static IWXAPI getApi() {
		return api;
	}

	public static void addActivity(Activity activity) {
		activityStack.push(activity);

	}

	public static void preActivity() {
		// Pops the top activity and finishes it; on an empty stack pop throws EmptyStackException.
		Activity activity = activityStack.pop();
		activity.finish();
		if (activityStack.size() < 1) {
			Log.e("keke-manager", "pre");
		}
	}

	public static Activity currentActivity() {
		// Throws NoSuchElementException when the stack is empty.
		return activityStack.lastElement();
	}

	public static void removeActivity(Activity activity) {
		if (activity != null && activityStack.contains(activity)) {
			activityStack.remove(activity);
		}
		if (activityStack.size() < 1) {
			Log.e("keke-manager", "remove");
		}
	}

	public static boolean isExist(Activity activity) {
		return activity != null && activityStack.contains(activity);
	}

	public static void finishActivity(Activity activity) {
		if (activity != null) {
			// The activity is removed first and finished only if it is not already finishing, so
			// finish is not called twice.
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		if (activityStack.size() < 1) {
			Log.e("keke-manager", "finish");
		}
	}

	public static void finishActivity(Class<?> cls) {
		// 遍历副本，finishActivity会从栈中移除元素
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// An exact class match, so subclasses of cls are not finished.
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	public static void finishAllActivity() {
		// 遍历副本，finish会从栈中移除元素
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity != null) {
				activity.finish();
			}
		}
		// Clearing after the loop leaves the stack empty even if an activity never removes itself.
		activityStack.clear();
	}

	public static void exitApp() {
		// The top is captured before finishAllActivity clears the stack. This call sits outside
		// the try, so an empty stack throws to the caller.
		Activity activity = activityStack.lastElement();
		try {
			finishAllActivity();
			removeAllValue();

			((ActivityManager) activity
					.getSystemService(Context.ACTIVITY_SERVICE))
					.killBackgroundProcesses(activity.getPackageName());
			// Ends the process; the catch only covers exceptions raised by the steps before it.
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除登录信息并停止推送订阅
	 * @param activity
	 */
	public static void editLogin(BaseActivity activity) {
		editLogin(activity.getApplicationContext());
	}

	/**
	 * Blanks the saved password and session token, turns auto-login off and stops the push
	 * subscription; the user name is left as is.
	 */
	public static void editLogin(Context context) {
		MyLog.err("push", context.getPackageName());
		TAPreferenceUtil instance = TAPreferenceUtil.getInstance(context);
		instance.savePsd("");
		instance.saveSessionToken("");
		instance.saveBoolean("is_autologin", false);
		PushClass.stopSubscribeAVI(context);
	}

	private static Map<String, String> locationMap = new HashMap<String, String>();

	public static void addValue(String key, Object value) {
		shareMap.put(key, value);
	}

	/**
	 * Unchecked cast: asking for the wrong T fails with ClassCastException where the caller uses
	 * the result. A missing key gives null.
	 */
	public static <T> T getValue(String key) {
		if (shareMap.containsKey(key)) {
			return (T) shareMap.get(key);
		}
		return null;
	}

	public static void removeValue(String key) {
		if (shareMap.containsKey(key))
			shareMap.remove(key);
	}

	public static void removeAllValue() {
		shareMap.clear();
	}

	private static String userName;

	public static String getUserName() {
		// A fixed fallback string is returned instead of null.
		return userName == null ? "未知" : userName;
	}

	public static void setUserName(String name) {
		AppManager.userName = name;
	}

	public static void updateLocationMap(Map<String, String> map) {
		// The map's contents are replaced in place; getLocationMap hands out this same live map.
		locationMap.clear();
		locationMap.putAll(map);
	}

	public static Map<String, String> getLocationMap() {
		return locationMap;
	}

	public static String getLocation(String deviceId) {
		if (locationMap.containsKey(deviceId)) {
			return locationMap.get(deviceId);
		}
		// Unknown device ids give an empty string, not null.
		return "";
	}

	private static ArrayList<DeviceBean> locationList = new ArrayList<DeviceBean>();

	public static ArrayList<DeviceBean> getShedList() {
		return locationList;
	}

	public static void addShedList(DeviceBean device,int index) {
		// Index 0 starts a fresh list. Example: adding with indexes 0, 1 and 2 gives three
		// entries, and the next index 0 clears them first.
		if(index==0){
			locationList.clear();
		}
		locationList.add(device);
	}
	public static void setShedList(ArrayList<DeviceBean> list) {
		// The list is cleared before copying, so passing the list returned by getShedList leaves
		// it empty.
		locationList.clear();
		locationList.addAll(list);
	}

}
