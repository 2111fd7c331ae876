/*
 * Starts a payment by reading the game id, app id and secret key from manifest meta-data into a
 * GameInfo, then opens TypeActivity with it and the caller's PayInfo.
 */
package com.rendanex.utils.webpay;

import android.app.Activity;
import android.content.Intent;

import com.rendanex.utils.tool.ManifestUtil;

public class HRGWebPay
{
    private static final String APP_ID = "com.rendanex.utils.webpay.appid";
    private static final String GAME_ID = "com.rendanex.utils.webpay.gameid";
    private static final String SECRET_KEY = "com.rendanex.utils.webpay.secretkey";

    /**
     * 启动支付
     */
    public static void pay(Activity activity, PayInfo payInfo)
    {
        GameInfo gameInfo = new GameInfo();
        // A missing game id comes back as 0 and is sent as "0".
        gameInfo.setGameId(String.valueOf(ManifestUtil.getIntData(activity, GAME_ID)));
        // The app id must be present and at least two characters long, or this call throws; the
        // first two characters are dropped without checking them, so "WP10086" becomes "10086".
        gameInfo.setAppId(ManifestUtil.getStringData(activity, APP_ID).substring("WP".length()));
        gameInfo.setSecretKey(ManifestUtil.getStringData(activity, SECRET_KEY));

        Intent intent = new Intent(activity, TypeActivity.class);
        intent.putExtra(TypeActivity.KEY_GAME_INFO, gameInfo);
        intent.putExtra(TypeActivity.KEY_PAY_INFO, payInfo);
        activity.startActivity(intent);
    }
}
