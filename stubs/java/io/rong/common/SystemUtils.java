// Stand-in for the IM SDK (RongCloud io.rong.common.SystemUtils).
package io.rong.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {
    public static boolean isAppRunningOnTop(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(packageName)) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
