/*
 * Checks the web payment path: HRGPay opens the pay-type screen, choosing a method opens the pay
 * page, and that page posts a signed order form to the payment URL. PostingWebView replaces
 * WebView.postUrl so that the form's URL and body are recorded instead of loaded. openPayTypes
 * enters the game first so the order carries server and role fields, then builds the started
 * intent into a live activity. payWith does the same for the pay page and returns the posted body.
 * The last test drives the game-facing web page and OK/Cancel dialog through Utils.
 */
package com.rendanex.utils.webpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.rendanex.TestBase;
import com.rendanex.channels.bridge.Bridge;
import com.rendanex.utils.tool.MD5;
import com.rendanex.utils.webview.WebViewLoad;
import com.rendanex.utils.webview_webpay_in.R;
import com.welvazo.papasg.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPayTest.PostingWebView.class)
public class WebPayTest extends TestBase {

    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String postedUrl;
        String postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = new String(postData);
        }
    }

    private static TypeActivity openPayTypes() {
        Bridge bridge = startBridge();
        // The server name contains & and =, which the posted body must encode so that the form
        // still splits into the right fields.
        bridge.SdkEnterGame("s1", "Red & Blue=1", "role9", "Hero", "12");
        bridge.HRGPay("order-7", 6.0, "goods-3", 1, "Gems", "");
        idle();
        // Robolectric only records the started intent, so it is built into a real TypeActivity
        // that can be tapped.
        Intent intent = nextStarted();
        assertEquals(TypeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TypeActivity.class, intent).setup().get();
    }

    private static String payWith(int imageId, String word) {
        TypeActivity types = openPayTypes();
        // Choosing a method must close the type screen and start the pay page, which is likewise
        // built from its recorded intent.
        tapWord(types.findViewById(imageId), word);
        assertTrue(types.isFinishing());
        Intent intent = nextStarted();
        H5Activity pay = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        PostingWebView web = Shadow.extract(pay.findViewById(R.id.hrg_webpay_web_content));
        assertEquals("https://pay-api.example/v3/pay/index", web.postedUrl);
        return web.postedData;
    }

    @Test
    public void weChatPostsTheSignedOrderToThePayPage() throws Exception {
        // The sign is the MD5 of uid, game id 5, server id and name, role id, pay channel 1,
        // channel 101, goods id, src 3, order id, app id 1001 and a fixed secret, joined by "|".
        // The role id role9 also serves as uid.
        String sign = MD5.encode("role9|5|s1|Red & Blue=1|role9|1|101|goods-3|3|order-7|1001|local-pay-secret");
        HashSet<String> fields = new HashSet<>();
        // Splitting on a raw & works only because the server name's & arrives encoded. Each field
        // is decoded after the split and compared as a set, so field order does not matter.
        for (String field : payWith(R.id.hrg_webpay_img_type_wechat, "WeChat Pay").split("&")) {
            fields.add(URLDecoder.decode(field, "UTF-8"));
        }
        assertEquals(new HashSet<>(Arrays.asList("uid=role9", "cp_order_id=order-7", "game_id=5", "server_id=s1",
                "server_name=Red & Blue=1", "role_id=role9", "pay_channel_id=1", "channel_id=101", "goods_id=goods-3",
                "src=3", "app_id=1001", "sign=" + sign)), fields);
    }

    @Test
    public void alipayAndClose() {
        // Alipay differs from WeChat by sending pay_channel_id 5 instead of 1.
        assertTrue(payWith(R.id.hrg_webpay_img_type_alipay, "Alipay").contains("pay_channel_id=5"));
        TypeActivity types = openPayTypes();
        // Close finishes the type screen without starting any pay page.
        types.findViewById(R.id.hrg_webpay_txt_close).performClick();
        assertTrue(types.isFinishing());
        assertEquals(null, nextStarted());
    }

    @Test
    public void payPageHandlesCloseAndAppLinks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra(H5Activity.KEY_PARAMS, "uid=1");
        H5Activity pay = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        WebView web = pay.findViewById(R.id.hrg_webpay_web_content);
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. The weixin link hits that case, and the page must answer with
        // its no-WeChat toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The page handles the weixin scheme itself, returning true, and leaves an https link to
        // the WebView, returning false.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals(pay.getString(R.string.hrg_webpay_tips_no_wechat), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://pay-api.example/next"));

        // Close shows the completion tip and finishes the page.
        tapWord(pay.findViewById(R.id.hrg_webpay_txt_close), "Close");
        assertEquals(pay.getString(R.string.hrg_webpay_tips_complete), ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void gameOpensWebViewAndAsksOkCancel() {
        startBridge();
        Utils utils = new Utils();
        utils.loadWebView("notice", "http://127.0.0.1:18080/notice");
        Intent intent = nextStarted();
        WebViewLoad page = Robolectric.buildActivity(WebViewLoad.class, intent).setup().get();
        WebView web = page.findViewById(R.id.hrg_wv_webview_content);
        assertEquals("http://127.0.0.1:18080/notice", shadowOf(web).getLastLoadedUrl());
        // With two history entries, the first Back goes back once inside the WebView and keeps the
        // page open; the next Back finishes it.
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:18080/notice");
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:18080/notice/2");
        tapWord(page.findViewById(R.id.hrg_wv_img_back), "Back");
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        tapWord(page.findViewById(R.id.hrg_wv_img_back), "Back");
        assertTrue(page.isFinishing());

        page = Robolectric.buildActivity(WebViewLoad.class, intent).setup().get();
        tapWord(page.findViewById(R.id.hrg_wv_img_close), "Close");
        assertTrue(page.isFinishing());

        // Positive sends "0" and negative sends "-1" to OnAlertDialogReturn. Each click is
        // followed by idle, so the two replies arrive in that order.
        utils.ShowAlertDialogOkCancel("Quit", "Leave the game?", "Yes", "No");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        utils.ShowAlertDialogOkCancel("Quit", "Leave the game?", "Yes", "No");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList("0", "-1"), unity("OnAlertDialogReturn"));
    }
}
