/*
 * Adapts the game's channel calls to the HRG SDK. init registers one EventCallback with the SDK,
 * and sign-in and logout results flow back through it to whichever ChannelCallback was stored
 * last. Sign-in either queues a guest login on the SDK handler or opens the account menu; payment
 * goes straight to BillingSDK with its own listener. init must come first, since it hands the SDK
 * its callback and gives the stored-account list its context. Feature queries report only a user
 * center and logout.
 */
package com.rendanex.channels.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.rendanex.channels.core.bean.OrderInfo;
import com.rendanex.channels.core.bean.RoleInfo;
import com.rendanex.channels.core.interfaces.ChannelCallback;
import com.rendanex.sdk.HRGGameSDK;
import com.rendanex.sdk.callback.EventCallback;
import com.rendanex.sdk.enums.ErrorCode;
import com.rendanex.sdk.third.billing.BillingSDK;
import com.rendanex.sdk.ui.HRGAccountMenuActivity;
import com.rendanex.sdk.utils.AccountUtil;
import com.rendanex.sdk.utils.ActivityManager;

/**
 * Channel core of this build: serves every SDK call of the game with the HRG SDK.
 */
public class Platform {
    private static final String TAG = "Platform";
    private static final Platform instance = new Platform();

    /**
     * Shared by init, login and logout; each call replaces it, and sdkCallback reports to the
     * latest one.
     */
    private ChannelCallback callback;

    private final EventCallback sdkCallback = new EventCallback() {
        @Override
        public void onLoginCallback(ErrorCode code, String uid, String token) {
            // The ErrorCode's number becomes the result code and its name the message: FAIL gives
            // -1 and "FAIL".
            callback.onLoginResult(code.getCode(), uid, token, code.name());
        }

        @Override
        public void onLogoutCallback(ErrorCode code) {
            callback.onLogoutResult(code.getCode(), code.name());
        }
    };

    public static Platform getInstance() {
        return instance;
    }

    public void init(Activity activity, ChannelCallback callback) {
        this.callback = callback;
        HRGGameSDK.getInstance().init(activity, sdkCallback);
        // Success is reported at once, without waiting for anything from the SDK.
        callback.onInitResult(0, "init success");
    }

    /**
     * Opens the account menu on the stored accounts; with none stored it signs in as a guest.
     */
    public void login(Activity activity, ChannelCallback callback) {
        this.callback = callback;
        // An empty list, which is also what AccountUtil returns before init, starts a guest
        // sign-in.
        if (AccountUtil.getInstance().getUserList().isEmpty()) {
            Message guestMsg = Message.obtain();
            guestMsg.what = HRGGameSDK.MSG_LOGIN;
            // Arguments in the order HRGGameSDK.login reads them: activity, empty account and
            // secret, type 0 for a guest; the message runs later on the main looper.
            guestMsg.obj = new Object[]{activity, "", "", 0};
            HRGGameSDK.getInstance().getHandler().sendMessage(guestMsg);
        } else {
            ActivityManager.startActivity(activity, HRGAccountMenuActivity.class);
        }
    }

    public void logout(Activity activity, ChannelCallback callback) {
        // Stored before the SDK call because the SDK answers logout synchronously through
        // sdkCallback, which reads this field.
        this.callback = callback;
        HRGGameSDK.getInstance().logout();
    }

    public void exit(Activity activity, ChannelCallback callback) {
        callback.onExitResult(0, "exit");
    }

    public void pay(Activity activity, final OrderInfo orderInfo, final ChannelCallback callback) {
        // Answers with code 0 and "paid" or code 1 and "unpaid"; only the order id, product id,
        // total price and currency go to BillingSDK.
        BillingSDK.pay(activity, orderInfo.getOrderId(), orderInfo.getProductId(), orderInfo.getTotalPrice(),
                orderInfo.getCurrency(), new BillingSDK.PayListener() {
                    @Override
                    public void onPayResult(boolean paid) {
                        callback.onPayResult(paid ? 0 : 1, orderInfo, paid ? "paid" : "unpaid");
                    }
                });
    }

    public void updateRoleInfo(Activity activity, int type, RoleInfo roleInfo) {
        // Only logs the type and the role id; roleInfo must not be null.
        Log.d(TAG, "updateRoleInfo, type:" + type + ", roleId:" + roleInfo.getRoleId());
    }

    public void callExtendMethod(Activity activity, String methodName, String data, ChannelCallback callback) {
        Log.d(TAG, "callExtendMethod not supported: " + methodName);
    }

    public boolean existUserCenter(Activity activity) {
        return true;
    }

    public void showUserCenter(Activity activity) {
        ActivityManager.startActivity(activity, HRGAccountMenuActivity.class);
    }

    public boolean existFloatingWindow(Activity activity) {
        return false;
    }

    public void showFloatingWindow(Activity activity, boolean visible) {
    }

    public boolean existForum(Activity activity) {
        return false;
    }

    public void showForum(Activity activity) {
    }

    public boolean existLogout(Activity activity) {
        return true;
    }

    public boolean existExit(Activity activity) {
        return false;
    }

    public boolean existUpgrade(Activity activity) {
        return false;
    }

    /**
     * The lifecycle hooks below pass nothing to the SDK, and dispatchTouchEvent always returns
     * false.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed(Activity activity) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public boolean dispatchTouchEvent(Activity activity, MotionEvent ev) {
        return false;
    }
}
