package com.rendanex.sdk.utils;

import android.app.Activity;

/**
 * Tells the user a short message by its string resource name.
 */
public class SnackbarUtil {
    public static void show(Activity activity, String resName) {
        ToastUtil.showWithResName(activity, resName);
    }
}
