/*
 * Process-level helpers: checking whether a package has a running process, relaunching this app
 * from its launcher entry, and killing the current process. The class also holds shared constants.
 */
package com.app.commons;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.List;

public class CommonClass {


    public static final String APP_NAME = "com.garbelia.shed";
    /**安装成功通知后台*/
    public static final int SERVER_INSTALLATION_SUCCESS = 4501;
    /**安装失败*/
    public static final int AVI_INSTALLATION_SAVE_FAIL = 4500;

    /*云服务配置*/
    public static final String AVI_ID = "YOUR_APP_ID";
    public static final String AVI_KEY = "YOUR_APP_KEY";
    public static final String APP_LAUNCH_ACTIVITY_NAME = "com.app.garbelia.activity.SplashActivity";


    /**
     * 判断应用 是否已经启动
     */
    public static boolean isAppAlive(Context context, String packageName) {
        // Scans the running processes and returns true at the first one whose name equals
        // packageName exactly. Entries named "system" or "com.android.phone" are skipped.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        PackageManager pm=context.getPackageManager();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.processName.equals("system") ||info.processName.equals("com.android.phone") ) {
                continue;
            }
            if (info.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 重启应用
     */
    public static void restartApp(Context context){
        // Always targets APP_NAME, whichever context calls it. getLaunchIntentForPackage returns
        // null when the package has no launcher entry, in which case addFlags throws.
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above the target if it is already in the
        // task.
        Intent intent= context.getPackageManager().getLaunchIntentForPackage(CommonClass.APP_NAME);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void finishProgram() {
        // Ends the calling process at once.
        Process.killProcess(Process.myPid());
    }


}
