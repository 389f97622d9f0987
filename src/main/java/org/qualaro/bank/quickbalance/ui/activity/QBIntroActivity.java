/*
 * Shows the quick-balance introduction screen and reports back when the user taps the set-up
 * button. start opens it for a result, and the button sets RESULT_OK with an empty intent and
 * finishes, leaving the next step to the caller's result handling.
 */
package org.qualaro.bank.quickbalance.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.core.BaseAppCompatActivity;
import app.core.DebouncedClickListener2;
import app.core.WebViewUtils;

import org.bom.bank.R;

public class QBIntroActivity extends BaseAppCompatActivity {

	@Override
	public final void configureToolbar(boolean isInitialLaunch) {
		super.configureToolbar(true);
		setTitle(R.string.quick_balance);

	}

	@Override
	public final void initContent(Bundle bundle) {
		setContentView(R.layout.activity_qb_intro);

		WebViewUtils.setClickListener(findViewById(R.id.setup_qb_button), new DebouncedClickListener2() {
			@Override
			public final void onDebouncedClick(View view) {
				Intent qbIntroActivity = new Intent();
				QBIntroActivity.this.setResult(Activity.RESULT_OK, qbIntroActivity);
				QBIntroActivity.this.finish();
			}
		});
	}

	public static void start(Activity activity) {
		// The caller gets the result under request code 127 and must match that code when handling
		// it.
		activity.startActivityForResult(new Intent(activity, QBIntroActivity.class), 127);
	}
}
