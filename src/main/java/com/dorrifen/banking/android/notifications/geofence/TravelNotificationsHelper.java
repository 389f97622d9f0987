/*
 * Registers and removes two Play-services geofence sets for the airports from `GeofenceLoader`.
 * One set holds enter-only fences at each airport's own radius, sent to
 * `TravelNotificationsService`. The other holds "boundary-" fences at a configured polling radius,
 * sent to `TravelNotificationsBoundsService`. The public register and remove calls set a shared
 * busy flag and pass the work to the parallel executor, where a blocking client connect runs. The
 * flag is cleared on any early failure or in the last result callback, and calls made while it is
 * set are dropped. `updateTravelNotificationsIfRequired` turns a stored pending-change code into
 * add, remove or remove-then-add, while `checkIfDeviceRestarted` re-registers the fences if they
 * were created before the last boot.
 */
package com.dorrifen.banking.android.notifications.geofence;

import android.Manifest;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.dorrifen.banking.android.notifications.preferences.NotificationsKey;
import com.dorrifen.banking.android.notifications.service.TravelNotificationsBoundsService;
import com.dorrifen.banking.android.notifications.service.TravelNotificationsPollingService;
import com.dorrifen.banking.android.notifications.service.TravelNotificationsService;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.services.ServiceLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.ConfigHolder;
import app.core.ConfigStore;
import app.core.GeofenceLoader;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PermissionUtils;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.StartTravelServiceBoundReceiver;
import app.core.StartTravelServiceReceiver;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingApi;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

public enum TravelNotificationsHelper {

    INSTANCE;

    protected static final String TAG = TravelNotificationsHelper.class.getSimpleName();

    /**
     * Pending-change codes stored under `USER_TRAVEL_NOTIFICATIONS_PENDING`. NONE means nothing to
     * do; when no value is stored, the code is read as ADD.
     */
    public static final int TRAVEL_NOTIFICATIONS_PENDING_NONE = -1;
    public static final int TRAVEL_NOTIFICATIONS_PENDING_ADD = 0;
    public static final int TRAVEL_NOTIFICATIONS_PENDING_REMOVE = 1;
    public static final int TRAVEL_NOTIFICATIONS_PENDING_RESTART = 2;

    /**
     * Busy flag shared by registration and removal. It is set before work is submitted and cleared
     * on any failure path or in the final result callback. While it is set, `registerGeofences`
     * and `removeGeofences` log the attempt and return without doing anything.
     */
    private AtomicBoolean geofenceManipulationOccurring = new AtomicBoolean(false);

    /**
     * Blocks for up to 5 seconds, so callers run it on the executor, never on the main thread.
     * Returns null when the connect result is non-zero or the client is not connected.
     */
    private static GoogleApiClient connectGoogleApiClient(Context context) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .build();

        // An error code of 0 is a successful connection. Any other code, including a timeout,
        // disconnects the client and returns null.
        if (googleApiClient.blockingConnect(5L, TimeUnit.SECONDS).getErrorCode() != 0) {
            // Failed to connect within the specified time.
            googleApiClient.disconnect();
            return null;
        }

        if (!googleApiClient.isConnected()) {
            googleApiClient.disconnect();
            return null;
        }

        return googleApiClient;
    }

    /**
     * Unlike `removeGeofences`, this does not check location permission. A `SecurityException`
     * from the add call is caught in `registerGeofencesInternal` instead.
     */
    public final void registerGeofences(@NonNull final Context context) {
        if (geofenceManipulationOccurring.get()) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "registerGeofences. Unable to register. Existing manipulation active");
            return;
        }

        geofenceManipulationOccurring.set(true);

        // The application context is handed to the background task and to the `PendingIntent`s,
        // instead of the caller's context, which may be an activity.
        final Context appContext = context.getApplicationContext();
        final TravelNotificationsHelper helper = this;

        ServiceLocator.INSTANCE.getParallelExecutorService().submit(new Callable<Object>() {
            @Override
            public Object call() {
                // A true result only means the add request was issued, so the flag stays set until
                // the result callback clears it. On false, it is cleared here so later calls are
                // not blocked.
                boolean success = registerGeofencesInternal(appContext);

                if (!success) {
                    helper.geofenceManipulationOccurring.set(false);
                }

                return null;
            }
        });
    }

    /**
     * Returns silently without location permission, before the busy flag is touched. With
     * `reregister` set, a successful removal is followed by a fresh registration.
     */
    public final void removeGeofences(@NonNull final Context context, final boolean reregister) {
        if (!PermissionUtils.hasSelfPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }

        if (geofenceManipulationOccurring.get()) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "registerGeofences. Unable to remove. Existing manipulation active");
            return;
        }

        geofenceManipulationOccurring.set(true);

        final Context appContext = context.getApplicationContext();
        final TravelNotificationsHelper helper = this;

        ServiceLocator.INSTANCE.getParallelExecutorService().submit(new Callable<Object>() {
            @Override
            public Object call() {
                boolean success = removeGeofencesInternal(appContext, reregister);

                if (!success) {
                    helper.geofenceManipulationOccurring.set(false);
                }

                return null;
            }
        });
    }

    private boolean registerGeofencesInternal(@NonNull final Context context) {
        GoogleApiClient googleApiClient = connectGoogleApiClient(context);
        if (googleApiClient == null) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "registerGeofencesInternal. Unable to connect to google api client.");
            return false;
        }

        // An empty list ends the attempt with false, which lets the caller clear the busy flag; no
        // fences are added and no preferences change.
        List<GeofenceLoader.Geofence> geofences = GeofenceLoader.loadGeofences(context);
        if (geofences.size() == 0) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "registerGeofencesInternal. No geofences to add.");
            googleApiClient.disconnect();
            return false;
        }

        final ArrayList<Geofence> airportGeofences = new ArrayList<>();
        final ArrayList<Geofence> boundaryGeofences = new ArrayList<>();

        for (GeofenceLoader.Geofence geofence : geofences) {
            // One builder serves both fences of an airport. The loitering delay and expiration
            // carry over to the boundary fence, while its request id, transitions and region are
            // overwritten.
            Geofence.Builder builder = new Geofence.Builder();
            builder.setLoiteringDelay(0);
            // -1 is `Geofence.NEVER_EXPIRE`, and transition type 1 is enter only. The airport code
            // becomes the request id.
            builder.setExpirationDuration(-1L);
            builder.setRequestId(geofence.airportCode);
            builder.setTransitionTypes(1);
            builder.setCircularRegion(geofence.latitude, geofence.longitude, geofence.radius);
            airportGeofences.add(builder.build());

            if (ConfigHolder.config == null) {
                ConfigHolder.config = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
            }
            // -1 marks a missing config key. In that case the config is reloaded and read again
            // with a default of 1000 metres. For example, if the key is still absent after the
            // reload, the radius is 1000. This happens inside the loop, so a missing key reloads
            // the config once per airport.
            int radius = ConfigHolder.config.getInt("locator.airport.polling.radius.metres", -1);

            if (radius == -1) {
                if (ConfigHolder.config == null) {
                    ConfigHolder.config = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
                }
                ConfigHolder.config.reload();
                if (ConfigHolder.config == null) {
                    ConfigHolder.config = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
                }
                radius = ConfigHolder.config.getInt("locator.airport.polling.radius.metres", 1000);
            }

            builder.setRequestId("boundary-" + geofence.airportCode);
            // Transition type 3 is enter plus exit (1 | 2), so the boundary service hears both
            // crossings. A responsiveness of 0 asks for notifications without delay.
            builder.setTransitionTypes(3);
            builder.setCircularRegion(geofence.latitude, geofence.longitude, radius);
            builder.setNotificationResponsiveness(0);
            boundaryGeofences.add(builder.build());
        }

        try {
            GeofencingApi geofencingApi = LocationServices.GeofencingApi;

            GeofencingRequest.Builder geofencingRequest = new GeofencingRequest.Builder();
            // Initial trigger 1 fires an enter event at once if the device is already inside a
            // fence when it is added.
            geofencingRequest.setInitialTrigger(1);
            geofencingRequest.addGeofences(airportGeofences);

            final GoogleApiClient finalGoogleApiClient = googleApiClient;
            final TravelNotificationsHelper helper = this;
            // `FLAG_CANCEL_CURRENT` cancels any earlier matching broadcast intent before a new one
            // is made for this request. The primary fences are added first; the boundary fences
            // are added only from this callback.
            geofencingApi.addGeofences(googleApiClient, geofencingRequest.build(),
                    PendingIntent.getBroadcast(context, 0,
                            StartTravelServiceReceiver.newIntent(context, new Intent(context, TravelNotificationsService.class)),
                            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE)).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status result) {
                    Status status = (Status) result;
                    // Status codes of 0 or below count as success, which covers the plain success
                    // code and the cached-success code -1.
                    final boolean success = status.getStatusCode() <= 0;

                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(TAG, "registerGeofencesInternal. status: " + status);

                    if (success) {
                        if (PreferencesHolder.store == null) {
                            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                        }
                        // On success, the pending code is cleared and the creation time is
                        // recorded for `checkIfDeviceRestarted`. The last-shown marker is dropped,
                        // so notification state starts fresh for the new fences.
                        PreferencesHolder.store.putInt(NotificationsKey.USER_TRAVEL_NOTIFICATIONS_PENDING, TRAVEL_NOTIFICATIONS_PENDING_NONE);
                        long currentTimeMillis = System.currentTimeMillis();
                        if (PreferencesHolder.store == null) {
                            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                        }
                        PreferencesHolder.store.putLong(NotificationsKey.TRAVEL_NOTIFICATIONS_TIME_CREATED, currentTimeMillis);

                        if (PreferencesHolder.store == null) {
                            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                        }
                        PreferencesHolder.store.remove(NotificationsKey.TRAVEL_NOTIFICATIONS_LAST_SHOWN);

                        // The boundary fences reuse the still-connected client. That client is
                        // disconnected in the boundary callback, or here if the add throws.
                        try {
                            GeofencingApi geofencingApi = LocationServices.GeofencingApi;

                            GeofencingRequest.Builder geofencingRequest = new GeofencingRequest.Builder();
                            geofencingRequest.setInitialTrigger(1);
                            geofencingRequest.addGeofences(boundaryGeofences);

                            geofencingApi.addGeofences(finalGoogleApiClient, geofencingRequest.build(),
                                    PendingIntent.getBroadcast(context, 0,
                                            StartTravelServiceBoundReceiver.newIntent(context, new Intent(context, TravelNotificationsBoundsService.class)),
                                            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE)).setResultCallback(new ResultCallback<Status>() {
                                @Override
                                public void onResult(@NonNull Status result) {
                                    Status status = (Status) result;
                                    if (LoggerHolder.logger == null) {
                                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                    }
                                    LoggerHolder.logger.debug(TAG, "addTravelNotificationBoundaries. status: " + status);
                                    finalGoogleApiClient.disconnect();
                                }
                            });
                        } catch (SecurityException e) {
                            if (LoggerHolder.logger == null) {
                                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                            }
                            LoggerHolder.logger.error(TAG, "registerGeofencesInternal. Error", e);
                            finalGoogleApiClient.disconnect();
                        }
                    } else {
                        // On failure, the pending code is left as it was, so the next
                        // `updateTravelNotificationsIfRequired` call tries the same change again.
                        finalGoogleApiClient.disconnect();
                    }

                    // The busy flag is cleared once the boundary request has been issued, without
                    // waiting for that request's result.
                    helper.geofenceManipulationOccurring.set(false);
                }
            });
        } catch (SecurityException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, "registerGeofencesInternal. Error", e);
            googleApiClient.disconnect();

            return false;
        }

        // True means the primary add request was issued; its outcome arrives later in the
        // callback.
        return true;
    }

    /**
     * Removes the boundary fences first and logs only that result. The primary removal's callback
     * then disconnects the client, clears the busy flag and applies the follow-up.
     */
    private boolean removeGeofencesInternal(final Context context, final boolean reregister) {
        GoogleApiClient googleApiClient = connectGoogleApiClient(context);
        if (googleApiClient == null) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "removeGeofencesInternal. Unable to connect to google api client.");
            return false;
        }

        try {
            GeofencingApi geofencingApi = LocationServices.GeofencingApi;

            final TravelNotificationsHelper helper = this;
            final GoogleApiClient finalGoogleApiClient = googleApiClient;

            // Built with the same request code and intent as in registration, without cancelling
            // it, so it matches the PendingIntent the geofences were added with. The result of the
            // boundary removal is only logged.
            geofencingApi.removeGeofences(googleApiClient,
                    PendingIntent.getBroadcast(context, 0,
                            StartTravelServiceBoundReceiver.newIntent(context, new Intent(context, TravelNotificationsBoundsService.class)),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE)).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status result) {
                    Status status = (Status) result;
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(TAG, "removeGeofencesInternal. removed bounds. status: " + status);
                }
            });

            // The primary fences are matched by the same request code 0 and receiver intent used
            // when they were registered.
            LocationServices.GeofencingApi.removeGeofences(googleApiClient,
                    PendingIntent.getBroadcast(context, 0, StartTravelServiceReceiver.newIntent(context, new Intent(context, TravelNotificationsService.class)),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE)).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status result) {
                            Status status = (Status) result;
                            // As with registration, status codes of 0 or below are treated as
                            // success.
                            boolean success = status.getStatusCode() <= 0;

                            if (LoggerHolder.logger == null) {
                                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                            }
                            LoggerHolder.logger.debug(TAG, "removeGeofencesInternal. removed primary. status: " + status);
                            finalGoogleApiClient.disconnect();

                            // The flag is cleared before the follow-up runs, so the
                            // `registerGeofences` call below is not rejected by its own busy
                            // check.
                            helper.geofenceManipulationOccurring.set(false);

                            if (success) {
                                // After a successful removal, re-registration will reset the
                                // pending code itself once it succeeds. Otherwise, the code is
                                // cleared here and the creation time is set to -1, which makes
                                // `checkIfDeviceRestarted` skip re-registering.
                                if (reregister) {
                                    helper.registerGeofences(context);
                                } else {
                                    if (PreferencesHolder.store == null) {
                                        PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                                    }
                                    PreferencesHolder.store.putInt(NotificationsKey.USER_TRAVEL_NOTIFICATIONS_PENDING, TRAVEL_NOTIFICATIONS_PENDING_NONE);
                                    if (PreferencesHolder.store == null) {
                                        PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                                    }
                                    PreferencesHolder.store.putLong(NotificationsKey.TRAVEL_NOTIFICATIONS_TIME_CREATED, -1L);
                                }
                            }
                        }
                    });
        } catch (SecurityException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, "removeGeofencesInternal. Error", e);
            googleApiClient.disconnect();

            return false;
        }

        return true;
    }

    /**
     * Returns early without location permission, leaving the stored pending code in place for a
     * later call.
     */
    public final void updateTravelNotificationsIfRequired(@NonNull Context context) {
        if (!PermissionUtils.hasSelfPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "Location permission is not granted yet.");
            return;
        }

        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, "updateTravelNotificationsIfRequired. ");

        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // The pending code is not cleared here. Only the success callbacks clear it, so a failed
        // attempt, or one dropped because the busy flag was set, is retried on the next call.
        int pendingChange = PreferencesHolder.store.getInt(NotificationsKey.USER_TRAVEL_NOTIFICATIONS_PENDING, TRAVEL_NOTIFICATIONS_PENDING_ADD);

        if (pendingChange == TRAVEL_NOTIFICATIONS_PENDING_NONE) {
            return;
        }

        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, "updateTravelNotificationsIfRequired. pendingChange: " + pendingChange);

        // The airport preference is written right away, before the asynchronous work finishes. ADD
        // and RESTART store true and REMOVE stores false; any other code matches no case and also
        // stores false.
        boolean active = false;

        switch (pendingChange) {
            case TRAVEL_NOTIFICATIONS_PENDING_ADD:
                registerGeofences(context);

                active = true;
                break;
            case TRAVEL_NOTIFICATIONS_PENDING_REMOVE:
                removeGeofences(context, false);

                break;
            case TRAVEL_NOTIFICATIONS_PENDING_RESTART:
                removeGeofences(context, true);

                active = true;
                break;
        }

        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.store.putBoolean(NotificationsKey.USER_AIRPORT_TRAVEL_NOTIFICATIONS, active);
    }

    // Re-registers the geofences if the device appears to have rebooted since they were created.
    public final void checkIfDeviceRestarted(@NonNull Context context) {
        if (!PermissionUtils.hasSelfPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "Location permission is not granted yet.");
            return;
        }

        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // -1 means the fences were never registered or were removed, so there is nothing to
        // restore.
        long timeCreated = PreferencesHolder.store.getLong(
                NotificationsKey.TRAVEL_NOTIFICATIONS_TIME_CREATED, -1L);
        if (timeCreated == -1L) {
            return;
        }

        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, "Geofences were previously registered.");

        // compute when the device was booted
        long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        if (bootTime < timeCreated) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "The device hasn't been rebooted.");
        } else {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "The device has probably been rebooted, re-registering geofences.");

            registerGeofences(context);
        }
    }

    public final void startPollingForLocation(Context context) {
        ComponentName serviceComponent = new ComponentName(context, TravelNotificationsPollingService.class);

        // Job id 2003 is shared with `stopPollingForLocation`. Scheduling a job with an id already
        // in use replaces the existing job, and a minimum latency of 0 lets it run as soon as the
        // scheduler allows.
        JobInfo.Builder builder = new JobInfo.Builder(2003, serviceComponent);
        builder.setMinimumLatency(0L);

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(builder.build());
    }

    public final void stopPollingForLocation(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Cancels the polling job by the same id it was scheduled with; if no such job exists,
        // nothing changes.
        scheduler.cancel(2003);
    }
}
