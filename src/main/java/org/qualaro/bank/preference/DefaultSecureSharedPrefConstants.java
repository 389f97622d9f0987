/*
 * Defines the keys for values kept in the encoded preference store. Every constant names the same
 * store, DEFAULT_STORE, together with its own key name. DelegatingPreferencesProvider reads
 * getStore() to route each read or write to the matching backing store, and getName() gives the
 * entry name inside it. Changing a key name means values already saved under the old name are no
 * longer found.
 */
package org.qualaro.bank.preference;

import com.dorrifen.banking.commons.store.Key;

/**
 * Keys held in the secure shared preference store, each with its store and key name.
 */
public enum DefaultSecureSharedPrefConstants implements Key {
	KEY_MY_BANKER_NAME                      (DefaultSecureSharedPrefConstants.DEFAULT_STORE, "banker_name"),
	KEY_MY_BANKER_EMAIL_ID                  (DefaultSecureSharedPrefConstants.DEFAULT_STORE, "banker_email"),
	KEY_MY_BANKER_PHONE_NO                  (DefaultSecureSharedPrefConstants.DEFAULT_STORE, "banker_phone_no"),
	KEY_IS_BANKER_DETAILS_EXISTS            (DefaultSecureSharedPrefConstants.DEFAULT_STORE, "is_banker_details_exists"),
	/**
	 * Shares the key name "MB_VER" with KEY_RESPONSE_ATTRIBUTE_LOGON_CHECK_MB_VERSION in the same
	 * store, so both constants read and write one entry.
	 */
	KEY_MSITE_MB_VERSION                    (DefaultSecureSharedPrefConstants.DEFAULT_STORE,"MB_VER"),
	KEY_MSITE_BLOCKING_MSG                  (DefaultSecureSharedPrefConstants.DEFAULT_STORE,"BlockingContent"),
	KEY_MSITE_BLOCKING_INITIATED            (DefaultSecureSharedPrefConstants.DEFAULT_STORE,"BlockingInitiated"),
	KEY_CONNECT_CALL_REGION                 (DefaultSecureSharedPrefConstants.DEFAULT_STORE,"region"),
	KEY_CONNECT_SESSION_ID                  (DefaultSecureSharedPrefConstants.DEFAULT_STORE,"ConnectSessionID"),
	KEY_USER_ID    				            (DefaultSecureSharedPrefConstants.DEFAULT_STORE, "secureKeyForUserId"),
	/**
	 * Uses the same key name as DefaultSharedPrefConstants.KEY_MM_SESSION_ID, but under a
	 * different store. The provider therefore sends the two to different wrappers. The same holds
	 * for "mm_token" and "SLKEY_SIMPLIFIED_LOGON_TOKEN".
	 */
	KEY_MM_SESSION_ID		                (DefaultSecureSharedPrefConstants.DEFAULT_STORE, "mm_sessionID"),
	KEY_MM_CAN_SECURE                       (DefaultSecureSharedPrefConstants.DEFAULT_STORE,"mm_CAN_secure"),
	KEY_MM_TOKEN_SECURE						(DefaultSecureSharedPrefConstants.DEFAULT_STORE,"mm_token"),
	KEY_GET_BALANCE_RESULT_SECURE			(DefaultSecureSharedPrefConstants.DEFAULT_STORE,"getBalanceResult_secure"),
	KEY_SLKEY_SECURITY_NUM_LENGHT           (DefaultSecureSharedPrefConstants.DEFAULT_STORE,"SLKEY_SECURITY_NUM_LENGHT"),
	KEY_SLKEY_SIMPLIFIED_LOGON_TOKEN		(DefaultSecureSharedPrefConstants.DEFAULT_STORE,"SLKEY_SIMPLIFIED_LOGON_TOKEN"),
	KEY_SLKEY_SIMPLIFIED_LOGON_OPTION		(DefaultSecureSharedPrefConstants.DEFAULT_STORE,"SLKEY_SIMPLIFIED_LOGON_OPTION"),
	KEY_SLKEY_PROMOTION_DISPLAY_TIMES		(DefaultSecureSharedPrefConstants.DEFAULT_STORE,"SLKEY_PROMOTION_DISPLAY_TIMES"),
	KEY_SLKEY_BLOCK_CONTENT           		(DefaultSecureSharedPrefConstants.DEFAULT_STORE,"SLKEY_BLOCK_CONTENT"),
	KEY_SLKEY_BLOCK_MOBILE_BANKING          (DefaultSecureSharedPrefConstants.DEFAULT_STORE,"SLKEY_BLOCK_MOBILE_BANKING"),
	KEY_SLKEY_ROLL_BACK_SIMPLE_LOGON        (DefaultSecureSharedPrefConstants.DEFAULT_STORE,"SLKEY_ROLL_BACK_SIMPLE_LOGON"),
	KEY_SLKEY_BLOCK_MOBILE_BANKING_WARNED   (DefaultSecureSharedPrefConstants.DEFAULT_STORE,"SLKEY_BLOCK_MOBILE_BANKING_WARNED"),
	/**
	 * Points at the same stored entry as KEY_MSITE_MB_VERSION, because both store and name match.
	 */
	KEY_RESPONSE_ATTRIBUTE_LOGON_CHECK_MB_VERSION (DefaultSecureSharedPrefConstants.DEFAULT_STORE,"MB_VER"),
	KEY_PNS_ABSTRACT_TOKEN					(DefaultSecureSharedPrefConstants.DEFAULT_STORE, "kPNSAbstractToken"),
	KEY_FCM_REGISTRATION_TOKEN              (DefaultSecureSharedPrefConstants.DEFAULT_STORE, "gcm_registration_token"),
	KEY_GET_CASH_TOKEN						(DefaultSecureSharedPrefConstants.DEFAULT_STORE, "kGCTToken"),
	KEY_IS_RSA_PRIMER_SHOWN					(DefaultSecureSharedPrefConstants.DEFAULT_STORE, "isRSAPrimerShown");

	/**
	 * The constants above may refer to this field even though it is declared after them, because a
	 * literal-initialised static final String is a compile-time constant and is inlined. If it
	 * were computed at runtime instead, the constants would capture null during class
	 * initialisation. DelegatingPreferencesProvider uses this value as a map key that selects
	 * EncodedSecurePreferences.
	 */
	public static final String DEFAULT_STORE = "8f49a259d7d100ff";

	private String storeName;
	private String keyName;

	/**
	 * Every constant passes DEFAULT_STORE here, so getStore() returns the same value for each one.
	 */
	DefaultSecureSharedPrefConstants(String storeName,String keyName){
		this.storeName= storeName;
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
