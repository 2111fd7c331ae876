/*
 * Resolves resource ids at run time from a name and a resource type, so callers need no generated
 * R class; every public lookup goes through getResId.
 */
package com.rendanex.sdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks the app's resources up by name.
 */
public class ResUtil {
    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getColorId(Context context, String name) {
        return getResId(context, name, "color");
    }

    public static String getString(Context context, String name) {
        return context.getString(getResId(context, name, "string"));
    }

    public static Drawable getDrawable(Context context, String name) {
        return context.getDrawable(getResId(context, name, "drawable"));
    }

    private static int getResId(Context context, String name, String type) {
        // getIdentifier returns 0 when the name is not found in the app's own package, and
        // getString and getDrawable pass that 0 on.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
