/*
 * Forwards a dialog button click, with the stored DialogButtonListener and the dialog, to
 * ContactPickerActivity.onPositiveClick; the which argument is not read.
 */
package app.core;

import android.content.DialogInterface;

public final class DialogNegativeClickListener implements DialogInterface.OnClickListener {

    private DialogButtonListener callback;

    public DialogNegativeClickListener(DialogButtonListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ContactPickerActivity.onPositiveClick(callback, dialog);
    }

}
