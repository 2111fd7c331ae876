package com.rendanex.sdk.ui;

import android.app.Activity;

/**
 * Base of the SDK's screens; each screen shows its own progress.
 */
public class HRGBaseActivity extends Activity {
    public void showProgress() {
    }

    public void dismissProgress() {
    }
}
