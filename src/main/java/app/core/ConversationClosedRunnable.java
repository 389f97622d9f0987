package app.core;

import com.evdedex.infra.messaging_ui.uicomponents.list.ChatMessageListRecyclerView;

/**
 * Runs on the message list once the conversation closed: the agent no longer types and the list
 * shows the conversation's messages again (with its end).
 */
public final class ConversationClosedRunnable implements Runnable {
    private final ChatMessageListRecyclerView messageList;
    private final String conversationId;

    public ConversationClosedRunnable(ChatMessageListRecyclerView messageList, String conversationId) {
        this.messageList = messageList;
        this.conversationId = conversationId;
    }

    @Override
    public final void run() {
        MessagingLog.logDebug("ConversationFragment", "conversation " + conversationId + " closed", null);
        messageList.setAgentIsTyping(false, null);
        MessageListController controller = messageList.controller;
        if (controller != null) {
            controller.adapter.refresh();
        }
    }
}
