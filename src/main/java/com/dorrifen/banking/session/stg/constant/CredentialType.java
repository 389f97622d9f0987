package com.dorrifen.banking.session.stg.constant;

public enum CredentialType {

    CANCEL, SECURITY_NUMBER, INTERNET_PASSWORD, FINGERPRINT_PIN, FINGERPRINT_PASSWORD, FULL_CREDENTIALS, 
    
    ;

    /**
     * @return local id value
     */
    @Override
    public final String toString() {
        // The id is the ordinal, so reordering or inserting constants changes every later id. For
        // example, SECURITY_NUMBER is "1".
        return String.valueOf(ordinal());
    }
    
    public final boolean equalsOrdinal(int ordinal) {
        return ordinal() == ordinal;
    }

    /**
     * Returns true if this CredentialType performs a simplified logon, else false.
     */
    public final boolean isSimplified() {
        // Every constant except CANCEL and FULL_CREDENTIALS counts as simplified, so a new
        // constant is simplified by default.
        return !CANCEL.equals(this) && !FULL_CREDENTIALS.equals(this);
    }
    
    /**
     * Returns true if this CredentialType configures a Fingerprint logon; else false
     */
    public static boolean isSetupTypeFingerprint( CredentialType credType ) {
        // A null credType returns false.
        return FINGERPRINT_PIN.equals( credType ) || FINGERPRINT_PASSWORD.equals( credType );
    }
}
