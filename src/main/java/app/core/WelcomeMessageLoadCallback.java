/*
 * Second step of addWelcomeMessage, which receives whether the last message is already a welcome.
 * The welcome message is built either way with sequence -4 and the current time. If the last
 * message is not a welcome, the stored outbound text is read and WelcomeMessageAddCallback decides
 * whether to add it. If it is, the new message is passed to loadWelcomeMessage on the queue.
 */
package app.core;

import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.MessagingChatMessage;

public final class WelcomeMessageLoadCallback implements AsyncRequest.AsyncCallback {
  private ConversationUtils owner;

  private String conversationId;

  private String text;

  public WelcomeMessageLoadCallback(ConversationUtils owner, String conversationId, String text) {
    this.owner = owner;
    this.conversationId = conversationId;
    this.text = text;
  }

  @Override
  public final void onResult(Object result) {
    ConversationUtils conversationUtils = this.owner;

    String conversationId = this.conversationId;
    String text = this.text;
    Boolean isWelcomeLast = (Boolean) result;

    // Built before branching, so the conversation and dialog rows are queued on both paths. A null
    // result then throws NullPointerException on unboxing.
    MessagingChatMessage welcomeMessage = conversationUtils.createWelcomeMessage(conversationId, System.currentTimeMillis(), text, -4);
    if (!isWelcomeLast.booleanValue()) {
      final AmsMessages amsMessages = conversationUtils.manager.amsMessages;
      AsyncRequest<String> asyncRequest = new AsyncRequest<>(new AsyncTask<String>() {
        @Override
        public String call() {
          return amsMessages.getOutboundMessageText();
        }
      });
      // Adding is deferred until the outbound text is known, so a stored outbound campaign message
      // can keep the welcome from being added.
      asyncRequest.callback = new WelcomeMessageAddCallback(conversationUtils, welcomeMessage);
      DatabaseQueue.post(new AsyncRequestRunner(asyncRequest));
      return;
    }
    MessagingLog.debug("ConversationUtils", "addWelcomeMessage: Loading existing welcome message", null);
    final AmsMessages amsMessages = conversationUtils.manager.amsMessages;
    AsyncRequest<Void> asyncRequest = new AsyncRequest<>(new AsyncTask<Void>() {
      @Override
      public Void call() {
        // The freshly built message, with the current text and timestamp, is handed over in place
        // of the existing welcome.
        return amsMessages.loadWelcomeMessage(welcomeMessage);
      }
    });
    DatabaseQueue.post(new AsyncRequestRunner(asyncRequest));
  }
}
