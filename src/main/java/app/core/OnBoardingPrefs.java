/*
 * Records whether onboarding was shown. The flag is stored under KEY_SHOW_ON_BOARDING in the
 * PreferencesStore, which is looked up in CommonsRegistry on first use and cached in
 * PreferencesHolder.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

public final class OnBoardingPrefs {

    public static void setOnBoardingShown(boolean shown) {
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesStore preferencesStore = PreferencesHolder.store;
        preferencesStore.putBoolean(SBGSecurePreferenceConstants.KEY_SHOW_ON_BOARDING, shown);
    }
}
