package app.core;

/**
 * Listener type handed to status report submissions; it declares no callbacks.
 */
public interface StatusReportListener {
}
