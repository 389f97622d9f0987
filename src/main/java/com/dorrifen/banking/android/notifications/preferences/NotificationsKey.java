package com.dorrifen.banking.android.notifications.preferences;

import com.dorrifen.banking.commons.store.Key;

/**
 * All constants share one store, so each key name must be unique within it. Changing a key string
 * leaves values already saved under the old name unread.
 */
public enum NotificationsKey implements Key {

	/**
	 * Whether a run of the travel notifications service is pending.
	 */
	USER_TRAVEL_NOTIFICATIONS_PENDING("org.dorrifen.bank.TravelNotifications", "org.dorrifen.bank.user.TravelNotificationsPending"),

	/**
	 * Time at which the travel notifications job was created.
	 */
	TRAVEL_NOTIFICATIONS_TIME_CREATED("org.dorrifen.bank.TravelNotifications", "org.dorrifen.bank.user.TravelNotificationsTimeCreated"),

	/**
	 * Should be set to the current time in milliseconds whenever a travel notification is shown
	 */
	TRAVEL_NOTIFICATIONS_LAST_SHOWN("org.dorrifen.bank.TravelNotifications", "org.dorrifen.bank.user.TravelNotificationsLastShown"),

	/**
	 * Whether the user has enabled notifications related to airports.
	 */
	USER_AIRPORT_TRAVEL_NOTIFICATIONS("org.dorrifen.bank.TravelNotifications", "org.dorrifen.bank.user.AirportTravelNotifications"),

	/**
	 * Whether the user has enabled notifications related to being overseas.
	 */
	USER_OVERSEAS_TRAVEL_NOTIFICATIONS("org.dorrifen.bank.TravelNotifications", "org.dorrifen.bank.user.OverseasTravelNotifications"),

	/**
	 * Whether the global ATM notification has been shown to the user
	 */
	USER_GLOBAL_ATM_SHOWN("org.dorrifen.bank.TravelNotifications", "org.dorrifen.bank.user.GlobalAtmNotifications.shown"),

	/**
	 * Whether test data is used for the notifications
	 */
	USE_TEST_DATA("org.dorrifen.bank.TravelNotifications", "org.dorrifen.bank.user.NotificationsTestData"),

	/**
	 * Flag for an update of the overseas travel notifications toggle
	 */
	USER_OVERSEAS_TRAVEL_TOGGLE_UPDATE("org.dorrifen.bank.TravelNotifications", "org.dorrifen.bank.user.OverseasTravelNotificationToggleUpdate");

	private String store;
	private String key;

	/**
	 * The store comes first and the key second. Swapping them would make getStore and getName
	 * return each other's values.
	 */
	NotificationsKey(String store, String key) {
		this.store = store;
		this.key = key;
	}

	@Override
	public final String getStore() {
		return store;
	}

	@Override
	public final String getName() {
		return key;
	}
}
