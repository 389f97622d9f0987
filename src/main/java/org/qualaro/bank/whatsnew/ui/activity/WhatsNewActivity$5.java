package org.qualaro.bank.whatsnew.ui.activity;

import android.view.View;

import app.core.DebouncedClickListener2;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

/**
 * Get started handler on the last What's New page.
 */
final class WhatsNewActivity$5 extends DebouncedClickListener2 {

    private WhatsNewActivity activity;

    WhatsNewActivity$5(WhatsNewActivity activity) { super(); this.activity = activity; }

    @Override
    public final void onDebouncedClick(View view) {
        DefaultSharedPrefConstants shownConstant = DefaultSharedPrefConstants.KEY_IS_WHATS_NEW_SHOWN_TO_USER;
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // Marks What's New as seen, then turns on the home tab. Both are stored before
        // LaunchActivity starts.
        PreferencesHolder.store.setBoolean(shownConstant, true);

        SBGSecurePreferenceConstants homeTabConstant = SBGSecurePreferenceConstants.KEY_IS_SHOW_HOME_TAB;
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.store.setBoolean(homeTabConstant, true);
        LaunchActivity.start(activity);
    }
}
