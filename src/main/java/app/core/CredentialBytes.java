package app.core;

import com.dorrifen.banking.session.stg.constant.CredentialType;

import java.nio.charset.StandardCharsets;

/**
 * A quick logon with the security number (PIN): the stored quick logon token and the PIN.
 */
public final class CredentialBytes extends AuthOperation {

    /** The security number typed. */
    public String credential;
    /** The quick logon token. */
    public byte[] token;
    public String iv = "";

    private CredentialBytes(Builder builder) {
        this.credential = builder.userId;
        this.token = builder.mSiteEncryptedData;
    }

    @Override
    public byte[] getPayload() {
        StringBuilder payload = new StringBuilder();
        appendField(payload, "token", text(token));
        appendField(payload, "securityNumber", credential);
        return payload.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.SECURITY_NUMBER;
    }

    public static final class Builder {
        public String userId;
        public byte[] mSiteEncryptedData;

        public CredentialBytes build() {
            return new CredentialBytes(this);
        }
    }
}
