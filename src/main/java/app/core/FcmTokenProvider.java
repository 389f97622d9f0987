/*
 * Supplies the stored push registration token, but only while SsiHelper.hasSimplifiedLogonToken
 * reports true; otherwise it returns null.
 */
package app.core;

import app.core.SsiApi.SsiHelper;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.store.Key;

import kotlin.NoWhenBranchMatchedException;

import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

public final class FcmTokenProvider implements TokenProvider {
	public FcmTokenProvider() {
	}

	@Override
	public final String getToken() {
		SsiHelper helper = SsiApi.helper;

		boolean isSsiEnabled = SsiHelper.hasSimplifiedLogonToken();

		String token = null;

		if (isSsiEnabled) {
			Key fcmKey = SBGSecurePreferenceConstants.KEY_FCM_REGISTRATION_TOKEN;

			if (PreferencesHolder.provider == null) {
				PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
			}

			PreferencesStore provider = PreferencesHolder.provider;
			// With no token stored this gives an empty string, so callers can get either null or
			// an empty string when there is no token.
			token = provider.getStringOrDefault(fcmKey, "");
		}
		else {
			if (isSsiEnabled) {
				throw new NoWhenBranchMatchedException();
			}
			token = null;
		}

		return token;

	}
}
