package com.rendanex.channels.core.interfaces;

import com.rendanex.channels.core.bean.OrderInfo;

/**
 * Answers of the channel core. Code 0 is success; any other code is a failure.
 */
public interface ChannelCallback {
    void onInitResult(int code, String errMsg);

    void onInitResult(int code, String errMsg, String extensionMsg);

    void onLoginResult(int code, String uid, String token, String errMsg);

    void onLogoutResult(int code, String errMsg);

    void onExitResult(int code, String errMsg);

    void onResult(String string);

    void onPayResult(int code, OrderInfo orderInfo, String errMsg);
}
