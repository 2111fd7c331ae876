/*
 * Opens outside pages through an ACTION_VIEW intent, which lets the system choose an app such as a
 * browser for the URL.
 */
package com.rendanex.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.rendanex.sdk.bean.SDKConfig;

public class Tools {
    /**
     * Opens the customer-service page that the manifest names.
     */
    public static void contactCustomerService(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SDKConfig.getInstance().getCustomerServiceUrl())));
    }
}
