/*
 * Answers the pinned-certificate trust check by reading the app's signing certificates from the
 * package manager, hashing each one with SHA-256 into uppercase hex and comparing it with the
 * pinned digest. The first match returns TRUSTED. Anything else returns UNTRUSTED, including the
 * case where no certificates could be read.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import com.dorrifen.banking.android.wbc.trust.TrustStatus;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Answers PinnedCertCheck: the app is trusted only when one of the certificates it is signed with
 * has the pinned SHA-256 digest. Without readable signing certificates it is untrusted.
 */
public final class PinnedCertSource implements TrustSource {

    /**
     * handle casts the request without checking its type, so it must only be given requests this
     * method accepts.
     */
    @Override
    public boolean accepts(Merger request) {
        return request instanceof PinnedCertCheck;
    }

    @Override
    public TrustedItem handle(Merger request) {
        String pinned = ((PinnedCertCheck) request).pinnedSha256;
        // The certificates come from the application instance's context. An empty array skips the
        // loop and falls through to UNTRUSTED.
        for (Signature signature : signatures(BaseApplication.getInstance())) {
            // Ignoring case lets the pinned digest be written in lower-case hex, even though
            // sha256Hex always produces uppercase.
            if (pinned.equalsIgnoreCase(sha256Hex(signature.toByteArray()))) {
                return new PinnedCertResult(TrustStatus.TRUSTED);
            }
        }
        return new PinnedCertResult(TrustStatus.UNTRUSTED);
    }

    /**
     * SigningInfo and GET_SIGNING_CERTIFICATES come from the Android P (API 28) package manager
     * API.
     */
    private static Signature[] signatures(Context context) {
        try {
            SigningInfo signingInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
            if (signingInfo != null && signingInfo.getApkContentsSigners() != null) {
                return signingInfo.getApkContentsSigners();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no package: no certificates
        }
        // An empty array rather than null, so the caller's loop needs no null check.
        return new Signature[0];
    }

    private static String sha256Hex(byte[] certificate) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(certificate)) {
                // "%02X" pads each byte to two uppercase hex digits: for example 0x0A becomes
                // "0A". The 32-byte digest therefore becomes 64 characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked one, so handle does not have to
            // declare it.
            throw new IllegalStateException(e);
        }
    }
}
