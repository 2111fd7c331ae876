/*
 * Static helpers for debug logging, reading the device's Android ID, saving one string to private
 * shared preferences and testing whether the app runs in the foreground.
 */
package com.beldelin.platform.android;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.List;

public class BeldelinUtil {
    public static void logd(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static String getLocalAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void savePrefs(Context context, String name, String key, String value) {
        // apply writes to disk in the background, so the method returns before the disk write
        // ends, though a read through the same preferences sees the value at once.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * True when this app's process is the one in the foreground.
     */
    public static boolean isRunForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A null list, or no process named as the package, gives false; only the process whose
        // name equals the package name is tested.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (context.getPackageName().equals(process.processName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
