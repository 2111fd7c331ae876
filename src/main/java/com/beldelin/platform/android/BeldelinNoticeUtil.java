/*
 * Reports push message receipts to a server and shows push messages as system notifications.
 * reportMsg reads the report address from manifest meta-data and posts every extra of the message
 * as a form field. showNotification builds a tap action that opens a link or the app, then posts
 * it on a default-importance channel. The two methods share only the notificationId counter.
 */
package com.beldelin.platform.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.rendanex.utils.http.HttpCallback;
import com.rendanex.utils.http.HttpUtil;
import com.rendanex.utils.tool.ManifestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Push receipts and the notifications that show push messages.
 */
public class BeldelinNoticeUtil {
    private static final String TAG = "BeldelinNoticeUtil";
    private static final String PUSH_REPORT_URL = "com.beldelin.platform.pushreporturl";
    private static final String CHANNEL_ID = "beldelin_push";
    /**
     * Grows by one per notification and serves as both the notification id and the pending intent
     * request code, so notifications 1, 2, 3 stay apart; it lives in memory only and starts from 0
     * again in a new process.
     */
    private static int notificationId = 0;

    public interface MessageCallback {
        void onMessageRecived(String batchId, String ext, String appEvent);
    }

    /**
     * Set by the game to take the messages that arrive while it is in the foreground.
     */
    public static MessageCallback callback;

    /**
     * Posts the message's receipt fields to the push report address.
     */
    public static void reportMsg(Context context, Bundle extras) {
        String url = ManifestUtil.getStringData(context, PUSH_REPORT_URL);
        // Without a configured address the report is skipped quietly.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Each extra becomes one field; a value that is not a String comes out of getString as
        // null.
        for (String key : extras.keySet()) {
            params.put(key, extras.getString(key));
        }
        HttpUtil.post(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String jsonString) {
                BeldelinUtil.logd(TAG, "push report sent: " + jsonString);
            }

            @Override
            public void onFailure(String errString) {
                BeldelinUtil.logd(TAG, "push report failed: " + errString);
            }
        });
    }

    /**
     * Opens href when there is one, otherwise the app's launcher activity with the extras.
     */
    public static void showNotification(Context context, String text, String href, String title, Bundle extras) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent;
        if (!TextUtils.isEmpty(href)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(href));
        } else {
            // With no link, the launcher activity gets the push extras so the app can read them
            // when it opens.
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.putExtras(extras);
        }
        // The flag lets the activity start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationId++;
        // A distinct request code per notification keeps FLAG_UPDATE_CURRENT from replacing the
        // extras of an earlier notification still on screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 and above need a channel; creating it again on later calls leaves the
            // existing channel's settings as they are.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Uses the app's own icon; auto cancel removes the notification when it is tapped.
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(notificationId, builder.build());
    }
}
