package com.rendanex.sdk.third;

import android.app.Activity;
import android.content.Intent;

import com.rendanex.sdk.callback.EventCallback;
import com.rendanex.sdk.enums.ErrorCode;

/**
 * Shared part of the sign-in provider stand-ins (the providers are not rebuilt here): login opens
 * the provider's screen for a result, and its answer arrives through onActivityResult, with the
 * extras token, user_id, user_name, raw_token and email on success.
 */
public class ThirdLogin {
    private final String action;
    private final int requestCode;
    private EventCallback callback;

    public ThirdLogin(String action, int requestCode) {
        this.action = action;
        this.requestCode = requestCode;
    }

    public void login(Activity activity, EventCallback callback) {
        this.callback = callback;
        activity.startActivityForResult(new Intent(action), requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || callback == null) {
            return;
        }
        EventCallback answer = callback;
        callback = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            answer.onThirdLoginCallback(ErrorCode.SUCCESS, data.getStringExtra("token"), data.getStringExtra("user_id"),
                    data.getStringExtra("user_name"), data.getStringExtra("raw_token"), data.getStringExtra("email"));
        } else {
            answer.onThirdLoginCallback(ErrorCode.FAIL, null, null, null, null, null);
        }
    }
}
