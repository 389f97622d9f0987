/*
 * Base for contact screens that look up the branch nearest the device and pass its name to a
 * subclass for display. initContent builds a Google Play services client with this activity as
 * both of its connection listeners. Once the client connects, onConnected reads the last known
 * location, queries the locate-us service for branches and ATMs near it, and routes each status
 * text through ShowNearestBranchRunnable onto the UI thread. Subclasses supply showNearestBranch
 * and decide how the text appears.
 */
package org.qualaro.bank.base;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.location.model.DomesticLocation;
import com.dorrifen.banking.location.model.DomesticLocationCollection;
import com.dorrifen.banking.services.event.ServiceEvent;

import java.util.List;

import org.bom.bank.R;

import com.google.android.gms.common.api.GoogleApiClient;
import app.core.BankTypeResolver;
import app.core.ConfigHolder;
import app.core.ConfigStore;
import app.core.LocateUsAsyncService;
import app.core.LocateUsAsyncServiceImpl;
import com.google.android.gms.location.LocationServices;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.ServiceCallback;

import androidx.core.content.ContextCompat;
import com.google.android.gms.common.ConnectionResult;

/**
 * Base Activity class for Contact Us.
 *
 */
public abstract class ContactUsBaseActivity extends BaseActionBarActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Class name used as the log tag for every message here.
     */
    private static final String TAG = ContactUsBaseActivity.class.getName();

    public GoogleApiClient apiClient;

    /**
     * Builds apiClient with this activity as its connection listener. onConnected reads
     * apiClient, so this must run first.
     */
    @Override
    public void initContent(Bundle content) {
        // The shared logger is looked up from CommonsRegistry on first use, so each logging path
        // here repeats this null check before calling it.
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, "on view create");
        super.initContent(content);
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API);
        // register itself as connection callback
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        // Building does not connect the client; onConnected is reached only after a connect call
        // succeeds.
        this.apiClient = builder.build();
    }

    protected final void showMessage(String message) {
        this.setToolbarTitle(message);
    }

    /**
     * Receives the placeholder text, the nearest branch name, or the connection-error string, and
     * is always called through runOnUiThread.
     */
    public abstract void showNearestBranch(final String nearestBranch);

    /**
     * Find the nearest Branch based on Location information received.
     * <p/>
     * If permissions android.permission.ACCESS_FINE_LOCATION android.permission.ACCESS_COARSE_LOCATION are not available - do nothing.
     */
    @Override
    public void onConnected(Bundle extras) {

        try {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }


            // This may be null when no location is known yet, in which case no search is made and
            // nothing is shown.
            Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            LocateUsAsyncService locateUsService = new LocateUsAsyncServiceImpl();

            if (BankTypeResolver.instance == null) {
                BankTypeResolver.instance = new BankTypeResolver();
            }
            if (ConfigHolder.configStore == null) {
                ConfigHolder.configStore = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
            }
            // The kBrand config value is mapped to a bank type, and its lowercased code becomes
            // the brand sent with each search.
            String brand = BankTypeResolver.fromCode(ConfigHolder.configStore.getString(
                    "kBrand")).getCode().toLowerCase();

            if (location != null) {
                // The placeholder stays as the title if the search returns an empty list.
                runOnUiThread(new ShowNearestBranchRunnable(this, "Searching..."));
                locateUsService.locateAsync(location.getLatitude(), location.getLongitude(),
                        brand, "branch", new ServiceCallback<DomesticLocationCollection>() {
                            @Override
                            public void onComplete(ServiceEvent<DomesticLocationCollection> event) {
                                // Only the first entry of the result is shown, so the service's
                                // list order decides which branch counts as nearest.
                                List<DomesticLocation> atmLocations = event.getObject().getList();
                                if (!atmLocations.isEmpty()) {
                                    String nearestBranch = atmLocations.get(0).getName();
                                    // runOnUiThread keeps the subclass update on the UI thread,
                                    // whatever thread delivers this callback.
                                    runOnUiThread(new ShowNearestBranchRunnable(ContactUsBaseActivity.this, nearestBranch));
                                }
                            }

                            @Override
                            public void onError() {
                                if (LoggerHolder.logger == null) {
                                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                }
                                LoggerHolder.logger.info(TAG, "failure()");
                                runOnUiThread(new ShowNearestBranchRunnable(ContactUsBaseActivity.this, getString(R.string.connection_error)));
                            }
                        });

                // The ATM search passes no callback, so its result is not handled here.
                locateUsService.locateAsync(location.getLatitude(), location.getLongitude(),
                        brand, "atm", null);

            }
        } catch (Exception e) {
            // Any exception from this method's own steps is logged, and the screen keeps whatever
            // text it already had.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e);
        }

    }


    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        // A failed connection only logs; showNearestBranch is never called, so no placeholder
        // appears.
        LoggerHolder.logger.info(TAG, "failed to connect to google play services");
    }


    @Override
    public void onConnectionSuspended(int status) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "disconnected from google play services");
    }
}
