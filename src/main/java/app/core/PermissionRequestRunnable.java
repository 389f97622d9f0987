/*
 * Wraps ContactsPermissionHelper.requestContactsPermission for the stored activity, so the request
 * can run later, for example when posted.
 */
package app.core;

public final class PermissionRequestRunnable implements Runnable {

    private ContactPickerActivity dialog;

    @Override
    public void run() {
        ContactsPermissionHelper.requestContactsPermission(dialog);
    }

    public PermissionRequestRunnable(ContactPickerActivity dialog) {
        this.dialog = dialog;
    }
}
