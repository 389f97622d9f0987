package app.core;

/**
 * Item typed by the source of its trust.
 */
public interface TrustedItem<T extends TrustSource> {
}
