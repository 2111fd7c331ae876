/*
 * Small device helpers: checks on the external storage state and on both storage permissions, a
 * readable OS version string, and a stack trace turned into text.
 */
package com.alnelor.framework;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Utils {
	/**
	 * Readable when storage is mounted either read-write or read-only; any other state, such as
	 * removed or unmounted, gives false.
	 */
	public static boolean isExternalStorageReadable() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	/**
	 * Only a full read-write mount counts, so a read-only mount gives false here even though it is
	 * readable.
	 */
	public static boolean isExternalStorageWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getOSVersion() {
		return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
	}

	public static boolean hasExternalPermission(Activity activity) {
		// Both read and write permission must be granted; either one missing gives false.
		return activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * "" when nothing failed.
	 */
	public static String printStackTraceToString(Throwable throwable) {
		if (throwable == null) {
			return "";
		}
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
