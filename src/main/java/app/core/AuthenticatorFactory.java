/*
 * Chooses the authenticator for a logon request from the runtime type of its options, and uses
 * CompassAuthenticator when neither special type matches.
 */
package app.core;

public final class AuthenticatorFactory extends RequestFactory {

    private CipherStore config;

    public AuthenticatorFactory(CipherStore config) {
        this.config = config;
    }

    @Override
    public final RequestHandler createHandler(RequestOptions options) {
        // This check runs first, so options that are both kinds take the hardware-backed path.
        if (options instanceof HwBackedOperation) {
            return new HwBackedAuthenticator();
        } else if (options instanceof CredentialSuccess) {
            return new FingerprintAuthenticator();
        }
        return new CompassAuthenticator();
    }
}
