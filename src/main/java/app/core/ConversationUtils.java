/*
 * Runs conversation-level message work for one MessagingManager by posting store reads onto
 * DatabaseQueue as AsyncRequests, then letting callback classes continue with the results.
 * addWelcomeMessage first asks whether the last message is a welcome and continues in
 * WelcomeMessageLoadCallback. displayOutboundCampaignMessage either reads the stored outbound text
 * and continues in OutboundCampaignCallback, or removes the last outbound message.
 * createWelcomeMessage is called by those callbacks: it queues a conversation row and a dialog
 * row, then returns the message for them to store. updateUserProfiles looks up each participant's
 * profile and hands it to UserUpdateCallback. The TTR methods delegate to conversationsManager.
 */
package app.core;

import android.text.TextUtils;

import com.evdedex.api.response.model.UserProfile;
import com.evdedex.api.response.types.TTRType;
import com.evdedex.infra.utils.EncryptionVersion;
import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.MessagingChatMessage;

public final class ConversationUtils {
  /**
   * Public because the callback classes reach amsMessages, cache and conversationsManager through
   * it.
   */
  public MessagingManager manager;

  public ConversationUtils(MessagingManager manager) {
    this.manager = manager;
  }

  /**
   * Prepare a welcome message in the last drawer in dialogID KEY_WELCOME_DIALOG_ID
   */
  public final void addWelcomeMessage(String conversationId, String welcomeMessageText) {
    // Captured as a local so the anonymous task, which runs later on the queue, uses this
    // manager's message store.
    AmsMessages amsMessages = this.manager.amsMessages;

    AsyncRequest<Boolean> asyncRequest = new AsyncRequest<>(new AsyncTask<Boolean>() {
      @Override
      public Boolean call() {
        return amsMessages.isLastMessageWelcomeMessage();
      }
    });

    // The callback is assigned before the request is posted, so it is in place whenever the queued
    // task completes.
    asyncRequest.callback = new WelcomeMessageLoadCallback(this, conversationId, welcomeMessageText);
    DatabaseQueue.post(new AsyncRequestRunner(asyncRequest));
  }

  /**
   * With a campaign message, the callback adds it or replaces a different one. With none, any
   * existing outbound welcome message is removed through amsMessages.removeLastOutboundMessage().
   */
  public void displayOutboundCampaignMessage(final String conversationId, String campaignId) {
    // The campaign text is looked up per campaign and conversation; a null or empty result selects
    // the removal branch below.
    final String campaignMessage = OutboundCampaignStore.getCampaignMessage(campaignId, conversationId);

    if (!TextUtils.isEmpty(campaignMessage)) {
      final AmsMessages amsMessages = this.manager.amsMessages;
      AsyncRequest<String> asyncRequest = new AsyncRequest<>(new AsyncTask<String>() {

        @Override
        public String call() {
          return amsMessages.getOutboundMessageText();
        }
      });

      asyncRequest.callback = new OutboundCampaignCallback(this, conversationId, campaignMessage);
      DatabaseQueue.post(new AsyncRequestRunner(asyncRequest));
    } else {
      MessagingLog.debug("ConversationUtils", "displayOutboundCampaignMessage: Removing existing outbound welcome message", null);
      final AmsMessages amsMessages = this.manager.amsMessages;
      AsyncRequest<Void> asyncRequest = new AsyncRequest<>(new AsyncTask<Void>() {
        @Override
        public Void call() {
          return amsMessages.removeLastOutboundMessage();
        }
      });

      DatabaseQueue.post(new AsyncRequestRunner(asyncRequest));
    }
  }

  /**
   * Builds a BRAND, RECEIVED, unencrypted message with an empty originator, but does not store it;
   * callers add or update it. The id joins timestamp and sequence, so timestamp 1000 with sequence
   * -4 gives "1000_-4". Callers here pass -4 for welcome messages and -5 for campaign messages.
   */
  MessagingChatMessage createWelcomeMessage(String conversationId, long systemTimestamp, String messageText, int sequence) {
    MessagingChatMessage welcomeMessage;

    String messageId = systemTimestamp + "_" + sequence;

    ConversationRepository conversationStore = this.manager.conversationsManager;
    // Each call queues a conversation insert and a dialog insert under the fixed welcome ids, even
    // when the caller later discards the message.
    DatabaseQueue.post(new InsertConversationTask(conversationStore, conversationId, "WELCOME_CONVERSATION_ID", systemTimestamp));

    ConversationStore dialogsStore = this.manager.dialogsManager;
    DatabaseQueue.post(new InsertDummyDialogTask(dialogsStore,
            conversationId,
            "KEY_WELCOME_DIALOG_ID",
            "WELCOME_CONVERSATION_ID",
            sequence,
            systemTimestamp));

    welcomeMessage = new MessagingChatMessage("",
            messageText,
            systemTimestamp,
            "KEY_WELCOME_DIALOG_ID",
            messageId,
            MessagingChatMessage.MessageType.BRAND,
            MessagingChatMessage.MessageState.RECEIVED,
            EncryptionVersion.NONE);
    // serverSequence repeats the sequence used in the id, keeping the two consistent.
    welcomeMessage.serverSequence = sequence;

    return welcomeMessage;
  }

  public final void updateUserProfiles(final String conversationId, String[] participants,
                                       final UserProfile.UserType userType, final String dialogId,
                                       final boolean sendFlag, final boolean forceSend,
                                       final MessagingCallback<ParticipantInfo, Exception> listener) {
    // One independent lookup is posted for each non-empty id; null or empty ids are skipped
    // without logging, and a null array throws NullPointerException.
    for (String participant : participants) {
      if (!TextUtils.isEmpty(participant)) {
        final String userId = participant;

        final AgentProfileStore users = manager.cache;
        AsyncRequest<ParticipantInfo> asyncRequest = new AsyncRequest<>(new AsyncTask<ParticipantInfo>() {

          @Override
          public ParticipantInfo call() {
            return users.getProfile(userId);
          }
        });

        // Each callback carries the listener, so it may be notified once per participant.
        asyncRequest.callback = new UserUpdateCallback(this, userType, userId, dialogId, conversationId, sendFlag, listener, forceSend);

        DatabaseQueue.post(new AsyncRequestRunner(asyncRequest));
      }
    }
  }

  public final void updateTtr(TTRType ttrType, final long effectiveTtr, String conversationId) {
    MessagingLog.debug("ConversationUtils", "update TTR type to - " + ttrType + ". EffectiveTTR = " + effectiveTtr, null);
    // Only logs and delegates; the stored values come from the caller, typically after
    // computeEffectiveTtr.
    manager.conversationsManager.updateTtr(conversationId, ttrType, effectiveTtr);
  }

  public final long computeEffectiveTtr(String conversationId, long createdTime, long receivedTs, long ttr) {
    // The connection is looked up by conversation id; with none found, the offset is 0 and
    // conversationsManager works from the raw values.
    BrandConnection brandConnection = manager.connectionsController.connections.get(conversationId);
    long ttrOffset = brandConnection == null ? 0 : brandConnection.ttrOffset;
    return manager.conversationsManager.computeEffectiveTtr(conversationId, createdTime, receivedTs, ttr, ttrOffset);
  }
}
