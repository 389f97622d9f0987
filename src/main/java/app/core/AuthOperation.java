package app.core;

import com.dorrifen.banking.session.stg.constant.CredentialType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The credentials of one logon request. The authenticator appends {@link #getPayload()} to the
 * form body as it is, so a payload starts with its own '&'.
 */
public abstract class AuthOperation implements RequestOptions {

    /**
     * @return the form fields of these credentials, each as "&name=value".
     */
    public abstract byte[] getPayload();

    public abstract CredentialType getCredentialType();

    /**
     * Appends "&name=value", the value form-encoded; a null or empty value appends nothing.
     */
    protected static void appendField(StringBuilder payload, String name, String value) {
        if (value == null || value.isEmpty()) {
            return;
        }
        try {
            payload.append('&').append(name).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The quick logon token as the text it was stored from. */
    protected static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Checks of what the customer typed before any request is sent.
     */
    public static final class Validator {

        private Validator() {
        }

        /**
         * @return true when the value has between min and max characters, both inclusive.
         */
        public static boolean isValid(String value, int min, int max) {
            return value != null && value.length() >= min && value.length() <= max;
        }
    }
}
