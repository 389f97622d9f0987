/*
 * Builds the store entry name for the global ATM notification, one entry per constructor value,
 * kept in the travel notifications history store.
 */
package com.dorrifen.banking.android.notifications.preferences;

import com.dorrifen.banking.commons.store.Key;

public class GlobalAtmNotificationKey implements Key {

    private String key;

    public GlobalAtmNotificationKey(String latestAtmNotificationsShownAt) {
        // Example: an argument of "123" yields the fixed prefix with ".123" appended.
        key = "org.dorrifen.bank.event.GlobalAtmNotification." + latestAtmNotificationsShownAt;
    }

    @Override
    public String getName() {
        return key;
    }

    @Override
    public String getStore() {
        return "org.dorrifen.bank.TravelNotificationsHistory";
    }
}
