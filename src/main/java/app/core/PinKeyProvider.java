/*
 * Supplies the secure-preference key under which the encrypted customer PIN is stored, through
 * both a static getter and the KeyHandle getValue, together with fixed alias and description
 * strings.
 */
package app.core;

import com.dorrifen.banking.commons.store.Key;

import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

public final class PinKeyProvider implements KeyHandle<Key> {

    public static final class ConstructorTag {
        private ConstructorTag() { }

        public ConstructorTag(final byte tag) {
            this();
        }
    }

    public static final Key getPinKey() {
        return SBGSecurePreferenceConstants.KEY_ENCRYPTED_CUSTOMER_PIN;
    }

    @Override
    public final Key getValue() {
        return SBGSecurePreferenceConstants.KEY_ENCRYPTED_CUSTOMER_PIN;
    }

    @Override
    public final String getAlias() {
        return "RSA";
    }

    @Override
    public final String getDescription() {
        return "security_number";
    }

    static {
        // Runs once when the class loads; the created tag is discarded.
        new ConstructorTag((byte)0);
    }
}
