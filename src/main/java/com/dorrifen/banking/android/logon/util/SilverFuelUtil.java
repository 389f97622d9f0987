/*
 * Wraps a single SilverFuel client in an enum singleton that registers and deregisters the device
 * and stores and fetches keyed byte data. It turns the client's asynchronous listener results and
 * Volley errors into simple boolean callbacks. init must run before any other method that reaches
 * the client; only isServiceAvailable checks for a missing client. storeData and requestData first
 * probe isServiceAvailable and only then send their request. A failed deregistration is remembered
 * in a persisted preference flag, with an in-memory AtomicBoolean guarding the running request, so
 * registerDevice and checkOutstandingRequests can repeat the deregister before the device is
 * registered again.
 */
package com.dorrifen.banking.android.logon.util;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrifen.banking.android.logon.preferences.SimplifiedLoginKeys;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.concurrent.atomic.AtomicBoolean;

import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;

import org.dorrifen.silverfuel.SilverFuel;
import org.dorrifen.silverfuel.object.RequestDataResponse;
import org.dorrifen.silverfuel.object.StoreDataResponse;

/**
 * An enum with one constant, so every caller shares the same client and the same in-memory
 * unregister guard held below.
 */
public enum SilverFuelUtil {
    INSTANCE;

    /**
     * Log tag, also read by the static nested listener classes, which have no reference of their
     * own to it.
     */
    static final String TAG = SilverFuelUtil.class.getSimpleName();

    /**
     * Environment codes for updateEnvironment, which hands them to the client's setEnv; init
     * starts the client with the production code.
     */
    public final static String SILVER_FUEL_ENV_DEV = "DEV", SILVER_FUEL_ENV_UAT = "UAT", SILVER_FUEL_ENV_PROD = "PRO";
    /**
     * Base hosts for updateAPI2Host, named after the environment codes above.
     */
    public static final String SILVER_FUEL_HOST_DEV_API2 = "https://api2.uat.device-vault.example/";
    public static final String SILVER_FUEL_HOST_UAT_API2 = "https://preprod.api2.device-vault.example/";
    public static final String SILVER_FUEL_HOST_PROD_API2 = "https://api2.device-vault.example/";

    /**
     * Set only by init and null until then. In that state isServiceAvailable reports false, while
     * the other methods that use the client need init to have run first.
     */
    private SilverFuel silverFuel;

    /**
     * True while a deregister request is in flight. deregisterDevice sets it and its completion
     * callback clears it, so a second deregister, or a register that needs one, reports false
     * instead of overlapping.
     */
    private AtomicBoolean unregisterDeviceRequestRunning = new AtomicBoolean(false);

    /**
     * Reads the persisted upgrade flag and returns false when it was never written. The
     * preferences store is looked up first if the static holder is still empty.
     */
    public boolean isSilverFuelUpgraded() {
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        return PreferencesHolder.provider.getBoolean(SimplifiedLoginKeys.IS_SILVERFUEL_UPGRADED, false);
    }

    /**
     * Persists the flag under the same key that isSilverFuelUpgraded reads.
     */
    public void setSilverFuelUpgraded(boolean upgraded) {
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.provider.putBoolean(SimplifiedLoginKeys.IS_SILVERFUEL_UPGRADED, upgraded);
    }

    /**
     * Creates the client for the production environment from the given context; this must precede
     * every other method that touches the client.
     */
    public void init(Context context) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, "init");
        silverFuel = SilverFuel.getInstance(context, false, SILVER_FUEL_ENV_PROD);
    }

    /**
     * Asks the client whether its service is reachable and reduces the answer to one boolean. A
     * Volley failure goes to VolleyErrorListener, which also reports false. With a null callback
     * the result is only logged.
     */
    public void isServiceAvailable(final StatusCallback callback) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, "isServiceAvailable");

        if (silverFuel != null) {
            silverFuel.isServiceAvailable(new SilverFuel.SilverFuelListener() {
                @Override
                public void onResponse(Object result, String error) {
                    Boolean success = (Boolean) result;

                    if (callback != null) {

                        // Both conditions must hold. For example, a true result with the error
                        // text "timeout" still reports false.
                        if (success && (error == null || error.length() == 0)) {
                            if (LoggerHolder.logger == null) {
                                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                            }
                            LoggerHolder.logger.debug(TAG, "isServiceAvailable. True");
                            callback.onStatus(true);
                        } else {
                            callback.onStatus(false);
                            if (LoggerHolder.logger == null) {
                                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                            }
                            LoggerHolder.logger.warn(TAG, "isServiceAvailable. Silver Fuel error: " + error);
                        }
                    }
                }
            }, new SilverFuelUtil.VolleyErrorListener(callback));
        } else {
            // Not initialised, so the service is reported as unavailable.
            if (callback != null) {
                callback.onStatus(false);
            }
        }
    }

    /**
     * Passes the client's boolean answer through unchanged via SilverFuelResponseListener, and
     * reports false on a Volley error. Requires init.
     */
    public void isDeviceRegistered(final StatusCallback callback) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, "isDeviceRegistered");

        silverFuel.isDeviceRegistered(new SilverFuelResponseListener(callback), new SilverFuelUtil.VolleyErrorListener(callback));
    }

    /**
     * Registers the device, but first repeats any deregister recorded as outstanding. For example,
     * if the flag is true and no deregister is running, deregisterDevice is called. If it reports
     * true, the flag is cleared and registration goes ahead. If it reports false, the caller gets
     * false and nothing is registered. If a deregister is still in flight, the caller gets false
     * at once.
     */
    public void registerDevice(final String deviceId, final StatusCallback callback) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, "registerDevice");

        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // The flag is written by deregisterDevice's completion callback. It lives in the
        // preferences store, so it outlasts this process.
        if (PreferencesHolder.provider.getBoolean(SimplifiedLoginKeys.SILVER_FUEL_UNREGISTER_OUTSTANDING, false)) {
            // Register device has been called and we have an outstanding unregister.
            // So we will call deregister again before calling register.
            if (unregisterDeviceRequestRunning.get()) {
                // Unregister is still running this must finish first. Here we will just declare this was a failure.
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(TAG, "registerDevice. Existing unregister found, this must finish first.");
                callback.onStatus(false);
            } else {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(TAG, "registerDevice. calling deregister");

                deregisterDevice(new SilverFuelUtil.StatusCallback() {
                    @Override
                    public void onStatus(boolean success) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.debug(TAG, "deregisterDevice. Success: " + success);
                        if (success) {
                            // Registration starts only after the deregister has completed, so the
                            // two requests never overlap.
                            registerDeviceInternal(deviceId, callback);
                        } else {
                            callback.onStatus(false);
                        }
                    }
                });
            }
        } else {
            // Normal register device call moving forward.
            registerDeviceInternal(deviceId, callback);
        }
    }

    /**
     * Sends the registration. The callback gets the client's boolean result, or false on a Volley
     * error or when the call throws synchronously.
     */
    private void registerDeviceInternal(String deviceId, final StatusCallback callback) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, "registerDeviceInternal");
        try {
            silverFuel.registerDevice(deviceId, new SilverFuelResponseListener(callback), new SilverFuelUtil.VolleyErrorListener(callback));
        } catch (Exception ex) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, ex);
            callback.onStatus(false);
        }
    }

    /**
     * Form with no callback, used by checkOutstandingRequests; the outcome is still recorded in
     * the outstanding flag.
     */
    public void deregisterDevice() {
        deregisterDevice(null);
    }

    /**
     * Allows one deregister at a time. A call made while another is in flight reports false and
     * leaves the flag alone. On completion the guard is cleared and the outstanding flag is
     * written as the inverse of the result. A failure therefore leaves a pending deregister for
     * registerDevice or checkOutstandingRequests to retry.
     */
    public void deregisterDevice(final StatusCallback callback) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, "deregisterDevice");

        if (unregisterDeviceRequestRunning.get()) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "deregisterDevice. Already running");
            if (callback != null) {
                callback.onStatus(false);
            }
        } else {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "deregisterDevice. Removing AWS...");

            // Set before the request is sent, so a call that arrives during the asynchronous wait
            // sees it.
            unregisterDeviceRequestRunning.set(true);

            deregisterDeviceInternal(new StatusCallback() {
                @Override
                public void onStatus(boolean success) {
                    // Cleared before the caller's callback runs, so a retry started from that
                    // callback is not rejected as already running.
                    unregisterDeviceRequestRunning.set(false);
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(TAG, "removeSecurity. AWS success: " + success);
                    if (PreferencesHolder.provider == null) {
                        PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                    }
                    // For example, a Volley error gives success false, so true is stored and a
                    // later checkOutstandingRequests repeats the deregister.
                    PreferencesHolder.provider.putBoolean(SimplifiedLoginKeys.SILVER_FUEL_UNREGISTER_OUTSTANDING, !success);
                    if (callback != null) {
                        callback.onStatus(success);
                    }
                }
            });
        }
    }

    /**
     * Maps the three ways a deregister can end onto one callback. Any client response reports
     * true, an exception thrown while sending reports true, and only a Volley error reports false.
     * Every path calls the callback without a null check, so callers must pass one.
     */
    public void deregisterDeviceInternal(final StatusCallback callback) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, "deregisterDeviceInternal");
        try {
            silverFuel.deregisterDevice(new SilverFuelUtil.SilverFuelResponseListener(new StatusCallback() {
                @Override
                public void onStatus(boolean success) {
                    // A response is always reported as a successful deregistration, whatever its status.
                    callback.onStatus(true);
                }
            }), new SilverFuelUtil.VolleyErrorListener(callback));
        } catch (Exception ex) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, ex);
            // Counting a synchronous exception as success keeps the outstanding flag from being
            // set in that case.
            callback.onStatus(true);
        }
    }

    /**
     * Resumes a deregister recorded as outstanding by starting one with no callback. Its result
     * rewrites the flag, so a further failure keeps it pending. Does nothing when the flag is
     * false or was never written.
     */
    public void checkOutstandingRequests() {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, "checkOutstandingRequests");

        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        if (PreferencesHolder.provider.getBoolean(SimplifiedLoginKeys.SILVER_FUEL_UNREGISTER_OUTSTANDING, false)) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "Outstanding unregister has been found.");

            INSTANCE.deregisterDevice();
        }
    }

    /**
     * Stores bytes under a key in two asynchronous steps: an availability probe, then the store
     * request. onFailure means the probe reported false, including when init has not run.
     * Otherwise the callback gets onStored with the response status, or false on a Volley error or
     * a thrown exception.
     */
    public void storeData(final String key, final byte[] data, final StoreCallback callback) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, "storeData");

        isServiceAvailable(new StatusCallback() {
            @Override
            public void onStatus(boolean success) {
                if (success) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(TAG, "storeDataInternal");
                    try {
                        silverFuel.storeData(key, data, new SilverFuelUtil.StoreDataListener(SilverFuelUtil.this, callback),
                                new SilverFuelUtil.StoreDataErrorListener(SilverFuelUtil.this, callback));
                    } catch (Exception ex) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.error(TAG, ex);
                        callback.onStored(false);
                    }
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Fetches data for a key in the same two steps as storeData. onFailure means the service was
     * unavailable. onData(false, null) covers a failed response, a Volley error or a thrown
     * exception. onData(true, data) carries the returned bytes, identifier and expiry in a
     * CachedData.
     */
    public void requestData(final String key, final DataCallback callback) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, "requestData");
        isServiceAvailable(new StatusCallback() {
            @Override
            public void onStatus(boolean success) {
                if (success) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(TAG, "requestDataInternal");
                    try {
                        silverFuel.requestData(key, new SilverFuelUtil.RequestDataListener(SilverFuelUtil.this, callback),
                                new SilverFuelUtil.RequestDataErrorListener(SilverFuelUtil.this, callback));
                    } catch (Exception ex) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.error(TAG, ex);
                        callback.onData(false, null);
                    }
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Changes the client's environment to the given code and logs the change at warn level.
     * Requires init.
     */
    public void updateEnvironment(String environment) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.warn(TAG, "updateEnvironment: " + environment);
        silverFuel.setEnv(environment);
    }

    /**
     * Points the client at a different base host, such as one of the constants above, and logs it
     * at warn level. Requires init.
     */
    public void updateAPI2Host(String host) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.warn(TAG, "updateAPI2Host: " + host);
        silverFuel.setHost(host);
    }

    /**
     * Failure method shared by the data callbacks, called when the availability probe reports
     * false and no data request is sent.
     */
    public interface Callback {
        void onFailure();
    }

    /**
     * data is null whenever success is false.
     */
    public interface DataCallback extends SilverFuelUtil.Callback {
        void onData(boolean success, SilverFuelUtil.CachedData data);
    }

    /**
     * Receives the outcome of a store request that passed the availability probe.
     */
    public interface StoreCallback extends SilverFuelUtil.Callback {
        void onStored(boolean success);
    }

    /**
     * Single boolean outcome used for the availability, registration and deregistration requests.
     */
    public interface StatusCallback {
        void onStatus(boolean success);
    }

    /**
     * Adapts the client's boolean result to a StatusCallback. The callback is notified before any
     * error is logged.
     */
    final static class SilverFuelResponseListener implements SilverFuel.SilverFuelListener {

        private StatusCallback callback;

        public SilverFuelResponseListener(StatusCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Object result, String error) {
            // Here only the Boolean result decides success, and the error text is just logged;
            // isServiceAvailable also requires that text to be empty.
            Boolean success = (Boolean) result;

            callback.onStatus(success);
            if (!success) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(TAG, "Silver Fuel error: " + error);
            }
        }
    }

    /**
     * Turns any Volley failure into false on a StatusCallback. Availability, registration and
     * deregistration requests share it.
     */
    final static class VolleyErrorListener implements Response.ErrorListener {

        private StatusCallback callback;

        public VolleyErrorListener(StatusCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, "Volley error: " + error.getMessage());
            callback.onStatus(false);
        }
    }

    /**
     * Counterpart of VolleyErrorListener for store requests: a Volley failure becomes
     * onStored(false), not onFailure.
     */
    final static class StoreDataErrorListener implements Response.ErrorListener {

        private StoreCallback callback;
        private SilverFuelUtil util;

        StoreDataErrorListener(SilverFuelUtil util, StoreCallback callback) {
            this.util = util;
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, "storeDataInternal. Volley error: " + error.getMessage());
            callback.onStored(false);
        }
    }

    /**
     * Reports the status flag of a store response to the StoreCallback, then logs the client's
     * error text if that status was false.
     */
    final static class StoreDataListener implements SilverFuel.SilverFuelListener {

        private StoreCallback callback;
        private SilverFuelUtil util;

        StoreDataListener(SilverFuelUtil util, StoreCallback callback) {
            this.util = util;
            this.callback = callback;
        }

        @Override
        public void onResponse(Object result, String error) {
            // The result is cast to the store response type, and only its status decides the
            // outcome.
            StoreDataResponse response = (StoreDataResponse) result;

            boolean success = response.isStatus();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "storeDataInternal. Success: " + success);

            response.getUuid();
            callback.onStored(success);

            if (!response.isStatus()) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(TAG, "storeDataInternal. Silver Fuel error: " + error);
            }
        }
    }

    /**
     * A Volley failure on a data request becomes onData(false, null), not onFailure.
     */
    final static class RequestDataErrorListener implements Response.ErrorListener {

        private DataCallback callback;
        private SilverFuelUtil util;

        RequestDataErrorListener(SilverFuelUtil util, DataCallback callback) {
            this.util = util;
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, "Volley error: " + error.getMessage());
            callback.onData(false, null);
        }
    }

    /**
     * Builds a CachedData from a successful fetch response. A false status gives onData(false,
     * null) and logs the client's error text.
     */
    final static class RequestDataListener implements SilverFuel.SilverFuelListener {

        private DataCallback callback;
        private SilverFuelUtil util;

        RequestDataListener(SilverFuelUtil util, DataCallback callback) {
            this.util = util;
            this.callback = callback;
        }

        @Override
        public void onResponse(Object result, String error) {
            RequestDataResponse response = (RequestDataResponse) result;

            boolean success = response.isStatus();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "requestDataInternal. Success: " + success);

            if (success) {
                // The CachedData constructor takes the payload first, then the identifier and the
                // expiry timestamp.
                callback.onData(true, new SilverFuelUtil.CachedData(response.getData(), response.getUuid(), response.getExpireTimeStamp()));
            } else {
                callback.onData(false, null);
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(TAG, "requestDataInternal. Silver Fuel error: " + error);
            }
        }
    }

    /**
     * Result of a successful fetch: the byte payload, identifier and expiry timestamp taken from
     * the response, of which only data is public.
     */
    static public final class CachedData {

        private String uuid;
        public byte[] data;
        private long expireTimeStamp;

        /**
         * Keeps a reference to the array passed in, without copying it.
         */
        public CachedData(byte[] data, String uuid, long expireTimeStamp) {
            this.data = data;
            this.uuid = uuid;
            this.expireTimeStamp = expireTimeStamp;
        }
    }
}
