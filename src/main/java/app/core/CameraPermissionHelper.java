/*
 * Requests the camera permission for a file upload fragment and opens the fragment's chooser, with
 * or without the camera option, depending on the outcome. requestCameraPermission opens the
 * chooser at once when every permission is held. When PermissionUtils.hasAny holds, it passes a
 * PermissionRetry to dismissChooser; otherwise it requests the permission under code 0.
 * handlePermissionResult answers only request code 0.
 */
package app.core;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

final class CameraPermissionHelper {

    private static final String[] cameraPermissions = {"android.permission.CAMERA"};

    static void requestCameraPermission(FileUploadProviderFragment fragment) {
        FragmentActivity hostActivity = fragment.getActivity();
        String[] strArr = cameraPermissions;
        if (PermissionUtils.hasAll((Context) hostActivity, strArr)) {
            fragment.launchChooser(true);
        } else if (PermissionUtils.hasAny(fragment.getActivity(), strArr)) {
            FileUploadProviderFragment.dismissChooser(new PermissionRetry(fragment, (byte) 0));
        } else {
            // Request code 0 is the value handlePermissionResult checks, so the two must change
            // together.
            fragment.requestPermissions(strArr, 0);
        }
    }

    static void handlePermissionResult(FileUploadProviderFragment fragment, int requestCode, int[] results) {
        if (requestCode == 0) {
            // Every branch below ends in launchChooser, and only a fully granted result that
            // passes this check opens it with true.
            if (PermissionUtils.targetSdk(fragment.getActivity()) >= 23 || PermissionUtils.hasAll((Context) fragment.getActivity(), cameraPermissions)) {
                if (PermissionUtils.allGranted(cameraPermissions, results)) {
                    fragment.launchChooser(true);
                } else if (!PermissionUtils.hasAny(fragment.getActivity(), cameraPermissions)) {
                    fragment.launchChooser(false);
                } else {
                    fragment.launchChooser(false);
                }
            } else {
                fragment.launchChooser(false);
            }
        }
    }

    /**
     * Holds the fragment weakly so a pending retry does not keep a destroyed fragment alive; once
     * the fragment has been collected, refresh does nothing.
     */
    static final class PermissionRetry implements PendingPermissionRequest {
        private final WeakReference<FileUploadProviderFragment> fragmentRef;

        PermissionRetry(FileUploadProviderFragment fragment, byte b) {
            this(fragment);
        }

        private PermissionRetry(FileUploadProviderFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void refresh() {
            FileUploadProviderFragment fileUploadProviderFragment = this.fragmentRef.get();
            if (fileUploadProviderFragment != null) {
                fileUploadProviderFragment.requestPermissions(cameraPermissions, 0);
            }
        }
    }
}
