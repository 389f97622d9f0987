package app.core;

import com.dorrifen.banking.session.stg.constant.CredentialType;

import java.nio.charset.StandardCharsets;

/**
 * A biometric logon with a key held in secure hardware: the quick logon token that the biometric
 * prompt released, with the challenge of that prompt.
 */
public final class HwBackedOperation extends AuthOperation {

    private final CredentialType credentialType;
    /** The quick logon token. */
    public byte[] token;
    public byte[] challenge;

    private HwBackedOperation(Builder builder) {
        this.credentialType = builder.credentialType;
        this.token = builder.data;
        this.challenge = builder.challenge;
    }

    @Override
    public byte[] getPayload() {
        StringBuilder payload = new StringBuilder();
        appendField(payload, "token", text(token));
        appendField(payload, "challenge", text(challenge));
        return payload.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public CredentialType getCredentialType() {
        return credentialType;
    }

    public static final class Builder {
        public CredentialType credentialType;
        public byte[] data;
        public byte[] challenge;

        public HwBackedOperation build() {
            return new HwBackedOperation(this);
        }
    }
}
