package app.core;

/**
 * Common parent of the static entry points (quick balance, quick transfer, notifications, mobile
 * banking launch) whose service errors end in a logon or an error message. It holds no state.
 */
public abstract class LogonErrorNotifier {

    protected LogonErrorNotifier() {
    }
}
