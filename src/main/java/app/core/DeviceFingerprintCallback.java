/*
 * Receives a device fingerprint result and Base64-encodes its JSON without line breaks. When
 * constructed with store true, it saves the encoded string under the RSA fingerprint preference
 * key and refreshes the app-version cookies for the brand domain.
 */
package app.core;

import android.util.Base64;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

public final class DeviceFingerprintCallback extends AbstractResultListener {

    /**
     * Starts as "{}" and keeps the last non-empty JSON; a null result or empty JSON reuses the
     * previous value, so the first such result encodes "{}".
     */
    private String fingerprintJson = "{}";

    private boolean storePreference = true;

    public DeviceFingerprintCallback(boolean store) {
        super();
        storePreference = store;
    }

    @Override
    public void onResult(Object result) {
        FingerprintData data = (FingerprintData) result;

        if (data != null && data.json != null && !data.json.isEmpty())
            fingerprintJson = data.json;

        // getBytes here uses the platform default charset.
        String fingerprintEncodedStr = Base64.encodeToString(fingerprintJson.getBytes(), Base64.NO_WRAP);

        if (storePreference) {
            if (PreferencesHolder.provider == null) {
                PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            PreferencesHolder.provider.putString(SBGSecurePreferenceConstants.KEY_RSA_DEVICE_FINGER_PRINT, fingerprintEncodedStr);

            ApplicationBase2 application = ApplicationBase2.getInstance();
            AppVersionCookieUtil.setAppVersionCookies(application,
                    application.getString(org.bom.bank.R.string.BRAND_DOMAIN));
        }
    }
}
