package app.core;

/**
 * Has no members or methods.
 */
public final class Utils {
}
