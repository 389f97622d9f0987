package app.core;

/**
 * Base of the static helper classes.
 */
public abstract class HelperBase {
}
