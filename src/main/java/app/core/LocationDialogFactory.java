/*
 * Builds a cancellable dialog that asks the user to turn on location services, with title, message
 * and confirm and cancel texts taken from string resources. Each text is set directly, and its
 * resource id field is set to -1 beside it. A LocationSettingsCallback bound to the caller's
 * request code opens the location settings when the positive button is pressed.
 */
package app.core;

import com.dorrifen.banking.android.commons.util.WBCDialog;

import org.bom.bank.R;

public final class LocationDialogFactory {
    /**
     * The builder is returned without being displayed. Pass -1 as requestCode to open the settings
     * without waiting for a result.
     */
    public static WBCDialog.DialogBuilder createLocationDialog(final BaseActivity context, final int requestCode) {
        final WBCDialog.DialogBuilder dialogBuilder = new WBCDialog.DialogBuilder();
        dialogBuilder.params.cancellable = true;
        final String title = context.getString(R.string.location_services_dialog_title);
        dialogBuilder.params.showTitle = true;
        dialogBuilder.params.titleText = title;
        dialogBuilder.params.titleRes = -1;
        final String message = context.getString(R.string.location_services_dialog_message);
        dialogBuilder.params.messageText = message;
        dialogBuilder.params.messageRes = -1;
        final String positiveText = context.getString(R.string.btn_confirm);
        dialogBuilder.params.positiveButtonText = positiveText;
        dialogBuilder.params.positiveButtonRes = -1;
        final String negativeText = context.getString(R.string.btn_cancel);
        dialogBuilder.params.negativeButtonText = negativeText;
        dialogBuilder.params.negativeButtonRes = -1;
        // The settings screen is opened with the caller's request code.
        dialogBuilder.listener = new LocationSettingsCallback(requestCode);
        return  dialogBuilder;
    }
}
