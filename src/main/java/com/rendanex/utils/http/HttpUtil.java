/*
 * Posts URL-encoded forms on a new background thread for each call and hands the reply or the
 * error back through a main-looper Handler, so callbacks may touch views. postSync builds the
 * body, sends it, rejects any status outside 2xx and reads the whole reply as UTF-8. Any exception
 * it throws, including timeouts and bad URLs, ends in onFailure instead of onSuccess.
 */
package com.rendanex.utils.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Form posts off the UI thread; the outcome is answered on the UI thread.
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";
    /**
     * Bound to the main looper once, so every callback runs on the UI thread whichever thread
     * called post.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(final String url, final Map<String, String> params, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String reply = postSync(url, params);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(reply);
                        }
                    });
                } catch (final Exception e) {
                    Log.e(TAG, "post to " + url + " failed: " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null exception message into the text "null"
                            // instead of passing null on.
                            callback.onFailure(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private static String postSync(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Ampersands go only between pairs; for example {a: "x y", b: null} gives "a=x+y&b=",
            // in the map's iteration order.
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten seconds each for connecting and for waiting on data; either timeout throws and
            // so reaches onFailure.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Integer division groups the statuses: 200 and 204 give 2 and pass, while 301, 404 or
            // 500 throw with a message such as "HTTP 404".
            if (connection.getResponseCode() / 100 != 2) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                // read returns -1 at the end of the stream, which ends the loop; the bytes are
                // decoded once at the end, so a multi-byte character split across two chunks stays
                // whole.
                while ((read = in.read(buffer)) > 0) {
                    reply.write(buffer, 0, read);
                }
                return reply.toString("UTF-8");
            }
        } finally {
            // Runs after success and after any exception, so the connection is released in both
            // cases.
            connection.disconnect();
        }
    }
}
