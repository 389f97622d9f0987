/*
 * Reconciles a stored outbound message with the campaign text this callback was built with, once
 * displayOutboundCampaignMessage has read the stored text. With no stored text, it queues removal
 * of the last welcome message, removal of the last outbound message, and then the new campaign
 * message with sequence -5. With a different stored text, it queues an in-place update of the
 * outbound message. Identical text does nothing.
 */
package app.core;

import android.text.TextUtils;

import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.MessagingChatMessage;

public final class OutboundCampaignCallback implements AsyncRequest.AsyncCallback {
  private ConversationUtils owner;

  private String conversationId;

  private String text;

  public OutboundCampaignCallback(ConversationUtils owner, String conversationId, String text) {
    this.owner = owner;
    this.conversationId = conversationId;
    this.text = text;
  }

  @Override
  public final void onResult(Object result) {
    final ConversationUtils conversationUtils = this.owner;
    String conversationId = this.conversationId;
    String text = this.text;
    // The result is the String from getOutboundMessageText; null and "" both take the add branch.
    String existingMessage = (String) result;
    if (TextUtils.isEmpty(existingMessage)) {
      // createWelcomeMessage already queues the conversation and dialog rows here, before the
      // removals below are posted.
      MessagingChatMessage messagingChatMessage = conversationUtils.createWelcomeMessage(conversationId, System.currentTimeMillis(), text, -5);
      final AmsMessages amsMessages = conversationUtils.manager.amsMessages;
      AsyncRequest<Void> removeWelcomeRequest = new AsyncRequest<>(new AsyncTask<Void>() {
        @Override
        public Void call() {
          return amsMessages.removeLastWelcomeMessage(true);
        }
      });

      // The three writes in this branch are posted in order as separate requests, none with a
      // callback.
      DatabaseQueue.post(new AsyncRequestRunner(removeWelcomeRequest));

      final AmsMessages amsMessages1 = conversationUtils.manager.amsMessages;
      AsyncRequest<Void> removeOutboundRequest = new AsyncRequest<>(new AsyncTask<Void>() {
        @Override
        public Void call() {
          return amsMessages1.removeLastOutboundMessage();
        }
      });
      DatabaseQueue.post(new AsyncRequestRunner(removeOutboundRequest));

      MessagingLog.debug("ConversationUtils", "displayOutboundCampaignMessage: Adding new outbound campaign welcome message.", null);
      final AmsMessages amsMessages2 = conversationUtils.manager.amsMessages;
      AsyncRequest<Long> addMessageRequest = new AsyncRequest<>(new AsyncTask<Long>() {
        @Override
        public Long call() {
          return amsMessages2.addMessage(messagingChatMessage, true);
        }
      });
      DatabaseQueue.post(new AsyncRequestRunner(addMessageRequest));
    } else if (!text.equals(existingMessage)) {
      // The rows are queued again on this path; equal texts skip both this call and the update.
      final MessagingChatMessage messagingChatMessage = conversationUtils.createWelcomeMessage(conversationId, System.currentTimeMillis(), text, -5);
      MessagingLog.debug("ConversationUtils", "displayOutboundCampaignMessage: Updating existing outbound campaign welcome message with new one.", null);
      final AmsMessages amsMessages = conversationUtils.manager.amsMessages;
      AsyncRequest<Void> updateRequest = new AsyncRequest<>(new AsyncTask<Void>() {
        @Override
        public Void call() {
          return amsMessages.updateOutboundMessage(messagingChatMessage);
        }
      });
      DatabaseQueue.post(new AsyncRequestRunner(updateRequest));
    }
  }
}
