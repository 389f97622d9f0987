package app.core;

import com.dorrifen.banking.session.stg.constant.CredentialType;

import java.nio.charset.StandardCharsets;

/**
 * A fingerprint logon through the device-credential store: the quick logon token, and the
 * password the authenticator reads back from the store under storageKey.
 */
public final class CredentialSuccess extends AuthOperation {

    private final CredentialType credentialType;
    /** The quick logon token. */
    public byte[] token;
    public byte[] iv;
    /** The key alias the stored password was encrypted with. */
    public byte[] aliasBytes;
    /** Where the device-credential store keeps the password. */
    public String storageKey;
    public byte[] password;

    private CredentialSuccess(Builder builder) {
        this.credentialType = builder.credentialType;
        this.token = builder.data;
        this.aliasBytes = builder.sessionKey != null ? builder.sessionKey : new byte[0];
        this.storageKey = builder.keyId;
    }

    @Override
    public byte[] getPayload() {
        StringBuilder payload = new StringBuilder();
        appendField(payload, "token", text(token));
        appendField(payload, CredentialType.FINGERPRINT_PIN.equals(credentialType) ? "securityNumber" : "password", text(password));
        return payload.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public CredentialType getCredentialType() {
        return credentialType;
    }

    public static final class Builder {
        public CredentialType credentialType;
        public String keyId;
        public byte[] data;
        public byte[] sessionKey;

        public CredentialSuccess build() {
            return new CredentialSuccess(this);
        }
    }
}
