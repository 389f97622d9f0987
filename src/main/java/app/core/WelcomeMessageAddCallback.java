/*
 * Finishes addWelcomeMessage when the last message is not a welcome. It is given the stored
 * outbound message text and adds the prepared welcome message only when there is no such text, so
 * an existing outbound campaign message keeps the plain welcome out.
 */
package app.core;

import android.text.TextUtils;

import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.MessagingChatMessage;

public final class WelcomeMessageAddCallback implements AsyncRequest.AsyncCallback {
  private ConversationUtils owner;

  private MessagingChatMessage message;

  public WelcomeMessageAddCallback(ConversationUtils owner, MessagingChatMessage message) {
    this.owner = owner;
    this.message = message;
  }

  @Override
  public final void onResult(Object result) {
    final ConversationUtils conversationUtils = this.owner;

    final MessagingChatMessage messagingChatMessage = this.message;
    // null and "" both mean no outbound message. A non-empty text drops the prepared message,
    // although its conversation and dialog rows were already queued.
    if (TextUtils.isEmpty((String) result)) {
      MessagingLog.debug("ConversationUtils", "addWelcomeMessage: Adding welcome message", null);
      final AmsMessages amsMessages = conversationUtils.manager.amsMessages;
      AsyncRequest<Long> asyncRequest = new AsyncRequest<>(new AsyncTask<Long>() {
        @Override
        public Long call() {
          return amsMessages.addMessage(messagingChatMessage, true);
        }
      });
      DatabaseQueue.post(new AsyncRequestRunner(asyncRequest));
    }
  }
}
