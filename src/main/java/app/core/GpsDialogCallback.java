package app.core;

import com.dorrifen.banking.android.commons.util.WBCDialog;

/**
 * The "turn on location" dialog of the finder: the positive button keeps the dialog's own action
 * (location settings); cancel or negative leave the page without a location.
 */
public final class GpsDialogCallback implements WBCDialog.DialogCallback {
    private final LocatorBaseActivity activity;
    private final WBCDialog.DialogCallback settingsCallback;

    public GpsDialogCallback(final LocatorBaseActivity activity, final WBCDialog.DialogCallback settingsCallback) {
        this.activity = activity;
        this.settingsCallback = settingsCallback;
    }

    @Override
    public void onCancelled() {
        this.activity.onLocationUnavailable();
    }

    @Override
    public void onNegative() {
        this.activity.onLocationUnavailable();
    }

    @Override
    public void onPositive(final WBCDialog dialog) {
        if (this.settingsCallback != null) {
            this.settingsCallback.onPositive(dialog);
        }
    }
}
