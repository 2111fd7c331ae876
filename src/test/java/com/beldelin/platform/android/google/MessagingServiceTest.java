/*
 * Drives MessagingService.onMessageReceived with data messages and checks where each one ends up.
 * When the app is in the background, messages that carry a version key are stored, reported to the
 * test server and shown as notifications; in the foreground they go to BeldelinNoticeUtil.callback
 * instead. Messages without that key become notifications that open their link, unless receiving
 * is switched off. The foreground state is set through the shadow ActivityManager's process list.
 */
package com.beldelin.platform.android.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.beldelin.platform.android.BeldelinNoticeUtil;
import com.google.firebase.messaging.RemoteMessage;
import com.rendanex.TestBase;
import com.rendanex.channels.bridge.Bridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest extends TestBase {
    private MessagingService service;
    private NotificationManager notificationManager;

    @Before
    public void setUp() {
        // setupService runs the service's creation, as the system does before it delivers
        // messages.
        service = Robolectric.setupService(MessagingService.class);
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        // Both are static, so they are reset here to keep one test's settings out of the next.
        MessagingService.setIsReceiverMsg(true);
        BeldelinNoticeUtil.callback = null;
    }

    private void setForeground(boolean foreground) {
        // One process named after the package, so the service's check finds this app and reads the
        // importance the test chose.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = service.getPackageName();
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    private static Map<String, String> versioned() {
        // Shared by both versioned tests; ext is JSON text and is passed through as a string.
        Map<String, String> data = new HashMap<>();
        data.put("version", "2");
        data.put("batch_id", "b7");
        data.put("t", "1700000000");
        data.put("sign", "abc");
        data.put("app_event", "open_shop");
        data.put("ext", "{\"shop\":1}");
        data.put("title", "Sale");
        data.put("body", "Gems at half price");
        return data;
    }

    @Test
    public void versionedMessageInTheBackgroundIsStoredReportedAndShown() throws Exception {
        setForeground(false);
        Map<String, String> data = versioned();
        service.onMessageReceived(new RemoteMessage("sender", "data", data));
        // Stored in push_data under the batch id, as the map's toString text.
        assertEquals(data.toString(), service.getSharedPreferences("push_data", Context.MODE_PRIVATE).getString("b7", null));
        // The receipt is posted off the main thread, so the test polls the server until it
        // arrives.
        waitFor(() -> server.received("/report/push").size() == 1);
        Map<String, String> receipt = server.received("/report/push").get(0);
        assertEquals("b7", receipt.get("batchId"));
        assertEquals("1700000000", receipt.get("t"));
        assertEquals(service.getPackageName(), receipt.get("package"));

        List<Notification> notifications = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("Sale", notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Gems at half price", notifications.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The tap intent targets the Bridge activity and carries the message's app_event as
        // appEvent.
        Intent opens = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(Bridge.class.getName(), opens.getComponent().getClassName());
        assertEquals("open_shop", opens.getStringExtra("appEvent"));
    }

    @Test
    public void versionedMessageInTheForegroundGoesToTheCallback() {
        setForeground(true);
        List<String> received = new ArrayList<>();
        BeldelinNoticeUtil.callback = (batchId, ext, appEvent) -> Collections.addAll(received, batchId, ext, appEvent);
        service.onMessageReceived(new RemoteMessage("sender", "data", versioned()));
        // The callback gets the batch id, ext and app event in that order, and no notification is
        // posted.
        assertEquals(List.of("b7", "{\"shop\":1}", "open_shop"), received);
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }

    @Test
    public void olderMessageOpensItsLinkUntilReceivingIsOff() {
        // No version key here, so the older handling applies.
        Map<String, String> data = new HashMap<>();
        data.put("text", "New event");
        data.put("href", "http://127.0.0.1:18080/event");
        data.put("title", "Event");
        service.onMessageReceived(new RemoteMessage("sender", "data", data));
        List<Notification> notifications = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, notifications.size());
        Intent opens = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        assertEquals("http://127.0.0.1:18080/event", opens.getDataString());

        MessagingService.setIsReceiverMsg(false);
        service.onMessageReceived(new RemoteMessage("sender", "data", data));
        // With receiving off, the second message adds nothing and the count stays at 1.
        assertEquals(1, shadowOf(notificationManager).getAllNotifications().size());
    }
}
