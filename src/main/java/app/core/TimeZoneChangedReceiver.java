/*
 * Starts the position fixer when a broadcast arrives, but only if two settings are on. The first
 * is the user's overseas travel notification preference, which counts as on when unset. The second
 * is the travel.companion.enabled configuration flag, which counts as off when unset. The logger,
 * preferences and configuration are looked up from the common registry on first use and then kept
 * in shared holders.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.dorrifen.banking.android.notifications.preferences.NotificationsKey;
import com.dorrifen.banking.commons.CommonsRegistry;

/**
 * Restarts the location tracking for travel notifications when the device time zone changes.
 */

public final class TimeZoneChangedReceiver extends BaseReceiver implements InjectionMarker {

    public PositionFixer locationTracker;

    private static final String timeZoneTag;

    @Override
    public final void handleReceive(Context context, Intent intent) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(timeZoneTag, "OnReceive");
        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        if (PreferencesHolder.preferences.getBoolean(NotificationsKey.USER_OVERSEAS_TRAVEL_NOTIFICATIONS, true)) {
            if (ConfigHolder.store == null) {
                ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
            }
            if (ConfigHolder.store.getBoolean("travel.companion.enabled", false)) {

                // If this field has not been set, the receiver checks the settings and then does
                // nothing.
                if ((locationTracker != null)) {
                    locationTracker.start(context);
                }
            }
        }
    }

    public static final class ConstructorMarker {
        private ConstructorMarker() {}

        public ConstructorMarker(byte b) {
            this();
        }
    }

    static {
        new ConstructorMarker((byte) 0);
        // timeZoneTag is final, so this static initializer must assign it exactly once.
        timeZoneTag = "TimeZoneChangedReceiver";
    }

}
