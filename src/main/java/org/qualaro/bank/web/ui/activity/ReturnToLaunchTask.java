/*
 * Positive-button listener for the load-error dialog posted by showDialogFragmentSafely: it blanks
 * the activity's WebView, when there is one, and then starts LaunchActivity.
 */
package org.qualaro.bank.web.ui.activity;

import app.core.SimpleDialogButtonListener;

public final

class ReturnToLaunchTask extends SimpleDialogButtonListener {
        private MobileBankingV3Activity activity;

        ReturnToLaunchTask(MobileBankingV3Activity activity) {
            this.activity = activity;
        }

        @Override
        public final void onPositiveButtonClick() {
            if (MobileBankingV3Activity.getWebView(activity) != null) {
                MobileBankingV3Activity.clearWebView(activity);
            }
            MobileBankingV3Activity.returnToLaunch(activity);
        }
    }
