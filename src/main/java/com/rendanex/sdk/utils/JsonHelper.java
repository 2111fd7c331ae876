package com.rendanex.sdk.utils;

import com.rendanex.sdk.enums.ErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    /**
     * The reply's "code"; a reply that is no JSON object with a code is FAIL.
     */
    public static ErrorCode getCode(String json) {
        try {
            return ErrorCode.fromCode(new JSONObject(json).getInt("code"));
        } catch (JSONException | NullPointerException e) {
            return ErrorCode.FAIL;
        }
    }
}
