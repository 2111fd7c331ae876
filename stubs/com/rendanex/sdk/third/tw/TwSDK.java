package com.rendanex.sdk.third.tw;

import android.app.Activity;
import android.content.Intent;

import com.rendanex.sdk.callback.EventCallback;
import com.rendanex.sdk.third.ThirdLogin;

/**
 * Stand-in for the Twitter sign-in provider (not rebuilt here), see ThirdLogin.
 */
public class TwSDK {
    private static final ThirdLogin provider = new ThirdLogin("com.rendanex.sdk.third.tw.LOGIN", 9003);

    public static void login(Activity activity, EventCallback callback) {
        provider.login(activity, callback);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        provider.onActivityResult(requestCode, resultCode, data);
    }
}
