/*
 * Clears the show-on-boarding flag when a broadcast arrives. onReceive writes false under
 * KEY_SHOW_ON_BOARDING in the shared PreferencesStore, looking that store up from CommonsRegistry
 * and caching it in PreferencesHolder if none is cached yet.
 */
package org.qualaro.bank.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.store.Key;

import app.core.PreferencesHolder;
import app.core.PreferencesStore;

import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

public final class PackageUpdateReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Key keyShowOnBoarding = SBGSecurePreferenceConstants.KEY_SHOW_ON_BOARDING;
        if (PreferencesHolder.instance == null) {
            PreferencesHolder.instance = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.instance.putBoolean(keyShowOnBoarding, false);
    }
}
