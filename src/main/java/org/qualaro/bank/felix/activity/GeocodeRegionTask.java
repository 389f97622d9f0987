/*
 * Turns one location into a call region off the main thread, then continues the connect flow with
 * it. doInBackground geocodes the location into up to five addresses and lets ConnectCallHelper
 * pick the region, returning UNKNOWN on an IOException. onPostExecute writes the result onto the
 * activity and then either loads categories or retries.
 */
package org.qualaro.bank.felix.activity;

import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.IOException;

import app.core.ConnectCallHelper;
import app.core.DeviceInfo;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PermissionHelper;
import app.core.ProgressUpdater;

import org.qualaro.bank.felix.enums.CallRegion;

final class GeocodeRegionTask extends AsyncTask<Void, Void, CallRegion> {
  private ConnectCategoriesActivity activity;
  private Location location;

  GeocodeRegionTask(ConnectCategoriesActivity activity, Location location) {
    this.activity = activity;
    this.location = location;
  }

  @Override
  protected final CallRegion doInBackground(Void... voidArr) {
    CallRegion callRegion = CallRegion.UNKNOWN;
    try {
        return ConnectCallHelper.resolveCallRegion(new Geocoder(this.activity, DeviceInfo.getLocale()).getFromLocation(this.location.getLatitude(), this.location.getLongitude(), 5));
    } catch (IOException e) {
            String tag = ConnectCategoriesActivity.TAG;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(tag, e);
            return callRegion;
    }
  }

    @Override
    protected final void onPostExecute(CallRegion callRegion) {
        this.activity.callRegion = callRegion;
        if (callRegion != CallRegion.UNKNOWN) {
            // Hides the "Checking location" progress before categories load.
            this.activity.runOnUiThread(new ProgressUpdater(this.activity, false, null));
            this.activity.loadCategoriesOrShow();
        } else {
            // For an unknown region, attempts going from 0 to 1 and from 1 to 2 request location
            // permission again. Going from 2 to 3 exceeds 2, so the count resets to 0 and the
            // manual picker is posted instead.
            if (++this.activity.regionLookupAttempts <= 2) {
                PermissionHelper.requestLocationPermissions(this.activity);
                return;
            }
            this.activity.regionLookupAttempts = 0;
            new Handler(Looper.getMainLooper()).post(new LocationSelectionTask(this.activity, this.activity));
        }
    }
}
