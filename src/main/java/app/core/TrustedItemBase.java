package app.core;

/**
 * Abstract base class for TrustedItems.
 */
public abstract class TrustedItemBase implements TrustedItem {
}
