/*
 * Every error and warning path ends in logToRegistry. That method looks up the AnalyticsReporter
 * in CommonsRegistry, falls back to NoOpDebugSwitch, and calls logError only when the reporter is
 * enabled. Errors pass their Throwable through as it is; warnings wrap theirs in
 * VerboseWarningException first. A call with a null required argument is ignored.
 */
package com.dorrifen.banking.android.commons.logging;

import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.AnalyticsReporter;
import app.core.Logger;
import app.core.NoOpDebugSwitch;

/**
 * Forwards errors and warnings to the registered AnalyticsReporter reporter. Debug and info calls are
 * dropped.
 */
public final class AndroidVerboseLogProvider implements Logger {

    @Override
    public final void error(String reason, String message, Throwable tr) {
        // The message argument is not forwarded; the reporter receives the localized message of tr
        // instead.
        if (reason != null && message != null && tr != null) {
            logToRegistry(reason, tr);
        }
    }

    @Override
    public final void debug(String reason, String message) {
        /* Verbose logging does not support debug logging */
    }

    @Override
    public final void error(String reason, Throwable tr) {
        if (reason != null && tr != null) {
            final String message = tr.getLocalizedMessage();
            logToRegistry(reason, tr);
        }
    }

    private static void logToRegistry(final String reason, final Throwable tr) {
        // Only Exception subclasses get through, so an Error such as OutOfMemoryError given to
        // either error method is dropped.
        if (reason != null && tr != null && tr instanceof Exception) {
            final String message = tr.getLocalizedMessage();
            final Exception exception = (Exception) tr;
            final AnalyticsReporter reporter;
            // With no AnalyticsReporter registered, it falls back to NoOpDebugSwitch.
            if (CommonsRegistry.INSTANCE.isRegistered(AnalyticsReporter.class)) {
                reporter = (CommonsRegistry.INSTANCE.lookup(AnalyticsReporter.class));
            } else {
                reporter = new NoOpDebugSwitch();
            }

            if (reporter.isEnabled()) {
                final AnalyticsReporter errorReporter;
                // The registry is consulted again for the reporter that does the logging, with the
                // same fallback.
                if (CommonsRegistry.INSTANCE.isRegistered(AnalyticsReporter.class)) {
                    errorReporter = (CommonsRegistry.INSTANCE.lookup(AnalyticsReporter.class));
                } else {
                    errorReporter = new NoOpDebugSwitch();
                }
                errorReporter.logError(reason, message, exception);
            }
        }
    }

    @Override
    public final void info(String reason, String message) {
        /* Verbose logging does not support info logging */
    }

    @Override
    public final void warn(String reason, String message) {
        if (reason != null && message != null) {
            // Wrapping a plain message in an exception lets it pass the Exception check in
            // logToRegistry; the reporter then sees that message.
            logToRegistry(reason, new VerboseWarningException(message));
        }
    }

    @Override
    public final void warn(String reason, Throwable tr) {
        if (reason != null && tr != null) {
            final String message = tr.getLocalizedMessage();
            // With only a cause, the wrapper's message is cause.toString(); for example, new
            // IOException("disk") gives "java.io.IOException: disk".
            logToRegistry(reason, new VerboseWarningException(tr));
        }
    }

    @Override
    public final void warn(String reason, String message, Throwable tr) {
        if (reason != null && message != null && tr != null) {
            logToRegistry(reason, new VerboseWarningException(message, tr));
        }
    }

    /**
     * Because it extends Exception, warnings reach the reporter even when the wrapped Throwable is
     * an Error.
     */
    static class VerboseWarningException extends Exception {

        public VerboseWarningException(final Throwable throwable) {
            super(throwable);
        }

        public VerboseWarningException(final String message) {
            super(message);
        }

        public VerboseWarningException(final String message, final Throwable throwable) {
            super(message, throwable);
        }

    }

}
