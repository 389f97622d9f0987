package app.core;

/**
 * Marks a screen that logs the customer on.
 */
public interface LogonScreen {
}
