package app.core;

import com.dorrifen.banking.session.stg.constant.CredentialType;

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
