package app.core;

/**
 * The commons default until the app registers its own flag: the guarded behaviour stays off.
 */
public final class DefaultFeatureFlag implements FeatureFlag {
    @Override
    public boolean isEnabled() {
        return false;
    }
}
