/*
 * Builds the logon payload from a security number and password: the constructor copies both from
 * the Builder into fields inherited from TempCredentials, and getPayload appends them as named
 * fields through appendField, then encodes the text as UTF-8 bytes.
 */
package app.core;

import com.dorrifen.banking.session.stg.constant.CredentialType;

import java.nio.charset.StandardCharsets;

/**
 * A logon with security number and password; the customer access number goes with the session.
 */
public final class FullCredentialAuth extends TempCredentials {

    public FullCredentialAuth(Builder builder) {
        this.securityNumber = builder.securityNumber;
        this.password = builder.password;
    }

    @Override
    public byte[] getPayload() {
        StringBuilder payload = new StringBuilder();
        appendField(payload, "securityNumber", securityNumber);
        appendField(payload, "password", password);
        return payload.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.FULL_CREDENTIALS;
    }

    public static final class Builder {
        public String securityNumber;
        public String password;
    }
}
