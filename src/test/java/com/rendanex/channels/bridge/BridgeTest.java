/*
 * Drives the Bridge entry points that the game calls and checks two things: the replies sent back
 * to Unity, read as JSON per callback name through unity and lastUnity, and the requests the test
 * server logged per path. Every test starts from startBridge. Calls are followed by idle or
 * waitFor before their reply is read. Later steps rely on state left by earlier calls, such as the
 * signed-in account that lets the account menu open and sign the same player in again.
 */
package com.rendanex.channels.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.rendanex.TestBase;
import com.rendanex.sdk.ui.HRGAccountMenuActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest extends TestBase {

    /**
     * Starting the bridge already yields one init result with code 0. A later SdkInit must add a
     * second result rather than replace it, so the list grows from 1 to 2.
     */
    @Test
    public void initComesFromOnCreateWhenInitWhenLaunch() throws Exception {
        Bridge bridge = startBridge();
        assertEquals(1, unity("OnSdkInitResult").size());
        assertEquals(0, lastUnity("OnSdkInitResult").getInt("code"));
        bridge.SdkInit();
        idle();
        assertEquals(2, unity("OnSdkInitResult").size());
        assertEquals(0, lastUnity("OnSdkInitResult").getInt("code"));
    }

    /**
     * A first SdkLogin with no chosen account signs in and hits /login once. Opening the menu and
     * pressing enter must then sign the same uid in again with a fresh sid and close the menu.
     */
    @Test
    public void guestLoginThenMenuSignsInTheSameAccount() throws Exception {
        Bridge bridge = startBridge();
        bridge.SdkLogin();
        JSONObject first = lastUnity("OnSdkLoginResult");
        assertEquals(0, first.getInt("code"));
        String uid = first.getJSONObject("data").getString("uid");
        assertFalse(uid.isEmpty());
        assertFalse(first.getJSONObject("data").getString("sid").isEmpty());
        assertEquals(1, server.received("/login").size());

        HRGAccountMenuActivity menu = openMenu(bridge::SdkLogin);
        view(menu, "hrg_accountmenu_btn_enter").performClick();
        // The second sign-in completes asynchronously, so the test polls until the reply list
        // holds two entries before reading the last one.
        waitFor(() -> unity("OnSdkLoginResult").size() == 2);
        JSONObject second = lastUnity("OnSdkLoginResult");
        assertEquals(0, second.getInt("code"));
        assertEquals(uid, second.getJSONObject("data").getString("uid"));
        assertNotEquals(first.getJSONObject("data").getString("sid"), second.getJSONObject("data").getString("sid"));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void loginFailsWhenTheServerIsDown() throws Exception {
        Bridge bridge = startBridge();
        // Stopping the server after start makes the login request fail, and that failure must
        // still reach Unity as a reply with a nonzero code.
        server.stop();
        bridge.SdkLogin();
        assertNotEquals(0, lastUnity("OnSdkLoginResult").getInt("code"));
    }

    /**
     * Logout answers with code 0 even before any sign-in. After a login, the player-center menu
     * hides the arrow image, and its change button both closes the menu and reports a second
     * logout.
     */
    @Test
    public void logoutAndThePlayerCenter() throws Exception {
        Bridge bridge = startBridge();
        bridge.SdkLogout();
        idle();
        assertEquals(0, lastUnity("OnSdkLogout").getInt("code"));

        bridge.SdkLogin();
        lastUnity("OnSdkLoginResult");
        HRGAccountMenuActivity menu = openMenu(bridge::SdkShowPlayerCenter);
        assertEquals(View.GONE, view(menu, "hrg_accountmenu_img_arrow").getVisibility());
        view(menu, "hrg_accountmenu_btn_change").performClick();
        assertTrue(menu.isFinishing());
        assertEquals(2, unity("OnSdkLogout").size());
        assertEquals(0, lastUnity("OnSdkLogout").getInt("code"));
    }

    @Test
    public void exitAndOrderGoods() throws Exception {
        Bridge bridge = startBridge();
        bridge.SdkExit();
        idle();
        assertEquals(0, lastUnity("OnSdkExit").getInt("code"));
        bridge.SdkOrderGoods("order-1", 6.0, "goods-1", 2, "Gems", "");
        idle();
        // The first BillingSDK log line describes the order. It must name order-1, contain the
        // text "amount 60.0" and end with "unpaid"; the message doubles as the assertion text, so
        // a failure shows it.
        String billing = ShadowLog.getLogsForTag("BillingSDK").get(0).msg;
        assertTrue(billing, billing.contains("order-1") && billing.contains("amount 60.0") && billing.endsWith("unpaid"));
    }

    /**
     * The answers are fixed for channel type 101: player center, logout and the default upgrading
     * dialog are on, while forum and exit are off. The unique device id equals the Android id.
     */
    @Test
    public void answersAsTheChannelHasThem() {
        Bridge bridge = startBridge();
        assertTrue(bridge.SdkHasPlayerCenter());
        assertFalse(bridge.SdkHasForum());
        assertTrue(bridge.HasLogout());
        assertFalse(bridge.SdkHasExit());
        assertTrue(bridge.ShouldUseDefaultUpgradingDialog());
        assertEquals(101, bridge.SdkGetChannelType());
        assertEquals(0, bridge.GetCutOutHeight());
        assertEquals(bridge.GetAndroidId(), bridge.GetUniqueDeviceId());
        // The floating-icon call has no observable result here; it only has to run without
        // throwing.
        bridge.SdkShowOrHideFloatingIcon(true);
        bridge.OpenUrl("http://127.0.0.1:18080/news");
        // OpenUrl must start an ACTION_VIEW intent whose data is the given URL, unchanged.
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:18080/news", view.getDataString());
    }
}
