/*
 * Sends error messages to the Android log under the caller's tag.
 */
package com.rendanex.sdk.utils;

import android.util.Log;

public class Logger {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
