/*
 * Defines the keys for values kept in the plain preference store. Each constant pairs
 * DEFAULT_STORE with a key name. DelegatingPreferencesProvider routes by that store name to an
 * UnsecurePreferences over the app's default SharedPreferences, and getName() is the entry name
 * inside it. A few key names are built from app version data when the enum class initialises. The
 * other names are literals, and renaming one means values already saved under the old name are no
 * longer found.
 */
package org.qualaro.bank.preference;

import com.dorrifen.banking.commons.store.Key;

import app.core.DeviceInfo;

/**
 * Implements the same Key contract as DefaultSecureSharedPrefConstants. The two enums differ only
 * in the store name they report, and that store name is what chooses the backing wrapper.
 */
public enum DefaultSharedPrefConstants implements Key {

	KEY_IS_ON_BOARDING_MIGRATION_DONE                   (DefaultSharedPrefConstants.DEFAULT_STORE,"isOnBoardingMigrationDone"),
	KEY_IS_PREFERENCE_MIGRATION_DONE                    (DefaultSharedPrefConstants.DEFAULT_STORE,"isPreferenceMigrationDone"),
	KEY_IS_RSA_PREFERENCE_MIGRATION_DONE                (DefaultSharedPrefConstants.DEFAULT_STORE,"isRSAPreferenceMigrationDone"),
	KEY_IS_CUSTOMER_NAME_PREFERENCE_MIGRATION_DONE      (DefaultSharedPrefConstants.DEFAULT_STORE,"isCustomerNamePreferenceMigrationDone"),
	KEY_FIRST_SETUP                                     (DefaultSharedPrefConstants.DEFAULT_STORE,"first_setup"),
	KEY_DEVICE_ID                                       (DefaultSharedPrefConstants.DEFAULT_STORE,"k_device_id"),
	/**
	 * "mm_token" is also the key name of DefaultSecureSharedPrefConstants.KEY_MM_TOKEN_SECURE.
	 * Because the store names differ, the provider handles the two entries through different
	 * wrappers.
	 */
	KEY_QUICK_ZONE_TOKEN								(DefaultSharedPrefConstants.DEFAULT_STORE,"mm_token"),
	/**
	 * Same name as the secure KEY_SLKEY_SIMPLIFIED_LOGON_TOKEN but under this plain store, so it
	 * is routed to the unencoded wrapper.
	 */
	KEY_SIMPLIFIED_LOGON_TOKEN							(DefaultSharedPrefConstants.DEFAULT_STORE,"SLKEY_SIMPLIFIED_LOGON_TOKEN"),
	KEY_NEW_NOTIFICATION_ARRIVED                        (DefaultSharedPrefConstants.DEFAULT_STORE,"k_new_notif_arrived"),
	KEY_NOTIFICATION_NUMBER_ID                          (DefaultSharedPrefConstants.DEFAULT_STORE,"key_notif_id"),
	KEY_PRODUCT_ENV					                    (DefaultSharedPrefConstants.DEFAULT_STORE,"kProductEnv"),
	KEY_CONNECT_ENV					                    (DefaultSharedPrefConstants.DEFAULT_STORE,"kConnectEnv"),
	KEY_CAASPER_ENV					                    (DefaultSharedPrefConstants.DEFAULT_STORE,"kCaasperEnv"),
	KEY_MELTATEC_ENV					                (DefaultSharedPrefConstants.DEFAULT_STORE,"kMeltaTecEnv"),
    KEY_ENVIRONMENT                                     (DefaultSharedPrefConstants.DEFAULT_STORE,"kEnvironment"),
    KEY_LAST_LOGIN_TIME_FROM_RESPONSE_HEADER            (DefaultSharedPrefConstants.DEFAULT_STORE,"k_last_login_time_server_from_header"),
    KEY_MONEY_METER_FLAG                                (DefaultSharedPrefConstants.DEFAULT_STORE,"quickZoneFlag"),
    KEY_MM_CAN 			                                (DefaultSharedPrefConstants.DEFAULT_STORE,"mm_CAN"),
    /**
     * Shares the key name "mm_sessionID" with the secure enum's KEY_MM_SESSION_ID, which is
     * separated only by store name.
     */
    KEY_MM_SESSION_ID		                            (DefaultSharedPrefConstants.DEFAULT_STORE,"mm_sessionID"),
    KEY_MM_API_VERSION 	                                (DefaultSharedPrefConstants.DEFAULT_STORE,"mm_apiVersion"),
    KEY_MM_IS_LAST_UPDATED_TIME 	                    (DefaultSharedPrefConstants.DEFAULT_STORE,"mm_LastupdatedTime1"),
    KEY_MM_GET_BALANCE_RESULT 	                        (DefaultSharedPrefConstants.DEFAULT_STORE,"getBalanceResult"),
    KEY_QB_LAST_UPDATE_TIME_STAMP           	        (DefaultSharedPrefConstants.DEFAULT_STORE,"KEY_QB_LAST_UPDATE_TIME_STAMP"),
    KEY_QB_LAST_REFRESH_TIME		                    (DefaultSharedPrefConstants.DEFAULT_STORE, "qb_last_refresh_time"),
    KEY_QB_IS_LAST_UPDATE_SUCCESS	                    (DefaultSharedPrefConstants.DEFAULT_STORE, "is_last_update_success"),
    KEY_MM_IS_REGISTRATION_DONE	                        (DefaultSharedPrefConstants.DEFAULT_STORE,"mm_isRegistrationDone"),
    KEY_QUICK_BALANCE_TOOLTIP                           (DefaultSharedPrefConstants.DEFAULT_STORE,"QuickZoneToolTip"),
    KEY_IS_ALLOW_QUICK_PAY	                            (DefaultSharedPrefConstants.DEFAULT_STORE, "allowQuickPay"),
    KEY_MM_DISMISS_QB	                                (DefaultSharedPrefConstants.DEFAULT_STORE, "kDismissQB"),
    KEY_LAST_INSTALLED_VERSION_NAME                     (DefaultSharedPrefConstants.DEFAULT_STORE,"kLastInstalledVersionName"),
    /**
     * Appends DeviceInfo.getVersionName() to the base name. If the version name is "X", the key is
     * "mIsFirstTimeLaunchX", so a value stored under an earlier version name is not seen once the
     * name changes. The name is built once, when the enum class initialises, and stays fixed for
     * the rest of the process.
     */
    KEY_FIRST_TIME_LAUNCH_AFTER_UPDATE_OR_INSTALL       (DefaultSharedPrefConstants.DEFAULT_STORE, new StringBuilder("mIsFirstTimeLaunch")
                                                                .append(DeviceInfo.getVersionName())
                                                                .toString()),
    /**
     * Uses the version code rather than the version name. For a code of N the key is
     * "initLocalConfigN", so every code change gives a new entry.
     */
    KEY_INIT_LOCAL_CONFIG_FIRST_TIME                    (DefaultSharedPrefConstants.DEFAULT_STORE,new StringBuilder("initLocalConfig").
                                                            append(DeviceInfo.getVersionCode())
                                                            .toString()),
    /**
     * String.format places the version name at %s. For version name "X" this gives
     * "is_gcm_token_registration_submitted_X", so the submitted status is tracked per version
     * name.
     */
    KEY_FCM_REGISTRATION_TOKEN_SUBMITTED_STATUS         (DefaultSharedPrefConstants.DEFAULT_STORE, String.format("is_gcm_token_registration_submitted_%s", DeviceInfo.getVersionName())),
    /**
     * Keyed per version code, as "is_whats_news_shown_" followed by the code, so a flag stored for
     * one code does not apply after the code changes.
     */
    KEY_IS_WHATS_NEW_SHOWN_TO_USER                      (DefaultSharedPrefConstants.DEFAULT_STORE, new StringBuilder("is_whats_news_shown_")
                                                                .append(DeviceInfo.getVersionCode()).toString()),
    KEY_IS_PROFILE_PIC_SETUP                            (DefaultSharedPrefConstants.DEFAULT_STORE, "isProfilePicSetup"),
    KEY_IS_READ_CONTACT_DENIED_PERMANENTLY              (DefaultSharedPrefConstants.DEFAULT_STORE, "KEY_IS_READ_CONTACT_DENIED_PERMANENTLY"),
    KEY_TEST_AEM_HOST_NAME                              (DefaultSharedPrefConstants.DEFAULT_STORE,"TEST_AEM_HOST_NAME"),
    KEY_DJANGO_SERVER_URL                               (DefaultSharedPrefConstants.DEFAULT_STORE,"KEY_DJANGO_SERVER_URL"),
    KEY_BANKING_SERVICES_CUSTOM_HOST                    (DefaultSharedPrefConstants.DEFAULT_STORE,"KEY_BANKING_SERVICES_CUSTOM_HOST"),
    KEY_PRODUCTS_SERVICES_CUSTOM_HOST                   (DefaultSharedPrefConstants.DEFAULT_STORE,"KEY_PRODUCTS_SERVICES_CUSTOM_HOST"),
    KEY_CONNECT_SERVICES_CUSTOM_HOST                    (DefaultSharedPrefConstants.DEFAULT_STORE,"KEY_CONNECT_SERVICES_CUSTOM_HOST"),
    KEY_MELTATEC_SERVICES_CUSTOM_HOST                   (DefaultSharedPrefConstants.DEFAULT_STORE,"KEY_MELTATEC_SERVICES_CUSTOM_HOST"),
    KEY_SHOULD_AUTOMATICALLY_DOWNLOAD_REMOTE_CONFIG     (DefaultSharedPrefConstants.DEFAULT_STORE,"KEY_SHOULD_AUTOMATICALLY_DOWNLOAD_REMOTE_CONFIG"),
    KEY_SAMPLE_SE_ALGO_SPEC_STATUS                      (DefaultSharedPrefConstants.DEFAULT_STORE, "KEY_SAMPLE_SE_ALGO_SPEC_STATUS"),
    KEY_ADOBE_RESOURCE_ID_EXPIRY                        (DefaultSharedPrefConstants.DEFAULT_STORE, "KEY_ADOBE_RESOURCE_ID_EXPIRY"),
    KEY_ADOBE_RESOURCE_ID                               (DefaultSharedPrefConstants.DEFAULT_STORE, "KEY_ADOBE_RESOURCE_ID"),
    KEY_MELTATEC_CSID                                   (DefaultSharedPrefConstants.DEFAULT_STORE, "KEY_MELTATEC_CSID"),
    /**
     * Like the other literal names, this key name is the identifier already stored on devices, so
     * it has to stay exactly as written to read back earlier values.
     */
    KEY_IS_CHANGE_MELTATEC_CSID                         (DefaultSharedPrefConstants.DEFAULT_STORE, "KEY_IS_CHANGE_MELTATEC_CSID");

	public static final String DEFAULT_STORE = "8f49a259d7d1eaff"; // Store for 'default' preferences manager

	private String storeName;
	private String keyName;

	/**
	 * Every constant passes DEFAULT_STORE, and the qualified reference is allowed because the
	 * field is a compile-time constant inlined before the constants initialise.
	 */
	private DefaultSharedPrefConstants(String storeName, String keyName) {
		this.storeName = storeName;
		this.keyName = keyName;
	}

	@Override
	public final String getStore() {
		return this.storeName;
	}

	@Override
	public final String getName() {
		return this.keyName;
	}
}
