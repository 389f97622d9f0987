/*
 * Finishes the contact picker when the dialog it is attached to is cancelled, by passing the
 * stored activity to ContactPickerActivity.finishActivity.
 */
package app.core;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    private ContactPickerActivity dialog;

    public DialogCancelListener(ContactPickerActivity dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface it) {
        ContactPickerActivity.finishActivity(dialog);
    }

}
