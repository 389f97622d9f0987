/*
 * Reacts to a geofence event by deciding whether to post the global ATM notification for the
 * country in the stored LocationInfo. The country code is upper-cased for logging and for the
 * per-country preference key. The notification is skipped for AU and for a country already
 * notified within the week tracked by AtmNotificationThrottle. Otherwise the current time is
 * stored first, and the notification plus an analytics event follow only when a named country has
 * a partner available.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;

import com.dorrifen.banking.android.notifications.preferences.GlobalAtmNotificationKey;
import com.dorrifen.banking.android.travel.model.LocationInfo;
import com.dorrifen.banking.android.travel.model.LocationInfoKt;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.analytics.DefaultTrackableContext;
import com.dorrifen.banking.commons.analytics.trackable.AppTrackable;
import com.dorrifen.banking.commons.store.Key;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.inject.Inject;

import org.bom.bank.R;

public final class GlobalAtmGeofenceHandler extends NotificationHelper {
    /**
     * Analytics event name sent only after the notification is shown.
     */
    private static final String NOTIFIED_EVENT = "TravelNotificationATMNotified";
    private Context context;

    @Inject
    public GlobalAtmGeofenceHandler(Context context) {
        this.context = context;
        final String name = GlobalAtmGeofenceHandler.class.getName();
        // logTag is a static field of NotificationHelper, so each construction sets the tag shared
        // by every log call that reads NotificationHelper.logTag.
        logTag = name;
    }

    @Override
    public final void onGeofenceEvent(final ComponentName componentName) {
        // With no stored location every later field read yields null, the AU check fails, and the
        // flow ends in one of the two log-only branches.
        final Object storedLocation = LocationInfoKt.get(new LocationInfo());
        final LocationInfo locationInfo = (storedLocation != null) ? (LocationInfo) storedLocation : null;
        final String mCountryCode = (locationInfo != null) ? locationInfo.getCountryCode() : null;
        boolean b = mCountryCode == null || mCountryCode.isEmpty();
        final String normalizedCountryCode;
        if (!b) {
            // Locale.ENGLISH keeps upper-casing independent of the device language, e.g. "it"
            // always becomes "IT", never a dotted capital I.
            normalizedCountryCode = mCountryCode.toUpperCase(Locale.ENGLISH);
        } else {
            normalizedCountryCode = mCountryCode;
        }
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(NotificationHelper.logTag, new StringBuilder().append("Country code fetched: ").append(normalizedCountryCode).toString());
        String countryCode;
        // the home country never gets the global ATM notification
        b = (locationInfo != null && (countryCode = locationInfo.getCountryCode()) != null && KotlinStrings.equals(countryCode, "AU", true));
        final Calendar now = GregorianCalendar.getInstance();
        GlobalAtmNotificationKey key = new GlobalAtmNotificationKey(normalizedCountryCode);
        // The throttle runs only for non-AU countries; it also deletes a timestamp older than
        // seven days, which lets this branch record a fresh one.
        if (!b && !AtmNotificationThrottle.isRecentlyNotified(now, (Key) key)) {
            final long timeInMillis = now.getTimeInMillis();
            if (PreferencesHolder.provider == null) {
                PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // The time is saved before the partner check, so a country without a partner is also
            // muted for the following week.
            PreferencesHolder.provider.putLong(key, timeInMillis);
            // The country name is required here because it is handed to showNotification.
            if (((locationInfo != null) ? locationInfo.getCountryName() : null) != null && locationInfo != null && locationInfo.isPartnerAvailable()) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(NotificationHelper.logTag, "Global partner available");
                String countryName;
                if (locationInfo != null) {
                    countryName = locationInfo.getCountryName();
                } else {
                    countryName = null;
                }
                // Passes the country name together with the global ATM title and text resource
                // ids.
                showNotification(context, componentName, countryName, R.string.notification_title_global_atm, R.string.notification_text_stg_global_atm);
                AnalyticsRegistry.notifyListeners(AppTrackable.EVENT, (TrackingContext) new DefaultTrackableContext(GlobalAtmGeofenceHandler.NOTIFIED_EVENT));
                return;
            }
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(NotificationHelper.logTag, new StringBuilder().append("Global partner not available for country ").append(normalizedCountryCode).toString());
            return;
        }
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(NotificationHelper.logTag, new StringBuilder().append("Notification is muted for country: ").append(normalizedCountryCode).toString());
    }
}
