/*
 * Downloads an image on a new background thread for each call and hands the result to the callback
 * through a handler on the main looper.
 */
package com.rendanex.sdk.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

public class SDKHttpHelper extends BaseHttpHelper {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Loads the image off the UI thread and answers on it.
     */
    public static void getImage(final String url, final ImageCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // Kept when the download works but decoding yields no bitmap; an exception
                // replaces it with its message, or with "null" when it has none.
                String error = "no image";
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                // Final copies let the posted runnable read the results.
                final Bitmap image = bitmap;
                final String failure = error;
                // The callback runs on the UI thread, never on the download thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (image != null) {
                            callback.onSuccess(image);
                        } else {
                            callback.onFailure(failure);
                        }
                    }
                });
            }
        }).start();
    }
}
