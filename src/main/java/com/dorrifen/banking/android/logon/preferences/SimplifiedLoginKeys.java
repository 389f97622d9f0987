/*
 * Catalog of stored-value keys, each pairing a store name with an entry name that callers read
 * through the Key methods getStore and getName. StoreType supplies the store names. The keys here
 * use the per-user secure, default unsecured and in-memory secure stores. AppSecurity passes the
 * password salt, iteration, IV and AES-length keys to Crypto.
 */
package com.dorrifen.banking.android.logon.preferences;

import com.dorrifen.banking.commons.store.Key;

public enum SimplifiedLoginKeys implements Key {

    /**
     * The second argument is the entry name that getName returns, and it often differs from the
     * constant name; for example, CUSTOMER_ID maps to user_id.
     */
    CUSTOMER_ID(StoreType.SECURE_USER, "user_id"),
    OLD_CUSTOMER_ID_SAVED(StoreType.UNSECURE_DEFAULT, "old_user_id_saved"),
    CUSTOMER_ID_TEMP(StoreType.SECURE_IN_MEMORY, "user_id_temp"),
    CUSTOMER_PASSWORD_TEMP(StoreType.SECURE_IN_MEMORY, "user_password"),

    PREF_SECURITY_TYPE(StoreType.UNSECURE_DEFAULT, "simple_login_security_type"),
    PREF_BIOMETRIC_TYPE(StoreType.UNSECURE_DEFAULT, "simple_login_biometric_type"),

    // Silver Fuel Keys
    SILVER_FUEL_PASSWORD_UUID(StoreType.SECURE_USER, "silver_fuel_password_uuid"),
    SILVER_FUEL_UNREGISTER_OUTSTANDING(StoreType.SECURE_USER, "silver_fuel_unregister_outstanding"),

    //Password Encryption
    PASSWORD_ENCRYPTION_SALT(StoreType.SECURE_USER, "pin_encryption_salt"),
    PASSWORD_ENCRYPTION_ITERATIONS(StoreType.SECURE_USER, "pin_encryption_iterations"),
    PASSWORD_ENCRYPTION_IV(StoreType.SECURE_USER, "pin_encryption_iv"),
    PASSWORD_ENCRYPTION_AES_LENGTH(StoreType.SECURE_USER, "pin_aes_length"),

    //CustId Encryption
    CUSTOMER_ID_ENCRYPTION_SALT(StoreType.SECURE_USER, "custid_encryption_salt"),
    CUSTOMER_ID_ENCRYPTION_ITERATIONS(StoreType.SECURE_USER, "custid_encryption_iterations"),
    CUSTOMER_ID_ENCRYPTION_IV(StoreType.SECURE_USER, "custid_encryption_iv"),
    CUSTOMER_ID_ENCRYPTION_AES_LENGTH(StoreType.SECURE_USER, "custid_aes_length"),

    PREF_SIMPLE_LOGIN_SHOWN(StoreType.UNSECURE_DEFAULT, "simpleLoginShown"),
    PREF_SHOULD_RESET_SIMPLE_LOGIN(StoreType.UNSECURE_DEFAULT, "shouldResetSimpleLogin"),

    //Fingerprint
    NEW_ENCRYPTION(StoreType.SECURE_USER, "new_encryption"),
    FINGERPRINT_ENCRYPTION(StoreType.SECURE_USER, "fingerprint_encryption"),
    FINGERPRINT_PASSCODE(StoreType.SECURE_USER, "Fingerprint_PassCode"),

    // Silver fuel status
    IS_SILVERFUEL_UPGRADED(StoreType.SECURE_USER, "is_silverfuel_upgraded"),

    IS_HARDWARE_BACKED_ENCRYPTION(StoreType.SECURE_USER, "is_hardware_backed_encryption");

    /**
     * No key in this enum uses INVALID or SECURE_DEFAULT. The string is what getStore returns, so
     * changing it points every key of that type at a different store.
     */
    public enum StoreType {
        INVALID("INVALID"),
        SECURE_USER("8E0A9619"),
        SECURE_DEFAULT("49B3F4A1"),
        UNSECURE_DEFAULT("WBC_Preferences"),
        SECURE_IN_MEMORY("__Secure_In_Memory__");

        private String store;

        StoreType(String store) {
            this.store = store;
        }

        public final String store() {
            return store;
        }
    }

    private String storeName;
    private String keyName;

    /**
     * This form takes a raw store name. The StoreType form delegates here through store(), so both
     * forms fill the same two fields.
     */
    SimplifiedLoginKeys(String store, String key) {
        this.storeName = store;
        this.keyName = key;
    }

    SimplifiedLoginKeys(StoreType store, String key) {
        this(store.store(), key);
    }

    @Override
    public final String getStore() {
        return storeName;
    }

    @Override
    public final String getName() {
        return keyName;
    }
}
