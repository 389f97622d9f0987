/*
 * Supplies three tile-enable setting keys as Key constants, each pairing DEFAULT_STORE with its
 * own key name, which getStore and getName return unchanged.
 */
package org.qualaro.bank.preference;

import com.dorrifen.banking.commons.store.Key;

public enum TestSharedPrefConstants implements Key {

    KEY_IS_AEM_TILE_ENABLED(TestSharedPrefConstants.DEFAULT_STORE,"isAEMTileServiceEnabled"),
    KEY_IS_PROMO_TILE_ENABLED(TestSharedPrefConstants.DEFAULT_STORE,"isPROMOTileServiceEnabled"),
    KEY_IS_MYINVITAION_TILE_ENABLED(TestSharedPrefConstants.DEFAULT_STORE,"isMYInvitationTileServiceEnabled");


    /**
     * Differs from SBGSecurePreferenceConstants.DEFAULT_STORE, so these constants report a
     * different store than that enum's.
     */
    public static final String DEFAULT_STORE = "8f49a259d7d1CCFA";

    private String storeName;
    private String keyName;

    TestSharedPrefConstants(String storeName, String keyName){
        this.storeName = storeName;
        this.keyName = keyName;
    }

    @Override
    public final String getStore(){
        return this.storeName;
    }

    @Override
    public final String getName(){
        return this.keyName;
    }


}
