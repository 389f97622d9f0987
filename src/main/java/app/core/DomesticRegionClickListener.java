/*
 * Debounced click handler for the domestic choice in a region dialog. It reports
 * CallRegion.DOMESTIC to the builder's regionListener when one is set, then dismisses the dialog
 * in either case.
 */
package app.core;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.qualaro.bank.felix.enums.CallRegion;

public final class DomesticRegionClickListener extends DebouncedClickListener {
    private RegionDialogBuilder owner;
    private AlertDialog dialog;

    public DomesticRegionClickListener(RegionDialogBuilder regionDialogBuilder, AlertDialog regionDialog) {
        this.owner = regionDialogBuilder;
        this.dialog = regionDialog;
    }

    @Override
    public final void onDebouncedClick(View view) {
        CallRegion callRegion = CallRegion.DOMESTIC;
        if (this.owner.regionListener != null) {
            this.owner.regionListener.onRegionSelected(callRegion);
        }
        this.dialog.dismiss();
    }
}
