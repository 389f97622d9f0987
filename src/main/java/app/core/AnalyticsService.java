/*
 * Buffers user events in a queue and uploads them, with a map of device and host-app properties,
 * through the Loggos uploader from Infra.instance. logUserEvent puts the event time and brandId in
 * front of each event's properties and queues it. Once the queue holds 10 events, or on a logout
 * or push-handling event, it calls sendAnalyticsDataToLoggos. That method fills userProperties on
 * first use, runs one upload at a time through the sending flag, and on success drops the uploaded
 * head of the queue. When the uploader reports it is not initialized, initLoggosAndRetry
 * reinitializes it from a stored domain and sends again, up to four retries.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evdedex.infra.Infra;
import com.evdedex.infra.analytics.EventName;
import com.evdedex.infra.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * Service for collecting and send analytics to Loggos
 */
public class AnalyticsService {

    private static final String TAG = "AnalyticsService";

    /**
     * Filled by setUserProperties; when it is empty, sendAnalyticsDataToLoggos refills it, and a
     * successful clearAll upload empties it.
     */
    private HashMap<String, Object> userProperties = new HashMap<>();

    /**
     * Events waiting for upload, in arrival order; a successful upload removes from the head, so
     * events added during an upload stay queued.
     */
    private LinkedBlockingQueue<UserEvent> eventQueue = new LinkedBlockingQueue<>();

    public String brandId;

    public String appId = "";

    public boolean enabled = true;

    public Context context;

    /**
     * Set to a random UUID by the first setUserProperties call and kept afterwards, so later
     * uploads reuse it.
     */
    private String sessionId = "";
    /**
     * Counts reinitialize-and-resend attempts after a not-initialized error; reset to 0 on success
     * or on any other error.
     */
    private int retryCount;
    /**
     * True while an upload is in flight; sendAnalyticsDataToLoggos does nothing while it is set,
     * and both callbacks clear it.
     */
    private boolean sending;

    /**
     * Log user event
     *
     * @param userEvent UserEvent
     */
    public final void logUserEvent(UserEvent userEvent) {
        try {
            if (enabled) {
                if (brandId == null) {
                    MessagingLog.logInfo(TAG, "logUserEvent: We don't have brandId yet. Use empty", null);
                    // An empty brandId is stored so the accountID property below is a string and
                    // not null.
                    brandId = "";
                }
                // add event_time and accountID in front of the event's own properties
                EventProperty[] newProperties = new EventProperty[2];
                newProperties[0] = new EventProperty("event_time", Clock.currentTime());
                newProperties[1] = new EventProperty("accountID", brandId);
                EventProperty[] eventProperties = userEvent.properties;
                int length = eventProperties.length;
                // Example: an event with 3 properties gives an array of 5, with event_time at
                // index 0, accountID at 1 and the event's own properties copied to indices 2 to 4.
                EventProperty[] propertiesWithTime = Arrays.copyOf(newProperties, length + 2);
                System.arraycopy(eventProperties, 0, propertiesWithTime, 2, length);

                // add user event to cache
                MessagingLog.logInfo(TAG, "logUserEvent: Adding user event " + userEvent.name + " into the list.", null);
                // A new UserEvent is queued, so the caller's event object is left unchanged.
                eventQueue.add(new UserEvent(userEvent.name, Arrays.copyOf(propertiesWithTime, propertiesWithTime.length)));
                MessagingLog.logInfo(TAG, "logUserEvent: Total events cached: " + eventQueue.size(), null);

                // send the cached events once there are 10 or more, or on logout or push handling
                if(eventQueue.size() >= 10 || userEvent.name == EventName.EvdeDex.LOGOUT || userEvent.name == EventName.EvdeDex.HANDLE_PUSH) {
                    sendAnalyticsDataToLoggos(false);
                }
            } else {
                MessagingLog.logInfo(TAG, "logUserEvent: Analytics is disabled. Do not log event.", null);
            }
        } catch (Exception e) {
            MessagingLog.logError(TAG, "logUserEvent: Failed to log user event: ", e);
        }
    }

    /**
     * Set host properties
     */
    public final void setUserProperties() {
        try {
            // The appId is read from preferences keyed by brandId only while it is still empty and
            // a brandId is known; a failed lookup leaves it empty.
            if (appId.isEmpty() && !brandId.isEmpty()) {
                MessagingLog.logInfo(TAG, "getBrandAppId: Missing appId, trying to get it from shared preference.", null);
                PreferenceStore.init();
                appId = PreferenceStore.preferences.getString(PreferenceStore.preferenceKey("APP_ID_PREFERENCE_KEY", brandId), "");
            }
            userProperties.put("hostAppName", appId);
            userProperties.put("hostAppVersion", VersionUtils.getAppVersionName(context));
            userProperties.put("sdkVersion", "5.5.0");
            userProperties.put("accountID", brandId);
            userProperties.put("deviceApi", Build.VERSION.SDK_INT);
            userProperties.put("language", Locale.getDefault().toString());
            userProperties.put("region", Locale.getDefault().getCountry());
            userProperties.put("geoip.timezone", TimeZone.getDefault().getID());
            userProperties.put("deviceFamily", Build.MANUFACTURER);
            userProperties.put("deviceModel", Build.MODEL);
            userProperties.put("deviceOS", DeviceUtils.getOsName());
            userProperties.put("deviceOSVersion", Build.VERSION.RELEASE);
            if (sessionId.isEmpty()) {
                sessionId = UUID.randomUUID().toString();
            }
            userProperties.put("sessionId", sessionId);
        } catch (Exception e) {
            MessagingLog.logError(TAG, "setUserProperties: Exception while mapping user properties.", e);
        }
    }

    /**
     * Send analytics data to Loggos
     */
    public final void sendAnalyticsDataToLoggos(final boolean clearAll) {
        // Properties are built lazily, so the first send after construction, or after a clearAll
        // upload, fills them.
        if(userProperties.isEmpty()) {
            setUserProperties();
        }
        // Skipped when analytics is disabled, while another upload runs, or when both the
        // properties and the queue are empty.
        if (enabled && !sending && !(userProperties.isEmpty() && eventQueue.isEmpty())) {
            sending = true;
            // The queue size is captured before the upload so onSuccess removes only these events;
            // for example, 10 queued at start and 2 added meanwhile leaves the 2 newer ones
            // queued.
            final int uploadedCount = eventQueue.size();
            Infra.instance.getLoggos().upload(userProperties, eventQueue, new LoggosUploader.UploadCallback() {
                @Override
                public void onSuccess(String response) {
                    MessagingLog.logDebug(TAG, "sendAnalyticsDataToLoggos: onSuccess: Uploaded report to Loggos for session: " + sessionId, null);
                    sending = false;
                    retryCount = 0;
                    // With clearAll, both properties and events are dropped. Otherwise the events
                    // queued when the upload started are removed from the head of the queue.
                    if (clearAll) {
                        userProperties.clear();
                        eventQueue.clear();
                    } else {
                        // remove the uploaded events from the head of the queue
                        int queueSize = uploadedCount;
                        while (eventQueue.size() > 0 && queueSize > 0) {
                            eventQueue.poll();
                            queueSize--;
                        }
                    }
                }

                @Override
                public void onError(List<? extends JSONObject> array, Throwable throwable) {
                    MessagingLog.logError(TAG, "sendAnalyticsDataToLoggos: onError: Failed to upload report", throwable);
                    sending = false;
                    // Only a not-initialized error message, and only while fewer than four retries
                    // have run, leads to reinitializing Loggos and sending again; any other error
                    // restarts the retry count at 0.
                    if(KotlinStrings.contains(throwable != null ? throwable.getMessage() : null, "Loggos is not initialized.", false) && retryCount < 4) { // Retry if the Loggos initialization failed
                        initLoggosAndRetry(clearAll);
                    } else {
                        retryCount = 0;
                    }
                }
            });
        }
    }


    /**
     * Update the brandId value
     *
     * @param brandId String
     */
    public final void updateBrandId(String brandId) {
        // Null or empty values are ignored, so an existing brandId is never cleared here.
        if(brandId != null && brandId.length() > 0) {
            this.brandId = brandId;
        }
    }

    private void initLoggosAndRetry(boolean clearAll) {
        PreferenceStore.init();
        // The domain is read from preferences keyed by brandId; without it no retry happens and
        // retryCount stays unchanged.
        String loggosDomain = PreferenceStore.preferences.getString(PreferenceStore.preferenceKey("loggos", brandId), null);
        if (!TextUtils.isEmpty(loggosDomain)) {
            Infra.instance.getLoggos().initialize(loggosDomain, brandId, new ArrayList<String>());
            // Incremented before resending so the error callback's limit check counts this
            // attempt.
            retryCount++;
            sendAnalyticsDataToLoggos(clearAll);
        } else {
            MessagingLog.logInfo(TAG, "initLoggosAndRetry: Loggos domain not found. Cannot send analytics report.", null);
        }
    }
}
