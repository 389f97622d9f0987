// Stand-in for SafetyNet's attestation call (see AttestationClient): the request is refused, as by the
// turned-down service.
package app.core;

/** Asks SafetyNet to attest this device over a nonce; the answer arrives as a TokenResult. */
final class RequestSigner {
    private RequestSigner() {
    }

    static TokenResult sign(AttestationClient client, byte[] nonce, String apiKey) {
        return new TokenResult(null, new IllegalStateException("SafetyNet attestation is not available"));
    }
}
