package app.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.core.DeviceDataCollector.LocationSnapshot;

/**
 * The device fingerprint's location: DeviceInfoCollector sets it up (providers, limits, the
 * snapshot to fill) and offers the last known fixes; startUpdates then listens to the providers
 * that did not fail for initialDelayMs, keeping the best fix in the snapshot, stops early on a
 * fix within minAccuracy metres, and listens again restartDelayMs after each stop.
 * state: 0 fine, 1 both providers failed, 4 no GPS provider.
 */
final class LocationTracker {

    /** Told of nothing yet: DeviceInfoCollector hands one in with the tracker's settings. */
    interface Observer {
    }

    int state;
    boolean gpsFailed;
    boolean networkFailed;
    Context context;
    LocationSnapshot callback;
    Observer observer;
    LocationManager locationManager;
    long initialDelayMs;
    long restartDelayMs;
    long maxAgeMs;
    long maxStaleMs;
    int minAccuracy;
    LocationProvider gpsProvider;
    LocationProvider networkProvider;
    Location lastLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stopUpdates();
            if (restartDelayMs > 0) {
                handler.postDelayed(restart, restartDelayMs);
            }
        }
    };
    private final Runnable restart = new Runnable() {
        @Override
        public void run() {
            startUpdates();
        }
    };
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onNewLocation(location);
            if (callback != null) {
                callback.fromLocation(lastLocation, state);
            }
            if (lastLocation != null && lastLocation.hasAccuracy() && lastLocation.getAccuracy() <= minAccuracy) {
                handler.removeCallbacks(timeout);
                stopUpdates();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Keeps location if it is no older than maxStaleMs and better than the fix held: newer by
     * more than maxAgeMs, or no less accurate.
     */
    final void onNewLocation(Location location) {
        if (location == null || System.currentTimeMillis() - location.getTime() > maxStaleMs) {
            return;
        }
        Location held = lastLocation;
        if (held == null || location.getTime() - held.getTime() > maxAgeMs
                || !held.hasAccuracy() || (location.hasAccuracy() && location.getAccuracy() <= held.getAccuracy())) {
            lastLocation = location;
        }
    }

    final void startUpdates() {
        if (locationManager == null) {
            return;
        }
        boolean listening = false;
        try {
            if (gpsProvider != null && !gpsFailed) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener, Looper.getMainLooper());
                listening = true;
            }
        } catch (SecurityException e) {
            gpsFailed = true;
        }
        try {
            if (networkProvider != null && !networkFailed) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, listener, Looper.getMainLooper());
                listening = true;
            }
        } catch (SecurityException e) {
            networkFailed = true;
        }
        if (listening) {
            handler.postDelayed(timeout, initialDelayMs);
        }
    }

    final void stopUpdates() {
        handler.removeCallbacks(timeout);
        handler.removeCallbacks(restart);
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
