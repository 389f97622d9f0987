package app.core;

/**
 * The messaging SDK's log under the name its dialog and account classes use; see {@link Logger2}.
 */
public final class LogHandler extends Logger2 {

    private LogHandler() {
    }
}
