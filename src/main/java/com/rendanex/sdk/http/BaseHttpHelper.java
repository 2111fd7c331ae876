/*
 * Declares the callback of image loads: a decoded bitmap or an error text.
 */
package com.rendanex.sdk.http;

import android.graphics.Bitmap;

public class BaseHttpHelper {
    public interface ImageCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure(String e);
    }
}
