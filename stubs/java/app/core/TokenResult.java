// Stand-in for SafetyNet's attestation result and response (see AttestationClient).
package app.core;

/** The outcome of one attestation request: the signed JWS statement, or why there is none. */
final class TokenResult {
    final String jwsResult;
    final Exception failure;

    TokenResult(String jwsResult, Exception failure) {
        this.jwsResult = jwsResult;
        this.failure = failure;
    }

    /** The response handed to the success listener. */
    static final class TokenHolder {
        String jwsResult;

        String getJwsToken() {
            return jwsResult;
        }
    }
}
