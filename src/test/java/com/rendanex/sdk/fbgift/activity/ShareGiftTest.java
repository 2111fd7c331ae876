/*
 * Checks the share-gift screen against the share event held by the GiftUtils singleton. It covers
 * how an event shows by status, how a finished share posts a reward request and toasts the
 * outcome, and how the rules link and a missing event behave. Each test signs in first so the
 * reward request can carry the uid, and open builds event 12 around a small PNG in a temporary
 * folder before launching the screen. share plays through the share dialog by handing the screen a
 * chosen result code.
 */
package com.rendanex.sdk.fbgift.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.share.widget.ShareDialog;
import com.rendanex.TestBase;
import com.rendanex.sdk.fbgift.bean.GiftUtils;
import com.rendanex.sdk.fbgift.bean.ShareRespDataBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ShareGiftTest extends TestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String uid;

    @Before
    public void signIn() throws Exception {
        startBridge().SdkLogin();
        uid = lastUnity("OnSdkLoginResult").getJSONObject("data").getString("uid");
    }

    /**
     * The singleton keeps the event across tests, so it is reset here; otherwise the next test
     * would open with this test's event.
     */
    @After
    public void clearEvent() {
        GiftUtils.getInstance().getInfo().setShareEvent(null);
    }

    /**
     * Writes a 3×2 RGB PNG and points pic_url at its file URI, so the screen loads a real image
     * whose width of 3 can be checked.
     */
    private ShareGiftActivity open(int status) throws Exception {
        File picture = tmp.newFile("gift" + status + ".png");
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", picture);
        GiftUtils.getInstance().getInfo().setShareEvent(new ShareRespDataBean(new JSONObject().put("id", 12)
                .put("status", status).put("pic_url", picture.toURI().toString())
                .put("lang_intro", "Share to get 100 gems").put("share_url", "https://share.example/e12")));
        return Robolectric.buildActivity(ShareGiftActivity.class).setup().get();
    }

    /**
     * Resolves a string resource by name at run time, matching the names the screen's texts are
     * compared against.
     */
    private static String string(String name) {
        return RuntimeEnvironment.getApplication().getString(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "string", RuntimeEnvironment.getApplication().getPackageName()));
    }

    /**
     * Taps the share button and checks that a share dialog for the event's share_url was started
     * for a result. It then returns resultCode to the screen and, when a toast name is given,
     * waits for that toast, since the reward reply arrives asynchronously.
     */
    private static void share(ShareGiftActivity screen, int resultCode, String expectedToast) throws Exception {
        view(screen, "img_gift_has_sended").performClick();
        Intent dialog = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ShareDialog.ACTION_SHARE, dialog.getAction());
        assertEquals("https://share.example/e12", dialog.getStringExtra("link"));
        shadowOf(screen).receiveResult(dialog, resultCode, new Intent());
        if (expectedToast != null) {
            waitFor(() -> string(expectedToast).equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /**
     * Status 1 shows the picture and the send label; status 2 hides the picture and shows the
     * received label.
     */
    @Test
    public void showsTheEventByItsStatus() throws Exception {
        ShareGiftActivity screen = open(1);
        ImageView image = (ImageView) view(screen, "img_share_gift");
        assertEquals(View.VISIBLE, image.getVisibility());
        // The picture loads asynchronously, so the test waits for a bitmap before reading its
        // width.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(3, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(string("share_gift_send"), ((Button) view(screen, "img_gift_has_sended")).getText().toString());

        screen = open(2);
        assertEquals(View.GONE, view(screen, "img_share_gift").getVisibility());
        assertEquals(string("fbevent_received"), ((Button) view(screen, "img_gift_has_sended")).getText().toString());
    }

    /**
     * A finished share posts /gift/reward with the uid, type 2 and event id 12, then toasts
     * success. A second finished share posts again but toasts the received text. A cancelled share
     * posts nothing and shows no toast, so the request count stays at 2. With the server stopped,
     * a share toasts failure.
     */
    @Test
    public void aShareAsksForTheReward() throws Exception {
        ShareGiftActivity screen = open(1);
        share(screen, Activity.RESULT_OK, "fbevent_gift_sent_suc");
        Map<String, String> request = server.received("/gift/reward").get(0);
        assertEquals(uid, request.get("uid"));
        assertEquals("2", request.get("type"));
        assertEquals("12", request.get("event_id"));

        share(screen, Activity.RESULT_OK, "fbevent_received");
        // Counting toasts before the cancelled share lets the next assertion prove that it added
        // none.
        int toasts = ShadowToast.shownToastCount();
        share(screen, Activity.RESULT_CANCELED, null);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(2, server.received("/gift/reward").size());

        server.stop();
        share(screen, Activity.RESULT_OK, "fbevent_gift_sent_fail");
    }

    @Test
    public void directionAndNoEvent() throws Exception {
        ShareGiftActivity screen = open(1);
        // The rules link opens ActionDirectionActivity with the event's lang_intro passed as the
        // direction extra.
        tapWord(view(screen, "img_activite_direction"), "Rules");
        Intent direction = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActionDirectionActivity.class.getName(), direction.getComponent().getClassName());
        assertEquals("Share to get 100 gems", direction.getStringExtra("direction"));

        // With no event set, the share button and the rules link must both do nothing: no activity
        // starts and no toast appears.
        GiftUtils.getInstance().getInfo().setShareEvent(null);
        screen = Robolectric.buildActivity(ShareGiftActivity.class).setup().get();
        view(screen, "img_gift_has_sended").performClick();
        view(screen, "img_activite_direction").performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
