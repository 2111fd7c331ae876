package com.rendanex.sdk.third.billing;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the store's billing service (not rebuilt here): it takes the order and answers
 * unpaid.
 */
public class BillingSDK {
    private static final String TAG = "BillingSDK";

    public interface PayListener {
        void onPayResult(boolean paid);
    }

    public static void pay(Activity activity, String orderId, String productId, double amount, String currency,
                           PayListener listener) {
        Log.i(TAG, "order " + orderId + ", product " + productId + ", amount " + amount + " " + currency + ": unpaid");
        listener.onPayResult(false);
    }
}
