/*
 * Starts an activity of the given class from another activity, optionally reusing an intent the
 * caller built so its extras and flags go along.
 */
package com.rendanex.sdk.utils;

import android.app.Activity;
import android.content.Intent;

public class ActivityManager {
    public static void startActivity(Activity activity, Class<?> cls) {
        startActivity(activity, cls, new Intent());
    }

    public static void startActivity(Activity activity, Class<?> cls, Intent intent) {
        intent.setClass(activity, cls);
        activity.startActivity(intent);
    }
}
