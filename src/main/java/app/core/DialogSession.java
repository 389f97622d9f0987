package app.core;

/**
 * A dialog's read-tracking state: the sequences already acknowledged to the server; reset when
 * the dialog's history is fetched again.
 */
public final class DialogSession {
    public final String targetId;
    public int lastAcknowledgedSequence = -1;

    public DialogSession(String targetId) {
        this.targetId = targetId;
    }

    public final void reset() {
        lastAcknowledgedSequence = -1;
    }
}
