/*
 * Closes the mark-urgent dialog when its cancel button is tapped and does nothing else.
 */
package app.core;

import android.content.DialogInterface;

public final class MarkUrgentCancelListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
