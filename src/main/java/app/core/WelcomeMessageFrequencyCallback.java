/*
 * Acts on a Boolean result paired with a welcome-message setting, and does nothing when the result
 * is false. With FIRST_TIME_CONVERSATION frequency, it queues removal of the last welcome message
 * and stops. With any other frequency, it builds a fresh welcome message from the configured text
 * at the current time with sequence -4 and queues it to replace the last welcome message.
 */
package app.core;

import com.evdedex.infra.model.LPWelcomeMessage;
import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.MessagingChatMessage;

public final class WelcomeMessageFrequencyCallback implements AsyncRequest.AsyncCallback {
  private ConversationUtils owner;

  private LPWelcomeMessage welcomeMessage;

  private String conversationId;

  public WelcomeMessageFrequencyCallback(ConversationUtils owner, LPWelcomeMessage welcomeMessage, String conversationId) {
    this.owner = owner;
    this.welcomeMessage = welcomeMessage;
    this.conversationId = conversationId;
  }

  @Override
  public final void onResult(Object result) {
    final ConversationUtils conversationUtils = this.owner;
    final LPWelcomeMessage welcomeMessage = this.welcomeMessage;
    String conversationId = this.conversationId;
    Boolean bool = (Boolean) result;

    // Unboxing means a null result throws NullPointerException here.
    if (!bool) {
      return;
    }

    if (welcomeMessage.messageFrequency == LPWelcomeMessage.MessageFrequency.FIRST_TIME_CONVERSATION) {
      final AmsMessages amsMessages = conversationUtils.manager.amsMessages;
      AsyncRequest<Void> asyncRequest = new AsyncRequest<>(new AsyncTask<Void>() {
        @Override
        public Void call() {
          // Removal is the only action for first-time frequency; no new message is built, so no
          // rows are queued.
          return amsMessages.removeLastWelcomeMessage(false);
        }
      });
      DatabaseQueue.post(new AsyncRequestRunner(asyncRequest));
      return;
    }

    long timestamp = System.currentTimeMillis();
    // The single-element array is the holder the anonymous task reads when it runs on the queue.
    final MessagingChatMessage[] message = new MessagingChatMessage[1];
    // Building the message also queues the conversation and dialog rows before the update is
    // posted.
    message[0] = conversationUtils.createWelcomeMessage(conversationId, timestamp, welcomeMessage.message, -4);

    final AmsMessages amsMessages = conversationUtils.manager.amsMessages;
    AsyncRequest<Void> asyncRequest = new AsyncRequest<>(new AsyncTask<Void>() {
      @Override
      public Void call() {
        return amsMessages.updateLastWelcomeMessage(message[0]);
      }
    });
    DatabaseQueue.post(new AsyncRequestRunner(asyncRequest));
  }
}
