/*
 * Turns a stored token and a password into the UTF-8 payload of a logon whose credential type is
 * INTERNET_PASSWORD; callers fill the Builder's public fields and call build(), which moves them
 * into the new instance.
 */
package app.core;

import com.dorrifen.banking.session.stg.constant.CredentialType;

import java.nio.charset.StandardCharsets;

/**
 * A quick logon with the internet password: the stored quick logon token and the password.
 */
public final class CredentialEmpty extends AuthOperation {

    /** The quick logon token. */
    public byte[] value;
    public String password;

    private CredentialEmpty(Builder builder) {
        // The builder's data array becomes the token field by reference, so a later change to that
        // array through the builder shows here too.
        this.value = builder.data;
        this.password = builder.password;
    }

    @Override
    public byte[] getPayload() {
        StringBuilder payload = new StringBuilder();
        appendField(payload, "token", text(value));
        appendField(payload, "password", password);
        return payload.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.INTERNET_PASSWORD;
    }

    public static final class Builder {
        public String password;
        public byte[] data;

        public CredentialEmpty build() {
            return new CredentialEmpty(this);
        }
    }
}
