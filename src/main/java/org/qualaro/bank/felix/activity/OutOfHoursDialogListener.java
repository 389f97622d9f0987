/*
 * Handles the buttons of the connect flow's message dialogs by either retrying the call or ending
 * the flow.
 */
package org.qualaro.bank.felix.activity;

import app.core.ConnectCallHelper;
import app.core.SimpleDialogButtonListener;

final class OutOfHoursDialogListener extends SimpleDialogButtonListener {
  private ConnectCategoriesActivity activity;
  private boolean finishOnDismiss;
  private boolean retryButton;
  private boolean retryRequested;

  OutOfHoursDialogListener(ConnectCategoriesActivity activity, boolean retryButton, boolean finishOnDismiss) {
    this.activity = activity;
    this.retryButton = retryButton;
    this.finishOnDismiss = finishOnDismiss;
  }

    @Override
    public final void onPositiveButtonClick() {
        // With retryButton false, a positive click arms a retry; with retryButton true, it disarms
        // one.
        this.retryRequested = !this.retryButton;
    }

    @Override
    public final void onNegativeButtonClick() {
        // Example: built as (true, false), a negative click does nothing. Built as (false, true)
        // after a positive click, it calls startCall again. Otherwise, finishOnDismiss clears or
        // cancels and then finishes.
        if (this.retryRequested) {
            this.activity.startCall();
        } else if (this.finishOnDismiss) {
            if (this.activity.isFromDashboard) {
                ConnectCallHelper.clearSession(this.activity);
            } else {
                ConnectCallHelper.cancelCall();
            }
            this.activity.finish();
        }
    }
}
