package app.core;

import com.evdedex.messaging.model.AmsMessages;

/**
 * Result of the active-dialog lookup that AmsMessages makes when it holds no messages: with no
 * active dialog the welcome message is due, and the next listener is told so.
 */
public final class DialogCheckCallback implements AsyncRequest.AsyncCallback<Object> {
    private final AmsMessages messages;

    public DialogCheckCallback(AmsMessages messages) {
        this.messages = messages;
    }

    @Override
    public final void onResult(Object dialog) {
        if (dialog == null) {
            MessagingLog.debug("AmsMessages", "removeLastOutboundMessage: no active dialog, welcome message to be added", null);
            messages.addWelcomeMessage = true;
        }
    }
}
