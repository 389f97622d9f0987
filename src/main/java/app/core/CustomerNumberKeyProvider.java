/*
 * Supplies the encrypted-customer-number preference key under alias "RSA" with description
 * "customer_number"; the static getCustomerNumberKey returns the same key without needing an
 * instance.
 */
package app.core;

import com.dorrifen.banking.commons.store.Key;

import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

public final class CustomerNumberKeyProvider implements KeyHandle<Key> {
    @Override
    public final Key getValue() {
        return SBGSecurePreferenceConstants.KEY_ENCRYPTED_CUSTOMER_NUMBER;
    }

    @Override
    public final String getAlias() {
        return "RSA";
    }

    @Override
    public final String getDescription() {
        return "customer_number";
    }

    static {
        // Constructs a marker once at class load; the object is not kept.
        new InitMarker((byte) 0);
    }

    public static final class InitMarker {
        private InitMarker() {}

        public InitMarker(byte marker) {
            this();
        }
    }

    public static Key getCustomerNumberKey() {
        return SBGSecurePreferenceConstants.KEY_ENCRYPTED_CUSTOMER_NUMBER;
    }
}
