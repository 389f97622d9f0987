/*
 * Drives the READ_CONTACTS permission flow for the contact picker. requestContactsPermission
 * launches the picker, shows a rationale or requests the permission with code 8.
 * onPermissionResult reacts to code 8 only: it launches the picker, records a permanent denial and
 * offers a settings dialog, or shows a denied dialog.
 */
package app.core;

import android.Manifest;
import android.content.Context;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.store.Key;

import java.lang.ref.WeakReference;

import org.qualaro.bank.preference.DefaultSharedPrefConstants;

final class ContactsPermissionHelper {

    private static final String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};

    static void requestContactsPermission(ContactPickerActivity dialog) {
        // When PermissionUtils.hasAny reports true, the rationale is shown first and
        // PermissionCallback.proceed issues the same request afterwards.
        if (PermissionUtils.hasAll((Context) dialog, permissions)) {
            dialog.launchContactPicker();
        } else if (PermissionUtils.hasAny(dialog, permissions)) {
            dialog.showRationaleForContacts(new PermissionCallback(dialog));
        } else {
            PermissionRequester.requestPermissions(dialog, permissions, 8);
        }
    }

    static void onPermissionResult(ContactPickerActivity dialog, int requestCode, int[] grantResults) {
        // 8 is the request code used for the contacts permission
        if (requestCode == 8) {
            // Below target SDK 23 the grant array is not consulted; the current permission state
            // is read instead, and the flow stops with the denied dialog if the permission is not
            // held.
            if (PermissionUtils.targetSdk(dialog) < 23) {
                if (!PermissionUtils.hasAll((Context) dialog, permissions)) {
                    dialog.showPermissionDeniedDialog();
                    return;
                }
            }

            if (PermissionUtils.allGranted(permissions, grantResults)) {
                dialog.launchContactPicker();
            } else if (!PermissionUtils.hasAny(dialog, permissions)) {
                // Stores the permanently-denied flag, then shows an untitled dialog with Settings
                // and Cancel buttons whose listener is OpenSettingsDialogListener.
                Key key = DefaultSharedPrefConstants.KEY_IS_READ_CONTACT_DENIED_PERMANENTLY;
                if (PreferencesHolder.provider == null) {
                    PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                PreferencesHolder.provider.putBoolean((Key) key, true);

                String hint = dialog.getString(org.bom.bank.R.string.contacts_permission_never_ask_msg);

                String positive = dialog.getString(org.bom.bank.R.string.btn_settings);

                String negative = dialog.getString(org.bom.bank.R.string.cancel);
                dialog.showConfirmDialog(null, hint, positive, negative, (DialogButtonListener) new ContactPickerActivity.OpenSettingsDialogListener(dialog));
            } else {
                dialog.showPermissionDeniedDialog();
            }
        } else {
            return;
        }
    }

    static final class PermissionCallback implements PendingRequest {
        /**
         * Held weakly so a pending rationale does not keep the activity alive; if the activity has
         * been collected, proceed does nothing.
         */
        private final WeakReference<ContactPickerActivity> activityRef;


        private PermissionCallback(ContactPickerActivity dialog) {
            activityRef = new WeakReference<>(dialog);
        }

        @Override
        public void proceed() {
            ContactPickerActivity dialog = activityRef.get();
            if (dialog == null) {
                return;
            } else {
                // Must use the same code 8 that onPermissionResult checks, or the result is
                // ignored.
                PermissionRequester.requestPermissions(dialog, permissions, 8);
                return;
            }
        }
    }

}
