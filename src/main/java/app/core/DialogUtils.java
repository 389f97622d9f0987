/*
 * Runs dialog-level message work for one MessagingManager through DatabaseQueue and callback
 * classes. resolveDialog asks whether the dialog already has a special message and continues in
 * ResolvedDividerCallback. createResolveMessage builds a closure message with the fixed sequence
 * -2 and stores it, handing the stored result to the listener through LongResultCallback.
 * addAgentParticipants fetches each agent's cached profile and hands it to
 * ParticipantUpdateCallback.
 */
package app.core;

import android.text.TextUtils;

import com.evdedex.api.response.model.UserProfile;
import com.evdedex.api.response.types.CloseReason;
import com.evdedex.infra.errors.ErrorCode;
import com.evdedex.infra.utils.EncryptionVersion;
import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.MessagingChatMessage;

public final class DialogUtils {
  MessagingManager manager;

  public DialogUtils(MessagingManager manager) {
    this.manager = manager;
  }

  /**
   * resolve a dialog.
   *
   * @param dialog   A dialog to resolve.
   * @param listener Who is listening to an event that will be fired about success/failure of resolve.
   */
  public final void resolveDialog(final String conversationId, final DialogRecord dialog, final String closureMessageText, final CloseReason closeReason, final boolean shouldResolve, MessagingCallback<Void, Exception> listener) {
    final AmsMessages amsMessages = this.manager.amsMessages;
    AsyncRequest<Boolean> asyncRequest = null;
    final String dialogId = dialog.dialogId;
    // An empty or null dialog id only logs, leaves asyncRequest null and returns below, so the
    // listener is never called for it.
    if (TextUtils.isEmpty(dialogId)) {
      MessagingLog.info("AmsMessages", "getResolveMessageForDialog - dialogId is empty", null);
    } else {
      asyncRequest = new AsyncRequest<>(new AsyncTask<Boolean>() {
        @Override
        public Boolean call() {
          return amsMessages.hasSpecialMessage(dialogId);
        }
      });
    }
    if (asyncRequest == null) {
      return;
    }
    // Every argument is forwarded so the callback can decide, once the special-message check
    // returns, whether and how to create the closure message.
    asyncRequest.callback = new ResolvedDividerCallback(this, dialog, listener, closeReason, conversationId, closureMessageText, shouldResolve);

    DatabaseQueue.post(new AsyncRequestRunner(asyncRequest));
  }

  void createResolveMessage(String dialogId, long timestampInMillis, String closureMessageText, String originatorId, final boolean sendFlag, MessagingChatMessage.MessageType messageType, MessagingCallback<Void, Exception> listener) {
    MessagingLog.debug("DialogUtils", "creating message resolve at time: " + timestampInMillis + " timestamp: " + timestampInMillis, null);
    // Every resolve message uses sequence -2, so the id differs only by timestamp; for example,
    // 5000 gives "5000_-2".
    String messageId = timestampInMillis + "_-2";
    final MessagingChatMessage ms = new MessagingChatMessage(originatorId, closureMessageText, timestampInMillis, dialogId, messageId, messageType, MessagingChatMessage.MessageState.RECEIVED, EncryptionVersion.NONE);
    ms.serverSequence = -2;
    final AmsMessages amsMessages = this.manager.amsMessages;
    AsyncRequest<Long> asyncRequest = new AsyncRequest<>(new AsyncTask<Long>() {
      @Override
      public Long call() {
        // sendFlag is passed unchanged to addMessage, and the Long it returns is what
        // LongResultCallback delivers to the listener.
        return amsMessages.addMessage(ms, sendFlag);
      }
    });
    asyncRequest.callback = new LongResultCallback(listener);
    DatabaseQueue.post(new AsyncRequestRunner(asyncRequest));
  }

  /**
   * Posts one profile lookup for each non-empty agent id and logs an error for each empty one. The
   * callback always gets true and a null listener along with the caller's sendFlag, so no caller
   * is notified of the outcome.
   */
  public final void addAgentParticipants(String conversationId, String[] participantIds, final UserProfile.UserType UserTypeAgent, String dialogId, final boolean sendFlag) {
    for (final String participantId : participantIds) {
      if (!TextUtils.isEmpty(participantId)) {
        final AgentProfileStore users = this.manager.cache;
        AsyncRequest<ParticipantInfo> asyncRequest = new AsyncRequest<>(new AsyncTask<ParticipantInfo>() {
          @Override
          public ParticipantInfo call() {
            return users.getProfile(participantId);
          }
        });
        asyncRequest.callback = new ParticipantUpdateCallback(this, UserTypeAgent, participantId, dialogId, conversationId, true, null, sendFlag);
        DatabaseQueue.post(new AsyncRequestRunner(asyncRequest));
      } else {
        MessagingLog.error("DialogUtils", ErrorCode.ERR_00000075, "Missing agent ID!", null);
      }
    }
  }
}
