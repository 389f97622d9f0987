/*
 * Drives the storage-permission flow for DownloadFileActivity. requestReadStorage and
 * requestWriteStorage either show the download dialog at once, hand off to a rationale callback,
 * or ask the system, tagging the request with code 5 (read) or 6 (read and write).
 * onPermissionsResult must receive those codes back from the activity, and it picks the next
 * dialog from the target SDK, the results and the current grant state. The rationale callbacks
 * hold the activity weakly and re-issue the same request with the same code when refreshed.
 */
package app.core;

import android.Manifest;

import java.lang.ref.WeakReference;

import org.bom.bank.R;
import org.qualaro.bank.ui.activity.DownloadFileActivity;

public final class DownloadPermissions {
    /**
     * The read and write pair, always requested with code 6.
     */
    private static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Read only, always requested with code 5.
     */
    private static final String[] readStoragePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Request permissions.
     */
    public static void requestReadStorage(DownloadFileActivity fileActivity) {
        String[] perms = readStoragePermissions;
        // If all are granted, go straight to the dialog. If hasAny is true, defer to the rationale
        // callback, which repeats the code 5 request on refresh. Otherwise request now.
        if (PermissionChecks.hasAll(fileActivity, perms)) {
            fileActivity.showAlertDialog();
        } else if (PermissionChecks.hasAny(fileActivity, perms)) {
            DownloadFileActivity.runAction(new ReadStorageRationaleCallback(fileActivity));
        } else {
            PermissionRequester.requestPermissions(fileActivity, perms, 5);
        }
    }

    /**
     * Request permissions.
     */
    public static void requestWriteStorage(DownloadFileActivity fileActivity) {
        String[] perms = storagePermissions;
        if (PermissionChecks.hasAll(fileActivity, perms)) {
            fileActivity.showAlertDialog();
        } else if (PermissionChecks.hasAny(fileActivity, perms)) {
            // The write path uses executeAction where the read path uses runAction.
            DownloadFileActivity
                    .executeAction(new WriteStorageRationaleCallback((fileActivity)));
        } else {
            PermissionRequester.requestPermissions(fileActivity, perms, 6);
        }
    }

    /**
     * onPermissionsResult
     *
     * @param requestCode  int
     * @param permsResults int[]
     */
    public static void onPermissionsResult(DownloadFileActivity fileActivity,
                                           int requestCode, int[] permsResults) {

        // Request codes other than 5 and 6 are ignored.
        switch (requestCode) {
            case 5:
                // Below target SDK 23 there are no runtime prompts, so the current grant state
                // decides here rather than permsResults.
                if (PermissionChecks.targetSdk(fileActivity) < 23 && !PermissionChecks.hasAll(fileActivity,
                        readStoragePermissions)) {
                    fileActivity.showStoragePermissionDialog();

                } else if (PermissionChecks.allGranted(readStoragePermissions, permsResults)) {
                    fileActivity.showAlertDialog();

                } else if (!PermissionChecks.hasAny(fileActivity, readStoragePermissions)) {
                    // When hasAny is false, the message offers a settings button, which
                    // OpenAppSettingsListener handles on the read path.
                    new NativeDialog(fileActivity,
                            new DownloadFileActivity.OpenAppSettingsListener(fileActivity))
                            .setMessageRes(R.string.write_storage_permission_never_ask)
                            .setPositiveRes(R.string.btn_settings).setNegativeRes(R.string.cancel)
                            .build().show();
                } else {
                    fileActivity.showStoragePermissionDialog();
                }
                break;
            case 6:
                if (PermissionChecks.targetSdk(fileActivity) < 23 && !PermissionChecks.hasAll(fileActivity, storagePermissions)) {
                    // For code 6 the fallback branches call isRetrying, where case 5 calls
                    // showStoragePermissionDialog.
                    fileActivity.isRetrying();

                } else if (PermissionChecks.allGranted(storagePermissions, permsResults)) {
                    fileActivity.showAlertDialog();

                } else if (!PermissionChecks.hasAny(fileActivity, storagePermissions)) {
                    // The write path wires OpenAppSettingsAction to the same never-ask message.
                    new NativeDialog(fileActivity,
                            new DownloadFileActivity.OpenAppSettingsAction(fileActivity))
                            .setMessageRes(R.string.write_storage_permission_never_ask)
                            .setPositiveRes(R.string.btn_settings).setNegativeRes(R.string.cancel)
                            .build().show();
                } else {
                    fileActivity.isRetrying();
                }

                break;
            default:
                break;

        }
    }

    /**
     * Weak reference: a queued callback does not keep a finished activity alive, and refresh does
     * nothing once the activity is collected.
     */
    private static final class WriteStorageRationaleCallback implements PendingPermissionRequest {
        private final WeakReference<DownloadFileActivity> activityRef;

        WriteStorageRationaleCallback(DownloadFileActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void refresh() {
            DownloadFileActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Same code 6 as requestWriteStorage, so the result lands in the write branch.
            PermissionRequester.requestPermissions(activity, DownloadPermissions.storagePermissions, 6);
        }
    }

    private static final class ReadStorageRationaleCallback implements PendingPermissionRequest {
        private final WeakReference<DownloadFileActivity> activityRef;

        ReadStorageRationaleCallback(DownloadFileActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void refresh() {
            DownloadFileActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Code 5 routes the result to the read branch.
            PermissionRequester.requestPermissions(activity, DownloadPermissions.readStoragePermissions, 5);
        }
    }
}
