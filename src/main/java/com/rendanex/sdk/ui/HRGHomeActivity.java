package com.rendanex.sdk.ui;

/**
 * Screen opened from the account menu; its content is not part of this build.
 */
public class HRGHomeActivity extends HRGBaseActivity {
}
