/*
 * Handles incoming Firebase Cloud Messaging pushes and picks between two payload formats by
 * whether the data map has a non-empty "version" value. A versioned payload is copied into a
 * Bundle, stored in prefs under its batch id and reported. It then goes to the registered callback
 * if the app is in the foreground, or is shown as a notification otherwise. Any other payload
 * becomes a notification built from "text", "href" and "title".
 */
package com.beldelin.platform.android.google;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.beldelin.platform.android.BeldelinNoticeUtil;
import com.beldelin.platform.android.BeldelinUtil;

public class MessagingService extends FirebaseMessagingService {
    /**
     * Static, so one setting covers every instance in the process; it only gates the non-versioned
     * branch.
     */
    private static boolean isReceiverMsg=true;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        BeldelinUtil.logd("beldelinMessagingService", "type:" + remoteMessage.getMessageType() + "  From: " + remoteMessage.getFrom() + ":Date:" + remoteMessage.getData());
        System.out.println("dfp_push:From: " + remoteMessage.getFrom() + ":Date:" + remoteMessage.getData());
        String status = "";
        if(remoteMessage.getData().containsKey("version")){
            status = status + remoteMessage.getData().get("version");
        }else {
            status = "";
        }
        Bundle extras=new Bundle();
        if(!TextUtils.isEmpty(status)){
            extras.putString("status", "1");
            // Concatenating with "" turns a missing key into the string "null", so "t" and
            // "batchId" are never null in the Bundle; the fields below keep raw values that may be
            // null.
            String t = "" + remoteMessage.getData().get("t");
            extras.putString("t", t);
            String batchId = "" + remoteMessage.getData().get("batch_id");
            extras.putString("batchId",batchId);
            extras.putString("sign",remoteMessage.getData().get("sign"));
            extras.putString("appEvent",remoteMessage.getData().get("app_event"));
            extras.putString("isTest",remoteMessage.getData().get("is_test"));
            extras.putString("ext",remoteMessage.getData().get("ext"));
            extras.putString("deviceId", BeldelinUtil.getLocalAndroidId(this));
            extras.putString("package", getPackageName());
            extras.putString("attachPath", remoteMessage.getData().get("attach_path"));
            // Keyed by batchId, so a repeated batch id overwrites the earlier entry, and payloads
            // without batch_id share the key "null".
            BeldelinUtil.savePrefs(this,"push_data",batchId,remoteMessage.getData().toString());
            BeldelinNoticeUtil.reportMsg(this, extras);
            String text = remoteMessage.getData().get("body");
            String title = remoteMessage.getData().get("title");
            // In the foreground no notification is shown; with no callback set, the message is
            // only stored and reported.
            if (BeldelinUtil.isRunForeground(this)) {
                if (BeldelinNoticeUtil.callback!=null){
                    BeldelinNoticeUtil.callback.onMessageRecived(batchId,extras.getString("ext"),extras.getString("appEvent"));
                }
            }else {
                BeldelinNoticeUtil.showNotification(this, text, "", title,extras);
            }
        }else {
            String text = remoteMessage.getData().get("text");
            String href = remoteMessage.getData().get("href");
            String title = remoteMessage.getData().get("title");
            if(isReceiverMsg){
                // Here extras is still empty.
                BeldelinNoticeUtil.showNotification(this,text,href,title,extras);
            }
        }
    }

    /**
     * Takes effect for all later non-versioned messages.
     */
    public static void setIsReceiverMsg(boolean flag){
        isReceiverMsg=flag;
    }
}
