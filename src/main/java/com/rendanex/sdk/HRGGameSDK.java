/*
 * Signs the player in against the SDK server and reports sign-in and logout through the
 * EventCallback given to init. A MSG_LOGIN message carries the argument array to the main-looper
 * handler, and login posts it with the device ID to the server's /login path. The reply becomes an
 * HRGUser that AccountUtil stores first in its list. Failures go to onLoginFailed. init must run
 * before any message or logout, since both rely on its context and callback.
 */
package com.rendanex.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.rendanex.sdk.bean.HRGUser;
import com.rendanex.sdk.bean.SDKConfig;
import com.rendanex.sdk.callback.EventCallback;
import com.rendanex.sdk.enums.ErrorCode;
import com.rendanex.sdk.ui.HRGAccountMenuActivity;
import com.rendanex.sdk.utils.AccountUtil;
import com.rendanex.sdk.utils.JsonHelper;
import com.rendanex.sdk.utils.SnackbarUtil;
import com.rendanex.utils.hid.DeviceUtil;
import com.rendanex.utils.http.HttpCallback;
import com.rendanex.utils.http.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry: its handler signs in against the SDK server (MSG_LOGIN with
 * {activity, account, secret, type[, userName, email]}).
 */
public class HRGGameSDK {
    private static final String TAG = "HRGGameSDK";
    public static final int MSG_LOGIN = 3;
    private static final HRGGameSDK instance = new HRGGameSDK();

    private Context context;
    private EventCallback eventCallback;

    /**
     * Bound to the main looper, so login starts on the UI thread whatever thread sent the message;
     * other message codes are ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOGIN) {
                login((Object[]) msg.obj);
            }
        }
    };

    public static HRGGameSDK getInstance() {
        return instance;
    }

    public void init(Context context, EventCallback callback) {
        // Keeps the application context, so the SDK does not hold on to the activity passed in.
        this.context = context.getApplicationContext();
        eventCallback = callback;
        SDKConfig.getInstance().init(context);
        AccountUtil.getInstance().init(context);
    }

    public Handler getHandler() {
        return handler;
    }

    public void logout() {
        SDKConfig.getInstance().setLogined(false);
        // No server call: the flag is cleared and SUCCESS is reported at once, on the caller's
        // thread.
        eventCallback.onLogoutCallback(ErrorCode.SUCCESS);
    }

    private void login(Object[] args) {
        final Activity activity = (Activity) args[0];
        final String secret = (String) args[2];
        final int type = (Integer) args[3];
        // Elements 4 and 5 are optional; a four-element array, as the guest sign-in sends, gives
        // an empty user name and email.
        final String userName = args.length > 4 ? (String) args[4] : "";
        final String email = args.length > 5 ? (String) args[5] : "";
        Map<String, String> params = new HashMap<>();
        params.put("account", (String) args[1]);
        params.put("secret", secret);
        params.put("type", String.valueOf(type));
        params.put("user_name", userName);
        params.put("email", email);
        params.put("device", new DeviceUtil(context).getLocalID());
        HttpUtil.post(SDKConfig.getInstance().getServerUrl() + "/login", params, new HttpCallback() {
            @Override
            public void onSuccess(String jsonString) {
                ErrorCode code = JsonHelper.getCode(jsonString);
                // Any reply code other than SUCCESS ends here without storing anything.
                if (code != ErrorCode.SUCCESS) {
                    onLoginFailed(activity, code);
                    return;
                }
                try {
                    JSONObject reply = new JSONObject(jsonString);
                    // For type 1 with k9 support, the stored password is the secret up to its
                    // first '|', so "abc|def" stores "abc"; otherwise the whole secret is stored.
                    String password = type == 1 && SDKConfig.getInstance().isSupport_k9()
                            ? secret.substring(0, secret.indexOf('|')) : secret;
                    HRGUser user = new HRGUser(reply.getString("uid"), type, reply.optString("email"), password,
                            userName, reply.optInt("bind_email"), reply.getString("token"));
                    // Saved before the flag and the callback, so the game's handler already finds
                    // this account first in the stored list.
                    AccountUtil.getInstance().saveUser(user);
                    SDKConfig.getInstance().setLogined(true);
                    if (activity instanceof HRGAccountMenuActivity) {
                        activity.finish();
                    }
                    eventCallback.onLoginCallback(ErrorCode.SUCCESS, user.getUid(), user.getToken());
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks uid or token, counts as FAIL.
                    onLoginFailed(activity, ErrorCode.FAIL);
                }
            }

            @Override
            public void onFailure(String errString) {
                onLoginFailed(activity, ErrorCode.FAIL);
            }
        });
    }

    /**
     * The account menu stays open for another try; a sign-in started without it is answered.
     */
    private void onLoginFailed(Activity activity, ErrorCode code) {
        Log.d(TAG, "login failed: " + code);
        if (activity instanceof HRGAccountMenuActivity) {
            SnackbarUtil.show(activity, "hrg_toast_login_fail");
        } else {
            eventCallback.onLoginCallback(code, "", "");
        }
    }
}
