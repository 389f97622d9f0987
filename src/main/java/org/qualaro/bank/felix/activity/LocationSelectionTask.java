/*
 * Shows a modal picker that lets the user choose the call region by hand when location cannot
 * settle it. Each button hands its choice through RegionDialogBuilder to the listener here. The
 * listener stores the choice on the owner and continues the same way GeocodeRegionTask does: a
 * known region loads categories, while an unknown one retries location permission and falls back
 * to this picker again.
 */
package org.qualaro.bank.felix.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.core.ActivityTask;
import app.core.DomesticRegionClickListener;
import app.core.OverseasRegionClickListener;
import app.core.PermissionHelper;
import app.core.ProgressUpdater;
import app.core.RegionDialogBuilder;
import app.core.RegionSelectionListener;
import app.core.WebViewUtils;

import androidx.appcompat.app.AlertDialog;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.felix.enums.CallRegion;

final class LocationSelectionTask extends ActivityTask {
  final ConnectCategoriesActivity owner;

  LocationSelectionTask(ConnectCategoriesActivity owner, Activity activity) {
    super(activity);
    this.owner = owner;
  }

    @Override
    public final void onActivityReady(Activity activity) {
        RegionDialogBuilder regionDialog = new RegionDialogBuilder(activity, new RegionSelectionListener() {
            @Override
            public final void onRegionSelected(CallRegion region) {
                owner.callRegion = region;
                if (region != CallRegion.UNKNOWN) {
                    owner.runOnUiThread(new ProgressUpdater(owner, false, null));
                    owner.loadCategoriesOrShow();
                } else {
                    // An UNKNOWN choice counts as a failed lookup. The first two request location
                    // permission again; the third resets the count to 0 and posts a new picker.
                    if (++owner.regionLookupAttempts <= 2) {
                        PermissionHelper.requestLocationPermissions(owner);
                        return;
                    }
                    owner.regionLookupAttempts = 0;
                    new Handler(Looper.getMainLooper()).post(new LocationSelectionTask(owner, owner));
                }
            }
        });
        // manual region picker, shown when the location can't be used
        View view = View.inflate(regionDialog.context, R.layout.fragment_connect_location_unavailable, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(regionDialog.context);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Back presses and outside taps cannot dismiss it; each region button's listener is given
        // the dialog.
        dialog.setCancelable(false);
        WebViewUtils.setDebouncedClick(view.findViewById(R.id.australia), new DomesticRegionClickListener(regionDialog, dialog));
        WebViewUtils.setDebouncedClick(view.findViewById(R.id.overseas), new OverseasRegionClickListener(regionDialog, dialog));
        dialog.show();
        AnalyticKey.trackView(AnalyticKey.CONNECT_SELECT_LOCATION);
    }
}
