/*
 * Reads typed values from the application's manifest meta-data Bundle by key. Each getter returns
 * its type's default (null, 0 or false) for an empty key and also when the lookup fails for any
 * reason, after printing the stack trace; a null context throws RuntimeException instead.
 */
package com.rendanex.utils.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ManifestUtil
{
    public static String getStringData(Context context, String key)
    {
        if(TextUtils.isEmpty(key))
        {
            return null;
        }

        if(context == null)
        {
            throw new RuntimeException("Get meta data fail, context is null.");
        }

        String result = null;
        try
        {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data, so the resulting
            // exception lands in the catch and null is returned. A value stored as another type
            // also gives null: android:value="123" is kept as an Integer, so getStringData returns
            // null while getIntData returns 123.
            result = appInfo.metaData.getString(key);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    public static int getIntData(Context context, String key)
    {
        if(TextUtils.isEmpty(key))
        {
            return 0;
        }

        if(context == null)
        {
            throw new RuntimeException("Get meta data fail, context is null.");
        }

        int result = 0;
        try
        {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An absent key also yields 0 here, so the result cannot tell a missing entry from a
            // real zero.
            result = appInfo.metaData.getInt(key);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean getBoolData(Context context, String key)
    {
        if(TextUtils.isEmpty(key))
        {
            return false;
        }

        if(context == null)
        {
            throw new RuntimeException("Get meta data fail, context is null.");
        }

        boolean result = false;
        try
        {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            result = appInfo.metaData.getBoolean(key);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }
}
