/*
 * Shows a dialog after location permission is refused. Try again re-requests location permission
 * for the owning connect activity. Cancel posts the manual region picker to the main looper, so
 * the flow can continue with a region chosen by hand.
 */
package org.qualaro.bank.felix.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.core.ActivityTask;
import app.core.NativeDialog;
import app.core.PermissionHelper;
import app.core.SimpleDialogButtonListener;

import org.bom.bank.R;

public final class LocationPermissionDeniedTask extends ActivityTask {
  final ConnectCategoriesActivity owner;

  public LocationPermissionDeniedTask(ConnectCategoriesActivity owner, Activity activity) {
    super(activity);
    this.owner = owner;
  }

  @Override
    public final void onActivityReady(Activity activity) {
    new NativeDialog(activity, new SimpleDialogButtonListener() {

      @Override
      public final void onPositiveButtonClick() {
        PermissionHelper.requestLocationPermissions(LocationPermissionDeniedTask.this.owner);
      }

      @Override
      public final void onNegativeButtonClick() {
        // The owner serves both as the task's owner and as the activity on which the picker dialog
        // is shown.
        new Handler(Looper.getMainLooper()).post(new LocationSelectionTask(LocationPermissionDeniedTask.this.owner, LocationPermissionDeniedTask.this.owner));
      }
    }).setMessageRes(R.string.loc_permission_deny_msg)
            .setPositiveRes(R.string.btn_try_again)
            .setNegativeRes(R.string.Cancel)
            .build()
            .show();
  }
}
