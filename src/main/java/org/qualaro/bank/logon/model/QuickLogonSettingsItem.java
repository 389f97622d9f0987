/*
 * Kinds of quick-logon setup, identified by their ordinal positions. Both toString and
 * equalsOrdinal compare or expose those positions.
 */
package org.qualaro.bank.logon.model;

public enum QuickLogonSettingsItem {
    SECURITY_NUMBER,
    INTERNET_PASSWORD,
    BIOMETRIC_PIN,
    BIOMETRIC_PASSWORD;

    @Override
    public final String toString() {
        // Yields the ordinal as digits, for example "2" for BIOMETRIC_PIN. Reordering the
        // constants changes these strings.
        return String.valueOf(this.ordinal());
    }

    public final boolean equalsOrdinal(final int otherOrdinal) {
        return this.ordinal() == otherOrdinal;
    }

    public static boolean isSetupTypeFingerprint(final QuickLogonSettingsItem quickLogonSettingsItem) {
        // Equality is checked on the constants, so a null argument gives false.
        return  BIOMETRIC_PIN.equals(quickLogonSettingsItem) || BIOMETRIC_PASSWORD.equals(quickLogonSettingsItem);
    }
}
