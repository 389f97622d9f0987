package app.core;

/**
 * Asks whether the app is signed with the certificate whose SHA-256 digest (hex) is pinned here;
 * PinnedCertSource answers with a PinnedCertResult.
 */
public final class PinnedCertCheck extends TrustCheck {
    public final String pinnedSha256;

    public PinnedCertCheck(String pinnedSha256) {
        this.pinnedSha256 = pinnedSha256;
    }
}
