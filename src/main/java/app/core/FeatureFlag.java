package app.core;

/**
 * Whether the optional behaviour it guards (cookies on commons HTTP requests) is switched on.
 */
public interface FeatureFlag {
    boolean isEnabled();
}
