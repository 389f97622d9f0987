/*
 * Forwards a dialog button click, with the stored DialogButtonListener and the dialog, to
 * ContactPickerActivity.onNegativeClick; the idx argument is not read.
 */
package app.core;

import android.content.DialogInterface;

public final class DialogPositiveClickListener implements DialogInterface.OnClickListener {

    private DialogButtonListener callback;

    public DialogPositiveClickListener(DialogButtonListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int idx) {
        ContactPickerActivity.onNegativeClick(callback, dialog);
    }

}
