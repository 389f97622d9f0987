/*
 * Shows a dialog after the call-phone permission is refused, offering to ask again or cancel. Try
 * again re-runs the call-phone permission request for the owning connect activity. Cancel has no
 * handler here, so it only closes the dialog.
 */
package org.qualaro.bank.felix.activity;

import android.app.Activity;

import app.core.ActivityTask;
import app.core.NativeDialog;
import app.core.PermissionHelper;
import app.core.SimpleDialogButtonListener;

import org.bom.bank.R;

public final class CallPermissionDeniedTask extends ActivityTask {
  final ConnectCategoriesActivity owner;

  public CallPermissionDeniedTask(ConnectCategoriesActivity owner, Activity activity) {
    super(activity);
    this.owner = owner;
  }

  @Override
    public final void onActivityReady(Activity activity) {
    new NativeDialog(activity, new SimpleDialogButtonListener() {

      @Override
      public final void onPositiveButtonClick() {
        PermissionHelper.requestCallPhonePermission(CallPermissionDeniedTask.this.owner);
      }
    }).setMessageRes(R.string.call_permission_deny_msg)
            .setPositiveRes(R.string.btn_try_again)
            .setNegativeRes(R.string.Cancel)
            .build()
            .show();
  }
}
