/*
 * Stores or clears the cardless cash token carried by an appAction url. doHandle splits the url on
 * '=' and ':'. With more than two parts, the last part is saved under KEY_GET_CASH_TOKEN;
 * otherwise that key is removed. The shared PreferencesHolder store is looked up from
 * CommonsRegistry on first use and reused after that.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

public final class CardlessTokenPlugin extends AppActionPlugin {
    public CardlessTokenPlugin(final Context context) {
        super(context);
    }

    @Override
    public boolean doHandle(final WebView view, final String url) {
        // Example: "appAction=cardlesstoken:AB12" splits into "appAction", "cardlesstoken" and
        // "AB12", so "AB12" is stored.
        String[] parts = url.split("\\=|:");
        if (parts != null && parts.length > 2) {
            final String value = parts[parts.length - 1];
            if (value != null) {
                if (PreferencesHolder.preferences == null) {
                    PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                PreferencesHolder.preferences.putString(
                        SBGSecurePreferenceConstants.KEY_GET_CASH_TOKEN, value);
            }
        } else {
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            PreferencesHolder.preferences.remove(
                    SBGSecurePreferenceConstants.KEY_GET_CASH_TOKEN);
        }
        // The url is reported handled whether the token was stored or removed.
        return true;
    }

    @Override
    public String getAction() {
        return "cardlesstoken";
    }
}
