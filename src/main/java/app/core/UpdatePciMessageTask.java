package app.core;

import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.MessagingChatMessage;

import java.util.List;

/**
 * Sets the state of the secure-form messages with the given event ids, each as MessageStateUpdate
 * does.
 */
public final class UpdatePciMessageTask implements Runnable {
    private final AmsMessages messages;
    private final List<?> eventIds;
    private final MessagingChatMessage.MessageState state;

    public UpdatePciMessageTask(AmsMessages messages, List<?> eventIds, MessagingChatMessage.MessageState state) {
        this.messages = messages;
        this.eventIds = eventIds;
        this.state = state;
    }

    @Override
    public final void run() {
        for (Object eventId : eventIds) {
            new MessageStateUpdate(messages, state, String.valueOf(eventId)).run();
        }
    }
}
