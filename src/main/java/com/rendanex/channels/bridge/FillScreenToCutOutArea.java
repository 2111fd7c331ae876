/*
 * On Android 9 and above, sets the window to extend into short-edge cutouts and stores how far the
 * cutout reaches in from the side; below Android 9 the stored width stays 0.
 */
package com.rendanex.channels.bridge;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Lets the game's window draw into the display cutout and records the cutout's width.
 */
public class FillScreenToCutOutArea {
    private static int cutoutAreaWidth = 0;

    public static void fillScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(params);
        // Root insets are null until the decor view is attached, so a call before the window is
        // shown records 0.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        // Keeps the larger of the left and right safe insets: left 80 and right 0 store 80.
        cutoutAreaWidth = cutout == null ? 0 : Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight());
    }

    public static int getCutoutAreaWidth() {
        return cutoutAreaWidth;
    }
}
