/*
 * Supplies the customer-alias preference key through KeyHandle, with alias "RSA" and description
 * "customer_token".
 */
package app.core;

import com.dorrifen.banking.commons.store.Key;

import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

/**For key alias**/
public final class CustomerTokenKeyProvider implements KeyHandle<Key> {
    @Override
    public final Key getValue() {
        return SBGSecurePreferenceConstants.KEY_CUSTOMER_ALIAS;
    }
    @Override
    public final String getAlias() {
        return "RSA";
    }
    @Override
    public final String getDescription() {
        return "customer_token";
    }

    static {
        // Builds a marker once at class load and discards it.
        new AliasInitMarker((byte) 0);
    }

    public static final class AliasInitMarker {
        private AliasInitMarker() {
        }

        public AliasInitMarker(byte marker) {
            this();
        }
    }

    /**
     * Static route to the same key that getValue returns, usable without an instance.
     */
    public static Key getCustomerAliasKey() {
        return SBGSecurePreferenceConstants.KEY_CUSTOMER_ALIAS;
    }
}
