/*
 * Saves the first name delivered through the onFirstName callback under
 * KEY_CUSTOMER_INFO_FIRST_NAME in the shared preferences store.
 */
package app.core;

import android.content.Context;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.stg.preference.SBGSecurePreferenceConstants;

public final class FirstNameSettingPlugin  extends CustomerInfoPlugin {
    public FirstNameSettingPlugin(final Context context){
        super(context);
    }

    @Override
    public void onFirstName(final String suggestedName) {
        // PreferencesHolder.preferences is looked up from CommonsRegistry on first use; other
        // plugins such as CardlessTokenPlugin use the same holder.
        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.preferences.putString(
                SBGSecurePreferenceConstants.KEY_CUSTOMER_INFO_FIRST_NAME, suggestedName);
    }
}
