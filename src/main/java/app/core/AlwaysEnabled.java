/*
 * A feature flag whose isEnabled check returns true in every case.
 */
package app.core;

public final class AlwaysEnabled implements FeatureFlag {
    @Override
    public final boolean isEnabled() {
        return true;
    }
}
