/*
 * Defines preference keys, each pairing a store name with a key name exposed through the Key
 * interface; the single constant lives in the default store.
 */
package com.dorrifen.banking.android.chat.livechat.storage;

import com.dorrifen.banking.commons.store.Key;

public enum LiveChatPrefKeys implements Key {

    KEY_LIVE_PERSON_PUSH_REGO_TOKEN("keyEvdeDexPushRegoToken"),

    ;

    /**
     * Store given to every constant built with the one-argument constructor.
     */
    private static final String DEFAULT_STORE = "4724a259d7d100ff";

    private String storeName;
    private String keyName;

    /**
     * Delegates to the two-argument constructor with DEFAULT_STORE, so a constant that names only
     * its key lands in the default store.
     */
    LiveChatPrefKeys(String name) {
        this(DEFAULT_STORE, name);
    }

    LiveChatPrefKeys(String store, String name) {
        this.storeName = store;
        this.keyName = name;
    }

    @Override
    public final String getStore() {
        return storeName;
    }

    @Override
    public final String getName() {
        return keyName;
    }

    /**
     * Holds the one instance of an empty companion class; its private constructor blocks any other
     * instance, and it carries no members.
     */
    public static final LiveChatPrefKeys.LiveChatPrefKeysCompanion Companion = new LiveChatPrefKeys.LiveChatPrefKeysCompanion();

    public static final class LiveChatPrefKeysCompanion {

        private  LiveChatPrefKeysCompanion() {
        }
    }
}
