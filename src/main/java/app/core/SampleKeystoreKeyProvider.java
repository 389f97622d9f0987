/*
 * Supplies the sample keystore alias preference key, with alias "RSA" and description
 * "sample_keystore_alias".
 */
package app.core;

import com.dorrifen.banking.commons.store.Key;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

public final class SampleKeystoreKeyProvider implements KeyHandle<Key> {
    @Override
    public final Key getValue() {
        return SBGSecurePreferenceConstants.KEY_SAMPLE_KEYSTORE_ALIAS;
    }

    @Override
    public final String getAlias() {
        return "RSA";
    }

    @Override
    public final String getDescription() {
        return "sample_keystore_alias";
    }

    static {
        // Creates a marker once at class load; the instance is dropped.
        new SampleInitMarker((byte) 0);
    }

    public static final class SampleInitMarker {
        private SampleInitMarker() {}

        public SampleInitMarker(byte marker) {
            this();
        }
    }
}
