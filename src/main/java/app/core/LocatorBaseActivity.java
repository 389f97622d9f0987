/*
 * Gets one last known fix and stores it for getLocation. onLocationGranted always runs before the
 * fix lookup. Only after that does exactly one of onLocationAvailable, onLocationUnavailable or
 * onLocationError follow. Those three hooks do nothing by default, while granted and denied must
 * be implemented.
 */
package app.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorrifen.banking.android.locator.model.LocationAware;
import com.google.android.gms.maps.model.LatLng;

/**
 * Base of the branch and ATM finder screens: asks for the location permission (GpsPrompt), then
 * takes the last known fix, and reports each outcome to the on-location hooks.
 */
public abstract class LocatorBaseActivity extends ToolbarSetupActivity implements LocationAware {

    /**
     * onRequestPermissionsResult ignores results for any other request code the activity uses.
     */
    static final int LOCATION_PERMISSION_REQUEST = 9002;

    /**
     * Null until a fix is found. A later unavailable or error outcome does not clear an earlier
     * fix.
     */
    private LatLng location;

    /** Asks for the location permission, or goes straight on when it is held. */
    public void requestLocation() {
        // Either permission suffices, since a coarse grant alone still lets the network provider
        // answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            onLocationGranted();
            requestLocationFix();
        } else {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // The base class gets every result before this handler filters by request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != LOCATION_PERMISSION_REQUEST) {
            return;
        }
        boolean granted = false;
        // Any single grant counts. For example, coarse granted with fine denied gives true. An
        // empty result array, as with a cancelled prompt, leaves false and leads to
        // onLocationDenied.
        for (final int result : grantResults) {
            granted |= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onLocationGranted();
            requestLocationFix();
        } else {
            onLocationDenied();
        }
    }

    /** The last known fix of the GPS or network provider. */
    private void requestLocationFix() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS is tried first and network is the fallback. No fresh update is requested, so the
            // fix may be old.
            Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (fix == null) {
                onLocationUnavailable();
                return;
            }
            this.location = new LatLng(fix.getLatitude(), fix.getLongitude());
            onLocationAvailable();
        } catch (SecurityException | IllegalArgumentException e) {
            onLocationError();
        }
    }

    @Override
    public LatLng getLocation() {
        return this.location;
    }

    @Override
    public boolean isGpsEnabled() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as GPS off.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void onLocationAvailable() {
    }

    public void onLocationUnavailable() {
    }

    public void onLocationError() {
    }

    public abstract void onLocationGranted();

    public abstract void onLocationDenied();
}
