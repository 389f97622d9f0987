/*
 * Shows a dialog when location permission can no longer be requested. The settings button opens
 * this app's system details page, found through a package: URI built from the owner's package
 * name. Cancel posts the manual region picker to the main looper, so the user can still choose a
 * region.
 */
package org.qualaro.bank.felix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.core.ActivityTask;
import app.core.NativeDialog;
import app.core.SimpleDialogButtonListener;

import org.bom.bank.R;

public final class LocationNeverAskTask extends ActivityTask {
  final ConnectCategoriesActivity owner;

  public LocationNeverAskTask(ConnectCategoriesActivity owner, Activity activity) {
    super(activity);
    this.owner = owner;
  }

    @Override
    public final void onActivityReady(Activity activity) {
        new NativeDialog(activity, new SimpleDialogButtonListener() {
            @Override
            public final void onPositiveButtonClick() {
                // Unlike the call-permission variant, no flag is set here, so a return from
                // settings is not followed by a new permission request from this class.
                owner.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", owner.getPackageName(), null)));
            }

            @Override
            public final void onNegativeButtonClick() {
                new Handler(Looper.getMainLooper()).post(new LocationSelectionTask(owner, owner));
            }
        }).setMessageRes(R.string.loc_permission_never_ask_msg)
                .setPositiveRes(R.string.btn_settings)
                .setNegativeRes(R.string.Cancel)
                .build()
                .show();
    }
}
