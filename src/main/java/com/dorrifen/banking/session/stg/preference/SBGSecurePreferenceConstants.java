package com.dorrifen.banking.session.stg.preference;

import com.dorrifen.banking.commons.store.Key;

public enum SBGSecurePreferenceConstants implements Key {

    /**
     * Both constants use the same key name and differ only by store, so the value can be read from
     * the current store or the deprecated one.
     */
    KEY_CUSTOMER_INFO_FIRST_NAME("4724a259d7d100ff", "kCustomerInfoFirstName"),
    KEY_CUSTOMER_INFO_FIRST_NAME_DEPRECATED("8f49a259d7d100ff", "kCustomerInfoFirstName");
	
	/**
	 * The store strings repeat DEFAULT_STORE and OLD_KEY_STORE, so change them together.
	 */
	private final String storeName;
    private final String keyName;

    /**
     * Constructor
     * @param storeName predefined or generated store name
     * @param keyName predefined or generated key name
     */
    private SBGSecurePreferenceConstants(String storeName, String keyName) {
        this.storeName = storeName;
        this.keyName = keyName;
    }

    /**
     * Name of this Preference Store.
     * 
     * @return Preference Store name.
     */
    @Override
    public final String getStore() {
        return storeName;
    }

    /**
     * SSKey under which the preference is stored.
     * 
     * @return Key name.
     */
    @Override
    public final String getName() {
        return keyName;
    }

    // Store Names
    public static final String DEFAULT_STORE = "4724a259d7d100ff";
    /**
     * Old default store name, deprecated to new store name.
     */
    public static final String OLD_KEY_STORE = "8f49a259d7d100ff";
}
