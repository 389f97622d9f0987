/*
 * Compares the airport hub switch, and the test data switch if there is one, with the stored
 * preferences, then saves one pending-change code. The code is 2 when the hub switch and the
 * stored preference are both on but the test data switch differs from the stored test data flag.
 * It is -1 when the hub switch otherwise matches the stored preference. Otherwise it is 0 for
 * switched on or 1 for switched off. Preferences and the logger are fetched from the common
 * registry on first use.
 */
package app.core;

import androidx.appcompat.widget.SwitchCompat;

import com.dorrifen.banking.android.notifications.preferences.NotificationsKey;
import com.dorrifen.banking.commons.CommonsRegistry;

/**
 * Helper Class for travel notification UI controls
 * Records the change requested through the two switches
 */
public final class TravelNotificationUtil {
    // Stores the pending travel notification change requested through the two switches.
    // Pending values: 2 test data changed, -1 no change, 0 switched on, 1 switched off
    public static void syncSwitches(SwitchCompat airportHub, SwitchCompat smartphoneTestData)
    {

        // Detection for changes in the Switch
        boolean isHubChecked = airportHub.isChecked();
        // A missing test data switch counts as unchecked.
        boolean isDeviceTestDateChecked = (smartphoneTestData != null) ? smartphoneTestData.isChecked() : false;
        int travelNotificationPending = 0;
        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // The stored airport notification preference counts as on when it has never been saved.
        boolean isNotificationChecked = PreferencesHolder.preferences.getBoolean(NotificationsKey.USER_AIRPORT_TRAVEL_NOTIFICATIONS, true);
        // The test data check runs first, so hub on, stored on, test switch on and stored test
        // flag off gives 2, even though the hub setting itself did not change.
        if (isTestDataChanged(isHubChecked, isNotificationChecked, isDeviceTestDateChecked)){
            travelNotificationPending = 2;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug("TravelNotificationUtil", "User has requested to change data set. Test data: " + isDeviceTestDateChecked);
        }
        else if (isNotificationChecked == isHubChecked){
            travelNotificationPending = -1;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug("TravelNotificationUtil", "User cancelled change in travel notifications");
        }
        else{
            // Example: stored on with the hub switched off gives 1, and stored off with the hub
            // switched on gives 0.
            travelNotificationPending = isHubChecked ? 0 : 1;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug("TravelNotificationUtil", "User has requested a change in travel notifications");
        }
        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.preferences.putInt(NotificationsKey.USER_TRAVEL_NOTIFICATIONS_PENDING, travelNotificationPending);
    }

    private static boolean isTestDataChanged(boolean isHubChecked, boolean isNotificationChecked, boolean isDeviceTestDateChecked){
        if (isHubChecked && isNotificationChecked) {
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // The stored test data flag counts as off when unset, so a checked test data switch
            // with nothing stored counts as a change.
            return PreferencesHolder.preferences.getBoolean(NotificationsKey.USE_TEST_DATA, false) != isDeviceTestDateChecked;
        }
        return false;
    }
}
