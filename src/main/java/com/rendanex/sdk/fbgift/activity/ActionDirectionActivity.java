/*
 * Builds its only view in code: a TextView showing the launch intent's "direction" extra, empty
 * when the extra is absent.
 */
package com.rendanex.sdk.fbgift.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the event's direction text.
 */
public class ActionDirectionActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView txtDirection = new TextView(this);
		txtDirection.setText(getIntent().getStringExtra("direction"));
		setContentView(txtDirection);
	}
}
