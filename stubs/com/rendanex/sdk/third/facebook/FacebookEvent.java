package com.rendanex.sdk.third.facebook;

import android.util.Log;

/**
 * Stand-in for the Facebook analytics events (not rebuilt here): logs the event.
 */
public class FacebookEvent {
    private static final String TAG = "FacebookEvent";

    public static void logEvent(String eventName) {
        Log.i(TAG, "logEvent: " + eventName);
    }
}
