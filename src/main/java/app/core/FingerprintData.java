package app.core;

/**
 * The device fingerprint a trust check hands back: its JSON text, or null when it has none.
 */
public final class FingerprintData extends TrustedItemBase {
    public String json;
}
