/*
 * Shows a dialog when the call-phone permission can no longer be requested, and offers to open
 * this app's system settings page. Choosing settings also raises the owner's resumeAfterSettings
 * flag. When the connect activity starts again, its onStartHook clears that flag and asks for the
 * permission once more.
 */
package org.qualaro.bank.felix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.core.ActivityTask;
import app.core.NativeDialog;
import app.core.SimpleDialogButtonListener;

import org.bom.bank.R;

public final class CallPermissionNeverAskTask extends ActivityTask {
  final ConnectCategoriesActivity owner;

  public CallPermissionNeverAskTask(ConnectCategoriesActivity owner, Activity activity) {
    super(activity);
    this.owner = owner;
  }

    @Override
    public final void onActivityReady(Activity activity) {
        new NativeDialog(activity, new SimpleDialogButtonListener() {
            @Override
            public final void onPositiveButtonClick() {
                // The settings page is found by a package: URI built from the owner's own package
                // name.
                owner.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", owner.getPackageName(), null)));
                CallPermissionNeverAskTask.this.owner.resumeAfterSettings = true;
            }
        }).setMessageRes(R.string.call_permission_never_ask_msg)
                .setPositiveRes(R.string.btn_settings)
                .setNegativeRes(R.string.Cancel)
                .build()
                .show();
    }
}
