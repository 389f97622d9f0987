package app.core;

/**
 * The messaging SDK's log under the name its dialog and account classes use; see {@link MessagingLog}.
 */
public final class LogHandler extends MessagingLog {

    private LogHandler() {
    }
}
