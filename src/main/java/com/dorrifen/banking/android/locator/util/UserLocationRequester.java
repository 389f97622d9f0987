/*
 * Gets one device location fix through the Google Play services fused location API and leaves the
 * result handling to subclasses through notifyFinished and onDisconnected. A LocationConnectTask
 * connects the API client off the main thread with a bounded blocking wait. Back on the main
 * thread it stores the client in the shared apiClient field, asks for a single update and
 * schedules timeoutRunnable on the shared handler. Whichever comes first, the update through
 * onLocationChanged or the delayed runnable, ends the request by calling disconnect, which cancels
 * pending handler work, releases the client and reports a DisconnectReason.
 */
package com.dorrifen.banking.android.locator.util;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationListener;
import app.core.Logger;
import app.core.LoggerHolder;

public abstract class UserLocationRequester implements LocationListener {

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the requester, and the timeout runnable runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * Set by LocationConnectTask.onPostExecute after a successful connect, and cleared by
     * disconnect when the client is connected. It stays null when no connect has succeeded.
     */
    GoogleApiClient apiClient = null;

    /**
     * The Runnable that will disconnect the Location-based SDK client.
     */
    final Runnable timeoutRunnable = new Runnable() {
        @Override
        public final void run() {
            // Returns early when apiClient is null, which happens when disconnect has cleared it
            // or no connect has succeeded, so a late firing does nothing.
            if (apiClient == null) return;

            // The shared logger is looked up from the registry on first use, and the same lazy
            // check is repeated before every log call in this file.
            if (LoggerHolder.logger == null) LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            LoggerHolder.logger.debug("UserLocationRequester", "Failed to update GPS location, using last known location.");
            // getLastLocation throws SecurityException when location permission is missing. That
            // case is reported as API_FAILURE, and notifyFinished is not called.
            try {
                LocationServices.FusedLocationApi.getLastLocation(apiClient);
                // Disconnects before notifying, so the client is already released and the handler
                // cleared by the time notifyFinished runs.
                disconnect(DisconnectReason.SUCCESS);
                notifyFinished();
            } catch (SecurityException e) {
                if (LoggerHolder.logger == null) LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                LoggerHolder.logger.error("UserLocationRequester", "getLocationInternal. Error", e);
                disconnect(DisconnectReason.API_FAILURE);
            }
        }
    };

    @Override
    public final void onLocationChanged(Location location) {
        if (LoggerHolder.logger == null) LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        LoggerHolder.logger.debug("UserLocationRequester", "onLocationChanged. ");
        // Cancels the pending timeout runnable so it cannot run a second disconnect and
        // notifyFinished after this update.
        handler.removeCallbacksAndMessages(null);
        disconnect(DisconnectReason.SUCCESS);
        notifyFinished();
    }

    /**
     * Removes this listener and disconnects only when the client is connected, but it calls
     * onDisconnected on every call. A client that is held but not connected stays in apiClient,
     * and calling this twice reports onDisconnected twice.
     */
    final void disconnect( final DisconnectReason reason ) {
        handler.removeCallbacksAndMessages(null);
        if (LoggerHolder.logger == null) LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        LoggerHolder.logger.debug("UserLocationRequester", "removeLocationApiClient");
        if ( apiClient != null && apiClient.isConnected() ) {
            LocationServices.FusedLocationApi.removeLocationUpdates( apiClient, this );
            apiClient.disconnect();
            apiClient = null;
        }
        onDisconnected(reason);
    }

    /**
     * Called after a location update or after the last-known-location fallback, each time right
     * after disconnect(SUCCESS).
     */
    public abstract void notifyFinished();
    /**
     * Called at the end of every disconnect, including the connect failures that
     * LocationConnectTask forwards, with the reason the request ended.
     */
    public  abstract void onDisconnected(final DisconnectReason reason);

    public static enum DisconnectReason {
        SUCCESS,
        TIMEOUT,
        API_FAILURE
    }

    /**
     * Result of the background connect. One constructor sets the client and the other sets the
     * reason, and onPostExecute branches on whether client is null.
     */
    static final class ConnectResult {
        GoogleApiClient client;
        DisconnectReason reason;
        public ConnectResult(GoogleApiClient apiClient) {
            this.client = apiClient;
        }
        public ConnectResult(DisconnectReason reason) {
            this.reason = reason;
        }
    }

    /**
     * Request settings copied once from a ConfigBuilder. timeoutMillis bounds the blocking
     * connect, intervalMillis sets the update expiry and the fallback delay, and priority is
     * passed to LocationRequest.setPriority.
     */
    public static final class LocationRequestConfig {
        final long timeoutMillis;
        final long intervalMillis;
        final int priority;

        /**
         * Defaults to 3000 ms for both durations and a priority of 100. The fields are
         * package-private with no setters, so code outside this package can only use the defaults.
         */
        public static final class ConfigBuilder {
            long timeoutMillis = 3000L;
            long intervalMillis = 3000L;
            int priority = 100;
        }

        public LocationRequestConfig(ConfigBuilder builder) {
            this.timeoutMillis = builder.timeoutMillis;
            this.intervalMillis = builder.intervalMillis;
            this.priority = builder.priority;
        }
    }

    /**
     * Connects the client in doInBackground and starts the single-update request in onPostExecute.
     * It holds the context only through a WeakReference, so the context can be collected while the
     * connect is running.
     */
    public final class LocationConnectTask extends AsyncTask<Void, Void, ConnectResult> {
        private WeakReference<Context> contextRef;
        private UserLocationRequester requester = UserLocationRequester.this;
        private final LocationRequestConfig config;


        public LocationConnectTask(final Context context, final LocationRequestConfig config) {
            this.contextRef = new WeakReference<>(context);
            this.config = config;
        }

        @Override
        protected ConnectResult doInBackground(Void... params) {
            final Context context = contextRef.get();
            // If the context has already been collected there is nothing to connect with.
            // Returning null makes onPostExecute return at once, so neither requester callback
            // runs.
            if (context == null) return null;

            GoogleApiClient apiClient =
                    new GoogleApiClient.Builder(context)
                            .addApi(LocationServices.API)
                            .build();

            // Blocks this worker thread for at most timeoutMillis, which is 3000 ms by default,
            // while waiting for the connection.
            ConnectionResult connectionResult = apiClient.blockingConnect(config.timeoutMillis, TimeUnit.MILLISECONDS);

            // An error code of 0 counts as success, but the client must also report isConnected
            // before it is handed back.
            boolean isSuccess = connectionResult.getErrorCode() == 0;

            if (isSuccess && apiClient.isConnected()) {
                return new ConnectResult(apiClient);
            } else {
                final DisconnectReason reason;
                // Code 14 is reported as TIMEOUT and every other failure as API_FAILURE.
                // onPostExecute passes that reason to disconnect.
                switch ( connectionResult.getErrorCode() ) {
                    case 14:
                        reason = DisconnectReason.TIMEOUT;
                        break;
                    default:
                        reason =  DisconnectReason.API_FAILURE;
                }
                return new ConnectResult(reason);
            }
        }

        @Override
        protected final void onPostExecute(final ConnectResult connectResult) {
            contextRef.clear();

            if (connectResult == null) return;

            // A failed connect has no client to release, so disconnect only clears the handler and
            // reports the reason through onDisconnected.
            if (connectResult.client == null) {
                requester.disconnect(connectResult.reason);
                return;
            }

            // Publishes the client to the requester's shared field, which the timeout runnable and
            // disconnect both read.
            requester.apiClient = connectResult.client;

            final UserLocationRequester outerRequester = requester;
            final LocationRequestConfig config = this.config;
            // The interval, not timeoutMillis, sets both the request expiry and the fallback
            // delay. The fallback is posted at interval plus 150 ms, so with the 3000 ms default
            // it runs at 3150 ms, just after the request expires at 3000 ms.
            final long timeout = config.intervalMillis;

            final LocationRequest request = new LocationRequest();
            request.setPriority(config.priority);
            request.setNumUpdates(1);
            final long realtimeNow = SystemClock.elapsedRealtime(); // ms
            // Expiry is an absolute elapsedRealtime instant, computed as interval plus now and
            // clamped to Long.MAX_VALUE when the sum would overflow. For example, now = 500000 ms
            // with a 3000 ms interval gives 503000.
            final long expirationTime = timeout > Long.MAX_VALUE - realtimeNow ? Long.MAX_VALUE : timeout + realtimeNow;
            // The result can be negative only when the interval is negative, and it is then raised
            // to 0.
            request.setExpirationTime((expirationTime < 0) ? 0 : expirationTime);

            try {
                // Registers this requester as the LocationListener. The result callback acts only
                // on a status code above 0, which it ends with disconnect(TIMEOUT) without calling
                // notifyFinished.
                LocationServices.FusedLocationApi.requestLocationUpdates(requester.apiClient, request, requester)
                        .setResultCallback(new ResultCallback<com.google.android.gms.common.api.Status>() {
                            @Override
                            public final void onResult(com.google.android.gms.common.api.Status apiResult) {
                                if ( apiResult.getStatusCode() > 0 ) {
                                    if (LoggerHolder.logger == null) LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                    LoggerHolder.logger.debug("UserLocationRequester", "requestLocationUpdates failed.");
                                    outerRequester.disconnect(DisconnectReason.TIMEOUT);
                                }
                            }
                        });
            } catch (SecurityException e) {
                // Missing location permission throws SecurityException here, and the request is
                // ended with API_FAILURE.
                if (LoggerHolder.logger == null) LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                LoggerHolder.logger.error("UserLocationRequester", "getLocationInternal. Error", e);
                requester.disconnect(DisconnectReason.API_FAILURE);
            }

            // Fall back to the last known location if no update arrives in time
            requester.handler.postDelayed(requester.timeoutRunnable, timeout + 150);
        }
    }

}
