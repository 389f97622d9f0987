package app.core;

/**
 * Adds nothing to Injector.Factory; it only gives it this name.
 */
public interface TrackingListener extends Injector.Factory
{
}
