/*
 * Continues updateUserProfiles for one participant once its cached profile has been looked up. A
 * missing profile is stored with empty names and then refreshed. A profile that needs no update,
 * without forceSend, goes straight to the listener. Otherwise a non-empty participant id triggers
 * an AgentProfileRequest that carries the listener. An empty id either only logs when there is no
 * dialog id, or loads the conversation for the dialog and continues in
 * NoAgentConversationCallback.
 */
package app.core;

import android.text.TextUtils;

import com.evdedex.api.response.model.UserProfile;

public final class UserUpdateCallback implements AsyncRequest.AsyncCallback {
  private ConversationUtils owner;

  private UserProfile.UserType userType;

  private String participantId;

  private String dialogId;

  private String conversationId;

  private boolean sendFlag;

  private MessagingCallback callback;

  private boolean forceSend;

  public UserUpdateCallback(ConversationUtils owner, UserProfile.UserType userType, String participantId, String dialogId, String conversationId, boolean sendFlag, MessagingCallback callback, boolean forceSend) {
    this.owner = owner;
    this.userType = userType;
    this.participantId = participantId;
    this.dialogId = dialogId;
    this.conversationId = conversationId;
    this.sendFlag = sendFlag;
    this.callback = callback;
    this.forceSend = forceSend;
  }

  @Override
  public final void onResult(Object result) {
    final ConversationUtils conversationUtils = this.owner;
    boolean sendFlag = this.sendFlag;
    boolean forceSend = this.forceSend;

    ParticipantInfo participantInfo = (ParticipantInfo) result;
    if (participantInfo == null) {
      // The new record has empty names, the caller's user type and the participant id. It is
      // queued so later lookups find a record, and control falls through to the request below.
      participantInfo = new ParticipantInfo("", "", userType);
      participantInfo.userId = participantId;
      final AgentProfileStore store = conversationUtils.manager.cache;

      DatabaseQueue.post(new AgentProfileUpdateEvent(store, participantInfo));

      MessagingLog.warning("ConversationUtils", "First time bringing information for " +
              "another participant that joined conversation " + dialogId, null);

    } else if (!participantInfo.needsUpdate() && !forceSend) {
      if (callback != null) {
        callback.onSuccess(participantInfo);
      }
      return;
    }
    // updateUserProfiles never passes an empty id, so from there this branch is always taken.
    if (!TextUtils.isEmpty(participantId)) {
      AgentProfileRequest request = new AgentProfileRequest(conversationUtils.manager, conversationId, participantId, dialogId, sendFlag);
      request.listener = callback;
      // The listener goes with the request, so the request is responsible for success or failure
      // reporting.
      request.execute();
    } else if (TextUtils.isEmpty(dialogId)) {
      MessagingLog.debug("ConversationUtils", "sendUpdateUserRequest: no dialog id", null);
    } else {
      ConversationRepository rep = conversationUtils.manager.conversationsManager;
      // The conversation is loaded by dialog id, and NoAgentConversationCallback handles the
      // result without the listener.
      AsyncRequest<ConversationRecord> asyncRequest = new AsyncRequest<>(new ConversationLoadTask(rep, dialogId));
      asyncRequest.callback = new NoAgentConversationCallback(conversationUtils);
      DatabaseQueue.post(new AsyncRequestRunner(asyncRequest));
    }
  }
}
