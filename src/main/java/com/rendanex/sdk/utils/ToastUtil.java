/*
 * Shows short toasts whose text is a string resource found by name, given either directly or as an
 * ErrorCode's resource name.
 */
package com.rendanex.sdk.utils;

import android.content.Context;
import android.widget.Toast;

import com.rendanex.sdk.enums.ErrorCode;

public class ToastUtil {
    public static void showWithResName(Context context, String resName) {
        Toast.makeText(context, ResUtil.getString(context, resName), Toast.LENGTH_SHORT).show();
    }

    public static void showWithErrorCode(Context context, ErrorCode code) {
        showWithResName(context, code.getResName());
    }
}
