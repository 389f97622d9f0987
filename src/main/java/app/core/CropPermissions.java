/*
 * Gates loading the crop image behind the external storage read permission.
 * startCropWithPermission loads the activity's source URI, or opens the image chooser when there
 * is none, once the permission is held; otherwise it shows a rationale or requests the permission
 * with request code 4. onPermissionResult handles that code's answer, proceeding the same way on a
 * grant and otherwise ending in a cancelled crop, possibly through a dialog.
 */
package app.core;

import java.lang.ref.WeakReference;

import org.bom.bank.R;
import org.qualaro.bank.profile.cropper.CropImageActivity;

public final class CropPermissions {

    private static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE"};

    public static void startCropWithPermission(CropImageActivity cropActivity) {
        if (PermissionUtils.hasAll(cropActivity, PERMISSIONS)) {
            if (cropActivity.sourceUri != null) {
                cropActivity.cropImageView.setImageUriAsync(cropActivity.sourceUri);
            } else {
                ImageChooserIntents.startImageChooser(cropActivity);
            }
        } else if (PermissionUtils.hasAny(cropActivity, PERMISSIONS)) {
            CropImageActivity.showPermissionRationale(new PermissionCallback(cropActivity));
        } else {
            PermissionRequester.requestPermissions(cropActivity, PERMISSIONS, 4);
        }
    }

    /**
     * Given to the rationale; refresh asks for the permission again only if the activity still
     * exists, and the weak reference keeps the pending callback from holding it.
     */
    static final class PermissionCallback implements PendingPermissionRequest {
        private final WeakReference<CropImageActivity> activityRef;

        PermissionCallback(CropImageActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void refresh() {
            final CropImageActivity cropActivity = activityRef.get();
            if (cropActivity == null) {
                return;
            }
            PermissionRequester.requestPermissions(cropActivity, PERMISSIONS, 4);
        }
    }

    public static void onPermissionResult(final CropImageActivity cropActivity, int requestCode,
                                          int[] grantResults) {
        if (requestCode == 4) {
            // Below target SDK 23, lacking the permission cancels the crop without looking at the
            // grant results.
            if (PermissionUtils.targetSdk(cropActivity) < 23
                    && !PermissionUtils.hasAll(cropActivity, PERMISSIONS)) {
                cropActivity.setResultCancel();
            } else if (PermissionUtils.allGranted(PERMISSIONS, grantResults)) {
                if (cropActivity.sourceUri != null) {
                    cropActivity.cropImageView.setImageUriAsync(cropActivity.sourceUri);
                } else {
                    ImageChooserIntents.startImageChooser(cropActivity);
                }
            } else if (!PermissionUtils.hasAny(cropActivity, PERMISSIONS)) {
                // The dialog's Cancel sets the cancel result on the crop activity.
                final NativeDialog readPermissionPermanentlyDeniedDialog = new NativeDialog(cropActivity, new SimpleDialogButtonListener() {
                    @Override
                    public void onNegativeButtonClick() {
                        cropActivity.setResultCancel();
                    }
                }).setTitleRes(R.string.read_permission_title)
                        .setMessageRes(R.string.read_permission_never_ask_msg)
                        .setPositiveRes(R.string.btn_settings)
                        .setNegativeRes(R.string.cancel)
                        .build();
                readPermissionPermanentlyDeniedDialog.show();
            } else {
                // Any other denial cancels the crop.
                cropActivity.setResultCancel();
            }
        }
    }
}
