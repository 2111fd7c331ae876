/*
 * Checks the account menu that SdkLogin opens: how each channel area labels saved accounts and
 * colours the dropdown, how entering the game signs in email and provider accounts, and which
 * screens bind, change and help open. store saves accounts so the first one given becomes the
 * current account. area rewrites the channel-area meta-data and reloads SDKConfig for the next
 * menu. Results are read from Unity replies, /login requests logged by the server, toasts and
 * started intents.
 */
package com.rendanex.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rendanex.TestBase;
import com.rendanex.channels.bridge.Bridge;
import com.rendanex.sdk.bean.HRGUser;
import com.rendanex.sdk.bean.SDKConfig;
import com.rendanex.sdk.utils.AccountUtil;
import com.rendanex.sdk.utils.ResUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountMenuTest extends TestBase {
    private Bridge bridge;

    @Before
    public void setUp() {
        bridge = startBridge();
    }

    /** Stores the accounts so that the first given is the last signed in. */
    private static void store(HRGUser... users) {
        // Saving from the last index down to 0 makes users[0] the final saveUser call.
        for (int i = users.length - 1; i >= 0; i--) {
            AccountUtil.getInstance().saveUser(users[i]);
        }
    }

    /**
     * SDKConfig.init is rerun after the meta-data change so the next menu opens under the new
     * area.
     */
    private static void area(String area) {
        setMeta("com.rendanex.sdk.channelarea", area);
        SDKConfig.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private static String text(Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    private static String loginFailText(Activity activity) {
        return ResUtil.getString(activity, "hrg_toast_login_fail");
    }

    @Test
    public void accountsShowAsTheAreaFormatsThem() {
        store(new HRGUser("1", 2, "fb@mail.test", "", "fbuser", 1, "t"), new HRGUser("2", 0, "Guest2", "", "", 0, "t"),
                new HRGUser("3", 1, "a@mail.test", "pwd", "", 1, "t"), new HRGUser("4", 3, "", "", "guser", 0, "t"),
                new HRGUser("5", 4, "", "", "luser", 0, "t"), new HRGUser("6", 5, "", "", "tuser", 0, "t"));
        // Each row gives the area, the label of the type-2 account, the label of the type-3
        // account and the root layout holding the dropdown. KR prefixes both labels with the
        // provider, JP and HMT use plain "ID:", and IN prefixes only the Facebook one.
        String[][] expected = {
                {"HRG_KR", "Facebook ID:fbuser", "Google ID:guser", "hrg_accountmenu_relative_layout"},
                {"HRG_JP", "ID:fbuser", "ID:guser", "gf_accountmenu_relative_layout"},
                {"HRG_HMT", "ID:fbuser", "ID:guser", "gf_accountmenu_relative_layout"},
                {"HRG_IN", "Facebook ID:fbuser", "ID:guser", "gf_accountmenu_relative_layout"}};
        for (String[] row : expected) {
            area(row[0]);
            HRGAccountMenuActivity menu = openMenu(bridge::SdkLogin);
            assertEquals(row[1], text(menu, "hrg_accountmenu_txt_account"));
            // The bound-email tip uses its own string for JP and for HMT and a shared one
            // otherwise, followed by ":\n" and the email.
            String tip = row[0].equals("HRG_JP") ? "gf_accountmenu_tips_has_bind_jp"
                    : row[0].equals("HRG_HMT") ? "gf_accountmenu_tips_has_bind_hmt" : "hrg_accountmenu_tips_has_bind";
            assertEquals(ResUtil.getString(menu, tip) + ":\nfb@mail.test", text(menu, "hrg_accountmenu_txt_tips"));

            view(menu, "hrg_accountmenu_txt_account").performClick();
            ViewGroup root = (ViewGroup) view(menu, row[3]);
            // After the account text is tapped, the dropdown list is expected as the last child of
            // the area's root layout.
            ListView list = (ListView) root.getChildAt(root.getChildCount() - 1);
            // The divider colour is hrg_color_gray under KR and gf_color_gray under every other
            // area.
            assertEquals(menu.getColor(ResUtil.getColorId(menu, row[0].equals("HRG_KR") ? "hrg_color_gray" : "gf_color_gray")),
                    ((ColorDrawable) list.getDivider()).getColor());
            List<Object> names = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                names.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("name"));
            }
            assertEquals(Arrays.asList(row[1], "Guest2", "a@mail.test", row[2], "ID:luser", "ID:tuser"), names);
            // Picking position 2, the email account, makes it current, hides the list and leaves
            // the tip on a single line.
            list.performItemClick(null, 2, 2);
            assertEquals("a@mail.test", text(menu, "hrg_accountmenu_txt_account"));
            assertEquals(View.GONE, list.getVisibility());
            assertFalse(text(menu, "hrg_accountmenu_txt_tips").contains("\n"));
        }
    }

    @Test
    public void enterGameSignsInEmailAndProviderAccounts() throws Exception {
        // The supportk9 flag is set before SdkInit so that init runs with it.
        setMeta("com.rendanex.sdk.supportk9", true);
        bridge.SdkInit();
        idle();
        store(new HRGUser("1", 1, "a@mail.test", "pwd", "", 1, "t"));
        HRGAccountMenuActivity menu = openMenu(bridge::SdkLogin);
        view(menu, "hrg_accountmenu_btn_enter").performClick();
        assertEquals(0, lastUnity("OnSdkLoginResult").getInt("code"));
        // The first /login request for the email account carries its secret as "pwd|pwd".
        assertEquals("pwd|pwd", server.received("/login").get(0).get("secret"));
        assertTrue(menu.isFinishing());

        // Re-saving uid 1 with a wrong password gets the sign-in refused. The result is a fail
        // toast, the menu stays open and Unity receives no second login result.
        store(new HRGUser("1", 1, "a@mail.test", "wrong", "", 1, "t"));
        HRGAccountMenuActivity refused = openMenu(bridge::SdkLogin);
        view(refused, "hrg_accountmenu_btn_enter").performClick();
        waitFor(() -> loginFailText(refused).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());
        assertEquals(1, unity("OnSdkLoginResult").size());

        store(new HRGUser("2", 3, "", "", "guser", 0, "t"));
        menu = openMenu(bridge::SdkLogin);
        view(menu, "hrg_accountmenu_btn_enter").performClick();
        // For a type-3 account, enter swaps the button for a progress bar and starts a sign-in
        // activity for a result.
        assertEquals(View.VISIBLE, view(menu, "hrg_accountmenu_pb_enter").getVisibility());
        assertEquals(View.INVISIBLE, view(menu, "hrg_accountmenu_btn_enter").getVisibility());
        // A cancelled result hides the progress bar again and shows the fail toast.
        shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.INVISIBLE, view(menu, "hrg_accountmenu_pb_enter").getVisibility());
        assertEquals(loginFailText(menu), ShadowToast.getTextOfLatestToast());

        view(menu, "hrg_accountmenu_btn_enter").performClick();
        shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("token", "g-token").putExtra("user_name", "guser").putExtra("raw_token", "g-raw"));
        waitFor(() -> unity("OnSdkLoginResult").size() == 2);
        // Index 2 is the third /login, after the email and wrong-password attempts, which proves
        // the cancel sent none. The returned token becomes the account and raw_token the secret,
        // alongside type 3 and the user_name.
        Map<String, String> signIn = server.received("/login").get(2);
        assertEquals(Arrays.asList("3", "g-token", "g-raw", "guser"),
                Arrays.asList(signIn.get("type"), signIn.get("account"), signIn.get("secret"), signIn.get("user_name")));
        assertTrue(menu.isFinishing());
    }

    /**
     * An email account (uid 7) binds through the change-password screen with its uid. A guest
     * opens the bind home screen, or the email-bind screen under HRG_JP.
     */
    @Test
    public void bindOpensTheScreenForTheAccount() {
        store(new HRGUser("7", 1, "a@mail.test", "pwd", "", 1, "t"));
        view(openMenu(bridge::SdkLogin), "hrg_accountmenu_btn_bind").performClick();
        Intent intent = nextStarted();
        assertEquals(HRGChangePasswordActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("uid"));

        store(new HRGUser("8", 0, "Guest8", "", "", 0, "t"));
        view(openMenu(bridge::SdkLogin), "hrg_accountmenu_btn_bind").performClick();
        assertEquals(HRGBindHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        area("HRG_JP");
        view(openMenu(bridge::SdkLogin), "hrg_accountmenu_btn_bind").performClick();
        assertEquals(HRGBindEmailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Change opens the home screen, help opens the help URL, and back does not close the menu.
     */
    @Test
    public void changeHelpAndBack() {
        store(new HRGUser("8", 0, "Guest8", "", "", 0, "t"));
        HRGAccountMenuActivity menu = openMenu(bridge::SdkLogin);
        view(menu, "hrg_accountmenu_btn_change").performClick();
        assertEquals(HRGHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        view(menu, "hrg_accountmenu_txt_help").performClick();
        assertEquals("http://127.0.0.1:18080/help", nextStarted().getDataString());
        menu.onBackPressed();
        assertFalse(menu.isFinishing());
    }
}
