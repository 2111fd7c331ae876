/*
 * Keeps two random ids in a private SharedPreferences file and posts device reports through
 * HttpUtil. Both ids come from getOrCreate, which makes and stores a dashless UUID on first read
 * and returns the stored one afterwards. refreshTicket drops the ticket so that a new one is made
 * at once. Reports are fire-and-forget: the shared callback only logs the reply or the error.
 */
package com.rendanex.utils.hid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.rendanex.utils.http.HttpCallback;
import com.rendanex.utils.http.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * This device's local id and ticket, kept across restarts, and the reports that carry them.
 */
public class DeviceUtil
{
    private static final String TAG = "DeviceUtil";
    private static final String PREFS_NAME = "hrg_device";
    private static final String KEY_LOCAL_ID = "local_id";
    private static final String KEY_TICKET = "ticket";

    private final SharedPreferences prefs;

    private final HttpCallback reportCallback = new HttpCallback()
    {
        @Override
        public void onSuccess(String jsonString)
        {
            Log.d(TAG, "report sent: " + jsonString);
        }

        @Override
        public void onFailure(String errString)
        {
            Log.e(TAG, "report failed: " + errString);
        }
    };

    public DeviceUtil(Context context)
    {
        // Every instance opened on the same app reads the same preference file, so all instances
        // agree on the ids.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getLocalID()
    {
        return getOrCreate(KEY_LOCAL_ID);
    }

    public String getTicket()
    {
        return getOrCreate(KEY_TICKET);
    }

    public void refreshTicket()
    {
        // commit writes synchronously, so the removal is in place before getOrCreate reads the key
        // and stores a fresh ticket.
        prefs.edit().remove(KEY_TICKET).commit();
        getOrCreate(KEY_TICKET);
    }

    /**
     * Synchronized on this instance so that two threads using one instance cannot both see null
     * and store different ids.
     */
    private synchronized String getOrCreate(String key)
    {
        String value = prefs.getString(key, null);
        if (value == null)
        {
            // A UUID's 36 characters lose their four dashes, which leaves 32 hex digits.
            value = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, value).commit();
        }
        return value;
    }

    public String getDeviceInfo()
    {
        try
        {
            return new JSONObject().put("model", Build.MODEL).put("manufacturer", Build.MANUFACTURER)
                    .put("os_version", Build.VERSION.RELEASE).put("local_id", getLocalID()).toString();
        }
        catch (JSONException e)
        {
            // On a JSON failure the report still carries an empty object instead of failing.
            return "{}";
        }
    }

    public void launchReport(Context context, String channelId, String url)
    {
        // Without a URL no launch report is sent at all; roleReport posts to whatever URL it is
        // given.
        if (TextUtils.isEmpty(url))
        {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("channel_id", channelId);
        params.put("local_id", getLocalID());
        params.put("device_info", getDeviceInfo());
        HttpUtil.post(url, params, reportCallback);
    }

    public void roleReport(Context context, Map<String, String> params, String url)
    {
        HttpUtil.post(url, params, reportCallback);
    }
}
