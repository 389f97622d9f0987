package app.core;

/**
 * A logon screen that only shows progress while the logon waits (for the trust check); it supplies
 * no credentials.
 */
public interface ProgressScreen {
}
