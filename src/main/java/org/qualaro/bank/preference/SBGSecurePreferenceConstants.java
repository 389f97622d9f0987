/*
 * Maps each named preference setting to a store name and a key name through the Key interface, so
 * callers pass a constant instead of raw strings when reading or writing stored values. Each
 * constant's constructor records the pair, and getStore and getName hand it back unchanged. Every
 * constant in the enum is built with DEFAULT_STORE, so all of them report one store and differ
 * only by key name, grouped by feature under the section comments.
 */
package org.qualaro.bank.preference;

import com.dorrifen.banking.commons.store.Key;

public enum  SBGSecurePreferenceConstants implements Key {

    /**
     * Constant arguments name DEFAULT_STORE with the enum's own qualifier because a bare simple
     * name here would be an illegal forward reference to a static field declared below; as a
     * compile-time constant String its value is inlined, so it is already set while these
     * constants are built.
     */
    KEY_MY_BANKER_NAME(SBGSecurePreferenceConstants.DEFAULT_STORE,"banker_name"),
    KEY_MY_BANKER_EMAIL_ID(SBGSecurePreferenceConstants.DEFAULT_STORE,"banker_email"),
    KEY_MY_BANKER_PHONE_NO(SBGSecurePreferenceConstants.DEFAULT_STORE,"banker_phone_no"),
    KEY_IS_BANKER_DETAILS_EXISTS(SBGSecurePreferenceConstants.DEFAULT_STORE,"is_banker_details_exists"),

    // MSITE Prefs
    KEY_MSITE_MB_VERSION(SBGSecurePreferenceConstants.DEFAULT_STORE,"MB_VER"),
    KEY_MSITE_BLOCKING_MSG(SBGSecurePreferenceConstants.DEFAULT_STORE,"BlockingContent"),
    KEY_MSITE_BLOCKING_INITIATED(SBGSecurePreferenceConstants.DEFAULT_STORE,"BlockingInitiated"),
    KEY_CONNECT_CALL_REGION(SBGSecurePreferenceConstants.DEFAULT_STORE, "region"),
    KEY_CONNECT_SESSION_ID(SBGSecurePreferenceConstants.DEFAULT_STORE,"ConnectSessionID"),
    KEY_CONNECT_JWT_TOKEN(SBGSecurePreferenceConstants.DEFAULT_STORE,"jwt_token"),

    // My Money
    KEY_USER_ID(SBGSecurePreferenceConstants.DEFAULT_STORE, "secureKeyForUserId"),
    KEY_MM_SESSION_ID(SBGSecurePreferenceConstants.DEFAULT_STORE, "mm_sessionID"),
    KEY_MM_CAN_SECURE(SBGSecurePreferenceConstants.DEFAULT_STORE, "mm_CAN_secure"),
    KEY_MM_TOKEN_SECURE(SBGSecurePreferenceConstants.DEFAULT_STORE, "mm_token"),

    KEY_GET_BALANCE_RESULT_SECURE(SBGSecurePreferenceConstants.DEFAULT_STORE, "getBalanceResult_secure"),

    // Logon
    KEY_CAN_TEMP(SBGSecurePreferenceConstants.DEFAULT_STORE, "secureKeyForUserIdTemp"),
    KEY_SECURITY_NUMBER_TEMP(SBGSecurePreferenceConstants.DEFAULT_STORE, "secureKeyForSecurityNumberTemp"),
    KEY_PASSWORD_TEMP(SBGSecurePreferenceConstants.DEFAULT_STORE, "secureKeyForPasswordTemp"),

    KEY_FINGERPRINT_OPTION_SHOWN(SBGSecurePreferenceConstants.DEFAULT_STORE, "isFingerprintOptionShown"),

    //Simple Logon
    KEY_SLKEY_SECURITY_NUM_LENGTH(SBGSecurePreferenceConstants.DEFAULT_STORE, "SLKEY_SECURITY_NUM_LENGHT"),
    KEY_SLKEY_SIMPLIFIED_LOGON_TOKEN(SBGSecurePreferenceConstants.DEFAULT_STORE, "SLKEY_SIMPLIFIED_LOGON_TOKEN"),
    KEY_SLKEY_SIMPLIFIED_LOGON_OPTION(SBGSecurePreferenceConstants.DEFAULT_STORE, "SLKEY_SIMPLIFIED_LOGON_OPTION"),
    KEY_SLKEY_PROMOTION_DISPLAY_TIMES(SBGSecurePreferenceConstants.DEFAULT_STORE, "SLKEY_PROMOTION_DISPLAY_TIMES"),
    KEY_SLKEY_BLOCK_CONTENT(SBGSecurePreferenceConstants.DEFAULT_STORE, "SLKEY_BLOCK_CONTENT"),
    KEY_SLKEY_BLOCK_MOBILE_BANKING(SBGSecurePreferenceConstants.DEFAULT_STORE, "SLKEY_BLOCK_MOBILE_BANKING"),
    KEY_SLKEY_ROLL_BACK_SIMPLE_LOGON(SBGSecurePreferenceConstants.DEFAULT_STORE, "SLKEY_ROLL_BACK_SIMPLE_LOGON"),
    KEY_SLKEY_BLOCK_MOBILE_BANKING_WARNED(SBGSecurePreferenceConstants.DEFAULT_STORE, "SLKEY_BLOCK_MOBILE_BANKING_WARNED"),
    /**
     * Same store and key name as KEY_MSITE_MB_VERSION, so both constants return an identical pair
     * from getStore and getName, and a store that finds entries by that pair reaches one shared
     * value through either constant.
     */
    KEY_RESPONSE_ATTRIBUTE_LOGON_CHECK_MB_VERSION(SBGSecurePreferenceConstants.DEFAULT_STORE, "MB_VER"),

    // FCM
    KEY_PNS_ABSTRACT_TOKEN(SBGSecurePreferenceConstants.DEFAULT_STORE,"kPNSAbstractToken"),
    KEY_FCM_REGISTRATION_TOKEN(SBGSecurePreferenceConstants.DEFAULT_STORE, "gcm_registration_token"),

    //Onboarding
    KEY_SHOW_ON_BOARDING(SBGSecurePreferenceConstants.DEFAULT_STORE,"show_native_onBoarding"),
    /**
     * The key name differs from KEY_SHOW_ON_BOARDING only by its suffix, so the two constants
     * report different names.
     */
    KEY_SHOW_ON_BOARDING_V6_4(SBGSecurePreferenceConstants.DEFAULT_STORE, "show_native_onBoarding_6.4"),

    //My Invitation
    KEY_MY_INVITATION_TOKEN(SBGSecurePreferenceConstants.DEFAULT_STORE, "kMyInvitationToken"),
    KEY_MY_INVITATION_OFFERS(SBGSecurePreferenceConstants.DEFAULT_STORE, "kMyInvitationOffers"),
    KEY_MY_INVITATION_USER_ID(SBGSecurePreferenceConstants.DEFAULT_STORE, "kMyInvitationUserId"),

    //Get Cash
    KEY_GET_CASH_TOKEN(SBGSecurePreferenceConstants.DEFAULT_STORE, "kGCTToken"),
    KEY_IS_SHOW_HOME_TAB(SBGSecurePreferenceConstants.DEFAULT_STORE, "isShowHomeTab"),
    KEY_IS_SHOW_CONNECT_TAB(SBGSecurePreferenceConstants.DEFAULT_STORE, "isShowConnectTab"),
    KEY_IS_SHOW_PRODUCTS_TAB(SBGSecurePreferenceConstants.DEFAULT_STORE, "isShowProductsTab"),
    KEY_PRODUCTS_NATIVE_DEEPLINK_TITLE(SBGSecurePreferenceConstants.DEFAULT_STORE, "productsNativeDeeplinkTitle"),

    //RSA
    KEY_RSA_DEVICE_FINGER_PRINT(SBGSecurePreferenceConstants.DEFAULT_STORE,"pm_dp"),
    KEY_RSA_PRM_CUSTOM_FACT(SBGSecurePreferenceConstants.DEFAULT_STORE,"ds_prm"),
    KEY_PREF_COOKIES(SBGSecurePreferenceConstants.DEFAULT_STORE,"persistent_cookies"),
    KEY_IS_RSA_PRIMER_SHOWN(SBGSecurePreferenceConstants.DEFAULT_STORE,"isRSAPrimerShown"),

    //Location rationale
    KEY_IS_BG_LOC_RATIONALE_SHOWN(SBGSecurePreferenceConstants.DEFAULT_STORE,"isBgRationaleShown"),

    KEY_GDPR_DONE(SBGSecurePreferenceConstants.DEFAULT_STORE,"gdpr_done"),

    KEY_CUSTOMER_ALIAS(SBGSecurePreferenceConstants.DEFAULT_STORE, "customer_alias"),

    KEY_ENCRYPTED_CUSTOMER_PIN(SBGSecurePreferenceConstants.DEFAULT_STORE, "encrypted_customer_pin"),

    KEY_SAMPLE_KEYSTORE_ALIAS(SBGSecurePreferenceConstants.DEFAULT_STORE, "encrypted_sample"),
    KEY_ENCRYPTED_CUSTOMER_NUMBER(SBGSecurePreferenceConstants.DEFAULT_STORE, "encrypted_customer_number"),
    KEY_IS_STRONG_BOX_AVAILABLE(SBGSecurePreferenceConstants.DEFAULT_STORE, "is_strongbox_available"),

    KEY_APP_VERSION_CODE(SBGSecurePreferenceConstants.DEFAULT_STORE, "app_version_code"),

    KEY_RESET_CREDENTIALS_ON_UPGRADE(SBGSecurePreferenceConstants.DEFAULT_STORE, "reset_creds_on_upgrade"),

    KEY_TRUST_CHECK_STATUS(SBGSecurePreferenceConstants.DEFAULT_STORE,"trust_check_status"),
    KEY_IS_RSA_KEY_SECURE_HARDWARE_AVAILABLE(SBGSecurePreferenceConstants.DEFAULT_STORE,"is_secure_hardware_available");

    /**
     * The single store name every constant above is built with; changing it moves all of them to a
     * different store at once, and its text is used exactly as given.
     */
    public static final String DEFAULT_STORE = "4724a259d7d100ff";

    /**
     * Set once by the constructor and never reassigned in this enum, so each constant always
     * reports the pair it was declared with.
     */
    private String storeName;
    private String keyName;

    /**
     * Runs once per constant when the enum class initialises, in declaration order, storing the
     * pair exactly as passed with no check for null or repeated names.
     */
    SBGSecurePreferenceConstants(String storeName, String keyName) {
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
