/*
 * Stores the device's signed-in accounts as one JSON array string under the key users in the
 * private preferences file hrg_accounts. getUserList parses that array into new HRGUser objects on
 * each call. saveUser writes a new array with the given account first and the others after it in
 * their old order. init must run first, which HRGGameSDK.init does.
 */
package com.rendanex.sdk.utils;

import android.content.Context;

import com.rendanex.sdk.bean.HRGUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts signed in on this device, kept in shared preferences, the last signed-in first.
 */
public class AccountUtil {
    private static final String TAG = "AccountUtil";
    private static final String PREFS_NAME = "hrg_accounts";
    private static final String KEY_USERS = "users";
    private static final AccountUtil instance = new AccountUtil();

    /**
     * Application context set by init; null before it.
     */
    private Context context;

    public static AccountUtil getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public List<HRGUser> getUserList() {
        List<HRGUser> users = new ArrayList<>();
        // Before init there is nothing to read, so the list is empty.
        if (context == null) {
            return users;
        }
        try {
            JSONArray array = new JSONArray(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .getString(KEY_USERS, "[]"));
            // An entry without uid or type stops the loop; the accounts read before it are
            // returned and the rest are dropped.
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                users.add(new HRGUser(json.getString("uid"), json.getInt("type"), json.optString("email"),
                        json.optString("password"), json.optString("third_user_name"), json.optInt("bind_email"),
                        json.optString("token")));
            }
        } catch (JSONException e) {
            Logger.error(TAG, "stored accounts unreadable: " + e.getMessage());
        }
        return users;
    }

    /**
     * Stores the account first, in place of any stored account with the same uid.
     */
    public void saveUser(HRGUser user) {
        // Example: with [A, B] stored, saving a new B gives [B, A], and saving C gives [C, A, B].
        JSONArray array = new JSONArray();
        try {
            array.put(new JSONObject().put("uid", user.getUid()).put("type", user.getAccountType())
                    .put("email", user.getEmail()).put("password", user.getPassword())
                    .put("third_user_name", user.getThirdUserName()).put("bind_email", user.getBindEmail())
                    .put("token", user.getToken()));
            JSONArray old = new JSONArray(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .getString(KEY_USERS, "[]"));
            for (int i = 0; i < old.length(); i++) {
                // Dropping the old entry with the same uid keeps one entry per uid, holding the
                // newest data.
                if (!user.getUid().equals(old.getJSONObject(i).getString("uid"))) {
                    array.put(old.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            Logger.error(TAG, "account not stored: " + e.getMessage());
            // On any parse failure nothing is written, and the stored list stays as it was.
            return;
        }
        // apply writes in the background; a read right after still sees the new list in memory.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_USERS, array.toString()).apply();
    }
}
