/*
 * Reports the outcome of one dialog's message update to its collector slot: TRUE on success and
 * FALSE on failure. The returned record and the exception themselves are not passed on.
 */
package app.core;

final class MessageUpdateCallback implements MessagingCallback<DialogRecord, Exception> {
    private QueryMessagesIncaCommand parent;
    private ThreadSafeCollector.Contributor slot;

    MessageUpdateCallback(QueryMessagesIncaCommand parent, ThreadSafeCollector.Contributor slot) {
        this.parent = parent;
        this.slot = slot;
    }

    @Override
    public final void onSuccess(DialogRecord result) {
        this.slot.add(Boolean.TRUE, false);
    }

    @Override
    public final void onFailure(Exception e) {
        this.slot.add(Boolean.FALSE, false);
    }
}
