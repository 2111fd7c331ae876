package com.rendanex.sdk.callback;

import com.rendanex.sdk.enums.ErrorCode;

/**
 * SDK events; a listener overrides the ones it needs.
 */
public abstract class EventCallback {
    public void onThirdLoginCallback(ErrorCode code, String tokenStr, String userId, String userName, String rawTokenStr, String emailStr) {
    }

    public void onLoginCallback(ErrorCode code, String uid, String token) {
    }

    public void onLogoutCallback(ErrorCode code) {
    }
}
