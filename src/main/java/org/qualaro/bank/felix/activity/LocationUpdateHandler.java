/*
 * Receives the location updates requested in ConnectCategoriesActivity.onConnected and uses the
 * first non-null location to find the call region. It stops further updates and disconnects the
 * shared location client, then starts a GeocodeRegionTask with that location. Null updates are
 * only logged.
 */
package org.qualaro.bank.felix.activity;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.dorrifen.banking.commons.CommonsRegistry;

import com.google.android.gms.location.LocationListener;
import app.core.Logger;
import app.core.LoggerHolder;

import com.google.android.gms.location.LocationServices;

final class LocationUpdateHandler implements LocationListener {
  private ConnectCategoriesActivity activity;

  LocationUpdateHandler(ConnectCategoriesActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onLocationChanged(Location location) {
    String tag = ConnectCategoriesActivity.TAG;
    if (LoggerHolder.logger == null) {
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    }
    LoggerHolder.logger.info(tag, "onLocationChanged");
    if (location != null) {
        try {
        // Stopping and disconnecting come first so only one location is geocoded. A failure here
        // is logged as an error, and geocoding still goes ahead.
        LocationServices.FusedLocationApi.removeLocationUpdates(this.activity.googleApiClient, this);
        if (this.activity.googleApiClient != null && this.activity.googleApiClient.isConnected()) {
          this.activity.googleApiClient.disconnect();
        }
      } catch (Exception e) {
        String message = e.getMessage();
        if (LoggerHolder.logger == null) {
          LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.error(tag, message, e);
      }
      if (LoggerHolder.logger == null) {
        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
      }
      LoggerHolder.logger.info(tag, "Resolving location");
      if (location != null) {
        // Geocoding runs on a background thread, and the region reaches the activity in
        // GeocodeRegionTask.onPostExecute.
        new GeocodeRegionTask(this.activity, location).execute(new Void[0]);
        return;
      }
      if (LoggerHolder.logger == null) {
        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
      }
      LoggerHolder.logger.info(tag, "mGoogleApiClient -> location is NULL");
      new Handler(Looper.getMainLooper()).post(new LocationSelectionTask(this.activity, this.activity));
    }
  }
}
