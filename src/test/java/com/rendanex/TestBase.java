/*
 * Gives Robolectric tests a fresh SdkServer on port 18080 for each test, plus helpers that drive
 * the app the way a game and a player would. Tests start the Bridge activity, open screens, tap
 * on-screen words and read the activity started last. idle and waitFor pump the paused main looper
 * so that posted work and main-thread callbacks run. Replies sent to Unity are read back from the
 * "Unity" log tag, and manifest meta-data can be changed in place.
 */
package com.rendanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanex.channels.bridge.Bridge;
import com.rendanex.sdk.server.SdkServer;
import com.rendanex.sdk.ui.HRGAccountMenuActivity;
import com.rendanex.sdk.utils.ResUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the SDK server stand-in on the manifest's address and plays the Unity engine's part.
 */
public abstract class TestBase {
    protected SdkServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test, paired with stopServer after each one.
        server = new SdkServer(18080);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Bridge startBridge() {
        // setup takes the activity through create, start and resume, and idle then runs whatever
        // those steps posted.
        Bridge bridge = Robolectric.buildActivity(Bridge.class).setup().get();
        idle();
        return bridge;
    }

    protected static Intent nextStarted() {
        // Pops the next started activity's intent from the shadow application, or null when none
        // is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the account menu as SdkLogin or SdkShowPlayerCenter of the game opens it. */
    protected static HRGAccountMenuActivity openMenu(Runnable gameCall) {
        gameCall.run();
        idle();
        Intent intent = nextStarted();
        assertEquals(HRGAccountMenuActivity.class.getName(), intent.getComponent().getClassName());
        // Built with the very intent that was started, so its extras reach the menu activity.
        return Robolectric.buildActivity(HRGAccountMenuActivity.class, intent).setup().get();
    }

    protected static View view(Activity activity, String name) {
        // Resolves the id by name through ResUtil, in the same way the SDK's own views are looked
        // up.
        return activity.findViewById(ResUtil.getId(activity, name));
    }

    /** Taps the middle of an image button, where its word must show, as a player's finger does. */
    protected static void tapWord(View image, String word) {
        idle();
        int[] at = new int[2];
        image.getLocationInWindow(at);
        // The centre in window coordinates; for example, a view at (100, 200) sized 80 by 40 is
        // tapped at (140, 220).
        float x = at[0] + image.getWidth() / 2f;
        float y = at[1] + image.getHeight() / 2f;
        // Fails when the view has no width yet or when no visible TextView with exactly this word
        // covers the centre.
        assertTrue(image.getWidth() > 0 && shows(image.getRootView(), word, (int) x, (int) y));
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a click, and the idle after them runs
        // what the click posted.
        image.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        image.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static boolean shows(View view, String word, int x, int y) {
        // Children are searched depth first, before the view itself is tested.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), word, x, y)) {
                    return true;
                }
            }
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Bounds are half-open, so a point on the right or bottom edge is outside; the view must
        // also be shown.
        return view instanceof TextView && word.contentEquals(((TextView) view).getText()) && view.isShown()
                && x >= at[0] && x < at[0] + view.getWidth() && y >= at[1] && y < at[1] + view.getHeight();
    }

    protected static void idle() {
        // Runs the tasks queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds with a 10 ms sleep, about five seconds in all, pumping the main looper
        // each round so that replies posted from background threads get delivered.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** The messages that Unity received for the method, in order. */
    protected static List<String> unity(String method) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // The leading dot keeps a method such as Login from matching the end of a longer name
            // like SdkLogin; the text after the first occurrence of the prefix is taken.
            String prefix = "." + method + ": ";
            if (item.msg.contains(prefix)) {
                messages.add(item.msg.substring(item.msg.indexOf(prefix) + prefix.length()));
            }
        }
        return messages;
    }

    protected static JSONObject lastUnity(String method) throws Exception {
        waitFor(() -> !unity(method).isEmpty());
        List<String> messages = unity(method);
        JSONObject reply = new JSONObject(messages.get(messages.size() - 1));
        // The data field arrives as JSON text inside the reply, so it is parsed and put back as an
        // object; a reply without such a field throws.
        return reply.put("data", new JSONObject(reply.getString("data")));
    }

    protected static void setMeta(String key, Object value) {
        // Changes the installed package's meta-data in place, so code that later reads meta-data
        // through the package manager sees the new value.
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData;
        // Booleans are stored as booleans; any other value is cast to String, so a value of a
        // different type throws ClassCastException.
        if (value instanceof Boolean) {
            metaData.putBoolean(key, (Boolean) value);
        } else {
            metaData.putString(key, (String) value);
        }
    }
}
